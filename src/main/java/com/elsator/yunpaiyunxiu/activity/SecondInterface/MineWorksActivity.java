/*
 * Shows the member's works on two pages, videos and photos, each a MineWorksListLayoutView, inside
 * a NoScrollViewPager. The screen reuses the evaluation layout and relabels its two radio buttons.
 * Checking a button switches the page, and each page change sets the title for videos or photos.
 * onDestroy releases both pages.
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface;

import android.support.annotation.IdRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.BaseActivity;
import com.elsator.yunpaiyunxiu.childpager.MineEvaluationListBasePageView;
import com.elsator.yunpaiyunxiu.childpager.MineWorksListLayoutView;
import com.elsator.yunpaiyunxiu.view.NoScrollViewPager;

import java.util.ArrayList;

public class MineWorksActivity extends BaseActivity {
    private RadioGroup rgTop;
    private RadioButton rbVideoList;
    private RadioButton rbPictureList;
    private NoScrollViewPager vpMain;
    private MainPagerAdapter mainPagerAdapter;
    private ArrayList<MineEvaluationListBasePageView> pageViewList;

    @Override
    public View initView() {
        // The two buttons from the evaluation layout are relabeled "视频" (video) and "照片" (photo),
        // so their ids keep the evaluation names.
        View view = inflater.inflate(R.layout.activity_mine_evaluation, null);
        rgTop = (RadioGroup) view.findViewById(R.id.rg_activity_mine_evaluation_top);
        rbVideoList = (RadioButton) view.findViewById(R.id.rb_activity_mine_evaluation_aimed_me);
        rbVideoList.setText("视频");
        rbPictureList = (RadioButton) view.findViewById(R.id.rb_activity_mine_evaluation_mine_evaluation);
        rbPictureList.setText("照片");
        vpMain = (NoScrollViewPager) view.findViewById(R.id.vp_activity_mine_evaluation_main);
        return view;
    }

    @Override
    public void initData() {
        super.initData();

        screenName = "我的作品界面";
        setTitle("我的作品");
        initMainFace();
        initListener();
    }

    private void initMainFace() {
        pageViewList = new ArrayList<>(2);
        // Page 0 gets true and matches the video button; page 1 gets false and matches the photo
        // button.
        pageViewList.add(new MineWorksListLayoutView(context, true));
        pageViewList.add(new MineWorksListLayoutView(context, false));

        if (mainPagerAdapter == null) {
            mainPagerAdapter = new MainPagerAdapter();
            vpMain.setAdapter(mainPagerAdapter);
        }
    }

    private void initListener() {
        rgTop.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The video button selects page 0 and the photo button selects page 1, matching
                // the order of pageViewList.
                if (checkedId == rbVideoList.getId()) {
                    vpMain.setCurrentItem(0);
                } else if (checkedId == rbPictureList.getId()) {
                    vpMain.setCurrentItem(1);
                }
            }
        });

        vpMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 is the video list; any other position is treated as the photo list.
                if (position == 0) {
                    setTitle("我的视频作品");
                } else {
                    setTitle("我的照片作品");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Frees each page's cached bitmaps and other resources before the activity is torn down.
        for (MineEvaluationListBasePageView pageView : pageViewList) {
            pageView.releaseBitmapCache();
            pageView.release();
        }
        super.onDestroy();
    }

    private class MainPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Returns 0 when the list is null or empty, otherwise the two pages.
            return pageViewList != null && pageViewList.size() > 0 ? pageViewList.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            MineEvaluationListBasePageView basePageView = pageViewList.get(position);
            // Data loads only the first time a page is shown. The page object and its root view
            // are kept, so a later call re-adds the same view.
            if (!basePageView.isInited()) {
                basePageView.initData();
            }
            container.addView(basePageView.getRootView());
            return basePageView.getRootView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view from the pager; the page object in pageViewList keeps its
            // data for the next instantiateItem.
            container.removeView((View) object);
        }
    }
}
