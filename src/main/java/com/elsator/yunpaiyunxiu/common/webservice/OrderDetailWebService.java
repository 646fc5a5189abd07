/*
 * Builds the requests for the order-detail flows: completing and paying a demand order, listing
 * and opening demand and serving orders, hiring a serving party, submitting works and sample
 * works, auditing them, and handling delivery. Each method maps its arguments to alternating key
 * and value strings and hands them, with a path, to the inherited createJSONObjectPOSTRequest.
 * Voucher, message id, cloud password and inkind_sn become the empty string when null or empty.
 * Methods that take an orderType pick their path with a string switch. Only getOrderDetailInfoById
 * lets checkLogin() decide the first flag; the rest pass true.
 */
package com.elsator.yunpaiyunxiu.common.webservice;

import android.text.TextUtils;

import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.bean.download.MineOrderDetailItemBean;
import com.elsator.yunpaiyunxiu.bean.download.PaymentWayEnum;
import com.elsator.yunpaiyunxiu.bean.download.PullLoadMoreItemBean;
import com.elsator.yunpaiyunxiu.bean.submit.MineServingActivityServingRequestItemBean;
import com.elsator.yunpaiyunxiu.bean.submit.NeedMenuImproveOrderInformationRequestItemInfoBean;

import org.json.JSONObject;

/**
 * 订单详情页网络接口
 */
public class OrderDetailWebService extends BaseWebService {
    /**
     * 根据订单id，请求完善订单页面内容
     */
    public Request<JSONObject> getUpdateOrderPageInfoById(String orderId) {
        // orderId is sent under the key order_id_demand, the same key the other demand-order calls
        // here use.
        return createJSONObjectPOSTRequest(true, "/android/order_demand/billWrite.html",
                //订单id
                "order_id_demand", orderId);
    }

    /**
     * 向服务端，提交完善后的订单信息
     */
    public Request<JSONObject> updateMineOrderById(NeedMenuImproveOrderInformationRequestItemInfoBean requestItemInfoBean) {
        // i_send_by_post goes through String.valueOf, so 1 becomes "1". The time and address
        // strings go out as the bean holds them.
        return createJSONObjectPOSTRequest(true, "/android/order_demand/orderunlock.html",
                //订单id
                "order_id_demand", requestItemInfoBean.str_order_id_demand,
                //计划开始拍摄时间
                "shooting_start_time", requestItemInfoBean.str_shooting_start_time,
                //订单地址
                "order_address", requestItemInfoBean.str_order_address,
                //是否快递邮寄
                "send_by_post", String.valueOf(requestItemInfoBean.i_send_by_post));
    }

    /**
     * 根据订单id，获取订单详情页面详细内容数据
     */
    public Request<JSONObject> getOrderDetailInfoById(int order_id) {
        // checkLogin() is read on every call, so the first flag can differ between two calls for
        // the same order.
        boolean needLogin = checkLogin();
        // The int order_id is sent under order_id_serving, not order_id_demand.
        return createJSONObjectPOSTRequest(needLogin, "/android/compete_orders/competedocumentalshow.html",
                //订单id_serving
                "order_id_serving", String.valueOf(order_id));
    }

    /**
     * 根据订单id支付订单
     */
    public Request<JSONObject> payOrderById(String order_id, String voucherId, PaymentWayEnum paymentWay) {
        // TextUtils.isEmpty is true for both null and "", so a missing voucher is sent as "" and
        // never as null. paymentWay must be non-null, because getValue() is called on it.
        return createJSONObjectPOSTRequest(true, "/android/order_demand/packagePay.html",
                //订单id
                "order_id_demand", order_id,
                //现金券id
                "voucher_id", TextUtils.isEmpty(voucherId) ? "" : voucherId,
                //支付方式
                "payment_code", paymentWay.getValue());
    }

    /**
     * 我的订单，获取订单列表
     */
    public Request<JSONObject> getMineOrderList(PullLoadMoreItemBean requestInfobean) {
        // i_service_id is sent as service_id next to the paging values.
        return createJSONObjectPOSTRequest(true, "/android/order_demand/index.html",
                //请求起始位置
                "start_num", String.valueOf(requestInfobean.i_start_num),
                //请求条目总数
                "get_num", String.valueOf(requestInfobean.i_get_num),
                //一级项目id
                "service_id", String.valueOf(requestInfobean.i_service_id));
    }

