/*
 * Public-field record for one comment already submitted: who commented and on whom, the demand and
 * serving orders and service it belongs to, score, text, time, state codes and display names, with
 * no behaviour.
 */
package com.elsator.yunpaiyunxiu.bean.download;

import java.util.ArrayList;

public class MineEvaluationHasEvaluatedItemBean {

    public int i_comment_id;
    public int i_comment_member_id;
    public int i_member_id_serving;
    public String str_comment_content;
    public String str_comment_time;
    public int i_comment_score;
    public int i_order_id_demand;
    public int i_service_id;
    public int i_serving_class_id;
    public int i_order_id_serving;
    public int i_serving_responsible;
    public int i_comment_order;
    public int i_comment_service_id;
    public int i_comment_state;
    public int i_member_id_demand;
    public String str_comment_picture;
    public String str_comment_type_id;
    public String str_member_avatar;
    public String str_member_name;
    public String str_member_serving_realname;

    /**
     * Picture list held separately from the single str_comment_picture string; this class does not
     * build one from the other.
     */
    public ArrayList<String> ls_picture_show;
}
