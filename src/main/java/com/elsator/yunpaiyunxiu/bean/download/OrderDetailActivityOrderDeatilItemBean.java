package com.elsator.yunpaiyunxiu.bean.download;

public class OrderDetailActivityOrderDeatilItemBean {
    /**
     * Held as long, like the demand order number.
     */
    public long l_order_sn_serving;            // 订单编号
    public String str_order_amount_serving;    // 定金订单编号金额
    public String str_order_amount_serving_show;    // 金额
    public String str_service_name;           // 主服务类型name
    public String str_service_duty;            // 商品
    public String str_service_inkind;          // 产品图片
    public String str_shooting_start_time;     // 拍摄时间 yyyy 年 MM 月 dd 日 HH 时 mm 分
    public String str_serving_class_name;      // 拍摄级别
    /**
     * Values 0 to 3, coded the same way as in OrderFragmentOrderItemBean.
     */
    public int i_serving_responsible;       // 0单反 1微单 2无人机 3其他
    /**
     * Coded the same way as in the other order beans.
     */
    public int i_send_by_post;              // 是否快递 1.到店 2.快递
    public String str_order_address;           // 地址
    public String str_serving_duty;            // 套餐产品
    public int i_package_days;              // 拍摄天数
    public int i_serving_package_id;        // 服务套餐
    public int i_order_grab;                // 抢单
    public String str_order_remark;            // 订单备注
    public int i_service_process;           // 订单流程
    public int i_service_commodity_id;
}
