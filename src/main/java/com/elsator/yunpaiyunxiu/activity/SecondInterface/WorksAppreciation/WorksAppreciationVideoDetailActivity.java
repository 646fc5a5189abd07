/*
 * Shows one sample video's detail page: it fetches the item by the "SAMPLE_ID" intent extra, then
 * fills the title, cover image and HTML description, and sets up the SuperPlayer. The play, flow
 * and "need" controls stay unclickable until a fetch succeeds, and they are disabled again when
 * there is no network or the fetch fails. The isStartPlay flag records whether playback was ever
 * started, and the lifecycle, configuration and back-key callbacks pass through to the player only
 * when it is set. A pending request is cancelled when the activity is destroyed.
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface.WorksAppreciation;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.superplayer.library.SuperPlayer;
import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.BaseActivity;
import com.elsator.yunpaiyunxiu.activity.MainActivity;
import com.elsator.yunpaiyunxiu.bean.download.WorksAppreciationVideoDetailInfoBean;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.model.VideoDetailModel;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;

import org.json.JSONObject;

/**
 * 四宫格二级中视频详情页面
 */
public class WorksAppreciationVideoDetailActivity extends BaseActivity {
    private ScrollView svMainface;
    private SuperPlayer spVideoPlayer;//播放器
    private ImageView ivCoverImage;//封面图片
    private ImageView ivStartPlay;//播放按钮
    private LinearLayout llVideoDetailBottom;
    private TextView tvVideoTitle;//视频标题
    private WebView wvVideoDescription;//视频描述
    private ImageView ivAttestationFlow;//如何证明了解流程
    private TextView tvNeed;//需要
    private Request<JSONObject> pageJsonRequest;
    /**
     * Set from the "SAMPLE_ID" intent extra just before the request is sent; it is -1 when the
     * extra is absent.
     */
    private int sample_id = 0;
    /**
     * Stays null until a successful fetch, so the play click does nothing before data has arrived.
     */
    private WorksAppreciationVideoDetailInfoBean thisItemBean = null;
    /**
     * Becomes true on the first play and is never reset, so later plays use playSwitch instead of
     * play.
     */
    private boolean isStartPlay = false;//是否开始播放视频了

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

    /**
     * Listeners are attached before the fetch, and their clickability is switched later by the
     * fetch result.
     */
    @Override
    public void initData() {
        super.initData();
        screenName = "四宫格中视频详情页面";
        initListener();
        getDataFromNet();
    }

