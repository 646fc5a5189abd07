/*
 * Wraps evaluation requests to the server: each public method has a new EvaluteWebService build a
 * JSONObject request, adds it to the shared queue from BaseWebService with what code 0, and
 * returns it to the caller. Each request's anonymous listener turns the reply into one handler
 * call: onError with a message, or onSuccess with a parsed bean, a bean list or null. A reply
 * counts as successful only when the transport succeeded and its state field is 1. The methods
 * share this rule and differ only in the service call and in which part of the JSON they hand to
 * JsonParser. One shared instance is reached through get().
 */
package com.elsator.yunpaiyunxiu.model;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elsator.yunpaiyunxiu.bean.download.BaseEvaluationDataItemBean;
import com.elsator.yunpaiyunxiu.bean.download.MineEvaluationHasEvaluatedItemBean;
import com.elsator.yunpaiyunxiu.bean.download.MineEvaluationUnEvaluatedItemBean;
import com.elsator.yunpaiyunxiu.bean.download.PullLoadMoreItemBean;
import com.elsator.yunpaiyunxiu.bean.download.ViewServingEvaluationPageInfoBean;
import com.elsator.yunpaiyunxiu.bean.submit.DemandEvaluteServingRequestItemBean;
import com.elsator.yunpaiyunxiu.bean.submit.ViewServingEvaluationRequestItemBean;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.common.webservice.EvaluteWebService;
import com.elsator.yunpaiyunxiu.common.webservice.base.WebQueryResult;
import com.elsator.yunpaiyunxiu.utils.JsonParser;

import java.util.ArrayList;

import org.json.JSONObject;

public class EvaluteWebModel {

    /**
     * Created lazily by get(); it stays null until the first call.
     */
    protected static EvaluteWebModel mSingleton = null;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static EvaluteWebModel get() {
        if (mSingleton == null) {
            mSingleton = new EvaluteWebModel();
        }
        return mSingleton;
    }

    /**
     * Fetches the evaluation base data for one order id; on success the handler gets a
     * BaseEvaluationDataItemBean parsed from the whole reply object, not from a nested data field.
     */
    public Request<JSONObject> getBaseEvaluationData(String str_order_id, final RequestCallBackHandler handler) {
        // Java assertions are off unless enabled, so normally a null handler passes this check and
        // fails only when a callback runs.
        assert handler != null;
        EvaluteWebService evaluteWebService = new EvaluteWebService();
        Request<JSONObject> request = evaluteWebService.getBaseEvaluationData(str_order_id);
        // Queued with what code 0, as in every method here; the listener ignores what and relies
        // on being bound to this one request.
        BaseWebService.getRequestQueue().add(0, request, new OnResponseListener<JSONObject>() {
            @Override public void onStart(int what) {/*开始请求了。*/}
            @Override public void onSucceed(int what, Response<JSONObject> response) {
                // isSucceed covers the transport result; the server's own verdict is then read
                // from the body's state field.
                if (response.isSucceed()) {
                    JSONObject result = response.get();
                    // This object is built per reply only to hold the derived status; the handler
                    // never receives it.
                    WebQueryResult webqueryResult = new WebQueryResult<String>();
                    webqueryResult.is_new = result.optInt("is_new");
                    // optInt gives 0 for a missing or non-numeric state, so any value but 1 is
                    // mapped to 0 and handled as an error, e.g. state 2 or no state key at all.
                    webqueryResult.status = result.optInt("state") == 1 ? 1 : 0;// state, 用于表示查询状态，1查询成功，0查询失败
                    // The error path passes the server's error text to the handler unchanged.
                    if (webqueryResult.status == 0) {
                        handler.onError(result.optString("error"));
                    } else if (webqueryResult.status == 1) {
                        // The parser receives the full result object itself.
                        BaseEvaluationDataItemBean itemData = JsonParser.parseJsonObject2BaseEvaluationDataItemBean(result);
                        handler.onSuccess(itemData);
                    }
                } else {
                    // 请求失败的一些错误的处理
                    handler.onError("数据请求失败");
                }
            }

            @Override public void onFinish(int what) {/*结束时回调*/}
            // Network or protocol failures report the same fixed message as an unsuccessful
            // response, so the handler cannot tell the two cases apart.
            @Override public void onFailed(int what, Response<JSONObject> response) {
                // 请求失败的一些错误的处理
                handler.onError("数据请求失败");
            }
        });
        // The returned request is the object that was queued, so the caller can keep a reference
        // to it, e.g. to cancel it.
        return request;
    }

