/*
 * Lets a user reset a forgotten password by phone: one button asks the server for a verification
 * code, and another submits the phone, code and new password. Both requests are built through
 * LoginWebModel and stored in pageJsonRequest, so only the latest one can be cancelled when the
 * screen is destroyed. Once a code request is accepted, a Handler counts down from 60 once per
 * second and keeps the code button disabled until the count reaches zero. Input checks run before
 * each request, and a failing check shows a message instead of sending anything.
 */
package com.elsator.yunpaiyunxiu.activity.LoginModule;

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

public class ForgetPasswordActivity extends BaseActivity
{
    private ImageView ivTopbarBack;
    private EditText edtPhone;
    private EditText edtValidateCode;
    private TextView tvGetValidateCode;
    private EditText edtNewPassword;
    private EditText edtConfirmPassword;
    private TextView tvConfirmUpdate;

    /**
     * Holds whichever request was sent last; onDestroy cancels it if it is still running, so an
     * earlier request replaced here is no longer tracked.
     */
    private Request<JSONObject> pageJsonRequest;
    /**
     * Seconds left before the code button is enabled again; it is set to 60 on each accepted click
     * and lowered by one on each handler tick.
     */
    private int curSeconds = 0;

    @Override
    public View initView()
    {
        View view = inflater.inflate(R.layout.activity_forget_password, null);

        ivTopbarBack = (ImageView) view.findViewById(R.id.iv_activity_forget_password_topbar_back);
        edtPhone = (EditText) view.findViewById(R.id.edt_activity_forget_password_phone);
        edtValidateCode = (EditText) view.findViewById(R.id.edt_activity_forget_password_validate_code);
        tvGetValidateCode = (TextView) view.findViewById(R.id.tv_activity_forget_password_get_validate_code);
        edtNewPassword = (EditText) view.findViewById(R.id.edt_activity_forget_password_new_password);
        edtConfirmPassword = (EditText) view.findViewById(R.id.edt_activity_forget_password_confirm_password);
        tvConfirmUpdate = (TextView) view.findViewById(R.id.tv_activity_forget_password_confirm_update);

        return view;
    }

    @Override
    public void initData()
    {
        super.initData();
        screenName = "找回密码界面";
        hidTopBar();

        initListener();
    }

