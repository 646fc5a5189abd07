/*
 * One withdrawal record: the amount as a string, a status code, the request and handling times,
 * and bank details spread over three string fields.
 */
package com.elsator.yunpaiyunxiu.bean.download;

public class WithdrawListDataItemBean {
    public String str_record_money;        // 提现金额
    public int i_record_status;            // 提现状态
    public String str_record_time;         // 提现时间
    public String str_operate_time;        // 操作时间
    public String str_cardnumber;          // 银行信息
    public String str_card_number;          // 银行信息
    public String str_bankname;            // 银行信息

}
