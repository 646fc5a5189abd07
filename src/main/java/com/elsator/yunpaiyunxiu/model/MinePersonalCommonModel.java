/*
 * Wraps a set of server calls in one pattern. A fresh MinePersonalCommonWebService builds each
 * Request, the shared queue from BaseWebService runs it, and an anonymous listener turns the JSON
 * reply into either handler.onSuccess or handler.onError. Every reply is judged by its integer
 * state field, and only state 1 counts as success. The payload is then parsed by a JsonParser
 * routine, passed on as a string, or replaced by null. Each method returns its Request as soon as
 * it is queued, before any reply arrives, so results reach the caller only through the
 * RequestCallBackHandler; the only shared state is the instance returned by get().
 */
package com.elsator.yunpaiyunxiu.model;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elsator.yunpaiyunxiu.bean.download.BusinessRecordItemBean;
import com.elsator.yunpaiyunxiu.bean.download.MineAttestationPageInfoBean;
import com.elsator.yunpaiyunxiu.bean.download.MineBankCardBaseDataItemBean;
import com.elsator.yunpaiyunxiu.bean.download.MineCashTicketItemBean;
import com.elsator.yunpaiyunxiu.bean.download.MineWalletBaseDataItemBean;
import com.elsator.yunpaiyunxiu.bean.download.MineWorkItemBean;
import com.elsator.yunpaiyunxiu.bean.download.PullLoadMoreItemBean;
import com.elsator.yunpaiyunxiu.bean.download.WithdrawListDataItemBean;
import com.elsator.yunpaiyunxiu.bean.download.WithdrawalApplicationBaseDataItemBean;
import com.elsator.yunpaiyunxiu.bean.submit.MineWalletAddBankCardRequestInfoBean;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.common.webservice.MinePersonalCommonWebService;
import com.elsator.yunpaiyunxiu.common.webservice.base.WebQueryResult;
import com.elsator.yunpaiyunxiu.utils.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no per-call state: each method builds its own web service and listener, so calls can
 * overlap and each reply reaches only the handler passed with that call.
 */
public class MinePersonalCommonModel {

    /**
     * Holds the instance handed out by get(); it stays null until the first get() call creates it.
     */
    protected static MinePersonalCommonModel mSingleton = null;

    /**
     * Fetches one page of the list described by requestItemBean and delivers an
     * ArrayList<MineWorkItemBean> parsed from the top-level data array. The returned Request is
     * already queued when this returns, so the reply can only be observed through handler.
     */
    public Request<JSONObject> getMineWorkListData(final PullLoadMoreItemBean requestItemBean, final RequestCallBackHandler handler){
        // handler must not be null. Java assertions are off unless the runtime enables them, so in
        // a normal run a null handler passes this line and only fails inside the listener when a
        // reply arrives.
        assert(handler!=null);
        // A new web service is made for every call; it builds the Request that the queue below
        // sends.
        MinePersonalCommonWebService webService = new MinePersonalCommonWebService() ;
        Request<JSONObject> jsonObjectRequest = webService.getMineWorkListData(requestItemBean);
        // The first argument 0 is the what value handed back to each listener method. All methods
        // here use 0, so replies are told apart by their own listener instance, not by what.
        BaseWebService.getRequestQueue().add(0, jsonObjectRequest, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {

                // onSucceed can still deliver a response that isSucceed() rejects. That case and
                // onFailed both report the same fixed message, so the handler cannot tell these
                // two failure paths apart.
                if (response.isSucceed()) {
                    JSONObject jsonResult = response.get();

                    WebQueryResult<String> webQueryResult = new WebQueryResult<String>();
                    // optInt gives 0 when is_new is missing or not numeric; the value is kept only
                    // on this local result object.
                    webQueryResult.is_new = jsonResult.optInt("is_new");
                    // Collapses state to 1 or 0. For example, state 1 gives 1, while state 2,
                    // state -1 or a missing key all give 0 and take the error branch.
                    webQueryResult.status = jsonResult.optInt("state")==1? 1:0;
                    // On failure the server's error text is passed through unchanged. Since status
                    // can only be 0 or 1, the else-if below is reached exactly when state was 1.
                    if(webQueryResult.status==0){
                        handler.onError(jsonResult.optString("error"));
                    }else if(webQueryResult.status==1){
                        // Here data is expected directly as an array. If it is absent or not an
                        // array, optJSONArray yields null, and that null is what the parser
                        // receives.
                        ArrayList<MineWorkItemBean> itemBeanList = JsonParser.parseJsonArray2MineWorkItemBeanArray(jsonResult.optJSONArray("data")) ;
                        handler.onSuccess(itemBeanList);
                    }
                } else {
                    handler.onError("数据请求失败");
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                // The queue calls this when the request itself fails; the handler gets the same
                // fixed message as in the unsuccessful branch of onSucceed.
                handler.onError("数据请求失败");

            }

            @Override
            public void onFinish(int what) {

            }
        });
        // The caller receives the queued Request at once; a reply comes later on the listener, and
        // only through handler.
        return jsonObjectRequest ;
    }

