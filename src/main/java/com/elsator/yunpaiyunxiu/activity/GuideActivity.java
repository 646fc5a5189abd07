/*
 * Shows a three-page swipeable introduction with a dot indicator. Each page is a
 * GuideViewPagerLayoutView whose root view is inflated once in its constructor and reused by the
 * pager adapter whenever that page is instantiated. Only the last page shows a button. Tapping it
 * stores 10 under "is_guide_used", opens MainActivity and closes this screen. Page start and end
 * are reported to analytics under screenName.
 */
package com.elsator.yunpaiyunxiu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.foamtrace.photopicker.widget.ParallaxViewPager;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.utils.CacheUtils;

import java.util.ArrayList;

/**
 * 应用启动引导Activity
 */
public class GuideActivity extends Activity
{
    private Activity context;
    private ParallaxViewPager vpMain;
    private MainPageAdapter mainPageAdapter;
    private CirclePageIndicator cpiMain;
    private ArrayList<GuideViewPagerLayoutView> pageList;
    protected String screenName = "欢迎页面"; //页面统计名称

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        context = this;
        initView();
        initData();
    }

    //初始化View
    private void initView()
    {
        vpMain = (ParallaxViewPager) findViewById(R.id.vp_activity_guide_viewpager);
        cpiMain = (CirclePageIndicator) findViewById(R.id.dot_activity_guide_indicator);
    }

    //初始化数据
    private void initData()
    {
        pageList = new ArrayList<>(3);
        // Only the third page passes true, so it alone shows the finish button; the list order is
        // the page order.
        GuideViewPagerLayoutView item1 = new GuideViewPagerLayoutView(context, R.mipmap.ic_guide_viewpager_mainpage_1, false);
        GuideViewPagerLayoutView item2 = new GuideViewPagerLayoutView(context, R.mipmap.ic_guide_viewpager_mainpage_2, false);
        GuideViewPagerLayoutView item3 = new GuideViewPagerLayoutView(context, R.mipmap.ic_guide_viewpager_mainpage_3, true);
        pageList.add(item1);
        pageList.add(item2);
        pageList.add(item3);

        mainPageAdapter = new MainPageAdapter();
        vpMain.setAdapter(mainPageAdapter);

        // Attached after setAdapter so the indicator draws one dot per adapter page, three here.
        cpiMain.setViewPager(vpMain);
        cpiMain.setVisibility(View.VISIBLE);
    }

    //引导页ViewPager适配器
    private class MainPageAdapter extends PagerAdapter
    {
        @Override
        public int getCount()
        {
            // Returns 0 when the list is null, so the pager then shows no pages.
            return (pageList != null) ? pageList.size() : 0;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position)
        {
            // Page views are built once and reused; the same view object is returned as the page
            // key, which isViewFromObject matches by identity.
            GuideViewPagerLayoutView layoutView = pageList.get(position);
            // initData runs on every instantiation and sets visibility and the listener again;
            // repeating it has the same effect each time.
            layoutView.initData();
            container.addView(layoutView.getRootView());
            return layoutView.getRootView();
        }

        @Override
        public boolean isViewFromObject(View view, Object o)
        {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            View view = (View) object;
            // A view can have only one parent, so removing it here lets instantiateItem add the
            // same cached view back when the page returns.
            container.removeView(view);
        }
    }

    //引导页面的View管理类
    private static class GuideViewPagerLayoutView
    {
        private Activity context;
        private View rootView;
        private LayoutInflater inflater;
        private ImageView ivBackground;
        private ImageView ivButton;

        private int imageResourceId;
        private boolean isNeedShowButton;

        public GuideViewPagerLayoutView(Activity context, int imageResourceId, boolean isNeedShowButton)
        {
            this.context = context;
            this.imageResourceId = imageResourceId;
            this.isNeedShowButton = isNeedShowButton;
            // The inflater and root view are made in the constructor, so ivBackground and ivButton
            // exist before initData is called.
            inflater = context.getLayoutInflater();
            rootView = initView();
        }

        public View initView()
        {
            // Inflated with no parent; the adapter attaches the view to the pager later.
            View view = inflater.inflate(R.layout.layout_guide_viewpager_view, null);
            ivBackground = (ImageView) view.findViewById(R.id.iv_guide_viewpager_main_background);
            ivButton = (ImageView) view.findViewById(R.id.iv_guide_viewpager_main_button);
            ivBackground.setBackgroundResource(imageResourceId);

            return view;
        }

        //加载数据
        public void initData()
        {
            if (isNeedShowButton)
            {
                ivButton.setVisibility(View.VISIBLE);
                ivButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Stores 10 under "is_guide_used", then starts MainActivity and finishes
                        // the guide so the back key does not return to it.
                        CacheUtils.putInteger("is_guide_used", 10);
                        Intent intent = new Intent(context, MainActivity.class);
                        context.startActivity(intent);
                        context.finish();
                    }
                });
            } else
            {
                ivButton.setVisibility(View.GONE);
            }
        }

        public View getRootView()
        {
            return rootView;
        }
    }

    //友盟统计
    @Override
    public void onResume()
    {
        super.onResume();
        // Page start and resume pair with page end and pause in onPause for analytics page timing.
        MobclickAgent.onPageStart(screenName);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd(screenName);
        MobclickAgent.onPause(this);
    }
}
