/*
 * Builds two POST requests for a service provider's showcase: the works and services of one
 * member, keyed by member_id, and the detail of one work, keyed by article_id. Both ids are sent
 * exactly as passed in.
 */
package com.elsator.yunpaiyunxiu.common.webservice;

import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.utils.UriUtils;

import org.json.JSONObject;

/**
 * 服务方作品（商品橱窗）网络请求接口
 */
public class ServingOpusWorksWebService extends BaseWebService {
    /**
     * 根据会员id获取服务方的作品及服务信息
     */
    public Request<JSONObject> getMineOrderDetailServiceWorksByMemberId(String str_member_id) {
        return createJSONObjectPOSTRequest(false, UriUtils.Minefragment_mineOrderDetail_ServiceWorks,
                //服务方会员id
                "member_id", str_member_id);
    }

    /**
     * 根据作品id获取作品详情
     */
    public Request<JSONObject> getServiceWorkArticalDetailByArticalId(String str_article_id) {
        return createJSONObjectPOSTRequest(false, UriUtils.ServiceWorks_getArticalDetail,
                //作品id
                "article_id", str_article_id);
    }
}
