/*
 * Public-field record for one chat history entry: message id, sender and receiver, chat and
 * message type codes, a time kept both as text and as a long, and body fields for text, file name,
 * secret, url, length, address and coordinates, all as strings except the id and time counters.
 */
package com.elsator.yunpaiyunxiu.bean.download;

public class MineChatTalkHistoryItemBean {

    /**
     * str_chat_type : single
     * str_type : txt
     * str_bodies_type : txt
     */

    public String str_msg_id;
    public String str_from_member;
    public String str_to_member;
    public String str_chat_type;
    public String str_type;
    public String str_timestamp;
    /**
     * Numeric copy of the time kept beside str_timestamp; nothing in this class keeps the two
     * values in step.
     */
    public long l_timestamp;
    public String str_bodies_type;
    public String str_bodies_msg;
    public int i_talk_destory_id;
    public String str_bodies_filename;
    public String str_bodies_secret;
    public String str_bodies_url;
    public String str_bodies_length;
    public String str_bodies_addr;
    public String str_bodies_lat;
    public String str_bodies_lng;
}
