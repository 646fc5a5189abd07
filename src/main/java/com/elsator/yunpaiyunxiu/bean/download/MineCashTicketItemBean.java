/*
 * Holds one cash voucher: its id, discount amount as an int, validity dates as strings,
 * description, icon and state text.
 */
package com.elsator.yunpaiyunxiu.bean.download;

public class MineCashTicketItemBean {
    public String str_use_state;//优惠券是否有效的对应网络的字段
    public String str_voucher_pic;//优惠券图标
    public String str_voucher_desc;//优惠券介绍
    public String str_voucher_end_time;//优惠券结束时间
    public String str_voucher_start_time;//优惠券开始时间
    public int i_voucher_price;//优惠多少钱
    public int i_voucher_id;//现金券的ID
}
