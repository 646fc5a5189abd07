/*
 * Holds five public string fields naming and picturing both sides of a chat, with no behaviour.
 */
package com.elsator.yunpaiyunxiu.bean.download;

public class MineChatSingleChatBaseDataItemBean {

    public String str_from_member;
    public String str_from_member_avatar;
    public String str_to_member;
    public String str_to_member_avatar;
    public String str_to_member_real_name;

}
