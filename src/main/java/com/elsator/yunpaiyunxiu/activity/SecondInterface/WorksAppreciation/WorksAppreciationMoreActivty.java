/*
 * Shows a paged list of work entries for the service id passed in the intent, two entries per row
 * below one header row. initData reads the id and fetches the first page through
 * WorksAppreciationModel. The request callback merges each page into pageItemBeanList according to
 * the isFirstRefrsh, isReFresh and isLoadMore flags, then posts message 1 or 2 to the handler. The
 * handler builds or refreshes the adapter and ends the pull list's refresh and load-more states.
 * Reaching the list end advances the page in requestItemBean and fetches again; a failed or empty
 * load-more steps the page back.
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface.WorksAppreciation;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.BaseActivity;
import com.elsator.yunpaiyunxiu.bean.download.PullLoadMoreItemBean;
import com.elsator.yunpaiyunxiu.bean.download.WorksAppreciationMorePageInfoBean;
import com.elsator.yunpaiyunxiu.bean.download.WorksAppreciationMorePageInfoBean.ArticalType;
import com.elsator.yunpaiyunxiu.bean.download.WorksAppreciationMorePageInfoBean.WorksAppreciationMoreDoubleItemBean;
import com.elsator.yunpaiyunxiu.bean.download.WorksAppreciationMorePageInfoBean.WorksAppreciationMoreSingleItemBean;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.model.WorksAppreciationModel;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;
import com.elsator.yunpaiyunxiu.view.PullListView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Tapping an entry image opens the video or picture detail screen for that article, and onDestroy
 * cancels a request that is still running.
 */
public class WorksAppreciationMoreActivty extends BaseActivity {

	private PullListView plvMoreMain;
	private MainListAdapter mainListAdapter;

	private WorksAppreciationMorePageInfoBean pageInfoBean;
	private ArrayList<WorksAppreciationMoreDoubleItemBean> pageItemBeanList;
	private PullLoadMoreItemBean requestItemBean;
	private Request<JSONObject> pageJsonRequest;

	/**
	 * Together these flags tell the shared callback whether a response is the first load, a
	 * replacement of the list, or a page to append.
	 */
	private boolean isFirstRefrsh = true;
	private boolean isReFresh = true;
	private boolean isLoadMore = false;

	@Override
	public View initView() {
		View view = inflater.inflate(R.layout.activity_works_appreciation_more, null);
		plvMoreMain = (PullListView) view.findViewById(R.id.plv_works_appreciation_more_main);
		return view;
	}

	@Override
	public void initData() {
		super.initData();
		screenName = "四宫格更多数据列表页面";
		initRequestItemBean();
		// initRequestItemBean leaves requestItemBean null and finishes the activity when the id is
		// missing, so this return skips the fetch and listener setup that would otherwise
		// dereference it.
		if (requestItemBean == null) {
			return;
		}

		setTitle("作品欣赏");
		getDataFromNet();
		initListener();
	}

	private void initRequestItemBean() {
		String service_id = getIntent().getStringExtra("service_id");
		if (TextUtils.isEmpty(service_id)) {
			CommonUtils.showMsg(context, "数据传输错误");
			context.finish();
			return;
		}

		requestItemBean = new PullLoadMoreItemBean();
		// A non-numeric extra makes parseInt throw NumberFormatException here.
		requestItemBean.i_service_id = Integer.parseInt(service_id);
	}

