/*
 * Shows one type of wallet record (orders, commissions or withdrawals, picked by the record type
 * given to the constructor) as a pull-to-refresh, load-more list, with a "no data" text when the
 * list is empty. initData builds the paging bean, starts the first fetch and only then attaches
 * the pull listeners. Each fetch goes through getDataFromNet; its callback changes
 * businessRecordItemBeanList according to the isFirstRefrsh, isReFresh and isLoadMore flags, then
 * posts to the handler so initMainFace redraws. The record type also picks the page title, the
 * empty-text wording and each row's description.
 */
package com.elsator.yunpaiyunxiu.childpager;

import android.app.Activity;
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
import com.elsator.yunpaiyunxiu.activity.LoginModule.LoginActivity;
import com.elsator.yunpaiyunxiu.bean.download.BusinessRecordItemBean;
import com.elsator.yunpaiyunxiu.bean.download.PullLoadMoreItemBean;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.model.MinePersonalCommonModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;
import com.elsator.yunpaiyunxiu.view.PullListView;

import java.util.ArrayList;

import org.json.JSONObject;

public class MineWalletBusinessRecordLayoutView extends MineEvaluationListBasePageView {

	/**主体列表**/
	private PullListView lvMain;
	/**数据适配器**/
	private MainListAdapter mainListAdapter;
	/**无数据**/
	private TextView tvNoData;
	/**获取数据JSON请求**/
	private  Request<JSONObject> pageJsonRequest;
	
	/**数据**/
	private ArrayList<BusinessRecordItemBean> businessRecordItemBeanList;
	
	/**
	 * Paging state sent with every request. The listeners and the callbacks move it forward with
	 * getNextPage, reset it with reset, or move it back with back2LastPage.
	 */
	private PullLoadMoreItemBean requestItemBean;
	
	/**刷新标识**/
	private boolean isFirstRefrsh = true;
	/**
	 * True while a full reload is pending. It starts true so the first fetch counts as a refresh.
	 */
	private boolean isReFresh = true;
	/**
	 * True while a next-page fetch is pending; a failed or empty page clears it and restores the
	 * page.
	 */
	private boolean isLoadMore = false;
	/**记录类型**/
	private final int RECORD_TYPE;
	
	/**
	 * Runs initMainFace and stops both pull indicators on the thread that created the view.
	 * Success posts 1 and error posts 2; both cases do the same work.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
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
			
		}
	};
	
	/**
	 * record_type selects the texts: 1 for orders, 2 for commissions, 3 for withdrawals. Any other
	 * value gives empty labels.
	 */
	public MineWalletBusinessRecordLayoutView(Activity context,int record_type) {
		super(context);
		RECORD_TYPE = record_type;
	}

	@Override
	public View initView() {
		View view = inflater.inflate(R.layout.layout_mine_wallet_business_record_view, null);
		lvMain = (PullListView) view.findViewById(R.id.plv_mine_wallet_business_record_view_main);
		lvMain.performRefresh();	//进入界面马上刷新
		tvNoData = (TextView) view.findViewById(R.id.tv_mine_wallet_business_record_view_no_data);
		
		return view;
	}

	@Override
	public void initData() {
		super.initData();
		// The bean must exist before getDataFromNet and the listeners run, because both use it.
		requestItemBean = new PullLoadMoreItemBean(0, 20, RECORD_TYPE);
		getDataFromNet();
		initListener();
	}

