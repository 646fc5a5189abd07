/*
 * Wraps the cloud-show web calls as asynchronous requests and turns each server JSON reply into a
 * callback on a RequestCallBackHandler. Every public method follows one path: a new
 * CloudShowWebService builds the request, the request is added to the shared queue from
 * BaseWebService with what code 0, and an anonymous listener reads the reply's "state". That state
 * decides between handler.onError with the server's "error" text and handler.onSuccess with a
 * parsed bean, a list or null. A response that is not successful, or a failed request, gives
 * onError with a fixed message meaning the data request failed. Callers reach the one shared
 * instance through get().
 */
package com.elsator.yunpaiyunxiu.model;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elsator.yunpaiyunxiu.bean.download.CloudShowBaseDataItemBean;
import com.elsator.yunpaiyunxiu.bean.download.CloudShowDetailPageItemBean;
import com.elsator.yunpaiyunxiu.bean.download.CloudShowFragmentItemBean;
import com.elsator.yunpaiyunxiu.bean.download.PullLoadMoreItemBean;
import com.elsator.yunpaiyunxiu.bean.submit.CloudShowPersonalRequestItemBean;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.common.webservice.CloudShowWebService;
import com.elsator.yunpaiyunxiu.common.webservice.base.WebQueryResult;
import com.elsator.yunpaiyunxiu.utils.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The class has no instance fields, so the handler passed to a call is the only place that call's
 * outcome is reported.
 */
public class CloudShowModel {
    /**
     * Stays null until get() first runs; get() then stores the instance here and returns it on
     * every later call.
     */
    protected static CloudShowModel mSingleton = null;


    /**
     * Requests the current user's base data. On state 1 the whole reply object, not a sub-key,
     * goes to JsonParser, and the resulting CloudShowBaseDataItemBean goes to onSuccess. The
     * returned Request is the same object that was queued, so the caller can keep a handle on the
     * pending call.
     */
    public Request<JSONObject> getCloudShowBaseData(final RequestCallBackHandler handler) {
        // A Java assert only runs when the VM has assertions enabled. Otherwise this line does
        // nothing, and a null handler is first noticed when a listener callback calls it.
        assert (handler == null) ? false : true;
        final CloudShowWebService webService = new CloudShowWebService();
        final Request<JSONObject> jsonObjectRequest = webService.getCloudShowBaseData();
        // The what code is 0 for every request in this class, so replies are not told apart by
        // that code but by each request having its own anonymous listener.
        BaseWebService.getRequestQueue().add(0, jsonObjectRequest, new OnResponseListener<JSONObject>() {

            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                // Only a response that reports isSucceed() has its body read; any other response
                // in onSucceed is reported like a failed request.
                if (response.isSucceed()) {
                    JSONObject jsonResult = response.get();
                    WebQueryResult<String> webQueryResult = new WebQueryResult<String>();
                    webQueryResult.is_new = jsonResult.optInt("is_new");
                    // Collapses the server state to two values. Exactly 1 means success; anything
                    // else becomes 0, including a missing key, for which optInt returns 0.
                    // Example: state 2 maps to 0 and goes to onError.
                    webQueryResult.status = jsonResult.optInt("state") == 1 ? 1 : 0;

                    if (webQueryResult.status == 0) {
                        // optString returns an empty string when "error" is absent, so the handler
                        // can receive an empty message.
                        handler.onError(jsonResult.optString("error"));
                    } else if (webQueryResult.status == 1) {
                        CloudShowBaseDataItemBean itemBean = JsonParser.parseJsonObject2CloudShowBaseDataItemBean(jsonResult);
                        handler.onSuccess(itemBean);
                    }

                } else {
                    // The text means "data request failed". onFailed uses the same fixed text, so
                    // the handler cannot tell an unsuccessful response from a failed request.
                    handler.onError("数据请求失败");
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                // The response object is ignored here; only the fixed message reaches the handler.
                handler.onError("数据请求失败");
            }

            @Override
            public void onFinish(int what) {

            }
        });
        return jsonObjectRequest;
    }

