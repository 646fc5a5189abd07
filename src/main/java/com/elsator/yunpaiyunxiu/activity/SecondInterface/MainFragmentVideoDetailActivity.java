/*
 * Shows the detail page of one sample film: it fetches the item named by the intent's SAMPLE_ID,
 * fills in the title, cover image and HTML description, and sets up the embedded player. Tapping
 * the play button hides the cover and starts playback, or switches to the same URL again on later
 * taps. Tapping either "need" view first resolves a city code, from the cached address or from an
 * address picker, then fetches package info and opens one of four follow-up activities. The three
 * clickable views are enabled only after the first fetch succeeds, and they are disabled when
 * offline or on error. pageJsonRequest tracks the latest request so onDestroy can cancel it, and
 * isStartPlay gates every forwarding of lifecycle events to the player.
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface;

import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.superplayer.library.SuperPlayer;
import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.addresspicker.picker.AddressPicker;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.BaseActivity;
import com.elsator.yunpaiyunxiu.bean.download.MainFragmentDetailItemBean;
import com.elsator.yunpaiyunxiu.bean.download.MainFragmentPackageVideoDetailInfoBean;
import com.elsator.yunpaiyunxiu.model.MainInterfaceModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.model.VideoDetailModel;
import com.elsator.yunpaiyunxiu.task.AddressInitTask;
import com.elsator.yunpaiyunxiu.utils.CacheUtils;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;

import org.json.JSONObject;

public class MainFragmentVideoDetailActivity extends BaseActivity {
    private ScrollView svMainface;//整个页面
    private SuperPlayer spVideoPlayer;//播放器
    private ImageView ivCoverImage;//封面
    private ImageView ivStartPlay;//播放按钮
    private LinearLayout llVideoDetailBottom;//播放时下面部分
    private TextView tvVideoTitle;//标题
    private WebView wvVideoDescription;//描述
    private ImageView ivAttestationFlow;//按流程认证
    private TextView tvNeed;//我需要
    /**
     * Overwritten in getDataFromNet with the SAMPLE_ID extra, which falls back to -1 when the
     * extra is absent.
     */
    private int sample_id = 0;//样片id
    /**
     * Null until the detail request succeeds; playback and the package-info request both read from
     * it.
     */
    private MainFragmentDetailItemBean thisItemBean = null;
    /**
     * Stays false until the first tap on play; after that it picks playSwitch over play and lets
     * lifecycle callbacks reach the player.
     */
    private boolean isStartPlay = false;//标记是否开始播放
    private MainFragmentPackageVideoDetailInfoBean packageInfoBean;
    private String cityCode;
    /**
     * Each new request replaces this reference, so only the most recent request can be cancelled
     * in onDestroy.
     */
    private Request<JSONObject> pageJsonRequest;
    /**
     * Picks the video or the picture variant of the target activity in redirect2NeedMenuDetail.
     */
    private boolean isVideo=true;

    @Override
    public View initView() {
        View view = inflater.inflate(R.layout.activity_video_detail, null);
        svMainface = (ScrollView) view.findViewById(R.id.sv_video_detail_mainface);
        spVideoPlayer = (SuperPlayer) view.findViewById(R.id.sp_video_player_player);
        ivCoverImage = (ImageView) view.findViewById(R.id.iv_video_player_cover_image);
        ivStartPlay = (ImageView) view.findViewById(R.id.iv_video_player_startplay);
        llVideoDetailBottom = (LinearLayout) view.findViewById(R.id.ll_video_detail_bottom);
        tvVideoTitle = (TextView) view.findViewById(R.id.tv_video_detail_video_title);
        wvVideoDescription = (WebView) view.findViewById(R.id.wv_video_detail_video_description);
        ivAttestationFlow = (ImageView) view.findViewById(R.id.iv_video_detail_attestation_flow);
        tvNeed = (TextView) view.findViewById(R.id.tv_video_detail_need);
        return view;
    }

    @Override
    public void initData() {
        // Listeners are attached before the request starts, and both rely on the views found in
        // initView.
        super.initData();

        screenName="首页中的视频详情页面";
        initListener();
        getDataFromNet();

    }

    private void getDataFromNet() {
        // With no network, no request is sent and the three clickable views are made unclickable,
        // so the page stays inert.
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
            disableClick();
            return;
        }
        showLoadingDialog(null);
        RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
            @Override
            public void onSuccess(Object result) {
                // A null result leaves the page as it is, without any UI update.
                if (result != null) {
                    thisItemBean = (MainFragmentDetailItemBean) result;
                    // View changes are posted to the UI thread, so they run there whichever thread
                    // delivers the callback.
                    context.runOnUiThread(new Runnable() {//UI线程
                        @Override
                        public void run() {
                            hidLoadingDialog();
                            enableClick();
                            setTitle("样片欣赏");
                            tvVideoTitle.setText(thisItemBean.str_package_title);
                            mImageLoader.displayImage(thisItemBean.str_package_pic, ivCoverImage, mOptions,mReleaseBitmapUtils);
                            // Sets UTF-8 as the default encoding so the HTML description's
                            // non-ASCII text renders correctly.
                            wvVideoDescription.getSettings().setDefaultTextEncodingName("UTF-8");
                            wvVideoDescription.loadDataWithBaseURL(null, thisItemBean.str_package_description, "text/html", "UTF-8", null);
                            // initPlayer reads thisItemBean's title, so it can only run after a
                            // successful fetch.
                            initPlayer();
                        }
                    });
                }
            }
            @Override
            public void onError(String reason) {
                context.runOnUiThread(new Runnable() {//UI线程
                    @Override
                    public void run() {
                        hidLoadingDialog();
                        disableClick();
                    }
                });
                // Unlike the success path, this message is shown from the callback's own thread,
                // outside the posted runnable.
                CommonUtils.showMsg(context, reason);
            }
        };
        sample_id = getIntent().getIntExtra("SAMPLE_ID", -1);

        // The request is started after the handler is built; its callbacks fire later and drive
        // all UI updates.
        pageJsonRequest = VideoDetailModel.get().getVideoInfoById(sample_id,requestHandler);

    }

    private void disableClick() {
        ivStartPlay.setClickable(false);
        ivAttestationFlow.setClickable(false);
        tvNeed.setClickable(false);
    }

    private void enableClick() {
        ivStartPlay.setClickable(true);
        ivAttestationFlow.setClickable(true);
        tvNeed.setClickable(true);
    }

    private void initListener() {
        ivStartPlay.setOnClickListener(this);
        ivAttestationFlow.setOnClickListener(this);
        tvNeed.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_video_player_startplay:
                // Taps before the detail has loaded do nothing.
                if (thisItemBean != null) {
                    ivCoverImage.setVisibility(View.GONE);
                    ivStartPlay.setVisibility(View.GONE);
                    // The first tap calls play and sets the flag. The play button reappears after
                    // completion, and later taps call playSwitch with the same URL.
                    if(!isStartPlay){
                        spVideoPlayer.play(thisItemBean.str_package_video_url);
                        isStartPlay=true;
                    }else{
                        spVideoPlayer.playSwitch(thisItemBean.str_package_video_url);
                    }
                }
                break;
            case R.id.iv_video_detail_attestation_flow:
            case R.id.tv_video_detail_need:
                // The cached address has the form "provinceCode_cityCode_countyCode". When it is
                // empty, the picker must run before anything else can happen.
                String str_address = CacheUtils.getString("address_cache");
                if(TextUtils.isEmpty(str_address)){//判断是否第一次选择，如果为空--那么第一次就强制选择哦
                    AddressInitTask task = new AddressInitTask(context);
                    task.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
                        @Override
                        public void onAddressPicked(String province, String city,
                                                    String county, int province_zip_code, int city_zip_code, int county_zip_code) {
                            // A zero zip code means that level was not chosen. Province and city
                            // are required, but the county may be zero and is stored as is, e.g.
                            // 3, 45, 0 becomes "3_45_0".
                            if(province_zip_code==0){
                                CommonUtils.showMsg(context,"请选择省份");
                            }else{
                                if(city_zip_code==0){
                                    CommonUtils.showMsg(context,"请选择城市");
                                }else{
                                    String str_address_code = province_zip_code + "_" + city_zip_code + "_" + county_zip_code;
                                    // The cache is written before the request, so
                                    // redirect2NeedMenuDetail can read the same string back later.
                                    CacheUtils.putString("address_cache", str_address_code);
                                    // The city code is sent as a string built from the picked city
                                    // zip code.
                                    cityCode = city_zip_code+"";
                                    getNeedFragmentDetailInfoData();
                                }
                            }
                        }
                    });
                    task.execute("请选择","请选择","请选择");
                }else{
                    // Element 1 is the city code, e.g. "3_45_678" gives cityCode "45".
                    String[] split = str_address.split("_");
                    cityCode = split[1];
                    getNeedFragmentDetailInfoData();
                }
                break;
        }
    }

    public void getNeedFragmentDetailInfoData() {
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
            disableClick();
            return;
        }
        showLoadingDialog(null);
        // Needs both thisItemBean, from the first fetch, and cityCode, set just before the call by
        // either branch of onClick.
        pageJsonRequest = MainInterfaceModel.get().getNeedFragmentDetailInfoData(thisItemBean.i_package_video_id, cityCode,new RequestCallBackHandler() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    packageInfoBean = (MainFragmentPackageVideoDetailInfoBean) result;
                    context.runOnUiThread(new Runnable() {//UI线程
                        @Override
                        public void run() {
                            hidLoadingDialog();
                            // Navigation runs only after the loading dialog has been hidden, on
                            // the UI thread.
                            redirect2NeedMenuDetail();

                        }
                    });
                }
            }
            @Override
            public void onError(String reason) {
                context.runOnUiThread(new Runnable() {//UI线程
                    @Override
                    public void run() {
                        hidLoadingDialog();
                        CommonUtils.showMsg(context, reason);
                    }
                });
            }
        });
    }

    public void redirect2NeedMenuDetail() {
        // The full address string is passed on unchanged, so the next screen gets all three codes.
        String str_address = CacheUtils.getString("address_cache");
        Intent intent = new Intent();
        intent.putExtra("address_code", str_address);
        intent.putExtra("service_id", packageInfoBean.i_service_id);
        intent.putExtra("package_video_id", packageInfoBean.i_package_video_id);
        // str_service_documental picks the timeline pair or the product pair of activities, and
        // isVideo picks video or picture within that pair. Any other value returns without
        // navigating.
        if(packageInfoBean.str_service_documental.equals("package_documental")){
            if(isVideo){
                intent.setClass(context, NeedMenuTimeVideoDetailActivity.class);
            }else{
                intent.setClass(context, NeedMenuTimePictureDetailActivity.class);
            }
        }else if(packageInfoBean.str_service_documental.equals("package_documental_commodity")){
            if(isVideo){
                intent.setClass(context, NeedMenuProductVideoDetailActivity.class);
            }else{
                intent.setClass(context, NeedMenuProductPictureDetailActivity.class);
            }
        }else{
            return;
        }
        context.startActivity(intent);
    }

    private void initPlayer() {
        // Each configuration call returns the player, which lets the listeners be chained onto one
        // statement.
        spVideoPlayer.setNetChangeListener(true)//设置监听手机网络的变化
                .setOnNetChangeListener(new OnNetChangeListener()) //实现网络变化的回调
                .onPrepared(new SuperPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared() {
                    }
                })//监听播放器的状态
                .onComplete(new Runnable() {
                    @Override
                    public void run() {
                        // Restores the cover and the play button, so a later tap replays the video
                        // through playSwitch because isStartPlay stays true.
                        ivCoverImage.setVisibility(View.VISIBLE);
                        ivStartPlay.setVisibility(View.VISIBLE);
                        CommonUtils.showMsg(context, "视频播放完了");
                    }
                })//监听播放是否完毕回调
                .onInfo(new SuperPlayer.OnInfoListener() {
                    @Override
                    public void onInfo(int what, int extra) {
                    }
                }) //监控视频的信息
                .onError(new SuperPlayer.OnErrorListener() {
                    @Override
                    public void onError(int what, int extra) {
                        // Only a message is shown; the cover stays hidden and isStartPlay keeps
                        // its value.
                        CommonUtils.showMsg(context, "视频播放失败");
                    }
                }) //监控播放失败的回调
                .setTitle(thisItemBean.str_package_title);//设置视频的titleName
        spVideoPlayer.setScaleType("fitParent");//填充模式
        // Passes 0 for the width together with the player's current measured height.
        spVideoPlayer.setPlayerWH(0,spVideoPlayer.getMeasuredHeight());
        // In landscape the top bar and the bottom details are hidden so the player can take the
        // screen, and portrait brings both back.
        spVideoPlayer.setOnScreenOrientationChangeListener(new SuperPlayer.OnScreenOrientationChangeListener() {
            @Override
            public void onVerticalOrientation() {
                showTopBar();
                llVideoDetailBottom.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHorizontalOrientation() {
                hidTopBar();
                llVideoDetailBottom.setVisibility(View.GONE);
            }
        });
    }

    /********
     * activity启动後的生命周期方法
     ********************/

    @Override
    protected void onPause() {
        super.onPause();
        // Before the first play the player never gets lifecycle calls, so an unused player is left
        // alone.
        if(isStartPlay&&spVideoPlayer!=null) {
            spVideoPlayer.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isStartPlay&&spVideoPlayer!=null) {
            spVideoPlayer.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // Only a request that is still running is cancelled, so no callback reaches a destroyed
        // activity.
        if (pageJsonRequest != null && !pageJsonRequest.isFinished() && !pageJsonRequest.isCanceled()) {
            pageJsonRequest.cancel();
        }
        // The player is released before super.onDestroy, while the activity is still valid.
        if(isStartPlay&&spVideoPlayer!=null) {
            spVideoPlayer.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {//activity旋转回調這個方法
        super.onConfigurationChanged(newConfig);
        // The new configuration is forwarded so the player can adjust to it, and this in turn
        // fires the orientation listener set in initPlayer.
        if(isStartPlay&&spVideoPlayer!=null){
            spVideoPlayer.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onBackPressed() {
        // When the player reports it consumed the back press, the activity stays open. Otherwise
        // back proceeds as usual, and that also happens when playback never started.
        if (isStartPlay && spVideoPlayer != null && spVideoPlayer.onBackPressed()) return; //如果正在播放的時候，物理退出键点击的时候让他先退出全屏
        super.onBackPressed();
    }

    /**
     * Registered in initPlayer and enabled by setNetChangeListener(true). Each network state only
     * shows a message and does not touch playback.
     */
    private class OnNetChangeListener implements SuperPlayer.OnNetChangeListener {
        @Override
        public void onWifi() {
            CommonUtils.showMsg(context, "正在使用wifi播放视频");
        }

        @Override
        public void onMobile() {
            CommonUtils.showMsg(context, "正在使用移动数据播放视频");
        }

        @Override
        public void onDisConnect() {
            CommonUtils.showMsg(context, "网络已断开");
        }

        @Override
        public void onNoAvailable() {
            CommonUtils.showMsg(context, "网络不可用");
        }
    }
}
