/*
 * Holds one certification item: a grade id and the service it covers.
 */
package com.elsator.yunpaiyunxiu.bean.download;

public class MineAttestationItemBean {
    public int i_serving_grade_id;//评价师的等级
    public String str_service_name;//服务名称
}
