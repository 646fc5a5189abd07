/*
 * Plays one video described by a MainFragmentDetailItemBean passed under "VIDEO_ITEM_BEAN", using
 * a SuperPlayer view. initData sets up network-change, completion and error listeners that show
 * messages, then starts playback with the item's title and URL. Lifecycle, configuration and
 * back-press events are passed on to the player, and page start and end are reported to analytics.
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import com.superplayer.library.SuperPlayer;
import com.umeng.analytics.MobclickAgent;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.AnimationActivity;
import com.elsator.yunpaiyunxiu.bean.download.MainFragmentDetailItemBean;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;

/**
 * 【视频播放页面】
 */

public class VideoPlayActivity extends AnimationActivity {

    /**
     * Set in a field initializer, so it is ready for the listener classes before onCreate runs.
     */
    private Activity context = this;
    private SuperPlayer spSuperPlayer;

    private MainFragmentDetailItemBean thisItemBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);

        //调用初始化方法
        initView();
        initData();
    }

    private void initView() {
        spSuperPlayer = (SuperPlayer) findViewById(R.id.sp_video_play_player);
    }

    private void initData() {
        screenName = "视频播放页面";//当前页面名称，为统计类下载使用

        thisItemBean = getIntent().getParcelableExtra("VIDEO_ITEM_BEAN");
        // Without an item a message is shown and the activity finishes; the return keeps the null
        // bean away from the player setup.
        if (thisItemBean == null) {
            CommonUtils.showMsg(context, "视频播放出现错误");
            context.finish();
            return;
        }

        // Builder chain: play comes last, so listeners and title are set before playback starts.
        spSuperPlayer
                .setNetChangeListener(true)//设置监听手机网络状态变化
                .setOnNetChangeListener(new OnNetChangeListener())//实现网络变化回调

                .onPrepared(new SuperPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared() {
                    }

                })
                .onComplete(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.showMsg(context, "视频播放完了");
                    }
                }).onInfo(new SuperPlayer.OnInfoListener() {
            @Override
            public void onInfo(int what, int extra) {
            }
        }).onError(new SuperPlayer.OnErrorListener() {
            @Override
            public void onError(int what, int extra) {
                CommonUtils.showMsg(context, "视频播放失败");
            }
        })
                .setTitle(thisItemBean.str_package_title)
                .play(thisItemBean.str_package_video_url);

        spSuperPlayer.setScaleType("fitXY");
        // Passes width 0 and the player view's measured height at this point in onCreate.
        spSuperPlayer.setPlayerWH(0, spSuperPlayer.getMeasuredHeight());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics page end is reported before the player is paused.
        MobclickAgent.onPageEnd(screenName);

        if (spSuperPlayer != null) {
            spSuperPlayer.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(screenName);

        if (spSuperPlayer != null) {
            spSuperPlayer.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // The activity's own teardown runs first, then the player is destroyed.
        super.onDestroy();
        if (spSuperPlayer != null) {
            spSuperPlayer.onDestroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (spSuperPlayer != null) {
            spSuperPlayer.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onBackPressed() {
        // The player handles back first; the activity closes only when the player is null or
        // returns false.
        if (spSuperPlayer == null || !spSuperPlayer.onBackPressed()){
            super.onBackPressed();
        }
    }

    /**
     * 网络连接监听类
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
