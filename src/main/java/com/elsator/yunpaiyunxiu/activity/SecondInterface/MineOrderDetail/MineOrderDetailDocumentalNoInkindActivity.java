/*
 * Shows the detail page of one demand order named by the "order_id_demand" intent extra, fetches
 * it from the server and draws a four-stage timeline with panels for the current stage. initData
 * checks the id, registers a receiver for evaluation success, starts the fetch and wires the click
 * listeners. A successful fetch stores the result in pageInfoBean and posts message 1, so the
 * handler runs initMainFace, which fills the order fields and then calls initOrderGrab,
 * initTimeLine and initOtherView in that order, because each later step reads the list fields and
 * flags set by the earlier ones. Buttons start server actions (hire a candidate, pass or reject
 * the submitted works, confirm delivery), and each of these calls getDataFromNet again when it
 * succeeds, so the page is rebuilt from fresh data. onDestroy unregisters the receiver and cancels
 * the request held in pageJsonRequest if it is still pending.
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface.MineOrderDetail;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.BaseActivity;
import com.elsator.yunpaiyunxiu.activity.LoginModule.LoginActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.EaseUiChat.SingleChatActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.Evaluate.DemandEvaluteServingActivity;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.MineOrderDetail.MineOrderDetailDocumentalActivity.CommunicateEmployeCandidateOnClickListener;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.MineOrderDetail.MineOrderDetailDocumentalActivity.OrderGrabViewHolder;
import com.elsator.yunpaiyunxiu.activity.SecondInterface.MineOrderDetail.MineOrderDetailDocumentalActivity.ViewOpusOnClickListener;
import com.elsator.yunpaiyunxiu.activity.WebViewModule.ArticalContentActivity;
import com.elsator.yunpaiyunxiu.bean.download.MineOrderDetailItemBean;
import com.elsator.yunpaiyunxiu.bean.download.MineOrderDetailItemBean.NeedOrderStateBean;
import com.elsator.yunpaiyunxiu.bean.download.MineOrderDetailItemBean.OrderGrabBean;
import com.elsator.yunpaiyunxiu.bean.download.WebDataContentItemBean;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.model.LoginWebModel;
import com.elsator.yunpaiyunxiu.model.OrderDetailModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;
import com.elsator.yunpaiyunxiu.view.ModifiedListView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.json.JSONObject;

/**
 * Four-stage order detail screen. It reuses the five-step detail layout and hides that layout's
 * cut-confirm stage in initView, leaving the select-serving, confirm-acceptance, wait-confirm and
 * finish stages.
 */
public class MineOrderDetailDocumentalNoInkindActivity extends BaseActivity {

	/**
	 * Passed as the page-type argument of every order-changing request here: ensure delivery,
	 * audit pass, audit fail and hire. The detail fetch passes null in that place instead.
	 */
	private static final String PAGE_ORDER_TYPE = "documentalnoinkind";
	/**
	 * Read from the launching intent in initData. An empty or missing value finishes the activity
	 * before any receiver or request is set up.
	 */
	private String order_id_demand;
	/**
	 * Holds only the most recently started request. Each network method overwrites it, so
	 * onDestroy can cancel no more than that one.
	 */
	private Request<JSONObject> pageJsonRequest;

	private LinearLayout llSelectServingContent, llConfirmAcceptanceContent,
			llWaitConfirmContent, llFinishContent;

	/**
	 * Each timeline stage has a left line, a dot, a right line and a title. initTimeLine paints
	 * them with the active drawable and colour up to and including the current stage.
	 */
	private View vSelectServingLeftLine, vSelectServingRightLine;

	private View vConfirmAcceptanceLeftLine, vConfirmAcceptanceRightLine;

	private View vWaitConfirmLeftLine, vWaitConfirmRightLine;

	private View vFinishLeftLine, vFinishRightLine;

	private ImageView ivSelectServingDot, ivConfirmAcceptanceDot,
			ivWaitConfirmDot, ivFinishDot;

	private CircleImageView ivEmployPic;

	private TextView tvSelectServingTitle, tvSelectServingNumber,
			tvConfirmAcceptanceTitle, tvWaitConfirmTitle, tvFinishTitle,
			tvEmployName, tvEmployContact, tvEmployWorkQuarters,
			tvEmployWorkYears, tvEmployCommunicateButton, tvCurMsg,
			tvAuditingMsg, tvConfirmButton, tvReceiveGoodsCurMsg,
			tvReceiveGoodsLinkman, tvReceiveGoodsContact, tvReceiveGoodsAddress,
			tvOrderIdKey, tvOrderId, tvOrderShootTypeKey, tvOrderShootType,
			tvOrderPriceKey, tvOrderPrice, tvOrderShootTimeKey,
			tvOrderShootTime, tvOrderSendByPostKey, tvOrderSendByPost,
			tvCloudLeftTitle;

	private LinearLayout llOrderGrab, llCurMsg, llAuditingMsg;

	private ModifiedListView lvOrderGrab;

	/**
	 * The server's stage list. The i_index of each entry is compared with orderCurState to decide
	 * which stage the order is in. initTimeLine rejects any list whose size is not 4.
	 */
	private List<NeedOrderStateBean> order_stateList;
	/**
	 * Candidates who grabbed the order, shared with pageInfoBean.order_grabList. It is assigned
	 * only when the server list is non-empty, so on a first load with no grabs it stays null.
	 */
	private List<OrderGrabBean> order_grabList;
	/**
	 * Copy of pageInfoBean.i_order_state_demand. Both initTimeLine and initOtherView assign it
	 * before they compare it with the stage indexes.
	 */
	private int orderCurState;
	private MineOrderDetailItemBean pageInfoBean;
	/**
	 * True when the last fetch returned no grab entries. Stage 0 uses it to choose between the
	 * "nobody grabbed" message and the candidate list.
	 */
	private boolean isNoBodyGrabOrder;

