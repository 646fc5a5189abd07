package com.elsator.yunpaiyunxiu.bean.download;

import java.util.List;

/**
 * 需求订单确认Bean
 */
public class ReturnReceiptOrderInfoBean {

    // 订单信息
    public long l_order_sn_demand;           // 订单号
    public String str_order_amount_demand;   // 订单金额
    /**
     * Values are 0 unpaid, 1 paid and 2 confirmed.
     */
    public int i_order_state_demand;         // 订单状态 0未支付 1已支付 2确认完成

    // 订单信息 - 订单
    public int i_package_video_id;           // 服务订单
    public String str_service_name;          // 主服务类型name
    public String str_service_commodity_name;// 商品

    // 订单信息 - 详情
    public String str_shooting_start_time;   // 拍摄时间 yyyy 年 MM 月 dd 日 HH 时 mm 分
    public int i_province_id;                // 省ID
    public int i_city_id;                    // 市ID
    public int i_area_id;                    // 区ID
    public int i_send_by_post;               // 是否快递 1.到店 2.快递
    public String str_order_address;         // 地址
    public int i_package_days;               // 拍摄天数
    public String str_order_remark;          // 订单备注

    public String str_order_contacts;       // 联系人
    public String str_order_phone;          // 联系电话
    public String str_add_time;             // 提交订单时间
    public int i_service_id;                // 主服务类型id
    public int i_service_commodity_id;      // 商品
    /**
     * Vouchers print as their names, so the list can feed a list adapter directly.
     */
    public List<Voucher> voucherList;        // 抵用券
    public static class Voucher {
        public int i_voucher_id;
        public String str_voucher_name;
        public String str_voucher_price;

        /**
         * Returns the name alone, so list widgets that call toString show it.
         */
        @Override
        public String toString() {
            return str_voucher_name;
        }
    }
}
