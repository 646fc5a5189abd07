/*
 * Holds one chat contact entry: the connection record id, the other member's id and names, and the
 * avatar shown.
 */
package com.elsator.yunpaiyunxiu.bean.download;

public class MineChatFriendItemBean {
    public String str_member_name;
    public String str_member_avatar;
    public int i_connection_id;		//	消息关系表ID
    public int i_to_member_id;		//	对方用户
    public String str_to_member;
    public String str_to_member_name;
    public String str_from_member;		//	消息自己
}