    /**
     * Deletes the item identified by article_id. When state is 1, it hands the handler the data
     * value as a string rather than as a parsed bean.
     */
    public Request<JSONObject> deleteMineWorkById(int article_id, final RequestCallBackHandler handler){
        assert(handler!=null);
        MinePersonalCommonWebService webService = new MinePersonalCommonWebService() ;
        Request<JSONObject> jsonObjectRequest = webService.deleteMineWorkById(article_id);
        BaseWebService.getRequestQueue().add(0, jsonObjectRequest, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {

                if (response.isSucceed()) {
                    JSONObject jsonResult = response.get();

                    WebQueryResult<String> webQueryResult = new WebQueryResult<String>();
                    webQueryResult.is_new = jsonResult.optInt("is_new");
                    webQueryResult.status = jsonResult.optInt("state")==1? 1:0;
                    if(webQueryResult.status==0){
                        handler.onError(jsonResult.optString("error"));
                    }else if(webQueryResult.status==1){
                        // optString turns a non-string data value into its string form, so the
                        // handler gets a String here whatever JSON type the server sent.
                        handler.onSuccess(jsonResult.optString("data")) ;
                    }
                } else {
                    handler.onError("数据请求失败");
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                handler.onError("数据请求失败");

            }

            @Override
            public void onFinish(int what) {

            }
        });
        return jsonObjectRequest ;
    }

    /**
     * Lists coupons filtered by coupons_state. Unlike the other list calls, the array sits one
     * level deeper, under data.data.
     */
    public Request<JSONObject> getMineCashTicketListData(int coupons_state, final RequestCallBackHandler handler){
        assert(handler!=null);
        MinePersonalCommonWebService webService = new MinePersonalCommonWebService() ;
        Request<JSONObject> jsonObjectRequest = webService.getMineCashTicketListData(coupons_state);
        BaseWebService.getRequestQueue().add(0, jsonObjectRequest, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {

                if (response.isSucceed()) {
                    JSONObject jsonResult = response.get();

                    WebQueryResult<String> webQueryResult = new WebQueryResult<String>();
                    webQueryResult.is_new = jsonResult.optInt("is_new");
                    webQueryResult.status = jsonResult.optInt("state")==1? 1:0;
                    if(webQueryResult.status==0){
                        handler.onError(jsonResult.optString("error"));
                    }else if(webQueryResult.status==1){
                        // The outer data is read as an object; if it is missing or of another
                        // type, optJSONObject yields null.
                        JSONObject jsonObject = jsonResult. optJSONObject("data") ;
                        // Starting at null means a missing outer object hands a null array to the
                        // parser, rather than throwing a NullPointerException on this line.
                        JSONArray jsonArray = null ;
                        if(jsonObject!=null){
                            jsonArray = jsonObject.optJSONArray("data") ;
                        }
                        // For example, a reply {state:1, data:{data:[...]}} yields the inner
                        // array. A reply {state:1, data:[]} yields null, because its outer data is
                        // not an object.
                        ArrayList<MineCashTicketItemBean> itemBeanList = JsonParser.parseJsonArray2MineCacheTicketItemBeanArray(jsonArray) ;
                        handler.onSuccess(itemBeanList);
                    }
                } else {
                    handler.onError("数据请求失败");
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                handler.onError("数据请求失败");

            }

            @Override
            public void onFinish(int what) {

            }
        });
        return jsonObjectRequest ;
    }

    /**
     * Redeems the coupon named by voucher_code. No payload is read from the reply, so success is
     * signalled with null.
     */
    public Request<JSONObject> takeOutCashTicketByVoucherCode(String voucher_code, final RequestCallBackHandler handler){
        assert(handler!=null);
        MinePersonalCommonWebService webService = new MinePersonalCommonWebService() ;
        Request<JSONObject> jsonObjectRequest = webService.takeOutCashTicketByVoucherCode(voucher_code);
        BaseWebService.getRequestQueue().add(0, jsonObjectRequest, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {

                if (response.isSucceed()) {
                    JSONObject jsonResult = response.get();

                    WebQueryResult<String> webQueryResult = new WebQueryResult<String>();
                    webQueryResult.is_new = jsonResult.optInt("is_new");
                    webQueryResult.status = jsonResult.optInt("state")==1? 1:0;
                    if(webQueryResult.status==0){
                        handler.onError(jsonResult.optString("error"));
                    }else if(webQueryResult.status==1){
                       // Because null is passed, callers must not dereference the success argument
                       // for this call.
                       handler.onSuccess(null);
                    }
                } else {
                    handler.onError("数据请求失败");
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                handler.onError("数据请求失败");
            }

            @Override
            public void onFinish(int what) {

            }
        });
        return jsonObjectRequest ;
    }