    /**
     * 我的订单，获取订单服务列表
     */
    public Request<JSONObject> getMineServingOrderList(MineServingActivityServingRequestItemBean requestInfobean) {
        // order_state is sent as its getIndex() number rather than its name. A null order_state
        // throws NullPointerException before the request is built.
        return createJSONObjectPOSTRequest(true, "/android/order_serving/index.html",
                //请求起始位置
                "start_num", String.valueOf(requestInfobean.i_start_num),
                //请求条目总数
                "get_num", String.valueOf(requestInfobean.i_get_num),
                //订单状态类型
                "order_state", String.valueOf(requestInfobean.order_state.getIndex()),
                //一级项目id
                "service_id", String.valueOf(requestInfobean.i_service_id));
    }

    /**
     * 通过id获取我的订单工单详情数据
     */
    public Request<JSONObject> getMineServingOrderDetail(String str_order_id_serving, String str_message_id) {
        // message_id falls back to "" when null or empty, so callers opening an order without a
        // message can pass null.
        return createJSONObjectPOSTRequest(true, "/android/order_serving/documentalShow.html",
                //订单id
                "order_id_serving", str_order_id_serving,
                //消息ID
                "message_id", TextUtils.isEmpty(str_message_id) ? "" : str_message_id);
    }

    /**
     * 根据id获取我的委托订单详情数据
     */
    public Request<JSONObject> getMineOrderDetailByOrderId(String str_order_id_demand, String str_message_id) {
        return createJSONObjectPOSTRequest(true, "/android/order_demand/documentalShow.html",
                //订单id
                "order_id_demand", str_order_id_demand,
                //消息ID
                "message_id", TextUtils.isEmpty(str_message_id) ? "" : str_message_id);
    }

    /**
     * 订单详情页面，通过订单id雇佣对应服务
     */
    public Request<JSONObject> employServingById(String str_order_id_demand, String str_order_id_serving,
                                                 String str_member_id, String orderType) {
        // Joins the three ids with underscores; for example, "101", "202" and "7" give
        // "101_202_7". A null id appears as the text "null" through string concatenation.
        String serving_info = str_order_id_demand + "_" + str_order_id_serving + "_" + str_member_id;
        String url = "";
        // Switching on a String throws NullPointerException when orderType is null, and a value
        // matching no case leaves url as the empty string set above. documental and
        // documentalnoinkind share one path, and documentalonly uses the order_demand_only path.
        switch (orderType) {
            case "documental":
                url = "/android/order_demand/documentalDemandSelectServing.html";
                break;
            case "documentalonly":
                url = "/android/order_demand_only/documentalDemandSelectServing.html";
                break;
            case "documentalnoinkind":
                url = "/android/order_demand/documentalDemandSelectServing.html";
                break;
            case "documentalnoelection":
                url = "/android//order_demand_no_election/documentalDemandSelectServing.html";
                break;
        }
        // The single serving_info field carries all three ids; no separate id fields are sent.
        return createJSONObjectPOSTRequest(true, url,
                //用户订单和选中的服务订单(格式：订单ID_服务订单ID_服务者)
                "serving_info", serving_info);
    }

    /**
     * 取消服务中的订单
     */
    public Request<JSONObject> cancleServingOrderNowByOrderId(String str_order_id_serving) {
        return createJSONObjectPOSTRequest(true, "/android/order_serving/cancelOrderServing.html",
                //订单id
                "order_id_serving", str_order_id_serving);
    }

    /**
     * 立即服务，通过订单id
     */
    public Request<JSONObject> getOrderNowByOrderId(String str_order_id_serving) {
        return createJSONObjectPOSTRequest(true, "/android/compete_orders/competedocumental.html",
                //订单id
                "order_id_serving", str_order_id_serving);
    }

    /**
     * 我的订单，选择团队信息，通过订单id
     */
    public Request<JSONObject> choseTeamForMineServingOrderByOrderId(String str_order_id_serving) {
        // Fetches the data for choosing a team; the choice itself is sent by
        // submitChosedTeamForMineServingOrder.
        return createJSONObjectPOSTRequest(true, "/android/order_serving/documentalSelectServing.html",
                //订单id
                "order_id_serving", str_order_id_serving);
    }

