package com.elsator.yunpaiyunxiu.bean.download;

/**
 * Order data used when completing a package order.
 */
public class NeedMenuImproveOrderInformationPageInfoBean {
    public int i_member_id_demand;          // 用户Id
    public int i_order_id_demand;
    /**
     * Order numbers are held as long, because values above 2147483647 would overflow an int.
     */
    public long l_order_sn_demand;          // 订单编号
    public String str_order_amount_demand;  // 需求价格
    public int i_order_state_demand;        // 订单状态

    public String str_order_address;        // 地址
    public String str_shooting_start_time;  // 拍摄时间
    public int i_package_days;              // 拍摄天数
    public int i_service_commodity_id;      // 商品ID
    public String str_service_commodity_name;   // 商品名称
    public int i_package_video_id;          // 短视频Id
    public String str_serving_class_id;

    public int i_service_id;                // 主服务类型id
    public String str_service_name;         // 主服务类型name
    public int i_area_id;                   // 区ID
    public int i_city_id;                   // 市ID
    public int i_province_id;               // 省ID
    /**
     * Only 1 for store and 2 for express are defined.
     */
    public int i_send_by_post;              // 是否快递 1;到店 2;快递
    public String str_order_qudi;           // 取递信息
    public int i_address_id;                // 地址id

    /**
     * This number is separate from l_order_sn_demand, although both are labeled order number.
     */
    public String str_inkind_sn;            // 订单编号
    public int i_inkind_state;              // 1待寄件 2游客待收件 3发货制作 , 4已寄回返图 5回寄成品（待用户收件） 6已收件
    public int i_works_cloud_serving;       // 客户作品云条数等信息显示
    public int i_works_cloud_state;
    public String str_works_cloud_url;      // 客户作品云地址
    public String str_works_cloud_psd;      // 客户作品云提取码
    public String str_works_cloud_remark;   // 客户作品云备注

    public String str_works_sample_cloud_url;   // 客片作品云
    public String str_works_sample_cloud_psd;   // 客片作品云提取码
}
