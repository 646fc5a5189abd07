/*
 * Holds the data for evaluating one service provider: the list of selectable comment types, the
 * provider's profile fields, and a comment in commentBean.
 */
package com.elsator.yunpaiyunxiu.bean.download;

import java.util.ArrayList;

//评价基础数据存储类
public class BaseEvaluationDataItemBean {
    //评价类型列表
    public ArrayList<CommentTypeBean> ls_comment_type;
    public String    str_serving_class_name;                  //服务机构的名字
    public String    str_service_name;
    public String    str_member_avatar;
    public String    str_serving_grade;                       //评价师等级
    public int       i_work_experience;                       //工作经验
    public int       i_iscomment;                             //是否已评价
    public int       i_comment_order;
    public int       i_to_member_id;
    /**
     * Two fields are declared on one line: the serving member's real name and mobile number.
     */
    public String    str_member_serving_realname,str_member_serving_mobile;
    public CommentBean commentBean;

    /**
     * A static nested class, so it can be created without an outer BaseEvaluationDataItemBean
     * instance.
     */
    public static class CommentBean {
        public String str_comment_content;                        // 评论内容
        public int i_comment_score;                                // 评论分数
        public ArrayList<Integer> ls_comment_type;
        public ArrayList<String> ls_comment_picture;
    }

    /**
     * One selectable comment category with its sort value, id and display text.
     */
    public static class CommentTypeBean {
        public int i_comment_sort;                                     //排序
        public int i_comment_type_id;                                  //评价类型id
        public String str_comment_type_content;                        //评价类型名字
    }
}
