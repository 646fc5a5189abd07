/*
 * Runs a registration screen: it checks the phone number, asks the server for an SMS code, shows a
 * protocol article and submits the registration. initView binds the layout's views, and initData
 * then routes their clicks to onClick, which dispatches on the view id. Each network call shows a
 * loading dialog and keeps its request in pageJsonRequest. Its callbacks hide that dialog on the
 * main thread. The code button's 60-second lockout is counted down by delayed messages to handler,
 * and onDestroy clears those messages and cancels the latest request.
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
import com.elsator.yunpaiyunxiu.activity.WebViewModule.ArticalContentActivity;
import com.elsator.yunpaiyunxiu.bean.download.LoginActivityMsgValidateType;
import com.elsator.yunpaiyunxiu.bean.download.WebDataContentItemBean;
import com.elsator.yunpaiyunxiu.model.LoginWebModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;
import com.elsator.yunpaiyunxiu.utils.PhoneFormatCheckUtils;

import org.json.JSONObject;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {

    private ImageView ivTopbarBack;
    private TextView tvTopbarTitle;
    private TextView tvTopbarRightTitle;
    private EditText edtPhone;
    private EditText edtValidateCode;
    private TextView tvGetValidateCode;
    private EditText edtPassword;
    private EditText edtConfirmPassword;
    private TextView tvProtocol;
    private TextView tvRegist;

    /**
     * Holds only the most recently started request from any of the three senders, since each call
     * overwrites it, so onDestroy can cancel at most that one.
     */
    private Request<JSONObject> pageJsonRequest;

    @Override
    public View initView() {
        View view = inflater.inflate(R.layout.activity_register, null);
        ivTopbarBack = view.findViewById(R.id.iv_activity_register_topbar_back);
        tvTopbarTitle = view.findViewById(R.id.tv_activity_register_topbar_title);
        tvTopbarRightTitle = view.findViewById(R.id.tv_activity_register_topbar_right_title);

        edtPhone = view.findViewById(R.id.edt_activity_register_phone);
        edtValidateCode = view.findViewById(R.id.edt_activity_register_validate_code);
        tvGetValidateCode = view.findViewById(R.id.tv_activity_register_get_validate_code);

        edtPassword = view.findViewById(R.id.edt_activity_register_password);
        edtConfirmPassword = view.findViewById(R.id.edt_activity_register_confirm_password);
        tvProtocol = view.findViewById(R.id.tv_activity_register_protocol);
        tvRegist = view.findViewById(R.id.tv_activity_register_regist);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        screenName = "注册界面";
        hidTopBar();
        // Must run after initView has bound the views, because it dereferences every view field it
        // registers.
        initListener();
    }

    private void initListener() {
        // All five targets share this activity as listener, so their handling lives in the single
        // switch in onClick.
        ivTopbarBack.setOnClickListener(this);
        tvTopbarRightTitle.setOnClickListener(this);
        tvGetValidateCode.setOnClickListener(this);
        tvProtocol.setOnClickListener(this);
        tvRegist.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_activity_register_topbar_back:
            // The back icon and the right-hand title both just close the screen.
            case R.id.tv_activity_register_topbar_right_title:
                context.finish();
                break;

            case R.id.tv_activity_register_get_validate_code:
                if (checkPhoneNumber()) {
                    // The request method does its own network check and returns early when
                    // offline, so the repeated check below only decides whether to start the
                    // countdown; offline, the button stays enabled.
                    sendgetValidateCodeRequest();
                    if (!CommonUtils.checkNetState(context)) {
                        break;
                    }
                    // Greying and disabling the button blocks further code requests until handler
                    // counts curSeconds down and re-enables it.
                    curSeconds = 60;
                    tvGetValidateCode.setTextColor(Color.DKGRAY);
                    tvGetValidateCode.setClickable(false);
                    // Schedules the first tick one second later, so the label first reads 59
                    // seconds rather than 60.
                    handler.sendEmptyMessageDelayed(330000, 1000);
                }
                break;

            case R.id.tv_activity_register_protocol:
                getRegisterProtocol();
                break;

            case R.id.tv_activity_register_regist:
                if (checkEmpty()) {
                    sendRegisterRequest();
                }
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so at most one message is shown.
     * An empty confirm password is caught before the strength check, and a strong password that
     * differs from its confirmation is rejected last.
     */
    public boolean checkEmpty() {
        boolean flag = true;
        String msg = "";
        String phoneNumber = edtPhone.getText().toString().trim();
        String validateCode = edtValidateCode.getText().toString().trim();
        String password = edtPassword.getText().toString().trim();
        String confirmPassword = edtConfirmPassword.getText().toString().trim();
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
        } else if (TextUtils.isEmpty(password)) {
            msg = "密码为空";
            flag = false;
        } else if (TextUtils.isEmpty(confirmPassword)) {
            msg = "确认密码为空";
            flag = false;
        } else if (!CommonUtils.checkPassWords(password)) {
            msg = "密码长度最少为8位，由数字、字母和特殊符号组成";
            flag = false;
        } else if (!password.equals(confirmPassword)) {
            msg = "密码和确认密码不一致";
            flag = false;
        }
        // msg is non-empty exactly when one branch above failed, so the toast appears only on
        // failure.
        if (!TextUtils.isEmpty(msg)) {
            CommonUtils.showMsg(context, msg);
        }
        return flag;
    }

    /**
     * Callers run checkEmpty first. The confirmation field is not sent because checkEmpty has
     * already required it to equal the password.
     */
    public void sendRegisterRequest() {
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
            return;
        }
        showLoadingDialog("注册中...");
        String phoneNumber = edtPhone.getText().toString().trim();
        String validateCode = edtValidateCode.getText().toString().trim();
        String password = edtPassword.getText().toString().trim();
        pageJsonRequest = LoginWebModel.get().regist2ServerByPhone(phoneNumber, password, validateCode, new RequestCallBackHandler() {
            @Override
            public void onSuccess(final Object object) {
                // Only the dialog change is posted to the main thread; the toast below is called
                // directly on whatever thread delivers the callback.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hidLoadingDialog();
                    }
                });
                // On success the screen stays open; the user has to go back to log in.
                CommonUtils.showMsg(context, "注册已经成功，请直接登录");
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

    /**
     * Repeats the first two checks of checkEmpty, so an SMS code is requested only for a
     * non-empty, legal phone number.
     */
    public boolean checkPhoneNumber() {
        boolean flag = true;
        String msg = "";
        String phoneNumber = edtPhone.getText().toString().trim();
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

    /**
     * Tags the code request with the register type. On success it shows the server's reply text,
     * taken from the result's toString.
     */
    public void sendgetValidateCodeRequest() {
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
            return;
        }
        showLoadingDialog("验证码获取中...");
        String phoneNumber = edtPhone.getText().toString().trim();
        pageJsonRequest = LoginWebModel.get().getValidateCode(phoneNumber, LoginActivityMsgValidateType.register, new RequestCallBackHandler() {
            @Override
            public void onSuccess(final Object object) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hidLoadingDialog();
                    }
                });
                CommonUtils.showMsg(context, object.toString());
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

    /**
     * Loads the article with the fixed id 1 and opens it in ArticalContentActivity.
     */
    public void getRegisterProtocol() {
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
            return;
        }

        showLoadingDialog("协议获取中...");
        int mContentId = 1;
        pageJsonRequest = LoginWebModel.get().getWebArticalContentById(mContentId, new RequestCallBackHandler() {
            @Override
            public void onSuccess(final Object object) {
                // A null result hides the dialog and shows an error; a result of another type
                // hides the dialog and opens nothing.
                if (object != null) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hidLoadingDialog();

                            if (object instanceof WebDataContentItemBean) {
                                WebDataContentItemBean itemBean = (WebDataContentItemBean) object;
                                Intent intent = new Intent(context, ArticalContentActivity.class);
                                // The intent is built and started inside the main-thread runnable,
                                // right after the dialog is hidden.
                                intent.putExtra("webview_data_content", itemBean);
                                context.startActivity(intent);
                            }
                        }
                    });

                }else {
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

    /**
     * Shared by onClick, which resets it to 60 on each new lockout, and the handler, which
     * decrements it once per tick.
     */
    private int curSeconds = 0;
    /**
     * Created without an explicit Looper, so it binds to the thread that builds the activity, the
     * main thread, which lets handleMessage update the button directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 330000:
                    // Example: starting from 60, the first tick gives 59 and shows the
                    // remaining-seconds text; the sixtieth tick reaches 0 and restores the button.
                    curSeconds--;
                    if (curSeconds <= 0) {
                        // Restores the clickable colour, the enabled state and the original label,
                        // undoing what onClick set.
                        tvGetValidateCode.setTextColor(Color.parseColor("#66B1DA"));
                        tvGetValidateCode.setClickable(true);
                        tvGetValidateCode.setText("获取验证码");
                    } else {
                        tvGetValidateCode.setText("剩余" + curSeconds + "秒");
                        // Each tick schedules the next, and the chain ends only when the count
                        // reaches zero or onDestroy removes pending messages.
                        handler.sendEmptyMessageDelayed(330000, 1000);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending tick, so no countdown message reaches the button
        // after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        // Cancels only a request that is still running; a finished or already cancelled one is
        // left alone.
        if (pageJsonRequest != null && !pageJsonRequest.isCanceled() && !pageJsonRequest.isFinished()) {
            pageJsonRequest.cancel();
        }
    }
}