    /**
     * Reads the data object of the reply and delivers it parsed as a MineWalletBaseDataItemBean.
     */
    public Request<JSONObject> getMineWalletBaseData(final RequestCallBackHandler handler){
        assert(handler!=null);
        MinePersonalCommonWebService webService = new MinePersonalCommonWebService() ;
        Request<JSONObject> jsonObjectRequest = webService.getMineWalletBaseData();
        BaseWebService.getRequestQueue().add(0, jsonObjectRequest, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {

                if (response.isSucceed()) {
                    JSONObject jsonResult = response.get();

                    WebQueryResult<String> webQueryResult = new WebQueryResult<String>();
                    webQueryResult.is_new = jsonResult.optInt("is_new");
                    webQueryResult.status = jsonResult.optInt("state")==1? 1:0;
                    if(webQueryResult.status==0){
                        handler.onError(jsonResult.optString("error"));
                    }else if(webQueryResult.status==1){
                        // A data value that is missing or not an object becomes null here and is
                        // handed to the parser as is.
                        JSONObject jsonObject = jsonResult.optJSONObject("data");
                        MineWalletBaseDataItemBean itemBean = JsonParser.parseJsonObject2MineWalletBaseDataItemBean(jsonObject);
                        handler.onSuccess(itemBean);
                    }
                } else {
                    handler.onError("数据请求失败");
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                handler.onError("数据请求失败");
            }

            @Override
            public void onFinish(int what) {

            }
        });
        return jsonObjectRequest ;
    }

    /**
     * Submits the details held in requestInfoBean. As with the other write calls here, success
     * carries null and failure carries the server's error text.
     */
    public Request<JSONObject> addBankCardForMineWallet(MineWalletAddBankCardRequestInfoBean requestInfoBean, final RequestCallBackHandler handler){
        assert(handler!=null);
        MinePersonalCommonWebService webService = new MinePersonalCommonWebService() ;
        Request<JSONObject> jsonObjectRequest = webService.addBankCardForMineWallet(requestInfoBean);
        BaseWebService.getRequestQueue().add(0, jsonObjectRequest, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {

                if (response.isSucceed()) {
                    JSONObject jsonResult = response.get();

                    WebQueryResult<String> webQueryResult = new WebQueryResult<String>();
                    webQueryResult.is_new = jsonResult.optInt("is_new");
                    webQueryResult.status = jsonResult.optInt("state")==1? 1:0;
                    if(webQueryResult.status==0){
                        handler.onError(jsonResult.optString("error"));
                    }else if(webQueryResult.status==1){
                        handler.onSuccess(null);
                    }
                } else {
                    handler.onError("数据请求失败");
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                handler.onError("数据请求失败");
            }

            @Override
            public void onFinish(int what) {

            }
        });
        return jsonObjectRequest ;
    }

    /**
     * Reads the data object and delivers it parsed as a MineBankCardBaseDataItemBean; a missing or
     * non-object data is handled the same way as in getMineWalletBaseData.
     */
    public Request<JSONObject> getMineBankCardBaseData(final RequestCallBackHandler handler){
        assert(handler!=null);
        MinePersonalCommonWebService webService = new MinePersonalCommonWebService() ;
        Request<JSONObject> jsonObjectRequest = webService.getMineBankCardBaseData();
        BaseWebService.getRequestQueue().add(0, jsonObjectRequest, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {

                if (response.isSucceed()) {
                    JSONObject jsonResult = response.get();

                    WebQueryResult<String> webQueryResult = new WebQueryResult<String>();
                    webQueryResult.is_new = jsonResult.optInt("is_new");
                    webQueryResult.status = jsonResult.optInt("state")==1? 1:0;
                    if(webQueryResult.status==0){
                        handler.onError(jsonResult.optString("error"));
                    }else if(webQueryResult.status==1){
                        JSONObject jsonObject = jsonResult.optJSONObject("data");
                        MineBankCardBaseDataItemBean itemBean = JsonParser.parseJsonObject2MineBankCardBaseDataItemBean(jsonObject);
                        handler.onSuccess(itemBean);
                    }
                } else {
                    handler.onError("数据请求失败");
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                handler.onError("数据请求失败");
            }

            @Override
            public void onFinish(int what) {

            }
        });
        return jsonObjectRequest ;
    }


