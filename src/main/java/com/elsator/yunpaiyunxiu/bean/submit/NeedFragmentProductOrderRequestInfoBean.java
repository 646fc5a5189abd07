/*
 * Plain holder for a product order request: service and commodity ids, package days and video id,
 * plus contact and address text. The text fields start as empty strings rather than null.
 */
package com.elsator.yunpaiyunxiu.bean.submit;

public class NeedFragmentProductOrderRequestInfoBean {
	public int i_service_id;
	public int i_service_commodity_id;
	public int i_package_days;// 搭拍天数
	public int i_package_video_id;
	public String str_order_contacts = "";// 联系人
	public String str_order_phone = "";// 联系电话
	public String str_order_remark = "";// 订单备注
	public String str_areainfo = "";// 拍摄地址（文字信息）

	public NeedFragmentProductOrderRequestInfoBean() {
	}
}
