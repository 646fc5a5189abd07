/*
 * Wraps login-related server calls so each one gives its caller a single callback. Each method
 * builds a request through a new LoginWebService, adds it to the shared queue from BaseWebService,
 * and turns the JSON reply into one call on the RequestCallBackHandler. A transport failure or an
 * unsuccessful response yields onError with a fixed message. A reply whose "state" is not 1 yields
 * onError with the server's "error" text, and state 1 yields onSuccess with a payload that differs
 * per call. Phone login, SMS login and password recovery also hand the returned "key" to
 * BaseWebService.login; instances come from get(), which reuses one shared object.
 */
package com.elsator.yunpaiyunxiu.model;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elsator.yunpaiyunxiu.bean.download.LoginActivityMsgValidateType;
import com.elsator.yunpaiyunxiu.bean.download.MineFragmentPersonalInfoItemBean;
import com.elsator.yunpaiyunxiu.bean.download.WebDataContentItemBean;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.common.webservice.LoginWebService;
import com.elsator.yunpaiyunxiu.common.webservice.base.WebQueryResult;
import com.elsator.yunpaiyunxiu.utils.CacheUtils;
import com.elsator.yunpaiyunxiu.utils.JsonParser;

import org.json.JSONObject;

public class LoginWebModel {

    /**
     * Holds the instance handed out by get(); it stays null until the first call to get().
     */
    protected static LoginWebModel mSingleton = null;

    public Request<JSONObject> getValidateCode(String mobileNumber, LoginActivityMsgValidateType type,
                                               final RequestCallBackHandler handler) {
        // An assert runs only when assertions are enabled, so a null handler is not rejected here
        // and would instead fail later inside a response callback.
        assert handler != null;
        LoginWebService webService = new LoginWebService();


        Request<JSONObject> jsonObjectRequest = webService.getValidateCode(mobileNumber, type);
        // Every method enqueues with what = 0, so the what value passed back to the listener does
        // not tell these calls apart.
        BaseWebService.getRequestQueue().add(0, jsonObjectRequest, new OnResponseListener<JSONObject>() {
            // Nothing is done when the request starts or finishes; only the success and failure
            // callbacks report to the handler.
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                // NoHttp can call onSucceed with a response whose isSucceed() is false, so both
                // paths must still end in a handler call.
                if (response.isSucceed()) {
                    JSONObject jsonResult = response.get();
                    WebQueryResult<String> webQueryResult = new WebQueryResult<>();
                    // optInt returns 0 when "is_new" is absent, so a reply without it still
                    // parses.
                    webQueryResult.is_new = jsonResult.optInt("is_new");
                    // Collapses the server state to 0 or 1: only state 1 counts as success, and
                    // any other value becomes 0, including a missing field (optInt gives 0). For
                    // example, state 2 becomes 0 and ends in onError, so the else-if below is
                    // reached exactly when status is 1.
                    webQueryResult.status = jsonResult.optInt("state") == 1 ? 1 : 0;
                    if (webQueryResult.status == 0) {
                        // optString gives an empty string when "error" is missing, so the handler
                        // can receive an empty message.
                        handler.onError(jsonResult.optString("error"));
                    } else if (webQueryResult.status == 1) {
                        // Passes the "data" field as text; if it holds a JSON object or array,
                        // optString returns its JSON string rather than a parsed value.
                        handler.onSuccess(jsonResult.optString("data"));
                    }
                } else {
                    // Reached when the response arrived but NoHttp did not mark it as succeeded;
                    // the caller gets the same fixed message as a network failure.
                    handler.onError("数据请求失败");
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                // Covers failures where no usable response was produced, such as connection
                // errors, reported with the same fixed text.
                handler.onError("数据请求失败");
            }

            @Override
            public void onFinish(int what) {

            }
        });

        // Returns the same request object that was queued, so the caller holds a reference to the
        // in-flight call.
        return jsonObjectRequest;
    }

