/*
 * Shows the detail screen for one sample. On start it fetches the sample by an ID taken from the
 * launching Intent, then fills in the title, an image list and an HTML description. Tapping either
 * of two buttons resolves a city code, either from the cached "address_cache" string or from an
 * address picker that writes that cache. It then requests package info for the sample's package
 * video ID and that city, and opens one of four detail screens based on the package's service
 * type. thisItemBean, packageInfoBean and cityCode carry data between these steps, so the button
 * flow relies on the first request having succeeded. Network callbacks post UI work through
 * runOnUiThread, and the latest request is kept so onDestroy can cancel it.
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.addresspicker.picker.AddressPicker;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.BaseActivity;
import com.elsator.yunpaiyunxiu.bean.download.MainFragmentDetailItemBean;
import com.elsator.yunpaiyunxiu.bean.download.MainFragmentPackageVideoDetailInfoBean;
import com.elsator.yunpaiyunxiu.model.MainInterfaceModel;
import com.elsator.yunpaiyunxiu.model.PictureDetailModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.task.AddressInitTask;
import com.elsator.yunpaiyunxiu.utils.CacheUtils;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;
import com.elsator.yunpaiyunxiu.view.ModifiedListView;

import org.json.JSONObject;

public class MainFragmentPictureDetailActivity extends BaseActivity {
    private ScrollView svMainface;
    private TextView tvPictureTitle;
    private ModifiedListView lvPictureDetail;
    private WebView wvPictureDescription;
    private ImageView ivAttestationFlow;
    private TextView tvNeed;

    /**
     * Holds whichever request was started last, the sample fetch or the package lookup, so
     * onDestroy can cancel it if it is still running.
     */
    private Request<JSONObject> pageJsonRequest;
    /**
     * Set from the "SAMPLE_ID" extra just before the fetch; it becomes -1 when the extra is
     * missing.
     */
    private int sample_id = 0;// ID
    /**
     * Stays null until the first request succeeds; the adapter, the title and the package lookup
     * all read from it.
     */
    private MainFragmentDetailItemBean thisItemBean = null;// 点击首页的条目后，得到的对应的条目信息
    private MainAdapter mainAdapter;
    /**
     * Filled by the package lookup and read by redirect2NeedMenuDetail to build the Intent for the
     * next screen.
     */
    private MainFragmentPackageVideoDetailInfoBean packageInfoBean;// 进行需求后，根据包视ID得到的的包视信息

    /**
     * Together with the package's service type, chooses between the video and picture variants of
     * the next screen.
     */
    private boolean isVideo = false;// 判断是否是视频，如果是true为video，如果是false，为picture
    /**
     * The middle segment of the cached "province_city_county" code, sent with the package lookup.
     */
    private String cityCode;// 市区的ID码

    /**
     * 首页中的图片、视频的详情页面<br>
     */
    @Override
    public View initView() {
        // The views found below are used by callbacks and click handlers, so initView must run
        // before initData wires listeners or starts the fetch.
        View view = inflater.inflate(R.layout.activity_picture_detail, null);
        svMainface = (ScrollView) view
                .findViewById(R.id.sv_picture_detail_mainface);// 主界面

        tvPictureTitle = (TextView) view
                .findViewById(R.id.tv_picture_detail_picture_title);// 摄影主题
        lvPictureDetail = (ModifiedListView) view
                .findViewById(R.id.lv_picture_detail);// 图片列表
        wvPictureDescription = (WebView) view
                .findViewById(R.id.wv_picture_detail_picture_description);// 拍摄参数

        ivAttestationFlow = (ImageView) view
                .findViewById(R.id.iv_picture_detail_attestation_flow);// 认证流程按钮
        tvNeed = (TextView) view.findViewById(R.id.tv_picture_detail_need);// 我要拍按钮

        return view;
    }

    /**
     * 做一些数据的初始化<br>
     */
    @Override
    public void initData() {
        super.initData();
        screenName = "首页中的图片详情页面";

        // Listeners are attached before the fetch, so the buttons can receive clicks while
        // loading; disableClick and enableClick then switch their clickability.
        initListener();

        // With no network the request is skipped entirely and both buttons are made unclickable,
        // leaving the screen empty.
        getDataFromNet();
    }

    /**
     * 请求网络获取数据<br>
     */
    private void getDataFromNet() {
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
            disableClick();
        } else {
            showLoadingDialog(null);

            // The callbacks may arrive off the UI thread, so every view change inside them is
            // posted with runOnUiThread.
            RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
                @Override
                public void onSuccess(Object object) {
                    if (null != object) {
                        // A null result is ignored, which leaves the loading dialog shown and the
                        // buttons in their current state.
                        thisItemBean = (MainFragmentDetailItemBean) object;

                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hidLoadingDialog();

                                enableClick();

                                setTitle("样片欣赏");

                                tvPictureTitle
                                        .setText(thisItemBean.str_package_title);
                                // The adapter is created only after thisItemBean is set, so
                                // getCount returns the length of the picture array on the first
                                // layout.
                                mainAdapter = new MainAdapter();
                                lvPictureDetail.setAdapter(mainAdapter);
                                // The description is HTML text, not a URL, so it is loaded as data
                                // with a null base URL and an explicit UTF-8 encoding.
                                wvPictureDescription.getSettings()
                                        .setDefaultTextEncodingName("UTF-8");
                                wvPictureDescription.loadDataWithBaseURL(null,
                                        thisItemBean.str_package_description,
                                        "text/html", "UTF-8", null);
                            }
                        });
                    }
                }

                @Override
                public void onError(String reason) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hidLoadingDialog();

                            disableClick();
                        }
                    });

                    CommonUtils.showMsg(context, reason);
                }
            };

            // The handler is built first because getPictureInfoById takes it along with the ID and
            // returns the request kept for cancellation.
            sample_id = getIntent().getIntExtra("SAMPLE_ID", -1);
            // 请求网络根据样片的ID获取样片的详情
            pageJsonRequest = PictureDetailModel.get().getPictureInfoById(
                    sample_id, requestHandler);
        }
    }

    /**
     * Lists the sample's picture URLs. It yields zero rows while thisItemBean or its picture array
     * is null, so it is safe to attach before data exists.
     */
    private class MainAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return (thisItemBean != null && thisItemBean.str_package_picture_array != null) ? thisItemBean.str_package_picture_array.length
                    : 0;
        }

        @Override
        public String getItem(int position) {
            return (thisItemBean != null && thisItemBean.str_package_picture_array != null) ? thisItemBean.str_package_picture_array[position]
                    : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // Reuses recycled rows through the ViewHolder tag, so findViewById runs only when a
            // new row is inflated.
            if (null == convertView) {
                holder = new ViewHolder();

                convertView = inflater.inflate(
                        R.layout.layout_picture_detail_item, null);
                holder.iv_item = (ImageView) convertView
                        .findViewById(R.id.iv_picture_detail_item);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Loads the URL at this position into the row image using the image loader, options
            // and bitmap helper provided by BaseActivity.
            mImageLoader.displayImage(getItem(position), holder.iv_item,
                    mOptions, mReleaseBitmapUtils);

            return convertView;
        }
    }

    private static class ViewHolder {
        public ImageView iv_item;
    }

    /**
     * 不能点击，只能返回<br>
     */
    private void disableClick() {
        // Clickability is toggled without removing listeners, so enableClick can restore both
        // buttons after a later successful load.
        ivAttestationFlow.setClickable(false);
        tvNeed.setClickable(false);
    }

    /**
     * 恢复点击<br>
     */
    private void enableClick() {
        ivAttestationFlow.setClickable(true);
        tvNeed.setClickable(true);
    }

    /**
     * 初始化监听<br>
     */
    private void initListener() {
        ivAttestationFlow.setOnClickListener(this);
        tvNeed.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            // Both buttons share one path: find a city code, then look up the package for it.
            case R.id.iv_picture_detail_attestation_flow:
            case R.id.tv_picture_detail_need:// 点击“我要拍”
                // The cache holds codes as "province_city_county". For example, picking zip codes
                // 11, 1101 and 0 stores "11_1101_0", and split("_")[1] then gives cityCode "1101".
                String str_address = CacheUtils.getString("address_cache");

                if (TextUtils.isEmpty(str_address)) {
                    // With nothing cached, the user picks an address first; the lookup runs only
                    // from the picker callback after a valid pick.
                    AddressInitTask task = new AddressInitTask(context);
                    task.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
                        @Override
                        public void onAddressPicked(String province,
                                                    String city, String county, int provinceZipCode,
                                                    int cityZipCode, int countyZipCode) {
                            // A zero zip code means that level was not chosen. A province and a
                            // city are required, but a zero county code is accepted and stored as
                            // "_0".
                            if (provinceZipCode == 0) {
                                CommonUtils.showMsg(context, "请选择省份");
                            } else if (cityZipCode == 0) {
                                CommonUtils.showMsg(context, "请选择城市");
                            } else {
                                String str_address_code = provinceZipCode
                                        + "_" + cityZipCode + "_" + countyZipCode;
                                // 将获取到的地区码缓存起来
                                CacheUtils.putString("address_cache",
                                        str_address_code);

                                cityCode = String.valueOf(cityZipCode);
                                // 请求网络获取所在地区不同对应的包视（首页-我要拍界面的图片和视频）
                                getNeedFragmentDetailInfoData();
                            }
                        }
                    });
                    // The three strings are passed to the task as the picker's initial province,
                    // city and county values.
                    task.execute("请选择", "请选择", "请选择");
                } else {
                    // 获取选择的地区
                    String[] split = str_address.split("_");
                    // 获取选择的地区的市区ID码
                    cityCode = split[1];
                    // 请求网络获取所在地区不同对应的包视（首页-我要拍界面的图片和视频）
                    getNeedFragmentDetailInfoData();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 请求网络获取所在地区不同对应的包视（首页-我要拍界面的图片和视频）<br>
     */
    public void getNeedFragmentDetailInfoData() {
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
            disableClick();
        } else {
            showLoadingDialog(null);

            // Uses thisItemBean's package video ID, so this must run only after the sample fetch
            // has succeeded; it also replaces the request kept for onDestroy.
            pageJsonRequest = MainInterfaceModel.get()
                    .getNeedFragmentDetailInfoData(thisItemBean.i_package_video_id,
                            cityCode, new RequestCallBackHandler() {
                                @Override
                                public void onSuccess(Object object) {
                                    if (null != object) {
                                        packageInfoBean = (MainFragmentPackageVideoDetailInfoBean) object;

                                        context.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                hidLoadingDialog();
                                                // Navigation happens only on a non-null result, and
                                                // on the UI thread, because it starts an activity.
                                                redirect2NeedMenuDetail();
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onError(final String reason) {
                                    context.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            hidLoadingDialog();

                                            CommonUtils.showMsg(context, reason);
                                        }
                                    });
                                }
                            });
        }
    }

    /**
     * 跳转到拍摄流程详情页面<br>
     */
    public void redirect2NeedMenuDetail() {
        // 获取所选城市的地区码
        String str_address = CacheUtils.getString("address_cache");

        Intent intent = new Intent();

        // Passes the raw cached string, such as "11_1101_0", not just the city code.
        intent.putExtra("address_code", str_address);
        intent.putExtra("service_id", packageInfoBean.i_service_id);
        intent.putExtra("package_video_id", packageInfoBean.i_package_video_id);

        // The service type picks the screen family: "package_documental" opens the time-record
        // screens and "package_documental_commodity" opens the product screens; isVideo then picks
        // the video or picture variant.
        if (packageInfoBean.str_service_documental
                .equals("package_documental")) {// 时间纪实

            if (isVideo) {// 视频
                intent.setClass(context,
                        NeedMenuTimeVideoDetailActivity.class);
            } else {// 图片
                intent.setClass(context,
                        NeedMenuTimePictureDetailActivity.class);
            }

        } else if (packageInfoBean.str_service_documental
                .equals("package_documental_commodity")) {// 商品

            if (isVideo) {// 视频
                intent.setClass(context,
                        NeedMenuProductVideoDetailActivity.class);
            } else {// 图片
                intent.setClass(context,
                        NeedMenuProductPictureDetailActivity.class);
            }
        } else {
            // Any other service type leaves the Intent without a target class, so nothing is
            // started and the user stays on this screen.
            return;
        }

        context.startActivity(intent);
    }

    /**
     * 活动销毁的时候取消未完成的网络请求<br>
     */
    @Override
    protected void onDestroy() {
        // Cancels only a request that is neither finished nor already canceled, and does so before
        // super.onDestroy, so no late callback updates views of a destroyed screen.
        if (pageJsonRequest != null && !pageJsonRequest.isFinished() && !pageJsonRequest.isCanceled()) {
            pageJsonRequest.cancel();
        }

        super.onDestroy();
    }
}
