/*
 * Cloud show page: it fetches the list of show categories from the network and builds one child
 * page view per category in a pager with a tab indicator. The fetch callback stores the list and
 * sends message 1 to a handler, which broadcasts that the titles arrived and then builds or
 * refreshes the pager. Reconnecting, logging in, and article or comment broadcasts all lead to
 * updateData, which refreshes only the child page now shown. The top-bar message icon acts as a
 * camera button. onDestroy unregisters the receiver, releases the child pages, cancels an
 * unfinished request and drops pending handler messages.
 */
package com.elsator.yunpaiyunxiu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.foamtrace.photopicker.widget.ParallaxViewPager;
import com.viewpagerindicator.TabPageIndicator;
import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.LoginModule.LoginActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.CloudShow.MineUploadCloudShowActivity;
import com.elsator.yunpaiyunxiu.bean.download.CloudShowFragmentTopTitleItemBean;
import com.elsator.yunpaiyunxiu.childpager.CloudShowFragmentLayoutView;
import com.elsator.yunpaiyunxiu.childpager.MineEvaluationListBasePageView;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.model.MainInterfaceModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 描述：云秀场页面
 */
public class CloudShowFragment extends BaseFragment {
    private ParallaxViewPager vpMain;
    private TabPageIndicator  tpiMain;

    /**
     * One page view per category, in the same order as itemBeanList, so pager position i shows
     * category i.
     */
    private ArrayList<MineEvaluationListBasePageView> childPageList;
    private ArrayList<CloudShowFragmentTopTitleItemBean> itemBeanList;

    /**
     * Kept so onDestroy can cancel it if it is still running.
     */
    private Request<JSONObject> pageJsonRequest;

    /**
     * Null until the first successful fetch; onConnect uses this to choose between fetching and
     * refreshing.
     */
    private MainPagerAdapter pagerAdapter;

    private MineBroadcastReveicer broadcastReceiver;
    private IntentFilter          intentFilter;

    public CloudShowFragment() {
        // Name reported for analytics page tracking.
        this.screenName = "云秀场页面";
    }

    @Override
    public View initView() {
        // The inflater was set by the base onCreateView just before initView is called.
        View view = inflater.inflate(R.layout.fragment_cloud_show_list, null);
        tpiMain = (TabPageIndicator) view.findViewById(R.id.tpi_cloud_show_list_main);
        vpMain = (ParallaxViewPager) view.findViewById(R.id.vp_cloud_show_list_main);
        return view;
    }

    @Override
    public void initData() {
        // Runs from onActivityCreated, so context is available; the listener and receiver are set
        // up before the first fetch starts.
        super.initData();
        initOnNetChangeListener();
        initBroadcastReceiver();
        setTitle("云秀场");
        getDataFromNet();
        // The message icon is reused as a camera button that opens the upload screen.
        iv_base_topbar_msg.setBackgroundResource(R.mipmap.ic_activity_mine_cloud_show_camera);
        iv_base_topbar_msg.setVisibility(View.VISIBLE);

        initListener();
    }

    /**
     * 控件/按钮 点击监听
     */
    private void initListener() {
        MainOnClickListener mainOnClickListener = new MainOnClickListener();
        iv_base_topbar_msg.setOnClickListener(mainOnClickListener);
    }

    /**
     * 初始化广播接收者
     */
    private void initBroadcastReceiver() {
        broadcastReceiver = new MineBroadcastReveicer();
        intentFilter = new IntentFilter();
        intentFilter.addAction("login_success");
        intentFilter.addAction("cloud_show_publish_artical_success");
        intentFilter.addAction("cloud_show_delete_artical_success");
        intentFilter.addAction("cloud_show_add_comment_success");
        intentFilter.addAction("cloud_show_delete_comment_success");
        context.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * 监听网络改变的事件
     */
    private void initOnNetChangeListener() {
        setOnNetChangeListener(new OnNetChangeListener() {
            @Override
            public void onConnect() {
                // No adapter means the titles never loaded, so fetch them again; otherwise refresh
                // only the visible page.
                if (pagerAdapter == null) {//获取加载从网络获取数据
                    getDataFromNet();
                } else {
                    updateData();
                }
            }

            @Override
            public void onDisConnect() {

            }
        });
    }

    /**
     * 从网络获取数据
     */
    private void getDataFromNet() {
        // With no network a message is shown and no request is made; a later connectivity
        // broadcast retries it.
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
        } else {
            // The callback does no view work itself: message 1 means a non-null list arrived, and
            // message 2 means a null result or an error.
            RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
                @Override
                public void onSuccess(Object object) {
                    if (object != null) {
                        // Unchecked cast; the model's result is used as the category list
                        // directly.
                        itemBeanList = (ArrayList<CloudShowFragmentTopTitleItemBean>) object;
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                }

                @Override
                public void onError(String reason) {
                    handler.sendEmptyMessage(2);
                }
            };
            pageJsonRequest = MainInterfaceModel.get().getCloudShowFragmentTopTitle(requestHandler);
        }
    }

