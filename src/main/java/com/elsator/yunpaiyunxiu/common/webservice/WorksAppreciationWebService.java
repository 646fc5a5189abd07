/*
 * Builds the two POST requests of the works-appreciation screens: the first page, with a
 * per-category item count, and further pages, whose paging values come from a
 * PullLoadMoreItemBean. Both send the project's service_id.
 */
package com.elsator.yunpaiyunxiu.common.webservice;

import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.bean.download.PullLoadMoreItemBean;
import com.elsator.yunpaiyunxiu.utils.UriUtils;

import org.json.JSONObject;

/**
 * 作品欣赏网络请求接口
 */
public class WorksAppreciationWebService extends BaseWebService {
    /**
     * 获取作品欣赏首页数据
     */
    public Request<JSONObject> getWorksAppreciationPageData(String str_Service_id, int get_num) {
        return createJSONObjectPOSTRequest(false, UriUtils.worksAppreciation_pageBaseData,
                //一级项目id
                "service_id", str_Service_id,
                //每类作品获取的条目
                "get_num", String.valueOf(get_num));
    }

    /**
     * 获取作品欣赏更多页数据
     */
    public Request<JSONObject> getWorksAppreciationMoreData(PullLoadMoreItemBean requestItemBean) {
        // Each bean field is sent as decimal text; for example, start_num 20 with get_num 10 asks
        // for ten items starting at position 20.
        return createJSONObjectPOSTRequest(false, UriUtils.worksAppreciation_getMoreData,
                //一级项目id
                "service_id", String.valueOf(requestItemBean.i_service_id),
                //请求开始的位置
                "start_num", String.valueOf(requestItemBean.i_start_num),
                //获取数据条目
                "get_num", String.valueOf(requestItemBean.i_get_num));
    }
}
