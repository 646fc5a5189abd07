/*
 * Builds the requests for the need screens: package lookups by service and area, submission of two
 * kinds of menu order, and payment-receipt and cancel calls by order id. The two lookups pass
 * false as the first argument of the inherited createJSONObjectPOSTRequest, while the submit,
 * receipt and cancel calls pass true. Each submit method copies every field of a caller-filled
 * bean into the form and adds client "android".
 */
package com.elsator.yunpaiyunxiu.common.webservice;

import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.bean.submit.NeedFragmentProductOrderRequestInfoBean;
import com.elsator.yunpaiyunxiu.bean.submit.NeedFragmentTimeOrderRequestInfoBean;

import org.json.JSONObject;

/**
 * 需求页面的网络请求接口
 */
public class NeedWebService extends BaseWebService {
    /**
     * 获取需求页某一项的内容
     */
    public Request<JSONObject> getMenuInfoById(int id, String areainfo) {
        // areainfo is sent under the key areainfo. MainInterfaceWebService, by contrast, sends its
        // area text under city_id.
        return createJSONObjectPOSTRequest(false, "/android/generate_orders/packageSelect.html",
                //一级项目id
                "service_id", String.valueOf(id),
                //地区信息
                "areainfo", areainfo);
    }

    /**
     * 获取需求页某一项的详细内容
     */
    public Request<JSONObject> getMenuDetailInfoById(int service_id, int package_video_id, String areainfo) {
        // Both ids are turned into strings with String.valueOf. For example, service_id 3 and
        // package_video_id 15 go out as "3" and "15".
        return createJSONObjectPOSTRequest(false, "/android/generate_orders/packageDocumentalCommodity.html",
                //一级项目id
                "service_id", String.valueOf(service_id),
                //套餐id
                "package_video_id", String.valueOf(package_video_id),
                //地区信息
                "areainfo", areainfo);
    }

    /**
     * 向服务端提交一个时间间隔的菜单式工单
     */
    public Request<JSONObject> submitTimeMenuOrder(NeedFragmentTimeOrderRequestInfoBean itemBean) {
        // The int fields go through String.valueOf, and the string fields are passed as they are,
        // so contact, phone, remark and area reach the call unchecked.
        return createJSONObjectPOSTRequest(true, "/android/generate_orders/generateDocumental.html",
                "service_id", String.valueOf(itemBean.i_service_id),
                "package_video_id", String.valueOf(itemBean.i_package_video_id),
                "order_contacts", itemBean.str_order_contacts,
                "order_phone", itemBean.str_order_phone,
                "order_remark", itemBean.str_order_remark,
                "areainfo", itemBean.str_areainfo,
                "client", "android"
        );
    }

    /**
     * 向服务端提交一个菜单式工单
     */
    public Request<JSONObject> submitProductMenuOrder(NeedFragmentProductOrderRequestInfoBean itemBean) {
        // Sends the same fields as submitTimeMenuOrder plus package_days and service_commodity_id,
        // to a different path.
        return createJSONObjectPOSTRequest(true, "/android/generate_orders/generateDocumentalCommodity.html",
                "service_id", String.valueOf(itemBean.i_service_id),
                "package_days", String.valueOf(itemBean.i_package_days),
                "service_commodity_id", String.valueOf(itemBean.i_service_commodity_id),
                "package_video_id", String.valueOf(itemBean.i_package_video_id),
                "order_contacts", itemBean.str_order_contacts,
                "order_phone", itemBean.str_order_phone,
                "order_remark", itemBean.str_order_remark,
                "areainfo", itemBean.str_areainfo,
                "client", "android"
        );
    }

    /**
     * 获取订单支付回执
     */
    public Request<JSONObject> getOrderReturnReceipt(String order_id_demand) {
        return createJSONObjectPOSTRequest(true, "/android/order_demand/documentalPayShow.html",
                //订单id
                "order_id_demand", order_id_demand);
    }

    /**
     * 通过订单id取消订单
     */
    public Request<JSONObject> cancleOrderById(String order_id_demand) {
        // Takes the same order_id_demand string as getOrderReturnReceipt.
        return createJSONObjectPOSTRequest(true, "/android/order_demand/orderdemandcancel.html",
                //订单id
                "order_id_demand", order_id_demand);
    }
}
