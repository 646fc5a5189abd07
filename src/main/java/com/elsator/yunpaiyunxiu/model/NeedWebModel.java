/*
 * Queues menu, order-submission, receipt and cancellation requests, and turns each JSON reply into
 * one call on a RequestCallBackHandler. Every public method takes the same path. A fresh
 * NeedWebService builds the request, the request is added to the shared queue from BaseWebService
 * with what id 0, and an anonymous listener maps the reply. A reply whose "state" is 1 leads to
 * onSuccess, with either a bean parsed by JsonParser or a string read from "data". Any other
 * state, a response not marked successful, or onFailed leads to onError. Callers reach the methods
 * through the lazily created instance returned by get().
 */
package com.elsator.yunpaiyunxiu.model;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elsator.yunpaiyunxiu.bean.download.NeedFragmentMenuDetailPageItemBean;
import com.elsator.yunpaiyunxiu.bean.download.NeedFragmentMenuPageItemBean;
import com.elsator.yunpaiyunxiu.bean.download.ReturnReceiptOrderInfoBean;
import com.elsator.yunpaiyunxiu.bean.submit.NeedFragmentProductOrderRequestInfoBean;
import com.elsator.yunpaiyunxiu.bean.submit.NeedFragmentTimeOrderRequestInfoBean;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.common.webservice.NeedWebService;
import com.elsator.yunpaiyunxiu.common.webservice.base.WebQueryResult;
import com.elsator.yunpaiyunxiu.utils.JsonParser;

import org.json.JSONObject;

