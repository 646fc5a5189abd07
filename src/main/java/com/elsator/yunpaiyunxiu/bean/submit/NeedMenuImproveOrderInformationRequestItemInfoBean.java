/*
 * Holder for completing a demand order: order id, post flag, address and shooting start time, each
 * given as text except the flag.
 */
package com.elsator.yunpaiyunxiu.bean.submit;

public class NeedMenuImproveOrderInformationRequestItemInfoBean {
	public String str_order_id_demand;
	/**
	 * Value=1 是， Value=0 不 是
	 */
	public int i_send_by_post;
	public String str_order_address;
	public String str_shooting_start_time;

}
