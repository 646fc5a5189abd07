/*
 * Base activity for every page: each page except MainActivity registers with ActivityCollector
 * when created, and each page removes itself when destroyed. Opening and closing a page both play
 * a fade.
 */
package com.elsator.yunpaiyunxiu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.elsator.yunpaiyunxiu.utils.ActivityCollector;

/**
 * 所有页面的基类：页面切换动画，以及在ActivityCollector中登记打开的页面
 * The main screen is not registered, so ActivityCollector.finishAll() (logout) closes the other
 * pages and returns to it.
 */
public class AnimationActivity extends FragmentActivity {
    protected String screenName; //页面统计名称，由子类设置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!(this instanceof MainActivity)) {
            ActivityCollector.addActivity(this);
        }
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        super.startActivity(intent, options);
        // overridePendingTransition has to follow startActivity or finish to apply to that
        // transition, so it comes after the super call in both overrides.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        // Removal runs for every page, MainActivity included, even though MainActivity was never
        // added.
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }
}
