/*
 * Lists the user's own works, either videos or pictures, as a pull-to-refresh, load-more list. A
 * tap on a row opens the player or the picture list, and the delete button on a row asks for
 * confirmation before it removes that work. getDataFromNet sends the paged request, and its
 * callback merges the results according to the isFirstRefrsh, isReFresh and isLoadMore flags. It
 * then posts to the handler, which stops the pull indicators and redraws through initMainFace.
 * When a request fails or the user is not logged in, undoPendingPull rolls back the paging state
 * that a pull had changed. A delete runs its own request and removes the work from the backing
 * list once it succeeds.
 */
package com.elsator.yunpaiyunxiu.childpager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.LoginModule.LoginActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.ServingOpusWorksPictureListActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.ServingOpusWorksVideoPlayActivity;
import com.elsator.yunpaiyunxiu.bean.download.MineWorkItemBean;
import com.elsator.yunpaiyunxiu.bean.download.PullLoadMoreItemBean;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.model.MinePersonalCommonModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;
import com.elsator.yunpaiyunxiu.view.PullListView;
import com.elsator.yunpaiyunxiu.view.ScaleImageView;

import java.util.ArrayList;

import org.json.JSONObject;

public class MineWorksListLayoutView extends MineEvaluationListBasePageView {

	/**主体item列表**/
	private PullListView plvMain;
	/**主体item布局填充器**/
	private MainListAdapter mainListAdapter;
	/**请求网络JSONObject 数据**/
	private  Request<JSONObject> pageJsonRequest;
	
	/**作品列表**/
	private ArrayList<MineWorkItemBean> dataItemBeanList;
	
	/**每片数据的bean**/
	private PullLoadMoreItemBean requestItemBean;
	
	/**刷新标识**/	
	private boolean isFirstRefrsh = true;
	/**
	 * True while a full reload is pending. It starts true so the first fetch counts as a refresh.
	 */
	private boolean isReFresh = true;
	
	/**
	 * True while a next-page fetch is pending, from the moment getNextPage advances the bean.
	 */
	private boolean isLoadMore = false;
	
	/**视频/图片**/
	private boolean isVideo = false;
	
	/**
	 * Service ids sent in the request to choose between video and picture works.
	 */
	private static final int VIDEO_TYYPE_ID = 1;
	private static final int PICTURE_TYPE_ID = 2;
	
	/**删除确认框**/
	private AlertDialog.Builder deleteWorkConfirmDialog;
	/**待删除的作品**/
	private MineWorkItemBean deleteItemBean;
	
	/**
	 * Case 1 (success) stops the indicators and redraws the list. Case 2 (error) only stops the
	 * indicators, so the rows on screen stay as they are.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
				case 1:
					plvMain.refreshComplete();
					plvMain.getMoreComplete();
					initMainFace();
					break;
				case 2:
					plvMain.refreshComplete();
					plvMain.getMoreComplete();
					break;
				default:
					break;
			}
		}
	};
	
	/**
	 * The paging bean is built here, so the mode is fixed for the life of the view: for example,
	 * isVideo true sends i_service_id 1.
	 */
	public MineWorksListLayoutView(Activity context,boolean isVideo) {
		super(context);
		this.isVideo = isVideo;
		requestItemBean = new PullLoadMoreItemBean();
		requestItemBean.i_service_id = this.isVideo?VIDEO_TYYPE_ID:PICTURE_TYPE_ID;
	}

	@Override
	public View initView() {
		View contentView = inflater.inflate(R.layout.fragment_order_content_view,null);
		plvMain = (PullListView) contentView.findViewById(R.id.plv_order_fragment_main);
		
		return contentView;
	}

	@Override
	public void initData() {
		super.initData();
		// The first fetch starts before the pull listeners are attached.
		getDataFromNet();
		initListener();
	}

