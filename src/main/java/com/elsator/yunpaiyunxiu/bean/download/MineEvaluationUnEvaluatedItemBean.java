/*
 * Public-field record for an order still awaiting a comment, joining demand and serving order ids
 * with service, class and member display fields; it has no behaviour.
 */
package com.elsator.yunpaiyunxiu.bean.download;

public class MineEvaluationUnEvaluatedItemBean {
    public int i_order_id_demand;
    public int i_order_id_serving;
    public int i_member_id_serving;
    //评论状态 0未评论 1已评论
    public int i_comment_state;
    public int i_service_id;
    public int i_serving_class_id;
    public int i_serving_responsible;
    public int i_member_id_demand;
    public String str_member_avatar;
    public String str_serving_class_name;
    public String str_service_name;
    public String str_member_name;
    public String str_member_serving_realname;
}
