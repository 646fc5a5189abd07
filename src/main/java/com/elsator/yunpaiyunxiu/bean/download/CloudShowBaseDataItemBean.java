/*
 * Holds the like and comment counts for one published show, together with the publishing member's
 * name and avatar.
 */
package com.elsator.yunpaiyunxiu.bean.download;

public class CloudShowBaseDataItemBean {
    public int       i_publish_id;
    public int       i_show_like_count;
    public int       i_show_comment_count;
    public String str_member_real_name;
    public String str_member_avatar;
}
