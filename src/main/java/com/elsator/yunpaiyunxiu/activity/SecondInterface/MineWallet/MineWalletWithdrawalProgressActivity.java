/*
 * Shows the user's withdrawal records in a pull-to-refresh list that loads from the server page by
 * page. initData builds the paging bean and sends the first request. The refresh and get-more
 * listeners reset or advance that bean and then request again. getDataFromNet checks the network
 * and login state, then passes a callback whose onSuccess merges the returned page into the shared
 * list, guided by the isFirstRefrsh, isReFresh and isLoadMore flags. Results reach the UI through
 * a Handler message, which sets up or notifies the adapter and ends both loading indicators.
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface.MineWallet;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.BaseActivity;
import com.elsator.yunpaiyunxiu.activity.LoginModule.LoginActivity;
import com.elsator.yunpaiyunxiu.bean.download.PullLoadMoreItemBean;
import com.elsator.yunpaiyunxiu.bean.download.WithdrawListDataItemBean;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.model.MinePersonalCommonModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;
import com.elsator.yunpaiyunxiu.view.PullListView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 提现进度
 */

public class MineWalletWithdrawalProgressActivity extends BaseActivity {

	private PullListView lvMain;
	private MainListAdapter mainListAdapter;
	/**
	 * Shared backing list for the adapter. It is null until the first successful load, and after
	 * that it is reused and changed in place.
	 */
	private ArrayList<WithdrawListDataItemBean> withdrawListDataItemBean;
	private TextView tvNoData;
	/**
	 * True until the first successful refresh. That refresh adopts the returned list object as
	 * withdrawListDataItemBean instead of copying items into it.
	 */
	private boolean isFirstRefrsh = true;
	private PullLoadMoreItemBean requestItemBean;
	/**
	 * Starts true so the first load counts as a refresh. It is set again by pull-to-refresh and
	 * cleared when a refresh result is applied, or when one fails after the first load.
	 */
	private boolean isReFresh = true;
	/**
	 * Set by get-more, and cleared once its page is either appended or rolled back.
	 */
	private boolean isLoadMore = false;
	/**
	 * Kept so onDestroy can cancel the request if it is still running.
	 */
	private Request<JSONObject> pageJsonRequest;

	@Override
	public View initView() {
		View view = inflater.inflate(R.layout.activity_mine_wallet_withdrawal_progress, null);
		lvMain = (PullListView) view.findViewById(R.id.plv_mine_wallet_withdrawal_progress_main);
		lvMain.performRefresh();
		/* 无数据 */
		tvNoData = (TextView) view.findViewById(R.id.tv_mine_wallet_withdrawal_progress_no_data);
		return view;
	}

	@Override
	public void initData() {
		super.initData();
		screenName = "提现进度页面";
		setTitle("提现进度");
		// Paging state passed to every request. The same instance is reset by refresh and advanced
		// by get-more.
		requestItemBean = new PullLoadMoreItemBean(0, 20, 0);
		// The first load is sent before initListener attaches the refresh and get-more listeners.
		getDataFromNet();
		initListener();
	}

	/**
	 * 网络请求
	 */
	private void getDataFromNet() {
		// Without a connection no request is sent, but the paging flags are rolled back and both
		// indicators are ended so the list does not stay in its loading state.
		if (!CommonUtils.checkNetState(context)) {
			CommonUtils.showMsg(context, "网络未连接，请核对后重试");
			restorePagingAfterFailure();
			if (lvMain != null) {
				lvMain.refreshComplete();
				lvMain.getMoreComplete();
			}
			return;
		}
		// Opens the login screen and returns. The indicators are completed on this path too.
		if (!BaseWebService.checkLogin()) {// 用户未登录
			restorePagingAfterFailure();
			if (lvMain != null) {
				lvMain.refreshComplete();
				lvMain.getMoreComplete();
			}
			context.startActivity(new Intent(context, LoginActivity.class));
			return;
		}
		/* 网络请求回调 */
		RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object object) {
				// A null result changes nothing and sends no message.
				if (object != null) {
					ArrayList<WithdrawListDataItemBean> itemBeanList = (ArrayList<WithdrawListDataItemBean>) object;
					// On the first result both flags are true, so the returned list object itself
					// becomes the backing list. Later refreshes clear that list and refill it.
					if (isFirstRefrsh && isReFresh) {
						withdrawListDataItemBean = itemBeanList;
						isFirstRefrsh = false;
						isReFresh = false;
					} else if (isReFresh) {
						withdrawListDataItemBean.clear();
						if (itemBeanList != null)
							withdrawListDataItemBean.addAll(itemBeanList);
						isReFresh = false;
					} else if (isLoadMore) {
						// An empty next page moves the page counter back, so the next get-more
						// asks for the same page again.
						if (itemBeanList != null && itemBeanList.size() > 0)
							withdrawListDataItemBean.addAll(itemBeanList);
						else
							requestItemBean.back2LastPage();
						isLoadMore = false;
					}
					// 更新UI
					handler.sendEmptyMessage(1);
				}
			}

