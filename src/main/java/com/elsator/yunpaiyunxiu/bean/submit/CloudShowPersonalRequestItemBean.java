/*
 * Request fields for loading a member's cloud-show list page by page, on top of the paging values
 * from PullLoadMoreItemBean.
 */
package com.elsator.yunpaiyunxiu.bean.submit;

import com.elsator.yunpaiyunxiu.bean.download.PullLoadMoreItemBean;

public class CloudShowPersonalRequestItemBean extends PullLoadMoreItemBean{
	public int i_status=1;
	public int i_ismyshow=0;//0:不是 1：是（是否自己的晒单）
	public String str_member_id="";
}
