/*
 * Shows one need list page whose content is a list view. Cached JSON for the picture or video kind
 * is shown first, and a network request then replaces it. Both paths store the rows in
 * moduleItemBeanList and post message 1, and the handler then builds and binds the adapter.
 * Tapping a row needs an address code: a cached code is used directly, otherwise an address picker
 * runs and its choice is cached before NeedMenuActivity opens. release cancels the page request if
 * it is still pending.
 */
package com.elsator.yunpaiyunxiu.childpager;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.addresspicker.picker.AddressPicker;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.NeedMenuActivity;
import com.elsator.yunpaiyunxiu.adapter.NeedFragmentMainPageContentAdapter;
import com.elsator.yunpaiyunxiu.bean.download.NeedFragmentMainPageItemBean;
import com.elsator.yunpaiyunxiu.bean.download.NeedFragmentMainPageModuleItemBean;
import com.elsator.yunpaiyunxiu.bean.download.NeedFragmentMainPagePageItemBean;
import com.elsator.yunpaiyunxiu.model.MainInterfaceModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.task.AddressInitTask;
import com.elsator.yunpaiyunxiu.utils.CacheUtils;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;
import com.elsator.yunpaiyunxiu.utils.JsonParser;
import com.elsator.yunpaiyunxiu.view.ModifiedListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 需求界面子View页
 *
 */
public class NeedFragmentChildLayoutView extends NeedFragmentBasePageView {

    /**
     * Assigned inside initView, which the base constructor calls before this class's field
     * initializers run; giving this field an initializer would reset it to null.
     */
    private ModifiedListView lv_main;
    private ArrayList<NeedFragmentMainPageModuleItemBean> moduleItemBeanList;
    private NeedFragmentMainPageContentAdapter contentAdapter;

    private NeedFragmentMainPagePageItemBean pageItemBean;
    /**
     * Kept only so release can cancel it.
     */
    private Request<JSONObject> pageJsonRequest;

    public NeedFragmentChildLayoutView(Activity context, int service_type_id, boolean isVideo) {
        super(context, service_type_id, isVideo);
    }

    @Override
    public View initView() {
        // Uses the inflater the base class set just before it called initView.
        lv_main = (ModifiedListView) inflater.inflate(R.layout.layout_fragment_main_listview, null);
        return lv_main;
    }

    @Override
    public void initData() {
        super.initData();
        // Cache first, so rows can appear before the network answers; the network result then
        // replaces them.
        initCache();
        getDataFromNet();
    }

