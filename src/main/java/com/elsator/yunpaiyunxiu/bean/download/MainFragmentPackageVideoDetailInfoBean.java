/*
 * Holds a service id, a package video id and the text that describes that course's content.
 */
package com.elsator.yunpaiyunxiu.bean.download;

public class MainFragmentPackageVideoDetailInfoBean {
    public int i_service_id;// 服务id
    public int i_package_video_id; // 课程套餐
    public String str_service_documental;//课程内容描述
}
