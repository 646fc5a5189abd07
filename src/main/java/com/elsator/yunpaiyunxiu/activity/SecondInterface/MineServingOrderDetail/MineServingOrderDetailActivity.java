/*
 * Shows one service order's details to the member doing the work, as a five-stage timeline plus
 * order fields and per-stage action links. initData reads the order id and a variant key from the
 * launching intent, registers a refresh receiver and starts the detail request. The request
 * callback stores the parsed bean and posts message 1 to the handler, whose handleMessage calls
 * initMainFace. initMainFace fills the text fields and, for states up to Finished, resets the
 * timeline, colors it up to the current state, adds message rows and shows action links. Clicks
 * open chat, team, progress or shipping screens, or cancel the order after a confirm dialog.
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface.MineServingOrderDetail;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.BaseActivity;
import com.elsator.yunpaiyunxiu.activity.LoginModule.LoginActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.EaseUiChat.SingleChatActivity;
import com.elsator.yunpaiyunxiu.bean.download.MineServingActivityServingOrderState;
import com.elsator.yunpaiyunxiu.bean.download.MineServingOrderDetailItemBean;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.model.OrderDetailModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;

import org.json.JSONObject;

public class MineServingOrderDetailActivity extends BaseActivity {

	/**
	 * Order id from the intent extra "order_id_serving"; it is sent with both requests and passed
	 * on to every sub-screen opened from onClick.
	 */
	private String str_order_id_serving;
	/**
	 * Variant key from the intent extra "order_serving_state". firstInitDotsAndLines and
	 * initOtherView compare it with "documentalonly" and "documentalnoinkind" to hide stages and
	 * links; any other value keeps all stages.
	 */
	private String str_order_serving_state;

	/**
	 * Last detail bean loaded from the server. It stays null until the first successful load and
	 * is replaced on each reload.
	 */
	private MineServingOrderDetailItemBean pageInfoBean;
	/**
	 * Holds the most recent request, either the detail load or the cancel call, so onDestroy can
	 * cancel it if it is still running.
	 */
	private Request<JSONObject> pageJsonRequest;

	// View
	private RelativeLayout rlWaitConfirmContent;
	/**
	 * Each of the first four timeline stages has a row container, a dot, a title, an optional
	 * right-side link, a connecting line and a container for message rows. initDotsAndLines and
	 * firstInitDotsAndLines set their colors.
	 */
	private ImageView ivWaitConfirmDot;
	private TextView tvWaitConfirmLeftTitle;
	private TextView tvWaitConfirmCommunicate;
	private View vWaitConfirmLine;
	private LinearLayout llWaitConfirmContent;

	private RelativeLayout rlSelectServingContent;
	private ImageView ivSelectServingDot;
	private TextView tvSelectServingLeftTitle;
	private TextView tvSelectServingLook;
	private View vSelectServingLine;
	private LinearLayout llSelectServingContent;

	private RelativeLayout rlInServingContent;
	private ImageView ivInServingDot;
	private TextView tvInServingLeftTitle;
	private TextView tvInServingRightTitle;
	private View vInServingLine;
	private LinearLayout llInServingContent;

	private RelativeLayout rlWaitCustomerReceivingContent;
	private ImageView ivWaitCustomerReceivingDot;
	private TextView tvWaitCustomerReceivingLeftTitle;
	private TextView tvWaitCustomerReceivingRightTitle;
	private View vWaitCustomerReceivingLine;
	private LinearLayout llWaitCustomerReceivingContent;

	/**
	 * The final stage has only a dot and a title, with no line, link or message container.
	 */
	private ImageView ivServingCompleteDot;
	private TextView tvServingCompleteLeftTitle;

	/**
	 * Shown only while the order is in the WaitConfirm state.
	 */
	private TextView tvCancleOrder;

	/**
	 * Order fields. The key labels for time, day count and address are rewritten in initMainFace
	 * from the commodity and post flags.
	 */
	private LinearLayout llNeedOrderId;
	private TextView tvNeedOrderId;
	private LinearLayout llServingOrderId;
	private TextView tvServingOrderId;
	private TextView tvShootType;
	private TextView tvServingQuarter;
	private TextView tvShootTimeKey;
	private TextView tvShootTime;
	private TextView tvPackageDayKey;
	private TextView tvPackageDay;
	private TextView tvShootAddressKey;
	private TextView tvShootAddress;
	private TextView tvLinkman;
	private TextView tvContactPhone;
	private TextView tvOrderPrice;
	private TextView tvBookRemark;

	/**
	 * Both builders are created on first use and reused after that.
	 */
	private AlertDialog.Builder cancleOrderConfirmDialog;
	private AlertDialog.Builder cancleOrderSuccessDialog;

	// rev
	private MineFragmentBroadcastReveicer broadcastReceiver;
	private IntentFilter intentFilter;

	@Override
	public View initView() {

		// Inflates the page layout and keeps a reference to every view that later methods change.
		// The inflated root is returned.
		View view = inflater.inflate(R.layout.activity_mine_serving_order_detail, null);

		// findView
		rlWaitConfirmContent = (RelativeLayout) view
				.findViewById(R.id.rl_activity_mine_serving_order_detail_wait_confirm_content);
		ivWaitConfirmDot = (ImageView) view.findViewById(R.id.iv_activity_mine_serving_order_detail_wait_confirm_dot);
		tvWaitConfirmLeftTitle = (TextView) view
				.findViewById(R.id.tv_activity_mine_serving_order_detail_wait_confirm_left_title);
		tvWaitConfirmCommunicate = (TextView) view
				.findViewById(R.id.tv_activity_mine_serving_order_detail_wait_confirm_communicate);
		vWaitConfirmLine = (View) view.findViewById(R.id.v_activity_mine_serving_order_detail_wait_confirm_line);
		llWaitConfirmContent = (LinearLayout) view
				.findViewById(R.id.ll_activity_mine_serving_order_detail_wait_confirm_msg_content);

		rlSelectServingContent = (RelativeLayout) view
				.findViewById(R.id.rl_activity_mine_serving_order_detail_select_serving_content);
		ivSelectServingDot = (ImageView) view
				.findViewById(R.id.iv_activity_mine_serving_order_detail_select_serving_dot);
		tvSelectServingLeftTitle = (TextView) view
				.findViewById(R.id.tv_activity_mine_serving_order_detail_select_serving_left_title);
		tvSelectServingLook = (TextView) view
				.findViewById(R.id.tv_activity_mine_serving_order_detail_select_serving_look);
		vSelectServingLine = (View) view.findViewById(R.id.v_activity_mine_serving_order_detail_select_serving_line);
		llSelectServingContent = (LinearLayout) view
				.findViewById(R.id.ll_activity_mine_serving_order_detail_select_serving_msg_content);

		rlInServingContent = (RelativeLayout) view
				.findViewById(R.id.rl_activity_mine_serving_order_detail_in_serving_content);
		ivInServingDot = (ImageView) view.findViewById(R.id.iv_activity_mine_serving_order_detail_in_serving_dot);
		tvInServingLeftTitle = (TextView) view
				.findViewById(R.id.tv_activity_mine_serving_order_detail_in_serving_left_title);
		tvInServingRightTitle = (TextView) view
				.findViewById(R.id.tv_activity_mine_serving_order_detail_in_serving_right_title);
		vInServingLine = (View) view.findViewById(R.id.v_activity_mine_serving_order_detail_in_serving_line);
		llInServingContent = (LinearLayout) view
				.findViewById(R.id.ll_activity_mine_serving_order_detail_in_serving_msg_content);

		rlWaitCustomerReceivingContent = (RelativeLayout) view
				.findViewById(R.id.rl_activity_mine_serving_order_detail_wait_customer_receiving_content);
		ivWaitCustomerReceivingDot = (ImageView) view
				.findViewById(R.id.iv_activity_mine_serving_order_detail_wait_customer_receiving_dot);
		tvWaitCustomerReceivingLeftTitle = (TextView) view
				.findViewById(R.id.tv_activity_mine_serving_order_detail_wait_customer_receiving_left_title);
		tvWaitCustomerReceivingRightTitle = (TextView) view
				.findViewById(R.id.tv_activity_mine_serving_order_detail_wait_customer_receiving_right_title);
		vWaitCustomerReceivingLine = (View) view
				.findViewById(R.id.v_activity_mine_serving_order_detail_wait_customer_receiving_line);
		llWaitCustomerReceivingContent = (LinearLayout) view
				.findViewById(R.id.ll_activity_mine_serving_order_detail_wait_customer_receiving_msg_content);

		ivServingCompleteDot = (ImageView) view
				.findViewById(R.id.iv_activity_mine_serving_order_detail_serving_complete_dot);
		tvServingCompleteLeftTitle = (TextView) view
				.findViewById(R.id.tv_activity_mine_serving_order_detail_serving_complete_left_title);

		tvCancleOrder = (TextView) view.findViewById(R.id.tv_activity_mine_serving_order_detail_cancle_order);

		llNeedOrderId = (LinearLayout) view.findViewById(R.id.ll_activity_mine_serving_order_detail_need_order_id);
		tvNeedOrderId = (TextView) view.findViewById(R.id.tv_activity_mine_serving_order_detail_need_order_id);
		llServingOrderId = (LinearLayout) view.findViewById(R.id.ll_activity_mine_serving_order_detail_serving_order_id);
		tvServingOrderId = (TextView) view.findViewById(R.id.tv_activity_mine_serving_order_detail_serving_order_id);
		tvShootType = (TextView) view.findViewById(R.id.tv_activity_mine_serving_order_detail_shoot_type);
		tvServingQuarter = (TextView) view.findViewById(R.id.tv_activity_mine_serving_order_detail_serving_quarter);
		tvShootTimeKey = (TextView) view.findViewById(R.id.tv_activity_mine_serving_order_detail_shoot_time_key);
		tvShootTime = (TextView) view.findViewById(R.id.tv_activity_mine_serving_order_detail_shoot_time);
		tvPackageDayKey = (TextView) view.findViewById(R.id.tv_activity_mine_serving_order_detail_package_day_key);
		tvPackageDay = (TextView) view.findViewById(R.id.tv_activity_mine_serving_order_detail_package_day);
		tvShootAddressKey = (TextView) view.findViewById(R.id.tv_activity_mine_serving_order_detail_shoot_address_key);
		tvShootAddress = (TextView) view.findViewById(R.id.tv_activity_mine_serving_order_detail_shoot_address);
		tvLinkman = (TextView) view.findViewById(R.id.tv_activity_mine_serving_order_detail_linkman);
		tvContactPhone = (TextView) view.findViewById(R.id.tv_activity_mine_serving_order_detail_contact_phone);
		tvOrderPrice = (TextView) view.findViewById(R.id.tv_activity_mine_serving_order_detail_order_price);
		tvBookRemark = (TextView) view.findViewById(R.id.tv_activity_mine_serving_order_detail_book_remark);

		return view;
	}

	@Override
	public void initData() {
		super.initData();

		// The method stops with finish() when either intent extra is empty; both extras are needed
		// because the id drives every request and the key drives which stages are shown.
		screenName = "我的服务单详情页面";
		setTitle("订单详情");

		// getStringExtra returns null for a missing extra, and TextUtils.isEmpty treats null and
		// "" the same way.
		str_order_id_serving = getIntent().getStringExtra("order_id_serving");
		str_order_serving_state = getIntent().getStringExtra("order_serving_state");

		if (TextUtils.isEmpty(str_order_id_serving) || TextUtils.isEmpty(str_order_serving_state)) {
			CommonUtils.showMsg(context, "订单发生错误，数据获取失败");
			context.finish();
		}

		// rev
		initBroadcastReceiver();

		// The receiver is registered before the first load, so a refresh broadcast sent during
		// loading also triggers a reload. Listeners can be attached before any data arrives, but
		// onClick reads pageInfoBean.
		getDataFromNet();

		initListener();
	}

	private void initBroadcastReceiver() {
		// Listens only for "mine_serving_order_detail_update_info". onDestroy unregisters it.
		broadcastReceiver = new MineFragmentBroadcastReveicer();
		intentFilter = new IntentFilter();
		intentFilter.addAction("mine_serving_order_detail_update_info");
		context.registerReceiver(broadcastReceiver, intentFilter);
	}

	private void getDataFromNet() {
		// Each guard ends the method without a request. With no network only a toast is shown, and
		// with no login the login screen opens. In both cases the page keeps whatever content it
		// already shows.
		if (!CommonUtils.checkNetState(context)) {
			CommonUtils.showMsg(context, "网络未连接，请核对后重试");
		} else if (!BaseWebService.checkLogin()) {
			context.startActivity(new Intent(context, LoginActivity.class));
		} else {
			showLoadingDialog(null);

			RequestCallBackHandler requestHandler = new RequestCallBackHandler() {

				@Override
				public void onSuccess(Object object) {
					// A null result sends no message, so nothing is re-rendered.
					if (object != null) {

						// Before the reference is replaced, the previous bean's two work lists are
						// emptied.
						if (pageInfoBean != null) {
							if (pageInfoBean.strl_submittedworks != null) {
								pageInfoBean.strl_submittedworks.clear();
							}
							if (pageInfoBean.strl_inkindworks != null) {
								pageInfoBean.strl_inkindworks.clear();
							}
						}

						pageInfoBean = (MineServingOrderDetailItemBean) object;

						// Rendering is posted to the handler so initMainFace runs on the thread
						// that created the handler. The activity's main thread creates it in the
						// field initializer.
						handler.sendEmptyMessage(1);
					}
				}

				@Override
				public void onError(String reason) {
					// On failure only the loading dialog is hidden, through message 2. The reason
					// text from the model is shown as a toast.
					handler.sendEmptyMessage(2);
					CommonUtils.showMsg(context, reason);
				}
			};

			pageJsonRequest = OrderDetailModel.get().getMineServingOrderDetail(str_order_id_serving, null, requestHandler);
		}
	}

	/**
	 * Fills the order fields on every call and redraws the timeline only when the state's index is
	 * at most Finished's. Example: with l_order_sn_demand 1001 the field shows "1001", and with
	 * amount "120.00" the price reads "￥ 120.00 元".
	 */
	private void initMainFace() {
		// order
		tvNeedOrderId.setText(String.valueOf(pageInfoBean.l_order_sn_demand));
		tvServingOrderId.setText(String.valueOf(pageInfoBean.l_order_sn_serving));
		tvShootType.setText(pageInfoBean.str_service_type_name + " - " + pageInfoBean.str_service_name);
		tvServingQuarter.setText(pageInfoBean.str_serving_class_name);
		tvShootTime.setText(pageInfoBean.str_shooting_start_time);
		tvLinkman.setText(pageInfoBean.str_order_contacts);
		tvContactPhone.setText(pageInfoBean.str_order_phone);
		tvOrderPrice.setText("￥ " + pageInfoBean.str_order_amount_serving_show + " 元");
		tvBookRemark.setText(pageInfoBean.str_order_remark);

		// 动态显示
		if (pageInfoBean.i_service_commodity_id > 0) {
			tvShootTimeKey.setText("交片时间：");
			tvPackageDayKey.setText("拍摄款数：");
			tvPackageDay.setText(pageInfoBean.i_package_days + " 款");
		} else {
			tvShootTimeKey.setText("拍摄时间：");
			tvPackageDayKey.setText("拍摄天数：");
			tvPackageDay.setText(pageInfoBean.i_package_days + " 天");
		}

		// A positive i_send_by_post replaces the address with a fixed note that samples will be
		// mailed. Otherwise the order address is shown.
		if (pageInfoBean.i_send_by_post > 0) {
			tvShootAddressKey.setText("邮寄样品：");
			tvShootAddress.setText("需求方愿意邮寄样品给您拍摄");
		} else {
			tvShootAddressKey.setText("拍摄地址：");
			tvShootAddress.setText(pageInfoBean.str_order_address);
		}

		MineServingActivityServingOrderState curOrderState = MineServingActivityServingOrderState
				.getOrderStateById(pageInfoBean.i_order_state_serving);

		// The order of calls matters. firstInitDotsAndLines must run first because
		// initDotsAndLines only sets active colors and never restores future ones. initOtherView
		// only turns links on or sets their text, relying on the reset to hide them.
		if(curOrderState.getIndex() <= MineServingActivityServingOrderState.Finished.getIndex()){
			// dot line
			firstInitDotsAndLines();

			initDotsAndLines(curOrderState);

			// time line info
			initMsgContent();

			// other view
			initOtherView(curOrderState);
		}
	}

	/**
	 * Adds one inflated text row per message, wrapping the text in parentheses. For example, "pay
	 * soon" becomes "(pay soon)". Empty or null strings and null or empty lists add nothing. The
	 * containers are emptied first by firstInitDotsAndLines, so a reload does not duplicate rows.
	 */
	private void initMsgContent() {
		// 判断长度，为零的时候不显示，不为零的时候才显示。
		if (!TextUtils.isEmpty(pageInfoBean.str_unpaid)) {
			View v_WaitConfirm = inflater.inflate(R.layout.layout_mine_serving_order_detail_msg_content_text, null);
			TextView tv_WaitConfirm = (TextView) v_WaitConfirm
					.findViewById(R.id.tv_activity_mine_order_detail_msg_content_msg);
			tv_WaitConfirm.setText("(" + pageInfoBean.str_unpaid + ")");
			llWaitConfirmContent.addView(v_WaitConfirm);
		}

		if (!TextUtils.isEmpty(pageInfoBean.str_noselection)) {
			View v_WaitConfirm = inflater.inflate(R.layout.layout_mine_serving_order_detail_msg_content_text, null);
			TextView tv_WaitConfirm = (TextView) v_WaitConfirm
					.findViewById(R.id.tv_activity_mine_order_detail_msg_content_msg);
			tv_WaitConfirm.setText("(" + pageInfoBean.str_noselection + ")");
			llSelectServingContent.addView(v_WaitConfirm);
		}

		// Each submitted-works entry gets its own row under the in-serving stage, in list order.
		if (pageInfoBean.strl_submittedworks != null && pageInfoBean.strl_submittedworks.size() > 0) {
			int count = pageInfoBean.strl_submittedworks.size();
			for (int i = 0; i < count; i++) {
				View v_WaitConfirm = inflater.inflate(R.layout.layout_mine_serving_order_detail_msg_content_text, null);
				TextView tv_WaitConfirm = (TextView) v_WaitConfirm
						.findViewById(R.id.tv_activity_mine_order_detail_msg_content_msg);
				tv_WaitConfirm.setText("(" + pageInfoBean.strl_submittedworks.get(i) + ")");
				llInServingContent.addView(v_WaitConfirm);
			}
		}
		// Each in-kind-works entry gets its own row under the wait-for-customer-receipt stage.
		if (pageInfoBean.strl_inkindworks != null && pageInfoBean.strl_inkindworks.size() > 0) {
			int count = pageInfoBean.strl_inkindworks.size();
			for (int i = 0; i < count; i++) {
				View v_WaitConfirm = inflater.inflate(R.layout.layout_mine_serving_order_detail_msg_content_text, null);
				TextView tv_WaitConfirm = (TextView) v_WaitConfirm
						.findViewById(R.id.tv_activity_mine_order_detail_msg_content_msg);
				tv_WaitConfirm.setText("(" + pageInfoBean.strl_inkindworks.get(i) + ")");
				llWaitCustomerReceivingContent.addView(v_WaitConfirm);
			}
		}
	}

	/**
	 * For each of the five stages, an index equal to the current state makes that stage's dot and
	 * title active. A current index above the stage's also colors the line after it. Example: if
	 * the current state is InServing, WaitConfirm and SelectServing get active dots, titles and
	 * lines, InServing gets an active dot and title but its line keeps the future color, and later
	 * stages stay in future colors.
	 */
	private void initDotsAndLines(MineServingActivityServingOrderState curOrderState) {
		// dot
		int drawableActiveDot = R.drawable.ic_activity_mine_serving_order_detail_active_dot;
		int colorActive = context.getResources()
				.getColor(R.color.color_activity_mine_serving_order_detail_time_line_active_color);
		// In WaitConfirm the cancel link appears and the demand order id row is hidden. Both are
		// undone by the next reset.
		if (curOrderState.getIndex() == MineServingActivityServingOrderState.WaitConfirm.getIndex()) {
			ivWaitConfirmDot.setImageResource(drawableActiveDot);
			tvWaitConfirmLeftTitle.setTextColor(colorActive);
			tvCancleOrder.setVisibility(View.VISIBLE);
			llNeedOrderId.setVisibility(View.GONE);
		}
		if (curOrderState.getIndex() > MineServingActivityServingOrderState.WaitConfirm.getIndex()) {
			ivWaitConfirmDot.setImageResource(drawableActiveDot);
			tvWaitConfirmLeftTitle.setTextColor(colorActive);
			vWaitConfirmLine.setBackgroundColor(colorActive);
		}

		if (curOrderState.getIndex() == MineServingActivityServingOrderState.SelectServing.getIndex()) {
			ivSelectServingDot.setImageResource(drawableActiveDot);
			tvSelectServingLeftTitle.setTextColor(colorActive);
		}
		if (curOrderState.getIndex() > MineServingActivityServingOrderState.SelectServing.getIndex()) {
			ivSelectServingDot.setImageResource(drawableActiveDot);
			tvSelectServingLeftTitle.setTextColor(colorActive);
			vSelectServingLine.setBackgroundColor(colorActive);
		}

		if (curOrderState.getIndex() == MineServingActivityServingOrderState.InServing.getIndex()) {
			ivInServingDot.setImageResource(drawableActiveDot);
			tvInServingLeftTitle.setTextColor(colorActive);
		}
		if (curOrderState.getIndex() > MineServingActivityServingOrderState.InServing.getIndex()) {
			ivInServingDot.setImageResource(drawableActiveDot);
			tvInServingLeftTitle.setTextColor(colorActive);
			vInServingLine.setBackgroundColor(colorActive);
		}

		if (curOrderState.getIndex() == MineServingActivityServingOrderState.WaitCustomerReceive.getIndex()) {
			ivWaitCustomerReceivingDot.setImageResource(drawableActiveDot);
			tvWaitCustomerReceivingLeftTitle.setTextColor(colorActive);
		}
		if (curOrderState.getIndex() > MineServingActivityServingOrderState.WaitCustomerReceive.getIndex()) {
			ivWaitCustomerReceivingDot.setImageResource(drawableActiveDot);
			tvWaitCustomerReceivingLeftTitle.setTextColor(colorActive);
			vWaitCustomerReceivingLine.setBackgroundColor(colorActive);
		}

		if (curOrderState.getIndex() == MineServingActivityServingOrderState.Finished.getIndex()) {
			ivServingCompleteDot.setImageResource(drawableActiveDot);
			tvServingCompleteLeftTitle.setTextColor(colorActive);
		}
	}

	/**
	 * Resets every timeline piece to its default before each render. This is needed because a
	 * broadcast refresh renders the same views again. It shows the three middle stage rows and the
	 * demand id row, hides all action links, clears right-title text and message rows, and paints
	 * every dot, title and line in the future color.
	 */
	private void firstInitDotsAndLines() {
		// 初始化都显示
		rlSelectServingContent.setVisibility(View.VISIBLE);
		rlInServingContent.setVisibility(View.VISIBLE);
		rlWaitCustomerReceivingContent.setVisibility(View.VISIBLE);
		llNeedOrderId.setVisibility(View.VISIBLE);

		// 初始化都隐藏
		tvCancleOrder.setVisibility(View.GONE);
		tvWaitConfirmCommunicate.setVisibility(View.GONE);
		tvSelectServingLook.setVisibility(View.GONE);

		tvInServingRightTitle.setText("");
		tvInServingRightTitle.setVisibility(View.GONE);

		tvWaitCustomerReceivingRightTitle.setText("");
		tvWaitCustomerReceivingRightTitle.setVisibility(View.GONE);

		// 初始化删除所有内容
		llWaitConfirmContent.removeAllViews();
		llSelectServingContent.removeAllViews();
		llInServingContent.removeAllViews();
		llWaitCustomerReceivingContent.removeAllViews();

		// 所有都是未到达的颜色
		// dot
		int drawableFutureDot = R.drawable.ic_activity_mine_serving_order_detail_future_dot;
		int colorFuture = context.getResources()
				.getColor(R.color.color_activity_mine_serving_order_detail_time_line_future_color);

		ivWaitConfirmDot.setImageResource(drawableFutureDot);
		tvWaitConfirmLeftTitle.setTextColor(colorFuture);
		vWaitConfirmLine.setBackgroundColor(colorFuture);

		ivSelectServingDot.setImageResource(drawableFutureDot);
		tvSelectServingLeftTitle.setTextColor(colorFuture);
		vSelectServingLine.setBackgroundColor(colorFuture);

		ivInServingDot.setImageResource(drawableFutureDot);
		tvInServingLeftTitle.setTextColor(colorFuture);
		vInServingLine.setBackgroundColor(colorFuture);

		ivWaitCustomerReceivingDot.setImageResource(drawableFutureDot);
		tvWaitCustomerReceivingLeftTitle.setTextColor(colorFuture);
		vWaitCustomerReceivingLine.setBackgroundColor(colorFuture);

		ivServingCompleteDot.setImageResource(drawableFutureDot);
		tvServingCompleteLeftTitle.setTextColor(colorFuture);

		// 根据三个选择改变
		switch (str_order_serving_state) {
		// 纯交稿单，隐藏等待收货和等待选稿
		case "documentalonly":
			rlWaitCustomerReceivingContent.setVisibility(View.GONE);
			rlSelectServingContent.setVisibility(View.GONE);
			break;
		// 不需要实物，隐藏等待收货
		case "documentalnoinkind":
			rlWaitCustomerReceivingContent.setVisibility(View.GONE);
			break;
		// 没有选稿单
		case "documentalnoelection":
			break;
		default:
			break;
		}

	}

	/**
	 * Shows the action links that belong to stages already passed, based on bean flags. Each block
	 * checks the current state index against one stage.
	 */
	private void initOtherView(MineServingActivityServingOrderState curOrderState) {
		// /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		if (curOrderState.getIndex() == MineServingActivityServingOrderState.WaitConfirm.getIndex()) {
		}
		// From just after WaitConfirm through Finished, the communicate link appears when
		// i_isselectyou is 1. The team link is hidden again, then shown only for the responsible
		// member on a non-"documentalonly" order whose raw state value is at least 10.
		if (curOrderState.getIndex() > MineServingActivityServingOrderState.WaitConfirm.getIndex()
				&& MineServingActivityServingOrderState.Finished.getIndex() >= curOrderState.getIndex()) {
			if (pageInfoBean.i_isselectyou == 1) {
				tvWaitConfirmCommunicate.setVisibility(View.VISIBLE);
			}
			tvSelectServingLook.setVisibility(View.GONE);
			if (pageInfoBean.i_serving_responsible == 1 && !"documentalonly".equals(str_order_serving_state)
					&& pageInfoBean.i_order_state_serving >= 10) {
				tvSelectServingLook.setVisibility(View.VISIBLE);
				// The label follows the same flag that onClick uses to pick the team screen. When
				// it is 1 the link views the team, otherwise it goes to choosing one.
				if (pageInfoBean.i_serving_responsible_implement == 1) {
					tvSelectServingLook.setText("查看团队");
				} else {
					tvSelectServingLook.setText("去选择");
				}
			}
		}
		// /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		if (curOrderState.getIndex() == MineServingActivityServingOrderState.SelectServing.getIndex()) {

		}
		// The first matching branch wins. For example, with i_mustupload 1 and i_mustpending 1 the
		// link reads "去上传". The link is hidden when upload is off or this member was not selected;
		// otherwise it shows progress. Every label opens the same progress screen.
		if (curOrderState.getIndex() > MineServingActivityServingOrderState.SelectServing.getIndex()) {
			tvInServingRightTitle.setVisibility(View.VISIBLE);
			if (pageInfoBean.i_mustupload == 1) {
				tvInServingRightTitle.setText("去上传");
			} else if (pageInfoBean.i_mustpending == 1 && pageInfoBean.i_serving_responsible == 1) {
				tvInServingRightTitle.setText("去审核");
			} else if (pageInfoBean.i_noupload == 1 || pageInfoBean.i_isselectyou != 1) {
				tvInServingRightTitle.setVisibility(View.GONE);
			} else {
				tvInServingRightTitle.setText("查看进度");
			}
		}
		// /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		if (curOrderState.getIndex() == MineServingActivityServingOrderState.InServing.getIndex()) {

		}
		// Only the responsible member on a non-"documentalonly" order, past InServing, can get a
		// shipping link. At raw state 30 the text depends on i_musttransport. Above 30 it always
		// offers shipment info if this member was selected. An empty str_msg leaves the link
		// hidden from the reset.
		if (curOrderState.getIndex() > MineServingActivityServingOrderState.InServing.getIndex()
				&& pageInfoBean.i_serving_responsible == 1 && !"documentalonly".equals(str_order_serving_state)) {
			String str_msg = "";
			if (pageInfoBean.i_order_state_serving == 30) {
				if (pageInfoBean.i_isselectyou == 1 && pageInfoBean.i_serving_responsible == 1
						&& pageInfoBean.i_musttransport == 1) {
					str_msg = "立刻发货";
				} else if (pageInfoBean.i_isselectyou == 1 && pageInfoBean.i_serving_responsible == 1
						&& pageInfoBean.i_musttransport != 1) {
					str_msg = "查看收货信息";
				}
			} else if (pageInfoBean.i_order_state_serving > 30 && pageInfoBean.i_isselectyou == 1
					&& pageInfoBean.i_serving_responsible == 1) {
				str_msg = "查看收货信息";
			}

			if (!TextUtils.isEmpty(str_msg)) {
				tvWaitCustomerReceivingRightTitle.setVisibility(View.VISIBLE);
				tvWaitCustomerReceivingRightTitle.setText(str_msg);
			}
		}

		// /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		if (curOrderState.getIndex() == MineServingActivityServingOrderState.WaitCustomerReceive.getIndex()) {

		}
		if (curOrderState.getIndex() > MineServingActivityServingOrderState.WaitCustomerReceive.getIndex()) {

		}
		// /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		if (curOrderState.getIndex() == MineServingActivityServingOrderState.Finished.getIndex()) {

		}
	}

	private void initListener() {
		tvCancleOrder.setOnClickListener(this);
		tvWaitConfirmCommunicate.setOnClickListener(this);
		tvSelectServingLook.setOnClickListener(this);
		tvInServingRightTitle.setOnClickListener(this);
		tvWaitCustomerReceivingRightTitle.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		Intent intent = null;
		// Every branch except cancel builds an intent carrying the order id or a member id, and it
		// is started once after the switch. The cancel branch only opens the confirm dialog.
		// Unknown view ids leave intent null, so nothing starts.
		switch (view.getId()) {
		case R.id.tv_activity_mine_serving_order_detail_cancle_order:
			// 取消提醒
			showCancleOrderConfirmDialog();
			break;
		case R.id.tv_activity_mine_serving_order_detail_wait_confirm_communicate:
			// 沟通
			int userId = (pageInfoBean.i_serving_responsible == 1 ? pageInfoBean.i_member_id_demand
					: pageInfoBean.i_serving_responsible_id);
			intent = new Intent(context, SingleChatActivity.class);
			intent.putExtra("serving_opus_works_member_id", userId);
			break;
		case R.id.tv_activity_mine_serving_order_detail_select_serving_look:
			// 查看或选择团队
			intent = new Intent();
			intent.putExtra("order_id_serving", str_order_id_serving);
			// Mirrors the label chosen in initOtherView: a flag of 1 opens the view-team screen,
			// otherwise the choose-team screen.
			if(pageInfoBean.i_serving_responsible_implement == 1){
				intent.setClass(context, MineServingOrderDetailViewTeamActivity.class);
			}else{
				intent.setClass(context, MineServingOrderDetailChoseTeamActivity.class);
			}
			break;
		case R.id.tv_activity_mine_serving_order_detail_in_serving_right_title:
			// 查看进度
			intent = new Intent();
			intent.putExtra("order_id_serving", str_order_id_serving);
			intent.setClass(context, MineServingOrderDetailViewProgressActivity.class);
			break;
		case R.id.tv_activity_mine_serving_order_detail_wait_customer_receiving_right_title:
			// 填写物流
			intent = new Intent();
			intent.putExtra("order_id_serving", str_order_id_serving);
			intent.setClass(context, MineServingOrderDetailTransportActivity.class);
			break;
		default:
			break;
		}
		if (intent != null) {
			context.startActivity(intent);
		}
	}

	private void showCancleOrderConfirmDialog() {
		// The dialog cannot be cancelled by tapping outside it. Only the positive button calls
		// cancleOrderNow, and the negative button just dismisses.
		if (cancleOrderConfirmDialog == null) {
			cancleOrderConfirmDialog = new AlertDialog.Builder(context);
			cancleOrderConfirmDialog.setMessage("确定删除这笔订单吗？");
			cancleOrderConfirmDialog.setCancelable(false);
			cancleOrderConfirmDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					cancleOrderNow();
				}
			});
			cancleOrderConfirmDialog.setNegativeButton("再想想", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		cancleOrderConfirmDialog.show();
	}

	/**
	 * Uses the same network and login guards as getDataFromNet before sending the cancel request,
	 * which replaces pageJsonRequest.
	 */
	public void cancleOrderNow() {
		if (!CommonUtils.checkNetState(context)) {
			CommonUtils.showMsg(context, "网络未连接，请核对后重试");
		} else if (!BaseWebService.checkLogin()) {
			context.startActivity(new Intent(context, LoginActivity.class));
		} else {
			showLoadingDialog("正在取消订单...");

			pageJsonRequest = OrderDetailModel.get().cancleServingOrderNowByOrderId(str_order_id_serving,
					new RequestCallBackHandler() {

						@Override
						public void onSuccess(Object object) {
							// On a non-null result the loading dialog is hidden and the success
							// dialog is shown on the UI thread with the result's text. The
							// broadcast "cancle_serving_order_success" lets any receiver
							// registered for that action react.
							if (object != null) {
								hidLoadingDialog();
								context.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										showCancleOrderSuccessDialog(object.toString());
										context.sendBroadcast(new Intent("cancle_serving_order_success"));
									}
								});
							}
						}

						@Override
						public void onError(String reason) {
							CommonUtils.showMsg(context, reason);
							// Failure only shows the reason and hides the loading dialog through
							// message 2. The page stays open.
							handler.sendEmptyMessage(2);
						}
					});
		}
	}

	/**
	 * The positive button finishes this activity, so after a successful cancel the user returns to
	 * the previous screen.
	 */
	private void showCancleOrderSuccessDialog(String msg) {
		if (cancleOrderSuccessDialog == null) {
			cancleOrderSuccessDialog = new AlertDialog.Builder(context);
			cancleOrderSuccessDialog.setMessage(msg);
			cancleOrderSuccessDialog.setCancelable(false);
			cancleOrderSuccessDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					context.finish();
				}
			});
		}
		cancleOrderSuccessDialog.show();
	}

	// 1: 加载成功, 2: 加载失败
	private Handler handler = new Handler() {
		// what 1 follows a successful detail load: it hides the loading dialog, then renders from
		// pageInfoBean. what 2 follows any failed request and only hides the dialog.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				hidLoadingDialog();
				initMainFace();
				break;
			case 2:
				hidLoadingDialog();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * On the refresh action it reloads the detail, which renders again through the handler and the
	 * full reset in firstInitDotsAndLines.
	 */
	private class MineFragmentBroadcastReveicer extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("mine_serving_order_detail_update_info")) {
				getDataFromNet();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver registered in initData. A request still running when the page
		// closes is cancelled, so its callback does not touch this page's views.
		context.unregisterReceiver(broadcastReceiver);

		if (pageJsonRequest != null && !pageJsonRequest.isCanceled() && !pageJsonRequest.isFinished()) {
			pageJsonRequest.cancel();
		}

		super.onDestroy();
	}

}