	/**
	 * Network callbacks post messages here so the view work runs on the thread that created the
	 * activity. Message 1 means data arrived and renders the page. Message 2 means failure or no
	 * data and only hides the loading dialog. Message 3 follows a successful hire and reloads the
	 * page. Message 4 follows a failed hire.
	 */
	private Handler handler = new Handler() {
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
			case 3:
				hidLoadingDialog();
				// Clears the shared candidate list and notifies the adapter, so the old candidates
				// disappear before the reload finishes. The cast relies on the adapter that
				// initOtherView sets in the selection stage, which is the only stage whose confirm
				// button starts a hire.
				order_grabList.clear();
				((BaseAdapter) lvOrderGrab.getAdapter()).notifyDataSetChanged();
				getDataFromNet();
				break;
			case 4:
				hidLoadingDialog();
				break;
			}
		};
	};

	private LinearLayout llCloudUploadLayout;
	private RelativeLayout rlCloudAuditing, rlEmployInfo,
			rlReceiveGoodsCurMsg;
	private TextView tvOrderShootCommodityKey;
	private TextView tvOrderShootCommodity;
	private TextView tvOrderPackageDaysKey;
	private TextView tvOrderPackageDays;
	private TextView tvCloudAuditingFail;
	private TextView tvCloudAuditingSuccess;
	private EditText edtCloudUploadUrl;
	private EditText edtCloudUploadPsd;
	private LinearLayout llReceiveGoodsLayout;

	@Override
	public View initView() {
		// Inflates the five-step detail layout and caches every view that the later rendering
		// methods toggle or fill.
		View view = inflater.inflate(
				R.layout.activity_mine_order_detail_documental_five_step, null);
		// 选择服务方的grab列表控件
		llSelectServingContent = (LinearLayout) view
				.findViewById(R.id.ll_activity_mine_order_detail_select_serving_content);
		vSelectServingLeftLine = view
				.findViewById(R.id.v_activity_mine_order_detail_select_serving_left_line);
		ivSelectServingDot = (ImageView) view
				.findViewById(R.id.iv_activity_mine_order_detail_select_serving_dot);
		vSelectServingRightLine = view
				.findViewById(R.id.v_activity_mine_order_detail_select_serving_right_line);
		tvSelectServingTitle = (TextView) view
				.findViewById(R.id.tv_activity_mine_order_detail_select_serving_title);
		tvSelectServingNumber = (TextView) view
				.findViewById(R.id.tv_activity_mine_order_detail_select_serving_number);

		// 截片确认
		view.findViewById(R.id.ll_activity_mine_order_detail_cut_confirm_content).setVisibility(View.GONE);
		
		// 验收确认
		llConfirmAcceptanceContent = (LinearLayout) view
				.findViewById(R.id.ll_activity_mine_order_detail_confirm_acceptance_content);
		// Views of the second timeline stage. The cut-confirm stage that would sit before it was
		// hidden just above.
		vConfirmAcceptanceLeftLine = view
				.findViewById(R.id.v_activity_mine_order_detail_confirm_acceptance_left_line);
		ivConfirmAcceptanceDot = (ImageView) view
				.findViewById(R.id.iv_activity_mine_order_detail_confirm_acceptance_dot);
		vConfirmAcceptanceRightLine = view
				.findViewById(R.id.v_activity_mine_order_detail_confirm_acceptance_right_line);
		tvConfirmAcceptanceTitle = (TextView) view
				.findViewById(R.id.tv_activity_mine_order_detail_confirm_acceptance_title);

		
		// 等待确认
		llWaitConfirmContent = (LinearLayout) view
				.findViewById(R.id.ll_activity_mine_order_detail_wait_confirm_content);
		vWaitConfirmLeftLine = view
				.findViewById(R.id.v_activity_mine_order_detail_wait_confirm_left_line);
		ivWaitConfirmDot = (ImageView) view
				.findViewById(R.id.iv_activity_mine_order_detail_wait_confirm_dot);
		vWaitConfirmRightLine = view
				.findViewById(R.id.v_activity_mine_order_detail_wait_confirm_right_line);
		tvWaitConfirmTitle = (TextView) view
				.findViewById(R.id.tv_activity_mine_order_detail_wait_confirm_title);

		
		// 已完成
		llFinishContent = (LinearLayout) view
				.findViewById(R.id.ll_activity_mine_order_detail_finish_content);
		vFinishLeftLine = view
				.findViewById(R.id.v_activity_mine_order_detail_finish_left_line);
		ivFinishDot = (ImageView) view
				.findViewById(R.id.iv_activity_mine_order_detail_finish_dot);
		vFinishRightLine = view
				.findViewById(R.id.v_activity_mine_order_detail_finish_right_line);
		tvFinishTitle = (TextView) view
				.findViewById(R.id.tv_activity_mine_order_detail_finish_title);

		

		// 抢单内容布局
		llOrderGrab = (LinearLayout) view
				.findViewById(R.id.ll_activity_mine_order_detail_order_grab);
		// Candidate list. Its adapter is set only when the order is in the selection stage and
		// someone has grabbed it.
		lvOrderGrab = (ModifiedListView) view
				.findViewById(R.id.lv_activity_mine_order_detail_order_grab);
		tvConfirmButton = (TextView) view
				.findViewById(R.id.tv_activity_mine_order_detail_confirm_button);

		// 已雇佣服务方信息
		rlEmployInfo = (RelativeLayout) view
				.findViewById(R.id.rl_activity_mine_serving_order_detail_has_select_employ_info);
		ivEmployPic = (CircleImageView) view
				.findViewById(R.id.iv_activity_mine_serving_order_detail_has_select_employ_pic);
		tvEmployName = (TextView) view
				.findViewById(R.id.tv_activity_mine_serving_order_detail_has_select_employ_name);
		tvEmployContact = (TextView) view
				.findViewById(R.id.tv_activity_mine_serving_order_detail_has_select_employ_contact);
		tvEmployWorkQuarters = (TextView) view
				.findViewById(R.id.tv_activity_mine_serving_order_detail_has_select_employ_work_quarters);
		tvEmployWorkYears = (TextView) view
				.findViewById(R.id.tv_activity_mine_serving_order_detail_has_select_employ_work_years);
		tvEmployCommunicateButton = (TextView) view
				.findViewById(R.id.tv_activity_mine_serving_order_detail_has_select_employ_communicate_button);

		// 作品云地址数据
		llCloudUploadLayout = (LinearLayout) view
				.findViewById(R.id.ll_activity_mine_order_detail_cloud_upload_layout);
		tvCloudLeftTitle = (TextView) view
				.findViewById(R.id.tv_activity_mine_order_detail_cloud_left_title);
		// The right-hand cloud title becomes clickable in initListener and opens the cut-confirm
		// article. initOtherView shows or hides it depending on the stage.
		llCloudRightTitle = (LinearLayout) view
				.findViewById(R.id.ll_activity_mine_order_detail_cloud_right_title);
		tvCloudRightTitle = (TextView) view
				.findViewById(R.id.tv_activity_mine_order_detail_cloud_right_title);
		edtCloudUploadUrl = (EditText) view
				.findViewById(R.id.edt_activity_mine_order_detail_cloud_upload_url);
		edtCloudUploadPsd = (EditText) view
				.findViewById(R.id.edt_activity_mine_order_detail_cloud_upload_psd);
		rlCloudAuditing = (RelativeLayout) view
				.findViewById(R.id.rl_activity_mine_order_detail_cloud_auditing);
		tvCloudAuditingFail = (TextView) view
				.findViewById(R.id.tv_activity_mine_order_detail_cloud_auditing_fail);
		tvCloudAuditingSuccess = (TextView) view
				.findViewById(R.id.tv_activity_mine_order_detail_cloud_auditing_success);
		
		// 当前阶段文字提示
		llCurMsg = (LinearLayout) view
				.findViewById(R.id.ll_activity_mine_order_detail_cur_msg);
		tvCurMsg = (TextView) view
				.findViewById(R.id.tv_activity_mine_order_detail_cur_msg);
		
		// 审核不通过的原因
		llAuditingMsg = (LinearLayout) view
				.findViewById(R.id.ll_activity_mine_order_detail_auditing_msg);
		tvAuditingMsg = (TextView) view
				.findViewById(R.id.tv_activity_mine_order_detail_auditing_msg);

		// 收货信息
		llReceiveGoodsLayout = (LinearLayout) view
				.findViewById(R.id.ll_activity_mine_order_detail_receive_goods_layout);
		tvReceiveGoodsLinkman = (TextView) view
				.findViewById(R.id.tv_activity_mine_order_detail_receive_goods_linkman);
		tvReceiveGoodsContact = (TextView) view
				.findViewById(R.id.tv_activity_mine_order_detail_receive_goods_contact);
		tvReceiveGoodsAddress = (TextView) view
				.findViewById(R.id.tv_activity_mine_order_detail_receive_goods_address);
		rlReceiveGoodsCurMsg = (RelativeLayout) view
				.findViewById(R.id.rl_activity_mine_order_detail_receive_goods_cur_msg);
		tvReceiveGoodsCurMsg = (TextView) view
				.findViewById(R.id.tv_activity_mine_order_detail_receive_goods_cur_msg);
		
		
		// 订单信息
		tvOrderIdKey = (TextView) view
				.findViewById(R.id.tv_activity_mine_order_detail_order_id_key);
		tvOrderId = (TextView) view
				.findViewById(R.id.tv_activity_mine_order_detail_order_id);
		tvOrderShootTypeKey = (TextView) view
				.findViewById(R.id.tv_activity_mine_order_detail_order_shoot_type_key);
		tvOrderShootType = (TextView) view
				.findViewById(R.id.tv_activity_mine_order_detail_order_shoot_type);
		tvOrderPriceKey = (TextView) view
				.findViewById(R.id.tv_activity_mine_order_detail_order_price_key);
		tvOrderPrice = (TextView) view
				.findViewById(R.id.tv_activity_mine_order_detail_order_price);
		tvOrderShootTimeKey = (TextView) view
				.findViewById(R.id.tv_activity_mine_order_detail_order_shoot_time_key);
		tvOrderShootTime = (TextView) view
				.findViewById(R.id.tv_activity_mine_order_detail_order_shoot_time);
		
		// These views serve two meanings. initMainFace relabels them as package days or style
		// count, depending on whether the order has a commodity.
		tvOrderPackageDaysKey = (TextView) view.findViewById(R.id.tv_activity_mine_order_detail_order_package_days_key);
		tvOrderPackageDays = (TextView) view.findViewById(R.id.tv_activity_mine_order_detail_order_package_days);
		llOrderShootCommodity = (LinearLayout) view.findViewById(R.id.ll_activity_mine_order_detail_order_shoot_commodity);
		tvOrderShootCommodityKey = (TextView) view.findViewById(R.id.tv_activity_mine_order_detail_order_shoot_commodity_key);
		tvOrderShootCommodity = (TextView) view.findViewById(R.id.tv_activity_mine_order_detail_order_shoot_commodity);

		tvOrderSendByPostKey = (TextView) view
				.findViewById(R.id.tv_activity_mine_order_detail_order_send_by_post_key);
		tvOrderSendByPost = (TextView) view
				.findViewById(R.id.tv_activity_mine_order_detail_order_send_by_post);
		
		// Final trade-result row. Only the finish stage shows it, with text that depends on
		// pageInfoBean.i_show.
		llCloudDealResult = (LinearLayout) view.findViewById(R.id.ll_activity_mine_order_detail_cloud_deal_result);
		tvCloudDealSuccess = (TextView) view.findViewById(R.id.tv_activity_mine_order_detail_cloud_deal_success);
		tvCloudDealFail = (TextView) view.findViewById(R.id.tv_activity_mine_order_detail_cloud_deal_fail);
		
		return view;
	}

	private LinearLayout llOrderShootCommodity;
	private LinearLayout llCloudDealResult;
	private TextView tvCloudDealSuccess;
	private TextView tvCloudDealFail;
	private MainOnClickListener mainOnClickListener;

	@Override
	public void initData() {
		this.screenName = "四步订单流程界面";
		this.setTitle("订单详情");

		// The order id is the only input. Everything else on the page comes from the server
		// response for it.
		order_id_demand = getIntent().getStringExtra("order_id_demand");

		// When the id is missing, the receiver is never registered. This is why onDestroy checks
		// broadcastReceiver for null before unregistering it.
		if (TextUtils.isEmpty(order_id_demand)) {
			CommonUtils.showMsg(context, "订单信息获取出现错误");
			context.finish();
		} else {
			// The receiver is registered before the first fetch, and the listeners are attached
			// right after the fetch starts. The click handlers read pageInfoBean only when
			// clicked.
			initBroadcastReceiver();
			getDataFromNet();
			initListener();
		}
	}

	private MineBroadcastReveicer broadcastReceiver;
	private IntentFilter intentFilter;

	/**
	 * Listens for the "demand_evalute_serving_success" action. MineBroadcastReveicer reloads the
	 * order whenever that action is received.
	 */
	private void initBroadcastReceiver() {
		broadcastReceiver = new MineBroadcastReveicer();
		intentFilter = new IntentFilter();
		intentFilter
				.addAction("demand_evalute_serving_success");
		context.registerReceiver(broadcastReceiver, intentFilter);
	}

	/**
	 * Loads the order detail. Without network it only shows a message. Without a login it opens
	 * LoginActivity and loads nothing. Otherwise it shows the loading dialog and sends the
	 * request. A non-null result is stored in pageInfoBean and message 1 rebuilds the page. A null
	 * result or an error only hides the dialog, so the previously drawn state stays on screen.
	 */
	private void getDataFromNet() {
		if (!CommonUtils.checkNetState(context)) {
			CommonUtils.showMsg(context, "网络未连接，请核对后重试");
		} else if (!BaseWebService.checkLogin()) {
			context.startActivity(new Intent(context, LoginActivity.class));
		} else {
			showLoadingDialog(null);

			RequestCallBackHandler requestHandler = new RequestCallBackHandler() {

				@Override
				public void onSuccess(Object object) {
					if (object != null) {
						pageInfoBean = (MineOrderDetailItemBean) object;
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(2);
					}
				}

				@Override
				public void onError(String reason) {
					handler.sendEmptyMessage(2);
					CommonUtils.showMsg(context, reason);
				}
			};

			// Kept in pageJsonRequest so onDestroy can cancel the fetch if the screen closes while
			// it is still running.
			pageJsonRequest = OrderDetailModel.get()
					.getMineOrderDetailByOrderId(order_id_demand, null,
							requestHandler);
		}
	}

	private void initListener() {

		// A single listener instance serves all six clickable views and dispatches on the view id.
		mainOnClickListener = new MainOnClickListener();

		tvConfirmButton.setOnClickListener(mainOnClickListener);
		tvEmployCommunicateButton.setOnClickListener(mainOnClickListener);
		llCloudRightTitle.setOnClickListener(mainOnClickListener);
		tvCloudAuditingFail.setOnClickListener(mainOnClickListener);
		tvCloudAuditingSuccess.setOnClickListener(mainOnClickListener);
		tvCloudDealSuccess.setOnClickListener(mainOnClickListener);
	}

	private LinearLayout llCloudRightTitle;
	private TextView tvCloudRightTitle;

	/**
	 * Each case may prepare an intent, and the single startActivity at the end launches it only
	 * when one was set. Every case reads pageInfoBean directly, so it relies on data already being
	 * loaded.
	 */
	private class MainOnClickListener implements OnClickListener {

		@Override
		public void onClick(View view) {
			Intent intent = null;
			switch (view.getId()) {
	
			case R.id.tv_activity_mine_order_detail_cloud_auditing_fail:	// 审核不通过
				// The order id and the cloud works id are stored by the dialog, and its confirm
				// button sends them together with the typed reason.
				showAuditingNotPassDialog(
						pageInfoBean.i_order_id_demand, pageInfoBean.i_works_cloud_serving);
				break;
			case R.id.tv_activity_mine_order_detail_cloud_auditing_success:	// 审核通过
				// The same success button does different things by order state. In state 20 it
				// passes the works review. In state 30 it confirms delivery. In any other state it
				// does nothing.
				if(pageInfoBean.i_order_state_demand == 20){
					auditingPassForMineDemandOrder(
							pageInfoBean.i_order_id_demand, pageInfoBean.i_works_cloud_serving);
				}else if(pageInfoBean.i_order_state_demand == 30){
					ensureDeliveryForMineDemandOrder(pageInfoBean.i_order_id_demand);
				}
				break;
			case R.id.ll_activity_mine_order_detail_cloud_right_title:	// 查看截片确认
				int articalId;
				// Service type 1 uses article 91, and every other type uses article 128. The
				// article is fetched and shown in ArticalContentActivity.
				if(pageInfoBean.i_service_type == 1){
					articalId = 91;
				}else{
					articalId = 128;
				}
				getCutConfirmArtical(articalId);
				break;
			case R.id.tv_activity_mine_order_detail_cloud_deal_success: // 交易成功去评价
				// The success text opens the evaluation screen only when i_show is 1. That is the
				// case where initOtherView gives it the view-evaluation link text.
				if(pageInfoBean.i_show == 1){
					intent = new Intent(context,
							DemandEvaluteServingActivity.class);
					intent.putExtra("order_id_demand",
							order_id_demand);
				}
				break;
			case R.id.tv_activity_mine_order_detail_confirm_button:
				// In the selection stage the button hires the ticked candidate. In the finish
				// stage it opens the evaluation screen. get(3) cannot go out of range here,
				// because initTimeLine finishes the activity unless there are exactly 4 stages.
				if (orderCurState == order_stateList.get(0).i_index) {
					if (lastOrderGrabBean == null) {
						CommonUtils.showMsg(context, "请选择勾选一位服务方");
					} else {
						OrderGrabBean selectedOrderGrabBean = lastOrderGrabBean;
						// The numeric ids of the chosen grab entry are turned into strings for the
						// hire request.
						employServingById(order_id_demand,
								String.valueOf(selectedOrderGrabBean.i_order_id_serving),
								String.valueOf(selectedOrderGrabBean.i_member_id));
					}
				} else if (orderCurState == order_stateList.get(3).i_index) {
					intent = new Intent(context,
							DemandEvaluteServingActivity.class);
					intent.putExtra("order_id_demand",
							order_id_demand);
				}
				break;
			case R.id.tv_activity_mine_serving_order_detail_has_select_employ_communicate_button:
				// Opens a chat with the hired member. mainOrderGrabBean is set by initOtherView in
				// the stages that show the employ panel containing this button.
				intent = new Intent(context, SingleChatActivity.class);
				intent.putExtra("serving_opus_works_member_id",
						mainOrderGrabBean.i_member_id);
				break;
			}

			if (intent != null) {
				context.startActivity(intent);
			}
		}
	}
	
	/**
	 * 获取截片确认的文章
	 */
	private void getCutConfirmArtical(int articalId){
		// Fetches an article by id. Each callback returns to the UI thread through runOnUiThread
		// before touching the dialog. A WebDataContentItemBean result opens ArticalContentActivity
		// with it under "webview_data_content". A result of any other type only hides the dialog.
		// A null result hides the dialog and shows a failure message. An error shows the server's
		// reason.
		if (!CommonUtils.checkNetState(context)) {
			CommonUtils.showMsg(context, "网络未连接，请核对后重试");
		} else {
			showLoadingDialog("文章获取中...");

			pageJsonRequest = LoginWebModel.get().getWebArticalContentById(
					articalId, new RequestCallBackHandler() {

						@Override
						public void onSuccess(final Object object) {
							if (object != null) {
								context.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										hidLoadingDialog();
										if (object instanceof WebDataContentItemBean) {
											WebDataContentItemBean itemBean = (WebDataContentItemBean) object;
											Intent intent = new Intent(context,
													ArticalContentActivity.class);
											intent.putExtra(
													"webview_data_content",
													itemBean);
											context.startActivity(intent);
										}
									}
								});
							}else{
								context.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										hidLoadingDialog();
									}
								});
								CommonUtils.showMsg(context, "数据请求失败");
							}
						}

						@Override
						public void onError(final String reason) {
							context.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									hidLoadingDialog();
								}
							});

							CommonUtils.showMsg(context, reason);
						}
					});
		}
	}

	/**
	 * Fills the order header. For example, an amount of "200" is shown as "￥ 200元".
	 */
	private void initMainFace() {
		tvOrderId.setText(String.valueOf(pageInfoBean.l_order_sn_demand));
		tvOrderShootType.setText(pageInfoBean.str_service_name);
		tvOrderPrice.setText("￥ "+pageInfoBean.str_order_amount_demand+"元");
		tvOrderShootTime.setText(pageInfoBean.str_shooting_start_time);

		tvEmployCommunicateButton.setText("  沟通  ");

		// A commodity id above zero turns the time label into a delivery time and the days field
		// into a count of styles. For example, i_package_days 3 gives "3 款" with a commodity and
		// "3 天" without one. Only the commodity case shows the commodity row.
		if(pageInfoBean.i_service_commodity_id > 0){	// 有产品
			tvOrderShootTimeKey.setText("交片时间：");
			tvOrderPackageDaysKey.setText("拍摄款数：");
			tvOrderPackageDays.setText(pageInfoBean.i_package_days+" 款");
			llOrderShootCommodity.setVisibility(View.VISIBLE);
			tvOrderShootCommodity.setText(pageInfoBean.str_service_commodity_name);
		}else{
			tvOrderShootTimeKey.setText("拍摄时间：");
			tvOrderPackageDaysKey.setText("拍摄天数：");
			tvOrderPackageDays.setText(pageInfoBean.i_package_days+" 天");
			llOrderShootCommodity.setVisibility(View.GONE);
		}
		
		// Mailed-sample orders replace the shooting address with a fixed sentence about mailing
		// samples to the serving side.
		if (pageInfoBean.i_send_by_post > 0) {
			tvOrderSendByPostKey.setText("邮寄样品：");
			tvOrderSendByPost.setText("邮寄样品给服务方拍摄");
		} else {
			tvOrderSendByPostKey.setText("拍摄地址：");
			tvOrderSendByPost.setText(pageInfoBean.str_order_address);
		}

		// The order of these steps matters. initTimeLine reads isNoBodyGrabOrder and
		// order_grabList set by initOrderGrab, and it may finish the activity on a bad stage
		// count. The isFinishing check then stops initOtherView, which indexes the stage list.
		initOrderGrab();
		initTimeLine();
		if (context.isFinishing()) {
			return;
		}

		initOtherView();
	}

	/**
	 * lastOrderGrabBean is the candidate currently ticked in the list and is read by the confirm
	 * button. mainOrderGrabBean is the member shown in the employ panel, always taken from the
	 * first grab entry.
	 */
	private OrderGrabBean lastOrderGrabBean, mainOrderGrabBean;
	/**
	 * Checkbox of the ticked row. The next tick unchecks it so that at most one box stays checked.
	 */
	private CompoundButton lastButtonView;

	// 初始化被抢单的列表
	private void initOrderGrab() {
		// Takes the server list only when it has entries. Otherwise the flag is raised and
		// order_grabList keeps whatever it held before.
		if (pageInfoBean.order_grabList != null
				&& pageInfoBean.order_grabList.size() > 0) {
			order_grabList = pageInfoBean.order_grabList;
			isNoBodyGrabOrder = false;
		} else {
			isNoBodyGrabOrder = true;
		}
	}

	// 初始化时间轴
	private void initTimeLine() {
		// Paints the timeline cumulatively. Every stage up to the current one gets the active dot
		// and title colour, along with the lines joining them. For example, index 2 activates the
		// first three dots and the lines up to the wait-confirm left line. The method only applies
		// active styles and never restores inactive ones. A null or empty stage list leaves the
		// timeline untouched.
		if (pageInfoBean.order_stateList != null
				&& pageInfoBean.order_stateList.size() > 0) {
			orderCurState = pageInfoBean.i_order_state_demand;
			order_stateList = pageInfoBean.order_stateList;

			int curTimeLineLength = order_stateList.size();
			// Anything other than exactly four stages would break the fixed get(0)–get(3) indexing
			// below and in the click handler, so the screen reports a server error and closes.
			if (curTimeLineLength != 4) {
			
					CommonUtils.showMsg(context, "服务器数据错误");
					context.finish();
					return;
			
			}

			int dotActiveDrawable = R.drawable.ic_activity_mine_serving_order_detail_active_dot;

			int lineActiveColor = context.getResources().getColor(
					R.color.color_activity_mine_serving_order_detail_time_line_active_color);
			 

			tvSelectServingTitle.setText(order_stateList.get(0).str_state);
			tvConfirmAcceptanceTitle.setText(order_stateList.get(1).str_state);
			
			tvWaitConfirmTitle.setText(order_stateList.get(2).str_state);
			tvFinishTitle.setText(order_stateList.get(3).str_state);
			
			
			// The selection stage also shows how many people grabbed the order. For example, with
			// 3 entries the count text comes from getSpannableString(3), with only the "3" in the
			// active colour. With no grabs the count stays INVISIBLE, so it keeps its layout
			// space.
			if (orderCurState == order_stateList.get(0).i_index) {
				ivSelectServingDot.setImageResource(dotActiveDrawable);
				tvSelectServingTitle.setTextColor(lineActiveColor);
				if (!isNoBodyGrabOrder) {
					tvSelectServingNumber.setVisibility(View.VISIBLE);
					tvSelectServingNumber
							.setText(getSpannableString(order_grabList.size()));
				}else{
					tvSelectServingNumber.setVisibility(View.INVISIBLE);
				}
			} else if (orderCurState == order_stateList.get(1).i_index) {
				ivSelectServingDot.setImageResource(dotActiveDrawable);
				tvSelectServingTitle.setTextColor(lineActiveColor);
				vSelectServingRightLine.setBackgroundColor(lineActiveColor);

				vConfirmAcceptanceLeftLine.setBackgroundColor(lineActiveColor);
				ivConfirmAcceptanceDot.setImageResource(dotActiveDrawable);
				tvConfirmAcceptanceTitle.setTextColor(lineActiveColor);

				
			}else if (orderCurState == order_stateList.get(2).i_index) {
				ivSelectServingDot.setImageResource(dotActiveDrawable);
				tvSelectServingTitle.setTextColor(lineActiveColor);
				vSelectServingRightLine.setBackgroundColor(lineActiveColor);

				vConfirmAcceptanceLeftLine.setBackgroundColor(lineActiveColor);
				vConfirmAcceptanceRightLine.setBackgroundColor(lineActiveColor);
				ivConfirmAcceptanceDot.setImageResource(dotActiveDrawable);
				tvConfirmAcceptanceTitle.setTextColor(lineActiveColor);

				vWaitConfirmLeftLine.setBackgroundColor(lineActiveColor);
				ivWaitConfirmDot.setImageResource(dotActiveDrawable);
				tvWaitConfirmTitle.setTextColor(lineActiveColor);

			} else if (orderCurState == order_stateList.get(3).i_index) {
				ivSelectServingDot.setImageResource(dotActiveDrawable);
				tvSelectServingTitle.setTextColor(lineActiveColor);
				vSelectServingRightLine.setBackgroundColor(lineActiveColor);

				vConfirmAcceptanceLeftLine.setBackgroundColor(lineActiveColor);
				vConfirmAcceptanceRightLine.setBackgroundColor(lineActiveColor);
				ivConfirmAcceptanceDot.setImageResource(dotActiveDrawable);
				tvConfirmAcceptanceTitle.setTextColor(lineActiveColor);
				
				vWaitConfirmLeftLine.setBackgroundColor(lineActiveColor);
				vWaitConfirmRightLine.setBackgroundColor(lineActiveColor);
				ivWaitConfirmDot.setImageResource(dotActiveDrawable);
				tvWaitConfirmTitle.setTextColor(lineActiveColor);
				
				

				vFinishLeftLine.setBackgroundColor(lineActiveColor);
				ivFinishDot.setImageResource(dotActiveDrawable);
				tvFinishTitle.setTextColor(lineActiveColor);
			}
		}
	}

	/**
	 * Builds the grab-count text from three spannable parts: a head and a tail in the future
	 * colour, and the number in the active colour. For example, size 12 gives the head, "12" and
	 * the tail, with the two digits highlighted.
	 */
	private SpannableStringBuilder getSpannableString(int size) {
		SpannableStringBuilder msb = new SpannableStringBuilder();
		String syr_head = "(已有";
		String syr_size = String.valueOf(size);
		String syr_end = "人抢单)";

		SpannableString str_head = new SpannableString(syr_head);
		SpannableString str_size = new SpannableString(syr_size);
		SpannableString str_end = new SpannableString(syr_end);
		ForegroundColorSpan future_color = new ForegroundColorSpan(context
				.getResources()
				.getColor(
						R.color.color_activity_mine_serving_order_detail_time_line_future_color));
		ForegroundColorSpan active_color = new ForegroundColorSpan(context
				.getResources()
				.getColor(
						R.color.color_activity_mine_serving_order_detail_time_line_active_color));

		str_head.setSpan(future_color, 0, syr_head.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The tail gets its own new span with the same colour. Setting the head's span object
		// again would move that span instead of colouring a second range in the builder.
		str_end.setSpan(new ForegroundColorSpan(future_color.getForegroundColor()), 0, syr_end.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		str_size.setSpan(active_color, 0, syr_size.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		msb.append(str_head);
		msb.append(str_size);
		msb.append(str_end);

		return msb;
	}

	/**
	 * Hides every stage-specific panel and clears the confirm button first, so a reload after any
	 * action starts from a blank state. Then it shows only the panels for the current stage and
	 * order state. The cloud titles depend on service type: type 1 gets the editing wording, and
	 * every other type gets the photo-selection wording.
	 */
	private void initOtherView() {
		llOrderGrab.setVisibility(View.GONE);
		llCurMsg.setVisibility(View.GONE);
		tvCurMsg.setVisibility(View.GONE);
		llAuditingMsg.setVisibility(View.GONE);
		llCloudUploadLayout.setVisibility(View.GONE);
		rlCloudAuditing.setVisibility(View.GONE);
		llReceiveGoodsLayout.setVisibility(View.GONE);
		tvConfirmButton.setText("");
		tvConfirmButton.setVisibility(View.GONE);
		llCloudDealResult.setVisibility(View.GONE);
		tvCloudDealSuccess.setVisibility(View.GONE);
		tvCloudDealFail.setVisibility(View.GONE);

		// The reject button is made visible by default. Only the stage-1 submitted-works branch
		// hides it, and only for service type 0.
		tvCloudAuditingFail.setVisibility(View.VISIBLE);
		
		if(pageInfoBean.i_service_type == 1){
			tvCloudLeftTitle.setText("部分剪辑完成地址：");
			tvCloudRightTitle.setText("剪辑确认");
		}else{
			tvCloudLeftTitle.setText("选片地址：");
			tvCloudRightTitle.setText("选片");
		}
		
		if (order_stateList != null && order_stateList.size() > 0) {
			orderCurState = pageInfoBean.i_order_state_demand;
			// Selection stage. It shows either the "nobody grabbed" message or the candidate list
			// with a hire button.
			if (orderCurState == order_stateList.get(0).i_index) {	// 选择服务方
				if (isNoBodyGrabOrder) {	// 没人抢单
					llCurMsg.setVisibility(View.VISIBLE);
					tvCurMsg.setVisibility(View.VISIBLE);
					tvCurMsg.setText("当前没有人抢单");
				} else {
					// 展示抢单的人员列表
					llOrderGrab.setVisibility(View.VISIBLE);
					lvOrderGrab.setAdapter(new OrderGrabAdapter());
					showConfirmBtn("确定雇佣");
				}
			} else if (orderCurState == order_stateList.get(1).i_index) {
				// From the acceptance stage on, the first grab entry is treated as the hired
				// member and shown in the employ panel.
				mainOrderGrabBean = order_grabList.get(0);
				showMainOrderGrabMember();
				
			// Only order state 20 is handled in this stage. When cloud state is 0 and both the
			// sample URL and password are empty, a waiting message is shown, worded by service
			// type. If either one is set, the cloud panel shows both values together with the pass
			// and reject buttons. Cloud state 2 shows the rejection remark and a message waiting
			// for revised works.
			if(pageInfoBean.i_order_state_demand == 20){	// 作品待审核
				if(pageInfoBean.i_works_cloud_state == 0){
				
					// 文件待提交
					if(TextUtils.isEmpty(pageInfoBean.str_works_sample_cloud_psd)
							&&TextUtils.isEmpty(pageInfoBean.str_works_sample_cloud_url)){
						tvCurMsg.setVisibility(View.VISIBLE);
						llCurMsg.setVisibility(View.VISIBLE);
						
						// 根据服务类型展示不同的信息
						if(pageInfoBean.i_service_type == 1){
							tvCurMsg.setText("等待服务方提交剪辑作品");
						}else{
							tvCurMsg.setText("等待服务方提交作品给您选片");
						}
					}else{	// 文件提交以后
						llCloudUploadLayout.setVisibility(View.VISIBLE);
						rlCloudAuditing.setVisibility(View.VISIBLE);
						llCloudRightTitle.setVisibility(View.VISIBLE);
						
						edtCloudUploadUrl.setText(pageInfoBean.str_works_sample_cloud_url);
						edtCloudUploadPsd.setText(pageInfoBean.str_works_sample_cloud_psd);
						
						if(pageInfoBean.i_service_type == 0){
							tvCloudAuditingFail.setVisibility(View.GONE);
						}else{
							tvCloudAuditingFail.setVisibility(View.VISIBLE);
						}
					}
				}
				if(pageInfoBean.i_works_cloud_state == 2){	// 未通过
					// 等待服务方提交修改后的作品
					tvCurMsg.setVisibility(View.VISIBLE);
					llCurMsg.setVisibility(View.VISIBLE);
					llAuditingMsg.setVisibility(View.VISIBLE);
					tvAuditingMsg.setText(pageInfoBean.str_works_cloud_remark);
					tvCurMsg.setText("等待服务方提交修改后的作品");
				}
			}
				
			} else if (orderCurState == order_stateList.get(2).i_index) {
				// Delivery stage, handled only for order state 30. It mirrors the acceptance
				// stage, but the cloud title becomes the works address and the right-hand title is
				// hidden. In this state the success button confirms delivery instead of passing
				// the review.
				mainOrderGrabBean = order_grabList.get(0);
				showMainOrderGrabMember();
				
				// 作品待收货
				if(pageInfoBean.i_order_state_demand == 30){	
					if(pageInfoBean.i_works_cloud_state == 0){
					
						// 作品待提交
						if(TextUtils.isEmpty(pageInfoBean.str_works_sample_cloud_psd)
								&&TextUtils.isEmpty(pageInfoBean.str_works_sample_cloud_url)){
							tvCurMsg.setVisibility(View.VISIBLE);
							llCurMsg.setVisibility(View.VISIBLE);
									tvCurMsg.setText("等待服务方提交作品");
						}else{	// 文件提交以后
							llCloudUploadLayout.setVisibility(View.VISIBLE);
							rlCloudAuditing.setVisibility(View.VISIBLE);
							tvCloudLeftTitle.setText("作品云地址：");
							llCloudRightTitle.setVisibility(View.GONE);
							
							edtCloudUploadUrl.setText(pageInfoBean.str_works_sample_cloud_url);
							edtCloudUploadPsd.setText(pageInfoBean.str_works_sample_cloud_psd);
						}
					}
					// 未通过
					if(pageInfoBean.i_works_cloud_state == 2){	
						// 等待服务方提交修改后的作品
						tvCurMsg.setVisibility(View.VISIBLE);
						llCurMsg.setVisibility(View.VISIBLE);
						tvCurMsg.setText("等待服务方提交修改后的作品");
						llAuditingMsg.setVisibility(View.VISIBLE);
						tvAuditingMsg.setText(pageInfoBean.str_works_cloud_remark);
					}
				}
			} else if (orderCurState == order_stateList.get(3).i_index
					&& order_grabList != null && order_grabList.size() > 0) {	// 交易完成
				mainOrderGrabBean = order_grabList.get(0);
				showMainOrderGrabMember();
				
				// In state 50 the final works URL and password are shown only when both are
				// non-empty, with no review buttons. When i_show is 1, the result row carries a
				// view-evaluation link built by the shared helper. Otherwise it shows plain
				// success text and the confirm button for evaluating.
				if(pageInfoBean.i_order_state_demand == 50){
					if(!TextUtils.isEmpty(pageInfoBean.str_works_cloud_psd)
							&&!TextUtils.isEmpty(pageInfoBean.str_works_cloud_url)){
						llCloudUploadLayout.setVisibility(View.VISIBLE);
						tvCloudLeftTitle.setText("作品云地址：");
						rlCloudAuditing.setVisibility(View.GONE);
						llCloudRightTitle.setVisibility(View.GONE);
						
						edtCloudUploadUrl.setText(pageInfoBean.str_works_cloud_url);
						edtCloudUploadPsd.setText(pageInfoBean.str_works_cloud_psd);
					}
					
					if(pageInfoBean.i_show == 1){
						llCloudDealResult.setVisibility(View.VISIBLE);
						tvCloudDealSuccess.setVisibility(View.VISIBLE);
						SpannableStringBuilder builder = MineOrderDetailDocumentalActivity.getSpannableString(
								context, "交易成功！", "查看评价");
						tvCloudDealSuccess.setText(builder);
					}else{
						llCloudDealResult.setVisibility(View.VISIBLE);
						tvCloudDealSuccess.setVisibility(View.VISIBLE);
						tvCloudDealSuccess.setText("交易成功");
						showConfirmBtn("去评价");
					}
				}
			}
		}

	}

	/**
	 * Sets the button text and makes it visible. initOtherView hides the button and empties its
	 * text on every render.
	 */
	private void showConfirmBtn(String text) {
		tvConfirmButton.setText(text);
		tvConfirmButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Fills the employ panel from mainOrderGrabBean, so that field must be set before this is
	 * called. The avatar loads through the shared image loader into the circular view.
	 */
	private void showMainOrderGrabMember() {
		rlEmployInfo.setVisibility(View.VISIBLE);

		mImageLoader.displayImage(mainOrderGrabBean.str_member_avatar,
				ivEmployPic, mOptions, mReleaseBitmapUtils);
		tvEmployName.setText(mainOrderGrabBean.str_member_serving_realname);
		tvEmployContact.setText(mainOrderGrabBean.str_member_serving_mobile);
		tvEmployWorkQuarters.setText(mainOrderGrabBean.str_serving_grade_name);
		tvEmployWorkYears.setText(String
				.valueOf(mainOrderGrabBean.i_work_experience));
	}

	/**
	 * Reads order_grabList live on every call, so clearing that list and notifying the adapter
	 * empties the rows. When the list is null the count is 0.
	 */
	private class OrderGrabAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return order_grabList != null ? order_grabList.size() : 0;
		}

		@Override
		public OrderGrabBean getItem(int position) {
			return order_grabList != null ? order_grabList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses row views through the holder stored in the view tag. Listeners are created anew
		 * on every bind, so a recycled row acts on the bean at its new position.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			OrderGrabBean orderGrabBean = getItem(position);
			OrderGrabViewHolder viewHolder;
			if (convertView != null) {
				viewHolder = (OrderGrabViewHolder) convertView.getTag();
			} else {
				viewHolder = new OrderGrabViewHolder();
				convertView = inflater
						.inflate(
								R.layout.layout_mine_order_detail_candidate_item,
								null);

				viewHolder.ivCandidcaPic = (CircleImageView) convertView
						.findViewById(R.id.iv_activity_mine_order_detail_list_item_candidca_pic);
				viewHolder.tvCandidcaName = (TextView) convertView
						.findViewById(R.id.tv_activity_mine_order_detail_list_item_candidca_name);
				viewHolder.tvCandidateWorkQuarters = (TextView) convertView
						.findViewById(R.id.tv_activity_mine_order_detail_list_item_candidate_work_quarters);
				viewHolder.tvCandidateWorkYears = (TextView) convertView
						.findViewById(R.id.tv_activity_mine_order_detail_list_item_candidate_work_years);
				viewHolder.tvViewOpusButton = (TextView) convertView
						.findViewById(R.id.tv_activity_mine_order_detail_list_item_view_opus_button);
				viewHolder.tvCommunicateEmployeCandidate = (TextView) convertView
						.findViewById(R.id.tv_activity_mine_order_detail_list_item_communicate_employe_candidate);
				viewHolder.cbEmployeCandidate = (CheckBox) convertView
						.findViewById(R.id.cb_activity_mine_order_detail_list_item_employe_candidate);

				convertView.setTag(viewHolder);
			}

			mImageLoader.displayImage(orderGrabBean.str_member_avatar,
					viewHolder.ivCandidcaPic, mOptions, mReleaseBitmapUtils);
			viewHolder.tvCandidcaName
					.setText(orderGrabBean.str_member_serving_realname);
			viewHolder.tvCandidateWorkQuarters
					.setText(orderGrabBean.str_serving_grade_name);
			viewHolder.tvCandidateWorkYears.setText(String
					.valueOf(orderGrabBean.i_work_experience));

			ViewOpusOnClickListener viewOpusOnClickListener = new ViewOpusOnClickListener(
					context, orderGrabBean);
			viewHolder.ivCandidcaPic.setOnClickListener(viewOpusOnClickListener);
			viewHolder.tvViewOpusButton
					.setOnClickListener(viewOpusOnClickListener);
			viewHolder.tvCommunicateEmployeCandidate
					.setOnClickListener(new CommunicateEmployeCandidateOnClickListener(
							context, orderGrabBean));

			// The checkbox is restored from the bean's isBeSelected flag on every bind. Without
			// this, a recycled row would keep the tick state of whichever candidate it showed
			// before.
			if (orderGrabBean.isBeSelected) {
				viewHolder.cbEmployeCandidate.setChecked(true);
			} else {
				viewHolder.cbEmployeCandidate.setChecked(false);
			}
			viewHolder.cbEmployeCandidate
					.setOnClickListener(new EmployeCandidateOnCheckedChangeListener(
							viewHolder.cbEmployeCandidate, orderGrabBean));

			return convertView;
		}

	}

	/**
	 * Keeps the list to a single selection. It runs as a click listener, so the box has already
	 * toggled when onClick reads it. Ticking a box clears the previous bean's flag, unchecks the
	 * previous box and makes this row the selection. For example, ticking A and then B leaves only
	 * B selected and A's box unchecked. Unticking a box clears the selection entirely.
	 */
	private class EmployeCandidateOnCheckedChangeListener implements
			OnClickListener {
		private OrderGrabBean curOrderGrabBean;
		private CompoundButton curButtonView;

		public EmployeCandidateOnCheckedChangeListener(CompoundButton buttonView,
				OrderGrabBean orderGrabBean) {
			this.curOrderGrabBean = orderGrabBean;
			this.curButtonView = buttonView;
		}

		@Override
		public void onClick(View v) {
			CompoundButton buttonView = (CompoundButton)v;
			if (buttonView.isChecked()) {
				if (lastOrderGrabBean != null) {
					lastOrderGrabBean.isBeSelected = false;
				}
				curOrderGrabBean.isBeSelected = true;
				lastOrderGrabBean = curOrderGrabBean;

				if (lastButtonView != null) {
					lastButtonView.setChecked(false);
				}
				lastButtonView = curButtonView;
			} else if (!buttonView.isChecked()) {
				curOrderGrabBean.isBeSelected = false;
				lastOrderGrabBean = null;

				if (lastButtonView != null) {
					lastButtonView.setChecked(false);
				}
				lastButtonView = null;
			}
		}
	}
	
	
	/**
	 * Confirms delivery of the order. On a non-null result it broadcasts
	 * "mine_order_list_update_info" and reloads this page. On an error it hides the dialog and
	 * shows the reason. Both paths run on the UI thread.
	 */
	private void ensureDeliveryForMineDemandOrder(final int i_order_id_demand){
		if (!CommonUtils.checkNetState(context)) {
			CommonUtils.showMsg(context, "网络未连接，请核对后重试");
		} else if (!BaseWebService.checkLogin()) {
			context.startActivity(new Intent(context, LoginActivity.class));
		} else {
			showLoadingDialog("数据提交中...");

			RequestCallBackHandler requestHandler = new RequestCallBackHandler() {

				@Override
				public void onSuccess(Object object) {
					if (object != null) {
						context.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hidLoadingDialog();
								
								context.sendBroadcast(new Intent("mine_order_list_update_info"));
								getDataFromNet();
							}
						});
					}
				}

				@Override
				public void onError(final String reason) {
					context.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							hidLoadingDialog();

							CommonUtils.showMsg(context, reason);
						}
					});
				}
			};

			pageJsonRequest = OrderDetailModel.get()
					.ensureDeliveryForMineDemandOrder(
							String.valueOf(i_order_id_demand), PAGE_ORDER_TYPE,
							requestHandler);
		}
	}
	
	
	/**
	 * The rejection dialog is built once and reused. The order and works ids are kept in fields
	 * because the confirm listener, created on the first show, reads these fields rather than that
	 * call's parameters. So later calls still send the ids they were given.
	 */
	private Dialog auditingNotPassDialog;
	private int auditingNotPassOrderId;
	private int auditingNotPassWorksId;
	private EditText edtAuditingDialogContent;
	private TextView tvAuditingDialogCancle;
	private TextView tvAuditingDialogConfirm;
	
	private void showAuditingNotPassDialog(final int i_order_id_demand,
			final int i_works_cloud_serving) {
		auditingNotPassOrderId = i_order_id_demand;
		auditingNotPassWorksId = i_works_cloud_serving;
		if (auditingNotPassDialog == null) {

			View layoutView = inflater.inflate(
					R.layout.layout_auditing_not_pass_edittext, null);

			// show runs before setContentView so the custom layout replaces the AlertDialog's own
			// content, which is installed when it is first shown.
			auditingNotPassDialog = new AlertDialog.Builder(context).create();
			auditingNotPassDialog.show();
			auditingNotPassDialog.setContentView(layoutView);
			// The dialog is not cancelable, so only its cancel and confirm buttons close it.
			auditingNotPassDialog.setCancelable(false);

			edtAuditingDialogContent = (EditText) layoutView
					.findViewById(R.id.edt_auditing_not_pass_dialog_edittext);
			tvAuditingDialogCancle = (TextView) layoutView
					.findViewById(R.id.tv_auditing_not_pass_dialog_cancle);
			tvAuditingDialogConfirm = (TextView) layoutView
					.findViewById(R.id.tv_auditing_not_pass_dialog_confirm);

			tvAuditingDialogCancle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					auditingNotPassDialog.dismiss();
				}
			});

			tvAuditingDialogConfirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String strContent = edtAuditingDialogContent.getText()
							.toString().trim();
					// The reason is trimmed, and blank input keeps the dialog open with a prompt.
					// The text stays in the reused EditText the next time the dialog opens.
					if (TextUtils.isEmpty(strContent)) {
						CommonUtils.showMsg(context, "请输入您的意见");
					} else {
						auditingNotPassForMineDemandOrder(auditingNotPassOrderId,
								auditingNotPassWorksId, strContent);
						auditingNotPassDialog.dismiss();
					}
				}
			});
		} else {
			auditingNotPassDialog.show();
		}
		// 允许对话框中的输入框弹出软键盘
		auditingNotPassDialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	}
	
	/**
	 * 审核不通过
	 */
	private void auditingNotPassForMineDemandOrder(
			final int i_order_id_demand, final int i_works_cloud_serving,
			String str_failure_causes) {
		// Rejects the submitted works with the typed reason. On a non-null result it only reloads
		// this page. Unlike the pass and delivery actions, it sends no list-update broadcast.
		if (!CommonUtils.checkNetState(context)) {
			CommonUtils.showMsg(context, "网络未连接，请核对后重试");
		} else if (!BaseWebService.checkLogin()) {
			context.startActivity(new Intent(context, LoginActivity.class));
		} else {
			showLoadingDialog("数据提交中...");

			RequestCallBackHandler requestHandler = new RequestCallBackHandler() {

				@Override
				public void onSuccess(Object object) {
					if (object != null) {
						context.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hidLoadingDialog();
								
								getDataFromNet();
							}
						});
					}
				}

				@Override
				public void onError(final String reason) {
					context.runOnUiThread(new Runnable() {
						@Override
						public void run() {

							hidLoadingDialog();

							CommonUtils.showMsg(context, reason);
						}
					});
				}
			};

			pageJsonRequest = OrderDetailModel.get()
					.auditingNotPassForMineDemandOrder(
							String.valueOf(i_order_id_demand),
							String.valueOf(i_works_cloud_serving),
							str_failure_causes, PAGE_ORDER_TYPE, requestHandler);
		}
	}
	
	private void auditingPassForMineDemandOrder(
			final int i_order_id_demand, final int i_works_cloud_serving) {
		// Passes the works review. On a non-null result it broadcasts
		// "mine_order_list_update_info" and then reloads this page, both on the UI thread.
		if (!CommonUtils.checkNetState(context)) {
			CommonUtils.showMsg(context, "网络未连接，请核对后重试");
		} else if (!BaseWebService.checkLogin()) {
			context.startActivity(new Intent(context, LoginActivity.class));
		} else {
			showLoadingDialog("数据提交中...");

			RequestCallBackHandler requestHandler = new RequestCallBackHandler() {

				@Override
				public void onSuccess(Object object) {
					if (object != null) {
						context.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hidLoadingDialog();

								context.sendBroadcast(new Intent("mine_order_list_update_info"));

								getDataFromNet();
							}
						});
					}
				}

				@Override
				public void onError(final String reason) {
					context.runOnUiThread(new Runnable() {
						@Override
						public void run() {

							hidLoadingDialog();

							CommonUtils.showMsg(context, reason);
						}
					});
				}
			};

			pageJsonRequest = OrderDetailModel.get()
					.auditingPassForMineDemandOrder(
							String.valueOf(i_order_id_demand),
							String.valueOf(i_works_cloud_serving),
							PAGE_ORDER_TYPE, requestHandler);
		}
	}
	
	/**
	 * 雇佣选中的服务方
	 */
	private void employServingById(String str_order_id_demand,
			String str_order_id_serving, String str_member_id) {
		// Hires the chosen candidate. Unlike the other actions, its callbacks go through the
		// handler: the list-update broadcast is sent and message 3 clears the candidates and
		// reloads. The success path does not check the result for null.
		if (!CommonUtils.checkNetState(context)) {
			CommonUtils.showMsg(context, "网络未连接，请核对后重试");
		} else if (!BaseWebService.checkLogin()) {
			context.startActivity(new Intent(context, LoginActivity.class));
		} else {
			showLoadingDialog("数据提交中...");

			RequestCallBackHandler requestHandler = new RequestCallBackHandler() {

				@Override
				public void onSuccess(Object object) {
					
					context.sendBroadcast(new Intent("mine_order_list_update_info"));
					
					handler.sendEmptyMessage(3);
			
				}

				@Override
				public void onError(String reason) {
					handler.sendEmptyMessage(4);
					CommonUtils.showMsg(context, reason);
				}
			};

			pageJsonRequest = OrderDetailModel.get().employServingById(
					str_order_id_demand, str_order_id_serving, str_member_id,
					MineOrderDetailDocumentalNoInkindActivity.PAGE_ORDER_TYPE, requestHandler);
		}
	}
	
	@Override
	public void onDestroy() {
		// The receiver exists only if initData found an order id, so it is unregistered only in
		// that case.
		if (broadcastReceiver != null) {
			context.unregisterReceiver(broadcastReceiver);
		}
		// Cancels the last request only while it is still pending, so its callbacks do not try to
		// update a destroyed screen.
		if(pageJsonRequest != null 
				&& !pageJsonRequest.isCanceled()
				&& !pageJsonRequest.isFinished()){
			pageJsonRequest.cancel();
		}
		
		super.onDestroy();
	}
	
	/**
	 * Reloads the order detail when the evaluation-success action arrives, so the finish stage can
	 * switch to its evaluated state.
	 */
	private class MineBroadcastReveicer extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {// 评价成功后刷新订单详情
			if (intent.getAction().equals("demand_evalute_serving_success")) {
				getDataFromNet();
			}
		}
	}

}
