/*
 * One-to-one chat screen: on start it registers a receiver for the sent-message broadcast, checks
 * the partner member id from the launch intent, then asks the server for the chat's base info. The
 * network callback posts message 1 on success or 2 on failure to the handler, and message 1 sets
 * the title and attaches a MineSingleEaseChatFragment built from that info. Each non-empty message
 * reported by the broadcast is forwarded to the server for the same member id. onDestroy
 * unregisters the receiver, clears the static instance and cancels a request still pending.
 */
package com.elsator.yunpaiyunxiu.activity.SecondInterface.EaseUiChat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.hyphenate.easeui.controller.EaseUI;
import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.BaseActivity;
import com.elsator.yunpaiyunxiu.activity.LoginModule.LoginActivity;
import com.elsator.yunpaiyunxiu.bean.download.MineChatSingleChatBaseDataItemBean;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.model.EaseUiChatModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;

import org.json.JSONObject;

public class SingleChatActivity extends BaseActivity {
	private int to_member_id;
	private String toChatUsername;
	private MineFragmentBroadcastReveicer broadcastReceiver;// 接收消息发送成功的广播
	private IntentFilter intentFilter;
	protected InputMethodManager inputMethodManager;
	private Request<JSONObject> pageJsonRequest;
	private MineChatSingleChatBaseDataItemBean pageBaseItemBean;
	private MineSingleEaseChatFragment chatFragment;
	/**
	 * Set in initView and cleared in onDestroy only if it still points at this instance, so a
	 * newer screen's reference is not wiped by an older one.
	 */
	public static SingleChatActivity activityInstance = null;// 当前实例

	@Override
	public View initView() {
		View view = inflater.inflate(R.layout.activity_single_chat, null);
		activityInstance = this;
		return view;
	}

	@Override
	public void initData() {
		super.screenName = "一对一聊天的界面";
		super.initData();

		// The receiver is registered before anything can finish the activity, so onDestroy always
		// has a registered receiver to unregister.
		initBroadcastReceiver();
		initSingleBaseData();
		// initSingleBaseData may already have called finish, in which case no request is started.
		if (!isFinishing())
			getDataFromNet();
	}

	private void initBroadcastReceiver() {
		broadcastReceiver = new MineFragmentBroadcastReveicer();
		intentFilter = new IntentFilter();
		intentFilter.addAction("sned_msg_success_broadcast");
		// 注册广播
		context.registerReceiver(broadcastReceiver, intentFilter);
	}

	// 初始化一些必须参数
	private void initSingleBaseData() {
		// 判断当前是否为最后一个Activity，并且为当前为主Activity
		if (!isTaskRoot()) {
			Intent intent = getIntent();
			String action = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
					&& action.equals(Intent.ACTION_MAIN)) {
				finish();
				return;
			}
		}
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		to_member_id = getIntent().getIntExtra(
				"serving_opus_works_member_id", -1);
		// -1 is the default for a missing extra, so an intent without the member id closes the
		// screen with an error message.
		if (to_member_id == -1) {
			CommonUtils.showMsg(context, "数据获取错误");
			context.finish();
		}
	}

	// 从网络获取数据
	private void getDataFromNet() {
		if (!CommonUtils.checkNetState(context)) {
			CommonUtils.showMsg(context, "网络未连接，请核对后重试");
			return;
		}
		if (!BaseWebService.checkLogin()) {
			context.startActivity(new Intent(context, LoginActivity.class));
			return;
		}
		showLoadingDialog("数据获取中...");

		// Callbacks only post to the handler, so the UI work in handleMessage runs on the main
		// thread; a null result counts as failure.
		RequestCallBackHandler requestHandler = new RequestCallBackHandler() {

			@Override
			public void onSuccess(Object object) {
				if (object != null) {
					pageBaseItemBean = (MineChatSingleChatBaseDataItemBean) object;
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
		// Kept so onDestroy can cancel it if the screen closes before the reply arrives.
		pageJsonRequest = EaseUiChatModel.get()
				.getSingleChatBaseInfoByMemberId(to_member_id, requestHandler);
	}

	// 1：隐藏加载框并初始化界面；2：仅隐藏加载框
	private Handler handler = new Handler() {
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
			}
		}
	};

	/**
	 * Requires pageBaseItemBean to be set, which is why it is called only from handler message 1.
	 */
	private void initMainFace() {
		// 设置标题
		setTitle(pageBaseItemBean.str_to_member_real_name);
		// 需要聊天的id
		toChatUsername = pageBaseItemBean.str_to_member;

		// 新建一个聊天Fragment，并指派要传递的用户id
		chatFragment = new MineSingleEaseChatFragment();

		// 把参数传入fragment（1 为单聊）
		chatFragment.setArges(1, toChatUsername,
				pageBaseItemBean);// 传递参数给Fragment
		// 把fragment添加到Activity
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fl_single_chat_container, chatFragment).commit();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// 点击notification bar进入聊天页面，保证只有一个聊天页面
		String username = intent.getStringExtra("userId");
		// Before the base info arrives, toChatUsername is null, so any notification intent
		// restarts the screen with the new extras.
		if (username != null && username.equals(toChatUsername)) {
			super.onNewIntent(intent);
		} else {
			finish();
			startActivity(intent);
		}

	}

	public String getToChatUsername() {
		return toChatUsername;
	}

	@Override
	protected void onResume() {
		super.onResume();
		EaseUI.getInstance().getNotifier().reset();
	}

	protected void hideSoftKeyboard() {
		// Only hides when the window is not already in the hidden soft-input state and some view
		// has focus to supply a window token.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void back(View view) {
		finish();
	}

	// 当Activity销毁时，移除监听
	@Override
	protected void onDestroy() {
		context.unregisterReceiver(broadcastReceiver);
		if (activityInstance == this)
			activityInstance = null;
		// Cancels only a request that is neither cancelled nor finished.
		if (pageJsonRequest != null && !pageJsonRequest.isCanceled()
				&& !pageJsonRequest.isFinished()) {
			pageJsonRequest.cancel();
		}
		super.onDestroy();
	}

	public void sendTalkMessage2Server(int to_member_id, String msgContent) {
		if (!CommonUtils.checkNetState(context)) {
			CommonUtils.showMsg(context, "网络未连接，请核对后重试");
			return;
		}
		if (!BaseWebService.checkLogin()) {
			context.startActivity(new Intent(context, LoginActivity.class));
			return;
		}
		// Both callbacks are empty, so the outcome of this upload is ignored and nothing is shown
		// to the user.
		RequestCallBackHandler requestHandler = new RequestCallBackHandler() {

			@Override
			public void onSuccess(Object object) {

			}

			@Override
			public void onError(String reason) {

			}
		};
		EaseUiChatModel.get().sendTalkMessage2Server(
				to_member_id, msgContent,
				10,
				requestHandler);

	}

	private class MineFragmentBroadcastReveicer extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("sned_msg_success_broadcast")) {
				String msgContent = intent
						.getStringExtra("msg_content");
				// Empty or missing content is dropped; the member id used is the one read from the
				// launch intent.
				if (!TextUtils.isEmpty(msgContent)) {
					sendTalkMessage2Server(to_member_id, msgContent);
				}
			}
		}
	}

}
