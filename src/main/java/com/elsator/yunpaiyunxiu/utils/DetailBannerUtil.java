/*
 * Wraps each image address in a MainFragmentItemBean so the parent's banner can show it, and
 * records at construction whether any addresses were given. When there are none, initVps and
 * destroyBanner do nothing.
 */
package com.elsator.yunpaiyunxiu.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.elsator.yunpaiyunxiu.bean.download.MainFragmentItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页顶部的图片轮播：MainFragmentBannerUtil 的轮播（镜像页、自动轮播、指示点），数据是图片地址列表
 */
public class DetailBannerUtil extends MainFragmentBannerUtil {

    /**
     * Fixed at construction: true for a null or empty list.
     */
    private final boolean empty;

    public DetailBannerUtil(Context context, ViewPager viewPager, LinearLayout dotLayout,
                            int dotsize, int dotoffset, List<String> urls) {
        // The conversion runs in a static helper because nothing may run before the super call in
        // a constructor.
        super(context, viewPager, dotLayout, dotsize, dotoffset, toBannerItems(urls));
        empty = urls == null || urls.isEmpty();
    }

    /**
     * A null list reaches the parent as an empty list, so the parent never receives null.
     */
    private static List<MainFragmentItemBean> toBannerItems(List<String> urls) {
        List<MainFragmentItemBean> items = new ArrayList<>();
        if (urls != null) {
            for (String url : urls) {
                MainFragmentItemBean item = new MainFragmentItemBean();
                item.str_image = url;
                items.add(item);
            }
        }
        return items;
    }

    /**
     * 没有图片时不建轮播：MainFragmentBannerUtil 的自动轮播要除以页数
     */
    @Override
    public void initVps() {
        if (!empty) {
            super.initVps();
        }
    }

    @Override
    public void destroyBanner() {
        // Skipped for an empty list because initVps never built the banner, so there is nothing to
        // tear down.
        if (!empty) {
            super.destroyBanner();
        }
    }

    // The callers name the listeners through this class.
    public interface OnBannerPageChangeListener extends MainFragmentBannerUtil.OnBannerPageChangeListener {
    }

    public interface OnBannerItemClickListener extends MainFragmentBannerUtil.OnBannerItemClickListener {
    }
}
