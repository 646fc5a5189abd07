/*
 * Wraps the order-related server calls in asynchronous methods that report back through a
 * RequestCallBackHandler. Each network method builds a request with a fresh OrderDetailWebService,
 * adds it to the shared NoHttp queue from BaseWebService with what code 0, and returns that
 * request. The listener reads the JSON envelope. A "state" of 1 sends the "data" part to
 * onSuccess, either raw, parsed by JsonParser, or as null. Any other state sends the server's
 * "error" text to onError, and a transport failure sends a fixed message. payOrderByAlipay instead
 * runs the Alipay SDK on BaseWebService's thread pool, and get() hands out one shared instance.
 */
package com.elsator.yunpaiyunxiu.model;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elsator.yunpaiyunxiu.bean.download.AilpaySdkPayResultItemBean;
import com.elsator.yunpaiyunxiu.bean.download.MineOrderDetailItemBean;
import com.elsator.yunpaiyunxiu.bean.download.MineOrderDetailTransportItemBean;
import com.elsator.yunpaiyunxiu.bean.download.MineOrderInfoItemBean;
import com.elsator.yunpaiyunxiu.bean.download.MineServingOrderDetailItemBean;
import com.elsator.yunpaiyunxiu.bean.download.MineServingOrderDetailProgressPageInfoBean;
import com.elsator.yunpaiyunxiu.bean.download.MineServingOrderDetailTeamItemBean;
import com.elsator.yunpaiyunxiu.bean.download.MineServingOrderInfoItemBean;
import com.elsator.yunpaiyunxiu.bean.download.NeedMenuImproveOrderInformationPageInfoBean;
import com.elsator.yunpaiyunxiu.bean.download.OrderDetailActivityOrderDeatilItemBean;
import com.elsator.yunpaiyunxiu.bean.download.PaymentWayEnum;
import com.elsator.yunpaiyunxiu.bean.download.PullLoadMoreItemBean;
import com.elsator.yunpaiyunxiu.bean.submit.MineServingActivityServingRequestItemBean;
import com.elsator.yunpaiyunxiu.bean.submit.NeedMenuImproveOrderInformationRequestItemInfoBean;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.common.webservice.OrderDetailWebService;
import com.elsator.yunpaiyunxiu.common.webservice.base.WebQueryResult;
import com.elsator.yunpaiyunxiu.utils.JsonParser;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps no per-request state. Each call creates its own web service object and listener, so
 * concurrent calls share nothing in this class except the static instance and BaseWebService's
 * queue and pool.
 */
public class OrderDetailModel {
    /**
     * Stays null until get() first runs. After that it holds the instance that get() returns on
     * every later call.
     */
    protected static OrderDetailModel mSingleton = null;

