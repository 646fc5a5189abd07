/*
 * Fetches video detail records from the server and turns the JSON reply into beans handed to a
 * RequestCallBackHandler. Each public method builds a request through VideoDetailWebService, adds
 * it to the shared queue from BaseWebService, and returns that request at once, while the result
 * arrives later through the listener. A reply counts as success only when its "state" field is 1,
 * and then its "data" object is parsed and passed to onSuccess. Every other outcome reaches
 * onError with a message string. get() hands out one lazily created shared instance.
 */
package com.elsator.yunpaiyunxiu.model;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elsator.yunpaiyunxiu.bean.download.MainFragmentDetailItemBean;
import com.elsator.yunpaiyunxiu.bean.download.WorksAppreciationVideoDetailInfoBean;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.common.webservice.VideoDetailWebService;
import com.elsator.yunpaiyunxiu.common.webservice.base.WebQueryResult;
import com.elsator.yunpaiyunxiu.utils.ConstantValues;
import com.elsator.yunpaiyunxiu.utils.JsonParser;

import org.json.JSONObject;

public class VideoDetailModel {
    /**
     * Holds the instance that get() creates on its first call; null until then.
     */
    protected static VideoDetailModel mSingleton = null;

    public VideoDetailModel() {

    }

    /**
     * Asynchronous: returns the queued request right away, and later the handler receives either a
     * MainFragmentDetailItemBean through onSuccess or a message string through onError.
     */
    public Request<JSONObject> getVideoInfoById(int sample_id, final RequestCallBackHandler handler) {
        // Checked only when Java assertions are enabled.
        assert (handler != null);
        VideoDetailWebService videoDetailWebService = new VideoDetailWebService();
        Request<JSONObject> jsonObjectRequest = videoDetailWebService.getVideoInfoById(sample_id);
        // The what value 0 is handed back to each listener callback, and none of them reads it.
        BaseWebService.getRequestQueue().add(0, jsonObjectRequest, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                // When a reply arrives but isSucceed() is false, the else branch sends the same
                // fixed failure text as onFailed, so the handler cannot tell the two cases apart
                // by message.
                if (response.isSucceed()) {
                    JSONObject jsonObject = response.get();
                    WebQueryResult<String> status = new WebQueryResult<String>();
                    status.is_new = jsonObject.optInt("is_new");
                    // Any state other than exactly 1 maps to 0, including a missing field, which
                    // optInt reads as 0; for example state 2 gives status 0 and takes the error
                    // branch.
                    status.status = (jsonObject.optInt("state") == 1) ? 1 : 0;
                    if (status.status == 0) {
                        // Passes the server's own error text from the reply on to the handler.
                        handler.onError(jsonObject.optString("error"));
                    } else if (status.status == 1) {
                        // optJSONObject returns null when "data" is missing or is not an object,
                        // and that value goes to the parser as is.
                        JSONObject data = jsonObject.optJSONObject("data");
                        MainFragmentDetailItemBean mainFragmentDetailItemBean = JsonParser.parseJsonObject2MainFragmentDetailItemBean
                                (data);
                        handler.onSuccess(mainFragmentDetailItemBean);
                    }
                } else {
                    // 请求失败
                    handler.onError(ConstantValues.WebQueryResultFail);
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                handler.onError(ConstantValues.WebQueryResultFail);
            }

            @Override
            public void onFinish(int what) {
            }
        });
        return jsonObjectRequest;
    }

    public Request<JSONObject> getWorksAppreciationVideoInfoById(int video_id, final RequestCallBackHandler handler) {
        assert (handler != null);
        VideoDetailWebService videoDetailWebService = new VideoDetailWebService();
        Request<JSONObject> jsonObjectRequest = videoDetailWebService.getWorksAppreciationVideoInfoById(video_id);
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
                        JSONObject data = jsonObject.optJSONObject("data");
                        WorksAppreciationVideoDetailInfoBean worksAppreciationVideoDetailInfoBean = JsonParser.parseJsonObject2WorksAppreciationVideoDetailInfoBean(data);
                        handler.onSuccess(worksAppreciationVideoDetailInfoBean);
                    }
                } else {
                    // 请求失败
                    handler.onError(ConstantValues.WebQueryResultFail);
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                handler.onError(ConstantValues.WebQueryResultFail);
            }

            @Override
            public void onFinish(int what) {
            }
        });
        return jsonObjectRequest;
    }

    /**
     * Creates the shared instance on the first call and returns that same object on later calls;
     * the public constructor still allows separate instances.
     */
    public static VideoDetailModel get() {
        if (mSingleton == null) {
            mSingleton = new VideoDetailModel();
        }
        return mSingleton;
    }
}
