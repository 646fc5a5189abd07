/*
 * Base page for review lists. The constructor inflates a shared container layout, asks the
 * subclass for its content view through initView, and places that view inside the container frame.
 * It then fetches the image loader, display options and bitmap helper that subclasses pass to
 * their adapters. initData only records that data loading has started, and isInited reports this
 * flag.
 */
package com.elsator.yunpaiyunxiu.childpager;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.utils.ImageLoaderCompat;
import com.elsator.yunpaiyunxiu.utils.ReleaseBitmapUtils;

/**
 * 我的评价基础页-用于评价相关列表页面
 */

public abstract class MineEvaluationListBasePageView implements ChildPageBase {
    protected View rootView;
    protected boolean isInitedData = false;
    protected FrameLayout fmContentPart;
    protected Activity context;
    protected LayoutInflater inflater;
    protected ImageLoader mImageLoader;
    protected DisplayImageOptions mOptions;
    protected ReleaseBitmapUtils mReleaseBitmapUtils;

    public MineEvaluationListBasePageView(Activity context) {
        this.context = context;
        inflater = context.getLayoutInflater();
        initBaseView();
    }

    private void initBaseView() {
        rootView = inflater.inflate(R.layout.layout_activity_mine_serving_order_list_main_page, null);
        fmContentPart = (FrameLayout) rootView.findViewById(R.id.fm_activity_mine_serving_order_list_main_content);
        // initView is called here, before the subclass's constructor body and field initializers
        // run, and before the image fields below are set, so a subclass's initView must not rely
        // on them.
        View view = initView();
        if (view != null)
            fmContentPart.addView(view);

        mImageLoader = ImageLoaderCompat.getInstance(context);
        mOptions = ImageLoaderCompat.getOptions();
        mReleaseBitmapUtils = ImageLoaderCompat.getReleaseBitmapUtils();
    }

    public View getRootView() {
        return this.rootView;
    }

    /**
     * Subclasses that override this should call super so that isInited returns true.
     */
    public void initData() {
        isInitedData = true;
    }

    public String getPageTitle() {
        return "";
    }

    @Override
    public void updateData() {
    }

    @Override
    public void release() {

    }

    public void releaseBitmapCache() {
        // Clears the bitmaps tracked by the shared helper; this depends on the constructor having
        // set mReleaseBitmapUtils.
        mReleaseBitmapUtils.cleanBitmapList();
    }

    public boolean isInited() {
        return isInitedData;
    }

    public abstract View initView();
}
