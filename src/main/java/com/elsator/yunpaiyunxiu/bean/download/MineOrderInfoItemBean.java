/*
 * Demand-side order list data for one service category: its name, id and order count, a mobile
 * number, picture and video type lists of OrderFragmentServingTypeItemBean, and the orders
 * themselves. Each order is a MineOrderInfoDetailItemBean carrying an OrderInfoOrderStateItemBean,
 * a simple action/value string pair that MineServingOrderInfoItemBean also reuses.
 */
package com.elsator.yunpaiyunxiu.bean.download;

import java.util.List;

/**
 * 需求发布信息封装数据Bean
 */
public class MineOrderInfoItemBean{

    //服务大类名称，服务编号，下单次数
    public String str_service_name;
    public int i_service_id;
    /**
     * Count kept as text; parse it before arithmetic.
     */
    public String str_start_num;
    public String str_member_mobile;

    //服务类型图片服务类集合，服务类型视频服务类集合
    public List<OrderFragmentServingTypeItemBean> pictureTypeList;
    public List<OrderFragmentServingTypeItemBean> videoTypeList;

    // 订单集合
    public List<MineOrderInfoDetailItemBean> infoDetailList;

    public static class MineOrderInfoDetailItemBean{

        //商品名称，是否邮寄0不1是
        public String str_service_commodity_name;
        public int i_send_by_post;

        public String str_serving_class_name;

        public String str_service_name;
        //服务方式id
        public int i_service_commodity_id;
        public int i_package_video_id;
        public int i_package_days;

        //订单编号
        public int i_order_id_demand;
        //    需求端订单编号
        public long  l_order_sn_demand;
        //    开机拍摄时间
        public String str_shooting_start_time;
        //须求端订单应付总款
        public String str_order_amount_demand;
        //状态
        public OrderInfoOrderStateItemBean order_state;

        //收货地址
        public String str_order_address;
        public String str_service_pic;
        //须求端订单备注
        public String str_order_remark;
        public int i_order_state_demand;

    }

    /**
     * 订单状态item
     */
    public static class OrderInfoOrderStateItemBean{
        /**
         * Leaves both strings null, so readers must check before use.
         */
        public OrderInfoOrderStateItemBean(){}
        /**
         * Builds a state pair directly in code without a parser.
         */
        public OrderInfoOrderStateItemBean(String str_action, String str_value) {
            this.str_action = str_action;
            this.str_value = str_value;
        }

        public String str_action;
        public String str_value;

    }

}