	public void getDataFromNet() {
		if (!CommonUtils.checkNetState(context)) {
			CommonUtils.showMsg(context, "网络未连接，请核对后重试");
			// onGetMore has already advanced the page before calling here, so the offline path
			// steps it back and the next attempt asks for the same page again.
			if (isLoadMore) {
				requestItemBean.back2LastPage();
				isLoadMore = false;
			}
			// Both completion calls run because the view does not record which gesture started the
			// load.
			if (plvMoreMain != null) {
				plvMoreMain.refreshComplete();
				plvMoreMain.getMoreComplete();
			}
		} else {
			if (isFirstRefrsh) {
				showLoadingDialog("数据正在加载中...");
			}

			RequestCallBackHandler requestHandler = new RequestCallBackHandler() {

				@Override
				public void onSuccess(Object object) {
					if (object != null) {
						pageInfoBean = (WorksAppreciationMorePageInfoBean) object;
						ArrayList<WorksAppreciationMoreDoubleItemBean> itemBeanList = pageInfoBean.ls_data;
						// The first successful response adopts the returned list object, or an
						// empty list if it is null. Later refreshes clear and refill that same
						// list in place, so the adapter keeps pointing at the object it already
						// reads.
						if (isFirstRefrsh && isReFresh) {
							pageItemBeanList = itemBeanList != null ? itemBeanList : new ArrayList<WorksAppreciationMoreDoubleItemBean>();
							isFirstRefrsh = false;
							isReFresh = false;
						} else if (isReFresh) {
							pageItemBeanList.clear();
							if (itemBeanList != null) {
								pageItemBeanList.addAll(itemBeanList);
							}
							isReFresh = false;
						} else if (isLoadMore) {
							// An empty page means nothing more came back, so the counter returns
							// to the last page that had items. For example, if page 3 is empty,
							// the next load-more requests page 3 again.
							if (itemBeanList != null && itemBeanList.size() > 0) {
								pageItemBeanList.addAll(itemBeanList);
							} else {
								requestItemBean.back2LastPage();
							}

							isLoadMore = false;
						}
						// A null result sends no message, so the handler does not run for it.
						handler.sendEmptyMessage(1);
					}
				}

				@Override
				public void onError(String reason) {
					// A failed load-more undoes the page advance made in onGetMore, in the same
					// way as the offline path.
					if (isLoadMore) {
						requestItemBean.back2LastPage();
						isLoadMore = false;
					}
					handler.sendEmptyMessage(2);
					CommonUtils.showMsg(context, reason);
				}
			};

			// The request is kept so that onDestroy can cancel it if it is still in flight.
			pageJsonRequest = WorksAppreciationModel.get().getWorksAppreciationMoreData(requestItemBean, requestHandler);
		}
	}

	private void initListener() {
		plvMoreMain.setOnGetMoreListener(new PullListView.OnGetMoreListener() {
			@Override
			public void onGetMore() {
				// The flag is set before the page advances and the fetch starts, so the callback
				// for this request takes the append branch.
				isLoadMore = true;
				requestItemBean.getNextPage();
				getDataFromNet();
			}
		});
	}

	private void initMainFace() {
		// The adapter is created only after the first success, because its header reads
		// pageInfoBean. Later successes only notify it of the changed list.
		setTitle(pageInfoBean.str_service_name);
		if (mainListAdapter == null) {
			mainListAdapter = new MainListAdapter();
			plvMoreMain.setAdapter(mainListAdapter);
		} else {
			mainListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Message 1 means data arrived and the list should redraw; message 2 means failure and only
	 * ends the loading states.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: // 成功
				hidLoadingDialog();
				initMainFace();
				plvMoreMain.refreshComplete();
				plvMoreMain.getMoreComplete();
				break;

			case 2: // 失败
				hidLoadingDialog();
				plvMoreMain.refreshComplete();
				plvMoreMain.getMoreComplete();
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		if (pageJsonRequest != null && !pageJsonRequest.isFinished() && !pageJsonRequest.isCanceled()) {
			pageJsonRequest.cancel();
		}
		super.onDestroy();
	}

	private class MainListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One extra row is counted for the header. Three pair beans give 4 rows, and a list
			// that is not loaded yet gives only the header.
			return pageItemBeanList == null ? 1 : (pageItemBeanList.size() + 1);
		}