    /**
     * Submits an evaluation built from the given bean. Success carries no data, so onSuccess
     * receives null and callers should not read its argument.
     */
    public Request<JSONObject> submitEvalutionInfo2Server(DemandEvaluteServingRequestItemBean demandEvaluteServingRequestItemBean, final RequestCallBackHandler handler) {
        assert handler != null;
        EvaluteWebService evaluteWebService = new EvaluteWebService();
        Request<JSONObject> request = evaluteWebService.submitEvalutionInfo2Server(demandEvaluteServingRequestItemBean);
        BaseWebService.getRequestQueue().add(0, request, new OnResponseListener<JSONObject>() {
            @Override public void onStart(int what) {/*开始请求了。*/}
            @Override public void onSucceed(int what, Response<JSONObject> response) {
                if (response.isSucceed()) {
                    JSONObject result = response.get();
                    WebQueryResult webqueryResult = new WebQueryResult<String>();
                    webqueryResult.is_new = result.optInt("is_new");
                    webqueryResult.status = result.optInt("state") == 1 ? 1 : 0;// state, 用于表示查询状态，1查询成功，0查询失败
                    if (webqueryResult.status == 0) {
                        handler.onError(result.optString("error"));
                    } else if (webqueryResult.status == 1) {
                        // No body is parsed for a submit; the handler only learns that state was
                        // 1.
                        handler.onSuccess(null);
                    }
                } else {
                    // 请求失败的一些错误的处理
                    handler.onError("数据请求失败");
                }
            }

            @Override public void onFinish(int what) {/*结束时回调*/}
            @Override public void onFailed(int what, Response<JSONObject> response) {
                // 请求失败的一些错误的处理
                handler.onError("数据请求失败");
            }
        });
        return request;
    }

    /**
     * Loads a page of serving evaluations for the request bean and parses the whole reply into a
     * ViewServingEvaluationPageInfoBean.
     */
    public Request<JSONObject> getServingEvaluationListData(ViewServingEvaluationRequestItemBean requestItemBean, final RequestCallBackHandler handler) {
        assert handler != null;
        EvaluteWebService evaluteWebService = new EvaluteWebService();
        Request<JSONObject> request = evaluteWebService.getServingEvaluationListData(requestItemBean);
        BaseWebService.getRequestQueue().add(0, request, new OnResponseListener<JSONObject>() {
            @Override public void onStart(int what) {/*开始请求了。*/}
            @Override public void onSucceed(int what, Response<JSONObject> response) {
                if (response.isSucceed()) {
                    JSONObject result = response.get();
                    WebQueryResult webqueryResult = new WebQueryResult<String>();
                    webqueryResult.is_new = result.optInt("is_new");
                    webqueryResult.status = result.optInt("state") == 1 ? 1 : 0;// state, 用于表示查询状态，1查询成功，0查询失败
                    if (webqueryResult.status == 0) {
                        handler.onError(result.optString("error"));
                    } else if (webqueryResult.status == 1) {
                        ViewServingEvaluationPageInfoBean itemData2 = JsonParser.parseJsonObject2ViewServingEvaluationPageInfoBean(result);
                        handler.onSuccess(itemData2);
                    }
                } else {
                    // 请求失败的一些错误的处理
                    handler.onError("数据请求失败");
                }
            }

            @Override public void onFinish(int what) {/*结束时回调*/}
            @Override public void onFailed(int what, Response<JSONObject> response) {
                // 请求失败的一些错误的处理
                handler.onError("数据请求失败");
            }
        });
        return request;
    }

    /**
     * Same flow and parser as getServingEvaluationListData, but the request is built from a
     * PullLoadMoreItemBean by the service's mine-list call, so the handler receives the same
     * ViewServingEvaluationPageInfoBean type.
     */
    public Request<JSONObject> getMineServingEvaluationListData(PullLoadMoreItemBean requestItemBean, final RequestCallBackHandler handler) {
        assert handler != null;
        EvaluteWebService evaluteWebService = new EvaluteWebService();
        Request<JSONObject> request = evaluteWebService.getMineServingEvaluationListData(requestItemBean);
        BaseWebService.getRequestQueue().add(0, request, new OnResponseListener<JSONObject>() {
            @Override public void onStart(int what) {/*开始请求了。*/}
            @Override public void onSucceed(int what, Response<JSONObject> response) {
                if (response.isSucceed()) {
                    JSONObject result = response.get();
                    WebQueryResult webqueryResult = new WebQueryResult<String>();
                    webqueryResult.is_new = result.optInt("is_new");
                    webqueryResult.status = result.optInt("state") == 1 ? 1 : 0;// state, 用于表示查询状态，1查询成功，0查询失败
                    if (webqueryResult.status == 0) {
                        handler.onError(result.optString("error"));
                    } else if (webqueryResult.status == 1) {
                        ViewServingEvaluationPageInfoBean itemData2 = JsonParser.parseJsonObject2ViewServingEvaluationPageInfoBean(result);
                        handler.onSuccess(itemData2);
                    }
                } else {
                    // 请求失败的一些错误的处理
                    handler.onError("数据请求失败");
                }
            }

            @Override public void onFinish(int what) {/*结束时回调*/}
            @Override public void onFailed(int what, Response<JSONObject> response) {
                // 请求失败的一些错误的处理
                handler.onError("数据请求失败");
            }
        });
        return request;
    }