			@Override
			public void onError(String reason) {
				// The paging state is restored before the UI message, so the redraw sees
				// consistent flags.
				restorePagingAfterFailure();
				handler.sendEmptyMessage(2);
				CommonUtils.showMsg(context, reason);
			}
		};
		pageJsonRequest = MinePersonalCommonModel.get().getWithdrawListFromServer(requestItemBean, requestHandler);
	}

	/**
	 * Undoes the state change of a request that did not complete. A pending load-more steps the
	 * page back. isReFresh is cleared only after the first load, so a failed first load keeps both
	 * flags true and the next success still takes the first-load branch.
	 */
	private void restorePagingAfterFailure() {
		if (isLoadMore) {
			requestItemBean.back2LastPage();
			isLoadMore = false;
		}
		if (!isFirstRefrsh)
			isReFresh = false;
	}

	/* 1：请求成功，2：请求失败 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Both outcomes redraw and end the indicators in the same way. On failure the list
			// keeps whatever it held before.
			switch (msg.what) {
			case 1:
				initMainFace();
				lvMain.refreshComplete();
				lvMain.getMoreComplete();
				break;
			case 2:
				initMainFace();
				lvMain.refreshComplete();
				lvMain.getMoreComplete();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 初始化UI
	 */
	private void initMainFace() {
		// The adapter is created on the first result and reads the shared list directly, so later
		// results only need a notify.
		if (mainListAdapter == null) {
			mainListAdapter = new MainListAdapter();
			lvMain.setAdapter(mainListAdapter);
		} else {
			mainListAdapter.notifyDataSetChanged();
		}
		/* 添加空数据或网络错误的处理 */
		if (withdrawListDataItemBean == null || withdrawListDataItemBean.size() <= 0) {
			lvMain.setVisibility(View.GONE);
			tvNoData.setVisibility(View.VISIBLE);
		} else {
			lvMain.setVisibility(View.VISIBLE);
			tvNoData.setVisibility(View.GONE);
		}
		/* 无数据时显示的文字 */
		String noDataString = "暂无提现记录";
		if (!TextUtils.isEmpty(noDataString))
			tvNoData.setText(noDataString);
	}

	/**
	 * 初始化事件监听
	 */
	private void initListener() {
		lvMain.setOnRefreshListener(new PullListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Resetting the paging bean makes this request start again from the first page.
				isReFresh = true;
				requestItemBean.reset();
				getDataFromNet();
			}
		});

		lvMain.setOnGetMoreListener(new PullListView.OnGetMoreListener() {
			@Override
			public void onGetMore() {
				// The page is advanced before the request. A failure or an empty result steps it
				// back.
				isLoadMore = true;
				requestItemBean.getNextPage();
				getDataFromNet();
			}
		});
		lvMain.setOnItemClickListener(null);
	}

	private class MainListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return withdrawListDataItemBean != null ? withdrawListDataItemBean.size() : 0;
		}

		@Override
		public WithdrawListDataItemBean getItem(int position) {
			return withdrawListDataItemBean != null ? withdrawListDataItemBean.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			WithdrawListDataItemBean itemBean = getItem(position);
			MainListViewHolder viewHolder = null;
			// The holder is stored as the row's tag, so the child views are looked up only when a
			// row is inflated.
			if (convertView != null) {
				viewHolder = (MainListViewHolder) convertView.getTag();
			} else {
				viewHolder = new MainListViewHolder();
				convertView = inflater.inflate(R.layout.layout_mine_wallet_withdrawal_progress_item_view, null);
				/* 日期 */
				viewHolder.tvItemDate = (TextView) convertView.findViewById(R.id.tv_mine_wallet_withdrawal_progress_item_date);
				/* 价格 */
				viewHolder.tvItemPrice = (TextView) convertView.findViewById(R.id.tv_mine_wallet_withdrawal_progress_item_price);
				/* 提现结果 */
				viewHolder.tvItemResult = (TextView) convertView.findViewById(R.id.tv_mine_wallet_withdrawal_progress_item_result);
				/* 开卡银行名称 */
				viewHolder.tvItemBank = (TextView) convertView.findViewById(R.id.tv_mine_wallet_withdrawal_progress_item_bank);
				/* 银行卡尾号 */
				viewHolder.tvItemLastNumber = (TextView) convertView.findViewById(R.id.tv_mine_wallet_withdrawal_progress_item_last_number);
				/* 银行时间 */
				viewHolder.tvItemTime = (TextView) convertView.findViewById(R.id.tv_mine_wallet_withdrawal_progress_item_time);

				convertView.setTag(viewHolder);
			}
			/* 日期 */
			viewHolder.tvItemDate.setText(itemBean.str_record_time);
			/* 价格 */
			viewHolder.tvItemPrice.setText("￥" + itemBean.str_record_money);
			/* 开卡银行名称 */
			viewHolder.tvItemBank.setText(itemBean.str_bankname);
			/* 银行卡尾号 */
			viewHolder.tvItemLastNumber.setText("（尾号：" + itemBean.str_cardnumber + "）");
			/* 银行时间 */
			viewHolder.tvItemTime.setText(itemBean.str_operate_time);
			/* 提现结果 */
			viewHolder.tvItemResult.setText(getResult(itemBean));
			return convertView;
		}
		
		/* 提现记录状态：0处理中，1成功，2失败 */
		private String getResult(WithdrawListDataItemBean itemBean){
			String strResult = "";
			// Any status other than 0, 1 or 2 leaves the result text empty.
			switch (itemBean.i_record_status) {
			case 0:
				strResult = "处理中";
				break;
			case 1:
				strResult = "提现成功";
				break;
			case 2:
				strResult = "提现失败";
				break;
			}
			return strResult;
		}

	}

	private static class MainListViewHolder {
		/* 日期 */
		private TextView tvItemDate;
		/* 价格 */
		private TextView tvItemPrice;
		/* 提现结果 */
		private TextView tvItemResult;
		/* 开卡银行名称 */
		private TextView tvItemBank;
		/* 银行卡尾号 */
		private TextView tvItemLastNumber;
		/* 银行时间 */
		private TextView tvItemTime;
	}

	@Override
	protected void onDestroy() {
		/* 取消网络请求 */
		if (pageJsonRequest != null && !pageJsonRequest.isFinished() && !pageJsonRequest.isCanceled()) {
			pageJsonRequest.cancel();
		}
		super.onDestroy();
	}

}