    public Request<JSONObject> regist2ServerByPhone(String mobileNumber, String password,
                                                    String validateCode, final RequestCallBackHandler handler) {
        assert handler != null;
        LoginWebService webService = new LoginWebService();


        // Sends the phone number, password and SMS code to create an account; the reply is handled
        // exactly like the validation-code call.
        Request<JSONObject> jsonObjectRequest = webService.regist2ServerByPhone(mobileNumber, password, validateCode);
        BaseWebService.getRequestQueue().add(0, jsonObjectRequest, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                if (response.isSucceed()) {
                    JSONObject jsonResult = response.get();
                    WebQueryResult<String> webQueryResult = new WebQueryResult<>();
                    webQueryResult.is_new = jsonResult.optInt("is_new");
                    webQueryResult.status = jsonResult.optInt("state") == 1 ? 1 : 0;
                    if (webQueryResult.status == 0) {
                        handler.onError(jsonResult.optString("error"));
                    } else if (webQueryResult.status == 1) {
                        // On success the caller receives the raw "data" text, not a parsed bean.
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

    public Request<JSONObject> login2ServerByPhone(String phoneNumber, String password,
                                                   final RequestCallBackHandler handler) {
        assert handler != null;
        LoginWebService webService = new LoginWebService();


        Request<JSONObject> jsonObjectRequest = webService.login2ServerByPhone(phoneNumber, password);
        BaseWebService.getRequestQueue().add(0, jsonObjectRequest, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                if (response.isSucceed()) {
                    JSONObject jsonResult = response.get();
                    WebQueryResult<String> webQueryResult = new WebQueryResult<>();
                    webQueryResult.is_new = jsonResult.optInt("is_new");
                    webQueryResult.status = jsonResult.optInt("state") == 1 ? 1 : 0;
                    if (webQueryResult.status == 0) {
                        handler.onError(jsonResult.optString("error"));
                    } else if (webQueryResult.status == 1) {
                        // The session key is stored before onSuccess runs, so code in the success
                        // callback already sees the logged-in state.
                        BaseWebService.login(jsonResult.optString("key"));
                        // Chat credentials from the reply are cached under fixed key names; any
                        // reader of the cache must use these same names.
                        CacheUtils.putString("easeui_user_name", jsonResult.optString("easemob"));
                        CacheUtils.putString("easeui_pass_word", jsonResult.optString("easemobpsd"));
                        // The handler gets a constant marker string instead of reply data, so
                        // callers branch on this value.
                        handler.onSuccess("login_success");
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

    public Request<JSONObject> getMemberInfo(final RequestCallBackHandler handler) {
        assert handler != null;
        LoginWebService webService = new LoginWebService();


        Request<JSONObject> jsonObjectRequest = webService.getMemberInfo();
        BaseWebService.getRequestQueue().add(0, jsonObjectRequest, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                if (response.isSucceed()) {
                    JSONObject jsonResult = response.get();
                    WebQueryResult<String> webQueryResult = new WebQueryResult<>();
                    webQueryResult.is_new = jsonResult.optInt("is_new");
                    webQueryResult.status = jsonResult.optInt("state") == 1 ? 1 : 0;
                    if (webQueryResult.status == 0) {
                        handler.onError(jsonResult.optString("error"));
                    } else if (webQueryResult.status == 1) {
                        // Unlike the other calls, the whole reply object is handed to the parser,
                        // not its "data" field.
                        MineFragmentPersonalInfoItemBean itemBean = JsonParser.parseJsonObject2PersonalInfoBean(jsonResult);
                        // The success payload here is a MineFragmentPersonalInfoItemBean, so the
                        // handler must accept that type.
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

    public Request<JSONObject> findBackPasswordByPhone(String phoneNumber, String password,
                                                       String validateCode, final RequestCallBackHandler handler) {
        assert handler != null;
        LoginWebService webService = new LoginWebService();


        // Sends the phone number, new password and SMS code to reset the password.
        Request<JSONObject> jsonObjectRequest = webService.findBackPasswordByPhone(phoneNumber, password, validateCode);
        BaseWebService.getRequestQueue().add(0, jsonObjectRequest, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                if (response.isSucceed()) {
                    JSONObject jsonResult = response.get();
                    WebQueryResult<String> webQueryResult = new WebQueryResult<>();
                    webQueryResult.is_new = jsonResult.optInt("is_new");
                    webQueryResult.status = jsonResult.optInt("state") == 1 ? 1 : 0;
                    if (webQueryResult.status == 0) {
                        handler.onError(jsonResult.optString("error"));
                    } else if (webQueryResult.status == 1) {
                        // A successful password reset also logs the user in with the returned key,
                        // before the success marker is sent.
                        BaseWebService.login(jsonResult.optString("key"));
                        handler.onSuccess("findback_pwd_success");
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

    public Request<JSONObject> login2ServerByMsg(String phoneNumber, String validateCode,
                                                   final RequestCallBackHandler handler) {
        assert handler != null;
        LoginWebService webService = new LoginWebService();


        // Logs in with a phone number and SMS code instead of a password.
        Request<JSONObject> jsonObjectRequest = webService.login2ServerByMsg(phoneNumber, validateCode);
        BaseWebService.getRequestQueue().add(0, jsonObjectRequest, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                if (response.isSucceed()) {
                    JSONObject jsonResult = response.get();
                    WebQueryResult<String> webQueryResult = new WebQueryResult<>();
                    webQueryResult.is_new = jsonResult.optInt("is_new");
                    webQueryResult.status = jsonResult.optInt("state") == 1 ? 1 : 0;
                    if (webQueryResult.status == 0) {
                        handler.onError(jsonResult.optString("error"));
                    } else if (webQueryResult.status == 1) {
                        // Stores the session key as phone login does, but does not cache the chat
                        // credentials.
                        BaseWebService.login(jsonResult.optString("key"));
                        handler.onSuccess("login_success");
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

    public Request<JSONObject> getWebArticalContentById(int articalNumber,
                                                        final RequestCallBackHandler handler) {
        assert handler != null;
        LoginWebService webService = new LoginWebService();


        // Fetches one article by its number; the result is parsed into a WebDataContentItemBean.
        Request<JSONObject> jsonObjectRequest = webService.getWebArticalContentById(articalNumber);
        BaseWebService.getRequestQueue().add(0, jsonObjectRequest, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                if (response.isSucceed()) {
                    JSONObject jsonResult = response.get();
                    WebQueryResult<String> webQueryResult = new WebQueryResult<>();
                    webQueryResult.is_new = jsonResult.optInt("is_new");
                    webQueryResult.status = jsonResult.optInt("state") == 1 ? 1 : 0;
                    if (webQueryResult.status == 0) {
                        handler.onError(jsonResult.optString("error"));
                    } else if (webQueryResult.status == 1) {
                        // optJSONObject returns null when "data" is missing or not an object, and
                        // that null is passed straight on to the parser.
                        JSONObject jsonObject = jsonResult.optJSONObject("data");
                        WebDataContentItemBean itemBean = JsonParser.parseJsonObject2WebDataContentItemBean(jsonObject);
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
     * Creates the shared instance on the first call and returns the same one afterwards; the null
     * check and assignment are not synchronized.
     */
    public static LoginWebModel get() {
        if (mSingleton == null) {
            mSingleton = new LoginWebModel();
        }
        return mSingleton;
    }

}
