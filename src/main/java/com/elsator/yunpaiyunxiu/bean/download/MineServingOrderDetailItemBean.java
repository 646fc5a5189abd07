/*
 * Serving-side order detail: demand and serving order ids and serials, location ids,
 * responsibility and state codes, upload and transport counters, work lists, remarks, amounts and
 * contact fields, all as public fields with no behaviour.
 */
package com.elsator.yunpaiyunxiu.bean.download;

import java.util.List;

public class MineServingOrderDetailItemBean {

    public long l_order_sn_demand;
    public int i_serving_package_id;
    public int i_order_id_demand;
    public int i_member_id_demand;
    public int i_city_id;
    public int i_province_id;

    public int i_area_id;
    //负责方式
    public int i_serving_responsible;
    public int i_member_id_serving;
    public int i_order_id_serving;
    public int i_order_state_serving;
    public int i_service_commodity_id;
    public int i_serving_responsible_id;
    /**
     * Serial kept as a long, unlike the int serving order id.
     */
    public long l_order_sn_serving;

    public int i_serving_class_id;
    public int i_mustupload;
    public int i_noupload;
    public int i_mustpending;
    public int i_musttransport;
    //是否被选中 0不1是
    public int i_isselectyou;
    public String str_noselection;
    //实物作品
    public List<String> strl_inkindworks;
    //提交作品
    public List<String> strl_submittedworks;


    //云盘作品备注
    public String str_works_cloud_remark;
    public String str_service_type_name;
    public String str_serving_class_name;
    public String str_order_amount_serving;
    public String str_service_name;
    //客户订单备注+服务者订单备注
    public String str_order_remark;
    public String str_order_address;
    public int i_package_days;
    public String str_shooting_start_time;
    //联系人
    public String str_order_contacts;
    public String str_unpaid;
    //联系电话
    public String str_order_phone;
    //负责程度
    public int i_serving_responsible_implement;
    /**
     * Kept next to str_order_amount_serving; nothing here derives one from the other.
     */
    public String str_order_amount_serving_show;
    public int i_send_by_post;
}
