/*
 * Gives every screen one shared frame: a top bar with a back icon, a centre title and a clickable
 * right title, a full-size content area and an optional bottom area. onCreate always runs in a
 * fixed order. First initBaseView inserts the subclass views from initView and initBottomView,
 * then initBaseData fills the image fields and calls the subclass's initData, then
 * initBaseListener attaches the top bar listeners. The class also keeps one lazily created loading
 * dialog, reports page start and end under screenName for analytics, and clears the bitmap list on
 * destroy.
 */
package com.elsator.yunpaiyunxiu.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.utils.ImageLoaderCompat;
import com.elsator.yunpaiyunxiu.utils.ReleaseBitmapUtils;

/**
 * 应用程序Activity的基类
 */
public abstract class BaseActivity extends AnimationActivity implements View.OnClickListener
{
    /**
     * Page name passed to the analytics page start and end calls in onResume and onPause;
     * subclasses assign it, and both calls read it at that moment, so changing it between resume
     * and pause ends a different page than was started.
     */
    protected String screenName = ""; //页面统计名称
    /**
     * Assigned at construction, so it is already set when onCreate calls initView and initData; it
     * is the same object as this.
     */
    protected Activity context = this;
    protected LayoutInflater inflater = null;

    private RelativeLayout rlBaseMain;
    private RelativeLayout rlBaseTopbar;
    private ImageView ivBaseTopbarBack;
    private TextView tvBaseTopbarTitle;
    private TextView tvBaseTopbarRightTitle;
    private FrameLayout flBaseContent;
    private FrameLayout flBaseBottom;

    /**
     * Created on the first showLoadingDialog call and kept for later calls; dismissing it does not
     * clear the field.
     */
    private ProgressDialog progressLoadingDialog;

    protected ImageLoader mImageLoader;
    protected DisplayImageOptions mOptions;
    protected ReleaseBitmapUtils mReleaseBitmapUtils;

