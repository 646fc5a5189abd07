/*
 * Builds the shared frame for one need page. The constructor stores the page settings, inflates a
 * scrolling frame, places the subclass's main content view inside it, and then fetches the
 * image-loading helpers. Subclasses supply initView and getDataFromNet. initData only records that
 * loading has started, and isInited reports that flag.
 */
package com.elsator.yunpaiyunxiu.childpager;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.utils.ImageLoaderCompat;
import com.elsator.yunpaiyunxiu.utils.ReleaseBitmapUtils;

/**
 * 需求界面的基础基类（子View页）
 *
 */
public abstract class NeedFragmentBasePageView implements ChildPageBase {
    protected Activity context;
    protected View rootView;
    protected ScrollView svFragmentNeedMainface;
    protected FrameLayout fmFragmentNeedContentPart;
    protected LayoutInflater inflater;

    protected ImageLoader mImageLoader;
    protected DisplayImageOptions mOptions;
    protected ReleaseBitmapUtils mReleaseBitmapUtils;

    public int service_type_id = 0;
    public boolean isVideo = false;

    protected boolean isInitedData = false;

    public NeedFragmentBasePageView(Activity context, int service_type_id, boolean isVideo) {
        this.context = context;
        this.service_type_id = service_type_id;
        this.isVideo = isVideo;
        // Runs inside the constructor, so a subclass's initView executes before that subclass's
        // own field initializers. Subclass fields assigned there must have no initializer, or they
        // are reset afterwards.
        initBaseView();
    }

    public void initBaseView() {
        inflater = context.getLayoutInflater();
        rootView = inflater.inflate(R.layout.layout_fragment_need_main_page, null);
        svFragmentNeedMainface = (ScrollView) rootView.findViewById(R.id.sv_fragment_need_mainface);
        fmFragmentNeedContentPart = (FrameLayout) rootView.findViewById(R.id.fm_fragment_need_content_part);

        // 添加主内容视图
        View view = initView();
        // A null from initView leaves the content frame empty. The image helpers below are
        // assigned only after this call, so initView sees them as null and must not use them.
        if (view != null) {
            fmFragmentNeedContentPart.addView(view);
        }

        // 一些图片加载器实例初始化
        mImageLoader = ImageLoaderCompat.getInstance(context);
        mOptions = ImageLoaderCompat.getOptions();
        mReleaseBitmapUtils = ImageLoaderCompat.getReleaseBitmapUtils();
    }

    public abstract View initView();

    public void initData() {
        // Only sets the flag; subclasses that override initData call this so isInited reports
        // true.
        isInitedData = true;
    }

    /**
     * 数据更新
     */
    @Override
    public void updateData() {
    }

    /**
     * 获取网络数据
     */
    public abstract void getDataFromNet();

    /**
     * 资源释放
     */
    @Override
    public void release() {
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Activity backPress的处理
     *
     * @return
     */
    public boolean onBack() {
        // Always true in the base page; a subclass overrides onBack to give another answer.
        return true;
    }

    public void releaseBitmapCache() {
        mReleaseBitmapUtils.cleanBitmapList();
    }

    public boolean isInited() {
        return isInitedData;
    }
}
