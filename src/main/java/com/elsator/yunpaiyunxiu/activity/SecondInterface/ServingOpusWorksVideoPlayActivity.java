/*
 * Plays the video of one served work. The article id from the launching intent drives a network
 * fetch of the work's detail, and the result fills the title, text and cover image and then
 * configures the player. Network callbacks only store the bean and post message 1 (data ready) or
 * message 2 (failed or empty) to the handler, which closes the loading dialog and, on 1, builds
 * the screen. Tapping the start button hides the cover and begins playback. The isStartPlay flag
 * gates every forwarding of lifecycle, configuration and back-key events to the player.
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.superplayer.library.SuperPlayer;
import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.BaseActivity;
import com.elsator.yunpaiyunxiu.bean.download.ServingOpusWorksPageInfoBean;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.model.ServingOpusWorksWebModel;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;

import org.json.JSONObject;

/**
 * 服务方的作品视频播放页面
 */
public class ServingOpusWorksVideoPlayActivity extends BaseActivity {

    //作品文章id
    private String artical_id;

    private TextView tvListTitle;
    private SuperPlayer spVideoPlayer;
    private ImageView ivCoverImage;
    private ImageView ivStartPlay;

    /**
     * Description label and body text; they are hidden together with the title in landscape and
     * shown again in portrait.
     */
    private TextView tvListMsgKey;
    private TextView tvListMsg;

    //网络请求对象
    private Request<JSONObject> pageJsonRequest;

    //当前从网络拿到的数据
    private ServingOpusWorksPageInfoBean pageInfoBean;

    @Override
    public View initView() {
        View view = inflater.inflate(R.layout.layout_serving_opus_works_video_play_view, null);

        tvListTitle = (TextView) view.findViewById(R.id.tv_activity_serving_opus_works_picture_list_title);
        spVideoPlayer = (SuperPlayer) view.findViewById(R.id.sp_video_player_player);
        ivCoverImage = (ImageView) view.findViewById(R.id.iv_video_player_cover_image);
        ivStartPlay = (ImageView) view.findViewById(R.id.iv_video_player_startplay);
        tvListMsgKey = (TextView) view.findViewById(R.id.tv_activity_serving_opus_works_picture_list_msg_key);
        tvListMsg = (TextView) view.findViewById(R.id.tv_activity_serving_opus_works_picture_list_msg);

        return view;
    }

    @Override
    public void initData() {
        super.initData();

        screenName = "服务方的作品视频播放页面";
        artical_id = getIntent().getStringExtra("serving_opus_works_upload_artical_id");

        //数据传输错误
        if (TextUtils.isEmpty(artical_id)) {
            // A null or empty extra cannot build the detail request, so the screen shows a message
            // and closes before any listener is set or request sent.
            CommonUtils.showMsg(context, "数据传输错误");
            context.finish();
            return;
        }

        setTitle("视频播放");

        getDataFromNet();
        // The start button listener is set while the request may still be running; taps that
        // arrive before data returns are ignored in onClick because pageInfoBean is still null.
        initListener();
    }


    //初始化相关的事件
    private void initListener() {
        ivStartPlay.setOnClickListener(this);
    }

