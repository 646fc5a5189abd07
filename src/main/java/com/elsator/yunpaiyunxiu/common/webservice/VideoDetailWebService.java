/*
 * Builds three POST requests through the shared BaseWebService builder: home-page video sample
 * details by sample_id, and the video or picture details of a work for the works-appreciation
 * screens. Each int id is sent as its decimal text, so 42 goes out as "42".
 */
package com.elsator.yunpaiyunxiu.common.webservice;

import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.utils.UriUtils;

import org.json.JSONObject;

/**
 * 视频样片详情及作品欣赏详情网络请求接口
 */
public class VideoDetailWebService extends BaseWebService {
    /**
     * 根据样片id获取首页视频详情
     */
    public Request<JSONObject> getVideoInfoById(int sample_id) {
        return createJSONObjectPOSTRequest(false, UriUtils.MainFragment_videoDetailUri,
                //样片id
                "sample_id", String.valueOf(sample_id));
    }

    /**
     * 根据作品id获取作品欣赏视频详情
     */
    public Request<JSONObject> getWorksAppreciationVideoInfoById(int video_id) {
        // Although the parameter is named video_id, it is sent under article_id, the same field
        // that the picture request below uses.
        return createJSONObjectPOSTRequest(false, UriUtils.worksAppreciation_videoDetailUri,
                //作品id
                "article_id", String.valueOf(video_id));
    }

    /**
     * 根据作品id获取作品欣赏图片详情
     */
    public Request<JSONObject> getWorksAppreciationPictureInfoById(int picture_id) {
        return createJSONObjectPOSTRequest(false, UriUtils.worksAppreciation_pictureDetailUri,
                //作品id
                "article_id", String.valueOf(picture_id));
    }
}
