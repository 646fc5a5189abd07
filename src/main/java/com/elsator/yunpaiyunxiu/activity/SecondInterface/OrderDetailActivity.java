/*
 * Shows the details of one serving order, fetched by its id, and lets the user grab that order.
 * initView inflates the layout and binds every widget. initData reads the order id from the
 * intent, registers a "login_success" receiver, starts the detail request and then attaches the
 * click listener. The detail callback stores the bean and posts message 1, and the handler then
 * fills the views through initMainFace. The grab button needs the user to be logged in, and a
 * later login broadcast re-fetches the details. onDestroy removes the receiver and cancels the
 * latest request if it is still pending.
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.BaseActivity;
import com.elsator.yunpaiyunxiu.activity.LoginModule.LoginActivity;
import com.elsator.yunpaiyunxiu.bean.download.OrderDetailActivityOrderDeatilItemBean;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.model.OrderDetailModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;

import org.json.JSONObject;

/**
 * 功能描述：订单详情页面
 */
public class OrderDetailActivity extends BaseActivity {
	// 控件
	private ScrollView svMainface;
	/**
	 * Bound once in initView; initMainFace writes to them only after the detail bean has arrived.
	 */
	private TextView tvOrderId;
	private TextView tvServiceName;
	private TextView tvServiceWaiter;
	private TextView tvOrderPrice;
	private TextView tvShootSubmit;
	private TextView tvShootTime;
	private TextView tvAmountDays;
	private TextView tvPackageDays;
	private TextView tvSampleAddress;
	private TextView tvOrderAddress;
	private TextView tvBookRemark;
	private WebView wvPostResponsible;
	private WebView wvSpecialResponsible;
	private TextView tvGetOrderNow;
	private LinearLayout llGetOrderSuccess;

	/**
	 * Read from the intent extra "order_id_serving"; a missing extra gives -1, and any value of 0
	 * or less closes the page in initData.
	 */
	private int order_id_serving;
	/**
	 * Set by the detail callback just before message 1 is posted; initMainFace reads it when that
	 * message is handled.
	 */
	private OrderDetailActivityOrderDeatilItemBean orderDetailItemBean;
	/**
	 * Holds whichever request started last, detail or grab; each call overwrites it, so onDestroy
	 * can cancel only the most recent one.
	 */
	private Request<JSONObject> pageJsonRequest;

	private MainOnClickListener mainOnClickListener;

