/*
 * Shows one tab of cloud-show articles in a pull-to-refresh list; the tab is picked by its
 * position in the title list. initData first shows any cached JSON stored under the tab name, then
 * asks the network for the first page. Refresh and get-more gestures reset or advance the shared
 * paging bean and request again. Callbacks update cloudShowItemBeanList in place and post to the
 * handler, which builds the adapter once and afterwards only notifies it. The flags isFirstRefrsh,
 * isReFresh and isLoadMore tell a callback whether to replace the list or append to it.
 */
package com.elsator.yunpaiyunxiu.childpager;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.adapter.CloudShowFragmentMainListAdapter;
import com.elsator.yunpaiyunxiu.bean.download.CloudShowFragmentItemBean;
import com.elsator.yunpaiyunxiu.bean.download.CloudShowFragmentTopTitleItemBean;
import com.elsator.yunpaiyunxiu.bean.download.PullLoadMoreItemBean;
import com.elsator.yunpaiyunxiu.model.MainInterfaceModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.utils.CacheUtils;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;
import com.elsator.yunpaiyunxiu.utils.ImageLoaderCompat;
import com.elsator.yunpaiyunxiu.utils.JsonParser;
import com.elsator.yunpaiyunxiu.view.PullListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudShowFragmentLayoutView extends MineEvaluationListBasePageView {
	private CloudShowFragmentMainListAdapter mainListAdapter;
	private PullListView lvMain;
	private ArrayList<CloudShowFragmentItemBean> cloudShowItemBeanList = new ArrayList<CloudShowFragmentItemBean>();
	private Request<JSONObject> pageJsonRequest;
	private PullLoadMoreItemBean requestItemBean;
	private final CloudShowFragmentTopTitleItemBean cloudShowFragmentTopTitleItemBean;

	/**
	 * Both isFirstRefrsh and isReFresh start true, so the first network result replaces whatever
	 * the cache supplied.
	 */
	private boolean isFirstRefrsh = true;
	private boolean isReFresh = true;
	/**
	 * Set only by a get-more gesture; it is cleared once that response or failure is handled.
	 */
	private boolean isLoadMore = false;

	protected DisplayImageOptions headIconOption;
	private final int position;
	private final ArrayList<CloudShowFragmentTopTitleItemBean> cloudShowFragmentTopTitleItemBeanList;

	// 1: request succeeded, 2: request failed
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Both codes do the same work, so a failed request still redraws the list and stops
			// both the refresh and the get-more spinners.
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
	 * position must be a valid index into itemBeanList or get throws. The tab's i_show_type_id
	 * becomes the service id sent with every page request.
	 */
	public CloudShowFragmentLayoutView(Activity context, int position,
			ArrayList<CloudShowFragmentTopTitleItemBean> itemBeanList) {
		super(context);
		cloudShowFragmentTopTitleItemBean = itemBeanList.get(position);
		this.position=position;
		this.cloudShowFragmentTopTitleItemBeanList=itemBeanList;
		requestItemBean = new PullLoadMoreItemBean();
		requestItemBean.i_service_id = cloudShowFragmentTopTitleItemBean.i_show_type_id;
	}

	@Override
	public View initView() {
		View contentView = inflater.inflate(
				R.layout.fragment_order_content_view, null);
		lvMain = (PullListView) contentView
				.findViewById(R.id.plv_order_fragment_main);
		return contentView;
	}

	@Override
	public void initData() {
		super.initData();
		initOptions();
		// The cache is read before the request, so saved items can show before the network
		// answers; the request is made even after a cache hit.
		getCacheData();
		getDataFromNet();
	}

	public void initOptions() {
		headIconOption = ImageLoaderCompat.getHeadIconOption();
	}

	public void getCacheData() {
		// The cache key is the tab's display name, so two tabs with the same name would share one
		// entry.
		String cacheKey = cloudShowFragmentTopTitleItemBean.str_show_type_name;
		String jsonString = CacheUtils.getString(cacheKey);
		if (!TextUtils.isEmpty(jsonString)) {
			try {
				cloudShowItemBeanList = JsonParser
						.parseJsonArray2CloudShowFragmentItemBeanArray(new JSONArray(
								jsonString));
				// Only isFirstRefrsh is cleared; isReFresh stays true, so the first network
				// success still replaces the cached list.
				isFirstRefrsh = false;
				handler.sendEmptyMessage(1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void getDataFromNet() {
		// When offline, a pending get-more is undone with back2LastPage, so the next pull asks for
		// the same page; isReFresh is left unchanged.
		if (!CommonUtils.checkNetState(context)) {
			CommonUtils.showMsg(context, "网络未连接，请核对后重试");
			if (isLoadMore) {
				requestItemBean.back2LastPage();
				isLoadMore = false;
			}
			if (lvMain != null) {
				lvMain.refreshComplete();
				lvMain.getMoreComplete();
			}
		} else {
			RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
				@SuppressWarnings("unchecked")
				@Override
				public void onSuccess(Object object) {
					// A null result posts nothing to the handler, so the spinners are not stopped
					// from here.
					if (object != null) {
						ArrayList<CloudShowFragmentItemBean> itemBeanList = (ArrayList<CloudShowFragmentItemBean>) object;
						// Results change the list in place, which keeps the list the adapter was
						// built with.
						if (isFirstRefrsh && isReFresh) {
							cloudShowItemBeanList.clear();
							if (itemBeanList != null) {
								cloudShowItemBeanList.addAll(itemBeanList);
							}
							isFirstRefrsh = false;
							isReFresh = false;
						} else if (isReFresh) {
							cloudShowItemBeanList.clear();
							if (itemBeanList != null) {
								cloudShowItemBeanList.addAll(itemBeanList);
							}
							isReFresh = false;
						} else if (isLoadMore) {
							if (itemBeanList != null && itemBeanList.size() > 0) {
								cloudShowItemBeanList.addAll(itemBeanList);
							} else {
								requestItemBean.back2LastPage();
							}
							isLoadMore = false;
						}
						handler.sendEmptyMessage(1);
					}
				}

				@Override
				public void onError(String reason) {
					// On failure the list keeps its old contents. Only the flags and the page are
					// restored before the redraw.
					isReFresh = false;
					if (isLoadMore) {
						requestItemBean.back2LastPage();
						isLoadMore = false;
					}
					handler.sendEmptyMessage(2);
					CommonUtils.showMsg(context, reason);
				}
			};
			// The returned request is kept only so release can cancel it. Each call overwrites it,
			// so only the latest request can be cancelled.
			pageJsonRequest = MainInterfaceModel.get().getCloudShowFragmentArticalListData(
							requestItemBean, position,cloudShowFragmentTopTitleItemBeanList,requestHandler);
		}
	}

	private void initMainFace() {
		// The adapter is made once around cloudShowItemBeanList, which is why the callbacks change
		// that list rather than replace it. Gesture listeners are attached here, so pulls work
		// only after the first redraw.
		if (mainListAdapter == null) {
			mainListAdapter = new CloudShowFragmentMainListAdapter(context,
					cloudShowItemBeanList, mImageLoader, headIconOption,
					mReleaseBitmapUtils);
			lvMain.setAdapter(mainListAdapter);
			initListener();
		} else {
			mainListAdapter.notifyDataSetChanged();
			// Each later redraw also clears Glide's memory cache.
			Glide.get(context).clearMemory();
		}
	}

	private void initListener() {
		lvMain.setOnRefreshListener(new PullListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull-to-refresh starts over: isReFresh makes the next success replace the
				// list, and reset returns paging to the start.
				isReFresh = true;
				requestItemBean.reset();
				getDataFromNet();
			}
		});

		lvMain.setOnGetMoreListener(new PullListView.OnGetMoreListener() {
			@Override
			public void onGetMore() {
				// isLoadMore is set before the request so that the callback appends instead of
				// replacing.
				Glide.get(context).clearMemory();
				isLoadMore = true;
				requestItemBean.getNextPage();
				getDataFromNet();
			}
		});
	}

	@Override
	public String getPageTitle() {
		// The tab title is the same string that serves as this tab's cache key.
		String msg = cloudShowFragmentTopTitleItemBean.str_show_type_name;
		return msg;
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
		// Only a request that is still in flight is cancelled; the list data is kept.
		if (pageJsonRequest != null && !pageJsonRequest.isFinished()
				&& !pageJsonRequest.isCanceled()) {
			pageJsonRequest.cancel();
		}
	}
}
