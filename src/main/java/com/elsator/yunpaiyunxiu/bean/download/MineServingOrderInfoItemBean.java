/*
 * Serving-side order list data for one service category: name, id, order count as text, a state
 * code, the picture and video type lists, and one MineServingOrderInfoDetailItemBean per order.
 * Each detail reuses MineOrderInfoItemBean.OrderInfoOrderStateItemBean for its action/value state
 * pair.
 */
package com.elsator.yunpaiyunxiu.bean.download;

import java.util.List;

public class MineServingOrderInfoItemBean{

    public String str_service_name;
    public int i_service_id;
    public String str_start_num;
    public int i_order_state;

    public List<OrderFragmentServingTypeItemBean> pictureTypeList;
    public List<OrderFragmentServingTypeItemBean> videoTypeList;

    public List<MineServingOrderInfoDetailItemBean> infoDetailList;

    public static class MineServingOrderInfoDetailItemBean {

        /**
         * Serial kept as a long so values beyond the int range fit.
         */
        public long l_order_sn_serving;

        public int i_service_commodity_id;
        public int i_order_id_serving;
        public int i_serving_package_id;
        public int i_order_state_serving;
        public int i_serving_responsible;
        //i_send_by_post 判断是否显示
        public int i_send_by_post;
        public int i_package_days;

        /**
         * str_order_amount_serving_show：用来显示我的订单界面价格
         */
        public String str_order_amount_serving_show;
        /**
         * Raw amount kept next to the display string above; neither is derived from the other
         * here.
         */
        public String str_order_amount_serving;

        public String str_order_address;
        public String str_shooting_start_time;

        public String str_service_name;
        public String str_service_commodity_name;
        public String str_service_type_name;
        public String str_serving_class_name;
        public MineOrderInfoItemBean.OrderInfoOrderStateItemBean order_state;
    }

}