    /**
     * Loads the user's already-evaluated orders; on success only the reply's data array is parsed,
     * into a list of MineEvaluationHasEvaluatedItemBean.
     */
    public Request<JSONObject> getMineOrderEvaluationHasEvaluatedListData(PullLoadMoreItemBean requestItemBean, final RequestCallBackHandler handler) {
        assert handler != null;
        EvaluteWebService evaluteWebService = new EvaluteWebService();
        Request<JSONObject> request = evaluteWebService.getMineOrderEvaluationHasEvaluatedListData(requestItemBean);
        BaseWebService.getRequestQueue().add(0, request, new OnResponseListener<JSONObject>() {
            @Override public void onStart(int what) {/*开始请求了。*/}
            @Override public void onSucceed(int what, Response<JSONObject> response) {
                if (response.isSucceed()) {
                    JSONObject result = response.get();
                    WebQueryResult webqueryResult = new WebQueryResult<String>();
                    webqueryResult.is_new = result.optInt("is_new");
                    webqueryResult.status = result.optInt("state") == 1 ? 1 : 0;// state, 用于表示查询状态，1查询成功，0查询失败
                    if (webqueryResult.status == 0) {
                        handler.onError(result.optString("error"));
                    } else if (webqueryResult.status == 1) {
                        // optJSONArray returns null when data is absent or not an array, and that
                        // null goes straight to the parser.
                        ArrayList<MineEvaluationHasEvaluatedItemBean> hasEvaluatedItemBeanList = JsonParser.parseJsonArray2MineEvaluationHasEvaluatedItemBeanArray(result.optJSONArray("data"));
                        handler.onSuccess(hasEvaluatedItemBeanList);
                    }
                } else {
                    // 请求失败的一些错误的处理
                    handler.onError("数据请求失败");
                }
            }

            @Override public void onFinish(int what) {/*结束时回调*/}
            @Override public void onFailed(int what, Response<JSONObject> response) {
                // 请求失败的一些错误的处理
                handler.onError("数据请求失败");
            }
        });
        return request;
    }



    /**
     * Loads the user's not-yet-evaluated orders through the same queue-and-state flow as the other
     * list methods.
     */
    public Request<JSONObject> getMineOrderEvaluationUnEvaluatedListData(PullLoadMoreItemBean requestItemBean, final RequestCallBackHandler handler) {
        assert handler != null;
        EvaluteWebService evaluteWebService = new EvaluteWebService();
        Request<JSONObject> request = evaluteWebService.getMineOrderEvaluationHasEvaluatedListData(requestItemBean);
        BaseWebService.getRequestQueue().add(0, request, new OnResponseListener<JSONObject>() {
            @Override public void onStart(int what) {/*开始请求了。*/}
            @Override public void onSucceed(int what, Response<JSONObject> response) {
                if (response.isSucceed()) {
                    JSONObject result = response.get();
                    WebQueryResult webqueryResult = new WebQueryResult<String>();
                    webqueryResult.is_new = result.optInt("is_new");
                    webqueryResult.status = result.optInt("state") == 1 ? 1 : 0;// state, 用于表示查询状态，1查询成功，0查询失败
                    if (webqueryResult.status == 0) {
                        handler.onError(result.optString("error"));
                    } else if (webqueryResult.status == 1) {
                        // The data array is parsed into MineEvaluationUnEvaluatedItemBean items,
                        // and that list is what onSuccess receives.
                        ArrayList<MineEvaluationUnEvaluatedItemBean> hasEvaluatedItemBeanList = JsonParser.parseJsonArray2MineEvaluationUnEvaluatedItemBeanArray(result.optJSONArray("data"));
                        handler.onSuccess(hasEvaluatedItemBeanList);
                    }
                } else {
                    // 请求失败的一些错误的处理
                    handler.onError("数据请求失败");
                }
            }

            @Override public void onFinish(int what) {/*结束时回调*/}
            @Override public void onFailed(int what, Response<JSONObject> response) {
                // 请求失败的一些错误的处理
                handler.onError("数据请求失败");
            }
        });
        return request;
    }


}