    //从网络获取数据方法
    public void getDataFromNet() {
        // With no connection the method only shows a message: no request is sent, no loading
        // dialog is shown, and nothing here retries.
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
        } else {
            showLoadingDialog(null);

            //拿到总的数据请求的结果
            RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
                @Override
                public void onSuccess(Object object) {
                    // The bean is stored before the message is posted, so initMainFace finds it
                    // filled when message 1 is handled; a null result is treated like an error and
                    // only closes the dialog.
                    if (object != null) {
                        pageInfoBean = (ServingOpusWorksPageInfoBean) object;
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                }

                @Override
                public void onError(String reason) {
                    handler.sendEmptyMessage(2);
                    CommonUtils.showMsg(context, reason);
                }
            };

            // The returned request is kept only so that onDestroy can cancel it if the activity
            // closes before the response arrives.
            pageJsonRequest = ServingOpusWorksWebModel.get().getServiceWorkArticalDetailByArticalId(artical_id, requestHandler);
        }
    }


    /**
     * Created as a field, so it binds to the looper of the thread that constructs the activity,
     * the main thread, and every view update runs there whatever thread the callbacks use.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    hidLoadingDialog();
                    initMainFace();
                    break;
                case 2:
                    hidLoadingDialog();
                    break;
            }
        }
    };

    //初始化主界面数据
    private void initMainFace() {
        tvListTitle.setText(pageInfoBean.str_article_title);
        tvListMsg.setText(pageInfoBean.str_article_content);
        mImageLoader.displayImage(pageInfoBean.str_article_defaultpic, ivCoverImage, mOptions, mReleaseBitmapUtils);
        // Player setup reads pageInfoBean for its title, so it runs only after data has arrived.
        initPlayer();
    }

    //播放状态是否准备开始
    private boolean isStartPlay = false;

    /**
     * Registers callbacks and sizing on the player but does not start it; playback begins only
     * from the start button.
     */
    private void initPlayer() {
        spVideoPlayer.setNetChangeListener(true) //开启网络变化监听
                .setOnNetChangeListener(new OnNetChangeListener()) //网络变化回调
                .onPrepared(new SuperPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared() {

                    }
                }) //初始化完成回调
                .onComplete(new Runnable() {
                    @Override
                    public void run() {
                        // When a video ends, the screen returns to portrait and the cover and
                        // start button reappear, so the next tap goes through onClick again and
                        // replays via playSwitch, because isStartPlay is already true.
                        context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        ivCoverImage.setVisibility(View.VISIBLE);
                        ivStartPlay.setVisibility(View.VISIBLE);
                        CommonUtils.showMsg(context, "视频播放完了");
                    }
                }) //完成回调
                .onInfo(new SuperPlayer.OnInfoListener() {
                    @Override
                    public void onInfo(int what, int extra) {
                    }
                }) //播放信息回调
                .onError(new SuperPlayer.OnErrorListener() {
                    @Override
                    public void onError(int what, int extra) {
                        CommonUtils.showMsg(context, "视频播放失败");
                    }
                }) //出错回调
                .setTitle(pageInfoBean.str_article_title)
        ;

        spVideoPlayer.setScaleType("fitXY");
        // The width argument is zero and the height is the player view's current measured height.
        spVideoPlayer.setPlayerWH(0, spVideoPlayer.getMeasuredHeight()); //指定高度

        // Portrait shows the top bar, title and description; landscape hides them all so only the
        // player remains.
        spVideoPlayer.setOnScreenOrientationChangeListener(new SuperPlayer.OnScreenOrientationChangeListener() {
            @Override
            public void onVerticalOrientation() {
                showTopBar();
                tvListTitle.setVisibility(View.VISIBLE);
                tvListMsgKey.setVisibility(View.VISIBLE);
                tvListMsg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHorizontalOrientation() {
                hidTopBar();
                tvListTitle.setVisibility(View.GONE);
                tvListMsgKey.setVisibility(View.GONE);
                tvListMsg.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_video_player_startplay:
                // Before data arrives there is no video address, so the tap is ignored and the
                // cover stays visible.
                if (pageInfoBean == null) break;
                ivCoverImage.setVisibility(View.GONE);
                ivStartPlay.setVisibility(View.GONE);

                // The first tap starts the player with play and sets the flag; later taps,
                // possible only after a finished video brought the button back, use playSwitch
                // with the same address.
                if (!isStartPlay) {
                    spVideoPlayer.play(pageInfoBean.str_article_video);
                    isStartPlay = true;
                } else {
                    spVideoPlayer.playSwitch(pageInfoBean.str_article_video);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Until the first play the player was never started, so lifecycle calls are not forwarded
        // to it.
        if (isStartPlay && spVideoPlayer != null) spVideoPlayer.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isStartPlay && spVideoPlayer != null) spVideoPlayer.onResume();
    }

    @Override
    protected void onDestroy() {
        if (isStartPlay && spVideoPlayer != null) spVideoPlayer.onDestroy();

        //如果请求对象正在请求请求数据，则停止请求
        if (pageJsonRequest != null &&
                !pageJsonRequest.isFinished() &&
                !pageJsonRequest.isCanceled()) {
            // Only a request that is still running and not already cancelled is cancelled.
            pageJsonRequest.cancel();
        }

        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isStartPlay && spVideoPlayer != null) spVideoPlayer.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Once playback has begun, the player gets the back key first; when its onBackPressed
        // returns true it has used the key and the activity stays open.
        if (!isStartPlay || spVideoPlayer == null || !spVideoPlayer.onBackPressed())
            super.onBackPressed();
    }

    /**
     * Each network change reported by the player only shows a message; playback itself is not
     * changed here.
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
