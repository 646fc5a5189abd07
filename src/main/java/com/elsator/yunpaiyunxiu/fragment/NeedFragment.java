/*
 * Builds the "我要拍" tab as two catalogue pages in a ViewPager with tabs: index 0 is the video
 * service type and index 1 the picture one. Each page is a NeedFragmentChildLayoutView that loads
 * its data the first time the pager instantiates it, and keeps it when the pager later removes and
 * re-adds its view. A reconnect refreshes only pages that have loaded. Back presses go to the page
 * on screen, and onDestroy releases both pages.
 */
package com.elsator.yunpaiyunxiu.fragment;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.viewpagerindicator.TabPageIndicator;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.childpager.NeedFragmentChildLayoutView;
import com.elsator.yunpaiyunxiu.utils.ConstantValues;

import java.util.ArrayList;

/**
 * 描述：我要拍页面
 * Two catalogue pages, video services first and picture services second, switched by tabs.
 */
public class NeedFragment extends BaseFragment {
    private TabPageIndicator tpiMain;
    private ViewPager vpMain;

    /**
     * service_type_id 1 is the one the model caches under the video key; the picture page uses 2,
     * which the server must echo as service_style_id.
     */
    private static final int VIDEO_SERVICE_TYPE_ID = 1;
    private static final int PICTURE_SERVICE_TYPE_ID = 2;
    /**
     * Titles are indexed by pager position, so their order must match childPageList: "视频" for
     * index 0 and "图片" for index 1.
     */
    private static final String[] PAGE_TITLES = new String[]{"视频", "图片"};

    /**
     * The list index is the pager position; null until initData has run.
     */
    private ArrayList<NeedFragmentChildLayoutView> childPageList;
    private MainPagerAdapter pagerAdapter;

    public NeedFragment() {
        screenName = "我要拍页面";
    }

    @Override
    public View initView() {
        View view = inflater.inflate(R.layout.fragment_need, null);
        tpiMain = (TabPageIndicator) view.findViewById(R.id.tpi_fragment_need_main);
        vpMain = (ViewPager) view.findViewById(R.id.vp_fragment_need_main);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        setTitle("我要拍");

        // The pages inflate through the activity, so they are built here and not in initView.
        childPageList = new ArrayList<>(ConstantValues.NEEDFRAGMENT_TAB_COUNT);
        childPageList.add(new NeedFragmentChildLayoutView(context, VIDEO_SERVICE_TYPE_ID, true));
        childPageList.add(new NeedFragmentChildLayoutView(context, PICTURE_SERVICE_TYPE_ID, false));

        pagerAdapter = new MainPagerAdapter();
        // The adapter is set before setViewPager because the indicator builds its tabs from the
        // pager's adapter and page titles.
        vpMain.setAdapter(pagerAdapter);
        tpiMain.setViewPager(vpMain);
        tpiMain.setVisibility(View.VISIBLE);

        initOnNetChangeListener();
    }

    private void initOnNetChangeListener() {
        setOnNetChangeListener(new OnNetChangeListener() {
            @Override
            public void onConnect() {
                // Only pages that have loaded once ask again; the others load when first shown.
                for (NeedFragmentChildLayoutView childPage : childPageList) {
                    if (childPage.isInited()) {
                        childPage.getDataFromNet();
                    }
                }
            }

            @Override
            public void onDisConnect() {

            }
        });
    }

    @Override
    public boolean onBack() {
        // Before initData the list is null, so the base handling is used; afterwards the visible
        // page alone decides, and its result is returned as is.
        if (childPageList != null && vpMain != null) {
            return childPageList.get(vpMain.getCurrentItem()).onBack();
        }
        return super.onBack();
    }

    private class MainPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Reports 0 before initData and 2 afterwards, matching the two entries of PAGE_TITLES.
            return childPageList != null ? childPageList.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            NeedFragmentChildLayoutView pageView = childPageList.get(position);
            // Pages load on first display only. A page the pager destroyed and re-creates keeps
            // its data because the same object stays in childPageList.
            if (!pageView.isInited()) {
                pageView.initData();
            }
            container.addView(pageView.getRootView());
            // The root view itself is the page key, which isViewFromObject matches by identity.
            return pageView.getRootView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is detached; the page object and its data remain in childPageList for
            // reuse.
            container.removeView((View) object);
        }

        @Override
        public String getPageTitle(int position) {
            return PAGE_TITLES[position];
        }
    }

    @Override
    public void onDestroy() {
        // Null when the fragment is destroyed before initData ran; otherwise each page frees its
        // bitmaps and then its other resources.
        if (childPageList != null) {
            for (NeedFragmentChildLayoutView childPage : childPageList) {
                childPage.releaseBitmapCache();
                childPage.release();
            }
        }
        super.onDestroy();
    }
}
