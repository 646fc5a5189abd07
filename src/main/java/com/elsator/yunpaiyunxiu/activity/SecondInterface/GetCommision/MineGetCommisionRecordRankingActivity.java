/*
 * Shows two ranking lists, one by commission and one by team size, in a swipeable pager with a
 * two-button tab bar above it. The page views are built once in initData and given to a pager
 * adapter, which initializes each page the first time it is shown. The pages are then kept for the
 * life of the activity. The tab bar and the pager drive each other, so a change in either one
 * updates the other and the column header. updateData refreshes both lists, and onDestroy releases
 * them.
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface.GetCommision;

import android.support.annotation.IdRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.BaseActivity;
import com.elsator.yunpaiyunxiu.childpager.MineEvaluationListBasePageView;
import com.elsator.yunpaiyunxiu.childpager.MineGetCommisionRecordRankingLayoutView;
import com.elsator.yunpaiyunxiu.view.ConflictResolutionViewPager;

import java.util.ArrayList;

public class MineGetCommisionRecordRankingActivity extends BaseActivity {

    private RadioGroup rgTopTitle;
    private RadioButton rbTopTitleCommisionRanking;
    private RadioButton rbTopTitleTeamNumberRanking;
    private TextView tvTopTitleCommisionOrMemberAmount;
    private ConflictResolutionViewPager vpListMain;

    /**
     * Index 0 is the commission ranking and index 1 the team ranking; the tab handling depends on
     * this order.
     */
    private ArrayList<MineEvaluationListBasePageView> childPageList;
    private MainPagerAdapter pagerAdapter;

    @Override
    public View initView() {
        View view = inflater.inflate(R.layout.activity_mine_get_commision_record_ranking, null);
        this.rgTopTitle = (RadioGroup) view.findViewById(R.id.rg_mine_get_commision_record_ranking_top_title);
        this.rbTopTitleCommisionRanking = (RadioButton) view.findViewById(R.id.rb_mine_get_commision_record_ranking_top_title_commision_ranking);
        this.rbTopTitleTeamNumberRanking = (RadioButton) view.findViewById(R.id.rb_mine_get_commision_record_ranking_top_title_team_number_ranking);
        this.tvTopTitleCommisionOrMemberAmount = (TextView) view.findViewById(R.id.tv_mine_get_commision_record_ranking_top_commision_or_member_amount);
        this.vpListMain = (ConflictResolutionViewPager) view.findViewById(R.id.vp_mine_get_commision_record_ranking_list_main);
        return view;
    }

    @Override
    public void initData() {
        super.initData();

        screenName = "战绩排行页面";
        setTitle("战绩排行");

        initChildPages();

        // The adapter is created only once. initChildPages must run before it because the adapter
        // reads childPageList.
        if (pagerAdapter == null) {
            pagerAdapter = new MainPagerAdapter();
            vpListMain.setAdapter(pagerAdapter);
        }

        initListener();
    }

    private void initListener() {
        rgTopTitle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                // Tab to page: the commission tab selects page 0 and labels the column "佣金"
                // (commission), while the team tab selects page 1 and labels it "人数" (head count).
                if (checkedId == rbTopTitleCommisionRanking.getId()) {
                    vpListMain.setCurrentItem(0);
                    tvTopTitleCommisionOrMemberAmount.setText("佣金");
                } else if (checkedId == rbTopTitleTeamNumberRanking.getId()) {
                    vpListMain.setCurrentItem(1);
                    tvTopTitleCommisionOrMemberAmount.setText("人数");
                }
            }
        });

        vpListMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page to tab: checks the RadioGroup child at the same index, so the buttons must
                // sit in the layout in page order. Swiping updates the header text this way,
                // through the listener above. That listener's setCurrentItem targets the page
                // already shown, which ends the cycle.
                rgTopTitle.check(rgTopTitle.getChildAt(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initChildPages() {
        // Type 1 builds the commission list and type 2 the team list.
        childPageList = new ArrayList<>(2);
        //佣金排行
        childPageList.add(new MineGetCommisionRecordRankingLayoutView(context, 1));
        //团队排行
        childPageList.add(new MineGetCommisionRecordRankingLayoutView(context, 2));
    }

    private class MainPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return childPageList != null ? childPageList.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the root view itself as the key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            MineEvaluationListBasePageView page = childPageList.get(position);
            // Pages stay in childPageList, so initData runs once per page and later visits only
            // re-add the same root view.
            if (!page.isInited()) {
                page.initData();
            }

            container.addView(page.getRootView());
            return page.getRootView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; the page object and its loaded data remain for reuse.
            container.removeView((View) object);
        }

        @Override
        public String getPageTitle(int position) {
            // The title comes from the page object at that index.
            MineEvaluationListBasePageView page = childPageList.get(position);
            return page.getPageTitle();
        }
    }

    public void updateData() {
        // Asks every page to reload its data, whether or not it is on screen.
        for (int i = 0; i < childPageList.size(); i++) {
            childPageList.get(i).updateData();
        }
    }

    @Override
    protected void onDestroy() {
        // Each page is released before the base class tears down the activity.
        for (int i = 0; i < childPageList.size(); i++) {
            childPageList.get(i).release();
        }
        super.onDestroy();
    }
}
