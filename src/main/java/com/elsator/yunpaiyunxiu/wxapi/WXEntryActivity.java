/*
 * Receives WeChat callbacks, taking all behaviour from the Umeng callback activity.
 */
package com.elsator.yunpaiyunxiu.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