    /**
     * 主面板绘制
     */
    private void initMainFace() {
        // Rebuilds every child page from the current itemBeanList, so three categories give three
        // new pages with indices 0, 1 and 2, replacing any older ones.
        initChildPages();
        // The first time, this attaches the adapter and indicator and shows the indicator; after
        // that it only tells the adapter the data changed.
        if (pagerAdapter == null) {
            pagerAdapter = new MainPagerAdapter();
            vpMain.setAdapter(pagerAdapter);
            tpiMain.setViewPager(vpMain);
            tpiMain.setVisibility(View.VISIBLE);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化子页面
     */
    private void initChildPages() {
        // A null or empty list leaves the previous childPageList as it was.
        if (itemBeanList != null && itemBeanList.size() > 0) {
            int count = itemBeanList.size();
            childPageList = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                childPageList.add(new CloudShowFragmentLayoutView(context, i, itemBeanList));
            }
        }
    }

    /**
     * 数据更新
     * 获取当前子页面，进行数据更新
     */
    public void updateData() {
        //子页面尚未创建时无需更新
        if (childPageList == null) {
            return;
        }
        // Only the visible page is refreshed; the other child pages are not touched here.
        int itemIndex = vpMain.getCurrentItem();
        childPageList.get(itemIndex).updateData();
    }

    /**
     * 跟父页面ViewPager相关联的PagerAdapter
     */
    private class MainPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Zero pages before the first successful fetch, so the pager shows nothing.
            return childPageList != null ? childPageList.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the page's root view itself, so an identity check is enough.
            return view == obj;
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            MineEvaluationListBasePageView pageView = childPageList.get(position);
            // Page data loads the first time a page is shown; later calls reuse the page already
            // set up.
            if (!pageView.isInited()) {
                pageView.initData();
            }
            container.addView(pageView.getRootView());
            return pageView.getRootView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; the page object stays in childPageList to be added again.
            container.removeView((View) object);
        }

        @Override
        public String getPageTitle(int position) {
            MineEvaluationListBasePageView pageView = childPageList.get(position);
            return pageView.getPageTitle();
        }
    }

    /**
     * 主界面点击事件监听
     */
    private class MainOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Intent intent = null;
            switch (view.getId()) {
                case R.id.iv_base_topbar_msg://发布云秀图文
                    // Opens the upload screen when logged in and the login screen otherwise.
                    if (BaseWebService.checkLogin()) {
                        intent = new Intent(context, MineUploadCloudShowActivity.class);
                    } else {
                        intent = new Intent(context, LoginActivity.class);
                    }
                    break;
            }
            if (intent != null) {
                context.startActivity(intent);
            }
        }
    }

    private class MineBroadcastReveicer extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every action except publishing only refreshes the current page.
            if (intent.getAction().equals("login_success")) {
                updateData();
            } else if (intent.getAction().equals("cloud_show_add_comment_success")) {//评论成功，刷新界面
                updateData();
            } else if (intent.getAction().equals("cloud_show_delete_comment_success")) {//删除评论成功，刷新界面
                updateData();
            } else if (intent.getAction().equals("cloud_show_delete_artical_success")) {//删除文章成功，刷新界面
                updateData();
            } else if (intent.getAction().equals("cloud_show_publish_artical_success")) {//发布文章成功，刷新
                // The value is -1 when the extra is missing.
                int type_id = intent.getIntExtra("cloud_show_top_title_item_type_id", -1);
                // Builds a bean that carries only the type id, so indexOf can find the matching
                // category through the bean's equals. For example, type id 5 found at index 2
                // switches the pager to tab 2 and then refreshes it.
                CloudShowFragmentTopTitleItemBean selectedTitleItemBean = new CloudShowFragmentTopTitleItemBean();
                selectedTitleItemBean.i_show_type_id = type_id;
                if (selectedTitleItemBean != null && itemBeanList != null) {//发布成功，显示刚刚发布的类型
                    int index = itemBeanList.indexOf(selectedTitleItemBean);
                    vpMain.setCurrentItem(index);
                    updateData();//发布成功后刷新界面
                }
            }
        }
    }

    /**
     * Only code 1 is handled; other codes, 2 included, fall through with no action.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://获取数据成功
                    // Tells other components that the titles have loaded before the pager is built
                    // from them.
                    context.sendBroadcast(new Intent("cloud_show_get_top_title_data_success"));
                    initMainFace();//更新UI
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        // Removes the receiver registered in initBroadcastReceiver; the base onDestroy unregisters
        // the connectivity receiver on its own.
        context.unregisterReceiver(broadcastReceiver);
        if (childPageList != null) {
            for (MineEvaluationListBasePageView childPage : childPageList) {
                childPage.releaseBitmapCache();
                childPage.release();
            }
        }
        //取消获取网络数据请求
        if (pageJsonRequest != null && !pageJsonRequest.isFinished() && !pageJsonRequest.isCanceled()) {
            pageJsonRequest.cancel();
        }
        // Drops pending messages so initMainFace cannot run after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
