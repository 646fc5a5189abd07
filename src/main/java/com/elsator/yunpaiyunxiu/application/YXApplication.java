/*
 * Application subclass that stores the application context for static access. On start it sets up,
 * in this order, the NoHttp client, the Universal Image Loader and the chat helper.
 */
package com.elsator.yunpaiyunxiu.application;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.elsator.yunpaiyunxiu.easechat.EaseUiDemoHelper;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;

/**
 * 应用程序入口，初始化全局使用的组件
 */
public class YXApplication extends Application {
    /**
     * Null until onCreate runs, so getContext only works after the application has been created.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // 网络请求框架
        CommonUtils.initNoHttpClient(context);
        // 图片加载框架
        initImageLoader();
        // 环信聊天
        EaseUiDemoHelper.getInstance().init(context);
    }

    private void initImageLoader() {
        // Initialising only when not already initialised avoids setting the shared ImageLoader up
        // twice.
        if (!ImageLoader.getInstance().isInited()) {
            // 3 loader threads, one cached size per image in memory, a memory cache of 13% of the
            // app's available memory, and a disk cache of 50 * 1024 * 1024 = 52428800 bytes.
            ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
                    .threadPoolSize(3)
                    .denyCacheImageMultipleSizesInMemory()
                    .memoryCacheSizePercentage(13)
                    .diskCacheSize(50 * 1024 * 1024)
                    .build();
            ImageLoader.getInstance().init(configuration);
        }
    }

    /**
     * 全局的Application Context
     */
    public static Context getContext() {
        return context;
    }
}
