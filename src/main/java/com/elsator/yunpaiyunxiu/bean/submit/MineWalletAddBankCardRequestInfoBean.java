/*
 * Plain holder of four string fields describing a bank card to add, with no logic.
 */
package com.elsator.yunpaiyunxiu.bean.submit;

public class MineWalletAddBankCardRequestInfoBean {
	public String str_card_name;
	public String str_card_number;
	public String str_card_cardid;
	public String str_card_place;
}
