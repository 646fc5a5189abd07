/*
 * Shows the member's cash tickets on three tabbed pages, built from MineCashTicketLayoutView with
 * arguments 1, 2 and 3, in a ParallaxViewPager with a TabPageIndicator. Selecting a page changes
 * the screen title to that page's title followed by "的现金券". The take-out button opens
 * TakeOutCashTicketActvity. A receiver registered in initData listens for
 * "take_out_cash_ticket_order_success" and refreshes every page. onDestroy unregisters that
 * receiver and releases the pages.
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.foamtrace.photopicker.widget.ParallaxViewPager;
import com.viewpagerindicator.TabPageIndicator;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.BaseActivity;
import com.elsator.yunpaiyunxiu.childpager.MineCashTicketLayoutView;
import com.elsator.yunpaiyunxiu.childpager.MineEvaluationListBasePageView;

import java.util.ArrayList;

public class MineCashTicketActivity extends BaseActivity {
    private TabPageIndicator tpiListMain;
    private TextView tvTakeOut;
    private ParallaxViewPager vpListMain;
    private MainPagerAdapter mainPagerAdapter;
    /**
     * Filled once in initChildPages and shared by the adapter, the title listener, updateData and
     * onDestroy.
     */
    private ArrayList<MineEvaluationListBasePageView> pageViewList;
    private MineBroadcastReveicer broadcastReceiver;  // 注册接收
    private IntentFilter intentFilter;

    @Override
    public View initView() {
        View view = inflater.inflate(R.layout.activity_mine_cash_ticket, null);
        tpiListMain = (TabPageIndicator) view.findViewById(R.id.tpi_mine_cash_ticket_list_main);
        tvTakeOut = (TextView) view.findViewById(R.id.tv_mine_cash_ticket_take_out);
        vpListMain = (ParallaxViewPager) view.findViewById(R.id.vp_mine_cash_ticket_list_main);
        return view;
    }

    @Override
    public void initData() {
        super.initData();

        screenName = "我的现金券界面";
        setTitle("我的现金券");
        initBroadcastReceiver();
        initChildPages();
        initListener();
    }

    /**
     * 提取现金券成功后刷新所有列表
     */
    private void initBroadcastReceiver() {
        broadcastReceiver = new MineBroadcastReveicer();
        intentFilter = new IntentFilter();
        intentFilter.addAction("take_out_cash_ticket_order_success");
        // Registered through context, so onDestroy must unregister it through the same context.
        context.registerReceiver(broadcastReceiver, intentFilter);
    }

    private void initChildPages() {
        pageViewList = new ArrayList<>(3);
        pageViewList.add(new MineCashTicketLayoutView(context, 1));
        pageViewList.add(new MineCashTicketLayoutView(context, 2));
        pageViewList.add(new MineCashTicketLayoutView(context, 3));

        // The adapter must be set before the indicator is bound, because
        // TabPageIndicator.setViewPager rejects a pager that has no adapter. An offscreen limit of
        // 3 covers the two pages beside the current one, so no page is ever destroyed.
        if (mainPagerAdapter == null) {
            mainPagerAdapter = new MainPagerAdapter();
            vpListMain.setAdapter(mainPagerAdapter);
            tpiListMain.setViewPager(vpListMain);
            tpiListMain.setVisibility(View.VISIBLE);
            vpListMain.setOffscreenPageLimit(3);
        }
    }

    private void initListener() {
        tvTakeOut.setOnClickListener(this);
        vpListMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // For example, a page titled "X" sets the title "X的现金券".
                String pageTitle = pageViewList.get(position).getPageTitle();
                String title = pageTitle + "的现金券";
                setTitle(title);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // Stays null for any other view id, so only the take-out button starts an activity.
        Intent intent = null;

        switch (view.getId()) {
            case R.id.tv_mine_cash_ticket_take_out:
                // 提取现金券页面
                intent = new Intent(context, TakeOutCashTicketActvity.class);
                break;
        }

        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Asks every page to reload its data; the receiver calls this after a successful take-out.
     */
    public void updateData() {
        for (int i = 0, size = pageViewList.size(); i < size; i++) {
            MineEvaluationListBasePageView pageView = pageViewList.get(i);
            pageView.updateData();
        }
    }

    @Override
    public void onDestroy() {
        context.unregisterReceiver(broadcastReceiver);

        for (MineEvaluationListBasePageView childPage : pageViewList) {
            childPage.releaseBitmapCache();
            childPage.release();
        }
        super.onDestroy();
    }

    private class MainPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Returns 0 when the list is null or empty, otherwise the number of pages.
            return pageViewList != null && pageViewList.size() > 0 ? pageViewList.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            MineEvaluationListBasePageView basePageView = pageViewList.get(position);
            // Each page loads its data once, the first time it is shown. Later calls re-add the
            // same root view, which keeps its state.
            if (!basePageView.isInited()) {
                basePageView.initData();
            }
            container.addView(basePageView.getRootView());
            return basePageView.getRootView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public String getPageTitle(int position) {
            MineEvaluationListBasePageView basePageView = pageViewList.get(position);
            return basePageView.getPageTitle();
        }
    }

    private class MineBroadcastReveicer extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action, so only the take-out success broadcast triggers a refresh.
            if (intent.getAction().equals("take_out_cash_ticket_order_success")) {
                updateData();
            }
        }
    }
}