    private void initListener()
    {
        tvGetValidateCode.setOnClickListener(this);
        tvConfirmUpdate.setOnClickListener(this);
        ivTopbarBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.iv_activity_forget_password_topbar_back:
                context.finish();
                break;
            case R.id.tv_activity_forget_password_get_validate_code:
                if (checkPhoneNumber())
                {
                    // The request method checks the network itself and shows a message when
                    // offline; the same check on the next line then skips the countdown, so the
                    // button stays clickable for a retry.
                    sendgetValidateCodeRequest();
                    if (!CommonUtils.checkNetState(context)) break;
                    curSeconds = 60;
                    tvGetValidateCode.setTextColor(Color.DKGRAY);
                    tvGetValidateCode.setClickable(false);
                    // Starts the countdown. The first tick arrives after one second and each tick
                    // posts the next, so curSeconds goes 59, 58 … 0, and the button is re-enabled
                    // on the sixtieth tick.
                    handler.sendEmptyMessageDelayed(330000, 1000);
                }
                break;
            case R.id.tv_activity_forget_password_confirm_update:
                if (checkEmpty())
                {
                    sendModifyPwdRequest();
                }
                break;
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, so one click shows only
     * one message. For example, a valid phone with an empty code reports only the code error, even
     * if both passwords are also empty. Returns true only when every check passes.
     */
    public boolean checkEmpty()
    {
        boolean flag = true;
        String msg = "";

        String phoneNumber = edtPhone.getText().toString().trim();
        String validateCode = edtValidateCode.getText().toString().trim();
        String password = edtNewPassword.getText().toString().trim();
        String confirmPassword = edtConfirmPassword.getText().toString().trim();

        if (TextUtils.isEmpty(phoneNumber))
        {
            msg = "手机号为空";
            flag = false;
        }
        else if (!PhoneFormatCheckUtils.isChinaPhoneLegal(phoneNumber))
        {
            msg = "手机号不合法";
            flag = false;
        }
        else if (TextUtils.isEmpty(validateCode))
        {
            msg = "验证码为空";
            flag = false;
        }
        else if (validateCode.length() <= 5)
        {
            msg = "验证码长度为六位";
            flag = false;
        }
        else if (TextUtils.isEmpty(password))
        {
            msg = "密码为空";
            flag = false;
        }
        else if (TextUtils.isEmpty(confirmPassword))
        {
            msg = "确认密码为空";
            flag = false;
        }
        else if (!password.equals(confirmPassword))
        {
            msg = "密码和确认密码不一致";
            flag = false;
        }

        // msg is set only together with flag = false, so a message appears exactly when validation
        // fails.
        if (!TextUtils.isEmpty(msg))
        {
            CommonUtils.showMsg(context, msg);
        }

        return flag;
    }


    /**
     * Sends the trimmed phone, new password and code; the confirmation field is used only by
     * checkEmpty. The loading dialog shown here is hidden by the callbacks below.
     */
    public void sendModifyPwdRequest()
    {
        if (!CommonUtils.checkNetState(context))
        {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
        }
        else
        {
            showLoadingDialog("正在更新密码中...");

            String phoneNumber = edtPhone.getText().toString().trim();
            String validateCode = edtValidateCode.getText().toString().trim();
            String password = edtNewPassword.getText().toString().trim();

            pageJsonRequest = LoginWebModel.get().findBackPasswordByPhone(phoneNumber, password, validateCode, new RequestCallBackHandler()
            {
                @Override
                public void onSuccess(Object o)
                {
                    // Only this exact result string shows the success message and closes the
                    // screen; other success values take no action here.
                    if ("findback_pwd_success".equals(o.toString()))
                    {
                        CommonUtils.showMsg(context, "密码修改成功,请登录");

                        // Hiding the dialog and finishing the activity touch the UI, so both are
                        // posted to the UI thread.
                        context.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                hidLoadingDialog();
                                context.finish();
                            }
                        });
                    }
                }

                @Override
                public void onError(String errMsg)
                {
                    context.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            hidLoadingDialog();
                        }
                    });
                    // The error text from the callback is shown exactly as received.
                    CommonUtils.showMsg(context, errMsg);
                }
            });
        }
    }

    /**
     * A lighter check used before requesting a code: only the phone field must be non-empty and
     * pass the China mobile format check.
     */
    public boolean checkPhoneNumber()
    {
        boolean flag = true;
        String msg = "";

        String phoneNumber = edtPhone.getText().toString().trim();

        if (TextUtils.isEmpty(phoneNumber))
        {
            msg = "手机号为空";
            flag = false;
        }
        else if (!PhoneFormatCheckUtils.isChinaPhoneLegal(phoneNumber))
        {
            msg = "手机号不合法";
            flag = false;
        }

        if (!flag)
        {
            CommonUtils.showMsg(context, msg);
        }

        return flag;
    }

    public void sendgetValidateCodeRequest()
    {
        if (!CommonUtils.checkNetState(context))
        {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
        }
        else
        {
            showLoadingDialog("正在获取验证码...");

            String phoneNumber = edtPhone.getText().toString().trim();

            pageJsonRequest = LoginWebModel.get().getValidateCode(phoneNumber, LoginActivityMsgValidateType.findbackpwd, new RequestCallBackHandler()
            {
                @Override
                public void onSuccess(Object o)
                {
                    context.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            hidLoadingDialog();
                        }
                    });

                    // On success, the reply text itself is shown to the user rather than a fixed
                    // message.
                    CommonUtils.showMsg(context, o.toString());
                }

                @Override
                public void onError(String errMsg)
                {
                    context.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            hidLoadingDialog();
                        }
                    });

                    CommonUtils.showMsg(context, errMsg);
                }
            });
        }
    }

    /**
     * Drives the countdown. Each 330000 message lowers curSeconds by one. While time remains, it
     * shows the remaining seconds and schedules the next tick; at zero, it restores the button's
     * color, text and clickability and stops rescheduling.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                // 验证码倒计时
                case 330000:
                    curSeconds--;

                    if (curSeconds <= 0)
                    {
                        tvGetValidateCode.setTextColor(Color.parseColor("#66B1DA"));
                        tvGetValidateCode.setClickable(true);
                        tvGetValidateCode.setText("获取验证码");
                    }
                    else
                    {
                        tvGetValidateCode.setText("剩余" + curSeconds + "秒");
                        handler.sendEmptyMessageDelayed(330000, 1000);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Drops pending countdown ticks so the handler does not update views after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
        // Cancels the last request only while it is still running, skipping requests that are
        // already cancelled or finished.
        if (pageJsonRequest != null && !pageJsonRequest.isCanceled() && !pageJsonRequest.isFinished())
        {
            pageJsonRequest.cancel();
        }
    }
}
