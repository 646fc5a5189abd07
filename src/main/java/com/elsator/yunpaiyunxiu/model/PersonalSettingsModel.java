/*
 * Sends profile updates through PersonalSettingsWebService and reports the JSON reply to a
 * RequestCallBackHandler; the update is either a new head icon file or a personal-info bean. Both
 * methods queue their request on BaseWebService's shared queue with what id 0 and return it at
 * once. The listener maps "state" 1 to onSuccess, and sends any other state, an unsuccessful
 * response, or onFailed to onError. Callers reach both methods through the lazily created instance
 * from get().
 */
package com.elsator.yunpaiyunxiu.model;

import android.text.TextUtils;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.PersonalSettingsActivity;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.common.webservice.PersonalSettingsWebService;
import com.elsator.yunpaiyunxiu.common.webservice.base.WebQueryResult;

import java.io.File;

import org.json.JSONObject;

public class PersonalSettingsModel {
    //更换头像
    public Request<JSONObject> upLoadheadIcon(File f_icon, RequestCallBackHandler handler) {
        assert (handler != null);
        PersonalSettingsWebService webService = new PersonalSettingsWebService();
        // The web service wraps the icon file into an upload request. This method only queues the
        // request and interprets the reply.
        Request<JSONObject> request = webService.upLoadheadIcon(f_icon);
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
                    // For example, state 1 gives status 1, while state 0, any other number or a
                    // missing field gives 0 and routes to onError.
                    result.status = (jsonResult.optInt("state") == 1) ? 1 : 0;
                    if (result.status == 0)//返回错误信息
                    {
                        handler.onError(jsonResult.optString("error"));
                    } else if (result.status == 1) {
                        // On success the reply may carry its message in "data" or in "error".
                        // "data" wins when both are filled: data "ok" with error "x" yields "ok".
                        // A filled "error" is still delivered through onSuccess, not onError.
                        String data = jsonResult.optString("data");
                        String error = jsonResult.optString("error");
                        // TextUtils.isEmpty treats null and an empty string alike. When both
                        // fields are empty, this reply produces no handler call at all.
                        if (!TextUtils.isEmpty(data)) {
                            handler.onSuccess(data);
                        } else if (!TextUtils.isEmpty(error)) {
                            handler.onSuccess(error);
                        }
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
        // Returned before any reply so the caller keeps a handle to the queued upload.
        return request;
    }

    //更新个人信息
    public Request<JSONObject> upLoadPersonalInfo(PersonalSettingsActivity.UpdatePersonalInfoItemBean itemBean, RequestCallBackHandler handler) {
        assert (handler != null);
        PersonalSettingsWebService webService = new PersonalSettingsWebService();
        // The whole item bean goes to the web service, which builds the update request. Success
        // yields the reply's "data" as a string.
        Request<JSONObject> request = webService.upLoadPersonalInfo(itemBean);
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
                        handler.onSuccess(jsonResult.optString("data"));
                    }
                } else {
                    // Same fixed text as onFailed, so the handler sees no difference between the
                    // two failure paths.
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
    protected static PersonalSettingsModel mSingleton = null;
    /**
     * Lazily creates one shared instance on the first call; later calls return the same object.
     */
    public static PersonalSettingsModel get() {
        if (mSingleton == null) {
            mSingleton = new PersonalSettingsModel();
        }
        return mSingleton;
    }
}
