/*
 * Fetches service-work data through ServingOpusWorksWebService and reports the parsed result to a
 * RequestCallBackHandler; the data is either a member's works or one article's detail. Each call
 * queues its request on BaseWebService's shared queue with what id 0 and returns it at once. The
 * listener sends replies whose "state" is 1 to onSuccess and everything else to onError. The two
 * methods differ in what they parse: the member's works come from the whole reply object, the
 * article from its "data" member. get() lazily creates the shared instance.
 */
package com.elsator.yunpaiyunxiu.model;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elsator.yunpaiyunxiu.bean.download.ServiceWorkPageItemBean;
import com.elsator.yunpaiyunxiu.bean.download.ServingOpusWorksPageInfoBean;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.common.webservice.ServingOpusWorksWebService;
import com.elsator.yunpaiyunxiu.common.webservice.base.WebQueryResult;
import com.elsator.yunpaiyunxiu.utils.JsonParser;

import org.json.JSONObject;

public class ServingOpusWorksWebModel {

    /**
     * Success yields a ServiceWorkPageItemBean parsed from the whole reply object, so the parser
     * sees "state" and "error" alongside the other fields.
     */
    public Request<JSONObject> getMineOrderDetailServiceWorksByMemberId(String str_member_id, RequestCallBackHandler handler) {
        assert (handler != null);
        ServingOpusWorksWebService videoDetailWebService = new ServingOpusWorksWebService();
        Request<JSONObject> request = videoDetailWebService.getMineOrderDetailServiceWorksByMemberId(str_member_id);
        BaseWebService.getRequestQueue().add(0, request, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                if (response.isSucceed()) {
                    JSONObject jsonResult = response.get();
                    WebQueryResult<String> result = new WebQueryResult<>();
                    result.is_new = jsonResult.optInt("is_new");
                    // For example, state 1 gives 1 and parses the reply; state 0, any other value
                    // or a missing field gives 0 and reports "error".
                    result.status = (jsonResult.optInt("state") == 1) ? 1 : 0;
                    if (result.status == 0)//返回错误信息
                    {
                        handler.onError(jsonResult.optString("error"));
                    } else if (result.status == 1) {
                        ServiceWorkPageItemBean infoBean = JsonParser.parseJsonObject2ServiceWorkPageItemBean(jsonResult);
                        handler.onSuccess(infoBean);
                    }
                } else {
                    // A response that does not report success gets the same fixed text as
                    // onFailed.
                    handler.onError("数据请求失败");
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                handler.onError("数据请求失败");
            }

            @Override
            public void onFinish(int what) {
            }
        });
        // Returned before any reply so the caller holds the queued request.
        return request;
    }

    /**
     * Looks up one article by its id string. Success yields a ServingOpusWorksPageInfoBean parsed
     * from the reply's "data" object.
     */
    public Request<JSONObject> getServiceWorkArticalDetailByArticalId(String str_article_id, RequestCallBackHandler handler) {
        assert (handler != null);
        ServingOpusWorksWebService videoDetailWebService = new ServingOpusWorksWebService();
        Request<JSONObject> request = videoDetailWebService.getServiceWorkArticalDetailByArticalId(str_article_id);
        BaseWebService.getRequestQueue().add(0, request, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                if (response.isSucceed()) {
                    JSONObject jsonResult = response.get();
                    WebQueryResult<String> result = new WebQueryResult<>();
                    result.is_new = jsonResult.optInt("is_new");
                    result.status = (jsonResult.optInt("state") == 1) ? 1 : 0;
                    if (result.status == 0)//返回错误信息
                    {
                        handler.onError(jsonResult.optString("error"));
                    } else if (result.status == 1) {
                        // optJSONObject returns null when "data" is missing or is not an object,
                        // and that null reaches the parser unchanged.
                        ServingOpusWorksPageInfoBean infoBean = JsonParser.parseJsonObject2ServingOpusWorksPageInfoBean(jsonResult.optJSONObject("data"));
                        handler.onSuccess(infoBean);
                    }
                } else {
                    handler.onError("数据请求失败");
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                handler.onError("数据请求失败");
            }

            @Override
            public void onFinish(int what) {
            }
        });
        // Returned right after queuing, before the listener runs.
        return request;
    }
    //////////////////////////////////////////////////////////////////////
    //////////////////////////////单例设置////////////////////////////////
    //////////////////////////////////////////////////////////////////////
    protected static ServingOpusWorksWebModel mSingleton = null;
    /**
     * Lazily creates one instance on the first call; every later call returns that same object.
     */
    public static ServingOpusWorksWebModel get() {
        if (mSingleton == null) {
            mSingleton = new ServingOpusWorksWebModel();
        }
        return mSingleton;
    }
}
