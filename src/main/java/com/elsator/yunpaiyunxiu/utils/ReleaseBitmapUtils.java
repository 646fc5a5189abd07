package com.elsator.yunpaiyunxiu.utils;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录页面加载过的图片，页面销毁时统一释放
 * Passed as the listener of ImageLoader.displayImage. Each page owns its own instance and calls
 * cleanBitmapList() when it is destroyed. The bitmaps are dropped from the memory cache and from
 * this list rather than recycled, because a view on another page may still draw the same bitmap.
 */
public class ReleaseBitmapUtils implements ImageLoadingListener {
    private final List<String> imageUris = new ArrayList<String>();
    private final List<Bitmap> bitmapList = new ArrayList<Bitmap>();

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public synchronized void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null && !bitmapList.contains(loadedImage)) {
            bitmapList.add(loadedImage);
            imageUris.add(imageUri);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    /**
     * 释放记录的图片
     */
    public synchronized void cleanBitmapList() {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (imageLoader.isInited()) {
            for (String uri : imageUris) {
                if (uri != null) {
                    MemoryCacheUtils.removeFromCache(uri, imageLoader.getMemoryCache());
                }
            }
        }
        imageUris.clear();
        bitmapList.clear();
    }
}
