/*
 * Paging request for an evaluation list that adds a string comment_service_id to
 * PullLoadMoreItemBean's start, count and service id.
 */
package com.elsator.yunpaiyunxiu.bean.submit;

import com.elsator.yunpaiyunxiu.bean.download.PullLoadMoreItemBean;

public class ViewServingEvaluationRequestItemBean extends PullLoadMoreItemBean {
	/**
	 * The default "0" keeps the id non-null when the no-arg constructor is used.
	 */
	public String comment_service_id="0";
	
	public ViewServingEvaluationRequestItemBean(){
		super();
	}
	
	public ViewServingEvaluationRequestItemBean(int i_start_num,int i_get_num,int i_service_id,String comment_service_id){
		super(i_start_num, i_get_num, i_service_id);
		this.comment_service_id=comment_service_id;
	}
	
	/**
	 * Builds a separate request from the three paging values and comment_service_id of itemBean.
	 */
	public ViewServingEvaluationRequestItemBean(ViewServingEvaluationRequestItemBean itemBean){
		super(itemBean.i_start_num, itemBean.i_get_num, itemBean.i_service_id);
		this.comment_service_id=itemBean.comment_service_id;
	}
}