	/**
	 * 接收数据处理消息
	 */
	private Handler handler = new Handler() {
		// What 1 fills the views and then hides the loading dialog; what 2 only hides it. Any
		// other value is ignored.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:// 加载数据成功时
					initMainFace();
					hidLoadingDialog();
					break;
				case 2:// 加载数据失败时
					hidLoadingDialog();
					break;
				default:
					break;
			}
		}
	};
	private IntentFilter intentFilter;
	private MineFragmentBroadcastReveicer broadcastReceiver;

	@Override
	public View initView() {
		// 初始化布局view
		View view = inflater.inflate(R.layout.activity_order_detail, null);
		// 初始化控件
		svMainface = (ScrollView) view.findViewById(R.id.sv_order_detail_mainface);
		tvOrderId = (TextView) view.findViewById(R.id.tv_order_detail_order_id);
		tvServiceName = (TextView) view.findViewById(R.id.tv_order_detail_service_name);
		tvServiceWaiter = (TextView) view.findViewById(R.id.tv_order_detail_service_waiter);
		tvOrderPrice = (TextView) view.findViewById(R.id.tv_order_detail_order_price);
		tvShootSubmit = (TextView) view.findViewById(R.id.tv_order_detail_shoot_submit);
		tvShootTime = (TextView) view.findViewById(R.id.tv_order_detail_shoot_time);
		tvAmountDays = (TextView) view.findViewById(R.id.tv_order_detail_amount_days);
		tvPackageDays = (TextView) view.findViewById(R.id.tv_order_detail_package_days);
		tvSampleAddress = (TextView) view.findViewById(R.id.tv_order_detail_sample_address);
		tvOrderAddress = (TextView) view.findViewById(R.id.tv_order_detail_order_address);
		tvBookRemark = (TextView) view.findViewById(R.id.tv_order_detail_book_remark);
		wvPostResponsible = (WebView) view.findViewById(R.id.wv_order_detail_post_responsible);
		wvSpecialResponsible = (WebView) view.findViewById(R.id.wv_order_detail_special_responsible);
		tvGetOrderNow = (TextView) view.findViewById(R.id.tv_order_detail_get_order_now);
        llGetOrderSuccess = (LinearLayout)view.findViewById(R.id.ll_order_detail_get_order_success);
		return view;
	}

	@Override
	public void initData() {
		super.initData();
		screenName = "我接单中订单详情页面";
		order_id_serving = getIntent().getIntExtra("order_id_serving", -1);
		// A missing extra (-1) finishes the page with an error toast. Returning here skips
		// registering the receiver, so broadcastReceiver stays null for onDestroy.
		if (order_id_serving <= 0) {
			context.finish();
			CommonUtils.showMsg(context, "请求参数错误");
			return;
		}
		setTitle("服务订单详情");
		// Registered here so that a later "login_success" broadcast re-runs getDataFromNet;
		// onDestroy unregisters it.
		initBroadcastReceiver();
		getDataFromNet();
		// The grab click only needs order_id_serving, so it works even before the detail bean has
		// loaded.
		initListener();
	}

	private void initBroadcastReceiver() {
		broadcastReceiver = new MineFragmentBroadcastReveicer();
		intentFilter = new IntentFilter();
		intentFilter.addAction("login_success");
		context.registerReceiver(broadcastReceiver, intentFilter);
	}

	private void initListener() {
		mainOnClickListener = new MainOnClickListener();
		tvGetOrderNow.setOnClickListener(mainOnClickListener);
	}

	/**
	 * 初始化主界面信息
	 */
	private void initMainFace() {
		tvOrderId.setText(String.valueOf(orderDetailItemBean.l_order_sn_serving));
		tvServiceName.setText(orderDetailItemBean.str_service_name);
		tvServiceWaiter.setText(orderDetailItemBean.str_serving_class_name);
		tvOrderPrice.setText(String.valueOf(orderDetailItemBean.str_order_amount_serving_show + "元"));
		tvShootTime.setText(orderDetailItemBean.str_shooting_start_time);
		tvBookRemark.setText(orderDetailItemBean.str_order_remark);

		// A value of 1 switches to mailed-sample wording, where the package field is a count:
		// i_package_days 3 shows "3款". Any other value shows on-site shooting, "3天" and the order
		// address.
		if (orderDetailItemBean.i_send_by_post == 1) {
			tvShootSubmit.setText("交片时间：");
			tvAmountDays.setText("拍摄数量：");
			tvPackageDays.setText(String.valueOf(orderDetailItemBean.i_package_days) + "款");
			tvSampleAddress.setText("邮寄样品：");
			tvOrderAddress.setText("需求方愿意邮寄样品给您拍摄");
		} else {
			tvShootSubmit.setText("拍摄时间：");
			tvAmountDays.setText("拍摄天数：");
			tvPackageDays.setText(orderDetailItemBean.i_package_days + "天");
			tvSampleAddress.setText("拍摄地址：");
			tvOrderAddress.setText(orderDetailItemBean.str_order_address);
		}

		// 加载后处人员职责
		wvPostResponsible.getSettings().setDefaultTextEncodingName("UTF-8");// 支持中英文
		// The duty HTML is passed to the WebView as given, not base64.
		wvPostResponsible.loadDataWithBaseURL(null, orderDetailItemBean.str_serving_duty, "text/html", "UTF-8", null);

		// 加载服务类型员职责
		wvSpecialResponsible.getSettings().setDefaultTextEncodingName("UTF-8");
		wvSpecialResponsible.loadDataWithBaseURL(null, orderDetailItemBean.str_service_duty, "text/html", "UTF-8", null);

        // A positive i_order_grab hides the grab button and shows the success row; zero or a
        // negative value shows the button instead.
        if(orderDetailItemBean.i_order_grab>0){
            tvGetOrderNow.setVisibility(View.GONE);
            llGetOrderSuccess.setVisibility(View.VISIBLE);
        }else{
            tvGetOrderNow.setVisibility(View.VISIBLE);
            llGetOrderSuccess.setVisibility(View.GONE);
        }
	}

	/**
	 * 从网络获取信息
	 */
	private void getDataFromNet() {
		// 检测网络连接
		if (!CommonUtils.checkNetState(context)) {
			CommonUtils.showMsg(context, "网络未连接，请核对后重试");
		} else {
			showLoadingDialog(null);
			RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
				@Override
				public void onSuccess(Object object) {
					// Only a bean result posts message 1; a null or other result posts nothing
					// from this callback.
					if (object != null && object instanceof OrderDetailActivityOrderDeatilItemBean) {
						orderDetailItemBean = (OrderDetailActivityOrderDeatilItemBean) object;
						handler.sendEmptyMessage(1);
					}
				}

				@Override
				public void onError(String reason) {
					// Message 2 lets the handler hide the dialog on its own thread.
					handler.sendEmptyMessage(2);
					CommonUtils.showMsg(context, reason);
				}
			};
			pageJsonRequest = OrderDetailModel.get().getOrderDetailInfoById(order_id_serving, requestHandler);
		}
	}

    /**
	 * 立即抢单
	 */
	private void getOrderNowByOrderId(final TextView textView, final String order_id_serving) {
		// 检测网络连接
		if (!CommonUtils.checkNetState(context)) {
			CommonUtils.showMsg(context, "网络未连接，请核对后重试");
		} else {
            // A logged-out user is sent to LoginActivity without sending a request. The login
            // broadcast that follows only refreshes the details, so the user must tap again to
            // grab.
            if(!BaseWebService.checkLogin()){
                context.startActivity(new Intent(context, LoginActivity.class));
            }else {
                showLoadingDialog("抢单中...");
                RequestCallBackHandler requestHandler = new RequestCallBackHandler() {
                    @Override
                    public void onSuccess(final Object object) {
                        // These callbacks change views directly, so they run through runOnUiThread
                        // instead of going through the handler.
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hidLoadingDialog();
                                CommonUtils.showMsg(context, object.toString());
                                tvGetOrderNow.setVisibility(View.GONE);
                                llGetOrderSuccess.setVisibility(View.VISIBLE);
                                // Notifies other receivers of "get_need_order_success"; this
                                // activity's filter only listens for "login_success".
                                context.sendBroadcast(new Intent("get_need_order_success"));
                            }
                        });
                    }

                    @Override
                    public void onError(final String reason) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hidLoadingDialog();
                                // Restoring the button after a failure lets the user retry the
                                // grab.
                                tvGetOrderNow.setVisibility(View.VISIBLE);
                                llGetOrderSuccess.setVisibility(View.GONE);
                                CommonUtils.showMsg(context, reason);
                            }
                        });
                    }
                };
                pageJsonRequest = OrderDetailModel.get().getOrderNowByOrderId(order_id_serving, requestHandler);
            }
		}
	}

	@Override
	protected void onDestroy() {
		// broadcastReceiver stays null when initData returned early, and unregistering a receiver
		// that was never registered would throw.
		if (broadcastReceiver != null) {
			context.unregisterReceiver(broadcastReceiver);
		}
		// Only a request that is neither finished nor already cancelled is cancelled.
		if (pageJsonRequest != null && !pageJsonRequest.isFinished() && !pageJsonRequest.isCanceled()) {
			pageJsonRequest.cancel();
		}
		super.onDestroy();

	}

	private class MainOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_order_detail_get_order_now:
				// The id is passed as a string, and the TextView argument is always tvGetOrderNow.
				getOrderNowByOrderId(tvGetOrderNow,String.valueOf(order_id_serving));
				break;
			}
		}
	}

	private class MineFragmentBroadcastReveicer extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Re-fetching after login refreshes the whole page, including the grab state from
			// i_order_grab.
			if (intent.getAction().equals("login_success")) {
				getDataFromNet();
			}
		}
	}
}
