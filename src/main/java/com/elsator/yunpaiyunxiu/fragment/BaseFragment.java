/*
 * Abstract fragment base that places each page inside a shared layout with a top bar and a content
 * frame. onCreateView inflates that layout, finds the top-bar views and adds whatever initView
 * returns to the frame. onActivityCreated then caches the host activity, gets the image-loading
 * helpers, registers a connectivity receiver and finally calls initData. So context, mImageLoader
 * and the receiver are not ready inside initView, only from initData on. Connectivity broadcasts
 * go to one optional listener, analytics page start and end use screenName, and onDestroy clears
 * tracked bitmaps and unregisters the receiver.
 */
package com.elsator.yunpaiyunxiu.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.elsator.yunpaiyunxiu.utils.CommonUtils;
import com.elsator.yunpaiyunxiu.utils.ImageLoaderCompat;
import com.elsator.yunpaiyunxiu.utils.ReleaseBitmapUtils;

/**
 * 描述：Fragment基类
 */
public abstract class BaseFragment extends Fragment {
    /**
     * The inflater passed to onCreateView, kept so subclasses can inflate their content in
     * initView.
     */
    protected LayoutInflater   inflater;
    /**
     * The host activity; it is null until onActivityCreated, so dialogs, receivers and image
     * loading must wait until initData or later.
     */
    protected Activity context;
    protected View  rootView;

    /**
     * One listener slot: setting a new listener replaces the old one, and broadcasts are ignored
     * while it is null.
     */
    private   OnNetChangeListener onNetChangeListener;
    /**
     * Non-null only while registered, so it also acts as the registration flag and repeated
     * register or unregister calls do nothing.
     */
    private   NetChangeReceiver   netChangeReceiver;
    /**
     * Key for analytics page tracking; subclasses set it in their constructor and it defaults to
     * an empty string.
     */
    protected String              screenName;//页面名称
    protected ReleaseBitmapUtils mReleaseBitmapUtils;
    protected ImageLoader        mImageLoader;//图片加载类
    protected DisplayImageOptions mOptions; //图片配置

    //加载对话框
    private ProgressDialog progressLoadingDialog;

    protected RelativeLayout rl_base_topbar;
    protected ImageView      iv_base_topbar_back;
    protected ImageView      iv_base_topbar_search;
    protected ImageView      iv_base_topbar_logo;
    protected TextView       tv_base_topbar_title;
    protected ImageView      iv_base_topbar_msg;
    protected ImageView      iv_base_topbar_msg_hit;
    /**
     * The container that gets the view returned by initView.
     */
    private   FrameLayout    fl_base_content;

    public BaseFragment() {
        screenName = "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_base, null);
        rl_base_topbar = (RelativeLayout) rootView.findViewById(R.id.rl_base_topbar);
        iv_base_topbar_back = (ImageView) rootView.findViewById(R.id.iv_base_topbar_back);
        iv_base_topbar_search = (ImageView) rootView.findViewById(R.id.iv_base_topbar_search);
        iv_base_topbar_logo = (ImageView) rootView.findViewById(R.id.iv_base_topbar_logo);
        tv_base_topbar_title = (TextView) rootView.findViewById(R.id.tv_base_topbar_title);
        iv_base_topbar_msg = (ImageView) rootView.findViewById(R.id.iv_base_topbar_msg);
        iv_base_topbar_msg_hit = (ImageView) rootView.findViewById(R.id.iv_base_topbar_msg_hit);
        fl_base_content = (FrameLayout) rootView.findViewById(R.id.fl_base_content);

        //填充
        View view = initView();
        // A null return leaves the content frame empty, so the page shows only the top bar.
        if (view != null) {
            fl_base_content.addView(view);
        }
        return rootView;
    }

