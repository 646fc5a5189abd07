/*
 * Paging request for serving orders that adds an order-state filter to PullLoadMoreItemBean's
 * paging values; with the no-arg constructor the filter defaults to ALL.
 */
package com.elsator.yunpaiyunxiu.bean.submit;

import com.elsator.yunpaiyunxiu.bean.download.MineServingActivityServingOrderState;
import com.elsator.yunpaiyunxiu.bean.download.PullLoadMoreItemBean;

public class MineServingActivityServingRequestItemBean extends PullLoadMoreItemBean{
	public MineServingActivityServingOrderState order_state=MineServingActivityServingOrderState.ALL;
	
	public MineServingActivityServingRequestItemBean(){
		super();
	}
	
	/**
	 * Start, count and service id go to the base constructor, and the state is stored here.
	 */
	public MineServingActivityServingRequestItemBean(int i_start_num, int i_get_num, int i_orderstr, int i_service_id,MineServingActivityServingOrderState order_state){
		super(i_start_num, i_get_num, i_service_id);
		this.order_state=order_state;
	}
	
	/**
	 * Builds a separate request from the start, count, service id and order state of itemBean. The
	 * enum value is shared, which is harmless because enum constants are single instances.
	 */
	public MineServingActivityServingRequestItemBean(MineServingActivityServingRequestItemBean itemBean){
		super(itemBean.i_start_num, itemBean.i_get_num, itemBean.i_service_id);
		this.order_state=itemBean.order_state;		
	}
}
