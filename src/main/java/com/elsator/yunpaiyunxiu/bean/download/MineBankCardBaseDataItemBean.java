/*
 * Holds one bank card entry for display: record id, bank name and type, card number, extra text
 * and an image, plus an i_add flag that marks the add-card style entry.
 */
package com.elsator.yunpaiyunxiu.bean.download;

public class MineBankCardBaseDataItemBean {
    public int i_card_id;                                      //银行卡记录下来的ID
    public int i_add;                                          /*	是否为添加银行卡样式 */
    public String str_bankname;	                               /*	银行名称*/
    public String str_banktype;	                               /*	银行卡类型*/
    public String str_card_number;                             /*	银行卡卡号*/
    public String str_bankcontent;
    public String str_bankimage;
}
