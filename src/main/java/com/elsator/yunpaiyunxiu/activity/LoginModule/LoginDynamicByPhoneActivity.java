/*
 * Signs in with a phone number and an SMS verification code. The get-code button validates the
 * phone, requests a code of type dynamic_login and starts a 60-second countdown, driven by a
 * Handler that reposts itself every second and re-enables the button at zero. The login button
 * validates the phone and the code, then sends login2ServerByMsg. On success it broadcasts
 * login_success, which LoginActivity listens for, so that screen closes too, and then finishes.
 * onDestroy clears pending countdown messages and cancels an unfinished login request.
 */
package com.elsator.yunpaiyunxiu.activity.LoginModule;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.BaseActivity;
import com.elsator.yunpaiyunxiu.bean.download.LoginActivityMsgValidateType;
import com.elsator.yunpaiyunxiu.model.LoginWebModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;
import com.elsator.yunpaiyunxiu.utils.PhoneFormatCheckUtils;

import org.json.JSONObject;

/**
 * 手机动态登录页面
 */

public class LoginDynamicByPhoneActivity extends BaseActivity {
    private ImageView ivTopbarBack;
    private EditText edtPhone;
    private EditText edtValidateCode;
    private TextView tvGetValidateCode;
    private TextView tvLogin;
    /**
     * Seconds left on the get-code countdown. It is set to 60 on each accepted tap and decremented
     * by each handler tick.
     */
    private int curSeconds = 0;

    /**
     * Only the login request is kept. The verification-code request is not stored, so onDestroy
     * does not cancel it.
     */
    private Request<JSONObject> pageJsonRequest;

    @Override
    public View initView() {
        View view = inflater.inflate(R.layout.activity_login_dynamic_by_phone, null);
        ivTopbarBack = (ImageView) view.findViewById(R.id.iv_activity_login_dynamic_byphone_topbar_back);
        edtPhone = (EditText) view.findViewById(R.id.edt_activity_login_dynamic_byphone_phone);
        edtValidateCode = (EditText) view.findViewById(R.id.edt_activity_login_dynamic_byphone_validate_code);
        tvGetValidateCode = (TextView) view.findViewById(R.id.tv_activity_login_dynamic_byphone_get_validate_code);
        tvLogin = (TextView) view.findViewById(R.id.tv_activity_login_dynamic_byphone_login);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        this.screenName = "手机动态登录页面";
        hidTopBar();
        initListener();
    }

