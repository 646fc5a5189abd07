/*
 * Holds one comment on a show: comment, member and service ids, a deletion marker, time, content,
 * names and avatar.
 */
package com.elsator.yunpaiyunxiu.bean.download;

public class CloudShowDetailCommentItemBean {
    public String str_member_real_name_service;
    public int    i_comment_id;
    public int    i_comment_member_id;
    public int    i_comment_service_id;
    public int    i_comment_delete;
    public String str_comment_time;
    public String str_member_real_name;
    public String str_member_avatar;
    public String str_comment_content;
}