    /**
     * 提交我选择的服务团队,通过订单id
     */
    public Request<JSONObject> submitChosedTeamForMineServingOrder(String str_order_id_serving, String str_select_info) {
        // select_info is passed through exactly as the caller built it.
        return createJSONObjectPOSTRequest(true, "/android/order_serving/documentalSelectServingConfirm.html",
                //订单id
                "order_id_serving", str_order_id_serving,
                //选择信息
                "select_info", str_select_info);
    }

    /**
     * 我的订单时我做服务者，查看当前进度
     */
    public Request<JSONObject> viewCurProgressForMineServingOrderByOrderId(String str_order_id_serving) {
        return createJSONObjectPOSTRequest(true, "/android/order_serving/documentalUpload.html",
                //订单id
                "order_id_serving", str_order_id_serving);
    }

    /**
     * 我的订单，上传相关作品信息
     */
    public Request<JSONObject> submitWorkForMineServingOrder(String str_order_id_serving,
                                                             String str_address, String str_psd) {
        // The cloud address is sent as given, while a null or empty password is sent as "".
        return createJSONObjectPOSTRequest(true, "/android/order_serving/submittedWorks.html",
                //订单id
                "order_id_serving", str_order_id_serving,
                //作品云盘地址
                "works_cloud_url", str_address,
                //作品云盘密码
                "works_cloud_psd", TextUtils.isEmpty(str_psd) ? "" : str_psd);
    }

    /**
     * 我的订单，上传样片作品信息
     */
    public Request<JSONObject> submitSampleWorkForMineServingOrder(String str_order_id_serving,
                                                                   String str_address, String str_psd) {
        // Has the same shape as submitWorkForMineServingOrder, but uses works_sample_ keys and the
        // sample path.
        return createJSONObjectPOSTRequest(true, "/android/order_serving/submittedSampleWorks.html",
                //订单id
                "order_id_serving", str_order_id_serving,
                //作品云盘地址
                "works_sample_cloud_url", str_address,
                //作品云盘密码
                "works_sample_cloud_psd", TextUtils.isEmpty(str_psd) ? "" : str_psd);
    }

    /**
     * 我的订单，审核未通过
     */
    public Request<JSONObject> auditingNotPassForMineServingOrder(String str_order_id_serving,
                                                                  int i_cloud_type, String str_failure_causes) {
        // i_cloud_type is sent as a decimal string. The reason text is passed as given, with no
        // empty check here.
        return createJSONObjectPOSTRequest(true, "/android/order_serving/servingWorksNoPassed.html",
                //订单ID
                "order_id_serving", str_order_id_serving,
                //云盘作品类型
                "cloud_type", String.valueOf(i_cloud_type),
                //失败原因
                "failure_causes", str_failure_causes);
    }

    /**
     * 我的订单，审核通过
     */
    public Request<JSONObject> auditingPassForMineServingOrder(String str_order_id_serving, int i_cloud_type) {
        // Sends the same id and cloud type as the rejection call above, without a reason.
        return createJSONObjectPOSTRequest(true, "/android/order_serving/servingWorksPassed.html",
                //订单ID
                "order_id_serving", str_order_id_serving,
                //云盘作品类型
                "cloud_type", String.valueOf(i_cloud_type));
    }

    /**
     * 获取我的订单详情邮寄信息
     */
    public Request<JSONObject> getMineOrderDetailTransportInfoByOrderId(String str_order_id_serving) {
        return createJSONObjectPOSTRequest(true, "/android/order_serving/documentalTransport.html",
                "order_id_serving", str_order_id_serving);
    }

    /**
     * 我的订单服务者提交运输方式信息
     */
    public Request<JSONObject> submitTransportDeliveryWayInfo(String str_order_id_serving,
                                                              String str_inkind_state, String str_inkind_sn) {
        // inkind_sn falls back to "" when null or empty, while inkind_state is sent unchanged.
        return createJSONObjectPOSTRequest(true, "/android/order_serving/servingWorksInkind.html",
                "order_id_serving", str_order_id_serving,
                "inkind_state", str_inkind_state,
                "inkind_sn", TextUtils.isEmpty(str_inkind_sn) ? "" : str_inkind_sn);
    }