	private void getDataFromNet() {
		if(!CommonUtils.checkNetState(context)){
			CommonUtils.showMsg(context,"网络未连接，请核对后重试");
			if (plvMain != null) {
				plvMain.refreshComplete();
				plvMain.getMoreComplete();
			}
		}else{
			// When not logged in, any pending pull is undone and the indicators are stopped before
			// the login screen opens.
			if(!BaseWebService.checkLogin()){	//还未登录
				undoPendingPull();
				if (plvMain != null) {
					plvMain.refreshComplete();
					plvMain.getMoreComplete();
				}
				context.startActivity(new Intent(context,LoginActivity.class));
			}else{
				RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
					
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(Object object) {
						if(object != null){
							ArrayList<MineWorkItemBean> itemBeanList = (ArrayList<MineWorkItemBean>) object;
							// The first successful load takes over the returned list. Later
							// refreshes clear it and refill it, so the adapter always reads the
							// same list object.
							if(isFirstRefrsh && isReFresh){	//数据第一次刷新
								dataItemBeanList = itemBeanList;
								isFirstRefrsh = false;
								isReFresh = false;
							}else if(isReFresh){
								dataItemBeanList.clear();
								if(itemBeanList != null){
									dataItemBeanList.addAll(itemBeanList);
								}
								isReFresh = false;
							}else if(isLoadMore){
								if(itemBeanList != null && itemBeanList.size() > 0){
									dataItemBeanList.addAll(itemBeanList);
								}else{
									// An empty next page restores the earlier page index, so the
									// next pull asks for that page again.
									requestItemBean.back2LastPage();
								}
								isLoadMore = false;
							}
							handler.sendEmptyMessage(1);
						}
					}
					
					@Override
					public void onError(String reason) {
						undoPendingPull();
						handler.sendEmptyMessage(2);
						CommonUtils.showMsg(context, reason);
					}
				};
				
				pageJsonRequest = MinePersonalCommonModel.get().getMineWorkListData(requestItemBean, requestHandler);
			}
		}
		
	}

	/**
	 * Undoes a pull whose request did not complete. A load-more moves back one page. isReFresh is
	 * cleared only after a first load has succeeded, so the first successful response still
	 * assigns the list.
	 */
	private void undoPendingPull() {
		if(isLoadMore){
			requestItemBean.back2LastPage();
		}
		isLoadMore = false;
		if(!isFirstRefrsh){
			isReFresh = false;
		}
	}

	private void initMainFace() {
		if(mainListAdapter == null){
			mainListAdapter = new MainListAdapter();
			plvMain.setAdapter(mainListAdapter);
		}else{
			mainListAdapter.notifyDataSetChanged();
		}
		
	}

	private void initListener() {
		plvMain.setOnRefreshListener(new PullListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// A pull-down reload starts again from the first page.
				isReFresh = true;
				requestItemBean.reset();
				getDataFromNet();
			}
		});
		
		plvMain.setOnGetMoreListener(new PullListView.OnGetMoreListener() {
			
			@Override
			public void onGetMore() {
				isLoadMore = true;
				requestItemBean.getNextPage();
				getDataFromNet();
			}
		});
		
		
		plvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				
				if(isVideo){
					intent.setClass(context, ServingOpusWorksVideoPlayActivity.class);
				}else{
					intent.setClass(context, ServingOpusWorksPictureListActivity.class);
				}
				
				// Click positions are one higher than the list indices: position 1 opens
				// dataItemBeanList.get(0). The article id is passed as a String extra.
				intent.putExtra("serving_opus_works_upload_artical_id", String.valueOf(dataItemBeanList.get(position-1).i_article_id));
				
				context.startActivity(intent);
				
			}
		});
		
	}
	
	private class MainListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return dataItemBeanList!=null?dataItemBeanList.size():0;
		}

		@Override
		public MineWorkItemBean getItem(int position) {
			return dataItemBeanList!=null?dataItemBeanList.get(position):null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows keep their holder in the view tag, so findViewById runs only when a
			// row is first inflated.
			MineWorkItemBean itemBean = getItem(position);
			MainListViewHolder viewHolder;
			if(convertView != null){
				viewHolder = (MainListViewHolder) convertView.getTag();
			}else{
				convertView = inflater.inflate(R.layout.layout_mine_works_list_item,null);
				viewHolder = new MainListViewHolder();
				viewHolder.ivBackground = (ScaleImageView) convertView.findViewById(R.id.iv_layout_mine_works_list_item_background);
				viewHolder.ivVideoPic = (ImageView) convertView.findViewById(R.id.iv_layout_mine_works_list_item_video_pic);
				viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_layout_mine_works_list_item_title);
				viewHolder.tvDelete = (TextView) convertView.findViewById(R.id.tv_layout_mine_works_list_item_delete);
				viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_layout_mine_works_list_item_date);
				convertView.setTag(viewHolder);
			}
			
			//数据
			mImageLoader.displayImage(itemBean.str_article_defaultpic, viewHolder.ivBackground,mOptions,mReleaseBitmapUtils);
			// The video marker is set on every bind, because a recycled row must not keep the
			// visibility from its last bind.
			if(isVideo){
				viewHolder.ivVideoPic.setVisibility(View.VISIBLE);
			}else{
				viewHolder.ivVideoPic.setVisibility(View.GONE);
			}
			viewHolder.tvTitle.setText(itemBean.str_article_title);
			viewHolder.tvDate.setText(itemBean.str_article_time);
			// A new listener is made on every bind with the current bean, so a recycled row
			// deletes the work it now shows and not the one it showed before.
			viewHolder.tvDelete.setOnClickListener(new ItemDeleteOnClickListener(itemBean));
			
			return convertView;
		}
		
	}
	
	private static class MainListViewHolder{
		private ScaleImageView ivBackground;
		private ImageView ivVideoPic;
		private TextView tvTitle;
		private TextView tvDelete;
		private TextView tvDate;
	}

	/**
	 * 点击删除监听事件
	 */
	private class ItemDeleteOnClickListener implements View.OnClickListener{
		
		/**
		 * The work this row's delete button stands for, fixed when the row is bound.
		 */
		private MineWorkItemBean itemBean;
		
		public ItemDeleteOnClickListener(MineWorkItemBean itemBean) {
			this.itemBean = itemBean;
		}

		@Override
		public void onClick(View view) {
			showDeleteWorkConfirmDialog(itemBean);
		}
	}
	
	/**
	 * 显示删除警告框
	 */
	private void showDeleteWorkConfirmDialog(final MineWorkItemBean itemBean) {
		//对话框只创建一次，每次记录当前要删除的作品
		deleteItemBean = itemBean;
		// The builder is made once. The confirm button reads the deleteItemBean field at click
		// time, so it deletes the work chosen most recently. setCancelable(false) means only the
		// two buttons can close the dialog.
		if(deleteWorkConfirmDialog == null){
			deleteWorkConfirmDialog = new AlertDialog.Builder(context);
			deleteWorkConfirmDialog.setMessage("确定删除这个作品吗？");
			deleteWorkConfirmDialog.setCancelable(false);
			deleteWorkConfirmDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					deleteMineWork(deleteItemBean);
				}
			});
			
			deleteWorkConfirmDialog.setNegativeButton("再想想", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		
		deleteWorkConfirmDialog.show();
	}
	
	/**
	 * 删除我的作品
	 */
	private void deleteMineWork(final MineWorkItemBean itemBean) {
		// With no network, no delete request is sent. Only the pull indicators are stopped and a
		// message is shown.
		if(!CommonUtils.checkNetState(context)){
			CommonUtils.showMsg(context,"网络未连接，请核对后重试");
			if (plvMain != null) {
				plvMain.refreshComplete();
				plvMain.getMoreComplete();
			}
		}else{
			if(!BaseWebService.checkLogin()){	//还未登录
				context.startActivity(new Intent(context,LoginActivity.class));
			}else{
				RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
					
					@Override
					public void onSuccess(Object object) {
						// The list and the adapter change on the UI thread. The bean is removed
						// from the backing list by equality and the rows are redrawn.
						context.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								dataItemBeanList.remove(itemBean);
								mainListAdapter.notifyDataSetChanged();
							}
						});
					}
					
					@Override
					public void onError(String reason) {
						// Message 2 only stops the pull indicators, so the work stays in the list.
						handler.sendEmptyMessage(2);
						CommonUtils.showMsg(context, reason);
					}
				};
				
				MinePersonalCommonModel.get().deleteMineWorkById(itemBean.i_article_id, requestHandler);
			}
		}
	}

	@Override
	public void release() {
		super.release();
		// Only the page request is tracked. It is cancelled if it is still running.
		if (pageJsonRequest != null && !pageJsonRequest.isFinished() && !pageJsonRequest.isCanceled()) {
			pageJsonRequest.cancel();
		}
	}
}