    private void initListener() {
        tvGetValidateCode.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        ivTopbarBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_activity_login_dynamic_byphone_topbar_back:
                context.finish();
                break;
            case R.id.tv_activity_login_dynamic_byphone_get_validate_code:
                if (checkPhoneNumber()) {
                    if (!CommonUtils.checkNetState(context)) {
                        CommonUtils.showMsg(context, "网络未连接，请核对后重试");
                        // With no network this breaks out before the countdown starts, so the
                        // button stays clickable.
                        break;
                    }
                    sendgetValidateCodeRequest();
                    // The countdown starts as soon as the request is sent, whatever its result.
                    // Example: from 60, the first tick after one second shows 59 seconds left, and
                    // the 60th tick reaches 0 and restores the button.
                    curSeconds = 60;
                    tvGetValidateCode.setTextColor(Color.DKGRAY);
                    // Blocks repeat taps until the countdown reaches zero.
                    tvGetValidateCode.setClickable(false);
                    handler.sendEmptyMessageDelayed(330000, 1000);
                }
                break;
            case R.id.tv_activity_login_dynamic_byphone_login:
                if (checkEmpty()) {
                    sendLoginRequest();
                }
                break;
        }
    }

    //判断内容是否为空
    public boolean checkEmpty() {
        // Stops at the first failing check: empty phone, invalid phone, empty code, then a code of
        // five or fewer characters. Example: "12345" is rejected, while "123456" passes.
        boolean flag = true;
        String msg = "";
        final String phoneNumber = edtPhone.getText().toString().trim();
        final String validateCode = edtValidateCode.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            msg = "手机号为空";
            flag = false;
        } else if (!PhoneFormatCheckUtils.isChinaPhoneLegal(phoneNumber)) {
            msg = "手机号不合法";
            flag = false;
        } else if (TextUtils.isEmpty(validateCode)) {
            msg = "验证码为空";
            flag = false;
        } else if (validateCode.length() <= 5) {
            msg = "验证码长度为六位";
            flag = false;
        }
        if (!TextUtils.isEmpty(msg)) {
            CommonUtils.showMsg(context, msg);
        }
        return flag;
    }

    public void sendLoginRequest() {
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
            return;
        }
        showLoadingDialog("登录中...");
        String phoneNumber = edtPhone.getText().toString().trim();
        String validateCode = edtValidateCode.getText().toString().trim();
        pageJsonRequest = LoginWebModel.get().login2ServerByMsg(phoneNumber, validateCode, new RequestCallBackHandler() {
            @Override
            public void onSuccess(Object object) {
                // The success value must stringify to login_success. When it does, the dialog is
                // dismissed, login_success is broadcast and the activity is finished together on
                // the UI thread.
                if ("login_success".equals(object.toString())) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hidLoadingDialog();
                            context.sendBroadcast(new Intent("login_success"));
                            context.finish();
                        }
                    });
                }
            }

            @Override
            public void onError(String reason) {
                // On error only the dialog is dismissed; unlike LoginActivity, no logout is called
                // here.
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

    /**
     * Runs the same phone checks as checkEmpty, without the code checks, and is used before
     * requesting a code.
     */
    public boolean checkPhoneNumber() {
        boolean flag = true;
        String msg = "";
        final String phoneNumber = edtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            msg = "手机号为空";
            flag = false;
        } else if (!PhoneFormatCheckUtils.isChinaPhoneLegal(phoneNumber)) {
            msg = "手机号不合法";
            flag = false;
        }
        if (!flag) {
            CommonUtils.showMsg(context, msg);
        }
        return flag;
    }

    public void sendgetValidateCodeRequest() {
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
            return;
        }
        showLoadingDialog("正在获取验证码...");
        String phoneNumber = edtPhone.getText().toString().trim();
        // On success the string form of the response is shown to the user, and on error the reason
        // is shown. Both paths dismiss the dialog on the UI thread.
        LoginWebModel.get().getValidateCode(phoneNumber, LoginActivityMsgValidateType.dynamic_login, new RequestCallBackHandler() {
            @Override
            public void onSuccess(Object object) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hidLoadingDialog();
                    }
                });
                CommonUtils.showMsg(context, object.toString());
            }

            @Override
            public void onError(String reason) {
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

    //验证码倒计时
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                // Each 330000 message is one tick. The count drops by one, and while it stays
                // above zero the label shows the remaining seconds and the next tick is queued one
                // second later.
                case 330000: {
                    curSeconds = curSeconds - 1;
                    if (curSeconds <= 0) {
                        // At zero the color, clickability and text are restored, and no further
                        // tick is queued, which ends the chain.
                        tvGetValidateCode.setTextColor(Color.parseColor("#66B1DA"));
                        tvGetValidateCode.setClickable(true);
                        tvGetValidateCode.setText("获取验证码");
                    } else {
                        tvGetValidateCode.setText("剩余" + curSeconds + "秒");
                        handler.sendEmptyMessageDelayed(330000, 1000);
                    }
                }
                break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every pending message, which stops the self-rescheduling ticks from touching the
        // views after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        // Cancels the login request only while it is still in flight.
        if (pageJsonRequest != null && !pageJsonRequest.isCanceled() && !pageJsonRequest.isFinished()) {
            pageJsonRequest.cancel();//关闭Request
        }
    }
}