public class NeedWebModel {
    /**
     * Fetches menu info for a service id and area string. On success the handler receives a
     * NeedFragmentMenuPageItemBean parsed from the whole reply object, not from its "data" member
     * as in the detail and receipt lookups below.
     */
    public Request<JSONObject> getMenuInfoById(int service_id, String areainfo, RequestCallBackHandler handler) {
        assert (handler != null);
        NeedWebService webService = new NeedWebService();
        Request<JSONObject> request = webService.getMenuInfoById(service_id, areainfo);
        // Every request in this class is queued with what id 0 and the listener ignores it, so
        // replies are told apart only by which listener instance receives them.
        BaseWebService.getRequestQueue().add(0, request, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                // A response that does not report success goes to onError with the same fixed text
                // that onFailed uses, so the handler cannot tell the two cases apart.
                if (response.isSucceed()) {
                    JSONObject jsonResult = response.get();
                    WebQueryResult<String> result = new WebQueryResult<>();
                    result.is_new = jsonResult.optInt("is_new");
                    // Collapses "state" to 1 or 0. For example, state 1 gives 1, while state 2, or
                    // a missing state (optInt yields 0), gives 0, so exactly one of the two
                    // branches below runs.
                    result.status = (jsonResult.optInt("state")==1)?1 : 0;
                    if(result.status == 0)//返回错误信息
                    {
                        // The server's "error" text is passed to the handler as it is.
                        handler.onError(jsonResult.optString("error"));
                    }
                    else if (result.status == 1) {
                        NeedFragmentMenuPageItemBean infoBean = JsonParser.parseJsonObject2NeedFragmentMenuPageItemBean(jsonResult);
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
        // Returned right after queuing and before any reply, so the caller holds a handle to the
        // pending request, for example to cancel it.
        return request;
    }

    /**
     * Same flow as getMenuInfoById, but the request also carries package_video_id and the bean is
     * parsed from the reply's "data" object.
     */
    public Request<JSONObject> getMenuDetailInfoById(int service_id,int package_video_id, String areainfo, RequestCallBackHandler handler) {
        assert (handler != null);
        NeedWebService webService = new NeedWebService();
        Request<JSONObject> request = webService.getMenuDetailInfoById(service_id, package_video_id, areainfo);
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
                    result.status = (jsonResult.optInt("state")==1)?1 : 0;
                    if(result.status == 0)//返回错误信息
                    {
                        handler.onError(jsonResult.optString("error"));
                    }
                    else if (result.status == 1) {
                        // optJSONObject gives null when "data" is absent or is not an object, and
                        // that value is handed to the parser unchanged.
                        JSONObject jsonObject = jsonResult.optJSONObject("data");
                        NeedFragmentMenuDetailPageItemBean infoBean = JsonParser.parseJsonObject2NeedFragmentMenuDetailPageItemBean(jsonObject);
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
        return request;
    }

    /**
     * Submits a time-based order. On success the handler receives the "order_id_demand" string
     * from the reply's "data" object rather than a bean.
     */
    public Request<JSONObject> submitTimeMenuOrder(NeedFragmentTimeOrderRequestInfoBean reqBean, RequestCallBackHandler handler) {
        assert (handler != null);
        NeedWebService webService = new NeedWebService();
        Request<JSONObject> request = webService.submitTimeMenuOrder(reqBean);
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
                    result.status = (jsonResult.optInt("state")==1)?1 : 0;
                    if(result.status == 0) {//返回错误信息
                        handler.onError(jsonResult.optString("error"));
                    } else if (result.status == 1) {
                        JSONObject jsonObject = jsonResult.optJSONObject("data");
                        // This string has the same name and type as the order_id_demand parameter
                        // that getOrderReturnReceipt and cancleOrderById take.
                        handler.onSuccess(jsonObject.optString("order_id_demand"));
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
        return request;
    }

    /**
     * Same flow as submitTimeMenuOrder, except that the web service builds the request from a
     * product order bean; success again yields "order_id_demand" from "data".
     */
    public Request<JSONObject> submitProductMenuOrder(NeedFragmentProductOrderRequestInfoBean reqBean, RequestCallBackHandler handler) {
        assert (handler != null);
        NeedWebService webService = new NeedWebService();
        Request<JSONObject> request = webService.submitProductMenuOrder(reqBean);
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
                    result.status = (jsonResult.optInt("state")==1)?1 : 0;
                    if(result.status == 0) {//返回错误信息
                        handler.onError(jsonResult.optString("error"));
                    } else if (result.status == 1) {
                        JSONObject jsonObject = jsonResult.optJSONObject("data");
                        handler.onSuccess(jsonObject.optString("order_id_demand"));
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
        return request;
    }

    /**
     * Looks up the receipt for an order id. Success yields a ReturnReceiptOrderInfoBean parsed
     * from the reply's "data" object.
     */
    public Request<JSONObject> getOrderReturnReceipt(String order_id_demand, RequestCallBackHandler handler) {
        assert (handler != null);
        NeedWebService webService = new NeedWebService();
        Request<JSONObject> request = webService.getOrderReturnReceipt(order_id_demand);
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
                    result.status = (jsonResult.optInt("state")==1)?1 : 0;
                    if(result.status == 0)//返回错误信息
                    {
                        handler.onError(jsonResult.optString("error"));
                    }
                    else if (result.status == 1) {
                        JSONObject jsonObject = jsonResult.optJSONObject("data");
                        ReturnReceiptOrderInfoBean infoBean = JsonParser.parseJsonObject2ReturnReceiptOrderInfoBean(jsonObject);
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
        return request;
    }

    /**
     * Cancels an order by its id. On success the handler receives the reply's "data" read as a
     * string.
     */
    public Request<JSONObject> cancleOrderById(String order_id_demand, RequestCallBackHandler handler) {
        assert (handler != null);
        NeedWebService webService = new NeedWebService();
        Request<JSONObject> request = webService.cancleOrderById(order_id_demand);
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
                    result.status = (jsonResult.optInt("state")==1)?1 : 0;
                    if(result.status == 0)//返回错误信息
                        handler.onError(jsonResult.optString("error"));
                    else if (result.status == 1) {
                        // optString converts non-string values to text, so a numeric or boolean
                        // "data" still arrives as a String.
                        handler.onSuccess(jsonResult.optString("data"));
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
        return request;
    }
    //////////////////////////////////////////////////////////////////////
    //////////////////////////////单例设置////////////////////////////////
    //////////////////////////////////////////////////////////////////////
    protected static NeedWebModel mSingleton = null;
    /**
     * Creates the shared instance on the first call and returns that same one afterwards. The
     * model holds no other state, so the instance only gives callers one access point.
     */
    public static NeedWebModel get(){
        if(mSingleton == null)
        {
            mSingleton = new NeedWebModel();
        }
        return mSingleton;
    }
}