    /**
     * Removes the card identified by cardId. No reply data is read, so only the success or error
     * outcome reaches the handler.
     */
    public Request<JSONObject> deleteMineBankCardFromServer(String cardId, final RequestCallBackHandler handler){
        assert(handler!=null);
        MinePersonalCommonWebService webService = new MinePersonalCommonWebService() ;
        Request<JSONObject> jsonObjectRequest = webService.deleteMineBankCardFromServer(cardId);
        BaseWebService.getRequestQueue().add(0, jsonObjectRequest, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {

                if (response.isSucceed()) {
                    JSONObject jsonResult = response.get();

                    WebQueryResult<String> webQueryResult = new WebQueryResult<String>();
                    webQueryResult.is_new = jsonResult.optInt("is_new");
                    webQueryResult.status = jsonResult.optInt("state")==1? 1:0;
                    if(webQueryResult.status==0){
                        handler.onError(jsonResult.optString("error"));
                    }else if(webQueryResult.status==1){
                        handler.onSuccess(null);
                    }
                } else {
                    handler.onError("数据请求失败");
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                handler.onError("数据请求失败");
            }

            @Override
            public void onFinish(int what) {

            }
        });
        return jsonObjectRequest ;
    }

    /**
     * Takes the same paging bean as getMineWorkListData and, like it, reads data as a top-level
     * array, delivering an ArrayList<BusinessRecordItemBean>.
     */
    public Request<JSONObject> getBusinessRecordListData(PullLoadMoreItemBean requestItemBean, final RequestCallBackHandler handler){
        assert(handler!=null);
        MinePersonalCommonWebService webService = new MinePersonalCommonWebService() ;
        Request<JSONObject> jsonObjectRequest = webService.getBusinessRecordListData(requestItemBean);
        BaseWebService.getRequestQueue().add(0, jsonObjectRequest, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {

                if (response.isSucceed()) {
                    JSONObject jsonResult = response.get();

                    WebQueryResult<String> webQueryResult = new WebQueryResult<String>();
                    webQueryResult.is_new = jsonResult.optInt("is_new");
                    webQueryResult.status = jsonResult.optInt("state")==1? 1:0;
                    if(webQueryResult.status==0){
                        handler.onError(jsonResult.optString("error"));
                    }else if(webQueryResult.status==1){
                        JSONArray jsonArray = jsonResult.optJSONArray("data") ;
                        ArrayList<BusinessRecordItemBean> itemBeanList = JsonParser.parseJsonArray2BusinessRecordItemBeanArray(jsonArray) ;
                        handler.onSuccess(itemBeanList);
                    }
                } else {
                    handler.onError("数据请求失败");
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                handler.onError("数据请求失败");

            }

            @Override
            public void onFinish(int what) {

            }
        });
        return jsonObjectRequest ;
    }


    /**
     * Unlike the other single-object fetches, this one hands the whole reply to the parser, state
     * and error fields included, not just its data member.
     */
    public Request<JSONObject> getWithdrawalApplicationBaseData(final RequestCallBackHandler handler){
        assert(handler!=null);
        MinePersonalCommonWebService webService = new MinePersonalCommonWebService() ;
        Request<JSONObject> jsonObjectRequest = webService.getWithdrawalApplicationBaseData();
        BaseWebService.getRequestQueue().add(0, jsonObjectRequest, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {

                if (response.isSucceed()) {
                    JSONObject jsonResult = response.get();

                    WebQueryResult<String> webQueryResult = new WebQueryResult<String>();
                    webQueryResult.is_new = jsonResult.optInt("is_new");
                    webQueryResult.status = jsonResult.optInt("state")==1? 1:0;
                    if(webQueryResult.status==0){
                        handler.onError(jsonResult.optString("error"));
                    }else if(webQueryResult.status==1){
                        // Because the parser is given jsonResult, the bean's fields are read from
                        // the top level of the reply; passing data instead would change what the
                        // parser sees.
                        WithdrawalApplicationBaseDataItemBean itemBean = JsonParser.parseJsonObject2WithdrawalApplicationBaseDataItemBean(jsonResult) ;
                        handler.onSuccess(itemBean);
                    }
                } else {
                    handler.onError("数据请求失败");
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                handler.onError("数据请求失败");

            }

            @Override
            public void onFinish(int what) {

            }
        });
        return jsonObjectRequest ;
    }

