/*
 * Fetches commission screen data from the server: each public method builds a JSONObject request
 * through a new GetCommisionWebService, queues it on the shared BaseWebService queue with what
 * code 0, and returns it. Every method applies the same reply rule. A failed transport or a state
 * other than 1 ends in handler.onError, and state 1 ends in handler.onSuccess with the reply's
 * data field parsed by JsonParser. The data field is read as an object for the base, promotion and
 * team-report pages and as an array for the ranking list. One shared instance is handed out by
 * get().
 */
package com.elsator.yunpaiyunxiu.model;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elsator.yunpaiyunxiu.bean.download.MineGetCommisionPageInfoBean;
import com.elsator.yunpaiyunxiu.bean.download.MineGetCommisionPromotionMakeMoneyPageInfoBean;
import com.elsator.yunpaiyunxiu.bean.download.MineGetCommisionRecordRankingItemBean;
import com.elsator.yunpaiyunxiu.bean.download.MineGetCommisionTeamReportPageInfoBean;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.common.webservice.GetCommisionWebService;
import com.elsator.yunpaiyunxiu.common.webservice.base.WebQueryResult;
import com.elsator.yunpaiyunxiu.utils.JsonParser;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetCommisionModel {
    /**
     * Holds the single instance; it stays null until get() is first called.
     */
    protected static GetCommisionModel mSingleton = null;

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static GetCommisionModel get() {
        if (mSingleton == null) {
            mSingleton = new GetCommisionModel();
        }
        return mSingleton;
    }

    /**
     * Loads the commission home page data; the request takes no input from the caller.
     */
    public Request<JSONObject> getCommisionBaseData(final RequestCallBackHandler handler) {
        // Checked only when assertions are enabled; otherwise a null handler fails later, inside a
        // callback.
        assert handler != null;
        GetCommisionWebService getCommisionWebService = new GetCommisionWebService();
        Request<JSONObject> request = getCommisionWebService.getCommisionBaseData();
        BaseWebService.getRequestQueue().add(0, request, new OnResponseListener<JSONObject>() {
            @Override public void onStart(int what) {/*开始请求了。*/}
            @Override public void onSucceed(int what, Response<JSONObject> response) {
                // A transport-level failure skips body parsing and reports the fixed message
                // below.
                if (response.isSucceed()) {
                    JSONObject result = response.get();
                    WebQueryResult webqueryResult = new WebQueryResult<String>();
                    webqueryResult.is_new = result.optInt("is_new");
                    // Any state other than 1, including a missing key that optInt reads as 0, is
                    // treated as a failure.
                    webqueryResult.status = result.optInt("state") == 1 ? 1 : 0;// state, 用于表示查询状态，1查询成功，0查询失败
                    if (webqueryResult.status == 0) {
                        // The server's error text goes to the handler as is.
                        handler.onError(result.optString("error"));
                    } else if (webqueryResult.status == 1) {
                        // optJSONObject yields null when data is missing or not an object, and
                        // that null is passed to the parser as is.
                        MineGetCommisionPageInfoBean itemData = JsonParser.parseJsonObject2MineGetCommisionPageInfoBean(result.optJSONObject("data"));
                        handler.onSuccess(itemData);
                    }
                } else {
                    // 请求失败的一些错误的处理
                    handler.onError("数据请求失败");
                }
            }

            @Override public void onFinish(int what) {/*结束时回调*/}
            // Transport failures get the same fixed message as an unsuccessful response, so
            // callers see one error text for both.
            @Override public void onFailed(int what, Response<JSONObject> response) {
                // 请求失败的一些错误的处理
                handler.onError("数据请求失败");
            }
        });
        // The caller gets back the very request that was queued, e.g. to cancel it later.
        return request;
    }

    /**
     * Loads a ranking list for rank_type, which is passed to the service unchanged; success yields
     * an ArrayList of MineGetCommisionRecordRankingItemBean parsed from the data array.
     */
    public Request<JSONObject> getRankingListData(int rank_type, final RequestCallBackHandler handler) {
        assert handler != null;
        GetCommisionWebService getCommisionWebService = new GetCommisionWebService();
        Request<JSONObject> request = getCommisionWebService.getRankingListData(rank_type);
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
                        // optJSONArray returns null when data is absent or not an array; that
                        // value reaches the parser unchecked.
                        ArrayList<MineGetCommisionRecordRankingItemBean> itemDataList = JsonParser.parseJsonArray2MineGetCommisionRecordRankingItemBeanList(result.optJSONArray("data"));
                        handler.onSuccess(itemDataList);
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
     * Loads the promotion page; the handler gets one
     * MineGetCommisionPromotionMakeMoneyPageInfoBean parsed from the data object.
     */
    public Request<JSONObject> getPromotionMakeMoneyPageData(final RequestCallBackHandler handler) {
        assert handler != null;
        GetCommisionWebService getCommisionWebService = new GetCommisionWebService();
        Request<JSONObject> request = getCommisionWebService.getPromotionMakeMoneyPageData();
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
                        MineGetCommisionPromotionMakeMoneyPageInfoBean promotionMakeMoneyPageInfoBean = JsonParser.parseJsonObject2MineGetCommisionPromotionMakeMoneyPageInfoBean(result.optJSONObject("data"));
                        handler.onSuccess(promotionMakeMoneyPageInfoBean);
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
     * Loads the team report for the given date string, which goes to the service as is; success
     * yields a MineGetCommisionTeamReportPageInfoBean built from the data object.
     */
    public Request<JSONObject> getCommisionTeamReportPageData(String str_selectDate, final RequestCallBackHandler handler) {
        assert handler != null;
        GetCommisionWebService getCommisionWebService = new GetCommisionWebService();
        Request<JSONObject> request = getCommisionWebService.getCommisionTeamReportPageData(str_selectDate);
        BaseWebService.getRequestQueue().add(0, request, new OnResponseListener<JSONObject>() {
            @Override public void onStart(int what) {/*开始请求了。*/}
            @Override public void onSucceed(int what, Response<JSONObject> response) {
                if (response.isSucceed()) {
                    JSONObject result = response.get();
                    WebQueryResult webqueryResult = new WebQueryResult<String>();
                    webqueryResult.is_new = result.optInt("is_new");
                    webqueryResult.status = result.optInt("state") == 1 ? 1 : 0;// state, 用于表示查询状态，1查询成功，0查询失败
                    if (webqueryResult.status == 0) {
                        // As in the other methods, a state other than 1 stops here and nothing is
                        // parsed.
                        handler.onError(result.optString("error"));
                    } else if (webqueryResult.status == 1) {
                        MineGetCommisionTeamReportPageInfoBean itemData = JsonParser.parseJsonObject2MineGetCommisionTeamReportPageInfoBean(result.optJSONObject("data"));
                        handler.onSuccess(itemData);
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
        // The queued request is returned so the caller holds that same object.
        return request;
    }
}
