/*
 * Builds the POST requests for one-to-one chat: the friend list, a chat partner's base info,
 * sending a message and paging through history. Paths come from UriUtils constants, and every
 * request carries the login key.
 */
package com.elsator.yunpaiyunxiu.common.webservice;

import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.bean.download.PullLoadMoreItemBean;
import com.elsator.yunpaiyunxiu.utils.UriUtils;

import org.json.JSONObject;

public class EaseUiChatWebService extends BaseWebService {

    public Request<JSONObject> getMineChatFriendListData(){
        return createJSONObjectPOSTRequest(true, UriUtils.Minefragment_EaseUiChatModule_getMineChatFriendListData);
    }

    public Request<JSONObject> getSingleChatBaseInfoByMemberId(int to_member){
        return createJSONObjectPOSTRequest(true, UriUtils.Minefragment_EaseUiChatModule_getSingleChatBaseInfo,
                "to_member", String.valueOf(to_member));
    }

    /**
     * getnumber is sent next to the message body, in text form as given.
     */
    public Request<JSONObject> sendTalkMessage2Server(int to_member, String bodies_msg, int getnumber){
        return createJSONObjectPOSTRequest(true, UriUtils.Minefragment_EaseUiChatModule_sendTalkMessage2Server,
                "to_member", String.valueOf(to_member),
                "bodies_msg", bodies_msg,
                "getnumber", String.valueOf(getnumber));
    }

    public Request<JSONObject> getHistoryTalkMessage(PullLoadMoreItemBean requestItemBean){
        // The chat partner id is read from the bean's i_service_id field; startnum and getnumber
        // come from its paging fields.
        return createJSONObjectPOSTRequest(true, UriUtils.Minefragment_EaseUiChatModule_getHistoryTalkMessage,
                "to_member", String.valueOf(requestItemBean.i_service_id),
                "startnum",String.valueOf(requestItemBean.i_start_num),
                "getnumber",String.valueOf(requestItemBean.i_get_num));
    }
}
