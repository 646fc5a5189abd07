/*
 * Balance, money being withdrawn and today's income are held as whole-number ints, together with a
 * card string.
 */
package com.elsator.yunpaiyunxiu.bean.download;

public class WithdrawalApplicationBaseDataItemBean {
    public int i_money;                     //余额
    public int i_withdrawing_money;         //提现中
    public int i_add;                       //今日收入
    public String str_card_number;          //银行名
}
