/*
 * Fetches the data for the app's main screens and reports each outcome to a
 * RequestCallBackHandler, through onSuccess with a parsed bean or list, or through onError with a
 * message. Each method builds its request with MainInterfaceWebService and hands it to
 * BaseWebService, which runs it on the shared request queue with a listener, or for the two
 * cloud-show methods synchronously on its thread pool. Most responses are judged by the JSON
 * "state" field: 1 sends the parsed body to onSuccess, and anything else sends the server's
 * "error" text. Some methods first write raw JSON into CacheUtils under fixed or per-tab keys.
 * Callers obtain the instance through get(), and all instances share the static
 * isFirstOrderRequest flag.
 */
package com.elsator.yunpaiyunxiu.model;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elsator.yunpaiyunxiu.bean.download.CloudShowFragmentItemBean;
import com.elsator.yunpaiyunxiu.bean.download.CloudShowFragmentTopTitleItemBean;
import com.elsator.yunpaiyunxiu.bean.download.MainFragmentPackageVideoDetailInfoBean;
import com.elsator.yunpaiyunxiu.bean.download.MainFragmentPartBean;
import com.elsator.yunpaiyunxiu.bean.download.NeedFragmentMainPagePageItemBean;
import com.elsator.yunpaiyunxiu.bean.download.OrderFragmentPageItemBean;
import com.elsator.yunpaiyunxiu.bean.download.OrderFragmentRequestItemBean;
import com.elsator.yunpaiyunxiu.bean.download.PullLoadMoreItemBean;
import com.elsator.yunpaiyunxiu.bean.download.UpdateInfoItemBean;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.common.webservice.MainInterfaceWebService;
import com.elsator.yunpaiyunxiu.common.webservice.base.WebQueryResult;
import com.elsator.yunpaiyunxiu.utils.CacheUtils;
import com.elsator.yunpaiyunxiu.utils.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainInterfaceModel {
    /**
     * Static, so it is shared by every instance: after the first order response with state 1 it
     * stays false for the rest of the process, and no later order response is cached.
     */
    public static boolean isFirstOrderRequest = true;

    /**
     * On state 1 the whole response is cached under "main_fraggment_data", and its "data" array is
     * parsed into MainFragmentPartBean items. The request is returned as soon as it is queued, and
     * the result arrives later through the handler.
     */
    public Request<JSONObject> getMainFragmentData(final RequestCallBackHandler handler){
        // The assert only runs when assertions are enabled; with them off, a null handler is not
        // caught here and fails later inside a callback.
        assert (handler != null);
        MainInterfaceWebService mainInterfaceWebService = new MainInterfaceWebService();
        final Request<JSONObject> jsonObjectRequest = mainInterfaceWebService.getMainFragmentData();

        // 0 is the "what" value that NoHttp hands back to each listener method; every listener in
        // this class ignores it.
        BaseWebService.getRequestQueue().add(0,jsonObjectRequest, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                // isSucceed() covers only the transport. The JSON "state" is checked separately
                // below, so a response that was delivered can still end in onError.
                if(response.isSucceed()){
                    JSONObject jsonResult = response.get();
                    WebQueryResult<String> webQueryResult = new WebQueryResult<>();
                    webQueryResult.is_new = jsonResult.optInt("is_new");
                    // Folds state into 1 or 0. For example, state 2, or a missing key (optInt
                    // gives 0), both become 0 and take the error branch.
                    webQueryResult.status = jsonResult.optInt("state")==1?1:0;
                    if (webQueryResult.status == 0) {
                        // optString gives an empty string when the response has no "error" key, so
                        // the handler may receive "".
                        handler.onError(jsonResult.optString("error"));
                    }else if(webQueryResult.status == 1){
                        // The full response is cached, not just "data", so whoever reads this key
                        // has to take out "data" the same way as the code below.
                        CacheUtils.putString("main_fraggment_data",jsonResult.toString());//缓存数据

                        JSONArray jsonArray = jsonResult.optJSONArray("data");
                        // optJSONArray returns null when "data" is absent or not an array, and
                        // that null goes straight to the parser.
                        ArrayList<MainFragmentPartBean> mainFragmentPartBeanList  = JsonParser.parseJsonArray2MainFragmentPartBeanList(jsonArray);
                        handler.onSuccess(mainFragmentPartBeanList);
                    }
                }else{
                    // Fixed message meaning the data request failed. onFailed sends the same text,
                    // so the handler cannot tell an unsuccessful response from a failed request.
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

        // Returns the same Request object that was put on the queue.
        return jsonObjectRequest;
    }

    /**
     * Queries order data described by orderFragmentRequestItemBean and parses the whole response
     * object, not a "data" member, into an OrderFragmentPageItemBean.
     */
    public Request<JSONObject> getOrderFragmentData(OrderFragmentRequestItemBean orderFragmentRequestItemBean,
                                                    final RequestCallBackHandler handler) {
        assert (handler != null);
        MainInterfaceWebService mainInterfaceWebService = new MainInterfaceWebService();
        final Request<JSONObject> jsonObjectRequest = mainInterfaceWebService.getOrderFragmentData(orderFragmentRequestItemBean);
        BaseWebService.getRequestQueue().add(0, jsonObjectRequest, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                if (response.isSucceed()) {
                    JSONObject jsonResult = response.get();
                    WebQueryResult<String> webQueryResult = new WebQueryResult<>();
                    webQueryResult.is_new = jsonResult.optInt("is_new");
                    webQueryResult.status = jsonResult.optInt("state") == 1 ? 1 : 0;
                    if (webQueryResult.status == 0) {
                        handler.onError(jsonResult.optString("error"));
                    } else if (webQueryResult.status == 1) {

                        // The flag is cleared before the write, so only the first successful order
                        // response in this process fills "order_fraggment_data", and later pages
                        // or refreshes never replace it.
                        if(isFirstOrderRequest) {//首次进入才缓存数据
                            isFirstOrderRequest = false;
                            CacheUtils.putString("order_fraggment_data", jsonResult.toString());//缓存数据
                        }
                        // The parser receives the whole jsonResult here, unlike the main-fragment
                        // and cloud-show lists, which parse only the "data" array.
                        OrderFragmentPageItemBean orderFragmentPageItemBean = JsonParser.parseJsonObject2OrderFragmentPageItemBean(jsonResult);
                        handler.onSuccess(orderFragmentPageItemBean);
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

        return jsonObjectRequest;
    }

    /**
     * service_type_id selects both the server query and the cache key that the result is stored
     * under.
     */
    public Request<JSONObject> getNeedFragmentData(final int service_type_id,final RequestCallBackHandler handler){
        assert (handler != null);
        MainInterfaceWebService mainInterfaceWebService = new MainInterfaceWebService();
        final Request<JSONObject> jsonObjectRequest = mainInterfaceWebService.getNeedFragmentData(service_type_id);
        BaseWebService.getRequestQueue().add(0,jsonObjectRequest, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                if(response.isSucceed()){
                    JSONObject jsonResult = response.get();
                    WebQueryResult<String> webQueryResult = new WebQueryResult<>();
                    webQueryResult.is_new = jsonResult.optInt("is_new");
                    webQueryResult.status = jsonResult.optInt("state")==1?1:0;
                    if (webQueryResult.status == 0) {
                        handler.onError(jsonResult.optString("error"));
                    }else if(webQueryResult.status == 1){

                        // Only the value 1 writes "need_video_data". Any other id, such as 0 or 2,
                        // writes "need_picture_data", so each non-1 type overwrites the same
                        // picture cache.
                        if(service_type_id == 1){//视频
                            CacheUtils.putString("need_video_data",jsonResult.toString());//缓存数据
                        }else{//图片
                            CacheUtils.putString("need_picture_data",jsonResult.toString());//缓存数据
                        }

                        // The whole response is parsed, after it has been cached under the key
                        // chosen above.
                        NeedFragmentMainPagePageItemBean needFragmentMainPagePageItemBean = JsonParser.parseJsonObject2NeedFragmentMainPagePageItemBean(jsonResult);
                        handler.onSuccess(needFragmentMainPagePageItemBean);

                    }
                }else{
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

        return jsonObjectRequest;
    }

    /**
     * Fetches the detail for one package video in a city, identified by package_video_id and
     * city_id. Nothing is cached, and the whole response object is parsed.
     */
    public Request<JSONObject> getNeedFragmentDetailInfoData(int package_video_id, String city_id,final RequestCallBackHandler handler){
        assert (handler != null);
        MainInterfaceWebService mainInterfaceWebService = new MainInterfaceWebService();
        final Request<JSONObject> jsonObjectRequest = mainInterfaceWebService.getNeedFragmentDetailInfoData(package_video_id,city_id);
        BaseWebService.getRequestQueue().add(0,jsonObjectRequest, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                if(response.isSucceed()){
                    JSONObject jsonResult = response.get();
                    WebQueryResult<String> webQueryResult = new WebQueryResult<>();
                    webQueryResult.is_new = jsonResult.optInt("is_new");
                    webQueryResult.status = jsonResult.optInt("state")==1?1:0;
                    if (webQueryResult.status == 0) {
                        handler.onError(jsonResult.optString("error"));
                    }else if(webQueryResult.status == 1){

                        MainFragmentPackageVideoDetailInfoBean mainFragmentPackageVideoDetailInfoBean = JsonParser.parseJsonObject2MainFragmentPackageVideoDetailInfoBean(jsonResult);
                        handler.onSuccess(mainFragmentPackageVideoDetailInfoBean);

                    }
                }else{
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

        return jsonObjectRequest;
    }

    /**
     * 用于上传文件的token
     */
    public Request<JSONObject> getUpLoadFileToken(final RequestCallBackHandler handler){
        assert (handler != null);
        MainInterfaceWebService mainInterfaceWebService = new MainInterfaceWebService();
        final Request<JSONObject> jsonObjectRequest = mainInterfaceWebService.getUpLoadFileToken();
        BaseWebService.getRequestQueue().add(0,jsonObjectRequest, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                // Unlike the other queued methods, there is no "state" check here: any delivered
                // response counts as success.
                if(response.isSucceed()){
                    JSONObject jsonResult = response.get();
                    // A missing "uptoken" key makes optString return an empty string, which still
                    // reaches onSuccess rather than onError.
                    handler.onSuccess(jsonResult.optString("uptoken"));
                }else{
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

        return jsonObjectRequest;
    }

    //获取云秀顶部标题
    public Request<JSONObject> getCloudShowFragmentTopTitle(final RequestCallBackHandler handler){
        // Fetches the cloud-show tab titles without caching them, parsing the "data" array into
        // CloudShowFragmentTopTitleItemBean items.
        assert (handler != null);
        MainInterfaceWebService mainInterfaceWebService = new MainInterfaceWebService();
        final Request<JSONObject> jsonObjectRequest = mainInterfaceWebService.getCloudShowFragmentTopTitle();
        // Runs on the BaseWebService thread pool instead of the request queue, so the handler is
        // called on that worker thread, not through an OnResponseListener.
        BaseWebService.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {

                // startRequestSync blocks this pool thread until a response exists. There is no
                // separate onFailed callback, so a failed request shows up only as isSucceed()
                // returning false.
                Response<JSONObject> response = NoHttp.startRequestSync(jsonObjectRequest);

                if(response.isSucceed()){
                    JSONObject jsonResult = response.get();

                    WebQueryResult<String> webQueryResult = new WebQueryResult<>();
                    webQueryResult.is_new = jsonResult.optInt("is_new");
                    webQueryResult.status = jsonResult.optInt("state")==1?1:0;
                    if (webQueryResult.status == 0) {
                        handler.onError(jsonResult.optString("error"));
                    }else if(webQueryResult.status == 1){
                        JSONArray jsonArray = jsonResult.optJSONArray("data");
                        ArrayList<CloudShowFragmentTopTitleItemBean> cloudShowFragmentTopTitleItemBeanArrayList = JsonParser.parseJsonArray2CloudShowFragmentTopTitleItemBeanArray(jsonArray);

                        handler.onSuccess(cloudShowFragmentTopTitleItemBeanArrayList);
                    }
                }else{
                    handler.onError("数据请求失败");
                }

            }
        });
        // Returned right after the task is submitted, so the request may not have run yet when the
        // caller gets it.
        return jsonObjectRequest;
    }
    //获取云秀列表
    public Request<JSONObject> getCloudShowFragmentArticalListData(final PullLoadMoreItemBean pullLoadMoreItemBean,
                                                                   final int position, final ArrayList<CloudShowFragmentTopTitleItemBean> cloudShowFragmentTopTitleItemBeanList,
                                                                   final RequestCallBackHandler handler){
        // position must index a bean in cloudShowFragmentTopTitleItemBeanList. It is read only
        // after a state 1 response, on the pool thread.
        assert (handler != null);
        MainInterfaceWebService mainInterfaceWebService = new MainInterfaceWebService();
        final Request<JSONObject> jsonObjectRequest = mainInterfaceWebService.getCloudShowFragmentArticalListData(pullLoadMoreItemBean);
        // Like the title fetch, this blocks a pool thread and calls the handler from it.
        BaseWebService.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {

                Response<JSONObject> response = NoHttp.startRequestSync(jsonObjectRequest);
                if(response.isSucceed()){
                    JSONObject jsonResult = response.get();

                    WebQueryResult<String> webQueryResult = new WebQueryResult<>();
                    webQueryResult.is_new = jsonResult.optInt("is_new");
                    webQueryResult.status = jsonResult.optInt("state")==1?1:0;
                    if (webQueryResult.status == 0) {
                        handler.onError(jsonResult.optString("error"));
                    }else if(webQueryResult.status == 1){
                        JSONArray jsonArray = jsonResult.optJSONArray("data");

                        // The bean for the selected tab decides whether this response is cached,
                        // and under which key.
                        CloudShowFragmentTopTitleItemBean cloudShowFragmentTopTitleItemBean = cloudShowFragmentTopTitleItemBeanList.get(position);

                        // Each tab is cached at most once: hasCached blocks later writes. The key
                        // is the tab's str_show_type_name, so two tabs with the same name share
                        // one cache entry. A null "data" array is not cached and does not set
                        // hasCached.
                        if(!cloudShowFragmentTopTitleItemBean.hasCached && jsonArray != null) {//缓存
                            cloudShowFragmentTopTitleItemBean.hasCached = true;
                            // Only the "data" array is cached here, unlike the main and need
                            // screens, which cache the whole response.
                            CacheUtils.putString(cloudShowFragmentTopTitleItemBean.str_show_type_name, jsonArray.toString());
                            // The bean was already changed in place, so this stores the same
                            // reference back at position.
                            cloudShowFragmentTopTitleItemBeanList.set(position,cloudShowFragmentTopTitleItemBean);//改变
                        }

                        // Parsing happens whether or not the data was cached, and jsonArray may be
                        // null at this point.
                        ArrayList<CloudShowFragmentItemBean> cloudShowFragmentItemBeanArrayList = JsonParser.parseJsonArray2CloudShowFragmentItemBeanArray(jsonArray);
                        handler.onSuccess(cloudShowFragmentItemBeanArrayList);
                    }
                }else{
                    handler.onError("数据请求失败");
                }

            }
        });
        return jsonObjectRequest;
    }

    /**
     * 检测有无新版本
     */
    public Request<JSONObject> checkUpdateVersion(final RequestCallBackHandler handler){
        // Checks for a new app version and parses the "data" object into an UpdateInfoItemBean.
        // Nothing is cached.
        assert (handler != null);
        MainInterfaceWebService mainInterfaceWebService = new MainInterfaceWebService();
        final Request<JSONObject> jsonObjectRequest = mainInterfaceWebService.checkUpdateVersion();
        BaseWebService.getRequestQueue().add(0, jsonObjectRequest, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                if (response.isSucceed()) {
                    JSONObject jsonResult = response.get();
                    WebQueryResult<String> webQueryResult = new WebQueryResult<>();
                    webQueryResult.is_new = jsonResult.optInt("is_new");
                    webQueryResult.status = jsonResult.optInt("state") == 1 ? 1 : 0;
                    if (webQueryResult.status == 0) {
                        handler.onError(jsonResult.optString("error"));
                    } else if (webQueryResult.status == 1) {

                        // optJSONObject returns null when "data" is missing or not an object, and
                        // that null is passed to the parser.
                        JSONObject jsonObject = jsonResult.optJSONObject("data");
                        UpdateInfoItemBean updateInfoItemBean = JsonParser.parseJsonObject2UpdateInfoItemBean(jsonObject);
                        handler.onSuccess(updateInfoItemBean);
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

        return jsonObjectRequest;
    }




    //单例Model
    protected static MainInterfaceModel mSingleton = null;

    /**
     * The first call creates the instance and every later call returns it. The null check and the
     * assignment are not synchronized.
     */
    public static MainInterfaceModel get() {
        if(mSingleton == null){
            mSingleton = new MainInterfaceModel();
        }
        return mSingleton;
    }
}
