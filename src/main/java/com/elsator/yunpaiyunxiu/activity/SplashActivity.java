/*
 * Start screen that, after 1.5 seconds or on a tap, opens either the main screen or the guide
 * screen, depending on the cached is_guide_used value. Both paths post a message to one Handler,
 * which clears pending messages before starting the next activity. This way the timer and a tap
 * cannot both navigate. Page analytics are reported on resume and pause.
 */
package com.elsator.yunpaiyunxiu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.utils.CacheUtils;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;

/**
 * 启动页面
 */
public class SplashActivity extends Activity
{
    protected String screenName = "闪屏页面";

    private ImageView iv_splash_main;

    private MainOnClickListener mainOnClickListener;
    private Activity context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        initView();
        initData();
        initListener();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart(screenName);

        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd(screenName);

        MobclickAgent.onPause(this);
    }

    private void initView()
    {
        // Sets up the shared NoHttp client when the start screen is created.
        CommonUtils.initNoHttpClient(context);
        this.iv_splash_main = (ImageView) findViewById(R.id.iv_splash_main);
    }

    private void initData()
    {
        // When offline, no timer is posted and the screen stays until tapped; the tap path does
        // not check the network.
        if (!CommonUtils.checkNetState(context))
        {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
        }
        else
        {
            // 已使用过导航页则直接进入主页面，否则显示导航页面
            if (CacheUtils.getInteger("is_guide_used") > 0)
            {
                handler.sendEmptyMessageDelayed(1, 1500);
            }
            else
            {
                handler.sendEmptyMessageDelayed(3, 1500);
            }
        }
    }

    private void initListener()
    {
        mainOnClickListener = new MainOnClickListener();
        iv_splash_main.setOnClickListener(mainOnClickListener);
    }

    private class MainOnClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.iv_splash_main:
                    // Uses the same check as initData, so a tap picks the destination the timer
                    // would have picked, without the wait.
                    if (CacheUtils.getInteger("is_guide_used") > 0)
                    {
                        handler.sendEmptyMessage(1);
                    }
                    else
                    {
                        handler.sendEmptyMessage(3);
                    }
                    break;
            }
        }
    }

    /**
     * 跳转下个页面的handler
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            Intent intent = null;
            // Code 1 opens MainActivity and code 3 opens GuideActivity; any other code starts
            // nothing.
            switch (msg.what)
            {
                case 1:
                    // Clears the pending delayed message, so a tap followed by the timer cannot
                    // start a second activity.
                    handler.removeCallbacksAndMessages(null);
                    intent = new Intent(context, MainActivity.class);
                    break;
                case 3:
                    handler.removeCallbacksAndMessages(null);
                    intent = new Intent(context, GuideActivity.class);
                    break;
            }
            if (intent != null)
            {
                context.startActivity(intent);
                context.finish();
            }
        }
    };

    @Override
    protected void onDestroy()
    {
        // Removes any pending delayed navigation, so it cannot start a screen after this one is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
