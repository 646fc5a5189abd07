/*
 * Fetches detail data for a picture, either a sample picture or a works-appreciation picture, and
 * hands a parsed bean to a RequestCallBackHandler. Each method builds its request with a fresh web
 * service object, queues it on BaseWebService's shared queue with what id 0, and returns it before
 * any reply arrives. In the listener, a "state" of 1 sends the reply's "data" object through the
 * matching JsonParser method to onSuccess. Any other state, a response not reporting success, or
 * onFailed goes to onError. get() lazily creates the one instance that callers share.
 */
package com.elsator.yunpaiyunxiu.model;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elsator.yunpaiyunxiu.bean.download.MainFragmentDetailItemBean;
import com.elsator.yunpaiyunxiu.bean.download.WorksAppreciationPictureDetailInfoBean;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.common.webservice.PictureDetailWebService;
import com.elsator.yunpaiyunxiu.common.webservice.VideoDetailWebService;
import com.elsator.yunpaiyunxiu.common.webservice.base.WebQueryResult;
import com.elsator.yunpaiyunxiu.utils.JsonParser;

import org.json.JSONObject;

public class PictureDetailModel {

    /**
     * PictureDetailWebService builds the request for sample_id. Success yields a
     * MainFragmentDetailItemBean parsed from the reply's "data" object.
     */
    public Request<JSONObject> getPictureInfoById(int sample_id, RequestCallBackHandler handler) {
        assert (handler != null);
        PictureDetailWebService videoDetailWebService = new PictureDetailWebService();
        Request<JSONObject> request = videoDetailWebService.getPictureInfoById(sample_id);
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
                    // For example, state 1 gives status 1 and takes the parse branch, while state
                    // 0, 2 or a missing field gives 0 and reports the server's "error" text.
                    result.status = (jsonResult.optInt("state")==1)?1 : 0;
                    if(result.status == 0)//返回错误信息
                    {
                        handler.onError(jsonResult.optString("error"));
                    }
                    else if (result.status == 1) {
                        // optJSONObject gives null when "data" is missing or is not an object, and
                        // that value reaches the parser unchanged.
                        JSONObject jsonObject = jsonResult.optJSONObject("data");
                        MainFragmentDetailItemBean infoBean = JsonParser.parseJsonObject2MainFragmentDetailItemBean(jsonObject);
                        handler.onSuccess(infoBean);
                    }
                } else {
                    // Same fixed text as onFailed.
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
        // Returned before any reply so the caller holds the pending request.
        return request;
    }

    /**
     * Unlike getPictureInfoById, the request here is built by VideoDetailWebService from
     * picture_id. Success yields a WorksAppreciationPictureDetailInfoBean parsed from "data".
     */
    public Request<JSONObject> getWorksAppreciationPictureInfoById(int picture_id, RequestCallBackHandler handler) {
        assert (handler != null);
        VideoDetailWebService videoDetailWebService = new VideoDetailWebService();
        Request<JSONObject> request = videoDetailWebService.getWorksAppreciationPictureInfoById(picture_id);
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
                    // Same state collapse as above: only state 1 reaches the parse branch.
                    result.status = (jsonResult.optInt("state")==1)?1 : 0;
                    if(result.status == 0)//返回错误信息
                    {
                        handler.onError(jsonResult.optString("error"));
                    }
                    else if (result.status == 1) {
                        JSONObject jsonObject = jsonResult.optJSONObject("data");
                        WorksAppreciationPictureDetailInfoBean infoBean = JsonParser.parseJsonObject2WorksAppreciationPictureDetailInfoBean(jsonObject);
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

    //////////////////////////////////////////////////////////////////////
    //////////////////////////////单例设置////////////////////////////////
    //////////////////////////////////////////////////////////////////////
    protected static PictureDetailModel mSingleton = null;
    /**
     * Creates the shared instance on the first call and reuses it afterwards.
     */
    public static PictureDetailModel get() {
        if (mSingleton == null) {
            mSingleton = new PictureDetailModel();
        }
        return mSingleton;
    }
}
