/*
 * Shows the transaction record screen as a tabbed ViewPager of three record pages, each a
 * MineWalletBusinessRecordLayoutView created with type 1, 2 or 3. initChildPages builds the page
 * list before the adapter is attached, and the adapter initializes each page lazily the first time
 * it is shown. Page objects live for the whole activity and are released in onDestroy.
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface.MineWallet;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.viewpagerindicator.TabPageIndicator;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.BaseActivity;
import com.elsator.yunpaiyunxiu.childpager.MineEvaluationListBasePageView;
import com.elsator.yunpaiyunxiu.childpager.MineWalletBusinessRecordLayoutView;

import java.util.ArrayList;

public class MineWalletBusinessRecordActivity extends BaseActivity {

    private TabPageIndicator tpiMain;
    private ViewPager vpMain;
    private MainPagerAdapter pagerAdapter;
    private ArrayList<MineEvaluationListBasePageView> childPageList;

    @Override
    public View initView() {
        View view = inflater.inflate(R.layout.activity_mine_wallet_business_record_list, null);
        tpiMain = (TabPageIndicator) view.findViewById(R.id.tpi_mine_wallet_business_record_list_main);
        vpMain = (ViewPager) view.findViewById(R.id.vp_mine_wallet_business_record_list_main);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        screenName = "交易记录页面";
        setTitle("交易记录");
        initChildPages();

        // The adapter and indicator are wired only once per instance; the indicator is given the
        // pager after the adapter is set, since it reads the page count and titles from that
        // adapter.
        if (pagerAdapter == null) {
            pagerAdapter = new MainPagerAdapter();
            vpMain.setAdapter(pagerAdapter);
            tpiMain.setViewPager(vpMain);
            tpiMain.setVisibility(View.VISIBLE);
        }
    }

    private void initChildPages() {
        // The capacity of 2 is only an initial size; the list grows to hold all three pages.
        childPageList = new ArrayList<MineEvaluationListBasePageView>(2);
        MineEvaluationListBasePageView basePageView;

        basePageView = new MineWalletBusinessRecordLayoutView(context, 1);
        childPageList.add(basePageView);

        basePageView = new MineWalletBusinessRecordLayoutView(context, 2);
        childPageList.add(basePageView);

        basePageView = new MineWalletBusinessRecordLayoutView(context, 3);
        childPageList.add(basePageView);
    }

    /**
     * Forwards the refresh to every page in the list, whether or not it has been displayed yet.
     */
    public void updateData() {
        for (int i = 0; i < childPageList.size(); i++) {
            childPageList.get(i).updateData();
        }
    }

    private class MainPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return childPageList != null ? childPageList.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Initialization happens on first display only; later instantiations reuse the page's
            // existing state and root view.
            MineEvaluationListBasePageView pageView = childPageList.get(position);
            if (!pageView.isInited())
                pageView.initData();
            container.addView(pageView.getRootView());
            // The root view itself serves as the key object, which isViewFromObject matches by
            // identity and destroyItem later removes.
            return pageView.getRootView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is detached; the page object stays in childPageList, so its data
            // survives swiping away and back.
            container.removeView((View) object);
        }

        @Override
        public String getPageTitle(int position) {
            MineEvaluationListBasePageView pageView = childPageList.get(position);
            return pageView.getPageTitle();
        }
    }

    @Override
    protected void onDestroy() {
        // Every page is released, including any that were never displayed.
        for (MineEvaluationListBasePageView basePageView : childPageList) {
            basePageView.release();
        }
        super.onDestroy();
    }
}