		@Override
		public WorksAppreciationMoreDoubleItemBean getItem(int position) {
			// Rows after the header are shifted by one, so position 2 maps to list index 1. The
			// header position returns null.
			return (position == 0 || pageItemBeanList == null) ? null : pageItemBeanList.get(position - 1);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// With two view types, a recycled header view is never passed in for a pair row, so
			// the tag casts below stay valid.
			return position == 0 ? 1 : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			if (type == 1) { // 类型为1时，表示是头部布局
				MainListTopViewHolder viewHolder;
				if (convertView == null) {
					viewHolder = new MainListTopViewHolder();
					convertView = inflater.inflate(R.layout.layout_works_appreciation_more_head, null);
					viewHolder.ivTopImage = (ImageView) convertView.findViewById(R.id.iv_works_appreciation_more_top_image);
					viewHolder.tvTopTitle = (TextView) convertView.findViewById(R.id.tv_works_appreciation_more_top_title);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (MainListTopViewHolder) convertView.getTag();
				}

				viewHolder.tvTopTitle.setText(pageInfoBean.str_service_name);
			} else if (type == 0) {
				MainListViewHolder viewHolder;
				if (convertView == null) {
					viewHolder = new MainListViewHolder();
					convertView = inflater.inflate(R.layout.layout_works_appreciation_more_double_item, null);

					viewHolder.llItem1Layout = (LinearLayout) convertView.findViewById(R.id.ll_works_appreciation_more_item_1_layout);
					viewHolder.ivItem1Image = (ImageView) convertView.findViewById(R.id.iv_works_appreciation_more_item_1_image);
					viewHolder.ivItem1VideoImage = (ImageView) convertView.findViewById(R.id.iv_works_appreciation_more_item_1_video_image);
					viewHolder.tvItem1Title = (TextView) convertView.findViewById(R.id.tv_works_appreciation_more_item_1_title);

					viewHolder.llItem2Layout = (LinearLayout) convertView.findViewById(R.id.ll_works_appreciation_more_item_2_layout);
					viewHolder.ivItem2Image = (ImageView) convertView.findViewById(R.id.iv_works_appreciation_more_item_2_image);
					viewHolder.ivItem2VideoImage = (ImageView) convertView.findViewById(R.id.iv_works_appreciation_more_item_2_video_image);
					viewHolder.tvItem2Title = (TextView) convertView.findViewById(R.id.tv_works_appreciation_more_item_2_title);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (MainListViewHolder) convertView.getTag();
					// A recycled row is cleared and both halves are hidden before binding. A half
					// whose bean is null then stays hidden instead of showing the previous row's
					// entry.
					viewHolder.init();
				}

				WorksAppreciationMoreDoubleItemBean itemDoubleBean = getItem(position);
				if (itemDoubleBean.itemBean2 != null) {
					WorksAppreciationMoreSingleItemBean itemBean = itemDoubleBean.itemBean2;
                    viewHolder.llItem2Layout.setVisibility(View.VISIBLE);

					// The video badge shows only for video entries; for pictures it stays GONE.
					int i = itemBean.articalType == ArticalType.video ? View.VISIBLE : View.GONE;
					viewHolder.ivItem2VideoImage.setVisibility(i);
					mImageLoader.displayImage(itemBean.str_article_defaultpic, viewHolder.ivItem2Image, mOptions, mReleaseBitmapUtils);
					viewHolder.tvItem2Title.setText(itemBean.str_article_title);
                    // A new listener is attached on every bind, so a recycled image always opens
                    // the entry it currently shows.
                    viewHolder.ivItem2Image.setOnClickListener(new MainPictureOnClickListener(context, itemBean));
				}

				if (itemDoubleBean.itemBean1 != null) {
					WorksAppreciationMoreSingleItemBean itemBean = itemDoubleBean.itemBean1;
                    viewHolder.llItem1Layout.setVisibility(View.VISIBLE);

                    int i = itemBean.articalType == ArticalType.video ? View.VISIBLE : View.GONE;
					viewHolder.ivItem1VideoImage.setVisibility(i);
					mImageLoader.displayImage(itemBean.str_article_defaultpic, viewHolder.ivItem1Image, mOptions, mReleaseBitmapUtils);
					viewHolder.tvItem1Title.setText(itemBean.str_article_title);
                    viewHolder.ivItem1Image.setOnClickListener(new MainPictureOnClickListener(context, itemBean));
				}
			}

			return convertView;
		}
	}

    private static class MainListTopViewHolder {
        public ImageView ivTopImage;
        public TextView tvTopTitle;
    }

	/**
	 * Maps an entry's type to its detail screen and passes the article id as "SAMPLE_ID". A type
	 * other than video or picture leaves the intent null, so the tap does nothing.
	 */
	private static class MainPictureOnClickListener implements View.OnClickListener {

		private Activity context;
		private WorksAppreciationMoreSingleItemBean itemBean;

		public MainPictureOnClickListener(Activity context, WorksAppreciationMoreSingleItemBean itemBean) {
			this.itemBean = itemBean;
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (itemBean.articalType) {
			case video: // 代表是视频
				intent = new Intent(context, WorksAppreciationVideoDetailActivity.class);
                intent.putExtra("SAMPLE_ID", itemBean.i_article_id);
				break;

			case picture: // 代表是图片
				intent = new Intent(context, WorksAppreciationPictureDetailActivity.class);
                intent.putExtra("SAMPLE_ID", itemBean.i_article_id);
				break;
			}

			if (intent != null) {
				context.startActivity(intent);
			}
		}
	}

	private static class MainListViewHolder {
		public LinearLayout llItem1Layout;
		public ImageView ivItem1Image;
		public ImageView ivItem1VideoImage;
		public TextView tvItem1Title;

		public LinearLayout llItem2Layout;
		public ImageView ivItem2Image;
		public ImageView ivItem2VideoImage;
		public TextView tvItem2Title;

		/**
		 * Puts a recycled row back to its blank state; getView calls it before filling either
		 * half.
		 */
		public void init() {
			tvItem1Title.setText("");
			tvItem2Title.setText("");

			ivItem1VideoImage.setVisibility(View.GONE);
			ivItem2VideoImage.setVisibility(View.GONE);

            llItem1Layout.setVisibility(View.GONE);
            llItem2Layout.setVisibility(View.GONE);
		}
	}
}