    //从服务器获取数据
    private void getDataFromNet() {
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
            disableClick();
            return;
        }
        showLoadingDialog(null);
        RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
            @Override
            public void onSuccess(Object object) {
                // The callback may run off the UI thread, so every view update is posted through
                // runOnUiThread.
                if (object != null) {
                    thisItemBean = (WorksAppreciationVideoDetailInfoBean) object;
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hidLoadingDialog();
                            enableClick();
                            setTitle("样片欣赏");
                            tvVideoTitle.setText(thisItemBean.str_article_title);
                            mImageLoader.displayImage(thisItemBean.str_article_defaultpic, ivCoverImage, mOptions, mReleaseBitmapUtils);
                            wvVideoDescription.getSettings().setDefaultTextEncodingName("UTF-8");
                            wvVideoDescription.loadDataWithBaseURL(null, thisItemBean.str_article_content, "text/html", "UTF-8", null);
                            // The player is configured only here, after thisItemBean is set,
                            // because its setup reads the item's title.
                            initPlayer();//初始化视频播放器
                        }
                    });
                }
            }

            @Override
            public void onError(String reason) {
                // On failure the dialog is hidden and the controls are disabled, so a failed page
                // cannot start playback or navigate.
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
        // The id is read only after the handler is built, and it is passed with that handler; the
        // returned request is kept so onDestroy can cancel it.
        sample_id = getIntent().getIntExtra("SAMPLE_ID", -1);
        pageJsonRequest = VideoDetailModel.get().getWorksAppreciationVideoInfoById(sample_id, requestHandler);
    }

    //不可点击
    private void disableClick() {
        ivStartPlay.setClickable(false);
        ivAttestationFlow.setClickable(false);
        tvNeed.setClickable(false);
    }

    //可以点击
    private void enableClick() {
        ivStartPlay.setClickable(true);
        ivAttestationFlow.setClickable(true);
        tvNeed.setClickable(true);
    }

    //设置监听
    private void initListener() {
        ivStartPlay.setOnClickListener(this);
        ivAttestationFlow.setOnClickListener(this);
        tvNeed.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Both the flow image and the "need" text open MainActivity with "to_main_activity"
            // set to 2.
            case R.id.iv_video_detail_attestation_flow://如何证明了解流程
            case R.id.tv_video_detail_need://需要
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("to_main_activity", 2);
                context.startActivity(intent);
                break;
            case R.id.iv_video_player_startplay://开始播放
                // Playing hides the cover and the play button. The first tap calls play(); later
                // taps call playSwitch() with the same URL, for example after the completion
                // callback has shown the cover and button again.
                if (null != thisItemBean) {
                    ivCoverImage.setVisibility(View.GONE);
                    ivStartPlay.setVisibility(View.GONE);
                    if (!isStartPlay) {
                        spVideoPlayer.play(thisItemBean.str_article_video);
                        isStartPlay = true;
                    } else {
                        spVideoPlayer.playSwitch(thisItemBean.str_article_video);
                    }

                }
                break;
        }
    }

    /**
     * 初始化播放功能所需组件
     */
    private void initPlayer() {
        // The calls chain because each setter returns the player. The prepared and info callbacks
        // are left empty.
        spVideoPlayer.setNetChangeListener(true)//设置监听手机网络环境变化
                .setOnNetChangeListener(new OnNetChangeListener())//监听手机网络环境变化回调
                .onPrepared(new SuperPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared() {
                    }
                })
                .onComplete(new Runnable() {
                    @Override
                    public void run() {
                        // Showing the cover and play button again lets the user replay, which then
                        // goes through playSwitch because isStartPlay is already true.
                        ivCoverImage.setVisibility(View.VISIBLE);
                        ivStartPlay.setVisibility(View.VISIBLE);
                        CommonUtils.showMsg(context, "视频播放完了");
                    }
                })
                .onInfo(new SuperPlayer.OnInfoListener() {
                    @Override
                    public void onInfo(int what, int extra) {
                    }
                })
                .onError(new SuperPlayer.OnErrorListener() {
                    @Override
                    public void onError(int what, int extra) {
                        CommonUtils.showMsg(context, "视频播放失败");
                    }
                })

                .setTitle(thisItemBean.str_article_title);
        spVideoPlayer.setScaleType("fitParent");//根据视频的属性自适应比例
        // The player is given 0 for the first size value and its current measured height for the
        // second.
        spVideoPlayer.setPlayerWH(0, spVideoPlayer.getMeasuredHeight());//设置视频播放组件的属性
        // Portrait shows the activity's top bar and the bottom detail section, while landscape
        // hides both so the video fills the screen.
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

    /**
     * Only shows a toast for each network state the player reports; playback itself is not changed
     * here.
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

    @Override
    protected void onPause() {
        super.onPause();
        // The player is paused only if playback was ever started, and resumed the same way in
        // onResume.
        if (isStartPlay && null != spVideoPlayer) {
            spVideoPlayer.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isStartPlay && null != spVideoPlayer) {
            spVideoPlayer.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // A fetch still in flight is cancelled, so its callback is not left pending after the
        // activity is gone.
        if (null != pageJsonRequest && !pageJsonRequest.isFinished() && !pageJsonRequest.isCanceled()) {
            pageJsonRequest.cancel();
        }
        if (isStartPlay && null != spVideoPlayer) {
            spVideoPlayer.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The new configuration goes to the player only after playback has started, which lets it
        // react to orientation changes.
        if (isStartPlay && null != spVideoPlayer) {
            spVideoPlayer.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onBackPressed() {
        // If the player reports that it handled the back press, the activity stays open; otherwise
        // the normal back behaviour runs.
        if (isStartPlay && null != spVideoPlayer && spVideoPlayer.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
