/*
 * Holds one package entry for a menu list, with its ids, prices, video fields and introduction
 * fields, and has no behavior of its own.
 */
package com.elsator.yunpaiyunxiu.bean.download;

public class NeedFragmentMenuPageListItemBean {
    public int i_service_id;            // 服务大类id
    public int i_package_id;            // 套餐ID
    public String str_package_name;     // 套餐标题
    public String str_package_pic;      // 图标
    /**
     * Both prices are kept as strings, so any arithmetic or comparison needs parsing first.
     */
    public String str_package_original_price;       // 原价
    public String str_package_price;    // 售价
    public int i_range_id;              // 业务范围ID
    public int i_service_style_id;            // 服务分类ID
    public String str_service_process_url;          // 服务流程图
    public int i_serving_grade_id;                        // 服务等级ID
    public int i_package_video_id;                        // 短视频ID
    public String str_package_video;                // 短视频
    public String str_package_video_name;           // 短视频标题
    public String str_package_video_content;        // 短视频内容
    public int i_package_video_sort;                      // 短视频排序
    public String str_package_picture;                   // 服务介绍图片
    /**
     * Array form of the introduction pictures, held separately from the single str_package_picture
     * field; it stays null until assigned.
     */
    public String[] str_package_picture_array;     // 服务介绍图片列表
    public String str_package_description;          // 套餐介绍
    public String str_package_material;             // 拍摄素材
    public String str_package_time;                 // 拍摄时长

}
