/*
 * Fetches lists of works from the server, either a first page or a further page, and hands the
 * parsed beans to a RequestCallBackHandler. Each method asks WorksAppreciationWebService for a
 * request, adds it to the shared queue from BaseWebService with one listener, and returns the
 * request immediately. A reply succeeds only when its "state" field equals 1. The first-page call
 * then parses the "data" array into a list, while the more-data call passes the whole reply object
 * to its parser. Every other outcome reaches onError with a message string.
 */
package com.elsator.yunpaiyunxiu.model;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elsator.yunpaiyunxiu.bean.download.PullLoadMoreItemBean;
import com.elsator.yunpaiyunxiu.bean.download.WorksAppreciationMorePageInfoBean;
import com.elsator.yunpaiyunxiu.bean.download.WorksAppreciationPageDataItemBean;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.common.webservice.WorksAppreciationWebService;
import com.elsator.yunpaiyunxiu.common.webservice.base.WebQueryResult;
import com.elsator.yunpaiyunxiu.utils.ConstantValues;
import com.elsator.yunpaiyunxiu.utils.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorksAppreciationModel {
    /**
     * Shared instance, created on the first call to get().
     */
    protected static WorksAppreciationModel mSingleton = null;

    public WorksAppreciationModel() {

    }

    /**
     * str_Service_id and get_num are only forwarded to the web service, which builds the request
     * from them; the handler later gets an ArrayList of WorksAppreciationPageDataItemBean or an
     * error string.
     */
    public Request<JSONObject> getWorksAppreciationPageData(String str_Service_id, int get_num, final RequestCallBackHandler handler) {
        assert (handler != null);
        WorksAppreciationWebService worksAppreciationWebService = new WorksAppreciationWebService();
        Request<JSONObject> jsonObjectRequest = worksAppreciationWebService.getWorksAppreciationPageData(str_Service_id, get_num);
        BaseWebService.getRequestQueue().add(0, jsonObjectRequest, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                // A reply that arrives but is not marked successful gets the same fixed failure
                // text as onFailed, so callers cannot tell the two apart by message.
                if (response.isSucceed()) {
                    JSONObject jsonObject = response.get();
                    WebQueryResult<String> status = new WebQueryResult<String>();
                    status.is_new = jsonObject.optInt("is_new");
                    // Only state 1 counts as success; a missing or different value, say 0 or 3,
                    // becomes status 0 and routes to onError with the reply's "error" text.
                    status.status = (jsonObject.optInt("state") == 1) ? 1 : 0;
                    if (status.status == 0) {
                        handler.onError(jsonObject.optString("error"));
                    } else if (status.status == 1) {
                        // optJSONArray returns null when "data" is missing or is not an array, and
                        // that value is passed to the parser unchecked.
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        ArrayList<WorksAppreciationPageDataItemBean> worksAppreciationPageDataItemBeanArrayList = JsonParser.parseJsonArray2WorksAppreciationPageDataItemBeanArray(jsonArray);
                        handler.onSuccess(worksAppreciationPageDataItemBeanArrayList);
                    }
                } else {
                    // 请求失败
                    handler.onError(ConstantValues.WebQueryResultFail);
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                handler.onError(ConstantValues. WebQueryResultFail);
            }

            @Override
            public void onFinish(int what) {
            }
        });
        return jsonObjectRequest;
    }

    /**
     * Loads a further page from what pullLoadMoreItemBean carries; the handler receives a
     * WorksAppreciationMorePageInfoBean built from the full reply, or an error string.
     */
    public Request<JSONObject> getWorksAppreciationMoreData(PullLoadMoreItemBean pullLoadMoreItemBean, final RequestCallBackHandler handler) {
        assert (handler != null);
        WorksAppreciationWebService worksAppreciationWebService = new WorksAppreciationWebService();
        Request<JSONObject> jsonObjectRequest = worksAppreciationWebService.getWorksAppreciationMoreData(pullLoadMoreItemBean);
        BaseWebService.getRequestQueue().add(0, jsonObjectRequest, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                if (response.isSucceed()) {
                    JSONObject jsonObject = response.get();
                    WebQueryResult<String> status = new WebQueryResult<String>();
                    status.is_new = jsonObject.optInt("is_new");
                    status.status = (jsonObject.optInt("state") == 1) ? 1 : 0;
                    if (status.status == 0) {
                        handler.onError(jsonObject.optString("error"));
                    } else if (status.status == 1) {
                        // Unlike the first-page call, the whole reply object goes to the parser
                        // rather than its "data" field, so the bean can draw on top-level fields.
                        WorksAppreciationMorePageInfoBean worksAppreciationMorePageInfoBean = JsonParser.parseJsonObject2WorksAppreciationMorePageInfoBean(jsonObject);
                        handler.onSuccess(worksAppreciationMorePageInfoBean);
                    }
                } else {
                    // 请求失败
                    handler.onError(ConstantValues.WebQueryResultFail);
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                handler.onError(ConstantValues. WebQueryResultFail);
            }

            @Override
            public void onFinish(int what) {
            }
        });
        return jsonObjectRequest;
    }

    /**
     * The first call creates the instance, and later calls return that same object.
     */
    public static WorksAppreciationModel get() {
        if (mSingleton == null) {
            mSingleton = new WorksAppreciationModel();
        }
        return mSingleton;
    }
}
