/*
 * Builds, without sending, the POST requests for the cloud-show feature: type data, another
 * member's info, the home and detail lists, adding and deleting shows, liking, and adding or
 * deleting comments. Every method passes a fixed path and name/value pairs to
 * createJSONObjectPOSTRequest, so the caller still has to queue each result.
 */
package com.elsator.yunpaiyunxiu.common.webservice;

import android.text.TextUtils;

import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.bean.download.PullLoadMoreItemBean;
import com.elsator.yunpaiyunxiu.bean.submit.CloudShowPersonalRequestItemBean;

import org.json.JSONObject;

public class CloudShowWebService extends BaseWebService {

    public Request<JSONObject> getCloudShowBaseData(){
        // Needs login; the key is the only parameter sent.
        return createJSONObjectPOSTRequest(true, "/android/cloud_show/cloudUploadType.html");
    }

    public Request<JSONObject> getOtherMemberCloudShowBaseData(String str_member_id){
        // Sends no key, so it works without login.
        return createJSONObjectPOSTRequest(false, "/android/cloud_show/membergetinfo.html","member_id",str_member_id);
    }

    public Request<JSONObject> getCloudShowHomePageDataList(CloudShowPersonalRequestItemBean requestItemBean){
        // The key is sent only when one is held, so logged-out users can still list shows.
        boolean flag = checkLogin();
        // A null or empty member id is sent as an empty string rather than left out.
        return createJSONObjectPOSTRequest(flag, "/android/cloud_show/homePage.html",
                "status",String.valueOf(requestItemBean.i_status),
                "start_num",String.valueOf(requestItemBean.i_start_num),
                "get_num",String.valueOf(requestItemBean.i_get_num),
                "ismyshow",String.valueOf(requestItemBean.i_ismyshow),
                "member_id",TextUtils.isEmpty(requestItemBean.str_member_id) ? "" : requestItemBean.str_member_id);
    }

    public Request<JSONObject> getCloudShowDetailPageData(PullLoadMoreItemBean requestItemBean){
        boolean flag = checkLogin();
        // The show id is read from the bean's i_service_id field.
        return createJSONObjectPOSTRequest(flag,"/android/cloud_show/showdetail.html",
                "show_id",String.valueOf(requestItemBean.i_service_id),
                "start_num",String.valueOf(requestItemBean.i_start_num),
                "get_num",String.valueOf(requestItemBean.i_get_num));
    }

    public Request<JSONObject> addCloudShowForMe(int show_type_id, String declaration, String show_pictures){
        // A null declaration is sent as an empty string; show_pictures is passed on as given.
        declaration = TextUtils.isEmpty(declaration) ? "" : declaration;
        return createJSONObjectPOSTRequest(true,"/android/cloud_show/addshow.html",
                "show_type_id",String.valueOf(show_type_id),
                "show_declaration",declaration,
                "show_picture",show_pictures);
    }

    public Request<JSONObject> deleteCloudShowById(String artical_id){
        return  createJSONObjectPOSTRequest(true,"/android/cloud_show/deleteshow.html",
                "show_id",artical_id);
    }

    public Request<JSONObject> praiseArticalById(String artical_id){
        return  createJSONObjectPOSTRequest(true,"/android/cloud_show/addLikes.html",
                "show_id",artical_id);
    }

    public Request<JSONObject> addComment4Artical(String str_artical_id,String str_comment_service_id,String str_comment_content){
        // A null or empty comment service id is sent as an empty string.
        return  createJSONObjectPOSTRequest(true,"/android/cloud_show/addcomment.html",
                "show_id",str_artical_id,
                "comment_content",str_comment_content,
                "comment_service_id",TextUtils.isEmpty(str_comment_service_id) ? "" : str_comment_service_id);
    }

    public Request<JSONObject> deleteComment4Artical(String str_comment_id){
        return  createJSONObjectPOSTRequest(true,"/android/cloud_show/deletecomment.html",
                "comment_id",str_comment_id);
    }
}
