/*
 * Carries one member's service work page: the member profile, uploaded items split into picture
 * and video lists, service entries split the same way, and a count and average kept as ints.
 */
package com.elsator.yunpaiyunxiu.bean.download;

import java.util.List;

public class ServiceWorkPageItemBean {
    public MemberBean member;
    public List<UploadMediaBean> ls_uploadMediaBean_upload_pic;
    public List<UploadMediaBean> ls_uploadMediaBean_upload_vid;
    public List<ServiceMediaBean> ls_mediaBean_picture;
    public List<ServiceMediaBean> ls_mediaBean_video;

    public int i_count;
    /**
     * Held as an int, so the average carries no fractional part here.
     */
    public int i_avg;

    // 上传的客片
    public static class UploadMediaBean {
        public int i_article_id;
        public int i_article_type;
        public String str_article_title;
        public String str_article_photo;
        public String str_article_video;
        public String str_article_defaultpic;
    }
    // 用户服务类型
    public static class ServiceMediaBean {
        /**
         * The same entry type fills both ls_mediaBean_picture and ls_mediaBean_video, so the split
         * comes only from which list an entry is in.
         */
        public int i_service_id;
        public String str_service_name;
        public int i_serving_profession_id;
        public int i_service_type;
        public int i_serving_class_id;
        public int i_serving_grade_id;
        public String str_serving_class_name;
        public String str_serving_duty;
        public int i_serving_must_area;
        public int i_serving_publish;
        public int i_serving_publish_demand;
    }

    // 用户信息以及头像
    public static class MemberBean {
        /**
         * Keeps two mobile fields side by side, a serving one and a general one.
         */
        public int i_member_id;
        public String str_member_name;
        public String str_member_real_name;
        public String str_member_serving_mobile;
        public String str_member_mobile;
        public String str_member_avatar;
    }
}