    /**
     * Captured once in initBaseView after the subclass views are added; setRootViewPaddingTop does
     * not update it, so it keeps the layout's original top padding for subclasses to compare with
     * or restore.
     */
    protected int rootViewPaddingTop;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The base layout must be set before initBaseView, because every findViewById there looks
        // up frame views inside it.
        setContentView(R.layout.activity_base);
        initBaseView();
        initBaseData();
        initBaseListener();
    }

    //初始化页面View内容
    private void initBaseView()
    {
        inflater = LayoutInflater.from(context);

        rlBaseMain = (RelativeLayout) findViewById(R.id.rl_base_main);
        rlBaseTopbar = (RelativeLayout) findViewById(R.id.rl_base_topbar);
        ivBaseTopbarBack = (ImageView) findViewById(R.id.iv_base_topbar_back);
        tvBaseTopbarTitle = (TextView) findViewById(R.id.tv_base_topbar_title);
        tvBaseTopbarRightTitle = (TextView) findViewById(R.id.tv_base_topbar_right_title);
        flBaseContent = (FrameLayout) findViewById(R.id.fl_base_content);
        flBaseBottom = (FrameLayout) findViewById(R.id.fl_base_bottom);

        // initView runs before initBaseData, so a subclass's initView still sees mImageLoader,
        // mOptions and mReleaseBitmapUtils as null; work that needs them belongs in initData.
        View view = initView(); // 得到子类的View
        if (null != view)
        {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // The subclass content fills the whole content frame; a null return leaves the frame
            // empty.
            flBaseContent.addView(view, params);
        }

        View bottomView = initBottomView();//得到子类的BottomView
        if (null != bottomView)
        {
            // The bottom view spans the full width but keeps its own height; the default
            // initBottomView returns null, so nothing is added unless a subclass overrides it.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            flBaseBottom.addView(bottomView, params);
        }

        rootViewPaddingTop = getRootViewPaddingTop(); //获取根View的Padding
    }

    //初始化页面数据
    private void initBaseData()
    {
        mImageLoader = ImageLoaderCompat.getInstance(context);
        mOptions = ImageLoaderCompat.getOptions();
        mReleaseBitmapUtils = ImageLoaderCompat.getReleaseBitmapUtils();
        // The subclass's initData runs after the three image fields are assigned, so it can use
        // them, but before the top bar listeners are attached.
        initData();
    }

    //初始化页面监听
    private void initBaseListener()
    {
        ivBaseTopbarBack.setOnClickListener(this);
        tvBaseTopbarRightTitle.setOnClickListener(this);
    }

    /**
     * Dispatches by view id. Only the back icon and right title are registered here, but the
     * activity itself is the listener, so views a subclass registers land in the default branch; a
     * subclass overriding onClick must call super to keep back and right-title handling.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.iv_base_topbar_back:
                context.finish();
                break;
            case R.id.tv_base_topbar_right_title:
                onRightTitleClick();
                break;
            default:
                break;
        }
    }

    //点击TopBar右侧TextView时触发的方法
    protected void onRightTitleClick(){}

    /**
     * 设置TopBar的中间文字
     */
    public void setTitle(String title)
    {
        tvBaseTopbarTitle.setText(title);
    }

    /**
     * 设置TopBar右侧的文字
     */
    public void setRightTitle(String title)
    {
        tvBaseTopbarRightTitle.setText(title);
    }

    //设置TopBar右侧TextView的背景
    public void setRightTitleBackGround(Drawable drawable)
    {
        tvBaseTopbarRightTitle.setBackground(drawable);
    }

    /**
     * 隐藏顶部导航栏
     */
    public void hidTopBar()
    {
        // Hides the back icon and title along with the bar; the right title's visibility is left
        // alone, so showTopBar brings it back in whatever state it had.
        ivBaseTopbarBack.setVisibility(View.GONE);
        tvBaseTopbarTitle.setVisibility(View.GONE);
        rlBaseTopbar.setVisibility(View.GONE);
    }

    /**
     * 显示顶部导航栏
     */
    public void showTopBar()
    {
        ivBaseTopbarBack.setVisibility(View.VISIBLE);
        tvBaseTopbarTitle.setVisibility(View.VISIBLE);
        rlBaseTopbar.setVisibility(View.VISIBLE);
    }

    /**
     * 设置TopBar的颜色
     */
    public void setTopBackgroundColor(int color)
    {
        rlBaseTopbar.setBackgroundColor(color);
    }

    /**
     * 显示LoadingDialog
     */
    public void showLoadingDialog(String str_title)
    {
        // Example: a null or empty title shows the default loading text instead.
        if (TextUtils.isEmpty(str_title)) str_title = "玩命加载中...";
        if (progressLoadingDialog == null)
        {
            // The dialog can be cancelled with the back key but not by touching outside it; the
            // message is set before show so it appears at once.
            progressLoadingDialog = new ProgressDialog(context);
            progressLoadingDialog.setCanceledOnTouchOutside(false);
            progressLoadingDialog.setCancelable(true);
            progressLoadingDialog.setMessage(str_title);
            progressLoadingDialog.setIndeterminate(true);
            progressLoadingDialog.show();
        } else
        {
            // On later calls only the message changes, and show is skipped when the dialog is
            // already visible.
            progressLoadingDialog.setMessage(str_title);
            if (!progressLoadingDialog.isShowing())
            {
                progressLoadingDialog.show();
            }
        }
    }

    /**
     * 隐藏LoadingDialog
     */
    public void hidLoadingDialog()
    {
        if (progressLoadingDialog != null)
        {
            // Dismisses but keeps the dialog so the next showLoadingDialog reuses it; does nothing
            // if it was never shown.
            progressLoadingDialog.dismiss();
        }
    }

    /**
     * 与数据无关的初始化方法，让activity 子类实现,返回的View会显示在中间的ContentView中
     */
    public abstract View initView();

    /**
     * 底部初始化方法，让activity 子类实现，返回的View会显示在底部
     */
    public View initBottomView()
    {
        return null;
    }

    /**
     * 初始化数据 , 让activity 子类实现，可以在此方法中对一些参数进行初始化
     */
    public void initData()
    {
    }

    /**
     * 清除页面焦点
     */
    protected void clearFocus()
    {
        rlBaseMain.clearFocus();
    }

    /**
     * 获取根布局的PaddingTop值
     */
    protected int getRootViewPaddingTop()
    {
        return rlBaseMain.getPaddingTop();
    }

    /**
     * 设置根布局的PaddingTop值
     *
     * @param paddingTop 要设置的值
     */
    protected void setRootViewPaddingTop(int paddingTop)
    {
        // Only the top padding changes; left, right and bottom are read back from the view and
        // kept.
        rlBaseMain.setPadding(rlBaseMain.getPaddingLeft(), paddingTop, rlBaseMain.getPaddingRight(),
                rlBaseMain.getPaddingBottom());
    }

    /**
     * 友盟统计
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        // Page start and resume pair with page end and pause in onPause so analytics can time each
        // page.
        MobclickAgent.onPageStart(screenName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd(screenName);
        MobclickAgent.onPause(this);
    }

    /**
     * Bitmaps are released before super.onDestroy; this relies on initBaseData having set
     * mReleaseBitmapUtils during onCreate.
     */
    @Override
    protected void onDestroy()
    {
        // 释放资源
        mReleaseBitmapUtils.cleanBitmapList();
        super.onDestroy();
    }

}
