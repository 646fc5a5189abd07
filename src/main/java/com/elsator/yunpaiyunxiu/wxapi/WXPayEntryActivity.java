/*
 * Receives WeChat pay results and turns them into app broadcasts. onCreate builds the WeChat API
 * object and hands it the launching intent, onNewIntent does the same for later intents, and the
 * SDK then calls onResp. onResume and onPause mark the page for Umeng analytics under screenName.
 */
package com.elsator.yunpaiyunxiu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.elsator.yunpaiyunxiu.activity.AnimationActivity;

public class WXPayEntryActivity extends AnimationActivity implements IWXAPIEventHandler {

	private IWXAPI api;
	private Activity context = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.screenName = "微信支付的回调页面";
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls return it rather than the launching one.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(screenName);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(screenName);
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only pay responses are handled; any other response type leaves this screen open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			Intent intent = null;
			// Codes 0 and 1 count as success, -2 as cancel and -1 as fail; any other code sends no
			// result broadcast, but the screen still finishes.
			switch (resp.errCode) {
			case 0:
			case 1:
				intent = new Intent("wechatpay_pay_order_success");
				
				// 发送广播 更新 我的订单列表
				context.sendBroadcast(new Intent("mine_order_list_update_info"));
				break;
			case -2:
				intent = new Intent("wechatpay_pay_order_cancle");
				break;
			case -1:
				intent = new Intent("wechatpay_pay_order_fail");
			default:
				break;
			}
			if (intent != null) {
				context.sendBroadcast(intent);
			}
			context.finish();
		}
	}
}
