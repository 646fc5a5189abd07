/*
 * Lists cloud-show posts for one member, either the user's own shows or another member's, in a
 * pull list with a no-data label. setData must run before initData, because it creates the request
 * bean that every fetch and gesture uses. Fetches go through CloudShowModel, and callbacks fill
 * cloudShowFragmentItemBeanList according to isFirstLoad, isRefresh or isLoadMore. They then post
 * to the handler, which binds or notifies the adapter and switches between the list and the empty
 * label. Tapping a row opens the detail screen for that show.
 */
package com.elsator.yunpaiyunxiu.childpager;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.LoginModule.LoginActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.CloudShow.CloudShowDetailActivity;
import com.elsator.yunpaiyunxiu.adapter.CloudShowFragmentMainListAdapter;
import com.elsator.yunpaiyunxiu.bean.download.CloudShowFragmentItemBean;
import com.elsator.yunpaiyunxiu.bean.submit.CloudShowPersonalRequestItemBean;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.model.CloudShowModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;
import com.elsator.yunpaiyunxiu.view.CloudShowBaseListFragment;
import com.elsator.yunpaiyunxiu.view.PullListView;

import java.util.ArrayList;

import org.json.JSONObject;

public class CloudShowListShowLayoutView extends CloudShowBaseListFragment {
	private CloudShowPersonalRequestItemBean requestItemBean;
	private Request<JSONObject> pageJsonRequest;

	private ArrayList<CloudShowFragmentItemBean> cloudShowFragmentItemBeanList;

	private PullListView lvViewMain;
	private TextView tvViewNodata;
	private CloudShowFragmentMainListAdapter mainListAdapter;

	/**
	 * Because isFirstLoad starts true, the first success adopts the returned list object itself
	 * instead of copying into one.
	 */
	private boolean isFirstLoad = true;
	private boolean isRefresh = false;
	private boolean isLoadMore = false;

	private boolean isMineShow = false;

	// 1: request succeeded, 2: request failed
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				initMainFace();
				lvViewMain.refreshComplete();
				lvViewMain.getMoreComplete();
				break;
			case 2:
				initMainFace();
				lvViewMain.refreshComplete();
				lvViewMain.getMoreComplete();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public View initView() {
		View view = inflater.inflate(R.layout.layout_mine_cloud_show_mine_show_view, null);
		lvViewMain = (PullListView) view.findViewById(R.id.lv_mine_cloud_show_mine_show_view_main);
		tvViewNodata = (TextView) view.findViewById(R.id.tv_mine_cloud_show_mine_show_view_nodata);
		return view;
	}

	/**
	 * isMineShow is sent as 1 or 0, and it also makes every fetch require a login. i_status is
	 * always set to 1.
	 */
	public void setData(boolean isMineShow, String str_member_id) {
		requestItemBean = new CloudShowPersonalRequestItemBean();
		this.isMineShow = isMineShow;
		requestItemBean.i_ismyshow = isMineShow ? 1 : 0;
		requestItemBean.i_status = 1;
		requestItemBean.str_member_id = str_member_id;
	}

	@Override
	public void initData() {
		// The inherited isInitedData flag is set first, and listeners are attached right after the
		// request starts, before any adapter exists.
		isInitedData = true;
		getDataFromNet();
		initListener();
	}

