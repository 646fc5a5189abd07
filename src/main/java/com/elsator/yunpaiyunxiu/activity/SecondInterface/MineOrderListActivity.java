/*
 * Shows the signed-in user's orders in a pull-to-refresh list, with a three-tab drop-down menu
 * that filters the list by service type. initData() registers a refresh broadcast receiver and
 * makes the first request. getDataFromNet() merges each server page into infoDetailList according
 * to the isFirstRefrsh, isReFresh and isLoadMore flags, then posts to handler. On the first
 * success the list view, filter tags and menu are built, and a refresh is started. requestItemBean
 * is the one paging and filter state that refreshes, page loads, tag clicks and broadcasts all
 * change before they request again.
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.BaseActivity;
import com.elsator.yunpaiyunxiu.activity.LoginModule.LoginActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.MineOrderDetail.MineOrderDetailDocumentalActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.MineOrderDetail.MineOrderDetailDocumentalNoInkindActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.MineOrderDetail.MineOrderDetailDocumentalNoSelectionActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.MineOrderDetail.MineOrderDetailDocumentalOnlyActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.MineOrderDetail.NeedMenuImproveOrderInformationActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.MineOrderDetail.UnPayOrderDetailActivity;
import com.elsator.yunpaiyunxiu.bean.download.MineOrderInfoItemBean;
import com.elsator.yunpaiyunxiu.bean.download.OrderFragmentServingTypeItemBean;
import com.elsator.yunpaiyunxiu.bean.download.PullLoadMoreItemBean;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.model.OrderDetailModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;
import com.elsator.yunpaiyunxiu.view.DropDownMenu;
import com.elsator.yunpaiyunxiu.view.FlowLayout;
import com.elsator.yunpaiyunxiu.view.PullListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MineOrderListActivity  extends BaseActivity {
	private DropDownMenu ddmDropDownMenuMain;//下拉菜单
	private IntentFilter intentFilter;
	private MineFragmentBroadcastReveicer broadcastReceiver;
	private MainOnClickListener mainOnClickListener;
	private View videoTypeView,pictureTypeView;//下拉菜单视频和照片栏目布局

	private PullListView plvOrderFragmentMain;
	private OrderListAdapter orderListAdpter;
	private MineOrderInfoItemBean pageInfoBean;

	/**
	 * Holds the page number and the i_service_id filter sent with every list request; reset() and
	 * back2LastPage() rewind it.
	 */
	private PullLoadMoreItemBean requestItemBean;
	private List<OrderFragmentServingTypeItemBean> videoTypeList,pictureTypeList;
	private List<MineOrderInfoItemBean.MineOrderInfoDetailItemBean> infoDetailList;
	/**
	 * Parallel to dropDownMenu_Headers: 1 marks a tab that has no popup content, and 2 marks a tab
	 * that opens a tag panel.
	 */
	private int[] dropDownMenu_types = {1,2,2};
	private String[] dropDownMenu_Headers = {"全部订单","视频订单","照片订单"};
	/**
	 * dropDownMenulastIndex holds the id of the highlighted filter tag, or -1 when none is
	 * highlighted.
	 */
	private int dropDownMenuCurIndex = 1000,dropDownMenulastIndex = -1;

	/**
	 * The flags tell onSuccess how to merge a response; isFirstRefrsh stays true until the first
	 * success, so the loading dialog shows only for that first load.
	 */
	private boolean isFirstRefrsh = true,isReFresh = true,isLoadMore = false;

	/**
	 * Kept so that onDestroy can cancel a request that is still in flight.
	 */
	private Request<JSONObject> pageJsonRequest;

	@Override
	public View initView() {
		View view = inflater.inflate(R.layout.fragment_order,null);
		ddmDropDownMenuMain = (DropDownMenu) view.findViewById(R.id.ddm_order_fragment_main);
		return view;
	}

	@Override
	public void initData() {
		// initData runs after initView, so ddmDropDownMenuMain is already bound when later
		// responses build the menu.
		super.initData();
		screenName = "我的订单界面";
		setTitle("我的订单");
		requestItemBean = new PullLoadMoreItemBean();
		// The receiver is registered before the first request, and onDestroy unregisters it.
		initBroadcastReceiver();
		getDataFromNet();
	}

	//初始化订单列表更新的广播接收者
	private void initBroadcastReceiver(){
		broadcastReceiver = new MineFragmentBroadcastReveicer();
		intentFilter = new IntentFilter();
		intentFilter.addAction("mine_order_list_update_info");
		intentFilter.addAction("cancle_need_order_success");
		context.registerReceiver(broadcastReceiver,intentFilter);//注册广播
	}

	//从网络请求获取数据
	private void getDataFromNet(){
		// Offline: a page-load that already advanced the page number is rewound, so the next pull
		// asks for the same page. The list indicators are stopped if the list exists yet.
		if(!CommonUtils.checkNetState(context)){
			CommonUtils.showMsg(context,"网络未连接，请核对后重试");
			if(isLoadMore){
				requestItemBean.back2LastPage();
				isLoadMore = false;
			}
			if(plvOrderFragmentMain!=null){
				plvOrderFragmentMain.refreshComplete();
				plvOrderFragmentMain.getMoreComplete();
			}
			return;
		}

		// Returns without a request and without stopping the refresh indicators.
		if(!BaseWebService.checkLogin()){//未登录,转跳到登录界面
			context.startActivity(new Intent(context,LoginActivity.class));
			return;
		}

		if(isFirstRefrsh){
			showLoadingDialog("订单数据正在加载中...");
		}

		// Both callbacks only change the list data and then post to handler, which does the view
		// work.
		RequestCallBackHandler requestHandler = new RequestCallBackHandler() {

			@Override
			public void onSuccess(Object object) {
				if(object!=null){
					MineOrderInfoItemBean pageItemBean = (MineOrderInfoItemBean) object;

					// The first successful response adopts the server's lists, with an empty order list
					// standing in for a missing one; later
					// refreshes clear and refill this same infoDetailList instance, so the adapter
					// always reads the list it was built against.
					if(isFirstRefrsh&&isReFresh){
						videoTypeList = pageItemBean.videoTypeList;
						pictureTypeList = pageItemBean.pictureTypeList;
						infoDetailList = pageItemBean.infoDetailList!=null ? pageItemBean.infoDetailList
								: new ArrayList<MineOrderInfoItemBean.MineOrderInfoDetailItemBean>();
						isFirstRefrsh = false;
						isReFresh = false;
					}else if(isReFresh){
						infoDetailList.clear();
						if(pageItemBean.infoDetailList!=null){
							infoDetailList.addAll(pageItemBean.infoDetailList);
						}
						isReFresh = false;
					}else if(isLoadMore){
						if(pageItemBean.infoDetailList!=null&&pageItemBean.infoDetailList.size()>0){
							infoDetailList.addAll(pageItemBean.infoDetailList);
						}else{
							requestItemBean.back2LastPage();
						}
						isLoadMore = false;
					}
					// A null response object skips this too, so neither the dialog nor the
					// indicators are cleared for it.
					handler.sendEmptyMessage(1);
				}
			}

			@Override
			public void onError(String reason) {
				// Undoes the page advance, like the offline path, so a failed load-more can be
				// retried on the same page.
				if(isLoadMore){
					requestItemBean.back2LastPage();
					isLoadMore = false;
				}
				handler.sendEmptyMessage(2);
				CommonUtils.showMsg(context,reason);
			}
		};

		pageJsonRequest = OrderDetailModel.get().getMineOrderList(requestItemBean,requestHandler);
	}

	/**
	 * Message 1 follows a successful merge and message 2 follows an error.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			// The list view exists here because initMainFace creates it on the first success,
			// before the indicators are stopped.
			case 1:
				hidLoadingDialog();
				initMainFace();
				plvOrderFragmentMain.refreshComplete();
				plvOrderFragmentMain.getMoreComplete();
				break;
			case 2:
				hidLoadingDialog();
				// An error can arrive before the first success, while plvOrderFragmentMain is
				// still null.
				if(plvOrderFragmentMain!=null){
					plvOrderFragmentMain.refreshComplete();
					plvOrderFragmentMain.getMoreComplete();
				}
				break;
			}
		}
	};

	/**
	 * On the first success the adapter is absent, so the content views are built and the adapter
	 * attached; later successes only redraw the rows.
	 */
	private void initMainFace() {
		if(orderListAdpter==null){
			initOtherViews();
			orderListAdpter = new OrderListAdapter();
			plvOrderFragmentMain.setAdapter(orderListAdpter);
		}else{
			orderListAdpter.notifyDataSetChanged();
		}

	}

	/**
	 * Needs videoTypeList and pictureTypeList from the first response, because each tag panel is
	 * built from them; a null list would fail inside getTypeCustomView.
	 */
	private void initOtherViews() {
		View contentView = inflater.inflate(R.layout.fragment_order_content_view, null);
		plvOrderFragmentMain = (PullListView) contentView.findViewById(R.id.plv_order_fragment_main);
		initListener();

		videoTypeView = getTypeCustomView(videoTypeList);
		pictureTypeView = getTypeCustomView(pictureTypeList);

		// The header names, the per-tab data from initViewData and the list content view go in
		// together, so all three must describe the same tabs in the same order.
		ddmDropDownMenuMain.setDropDownMenu(Arrays.asList(dropDownMenu_Headers), initViewData(), contentView);
		// Starts a pull-to-refresh, whose listener asks for the first page again through the
		// isReFresh path.
		plvOrderFragmentMain.performRefresh();
	}

	private void initListener() {
		mainOnClickListener = new MainOnClickListener();
		plvOrderFragmentMain.setOnRefreshListener(new PullListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Reset sends the request back to the first page while keeping the current
				// i_service_id filter.
				isReFresh = true;
				requestItemBean.reset();
				getDataFromNet();
			}
		});
		plvOrderFragmentMain.setOnGetMoreListener(new PullListView.OnGetMoreListener() {

			@Override
			public void onGetMore() {
				// Advances the page before the request; the callbacks step it back if the page is
				// empty or the request fails.
				isLoadMore = true;
				requestItemBean.getNextPage();
				getDataFromNet();
			}
		});

		plvOrderFragmentMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = null;
				// The click position is one ahead of the adapter index, so one is subtracted to
				// reach the clicked order.
				MineOrderInfoItemBean.MineOrderInfoDetailItemBean itemBean = orderListAdpter.getItem(position-1);
				String order_state = itemBean.order_state.str_action;
				// The routing is chosen by the action text: paying and completing information each
				// open their own screen, and a cancelled order only shows a message.
				switch(order_state){
				case "去支付":
					intent = new Intent();
					intent.setClass(context,UnPayOrderDetailActivity.class);
					intent.putExtra("order_id_demand",String.valueOf(itemBean.i_order_id_demand));
					break;
				case "已取消":
					CommonUtils.showMsg(context,"订单已取消");
					break;
				case "完善信息":
					intent = new Intent();
					intent.setClass(context,NeedMenuImproveOrderInformationActivity.class);
					intent.putExtra("order_id_demand",String.valueOf(itemBean.i_order_id_demand));
					break;
				case "选择服务方":
				case "已完成":
				// All other actions pick a detail screen from str_value. For example, "documental"
				// maps to code 2 and opens MineOrderDetailDocumentalActivity.
				default:
					intent = new Intent();
					intent.putExtra("order_id_demand",String.valueOf(itemBean.i_order_id_demand));
					int code;
					switch (itemBean.order_state.str_value){
						case "documentalonly":
							code = 3;
							break;
						case "documental":
							code = 2;
							break;
						case "documentalnoinkind":
							code = 1;
							break;
						case "documentalnoelection":
							code = 0;
							break;
						default:
							code = -1;
							break;
					}
					switch (code){
						case 0:
							intent.setClass(context,MineOrderDetailDocumentalNoSelectionActivity.class);
							break;
						case 1:
							intent.setClass(context,MineOrderDetailDocumentalNoInkindActivity.class);
							break;
						case 2:
							intent.setClass(context,MineOrderDetailDocumentalActivity.class);
							break;
						case 3:
							intent.setClass(context,MineOrderDetailDocumentalOnlyActivity.class);
							break;
						// An unknown str_value clears the intent, so the click does nothing.
						default:
							intent = null;
							break;
					}
					break;
				}
				if(intent!=null){
					context.startActivity(intent);
				}
			}
		});


		// Only tab 0 reacts. It drops the service filter (i_service_id = 0), un-highlights the
		// previous tag and reloads from the first page; tabs 1 and 2 are handled by their tag
		// clicks.
		ddmDropDownMenuMain.addTabSelectListener(new DropDownMenu.OnTabSelectListener() {
			@Override
			public void onTabSelecteChanged(int index) {
				switch (index){
					case 0:
						unSelectTagById(dropDownMenulastIndex);
						dropDownMenulastIndex = -1;
						requestItemBean.reset();
						requestItemBean.i_service_id = 0;
						isReFresh = true;
						getDataFromNet();
						break;
				}

			}
		});

	}

	/**
	 * Tag views carry service ids as their view ids, so they are found in the menu popup by that
	 * id; -1 means there is no tag to change.
	 */
	private void selectTagById(int id){
		if(id!=(-1)){
			FrameLayout fl_tag = (FrameLayout) ddmDropDownMenuMain.getPopupMenuView().findViewById(id);
			TextView tv = (TextView) fl_tag.getChildAt(0);
			tv.setTextColor(Color.parseColor("#FFFFFF"));
			tv.setBackgroundResource(R.drawable.ic_order_fragment_tag_shape_selected);
			// The highlighted tag stops taking clicks, so pressing it again cannot repeat the same
			// request.
			fl_tag.setClickable(false);
		}
	}

	/**
	 * Restores the normal colours and makes the tag clickable again.
	 */
	private void unSelectTagById(int id){
		if(id!=(-1)){
			FrameLayout fl_tag = (FrameLayout) ddmDropDownMenuMain.getPopupMenuView().findViewById(id);
			TextView tv = (TextView) fl_tag.getChildAt(0);
			tv.setTextColor(Color.parseColor("#353535"));
			tv.setBackgroundResource(R.drawable.ic_order_fragment_tag_shape_normal);
			fl_tag.setClickable(true);
		}
	}

	/**
	 * Builds one map per header. With types {1,2,2}, index 0 gets a plain Object as its value,
	 * index 1 gets videoTypeView and index 2 gets pictureTypeView.
	 */
	private List<HashMap<String, Object>> initViewData() {
		List<HashMap<String,Object>> viewDatas = new ArrayList<HashMap<String, Object>>();//数据源

		for(int i =0; i<dropDownMenu_Headers.length;i++){
			HashMap<String,Object> map = new HashMap<String,Object>();
			map.put("type_key", dropDownMenu_types[i]);
			int type = dropDownMenu_types[i];
			switch(type){
			case 1:
				Object obj = new Object();
				map.put("type_value", obj);
				break;
			// Every type-2 entry other than index 1 gets the picture panel, so this depends on the
			// order of the three headers.
			case 2:
				if(i ==1 ){
					map.put("type_value", videoTypeView);
				}else{
					map.put("type_value", pictureTypeView);
				}
				break;
			}
			viewDatas.add(map);
		}
		return viewDatas;
	}

	//生成OrderFragmentServingTypeItemBean自定义View
	private View getTypeCustomView(List<OrderFragmentServingTypeItemBean> dataList){
		View view = inflater.inflate(R.layout.layout_order_fragment_quarter,null);
		FlowLayout flowLayout = (FlowLayout) view.findViewById(R.id.fl_order_fragment_quarter);

		for(int i =0;i<dataList.size();i++){
			FrameLayout fl_tag = createTagLayout();
			TextView tv = (TextView) fl_tag.getChildAt(0);
			OrderFragmentServingTypeItemBean itemBean = dataList.get(i);
			tv.setText(itemBean.str_service_name);
			// The service id becomes the view id; the click listener reads it back as the filter,
			// and selectTagById uses it to find the tag.
			fl_tag.setId(itemBean.i_service_id);
			flowLayout.addView(fl_tag);
		}

		return view;
	}

	//生成标签布局
	private FrameLayout createTagLayout(){
		FrameLayout fl_tag = (FrameLayout) context.getLayoutInflater().inflate(R.layout.layout_order_fragment_tag_item,null);
		fl_tag.setOnClickListener(mainOnClickListener);
		return fl_tag;
	}

	/**
	 * An open drop-down menu is closed first, and only a second back press leaves the screen.
	 */
	@Override
	public void onBackPressed() {
		if (ddmDropDownMenuMain != null && ddmDropDownMenuMain.isShowing()) {
			ddmDropDownMenuMain.closeMenu();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Unregisters the receiver added in initBroadcastReceiver and cancels an unfinished list
	 * request.
	 */
	@Override
	public void onDestroy() {
		context.unregisterReceiver(broadcastReceiver);
		if(pageJsonRequest!=null&&!pageJsonRequest.isFinished()&&!pageJsonRequest.isCanceled()){
			pageJsonRequest.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Either action registered in initBroadcastReceiver triggers a reload from the first page,
	 * with the current filter kept.
	 */
	private class MineFragmentBroadcastReveicer extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("mine_order_list_update_info")||
					intent.getAction().equals("cancle_need_order_success")){
				isReFresh = true;
				requestItemBean.reset();
				getDataFromNet();
			}
		}

	}

	/**
	 * Handles clicks on the filter tags in both panels.
	 */
	public class MainOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			switch(viewId){
				// Every tag id takes this branch, so the clicked view's id is always used as the
				// service filter.
				default:
					dropDownMenuCurIndex = v.getId();
					requestItemBean.reset();
					requestItemBean.i_service_id = dropDownMenuCurIndex;
					// Clears all three tab states and then marks the tab whose panel holds the
					// tag: tab 1 when the video panel has that id, otherwise tab 2.
					ddmDropDownMenuMain.setTabUnSelected(0,1,2);
					if(videoTypeView.findViewById(dropDownMenuCurIndex)!=null){
						ddmDropDownMenuMain.setTabSelected(1);
					}else{
						ddmDropDownMenuMain.setTabSelected(2);
					}
					// The new tag is highlighted before the old one is cleared, and the id is then
					// remembered for the next switch or for tab 0.
					selectTagById(dropDownMenuCurIndex);
					if(dropDownMenulastIndex != -1){
						unSelectTagById(dropDownMenulastIndex);
					}
					dropDownMenulastIndex = dropDownMenuCurIndex;
					ddmDropDownMenuMain.closeMenu();
					isReFresh = true;
					getDataFromNet();
					break;
			}
		}
	}

	/**
	 * Reads infoDetailList directly, so changes made to it in onSuccess appear after
	 * notifyDataSetChanged.
	 */
	private class OrderListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return infoDetailList != null ? infoDetailList.size() : 0;
		}

		@Override
		public MineOrderInfoItemBean.MineOrderInfoDetailItemBean getItem(int position) {
			return infoDetailList != null ? infoDetailList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Type 1 covers the paying, completing-information and cancelled states, which show a
		 * remark row only. Completed, choosing-a-provider and any other state stay at type 0 with
		 * the three detail rows.
		 */
		public int getViewType(int position) {
			int viewType = 0;
			MineOrderInfoItemBean.MineOrderInfoDetailItemBean itemBean = getItem(position);
			String order_state = itemBean.order_state.str_action;
			switch(order_state){
				case "去支付":
				case "完善信息":
				case "已取消":
					viewType = 1;
					break;
				case "已完成":
				case "选择服务方":
					viewType = 0;
					break;
			}
			return viewType;
		}

		/**
		 * Recycled rows are reset with init() before they are filled, so no text from an earlier
		 * order remains.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MineOrderInfoItemBean.MineOrderInfoDetailItemBean itemBean = getItem(position);

			ViewHolder viewHolder = null;
			if (convertView != null) {
				viewHolder = (ViewHolder) convertView.getTag();
				viewHolder.init();
			} else {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.layout_mine_order_list_item, null);
				viewHolder.tvOrderId = (TextView) convertView.findViewById(R.id.tv_mine_order_list_item_order_id);
				viewHolder.ivOrderPic = (ImageView) convertView.findViewById(R.id.iv_mine_order_list_item_order_pic);
				viewHolder.tvOrderType = (TextView) convertView.findViewById(R.id.tv_mine_order_list_item_order_type);
				viewHolder.llShootPackageDay = (LinearLayout) convertView.findViewById(R.id.ll_mine_order_list_item_shoot_package_day_layout);
				viewHolder.tvShootPackageDayKey = (TextView) convertView.findViewById(R.id.tv_mine_order_list_item_shoot_package_day_key);
				viewHolder.tvShootPackageDay = (TextView) convertView.findViewById(R.id.tv_mine_order_list_item_shoot_package_day);
				viewHolder.llShootTime = (LinearLayout) convertView.findViewById(R.id.ll_mine_order_list_item_shoot_time_layout);
				viewHolder.tvShootTimeKey = (TextView) convertView.findViewById(R.id.tv_mine_order_list_item_shoot_time_key);
				viewHolder.tvShootTime = (TextView) convertView.findViewById(R.id.tv_mine_order_list_item_shoot_time);
				viewHolder.llShootAddress = (LinearLayout) convertView.findViewById(R.id.ll_mine_order_list_item_shoot_address_layout);
				viewHolder.tvShootAddressKey = (TextView) convertView.findViewById(R.id.tv_mine_order_list_item_shoot_address_key);
				viewHolder.tvShootAddress = (TextView) convertView.findViewById(R.id.tv_mine_order_list_item_shoot_address);
				viewHolder.tvOrderPrice = (TextView) convertView.findViewById(R.id.tv_mine_order_list_item_order_price);
				viewHolder.tvOrderPriceKey = (TextView) convertView.findViewById(R.id.tv_mine_order_list_item_order_price_key);
				viewHolder.tvOrderAction = (TextView) convertView.findViewById(R.id.tv_mine_order_list_item_order_action);
				viewHolder.llOrderPrice = (LinearLayout) convertView.findViewById(R.id.ll_mine_order_list_item_order_price);
				convertView.setTag(viewHolder);
			}

			// These fields are set the same way for both row types.
			viewHolder.ivOrderPic.setBackgroundResource(R.mipmap.ic_mine_order_list_item_order_pic);
			viewHolder.tvOrderId.setText(String.valueOf(itemBean.l_order_sn_demand));
			// The name is joined with "-" to the commodity name only when checkEmpty leaves that
			// name non-empty.
			String service_commodity_name = CommonUtils.checkEmpty(itemBean.str_service_commodity_name);
			if(TextUtils.isEmpty(service_commodity_name)){
				viewHolder.tvOrderType.setText(itemBean.str_service_name);
			}else{
				viewHolder.tvOrderType.setText(itemBean.str_service_name+"-"+service_commodity_name);
			}

			// Each type sets its row visibility here, overriding the defaults left by init().
			int itemViewType = getViewType(position);
			if(itemViewType == 0){
				viewHolder.llShootAddress.setVisibility(View.VISIBLE);
				viewHolder.llShootPackageDay.setVisibility(View.VISIBLE);
				viewHolder.llShootTime.setVisibility(View.VISIBLE);
				// When i_send_by_post is 0 the rows use the first set of labels and the " 天"
				// suffix. Otherwise they use the second set, a fixed address text and the " 款"
				// suffix.
				if(itemBean.i_send_by_post==0){
					viewHolder.tvShootPackageDayKey.setText("拍摄天数：");
					viewHolder.tvShootTimeKey.setText("拍摄时间：");
					viewHolder.tvShootAddressKey.setText("拍摄地址：");
					viewHolder.tvShootAddress.setText(itemBean.str_order_address);
					viewHolder.tvShootTime.setText(itemBean.str_shooting_start_time);
					viewHolder.tvShootPackageDay.setText(String.valueOf(itemBean.i_package_days)+" 天");
				}else{
					viewHolder.tvShootPackageDayKey.setText("拍摄数量：");
					viewHolder.tvShootTimeKey.setText("交片时间：");
					viewHolder.tvShootAddressKey.setText("邮寄样品：");
					viewHolder.tvShootAddress.setText("邮寄样品给服务方拍摄");
					viewHolder.tvShootTime.setText(itemBean.str_shooting_start_time);
					viewHolder.tvShootPackageDay.setText(String.valueOf(itemBean.i_package_days)+" 款");
				}
			}else{
				viewHolder.llShootAddress.setVisibility(View.GONE);
				viewHolder.llShootTime.setVisibility(View.GONE);
				viewHolder.llShootPackageDay.setVisibility(View.VISIBLE);
				viewHolder.tvShootPackageDayKey.setText("备注：");
				viewHolder.tvShootPackageDay.setText(itemBean.str_order_remark);
			}

			viewHolder.tvOrderAction.setText(itemBean.order_state.str_action);
			viewHolder.tvOrderPrice.setText("￥ "+itemBean.str_order_amount_demand);
			// The price label follows the same action text that decides the row type and the click
			// target.
			viewHolder.tvOrderPriceKey.setText(getPriceKey(itemBean.order_state.str_action));
			return convertView;
		}
		/**
		 * Returns an empty label for any action not listed.
		 */
		public String getPriceKey(String str_action) {
			String strPriceKey = "";
			switch(str_action){
				case "去支付":
					strPriceKey = "应付金额：";
					break;
				case "完善信息":
				case "选择服务方":
				case "已完成":
					strPriceKey = "已付金额：";
					break;
				case "已取消":
					strPriceKey = "订单金额：";
					break;
			}
			return strPriceKey;
		}

	}

	/**
	 * Caches the child views of one list row, stored as the row's tag.
	 */
	private static final class ViewHolder {
		private ImageView ivOrderPic;
		private TextView tvOrderId,tvOrderType;//订单id,类型(服务+服务产品)

		private LinearLayout llShootPackageDay,llShootTime,llShootAddress;
		private TextView tvShootPackageDayKey,tvShootPackageDay;//拍摄套餐天数
		private TextView tvShootTimeKey,tvShootTime;//拍摄时间
		private TextView tvShootAddressKey,tvShootAddress;//拍摄地址

		private TextView tvOrderPriceKey,tvOrderPrice;//订单金额
		public LinearLayout llOrderPrice;
		private TextView tvOrderAction;// 状态

		/**
		 * Blanks the texts and restores the default row visibility before a recycled row is filled
		 * again.
		 */
		public void init() {
			tvOrderId.setText("");
			tvOrderType.setText("");
			tvOrderType.setText("");
			tvOrderPriceKey.setText("");
			tvOrderPrice.setText("");
			tvOrderAction.setText("");

			tvShootPackageDay.setText("");
			tvShootTime.setText("");
			tvShootTimeKey.setText("");
			tvShootAddress.setText("");
			tvShootAddressKey.setText("");

			llShootPackageDay.setVisibility(View.VISIBLE);
			llShootTime.setVisibility(View.GONE);
			llShootAddress.setVisibility(View.GONE);
		}
	}
}
