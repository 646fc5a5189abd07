/*
 * Builds the POST request that fetches one picture sample's details, sending the int id as the
 * form field sample_id.
 */
package com.elsator.yunpaiyunxiu.common.webservice;

import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.utils.UriUtils;

import org.json.JSONObject;

/**
 * 首页图片样片详情网络请求接口
 */
public class PictureDetailWebService extends BaseWebService {
    /**
     * 根据样片id获取图片详情
     */
    public Request<JSONObject> getPictureInfoById(int sample_id) {
        return createJSONObjectPOSTRequest(false, UriUtils.MainFragment_ImageDetailUri,
                //样片id
                "sample_id", String.valueOf(sample_id));
    }
}