	private void getDataFromNet() {
		// Without a network this ends the pull indicators and undoes a load-more page advance.
		// isReFresh keeps whatever the listeners set.
		if(!CommonUtils.checkNetState(context)){
			CommonUtils.showMsg(context,"网络未连接，请核对后重试");
			if (isLoadMore) {
				requestItemBean.back2LastPage();
				isLoadMore = false;
			}
			if (lvMain != null) {
				lvMain.refreshComplete();
				lvMain.getMoreComplete();
			}
		}else{
			// When not logged in, the login screen opens and no request is sent.
			if(!BaseWebService.checkLogin()){	//还未登录
				context.startActivity(new Intent(context,LoginActivity.class));
			}else{
				RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
					
					@Override
					public void onSuccess(Object object) {
						if(object != null){
							@SuppressWarnings("unchecked")
							ArrayList<BusinessRecordItemBean> itemBeanList = (ArrayList<BusinessRecordItemBean>) object;
							// The first successful load takes over the returned list as the
							// backing list. Later refreshes clear that list and refill it, so the
							// adapter keeps the same list.
							if(isFirstRefrsh && isReFresh){	//数据第一次刷新
								businessRecordItemBeanList = itemBeanList;
								isFirstRefrsh = false;
								isReFresh = false;
							}else if(isReFresh){
								businessRecordItemBeanList.clear();
								if(itemBeanList != null){
									businessRecordItemBeanList.addAll(itemBeanList);
								}
								isReFresh = false;
							}else if(isLoadMore){
								if(itemBeanList != null && itemBeanList.size() > 0){
									businessRecordItemBeanList.addAll(itemBeanList);
								}else{
									// An empty next page restores the earlier page index, so the
									// next pull asks for the same page again.
									requestItemBean.back2LastPage();
								}
								isLoadMore = false;
							}
							handler.sendEmptyMessage(1);
						}
					}
					
					@Override
					public void onError(String reason) {
						if(isLoadMore){
							requestItemBean.back2LastPage();
							isLoadMore = false;
						}
						// isReFresh stays true until a first load succeeds, so a later success
						// still takes the first-load branch and assigns the list.
						if(!isFirstRefrsh){
							isReFresh = false;
						}
						handler.sendEmptyMessage(2);
						CommonUtils.showMsg(context, reason);
					}
				};
				
				pageJsonRequest = MinePersonalCommonModel.get().getBusinessRecordListData(requestItemBean, requestHandler);
			}
		}
		
	}

	private void initMainFace() {
		// The adapter is created once and then only notified, because it reads
		// businessRecordItemBeanList directly.
		if(mainListAdapter == null){
			mainListAdapter = new MainListAdapter();
			lvMain.setAdapter(mainListAdapter);
		}else{
			mainListAdapter.notifyDataSetChanged();
		}
		
		if(businessRecordItemBeanList != null && businessRecordItemBeanList.size() > 0){
			lvMain.setVisibility(View.VISIBLE);
			tvNoData.setVisibility(View.GONE);
		}else{
			lvMain.setVisibility(View.GONE);
			tvNoData.setVisibility(View.VISIBLE);
		}
		
		//标题动态设置
		String noDataString = "暂无"+getPageTitle();
		if (!TextUtils.isEmpty(noDataString)) {
			tvNoData.setText(noDataString);
		}
		
	}

	private void initListener() {
		lvMain.setOnRefreshListener(new PullListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// A pull-down reload starts again from the first page.
				isReFresh = true;
				requestItemBean.reset();
				getDataFromNet();
			}
		});
		
		lvMain.setOnGetMoreListener(new PullListView.OnGetMoreListener() {
			
			@Override
			public void onGetMore() {
				isLoadMore = true;
				requestItemBean.getNextPage();
				getDataFromNet();
			}
		});
		
		
		lvMain.setOnItemClickListener(null);
		
	}
	
	private class MainListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Before the first successful load the list is null, so the count is 0 and getItem is
			// never reached.
			return businessRecordItemBeanList!=null?businessRecordItemBeanList.size():0;
		}

		@Override
		public BusinessRecordItemBean getItem(int position) {
			return businessRecordItemBeanList!=null?businessRecordItemBeanList.get(position):null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BusinessRecordItemBean itemBean = getItem(position);
			MainListViewHolder viewHolder;
			// Recycled rows keep their holder in the view tag, so findViewById runs only once per
			// inflated row.
			if(convertView != null){
				viewHolder = (MainListViewHolder) convertView.getTag();
			}else{
				viewHolder = new MainListViewHolder();
				convertView = inflater.inflate(R.layout.layout_mine_wallet_business_record_item_view,null);
				viewHolder.tvItemDate = (TextView) convertView.findViewById(R.id.tv_mine_wallet_business_record_item_date);
				viewHolder.tvItemWay = (TextView) convertView.findViewById(R.id.tv_mine_wallet_business_record_item_way);
				viewHolder.tvItemPrice = (TextView) convertView.findViewById(R.id.tv_mine_wallet_business_record_item_price);
				viewHolder.tvItemResult = (TextView) convertView.findViewById(R.id.tv_mine_wallet_business_record_item_result);
				convertView.setTag(viewHolder);
			}
			
			//数据
			String itemWay = getItemWay(itemBean);
			viewHolder.tvItemWay.setText(itemWay);
			viewHolder.tvItemDate.setText(itemBean.str_predeposit_add_time);
			viewHolder.tvItemPrice.setText("￥"+itemBean.str_predeposit_amount);
			// Every row shows "成功" as its result. The bean has no status field to read.
			viewHolder.tvItemResult.setText("成功");
			
			return convertView;
		}

		/**
		 * Type 1 with "order_pay" gives "需求方付款订单", and any other order type gives "服务方订单得款". Type
		 * 2 with "order_fulfill_brokerage" gives "服务方佣金", and otherwise "需求方佣金". Type 3 always
		 * gives "提现".
		 */
		private String getItemWay(BusinessRecordItemBean itemBean) {
			String strItemWay = "";
			switch (RECORD_TYPE) {
			case 1:	//订单
				if("order_pay".equals(itemBean.str_predeposit_type)){
					strItemWay = "需求方付款订单";	//需求方
				}else{
					strItemWay = "服务方订单得款";	//服务方
				}
				break;
			case 2:	//佣金
				if("order_fulfill_brokerage".equals(itemBean.str_predeposit_type)){
					strItemWay = "服务方佣金";	//服务方
				}else{
					strItemWay = "需求方佣金";	//需求方
				}
				break;
			case 3:	//提现
				strItemWay = "提现";
				break;

			default:
				break;
			}
			return strItemWay;
		}
		
	}
	
	private static class MainListViewHolder{
		/**时间**/
		private TextView tvItemDate;
		/**业务方式**/
		private TextView tvItemWay;
		/**金额**/
		private TextView tvItemPrice;
		/**结果**/
		private TextView tvItemResult;
		
	}

	@Override
	public String getPageTitle() {
		String strData = "";
		switch (RECORD_TYPE) {
		case 1:
			strData = "订单记录";
			break;
		case 2:
			strData = "佣金记录";
			break;
		case 3:
			strData = "提现记录";
			break;

		default:
			break;
		}
		return strData;
	
	}
	
	@Override
	public void updateData() {
		super.updateData();
		isReFresh = true;
		requestItemBean.reset();
		getDataFromNet();
	}
	
	@Override
	public void release() {
		super.release();

		// Only a page request that is still running is cancelled.
		if (pageJsonRequest != null && !pageJsonRequest.isFinished() && !pageJsonRequest.isCanceled()) {
			pageJsonRequest.cancel();
		}
	}
}
