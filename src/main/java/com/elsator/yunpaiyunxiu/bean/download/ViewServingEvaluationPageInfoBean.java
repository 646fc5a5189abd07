/*
 * Holds one page of reviews: the total count, the overall score, comment type filters of the type
 * nested in BaseEvaluationDataItemBean, the comment entries, and the service, type and start
 * values kept as strings.
 */
package com.elsator.yunpaiyunxiu.bean.download;

import java.util.ArrayList;

public class ViewServingEvaluationPageInfoBean {
    public int i_count;                        // 总条数
    public int i_avg;                          // 综合评分
    public ArrayList<BaseEvaluationDataItemBean.CommentTypeBean> ls_comment_type;
    public ArrayList<CommentServingInfoBean> ls_comment_list;
    /**
     * The filter and paging values are kept as strings, unlike the int ids in the entries below.
     */
    public String str_comment_service_id;
    public String str_comment_type_id;
    public String str_start_num;



    public static class CommentServingInfoBean {
        public int i_comment_id;
        public int i_comment_member_id;             // 会员ID
        public String str_member_real_name;         // 会员real_name
        public String str_member_name;              // 会员name
        public String str_member_avatar;            // 会员头像
        /**
         * The score is expected to be 1 to 5; nothing in this class checks that range.
         */
        public int i_comment_score;                // 评分1-5
        public String str_comment_content;          // 评论内容
        public String str_comment_picture;          // 评论图片
        public String str_comment_time;             // 评论时间
        public int i_serving_responsible;          // 品质
        public int i_comment_service_id;           // 服务ID
        public String str_comment_type_id;

        public int i_comment_order;

        public ArrayList<String> ls_picture_show;

    }
}
