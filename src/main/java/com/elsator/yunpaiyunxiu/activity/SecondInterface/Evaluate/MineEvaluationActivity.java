/*
 * Two-tab evaluation screen: a radio group switches a non-swipeable pager between the "evaluations
 * of me" page and the "my evaluations" page, and the selected page sets the title. Pages are built
 * once in a fixed order and initialised lazily the first time the pager shows them. A broadcast
 * announcing a successful evaluation asks every page to reload, and onDestroy unregisters that
 * receiver and releases each page's bitmaps and resources.
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface.Evaluate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.IdRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.BaseActivity;
import com.elsator.yunpaiyunxiu.childpager.MineEvaluationAimedMeLayoutView;
import com.elsator.yunpaiyunxiu.childpager.MineEvaluationListBasePageView;
import com.elsator.yunpaiyunxiu.childpager.MineEvaluationListLayoutView;
import com.elsator.yunpaiyunxiu.view.NoScrollViewPager;

import java.util.ArrayList;

public class MineEvaluationActivity extends BaseActivity {
	private RadioGroup rgTop;
	private RadioButton rbAimedMe;
	private RadioButton rbMineEvaluation;
	private NoScrollViewPager vpMain;
	private IntentFilter intentFilter;
	private MineBroadcastReveicer broadcastReceiver;
	private MainPagerAdapter mainPagerAdapter;
	private ArrayList<MineEvaluationListBasePageView> pageViewList;

	@Override
	public View initView() {
		View view = inflater.inflate(R.layout.activity_mine_evaluation, null);
		rgTop = (RadioGroup) view
				.findViewById(R.id.rg_activity_mine_evaluation_top);
		rbAimedMe = (RadioButton) view
				.findViewById(R.id.rb_activity_mine_evaluation_aimed_me);
		// Radio button labels match the titles set in onPageSelected, so position 0 and 1 must
		// stay in this order.
		rbAimedMe.setText("对我的评价");
		rbMineEvaluation = (RadioButton) view
				.findViewById(R.id.rb_activity_mine_evaluation_mine_evaluation);
		rbMineEvaluation.setText("我的评价");
		vpMain = (NoScrollViewPager) view
				.findViewById(R.id.vp_activity_mine_evaluation_main);
		return view;
	}

	@Override
	public void initData() {
		super.initData();
		super.screenName = "我的评价界面";
		// The first page is shown at start, so the title starts as the position-0 title.
		super.setTitle("对我的评价");

		initBroadcastReceiver();
		initMainFace();
		initListener();
	}

	private void initBroadcastReceiver() {
		broadcastReceiver = new MineBroadcastReveicer();
		intentFilter = new IntentFilter();
		intentFilter.addAction("demand_evalute_serving_success");
		context.registerReceiver(broadcastReceiver, intentFilter);
	}

	private void initMainFace() {
		// Order here fixes the pager positions: index 0 is the "evaluations of me" page, index 1
		// is "my evaluations".
		pageViewList = new ArrayList<MineEvaluationListBasePageView>(2);
		pageViewList
				.add(new MineEvaluationAimedMeLayoutView(context));
		pageViewList
				.add(new MineEvaluationListLayoutView(context));
		// The adapter is created and attached only once, even if this method runs again.
		if (mainPagerAdapter == null) {
			mainPagerAdapter = new MainPagerAdapter();
			vpMain.setAdapter(mainPagerAdapter);
		}
	}

	private void initListener() {
		rgTop.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group,
					@IdRes int checkedId) {
				// Maps each radio button to its fixed pager position.
				if (checkedId == rbAimedMe.getId()) {
					vpMain.setCurrentItem(0);
				} else if (checkedId == rbMineEvaluation.getId()) {
					vpMain.setCurrentItem(1);
				}
			}
		});
		vpMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Any position other than 0 is treated as the "my evaluations" page.
				if (position == 0) {
					setTitle("对我的评价");
				} else {
					setTitle("我的评价");
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private class MineBroadcastReveicer extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("demand_evalute_serving_success")) {
				// Every page reloads, not only the visible one, so the tab not shown is also
				// current when switched to.
				for (int i = 0; i < pageViewList.size(); i++) {
					MineEvaluationListBasePageView pageView = pageViewList
							.get(i);
					pageView.updateData();
				}

			}
		}
	}

	private class MainPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// Returns 0 while the page list is null or empty.
			return (pageViewList != null && pageViewList.size() > 0) ? pageViewList
					.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			MineEvaluationListBasePageView basePageView = pageViewList
					.get(position);
			// Each page initialises its data only on its first appearance; later instantiations
			// reuse the already loaded page.
			if (!basePageView.isInited()) {
				basePageView.initData();
			}
			container.addView(basePageView.getRootView());
			// The root view itself is the key object, which is why isViewFromObject compares by
			// identity.
			return basePageView.getRootView();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view; the page object stays in pageViewList with its data, so it
			// is not reinitialised.
			container.removeView((View) object);
		}
	}

	@Override
	public void onDestroy() {
		context.unregisterReceiver(broadcastReceiver);// 销毁广播
		// Each page frees its bitmap cache before its other resources.
		for (MineEvaluationListBasePageView childPage : pageViewList) {
			childPage.releaseBitmapCache();
			childPage.release();
		}
		super.onDestroy();
	}
}
