/*
 * Wraps the chat-related web calls. Each method builds a request with a new EaseUiChatWebService,
 * queues it on BaseWebService's shared queue with what code 0, and reports the JSON reply to the
 * given RequestCallBackHandler. A reply whose "state" is 1 is parsed into a bean, a list or
 * nothing and passed to onSuccess. Any other state passes the server's "error" text to onError. A
 * response that is not successful, or a failed request, passes a fixed data-request-failed
 * message. Callers reach the one shared instance through get().
 */
package com.elsator.yunpaiyunxiu.model;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elsator.yunpaiyunxiu.bean.download.MineChatFriendItemBean;
import com.elsator.yunpaiyunxiu.bean.download.MineChatSingleChatBaseDataItemBean;
import com.elsator.yunpaiyunxiu.bean.download.MineChatTalkHistoryItemBean;
import com.elsator.yunpaiyunxiu.bean.download.PullLoadMoreItemBean;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.common.webservice.EaseUiChatWebService;
import com.elsator.yunpaiyunxiu.common.webservice.base.WebQueryResult;
import com.elsator.yunpaiyunxiu.utils.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EaseUiChatModel {
    /**
     * Stays null until get() first runs; after that, every get() returns this same object.
     */
    protected static EaseUiChatModel mSingleton = null;


    /**
     * Fetches the chat friend list. The entries come from the "data" array nested inside the
     * reply's "stranger" object, not from the top level.
     */
    public Request<JSONObject> getMineChatFriendListData(final RequestCallBackHandler handler) {
        // Only checked when Java assertions are enabled in the VM; otherwise a null handler passes
        // through.
        assert (handler == null) ? false : true;
        final EaseUiChatWebService webService = new EaseUiChatWebService();
        final Request<JSONObject> jsonObjectRequest = webService.getMineChatFriendListData();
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
                    // Any state other than 1 becomes 0, so state 2 or a missing key, which optInt
                    // reads as 0, is reported through onError.
                    webQueryResult.status = jsonResult.optInt("state") == 1 ? 1 : 0;

                    if (webQueryResult.status == 0) {
                        handler.onError(jsonResult.optString("error"));
                    } else if (webQueryResult.status == 1) {
                        JSONObject strangerJsonObject = jsonResult.optJSONObject("stranger");
                        // Only this nested array reaches the parser; other keys of the reply are
                        // not read by this method.
                        JSONArray jsonArray = strangerJsonObject.optJSONArray("data");

                        ArrayList<MineChatFriendItemBean> itemBeanList = JsonParser.parseJsonArray2MineChatFriendItemBeanArray(jsonArray);
                        handler.onSuccess(itemBeanList);
                    }

                } else {
                    // Same fixed data-request-failed text as in onFailed, so the handler cannot
                    // distinguish the two cases.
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
     * Loads base data for a one-to-one chat with the member whose numeric id is given.
     */
    public Request<JSONObject> getSingleChatBaseInfoByMemberId(int to_member, final RequestCallBackHandler handler) {
        assert (handler == null) ? false : true;
        final EaseUiChatWebService webService = new EaseUiChatWebService();
        final Request<JSONObject> jsonObjectRequest = webService.getSingleChatBaseInfoByMemberId(to_member);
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
                    webQueryResult.status = jsonResult.optInt("state") == 1 ? 1 : 0;

                    if (webQueryResult.status == 0) {
                        handler.onError(jsonResult.optString("error"));
                    } else if (webQueryResult.status == 1) {

                        // The whole reply object, not a sub-key, is parsed into a
                        // MineChatSingleChatBaseDataItemBean.
                        MineChatSingleChatBaseDataItemBean itemBean = JsonParser.parseJsonObject2MineChatSingleChatBaseDataItemBean(jsonResult);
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
     * Sends a message body to member to_member. getnumber is forwarded unchanged to the web
     * service, and the reply only decides between onSuccess(null) and onError.
     */
    public Request<JSONObject> sendTalkMessage2Server(int to_member, String bodies_msg, int getnumber, final RequestCallBackHandler handler) {
        assert (handler == null) ? false : true;
        final EaseUiChatWebService webService = new EaseUiChatWebService();
        final Request<JSONObject> jsonObjectRequest = webService.sendTalkMessage2Server(to_member, bodies_msg, getnumber);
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
                    webQueryResult.status = jsonResult.optInt("state") == 1 ? 1 : 0;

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
     * Loads one page of past messages selected by requestItemBean. The page is delivered as an
     * ArrayList<MineChatTalkHistoryItemBean>.
     */
    public Request<JSONObject> getHistoryTalkMessage(PullLoadMoreItemBean requestItemBean, final RequestCallBackHandler handler) {
        assert (handler == null) ? false : true;
        final EaseUiChatWebService webService = new EaseUiChatWebService();
        final Request<JSONObject> jsonObjectRequest = webService.getHistoryTalkMessage(requestItemBean);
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
                    webQueryResult.status = jsonResult.optInt("state") == 1 ? 1 : 0;

                    if (webQueryResult.status == 0) {
                        handler.onError(jsonResult.optString("error"));
                    } else if (webQueryResult.status == 1) {
                        // optJSONArray gives null when "data" is missing or not an array, and that
                        // null is handed to the parser as is.
                        JSONArray jsonArray = jsonResult.optJSONArray("data");

                        ArrayList<MineChatTalkHistoryItemBean> itemBeanList = JsonParser.parseJsonArray2MineChatTalkHistoryItemBeanArray(jsonArray);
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
     * Creates the instance on the first call and returns the stored one on every later call.
     */
    public static EaseUiChatModel get() {
        if (mSingleton == null) {
            mSingleton = new EaseUiChatModel();
        }
        return mSingleton;
    }
}