    /**
     * 初始化View，创建控件，findViewById等
     *
     * @return View
     */
    public abstract View initView();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: context must be set before the image loader and receiver registration,
        // which both use it, and initData runs last so subclasses see every field filled in.
        context = getActivity();
        mImageLoader = ImageLoaderCompat.getInstance(context);
        mOptions = ImageLoaderCompat.getOptions();
        mReleaseBitmapUtils = ImageLoaderCompat.getReleaseBitmapUtils();
        registerNetReceiver();
        initData();
    }

    /**
     * 初始化数据，填充，监听等操作
     */
    public void initData() {
    }

    /**
     * 显示加载对话框
     *
     * @param str_title String
     */
    public void showLoadingDialog(String str_title) {
        // A null or empty title falls back to the default loading text.
        if (TextUtils.isEmpty(str_title)) str_title = "玩命加载中...";
        // The first call builds the dialog, which the back key can cancel but an outside touch
        // cannot; later calls only change the message and show it again.
        if (progressLoadingDialog == null) {
            progressLoadingDialog = new ProgressDialog(context);
            progressLoadingDialog.setCanceledOnTouchOutside(false);
            progressLoadingDialog.setCancelable(true);
            progressLoadingDialog.setMessage(str_title);
            progressLoadingDialog.setIndeterminate(true);
            progressLoadingDialog.show();
        } else {
            progressLoadingDialog.setMessage(str_title);
            progressLoadingDialog.show();
        }
    }

    /**
     * 隐藏加载对话框
     */
    public void hidLoadingDialog() {
        if (progressLoadingDialog != null) {
            progressLoadingDialog.dismiss();
        }
    }

    /**
     * 设置标题
     *
     * @param title String
     */
    protected void setTitle(String title) {
        // Works only after onCreateView, because the title view is looked up there.
        tv_base_topbar_title.setText(title);
    }

    /**
     * 后退事件
     *
     * @return 表示是否处理该事件
     */
    public boolean onBack() {
        // By default returns true, which reports the back event as handled; subclasses override
        // this to change it.
        return true;
    }

    /**
     * 设置网络发生改变的监听器
     *
     * @param onNetChangeListener OnNetChangeListener
     */
    protected void setOnNetChangeListener(OnNetChangeListener onNetChangeListener) {
        this.onNetChangeListener = onNetChangeListener;
    }

    /**
     * 注册网络监听广播
     */
    private void registerNetReceiver() {
        if (netChangeReceiver == null) {
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            netChangeReceiver = new NetChangeReceiver();
            context.registerReceiver(netChangeReceiver, filter);
        }
    }

    /**
     * 注销网络监听广播
     */
    private void unregisterNetReceiver() {
        if (netChangeReceiver != null) {
            // Needs context to still be set; clearing the field lets a later registration create a
            // new receiver.
            context.unregisterReceiver(netChangeReceiver);
            netChangeReceiver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same screenName, so the name must not change
        // while the page is visible.
        MobclickAgent.onPageStart(screenName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(screenName);
    }

    @Override
    public void onDestroy() {
        // Bitmaps tracked by the release helper are cleared and the receiver is unregistered
        // before the superclass teardown runs.
        mReleaseBitmapUtils.cleanBitmapList();
        unregisterNetReceiver();
        super.onDestroy();
    }

    /**
     * 网络状态发生改变的接口监听器
     */
    public interface OnNetChangeListener {
        //连接上网络
        void onConnect();

        //网络断开
        void onDisConnect();
    }

    /**
     * 网络状态发生改变的广播
     */
    public class NetChangeReceiver extends BroadcastReceiver {
        /**
         * Ignores the broadcast extras and checks connectivity again with the helper. It uses the
         * outer activity because the parameter shadows the field, then calls onConnect or
         * onDisConnect.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            //如果有监听者则回调
            if (onNetChangeListener != null) {
                if (CommonUtils.checkNetState(BaseFragment.this.context)) {
                    onNetChangeListener.onConnect();
                } else {
                    onNetChangeListener.onDisConnect();
                }
            }
        }
    }
}
