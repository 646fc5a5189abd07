package com.elsator.yunpaiyunxiu.bean.download;

/**
 * One order in the order list that can be grabbed.
 */
public class OrderFragmentOrderItemBean {
    public int i_order_id_serving;              // 抢单订单
    public String str_service_name;             // 主服务主服务类型name
    public String str_serving_class_name;       // 职务名称
    public int i_serving_class_id;              // 拍摄级别id
    public int i_serving_responsible;           // 主要作业设备0单反 1微单 2无人机 3其他
    public int i_package_days;                  // 拍摄天数
    public String str_shooting_start_time;      // 拍摄时间
    public String str_order_remark;             // 备注
    /**
     * Here 1 means no and 2 means yes. This lines up with 1 for store and 2 for express in the
     * other order beans.
     */
    public int i_send_by_post;                  // 是否快递接单 1.否 2.是
    public String str_order_address;            // 地址
    public int i_serving_num;                   // 人数
    public String str_service_type_name;        // 服务类型
    public String str_service_commodity_name;   // 套餐-商品
    public String str_order_amount_serving;     // 金额
    /**
     * Display form of the amount, kept separate from str_order_amount_serving.
     */
    public String str_order_amount_serving_show;     // 金额显示
    public int i_service_id;
    public int i_service_commodity_id;
    public int i_grab_id;
}