    /**
     * Same flow and parser as getCloudShowBaseData, but for the member whose id is given. The id
     * string is forwarded unchanged to the web service.
     */
    public Request<JSONObject> getOtherMemberCloudShowBaseData(String str_member_id, final RequestCallBackHandler handler) {
        assert (handler == null) ? false : true;
        final CloudShowWebService webService = new CloudShowWebService();
        final Request<JSONObject> jsonObjectRequest = webService.getOtherMemberCloudShowBaseData(str_member_id);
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
                        CloudShowBaseDataItemBean itemBean = JsonParser.parseJsonObject2CloudShowBaseDataItemBean(jsonResult);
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
     * Fetches one page of shows selected by requestItemBean and delivers an
     * ArrayList<CloudShowFragmentItemBean> to onSuccess.
     */
    public Request<JSONObject> getCloudShowHomePageDataList(CloudShowPersonalRequestItemBean requestItemBean, final RequestCallBackHandler handler) {
        assert (handler == null) ? false : true;
        final CloudShowWebService webService = new CloudShowWebService();
        final Request<JSONObject> jsonObjectRequest = webService.getCloudShowHomePageDataList(requestItemBean);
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
                        // optJSONArray returns null when "data" is missing or is not an array, and
                        // that null is passed to the parser as is.
                        JSONArray jsonArray = jsonResult.optJSONArray("data");

                        // The avatar and real name are read once from the top level of the reply,
                        // not from each array element. They are handed to the parser together with
                        // the whole "data" array.
                        String member_avatar = jsonResult.optString("member_avatar");
                        String member_real_name = jsonResult.optString("member_real_name");
                        ArrayList<CloudShowFragmentItemBean> itemBeanList = JsonParser.parseJsonArray2CloudShowFragmentItemBeanArray(jsonArray, member_avatar, member_real_name);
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
     * Submits a new show for the current user. The reply carries nothing that is parsed, so
     * success is reported as onSuccess(null).
     */
    public Request<JSONObject> addCloudShowForMe(int show_type_id, String declaration, String show_pictures, final RequestCallBackHandler handler) {
        assert (handler == null) ? false : true;
        final CloudShowWebService webService = new CloudShowWebService();
        final Request<JSONObject> jsonObjectRequest = webService.addCloudShowForMe(show_type_id, declaration, show_pictures);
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
     * Deletes the show with the given id. As with the other write calls, success is
     * onSuccess(null), and the handler learns nothing beyond success or the error text.
     */
    public Request<JSONObject> deleteCloudShowById(String artical_id, final RequestCallBackHandler handler) {
        assert (handler == null) ? false : true;
        final CloudShowWebService webService = new CloudShowWebService();
        final Request<JSONObject> jsonObjectRequest = webService.deleteCloudShowById(artical_id);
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
     * Sends a praise request for the article. Unlike the other methods, it keeps the raw state
     * value so that three outcomes can be told apart.
     */
    public Request<JSONObject> praiseArticalById(String artical_id, final RequestCallBackHandler handler) {
        assert (handler == null) ? false : true;
        final CloudShowWebService webService = new CloudShowWebService();
        final Request<JSONObject> jsonObjectRequest = webService.praiseArticalById(artical_id);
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
                    // State is not collapsed here: 0 gives onError, 1 gives onSuccess(null) and 2
                    // gives onCancle(null). Any other value, for example 3, matches none of the
                    // branches, and the handler receives no callback for that reply.
                    webQueryResult.status = jsonResult.optInt("state");

                    if (webQueryResult.status == 0) {
                        handler.onError(jsonResult.optString("error"));
                    } else if (webQueryResult.status == 1) {
                        handler.onSuccess(null);
                    } else if (webQueryResult.status == 2) {
                        // State 2 carries no payload either; only the choice of callback
                        // distinguishes it from success.
                        handler.onCancle(null);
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
     * Loads one show's detail page. requestItemBean is handed to the web service unchanged.
     */
    public Request<JSONObject> getCloudShowDetailPageData(PullLoadMoreItemBean requestItemBean, final RequestCallBackHandler handler) {
        assert (handler == null) ? false : true;
        final CloudShowWebService webService = new CloudShowWebService();
        final Request<JSONObject> jsonObjectRequest = webService.getCloudShowDetailPageData(requestItemBean);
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
                        // Two parts of the reply are read: the show itself from the "data" object
                        // and its comments from the "comment_list" array. Either one is null when
                        // its key is missing and is passed to the parser as is.
                        JSONArray jsonArray = jsonResult.optJSONArray("comment_list");
                        JSONObject jsonObject = jsonResult.optJSONObject("data");

                        // Both parsed parts are packed into one CloudShowDetailPageItemBean, so
                        // the handler receives them together in a single onSuccess call.
                        CloudShowDetailPageItemBean pageInfoBean = new CloudShowDetailPageItemBean();
                        pageInfoBean.cloudShowFragmentItemBean = JsonParser.parseJsonObject2CloudShowFragmentItemBean(jsonObject, null, null, false);
                        pageInfoBean.cloudShowDetailCommentList = JsonParser.parseJsonArray2cloudShowDetailCommentItemBeanList(jsonArray);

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
     * Posts a comment on a show. The three strings are forwarded in the same order to the web
     * service, and the reply is reduced to onSuccess(null) or onError.
     */
    public Request<JSONObject> addComment4Artical(String str_show_id, String str_comment_service_id, String str_comment_content, final RequestCallBackHandler handler) {
        assert (handler == null) ? false : true;
        final CloudShowWebService webService = new CloudShowWebService();
        final Request<JSONObject> jsonObjectRequest = webService.addComment4Artical(str_show_id, str_comment_service_id, str_comment_content);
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
     * Removes a comment by id, with the same state handling as addComment4Artical.
     */
    public Request<JSONObject> deleteComment4Artical(String str_comment_id, final RequestCallBackHandler handler) {
        assert (handler == null) ? false : true;
        final CloudShowWebService webService = new CloudShowWebService();
        final Request<JSONObject> jsonObjectRequest = webService.deleteComment4Artical(str_comment_id);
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
     * Creates the instance on the first call and returns the stored one on every later call.
     */
    public static CloudShowModel get() {
        if (mSingleton == null) {
            mSingleton = new CloudShowModel();
        }
        return mSingleton;
    }
}