    /**
     * Fetches page information for demand order order_id_demand. On success, onSuccess receives a
     * NeedMenuImproveOrderInformationPageInfoBean built from the envelope's "data" object.
     */
    public Request<JSONObject> getUpdateOrderPageInfoById(String order_id_demand, final RequestCallBackHandler handler) {
        // The handler must be non-null. A Java assert only runs when assertions are enabled, so
        // without them a null handler is not caught here; it fails later, when a callback calls
        // into it.
        assert (handler != null);
        // A new web service object builds each request, and nothing is cached between calls.
        OrderDetailWebService webService = new OrderDetailWebService();
        Request<JSONObject> jsonObjectRequest = webService.getUpdateOrderPageInfoById(order_id_demand);
        // Every method here queues with what code 0, so the callbacks never use what to tell
        // requests apart. Each call has its own anonymous listener bound to its own handler
        // instead.
        BaseWebService.getRequestQueue().add(0, jsonObjectRequest, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {

            }

            // Receives any completed response. The body is read only after isSucceed() below
            // confirms the response is usable.
            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                // onSucceed can still deliver an unsuccessful response, so isSucceed() is checked
                // before get() is used. A false result takes the same fixed failure message as
                // onFailed.
                if (response.isSucceed()) {
                    // The parsed envelope. Its top-level "state", "error" and "data" keys drive
                    // the branching below.
                    JSONObject jsonResult = response.get();
                    WebQueryResult<String> webQueryResult = new WebQueryResult<String>();
                    webQueryResult.is_new = jsonResult.optInt("is_new");
                    // Normalises the server state: only 1 counts as success. Anything else becomes
                    // 0, including a missing key, for which optInt gives 0. For example, state 2
                    // maps to 0 and goes to onError.
                    webQueryResult.status = ((jsonResult.optInt("state") == 1) ? 1 : 0);
                    if (webQueryResult.status == 0) {
                        // optString yields an empty string when "error" is absent, so onError may
                        // receive "" rather than null.
                        handler.onError(jsonResult.optString("error"));
                    } else if (webQueryResult.status == 1) {
                        // optJSONObject returns null when "data" is missing or is not an object,
                        // and that null is passed straight to the parser.
                        JSONObject jsonObject = jsonResult.optJSONObject("data");
                        NeedMenuImproveOrderInformationPageInfoBean itemBean = JsonParser.parseJsonObject2NeedMenuImproveOrderInformationPageInfoBean(jsonObject);
                        // The handler gets the bean as a plain Object, so the caller must cast it
                        // to NeedMenuImproveOrderInformationPageInfoBean.
                        handler.onSuccess(itemBean);
                    }
                } else {
                    // This literal means that the data request failed. Every failure path in this
                    // class uses the same text, so the message alone does not show whether HTTP
                    // failed or the response was unusable.
                    handler.onError("数据请求失败");
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                // NoHttp calls onFailed when no usable response arrives, for example on a network
                // error or timeout. It reports the same fixed message.
                handler.onError("数据请求失败");
            }

            @Override
            public void onFinish(int what) {

            }
        });
        // Returning the queued NoHttp request gives the caller a handle on it, for instance to
        // cancel it. The outcome itself arrives only through the handler.
        return jsonObjectRequest;
    }

    /**
     * Sends the edited demand order fields carried by requestItemInfoBean. Success carries no
     * payload, so onSuccess receives null and callers must not read its argument.
     */
    public Request<JSONObject> updateMineOrderById(NeedMenuImproveOrderInformationRequestItemInfoBean requestItemInfoBean, final RequestCallBackHandler handler) {
        assert (handler != null);
        OrderDetailWebService webService = new OrderDetailWebService();
        // The web service turns the request bean into the outgoing request. This class does not
        // look at the bean's fields.
        Request<JSONObject> jsonObjectRequest = webService.updateMineOrderById(requestItemInfoBean);
        BaseWebService.getRequestQueue().add(0, jsonObjectRequest, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                if (response.isSucceed()) {
                    JSONObject jsonResult = response.get();
                    WebQueryResult<String> webQueryResult = new WebQueryResult<String>();
                    webQueryResult.is_new = jsonResult.optInt("is_new");
                    // Only the normalised state decides the outcome here. A reply with state 1
                    // succeeds whatever its "data" holds.
                    webQueryResult.status = ((jsonResult.optInt("state") == 1) ? 1 : 0);
                    if (webQueryResult.status == 0) {
                        handler.onError(jsonResult.optString("error"));
                    } else if (webQueryResult.status == 1) {
                        // Any "data" in the reply is discarded, and null signals a plain
                        // acknowledgement.
                        handler.onSuccess(null);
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

        // The request is returned before any callback fires. Its result is only known once the
        // handler is called.
        return jsonObjectRequest;
    }

    /**
     * Unlike the other lookups, this one takes the serving order id as an int. The parsed
     * OrderDetailActivityOrderDeatilItemBean comes from the envelope's "data" object.
     */
    public Request<JSONObject> getOrderDetailInfoById(int order_id_serving, final RequestCallBackHandler handler) {
        assert (handler != null);
        OrderDetailWebService webService = new OrderDetailWebService();
        // The int id goes to the web service unchanged. Conversion for the request is left to
        // OrderDetailWebService.
        Request<JSONObject> jsonObjectRequest = webService.getOrderDetailInfoById(order_id_serving);
        BaseWebService.getRequestQueue().add(0, jsonObjectRequest, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                if (response.isSucceed()) {
                    JSONObject jsonResult = response.get();
                    WebQueryResult<String> webQueryResult = new WebQueryResult<String>();
                    webQueryResult.is_new = jsonResult.optInt("is_new");
                    // Same mapping as elsewhere: a reply of {"state":1,...} parses "data", while
                    // {"state":0,"error":"x"} leads to onError("x").
                    webQueryResult.status = ((jsonResult.optInt("state") == 1) ? 1 : 0);
                    if (webQueryResult.status == 0) {
                        handler.onError(jsonResult.optString("error"));
                    } else if (webQueryResult.status == 1) {
                        JSONObject jsonObject = jsonResult.optJSONObject("data");
                        // If "data" is not an object, the parser receives null from optJSONObject.
                        OrderDetailActivityOrderDeatilItemBean itemBean = JsonParser.parseJsonObject2OrderDetailItemBean(jsonObject);
                        handler.onSuccess(itemBean);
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

        return jsonObjectRequest;
    }

    /**
     * Asks the server for payment details for demand order order_id_demand, with voucherId and the
     * chosen paymentWay. The type of the success payload depends on paymentWay, which is why the
     * listener captures it as final.
     */
    public Request<JSONObject> getPayOrderAuthorizeInfoById(String order_id_demand, String voucherId, final PaymentWayEnum paymentWay, final RequestCallBackHandler handler) {
        assert (handler != null);
        OrderDetailWebService webService = new OrderDetailWebService();
        // The web service builds the request from all three values. This method only relays the
        // server reply and never calls a payment SDK itself.
        Request<JSONObject> jsonObjectRequest = webService.payOrderById(order_id_demand, voucherId, paymentWay);
        BaseWebService.getRequestQueue().add(0, jsonObjectRequest, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                if (response.isSucceed()) {
                    JSONObject jsonResult = response.get();
                    WebQueryResult<String> webQueryResult = new WebQueryResult<String>();
                    webQueryResult.is_new = jsonResult.optInt("is_new");
                    // A state other than 1 skips the payment switch entirely and reports the
                    // server's error text.
                    webQueryResult.status = ((jsonResult.optInt("state") == 1) ? 1 : 0);
                    if (webQueryResult.status == 0) {
                        handler.onError(jsonResult.optString("error"));
                    } else if (webQueryResult.status == 1) {
                        // Stays null for any enum value other than ALIPAY and WXPAY, and onSuccess
                        // then receives null.
                        Object parsedObject = null;
                        // The payment way chosen by the caller, not anything in the reply, decides
                        // how "data" is read.
                        switch (paymentWay) {
                            case ALIPAY:
                                // For Alipay, "data" is kept as a raw string, the type that
                                // payOrderByAlipay takes as orderInfo. optString gives "" if the
                                // key is absent.
                                String dataString = jsonResult.optString("data");
                                parsedObject = dataString;
                                break;
                            case WXPAY:
                                // For WeChat Pay, "data" is expected to be an object, and
                                // JsonParser turns it into a bean.
                                JSONObject jsonObject = jsonResult.optJSONObject("data");
                                // A missing or non-object "data" reaches the parser as null.
                                parsedObject = JsonParser.parseJsonObject2WeChatPaymentItemBean(jsonObject);
                                break;
                            default:
                                break;
                        }
                        // Callers must check the runtime type: a String for ALIPAY, the parsed
                        // WeChat bean for WXPAY, and null otherwise.
                        handler.onSuccess(parsedObject);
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

        return jsonObjectRequest;
    }

    /**
     * Runs the Alipay SDK with orderInfo and reports the SDK's result map wrapped in an
     * AilpaySdkPayResultItemBean. Nothing goes through the NoHttp queue here, so no request is
     * returned.
     */
    public void payOrderByAlipay(final Activity context, final String orderInfo, final RequestCallBackHandler handler) {
        // Same precondition as the network methods: the handler is needed, since the runnable
        // calls it unconditionally.
        assert (handler != null);
        // PayTask.payV2 blocks until the payment flow ends, so the work is placed on
        // BaseWebService's pool instead of running on the calling thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // PayTask is built from the Activity it uses for its payment screens. The runnable
                // holds that Activity until payV2 returns.
                PayTask alipay = new PayTask(context);
                // The true argument asks the SDK to show its loading indicator. The returned map
                // carries the SDK's result fields, keyed by the SDK's own names.
                Map<String, String> result = alipay.payV2(orderInfo, true);

                // The bean is built from the raw map. Reading whether the payment went through is
                // left to AilpaySdkPayResultItemBean.
                AilpaySdkPayResultItemBean resultItemBean = new AilpaySdkPayResultItemBean(result);

                // onSuccess is called for every SDK outcome, including a cancelled or failed
                // payment, and onError is never called from this path. The call also comes on a
                // pool thread, so any UI work in the handler has to be moved to the main thread.
                handler.onSuccess(resultItemBean);
            }
        };

        // execute returns at once. The handler is called later, from the pool thread, once payV2
        // finishes.
        BaseWebService.getThreadPool().execute(payRunnable);
    }

    /**
     * Loads the order list page described by requestInfoBean. The result is parsed into a
     * MineOrderInfoItemBean.
     */
    public Request<JSONObject> getMineOrderList(PullLoadMoreItemBean requestInfoBean, final RequestCallBackHandler handler) {
        assert (handler != null);
        OrderDetailWebService webService = new OrderDetailWebService();
        // The paging values in requestInfoBean are turned into request parameters by the web
        // service, not here.
        Request<JSONObject> jsonObjectRequest = webService.getMineOrderList(requestInfoBean);
        BaseWebService.getRequestQueue().add(0, jsonObjectRequest, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                if (response.isSucceed()) {
                    JSONObject jsonResult = response.get();
                    WebQueryResult<String> webQueryResult = new WebQueryResult<String>();
                    webQueryResult.is_new = jsonResult.optInt("is_new");
                    webQueryResult.status = ((jsonResult.optInt("state") == 1) ? 1 : 0);
                    if (webQueryResult.status == 0) {
                        handler.onError(jsonResult.optString("error"));
                    } else if (webQueryResult.status == 1) {
                        // Parsed from the whole envelope rather than from "data", so the parser
                        // sees every top-level key of the reply.
                        MineOrderInfoItemBean itemBean = JsonParser.parseJsonObject2MineOrderInfoItemBean(jsonResult);
                        handler.onSuccess(itemBean);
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

        return jsonObjectRequest;
    }

    /**
     * Same flow as getMineOrderList for serving orders, with its own request bean type and result
     * bean.
     */
    public Request<JSONObject> getMineServingOrderList(MineServingActivityServingRequestItemBean requestInfoBean, final RequestCallBackHandler handler) {
        assert (handler != null);
        OrderDetailWebService webService = new OrderDetailWebService();
        // MineServingActivityServingRequestItemBean carries the query, and the web service builds
        // the request from it.
        Request<JSONObject> jsonObjectRequest = webService.getMineServingOrderList(requestInfoBean);
        BaseWebService.getRequestQueue().add(0, jsonObjectRequest, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                if (response.isSucceed()) {
                    JSONObject jsonResult = response.get();
                    WebQueryResult<String> webQueryResult = new WebQueryResult<String>();
                    webQueryResult.is_new = jsonResult.optInt("is_new");
                    webQueryResult.status = ((jsonResult.optInt("state") == 1) ? 1 : 0);
                    if (webQueryResult.status == 0) {
                        handler.onError(jsonResult.optString("error"));
                    } else if (webQueryResult.status == 1) {
                        // Also parses the whole envelope, not just "data", into a
                        // MineServingOrderInfoItemBean.
                        MineServingOrderInfoItemBean itemBean = JsonParser.parseJsonObject2MineServingOrderInfoItemBean(jsonResult);
                        handler.onSuccess(itemBean);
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

        return jsonObjectRequest;
    }

    /**
     * Sends the serving order id as a string. On success, onSuccess receives the "data" field as a
     * String.
     */
    public Request<JSONObject> getOrderNowByOrderId(String str_order_id_serving, final RequestCallBackHandler handler) {
        assert (handler != null);
        OrderDetailWebService webService = new OrderDetailWebService();
        // This web service call builds the request for the order id given. The reply is handled
        // only through the generic envelope below.
        Request<JSONObject> jsonObjectRequest = webService.getOrderNowByOrderId(str_order_id_serving);
        BaseWebService.getRequestQueue().add(0, jsonObjectRequest, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                if (response.isSucceed()) {
                    JSONObject jsonResult = response.get();
                    WebQueryResult<String> webQueryResult = new WebQueryResult<String>();
                    webQueryResult.is_new = jsonResult.optInt("is_new");
                    webQueryResult.status = ((jsonResult.optInt("state") == 1) ? 1 : 0);
                    if (webQueryResult.status == 0) {
                        handler.onError(jsonResult.optString("error"));
                    } else if (webQueryResult.status == 1) {
                        // optString converts a non-string "data" to its JSON text and gives ""
                        // when the key is absent, so the handler always gets a non-null String
                        // here.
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

        return jsonObjectRequest;
    }

    /**
     * Loads one serving order's detail. str_message_id is sent along with the order id, and the
     * result is a MineServingOrderDetailItemBean.
     */
    public Request<JSONObject> getMineServingOrderDetail(String str_order_id_serving, String str_message_id, final RequestCallBackHandler handler) {
        assert (handler != null);
        OrderDetailWebService webService = new OrderDetailWebService();
        // Both strings are forwarded unchanged. Their format is checked, if at all, by the web
        // service or the server.
        Request<JSONObject> jsonObjectRequest = webService.getMineServingOrderDetail(str_order_id_serving, str_message_id);
        BaseWebService.getRequestQueue().add(0, jsonObjectRequest, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                if (response.isSucceed()) {
                    JSONObject jsonResult = response.get();
                    WebQueryResult<String> webQueryResult = new WebQueryResult<String>();
                    webQueryResult.is_new = jsonResult.optInt("is_new");
                    webQueryResult.status = ((jsonResult.optInt("state") == 1) ? 1 : 0);
                    if (webQueryResult.status == 0) {
                        handler.onError(jsonResult.optString("error"));
                    } else if (webQueryResult.status == 1) {
                        // The detail sits one level deeper than in the other calls, under
                        // data.order_info. The outer optJSONObject result is dereferenced
                        // directly, so a successful reply has to contain a "data" object.
                        JSONObject jsonObject = jsonResult.optJSONObject("data").optJSONObject("order_info");
                        // A missing or non-object "order_info" reaches the parser as null.
                        MineServingOrderDetailItemBean itemBean = JsonParser.parseJsonObject2MineServingOrderDetailItemBean(jsonObject);
                        handler.onSuccess(itemBean);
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

        return jsonObjectRequest;
    }

    /**
     * Asks the server to cancel serving order str_order_id_serving. The server's "data" text is
     * passed to onSuccess.
     */
    public Request<JSONObject> cancleServingOrderNowByOrderId(String str_order_id_serving, final RequestCallBackHandler handler) {
        assert (handler != null);
        OrderDetailWebService webService = new OrderDetailWebService();
        // The cancel request is built the same way as the lookups. Only the web service method
        // differs.
        Request<JSONObject> jsonObjectRequest = webService.cancleServingOrderNowByOrderId(str_order_id_serving);
        BaseWebService.getRequestQueue().add(0, jsonObjectRequest, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                if (response.isSucceed()) {
                    JSONObject jsonResult = response.get();
                    WebQueryResult<String> webQueryResult = new WebQueryResult<String>();
                    webQueryResult.is_new = jsonResult.optInt("is_new");
                    webQueryResult.status = ((jsonResult.optInt("state") == 1) ? 1 : 0);
                    if (webQueryResult.status == 0) {
                        handler.onError(jsonResult.optString("error"));
                    } else if (webQueryResult.status == 1) {
                        // The caller gets whatever text the server put in "data", or "" when there
                        // is none.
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

        return jsonObjectRequest;
    }

    /**
     * Demand-order counterpart of getMineServingOrderDetail. The MineOrderDetailItemBean is parsed
     * straight from "data", with no order_info level in between.
     */
    public Request<JSONObject> getMineOrderDetailByOrderId(String str_order_id_demand, String str_message_id, final RequestCallBackHandler handler) {
        assert (handler != null);
        OrderDetailWebService webService = new OrderDetailWebService();
        // The message id travels with the demand order id, as in the serving variant.
        Request<JSONObject> jsonObjectRequest = webService.getMineOrderDetailByOrderId(str_order_id_demand, str_message_id);
        BaseWebService.getRequestQueue().add(0, jsonObjectRequest, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                if (response.isSucceed()) {
                    JSONObject jsonResult = response.get();
                    WebQueryResult<String> webQueryResult = new WebQueryResult<String>();
                    webQueryResult.is_new = jsonResult.optInt("is_new");
                    webQueryResult.status = ((jsonResult.optInt("state") == 1) ? 1 : 0);
                    if (webQueryResult.status == 0) {
                        handler.onError(jsonResult.optString("error"));
                    } else if (webQueryResult.status == 1) {
                        JSONObject jsonObject = jsonResult.optJSONObject("data");
                        // A non-object "data" reaches the parser as null.
                        MineOrderDetailItemBean itemBean = JsonParser.parseJsonObject2MineOrderDetailItemBean(jsonObject);
                        handler.onSuccess(itemBean);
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

        return jsonObjectRequest;
    }

    /**
     * Submits both order ids, the member id and orderType in a single request. Success is reported
     * as onSuccess(null).
     */
    public Request<JSONObject> employServingById(String str_order_id_demand, String str_order_id_serving, String str_member_id, String orderType, final RequestCallBackHandler handler) {
        assert (handler != null);
        OrderDetailWebService webService = new OrderDetailWebService();
        // All four strings are passed to the web service unchanged.
        Request<JSONObject> jsonObjectRequest = webService.employServingById(str_order_id_demand, str_order_id_serving, str_member_id, orderType);
        BaseWebService.getRequestQueue().add(0, jsonObjectRequest, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                if (response.isSucceed()) {
                    JSONObject jsonResult = response.get();
                    WebQueryResult<String> webQueryResult = new WebQueryResult<String>();
                    webQueryResult.is_new = jsonResult.optInt("is_new");
                    webQueryResult.status = ((jsonResult.optInt("state") == 1) ? 1 : 0);
                    if (webQueryResult.status == 0) {
                        handler.onError(jsonResult.optString("error"));
                    } else if (webQueryResult.status == 1) {
                        // Like updateMineOrderById, this is a bare acknowledgement: any reply
                        // payload is dropped.
                        handler.onSuccess(null);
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
        return jsonObjectRequest;
    }

    /**
     * Fetches the team choices for a serving order. "data" is read as a JSON array and turned into
     * a List of MineServingOrderDetailTeamItemBean.
     */
    public Request<JSONObject> choseTeamForMineServingOrderByOrderId(String str_order_id_serving, final RequestCallBackHandler handler) {
        assert (handler != null);
        OrderDetailWebService webService = new OrderDetailWebService();
        // Only the serving order id is sent. The reply's array shape is assumed when it is parsed
        // below.
        Request<JSONObject> jsonObjectRequest = webService.choseTeamForMineServingOrderByOrderId(str_order_id_serving);
        BaseWebService.getRequestQueue().add(0, jsonObjectRequest, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                if (response.isSucceed()) {
                    JSONObject jsonResult = response.get();
                    WebQueryResult<String> webQueryResult = new WebQueryResult<String>();
                    webQueryResult.is_new = jsonResult.optInt("is_new");
                    webQueryResult.status = ((jsonResult.optInt("state") == 1) ? 1 : 0);
                    if (webQueryResult.status == 0) {
                        handler.onError(jsonResult.optString("error"));
                    } else if (webQueryResult.status == 1) {
                        // optJSONArray returns null when "data" is missing or is not an array, and
                        // the parser receives that value as is.
                        JSONArray jsonArray = jsonResult.optJSONArray("data");
                        List<MineServingOrderDetailTeamItemBean> itemBeanList = JsonParser.parseJsonArray2MineServingOrderDetailTeamBeanList(jsonArray);
                        // The list reaches the handler as an Object. The caller casts it back to
                        // the list type.
                        handler.onSuccess(itemBeanList);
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

        return jsonObjectRequest;
    }

    /**
     * Sends the selection, already encoded by the caller as str_select_info. Success yields
     * onSuccess(null).
     */
    public Request<JSONObject> submitChosedTeamForMineServingOrder(String str_order_id_serving, String str_select_info, final RequestCallBackHandler handler) {
        assert (handler != null);
        OrderDetailWebService webService = new OrderDetailWebService();
        // This class does not build or check str_select_info. It is forwarded as given.
        Request<JSONObject> jsonObjectRequest = webService.submitChosedTeamForMineServingOrder(str_order_id_serving, str_select_info);
        BaseWebService.getRequestQueue().add(0, jsonObjectRequest, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                if (response.isSucceed()) {
                    JSONObject jsonResult = response.get();
                    WebQueryResult<String> webQueryResult = new WebQueryResult<String>();
                    webQueryResult.is_new = jsonResult.optInt("is_new");
                    webQueryResult.status = ((jsonResult.optInt("state") == 1) ? 1 : 0);
                    if (webQueryResult.status == 0) {
                        handler.onError(jsonResult.optString("error"));
                    } else if (webQueryResult.status == 1) {
                        handler.onSuccess(null);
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
        return jsonObjectRequest;
    }

    /**
     * Loads progress information for a serving order. The result is a
     * MineServingOrderDetailProgressPageInfoBean.
     */
    public Request<JSONObject> viewCurProgressForMineServingOrderByOrderId(String str_order_id_serving, final RequestCallBackHandler handler) {
        assert (handler != null);
        OrderDetailWebService webService = new OrderDetailWebService();
        // Only the serving order id goes to the web service.
        Request<JSONObject> jsonObjectRequest = webService.viewCurProgressForMineServingOrderByOrderId(str_order_id_serving);
        BaseWebService.getRequestQueue().add(0, jsonObjectRequest, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                if (response.isSucceed()) {
                    JSONObject jsonResult = response.get();
                    WebQueryResult<String> webQueryResult = new WebQueryResult<String>();
                    webQueryResult.is_new = jsonResult.optInt("is_new");
                    webQueryResult.status = ((jsonResult.optInt("state") == 1) ? 1 : 0);
                    if (webQueryResult.status == 0) {
                        handler.onError(jsonResult.optString("error"));
                    } else if (webQueryResult.status == 1) {
                        // Parsed from the whole envelope rather than from "data", like the two
                        // list calls above.
                        MineServingOrderDetailProgressPageInfoBean pageInfoBean = JsonParser.parseJsonArray2MineServingOrderDetailProgressPageInfoBean(jsonResult);
                        handler.onSuccess(pageInfoBean);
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

        return jsonObjectRequest;
    }

    /**
     * Submits str_address and str_psd for a serving order. The server's "data" text comes back
     * through onSuccess.
     */
    public Request<JSONObject> submitWorkForMineServingOrder(String str_order_id_serving, String str_address, String str_psd, final RequestCallBackHandler handler) {
        assert (handler != null);
        OrderDetailWebService webService = new OrderDetailWebService();
        // The three strings are forwarded unchanged. This method adds no checks of its own.
        Request<JSONObject> jsonObjectRequest = webService.submitWorkForMineServingOrder(str_order_id_serving, str_address, str_psd);
        BaseWebService.getRequestQueue().add(0, jsonObjectRequest, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                if (response.isSucceed()) {
                    JSONObject jsonResult = response.get();
                    WebQueryResult<String> webQueryResult = new WebQueryResult<String>();
                    webQueryResult.is_new = jsonResult.optInt("is_new");
                    webQueryResult.status = ((jsonResult.optInt("state") == 1) ? 1 : 0);
                    if (webQueryResult.status == 0) {
                        handler.onError(jsonResult.optString("error"));
                    } else if (webQueryResult.status == 1) {
                        // The "data" value is passed on as text. It is "" when the reply has no
                        // such key.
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

        return jsonObjectRequest;
    }

    /**
     * Same request shape and reply handling as submitWorkForMineServingOrder, but built by the web
     * service's submitSampleWorkForMineServingOrder.
     */
    public Request<JSONObject> submitSampleWorkForMineServingOrder(String str_order_id_serving, String str_address, String str_psd, final RequestCallBackHandler handler) {
        assert (handler != null);
        OrderDetailWebService webService = new OrderDetailWebService();
        // The sample variant differs only in which web service method builds the request.
        Request<JSONObject> jsonObjectRequest = webService.submitSampleWorkForMineServingOrder(str_order_id_serving, str_address, str_psd);
        BaseWebService.getRequestQueue().add(0, jsonObjectRequest, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                if (response.isSucceed()) {
                    JSONObject jsonResult = response.get();
                    WebQueryResult<String> webQueryResult = new WebQueryResult<String>();
                    webQueryResult.is_new = jsonResult.optInt("is_new");
                    webQueryResult.status = ((jsonResult.optInt("state") == 1) ? 1 : 0);
                    if (webQueryResult.status == 0) {
                        handler.onError(jsonResult.optString("error"));
                    } else if (webQueryResult.status == 1) {
                        // The same text-only result as the full submission.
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

        return jsonObjectRequest;
    }

    /**
     * Reports an audit as not passed for a serving order. It sends i_cloud_type and the reason
     * text str_failure_causes, and the server's "data" text goes to onSuccess.
     */
    public Request<JSONObject> auditingNotPassForMineServingOrder(String str_order_id_serving, int i_cloud_type, String str_failure_causes, final RequestCallBackHandler handler) {
        assert (handler != null);
        OrderDetailWebService webService = new OrderDetailWebService();
        // i_cloud_type is passed as an int, and its meaning is defined outside this class.
        Request<JSONObject> jsonObjectRequest = webService.auditingNotPassForMineServingOrder(str_order_id_serving, i_cloud_type, str_failure_causes);
        BaseWebService.getRequestQueue().add(0, jsonObjectRequest, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                if (response.isSucceed()) {
                    JSONObject jsonResult = response.get();
                    WebQueryResult<String> webQueryResult = new WebQueryResult<String>();
                    webQueryResult.is_new = jsonResult.optInt("is_new");
                    webQueryResult.status = ((jsonResult.optInt("state") == 1) ? 1 : 0);
                    if (webQueryResult.status == 0) {
                        handler.onError(jsonResult.optString("error"));
                    } else if (webQueryResult.status == 1) {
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
        return jsonObjectRequest;
    }

    /**
     * The passing counterpart of auditingNotPassForMineServingOrder. It takes the same order id
     * and i_cloud_type but no reason text.
     */
    public Request<JSONObject> auditingPassForMineServingOrder(String str_order_id_serving, int i_cloud_type, final RequestCallBackHandler handler) {
        assert (handler != null);
        OrderDetailWebService webService = new OrderDetailWebService();
        // Apart from the missing reason, the request is built in the same way as the not-passed
        // one.
        Request<JSONObject> jsonObjectRequest = webService.auditingPassForMineServingOrder(str_order_id_serving, i_cloud_type);
        BaseWebService.getRequestQueue().add(0, jsonObjectRequest, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                if (response.isSucceed()) {
                    JSONObject jsonResult = response.get();
                    WebQueryResult<String> webQueryResult = new WebQueryResult<String>();
                    webQueryResult.is_new = jsonResult.optInt("is_new");
                    webQueryResult.status = ((jsonResult.optInt("state") == 1) ? 1 : 0);
                    if (webQueryResult.status == 0) {
                        handler.onError(jsonResult.optString("error"));
                    } else if (webQueryResult.status == 1) {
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
        return jsonObjectRequest;
    }

    /**
     * Loads transport information for a serving order. The "data" object is parsed into a
     * MineOrderDetailTransportItemBean.
     */
    public Request<JSONObject> getMineOrderDetailTransportInfoByOrderId(String str_order_id_serving, final RequestCallBackHandler handler) {
        assert (handler != null);
        OrderDetailWebService webService = new OrderDetailWebService();
        // Only the serving order id is needed for this lookup.
        Request<JSONObject> jsonObjectRequest = webService.getMineOrderDetailTransportInfoByOrderId(str_order_id_serving);
        BaseWebService.getRequestQueue().add(0, jsonObjectRequest, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                if (response.isSucceed()) {
                    JSONObject jsonResult = response.get();
                    WebQueryResult<String> webQueryResult = new WebQueryResult<String>();
                    webQueryResult.is_new = jsonResult.optInt("is_new");
                    webQueryResult.status = ((jsonResult.optInt("state") == 1) ? 1 : 0);
                    if (webQueryResult.status == 0) {
                        handler.onError(jsonResult.optString("error"));
                    } else if (webQueryResult.status == 1) {
                        JSONObject jsonObject = jsonResult.optJSONObject("data");
                        // A missing or non-object "data" reaches the parser as null.
                        MineOrderDetailTransportItemBean itemBean = JsonParser.parseJsonArray2MineOrderDetailTransportItemBean(jsonObject);
                        handler.onSuccess(itemBean);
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

        return jsonObjectRequest;
    }

    /**
     * Submits str_inkind_state and str_inkind_sn for a serving order. It then parses the reply's
     * "data" into the same transport bean as the lookup above, so the submit also hands a
     * transport bean back to the caller.
     */
    public Request<JSONObject> submitTransportDeliveryWayInfo(String str_order_id_serving, String str_inkind_state, String str_inkind_sn, final RequestCallBackHandler handler) {
        assert (handler != null);
        OrderDetailWebService webService = new OrderDetailWebService();
        // The two transport fields are forwarded unchanged with the order id.
        Request<JSONObject> jsonObjectRequest = webService.submitTransportDeliveryWayInfo(str_order_id_serving, str_inkind_state, str_inkind_sn);
        BaseWebService.getRequestQueue().add(0, jsonObjectRequest, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                if (response.isSucceed()) {
                    JSONObject jsonResult = response.get();
                    WebQueryResult<String> webQueryResult = new WebQueryResult<String>();
                    webQueryResult.is_new = jsonResult.optInt("is_new");
                    webQueryResult.status = ((jsonResult.optInt("state") == 1) ? 1 : 0);
                    if (webQueryResult.status == 0) {
                        handler.onError(jsonResult.optString("error"));
                    } else if (webQueryResult.status == 1) {
                        JSONObject jsonObject = jsonResult.optJSONObject("data");
                        // Uses the same parser as getMineOrderDetailTransportInfoByOrderId, so
                        // both calls give the handler the same bean type.
                        MineOrderDetailTransportItemBean itemBean = JsonParser.parseJsonArray2MineOrderDetailTransportItemBean(jsonObject);
                        handler.onSuccess(itemBean);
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

        return jsonObjectRequest;
    }

    /**
     * Reports a demand-side audit as not passed. It sends both order ids, the reason
     * str_failure_causes and pageOrderType, and returns the server's "data" text.
     */
    public Request<JSONObject> auditingNotPassForMineDemandOrder(String str_order_id_demand, String str_order_id_serving, String str_failure_causes, String pageOrderType, final RequestCallBackHandler handler) {
        assert (handler != null);
        OrderDetailWebService webService = new OrderDetailWebService();
        // The four strings go to the web service in the order given here.
        Request<JSONObject> jsonObjectRequest = webService.auditingNotPassForMineDemandOrder(str_order_id_demand, str_order_id_serving, str_failure_causes, pageOrderType);
        BaseWebService.getRequestQueue().add(0, jsonObjectRequest, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                if (response.isSucceed()) {
                    JSONObject jsonResult = response.get();
                    WebQueryResult<String> webQueryResult = new WebQueryResult<String>();
                    webQueryResult.is_new = jsonResult.optInt("is_new");
                    webQueryResult.status = ((jsonResult.optInt("state") == 1) ? 1 : 0);
                    if (webQueryResult.status == 0) {
                        handler.onError(jsonResult.optString("error"));
                    } else if (webQueryResult.status == 1) {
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
        return jsonObjectRequest;
    }

    /**
     * The passing counterpart for demand orders. It sends both order ids and pageOrderType, with
     * no reason text.
     */
    public Request<JSONObject> auditingPassForMineDemandOrder(String str_order_id_demand, String str_order_id_serving, String pageOrderType, final RequestCallBackHandler handler) {
        assert (handler != null);
        OrderDetailWebService webService = new OrderDetailWebService();
        // Built like the not-passed request, without the failure causes.
        Request<JSONObject> jsonObjectRequest = webService.auditingPassForMineDemandOrder(str_order_id_demand, str_order_id_serving, pageOrderType);
        BaseWebService.getRequestQueue().add(0, jsonObjectRequest, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                if (response.isSucceed()) {
                    JSONObject jsonResult = response.get();
                    WebQueryResult<String> webQueryResult = new WebQueryResult<String>();
                    webQueryResult.is_new = jsonResult.optInt("is_new");
                    webQueryResult.status = ((jsonResult.optInt("state") == 1) ? 1 : 0);
                    if (webQueryResult.status == 0) {
                        handler.onError(jsonResult.optString("error"));
                    } else if (webQueryResult.status == 1) {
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
        return jsonObjectRequest;
    }

    /**
     * Passes a demand-side audit and also sends addressInfoBean, a
     * MineOrderDetailItemBean.ReceiveWorkAddressBean. The server's "data" text goes to onSuccess.
     */
    public Request<JSONObject> auditingPassAddressForMineDemandOrder(String str_order_id_demand, String str_order_id_serving, String pageOrderType, final MineOrderDetailItemBean.ReceiveWorkAddressBean addressInfoBean, final RequestCallBackHandler handler) {
        assert (handler != null);
        OrderDetailWebService webService = new OrderDetailWebService();
        // The address bean is handed to the web service to build the request. The listener below
        // never reads it.
        Request<JSONObject> jsonObjectRequest = webService.auditingPassAddressForMineDemandOrder(str_order_id_demand, str_order_id_serving, pageOrderType, addressInfoBean);
        BaseWebService.getRequestQueue().add(0, jsonObjectRequest, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                if (response.isSucceed()) {
                    JSONObject jsonResult = response.get();
                    WebQueryResult<String> webQueryResult = new WebQueryResult<String>();
                    webQueryResult.is_new = jsonResult.optInt("is_new");
                    webQueryResult.status = ((jsonResult.optInt("state") == 1) ? 1 : 0);
                    if (webQueryResult.status == 0) {
                        handler.onError(jsonResult.optString("error"));
                    } else if (webQueryResult.status == 1) {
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
        return jsonObjectRequest;
    }

    /**
     * Confirms delivery for demand order str_order_id_demand, using pageOrderType. The server's
     * "data" text is passed to onSuccess.
     */
    public Request<JSONObject> ensureDeliveryForMineDemandOrder(String str_order_id_demand, String pageOrderType, final RequestCallBackHandler handler) {
        assert (handler != null);
        OrderDetailWebService webService = new OrderDetailWebService();
        // Only the demand order id and the page order type are sent.
        Request<JSONObject> jsonObjectRequest = webService.ensureDeliveryForMineDemandOrder(str_order_id_demand, pageOrderType);
        BaseWebService.getRequestQueue().add(0, jsonObjectRequest, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                if (response.isSucceed()) {
                    JSONObject jsonResult = response.get();
                    WebQueryResult<String> webQueryResult = new WebQueryResult<String>();
                    webQueryResult.is_new = jsonResult.optInt("is_new");
                    webQueryResult.status = ((jsonResult.optInt("state") == 1) ? 1 : 0);
                    if (webQueryResult.status == 0) {
                        handler.onError(jsonResult.optString("error"));
                    } else if (webQueryResult.status == 1) {
                        // As in the other confirmation-style calls, the caller gets the text of
                        // "data", or "" when it is absent.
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
        return jsonObjectRequest;
    }

    /**
     * Lazily creates the shared instance on the first call and returns the same object on later
     * calls. No lock guards the null check.
     */
    public static OrderDetailModel get() {
        if (mSingleton == null) {
            mSingleton = new OrderDetailModel();
        }

        return mSingleton;
    }
}
