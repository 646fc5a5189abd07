/*
 * Gives one place to reach the shared Universal Image Loader. It initialises the singleton loader
 * with a default configuration on first use and lazily builds two display option sets, one for
 * each placeholder image. The getters are synchronized so each option set is built only once.
 * getReleaseBitmapUtils hands each caller its own loading listener.
 */
package com.elsator.yunpaiyunxiu.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.elsator.yunpaiyunxiu.R;

/**
 * Universal Image Loader 的统一入口
 */
public class ImageLoaderCompat {
    private static DisplayImageOptions options;
    private static DisplayImageOptions headIconOptions;

    /**
     * 返回已初始化的ImageLoader，未初始化时用默认配置初始化
     */
    public static synchronized ImageLoader getInstance(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            // The application context is used so the loader's configuration does not hold on to
            // the Activity passed in.
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return imageLoader;
    }

    /**
     * 普通图片的显示配置：内存和磁盘缓存，加载中、地址为空和失败时显示默认图片
     */
    public static synchronized DisplayImageOptions getOptions() {
        if (options == null) {
            options = buildOptions(R.mipmap.ic_fragment_cloud_show_default_pic);
        }
        return options;
    }

    /**
     * 头像的显示配置：默认显示默认头像
     */
    public static synchronized DisplayImageOptions getHeadIconOption() {
        if (headIconOptions == null) {
            headIconOptions = buildOptions(R.mipmap.ic_fragment_mine_headicon);
        }
        return headIconOptions;
    }

    /**
     * 每次返回新的实例，由各页面在销毁时各自释放
     */
    public static ReleaseBitmapUtils getReleaseBitmapUtils() {
        return new ReleaseBitmapUtils();
    }

    /**
     * The same placeholder is shown while loading, for an empty address and after a failure.
     * RGB_565 stores two bytes per pixel instead of four, at the cost of transparency.
     */
    private static DisplayImageOptions buildOptions(int defaultImageRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImageRes)
                .showImageForEmptyUri(defaultImageRes)
                .showImageOnFail(defaultImageRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