    /**
     * 我的订单，点审核不合格
     */
    public Request<JSONObject> auditingNotPassForMineDemandOrder(String str_order_id_demand,
                                                                 String str_order_id_serving, String str_failure_causes,
                                                                 String orderType) {
        // All four cases assign the same path. orderType therefore matters only in that an
        // unmatched value leaves url empty and a null one throws NullPointerException.
        String url = "";
        switch (orderType) {
            case "documental":
                url = "/android/order_demand/demandWorksSampleNoPassed.html";
                break;
            case "documentalonly":
                url = "/android/order_demand/demandWorksSampleNoPassed.html";
                break;
            case "documentalnoinkind":
                url = "/android/order_demand/demandWorksSampleNoPassed.html";
                break;
            case "documentalnoelection":
                url = "/android/order_demand/demandWorksSampleNoPassed.html";
                break;
        }

        return createJSONObjectPOSTRequest(true, url,
                "order_id_demand", str_order_id_demand,
                "order_id_serving", str_order_id_serving,
                "failure_causes", str_failure_causes);
    }

    /**
     * 我的订单，点审核通过
     */
    public Request<JSONObject> auditingPassForMineDemandOrder(String str_order_id_demand,
                                                              String str_order_id_serving,
                                                              String orderType) {
        // Only documental and documentalnoinkind assign a path. documentalonly and
        // documentalnoelection break without assigning one, so for them, and for any unmatched
        // value, url stays the empty string.
        String url = "";
        switch (orderType) {
            case "documental":
                url = "/android/order_demand/demandWorksSamplePassed.html";
                break;
            case "documentalonly":
                break;
            case "documentalnoinkind":
                url = "/android/order_demand/demandWorksSamplePassed.html";
                break;
            case "documentalnoelection":
                break;
        }
        return createJSONObjectPOSTRequest(true, url,
                "order_id_demand", str_order_id_demand,
                "order_id_serving", str_order_id_serving);
    }

    /**
     * 我的委托，审核通过并提交邮寄地址信息
     */
    public Request<JSONObject> auditingPassAddressForMineDemandOrder(String strOrderIdDemand,
                                                                     String strOrderIdServing,
                                                                     String orderType,
                                                                     MineOrderDetailItemBean.ReceiveWorkAddressBean
                                                                             addressInfoBean) {
        // Only documental and documentalnoelection set a path here, and the other two cases leave
        // url empty. This pairing differs from the one in auditingPassForMineDemandOrder.
        String url = "";
        switch (orderType) {
            case "documental":
                url = "/android/order_demand/demandWorksSampleMiddlePassed.html";
                break;
            case "documentalonly":
                break;
            case "documentalnoinkind":
                break;
            case "documentalnoelection":
                url = "/android/order_demand/demandWorksSampleMiddlePassed.html";
                break;
        }

        // addressInfoBean must be non-null, since its three fields are read while the arguments
        // are built.
        return createJSONObjectPOSTRequest(true, url,
                "order_id_demand", strOrderIdDemand,
                "order_id_serving", strOrderIdServing,
                "address_name", addressInfoBean.str_address_name,
                "address_phone", addressInfoBean.str_address_phone,
                "address_content", addressInfoBean.str_address_content);
    }

    /**
     * 我的委托，确认全部作品
     */
    public Request<JSONObject> ensureDeliveryForMineDemandOrder(String str_order_id_demand, String orderType) {
        // documentalonly maps to the order_demand_only path and documentalnoinkind to the NoInkind
        // path, while documental and documentalnoelection share one path.
        String url = "";
        switch (orderType) {
            case "documental":
                url = "/android/order_demand/demandWorksEndPassed.html";
                break;
            case "documentalonly":
                url = "/android/order_demand_only/demandWorksEndPassed.html";
                break;
            case "documentalnoinkind":
                url = "/android/order_demand/demandWorksEndPassedNoInkind.html";
                break;
            case "documentalnoelection":
                url = "/android/order_demand/demandWorksEndPassed.html";
                break;
        }
        // Only the demand id is sent; no serving id is part of this call.
        return createJSONObjectPOSTRequest(true, url,
                "order_id_demand", str_order_id_demand);
    }
}
