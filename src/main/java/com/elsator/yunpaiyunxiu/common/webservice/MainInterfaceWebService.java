/*
 * Builds the requests behind the home, match-order, need, cloud-show and version-check screens.
 * Each one goes through the inherited createJSONObjectPOSTRequest with a path and alternating key
 * and value strings. No state is held; the paging methods copy their fields from a bean the caller
 * fills in. The two list methods pass the result of checkLogin() as the first argument, and the
 * rest pass false.
 */
package com.elsator.yunpaiyunxiu.common.webservice;

import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.bean.download.OrderFragmentRequestItemBean;
import com.elsator.yunpaiyunxiu.bean.download.PullLoadMoreItemBean;

import org.json.JSONObject;

/**
 * 获取首页数据服务端数据请求接口
 */
public class MainInterfaceWebService extends BaseWebService {
    /**
     * 获取首页数据请求
     */
    public Request<JSONObject> getMainFragmentData() {
        // special_id is fixed here, so callers cannot change it.
        return createJSONObjectPOSTRequest(false, "/android/index/index.html",
                //业务范围
                "special_id", "3");
    }

    /**
     * 获取赛事页面订单信息
     */
    public Request<JSONObject> getOrderFragmentData(OrderFragmentRequestItemBean itemBean) {
        // The first flag comes from checkLogin() at call time rather than from a constant, so two
        // calls can build differently flagged requests. A null itemBean throws
        // NullPointerException once its fields are read.
        boolean needLogin = checkLogin();
        // Every bean field is turned into a string with String.valueOf. For example, i_start_num
        // 20 and i_get_num 10 go out as "20" and "10".
        return createJSONObjectPOSTRequest(needLogin, "/android/compete_orders/index.html",
                //每次请求数据条目
                "get_num", String.valueOf(itemBean.i_get_num),
                //开始请求的位置
                "start_num", String.valueOf(itemBean.i_start_num),
                //排序类型
                "orderstr", String.valueOf(itemBean.i_orderstr),
                //一级项目id
                "service_id", String.valueOf(itemBean.i_service_id),
                //二级项目id
                "serving_profession_id", String.valueOf(itemBean.i_serving_profession_id));
    }

    /**
     * 获取所有需求页中TabLayout标签内容
     */
    public Request<JSONObject> getNeedFragmentData(int service_id) {
        return createJSONObjectPOSTRequest(false, "/android/generate_orders/serviceclass.html",
                //服务类型id
                "service_type_id", String.valueOf(service_id));
    }

    /**
     * 获取需求菜单项具体信息
     */
    public Request<JSONObject> getNeedFragmentDetailInfoData(int package_id, String areainfo) {
        // package_id is sent under the key package_video_id, and areainfo under city_id, passed
        // through as given.
        return createJSONObjectPOSTRequest(false, "/android/video_list/getPackageVideoId.html",
                //套餐类型id
                "package_video_id", String.valueOf(package_id),
                //地区信息
                "city_id", areainfo);
    }

    /**
     * 向服务端，请求上传文件Token
     */
    public Request<JSONObject> getUpLoadFileToken() {
        return createJSONObjectPOSTRequest(false, "/android/Qiniuyun/upToken");
    }

    /**
     * 获取云秀类型下拉框信息
     */
    public Request<JSONObject> getCloudShowFragmentTopTitle() {
        return createJSONObjectPOSTRequest(false, "/android/cloud_show/showType.html");
    }

    /**
     * 获取云秀列表
     */
    public Request<JSONObject> getCloudShowFragmentArticalListData(PullLoadMoreItemBean requestItemBean) {
        boolean needLogin = checkLogin();
        // The bean's i_service_id field is reused here as show_type_id.
        return createJSONObjectPOSTRequest(needLogin, "/android/cloud_show/index.html",
                //获取数据条目
                "get_num", String.valueOf(requestItemBean.i_get_num),
                //请求开始的位置
                "start_num", String.valueOf(requestItemBean.i_start_num),
                //云秀内容类型ID
                "show_type_id", String.valueOf(requestItemBean.i_service_id));
    }

    /**
     * 检查版本更新
     */
    public Request<JSONObject> checkUpdateVersion() {
        return createJSONObjectPOSTRequest(false, "/android/index/getversion.html");
    }
}
