/*
 * Builds the login-bound POST requests for the commission pages: base data, rankings, the
 * promotion page and the team report, all using UriUtils paths.
 */
package com.elsator.yunpaiyunxiu.common.webservice;

import android.text.TextUtils;

import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.utils.UriUtils;

import org.json.JSONObject;

public class GetCommisionWebService extends BaseWebService {
    public Request<JSONObject> getCommisionBaseData() {
        return createJSONObjectPOSTRequest(true, UriUtils.Minefragment_GetCommision_getCommisionBaseData);
    }

    public Request<JSONObject> getRankingListData(int rankType) {
        // rank_type is sent as the given integer in text form.
        return createJSONObjectPOSTRequest(true, UriUtils.Minefragment_GetCommision_getRankingListData,
                "rank_type", String.valueOf(rankType));
    }

    public Request<JSONObject> getPromotionMakeMoneyPageData() {
        return createJSONObjectPOSTRequest(true, UriUtils.Minefragment_GetCommision_getPromotionMakeMoneyData);
    }

    public Request<JSONObject> getCommisionTeamReportPageData(String str_selectDate) {
        // A null or empty date is sent as "0"; any other value is sent unchanged.
        str_selectDate = TextUtils.isEmpty(str_selectDate) ? "0" : str_selectDate;
        return createJSONObjectPOSTRequest(true, UriUtils.Minefragment_GetCommision_getCommisionTeamReportPageData,
                "reg_date", str_selectDate);
    }

}
