/*
 * Builds the requests for the personal-centre screens: works, cash tickets, wallet, bank cards,
 * business records, withdrawals and attestation. Every method passes true as the first argument to
 * the inherited createJSONObjectPOSTRequest, followed by a path and alternating key and value
 * strings. Paged lists copy their start and count from a PullLoadMoreItemBean the caller fills in.
 * The same i_service_id field is sent under a different key depending on the endpoint.
 */
package com.elsator.yunpaiyunxiu.common.webservice;

import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.bean.download.PullLoadMoreItemBean;
import com.elsator.yunpaiyunxiu.bean.submit.MineWalletAddBankCardRequestInfoBean;

import org.json.JSONObject;

/**
 * Holds no fields, so its methods can be called in any order without any setup first.
 */
public class MinePersonalCommonWebService extends BaseWebService {
    /**
     * 获取我的作品列表数据网络请求
     */
    public Request<JSONObject> getMineWorkListData(PullLoadMoreItemBean requestItemBean) {
        // For example, i_start_num 0, i_get_num 10 and i_service_id 2 give start_num "0", get_num
        // "10" and article_type "2".
        return createJSONObjectPOSTRequest(true, "/android/works/works.html",
                //请求条目起始位置
                "start_num", String.valueOf(requestItemBean.i_start_num),
                //请求条目的数量
                "get_num", String.valueOf(requestItemBean.i_get_num),
                //作品分类
                "article_type", String.valueOf(requestItemBean.i_service_id));
    }

    /**
     * 删除我的作品
     */
    public Request<JSONObject> deleteMineWorkById(int article_id) {
        return createJSONObjectPOSTRequest(true, "/android/works/worksdelete.html",
                //作品id
                "article_id", String.valueOf(article_id));
    }

    /**
     * 获取我的现金券页面信息数据
     */
    public Request<JSONObject> getMineCashTicketListData(int coupons_state) {
        // coupons_state is sent as its decimal string, and no range check is made here.
        return createJSONObjectPOSTRequest(true, "/android/coupons/coupons.html",
                //现金券状态
                "coupons_state", String.valueOf(coupons_state));
    }

    /**
     * 通过现金券码获取现金券
     */
    public Request<JSONObject> takeOutCashTicketByVoucherCode(String voucher_code) {
        // voucher_code goes out exactly as given, with no trimming or empty check.
        return createJSONObjectPOSTRequest(true, "/android/coupons/codecoupons.html",
                //现金券码
                "voucher_code", voucher_code);
    }

    /**
     * 获取我的零钱钱包页基础数据
     */
    public Request<JSONObject> getMineWalletBaseData() {
        return createJSONObjectPOSTRequest(true, "/android/wallet/wallet.html");
    }

    /**
     * 添加银行卡至我的零钱钱包
     */
    public Request<JSONObject> addBankCardForMineWallet(MineWalletAddBankCardRequestInfoBean requestInfoBean) {
        // The four strings are copied straight from the bean. Any check of card number or ID
        // number has to happen before this call, since none happens here.
        return createJSONObjectPOSTRequest(true, "/android/wallet/addcard.html",
                //银行卡号
                "card_number", requestInfoBean.str_card_number,
                //持卡人
                "card_name", requestInfoBean.str_card_name,
                //身份证号
                "card_cardid", requestInfoBean.str_card_cardid,
                //开户银行及支行
                "card_place", requestInfoBean.str_card_place);
    }

    /**
     * 向服务端查询银行卡基础数据
     */
    public Request<JSONObject> getMineBankCardBaseData() {
        return createJSONObjectPOSTRequest(true, "/android/wallet/mybankcard.html");
    }

    /**
     * 向服务端请求删除银行卡
     */
    public Request<JSONObject> deleteMineBankCardFromServer(String cardId) {
        // cardId is already a String and is passed unchanged under card_id.
        return createJSONObjectPOSTRequest(true, "/android/wallet/deletecard.html",
                //银行卡id
                "card_id", cardId);
    }

    /**
     * 向服务端请求下载商务记录列表数据
     */
    public Request<JSONObject> getBusinessRecordListData(PullLoadMoreItemBean requestItemBean) {
        // Here i_service_id carries the record type under the key type.
        return createJSONObjectPOSTRequest(true, "/android/wallet/record.html",
                //开始的位置
                "start_num", String.valueOf(requestItemBean.i_start_num),
                //获取数量
                "get_num", String.valueOf(requestItemBean.i_get_num),
                //记录类型
                "type", String.valueOf(requestItemBean.i_service_id));
    }

    /**
     * 获取提现申请界面基础数据
     */
    public Request<JSONObject> getWithdrawalApplicationBaseData() {
        return createJSONObjectPOSTRequest(true, "/android/wallet/withdraw.html");
    }

    /**
     * 向服务端立即提现操作
     */
    public Request<JSONObject> withdrawNowFromServer(String needAmount) {
        // needAmount is sent as the caller's string, so its formatting (for example "100.00")
        // reaches the request unchanged.
        return createJSONObjectPOSTRequest(true, "/android/wallet/addwithdraw.html",
                //提现金额
                "record_money", needAmount);
    }

    /**
     * 向服务端获取提现列表数据
     */
    public Request<JSONObject> getWithdrawListFromServer(PullLoadMoreItemBean requestItemBean) {
        // Unlike the other list calls in this class, only start and count are sent; i_service_id
        // is not read.
        return createJSONObjectPOSTRequest(true, "/android/wallet/withdrawList.html",
                //请求条目的开始位置
                "start_num", String.valueOf(requestItemBean.i_start_num),
                //请求的条目数
                "get_num", String.valueOf(requestItemBean.i_get_num));
    }

    /**
     * 获取我的认证基础界面数据
     */
    public Request<JSONObject> getMineAttestationBaseData() {
        return createJSONObjectPOSTRequest(true, "/android/legalize/index.html");
    }
}