    private void initCache() {
        // The key depends only on isVideo, so the cache holds one page per kind, whatever its
        // service type.
        String key = isVideo ? "need_video_data" : "need_picture_data";
        String jsonString = CacheUtils.getString(key);
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                pageItemBean = JsonParser.parseJsonObject2NeedFragmentMainPagePageItemBean(new JSONObject(jsonString));
                // A cached page for another service type is ignored. For example, a cached page
                // with service_style_id 3 read by a view for type 5 shows nothing until the
                // network answers.
                if (pageItemBean.service_style_id == service_type_id) {
                    moduleItemBeanList = pageItemBean.contentItemBeanList;
                    // Posting, rather than calling initMainFace directly, leaves the adapter work
                    // to the handler's thread.
                    handler.sendEmptyMessage(1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void getDataFromNet() {
        // 1、网络可达
        if (CommonUtils.checkNetState(context)) {
            // Without network nothing is requested and no message is posted, so only cached rows,
            // if any, are shown.
            RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
                @Override
                public void onSuccess(Object object) {
                    if (object != null) {
                        // Results of other types, and pages for another service type, are dropped
                        // without notice.
                        if (object instanceof NeedFragmentMainPagePageItemBean) {
                            pageItemBean = (NeedFragmentMainPagePageItemBean) object;
                            if (pageItemBean.service_style_id == service_type_id) {
                                // The list is refilled in place; the adapter copies its rows when
                                // it is built, so message 1 builds a new one.
                                if (moduleItemBeanList == null) {
                                    moduleItemBeanList = pageItemBean.contentItemBeanList;
                                } else {
                                    moduleItemBeanList.clear();
                                    moduleItemBeanList.addAll(pageItemBean.contentItemBeanList);
                                }
                                handler.sendEmptyMessage(1);
                            }
                        }
                    }
                }

                @Override
                public void onError(String reason) {
                    // The rows already shown stay as they are; only the reason is shown.
                    CommonUtils.showMsg(context, reason);
                }
            };
            // The returned request is kept only for cancelling in release.
            pageJsonRequest = MainInterfaceModel.get().getNeedFragmentData(service_type_id, requestHandler);
        }
    }

    private void initMainFace() {
        if (contentAdapter == null) {
            // First build: creates the adapter over moduleItemBeanList and installs the row click
            // handling once.
            contentAdapter = new NeedFragmentMainPageContentAdapter(context, moduleItemBeanList, mImageLoader, mOptions, mReleaseBitmapUtils, isVideo);
            lv_main.setAdapter(contentAdapter);
            lv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked position is used directly as the adapter index.
                    final NeedFragmentMainPageItemBean itemBean = contentAdapter.getItem(position);
                    // An address code is required before the menu page can open.
                    String str_address = CacheUtils.getString("address_cache");
                    if (TextUtils.isEmpty(str_address)) {
                        AddressInitTask task = new AddressInitTask(context);
                        task.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
                            @Override
                            public void onAddressPicked(String province, String city, String county, int provinceZipCode, int cityZipCode, int countyZipCode) {
                                // Province and city are required, but a zero county code is
                                // accepted, so province 11, city 1101 and county 0 give
                                // "11_1101_0".
                                if (provinceZipCode == 0) {
                                    CommonUtils.showMsg(context, "请选择省份");
                                } else if (cityZipCode == 0) {
                                    CommonUtils.showMsg(context, "请选择城市");
                                } else {
                                    String str_address_code = provinceZipCode + "_" + cityZipCode + "_" + countyZipCode;
                                    // Cached so later taps skip the picker.
                                    CacheUtils.putString("address_cache", str_address_code);
                                    redirect2NeedMenuActivity(itemBean.i_service_id, str_address_code, itemBean.isActivity);
                                }
                            }
                        });
                        task.execute(new String[]{"请选择", "请选择", "请选择"});
                    } else {
                        // The cached code is passed on exactly as stored.
                        redirect2NeedMenuActivity(itemBean.i_service_id, str_address, itemBean.isActivity);
                    }
                }
            });
        } else {
            contentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends this view's page kind together with the row's service id and activity flag.
     */
    public void redirect2NeedMenuActivity(int service_id, String str_address_code, boolean isActivity) {
        Intent intent = new Intent(context, NeedMenuActivity.class);
        intent.putExtra("service_id", service_id);
        intent.putExtra("address_code", str_address_code);
        intent.putExtra("is_video",isVideo);
        intent.putExtra("is_activity",isActivity);
        context.startActivity(intent);
    }

    /**
     * 消息处理
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The first message builds everything through initMainFace.
                    if (contentAdapter == null) {
                        // 初始化主界面
                        initMainFace();
                    } else {
                        // Later messages replace the adapter rather than notify the old one, so
                        // every refresh rebinds the list to the current moduleItemBeanList.
                        contentAdapter = new NeedFragmentMainPageContentAdapter(context, moduleItemBeanList, mImageLoader, mOptions, mReleaseBitmapUtils, isVideo);
                        lv_main.setAdapter(contentAdapter);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 资源释放
     */
    @Override
    public void release() {
        super.release();
        // Only a request still running is cancelled; finished or already cancelled requests are
        // left alone, and the check is skipped when no request was ever made.
        if (pageJsonRequest != null && (!pageJsonRequest.isFinished() && !pageJsonRequest.isCanceled())) {
            pageJsonRequest.cancel();
        }
    }
}
