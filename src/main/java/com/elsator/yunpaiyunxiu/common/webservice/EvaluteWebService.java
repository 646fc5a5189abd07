/*
 * Builds the POST requests for evaluations: the data for evaluating an order, submitting an
 * evaluation, and listing evaluations of a service or of the user's own services and orders.
 * Submission first joins the bean's two lists into single strings, then passes every field to
 * createJSONObjectPOSTRequest. Only the service listing is sent without the login key.
 */
package com.elsator.yunpaiyunxiu.common.webservice;

import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.bean.download.PullLoadMoreItemBean;
import com.elsator.yunpaiyunxiu.bean.submit.DemandEvaluteServingRequestItemBean;
import com.elsator.yunpaiyunxiu.bean.submit.ViewServingEvaluationRequestItemBean;

import org.json.JSONObject;

public class EvaluteWebService extends BaseWebService {

    public Request<JSONObject> getBaseEvaluationData(String str_order_id) {
        return createJSONObjectPOSTRequest(true, "/android/comment/commentCommit.html", "order_id", str_order_id);
    }

    public Request<JSONObject> submitEvalutionInfo2Server(DemandEvaluteServingRequestItemBean requestItemBean) {
        StringBuilder comment_type = new StringBuilder("");
        // Both lists must be non-null, since their sizes are read directly.
        int count = requestItemBean.ls_comment_type.size();
        // Types are joined with commas and no trailing separator: ["a", "b", "c"] gives "a,b,c", a
        // single entry gives just that entry, and an empty list gives "".
        for (int i = 0; i < count; i++) {
            if (i != count - 1) {
                comment_type.append(requestItemBean.ls_comment_type.get(i) + ",");
            } else {
                comment_type.append(requestItemBean.ls_comment_type.get(i));
            }
        }

        StringBuilder comment_picture = new StringBuilder("");
        count = requestItemBean.ls_comment_picture.size();
        // Pictures are joined the same way but with "|", so ["p1", "p2"] gives "p1|p2".
        for (int i = 0; i < count; i++) {
            if (i != count - 1) {
                comment_picture.append(requestItemBean.ls_comment_picture.get(i) + "|");
            } else {
                comment_picture.append(requestItemBean.ls_comment_picture.get(i));
            }
        }

        return createJSONObjectPOSTRequest(true, "/android/comment/commentAdd.html",
                "comment_service_id", String.valueOf(requestItemBean.i_comment_service_id),
                "comment_content", requestItemBean.str_comment_content,
                "comment_score", String.valueOf(requestItemBean.i_comment_score),
                "comment_order", String.valueOf(requestItemBean.i_comment_order),
                "comment_type", comment_type.toString(),
                "comment_picture", comment_picture.toString());
    }

    public Request<JSONObject> getServingEvaluationListData(ViewServingEvaluationRequestItemBean requestItemBean){
        // Readable without login; comment_type_id is taken from the bean's i_service_id field.
        return createJSONObjectPOSTRequest(false, "/android/comment/commentServing.html",
                "comment_service_id",requestItemBean.comment_service_id,
                "comment_type_id",String.valueOf(requestItemBean.i_service_id),
                "start_num",String.valueOf(requestItemBean.i_start_num),
                "get_num",String.valueOf(requestItemBean.i_get_num));
    }

    public Request<JSONObject> getMineServingEvaluationListData(PullLoadMoreItemBean requestItemBean){
        // Needs login; i_service_id is reused as the comment_service_id.
        return  createJSONObjectPOSTRequest(true, "/android/comment/commenta.html",
                "comment_service_id",String.valueOf(requestItemBean.i_service_id),
                "start_num",String.valueOf(requestItemBean.i_start_num),
                "get_num",String.valueOf(requestItemBean.i_get_num));
    }

    public Request<JSONObject> getMineOrderEvaluationHasEvaluatedListData(PullLoadMoreItemBean requestItemBean) {
        // comment_state is taken from i_service_id, so one bean type serves several lists.
        return createJSONObjectPOSTRequest(true, "/android/comment/commentb.html",
                "comment_state",String.valueOf(requestItemBean.i_service_id),
                "start_num", String.valueOf(requestItemBean.i_start_num),
                "get_num", String.valueOf(requestItemBean.i_get_num));
    }
}