    /**
     * Sends needAmount as given, with no parsing or range check in this method, and signals
     * success with null.
     */
    public Request<JSONObject> withdrawNowFromServer(String needAmount, final RequestCallBackHandler handler){
        assert(handler!=null);
        MinePersonalCommonWebService webService = new MinePersonalCommonWebService() ;
        Request<JSONObject> jsonObjectRequest = webService.withdrawNowFromServer(needAmount);
        BaseWebService.getRequestQueue().add(0, jsonObjectRequest, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {

                if (response.isSucceed()) {
                    JSONObject jsonResult = response.get();

                    WebQueryResult<String> webQueryResult = new WebQueryResult<String>();
                    webQueryResult.is_new = jsonResult.optInt("is_new");
                    webQueryResult.status = jsonResult.optInt("state")==1? 1:0;
                    if(webQueryResult.status==0){
                        handler.onError(jsonResult.optString("error"));
                    }else if(webQueryResult.status==1){
                        handler.onSuccess(null);
                    }
                } else {
                    handler.onError("数据请求失败");
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                handler.onError("数据请求失败");

            }

            @Override
            public void onFinish(int what) {

            }
        });
        return jsonObjectRequest ;
    }


    /**
     * Pages through entries using a PullLoadMoreItemBean and delivers an
     * ArrayList<WithdrawListDataItemBean> parsed from the top-level data array.
     */
    public Request<JSONObject> getWithdrawListFromServer(PullLoadMoreItemBean requestItemBean, final RequestCallBackHandler handler){
        assert(handler!=null);
        MinePersonalCommonWebService webService = new MinePersonalCommonWebService() ;
        Request<JSONObject> jsonObjectRequest = webService.getWithdrawListFromServer(requestItemBean);
        BaseWebService.getRequestQueue().add(0, jsonObjectRequest, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {

                if (response.isSucceed()) {
                    JSONObject jsonResult = response.get();

                    WebQueryResult<String> webQueryResult = new WebQueryResult<String>();
                    webQueryResult.is_new = jsonResult.optInt("is_new");
                    webQueryResult.status = jsonResult.optInt("state")==1? 1:0;
                    if(webQueryResult.status==0){
                        handler.onError(jsonResult.optString("error"));
                    }else if(webQueryResult.status==1){
                        // Same rule as the other list calls: a data value that is missing or not
                        // an array becomes null before parsing.
                        JSONArray jsonArray = jsonResult.optJSONArray("data");
                        ArrayList<WithdrawListDataItemBean> itemBeanList = JsonParser.parseJsonArray2WithdrawListDataItemBeanList(jsonArray) ;
                        handler.onSuccess(itemBeanList);
                    }
                } else {
                    handler.onError("数据请求失败");
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                handler.onError("数据请求失败");

            }

            @Override
            public void onFinish(int what) {

            }
        });
        return jsonObjectRequest ;
    }

    /**
     * Reads the data object of the reply and delivers it parsed as a MineAttestationPageInfoBean,
     * with the same null handling of data as the other object fetches.
     */
    public Request<JSONObject> getMineAttestationBaseData(final RequestCallBackHandler handler){
        assert(handler!=null);
        MinePersonalCommonWebService webService = new MinePersonalCommonWebService() ;
        Request<JSONObject> jsonObjectRequest = webService.getMineAttestationBaseData();
        BaseWebService.getRequestQueue().add(0, jsonObjectRequest, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {

                if (response.isSucceed()) {
                    JSONObject jsonResult = response.get();

                    WebQueryResult<String> webQueryResult = new WebQueryResult<String>();
                    webQueryResult.is_new = jsonResult.optInt("is_new");
                    webQueryResult.status = jsonResult.optInt("state")==1? 1:0;
                    if(webQueryResult.status==0){
                        handler.onError(jsonResult.optString("error"));
                    }else if(webQueryResult.status==1){
                        // If data is missing or not an object, null is what reaches
                        // parseJsonObject2MineAttestationPageInfoBean.
                        JSONObject jsonObject = jsonResult.optJSONObject("data");
                        MineAttestationPageInfoBean infoBean = JsonParser.parseJsonObject2MineAttestationPageInfoBean(jsonObject);
                        handler.onSuccess(infoBean);
                    }
                } else {
                    handler.onError("数据请求失败");
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                handler.onError("数据请求失败");

            }

            @Override
            public void onFinish(int what) {

            }
        });
        return jsonObjectRequest ;
    }

    /**
     * Returns the shared instance, creating it on the first call; every later call returns that
     * same object.
     */
    public static MinePersonalCommonModel get(){
        if(mSingleton==null){
            mSingleton = new MinePersonalCommonModel();
        }
        return mSingleton ;
    }
}
