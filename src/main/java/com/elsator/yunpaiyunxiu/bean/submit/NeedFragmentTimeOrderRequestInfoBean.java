/*
 * Holds the same order fields as the product request, minus the commodity id and days. The text
 * fields start empty and the ints start at zero.
 */
package com.elsator.yunpaiyunxiu.bean.submit;

public class NeedFragmentTimeOrderRequestInfoBean {
	public int i_service_id;
	public int i_package_video_id;
	public String str_order_contacts = "";// 联系人
	public String str_order_phone = "";// 联系电话
	public String str_order_remark = "";// 订单备注
	public String str_areainfo = "";// 拍摄地址（文字信息）

	public NeedFragmentTimeOrderRequestInfoBean() {
	}
}
