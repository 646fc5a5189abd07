/*
 * ViewPager adapter that shows the given ImageViews as pages, one per list position, adding and
 * removing the same view objects instead of building new ones. The list passed in is kept as it
 * is, or replaced by a new empty list when null, so removeAllImages also clears the caller's list.
 * The context parameter is not stored.
 */
package com.elsator.yunpaiyunxiu.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 轮播图的ViewPager适配器：每一页就是列表中对应位置的ImageView。
 */
public class BannerViewPagerAdapter extends PagerAdapter {

    private ArrayList<ImageView> imageList;

    public BannerViewPagerAdapter(Context context, ArrayList<ImageView> imageList) {
        this.imageList = imageList != null ? imageList : new ArrayList<ImageView>();
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object returned by instantiateItem is the ImageView itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = imageList.get(position);
        // A page can be asked for again before its old instance was removed.
        ViewParent parent = imageView.getParent();
        // Detaching first matters because adding a view that already has a parent throws.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(imageView);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // After removeAllImages every page is gone.
        return imageList.contains(object) ? imageList.indexOf(object) : POSITION_NONE;
    }

    /**
     * 释放并清空所有图片（重新创建轮播图之前或销毁时调用）
     */
    public void removeAllImages() {
        for (ImageView imageView : imageList) {
            ViewParent parent = imageView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(imageView);
            }
            // Clears the click listener and the drawable before the views are dropped from the
            // list.
            imageView.setOnClickListener(null);
            imageView.setImageDrawable(null);
        }
        imageList.clear();
        // Makes the ViewPager ask getItemPosition again, which now returns POSITION_NONE for every
        // old page.
        notifyDataSetChanged();
    }
}