	private void getDataFromNet() {
		if (!CommonUtils.checkNetState(context)) {
			CommonUtils.showMsg(context, "网络未连接，请核对后重试");
			if (lvViewMain != null) {
				lvViewMain.refreshComplete();
				lvViewMain.getMoreComplete();
			}
			cancelLoadMore();
		} else if (isMineShow && !BaseWebService.checkLogin()) {
			context.startActivity(new Intent(context, LoginActivity.class));
		} else {
			RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
				@SuppressWarnings("unchecked")
				@Override
				public void onSuccess(Object object) {
					if (object != null) {
						ArrayList<CloudShowFragmentItemBean> itemBeanList = (ArrayList<CloudShowFragmentItemBean>) object;
						// A first result is checked before the other flags. The returned list
						// becomes the data list, and mainListAdapter is set to null so
						// initMainFace builds a new adapter around it.
						if (isFirstLoad) {
							cloudShowFragmentItemBeanList = itemBeanList;
							mainListAdapter = null;
							isFirstLoad = false;
						} else if (isRefresh) {
							// A refresh empties the list even when nothing comes back, so the
							// no-data label then shows.
							if (itemBeanList != null && itemBeanList.size() > 0) {
								cloudShowFragmentItemBeanList.clear();
								cloudShowFragmentItemBeanList.addAll(itemBeanList);
							} else {
								cloudShowFragmentItemBeanList.clear();
							}
							isRefresh = false;
						} else if (isLoadMore) {
							// Get-more appends. An empty page calls back2LastPage, so the next
							// pull asks for the same page again.
							if (itemBeanList != null && itemBeanList.size() > 0) {
								cloudShowFragmentItemBeanList.addAll(itemBeanList);
							} else {
								requestItemBean.back2LastPage();
							}
							isLoadMore = false;
						}
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(2);
					}
				}

				@Override
				public void onError(String reason) {
					// On error the list keeps its old contents; the refresh flag is cleared and
					// any pending page step is reversed.
					isRefresh = false;
					cancelLoadMore();
					handler.sendEmptyMessage(2);
					CommonUtils.showMsg(context, reason);
				}
			};
			pageJsonRequest = CloudShowModel.get().getCloudShowHomePageDataList(requestItemBean, requestHandler);
		}
	}

	/**
	 * The offline path and onError both call this. It steps the page back once and clears the
	 * flag, and does nothing when no get-more is pending, so an extra call is harmless.
	 */
	private void cancelLoadMore() {
		if (isLoadMore) {
			isLoadMore = false;
			requestItemBean.back2LastPage();
		}
	}

	private void initMainFace() {
		if (mainListAdapter == null) {
			mainListAdapter = new CloudShowFragmentMainListAdapter(context, cloudShowFragmentItemBeanList, mImageLoader,
					headIconOption, mReleaseBitmapUtils);
			lvViewMain.setAdapter(mainListAdapter);
		} else {
			mainListAdapter.notifyDataSetChanged();
		}

		// A null or empty data list hides the list view and shows the no-data label, for example
		// after a refresh that returns zero items.
		if (cloudShowFragmentItemBeanList != null && cloudShowFragmentItemBeanList.size() > 0) {
			lvViewMain.setVisibility(View.VISIBLE);
			tvViewNodata.setVisibility(View.GONE);
		} else {
			lvViewMain.setVisibility(View.GONE);
			tvViewNodata.setVisibility(View.VISIBLE);
		}
	}

	private void initListener() {
		// No refresh listener is set in this class; reloads from the start come through
		// updateData.
		lvViewMain.setOnGetMoreListener(new PullListView.OnGetMoreListener() {
			@Override
			public void onGetMore() {
				// The page is advanced before the flag is set and the request is made. An empty
				// result or cancelLoadMore reverses it.
				requestItemBean.getNextPage();
				isLoadMore = true;
				getDataFromNet();
			}
		});

		lvViewMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The detail screen receives the show id as a string extra. Row 0 of the list is
				// its refresh header.
				CloudShowFragmentItemBean itemBean = mainListAdapter.getItem(position - 1);
				Intent intent = new Intent(context, CloudShowDetailActivity.class);
				intent.putExtra("view_cloud_show_artical_id", String.valueOf(itemBean.i_show_id));
				context.startActivity(intent);
			}
		});
	}

	@Override
	public View getSlidableView() {
		return lvViewMain;
	}

	@Override
	public void updateData() {
		super.updateData();
		isRefresh = true;
		requestItemBean.reset();
		getDataFromNet();
	}

	@Override
	public void release() {
		super.release();
		// Only a request that is still pending is cancelled; the data list and the adapter are
		// left as they are.
		if (pageJsonRequest != null && !pageJsonRequest.isFinished() && !pageJsonRequest.isCanceled()) {
			pageJsonRequest.cancel();
		}
	}

}
