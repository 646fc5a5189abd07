/*
 * Demand-side order detail: order ids and serial, service, state and post codes, package days,
 * cloud-disk work links and extraction codes, amounts as strings, shipping fields, a list of
 * tracking steps, a list of applying servers and one receiving address. The nested types are plain
 * public-field holders. OrderGrabBean also carries isBeSelected, a boolean that starts false and
 * can mark one server in a list.
 */
package com.elsator.yunpaiyunxiu.bean.download;

import java.util.List;

public class MineOrderDetailItemBean {

    public int i_member_id_demand;
    //需求端订单编号
    public int i_order_id_demand;
    public int i_service_type;
    public int i_service_commodity_id;
    public int i_order_state_demand;
    //是否邮寄 0不1是
    public int i_send_by_post;
    public int i_package_days;

    public int i_works_cloud_state;
    public int i_works_cloud_serving;


    /**
     * Serial kept as a long, unlike the int order id, so values beyond the int range fit.
     */
    public long l_order_sn_demand;

    public String str_shooting_start_time;
    public String str_order_address;
    public String str_works_cloud_url;
    public String str_works_cloud_psd;
    public String str_works_sample_cloud_url;
    public String str_works_sample_cloud_psd;
    public String str_works_cloud_remark;
    public String str_service_commodity_name;
    /**
     * Amount kept as text; convert before any arithmetic.
     */
    public String str_order_amount_demand;
    public String str_service_name;
    public int i_serving_num;


    public int i_inkind_state;
    public String str_inkind_sn;

    public int i_address_id;

    //订单跟踪
    public List<NeedOrderStateBean> order_stateList;

    /**
     * Pairs a state label with an integer index, nothing more.
     */
    public static class NeedOrderStateBean {

        /**
         * str_state : 交易成功
         * i_index : 3
         */

        public String str_state;
        public int i_index;
    }

    /**
     * Receiving address holder, also reused by MineOrderDetailTransportItemBean.
     */
    public static class ReceiveWorkAddressBean {

        public String str_address_name;
        public String str_address_phone;
        public String str_address_content;
    }


    //服务者多人时的报名服务者信息
    //服务者列表
    public List<OrderGrabBean> order_grabList;


    public static class OrderGrabBean {

        public int i_member_id;
        public int i_order_id_serving;
        public int i_service_id;
        public int i_serving_class_id;
        public int i_work_experience;

        public String str_member_avatar;
        public String str_member_serving_realname;
        public String str_member_serving_mobile;
        public String str_serving_grade_name;
        //选中状态
        public boolean isBeSelected;


    }


    //直接选服务者 的收货地址
    public ReceiveWorkAddressBean receiveWorkAddressBean;

    public int i_show;
}
