/*
 * Plain holder for an evaluation submission: order, score, service id, text, picture list and type
 * ids, with no logic.
 */
package com.elsator.yunpaiyunxiu.bean.submit;

import java.util.List;

public class DemandEvaluteServingRequestItemBean {
	public int i_comment_order;
	public int i_comment_score;
	public int i_comment_service_id;
	public String str_comment_content;
	public List<String> ls_comment_picture;
	public List<Integer> ls_comment_type;
}
