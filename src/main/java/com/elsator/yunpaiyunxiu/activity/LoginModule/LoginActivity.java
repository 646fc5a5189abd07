/*
 * Handles password login with a phone number, then signs into the Hyphenate chat client (EMClient)
 * with credentials read from the cache before closing. initData sets up the screen in this order:
 * it registers a receiver for the login_success broadcast, fills the form from cached credentials
 * and attaches the click handlers. Tapping login validates the form, saves or clears the cached
 * credentials according to the checkbox, and sends the server request. On success,
 * loginEaseUiAccount logs into chat, and registers the chat account first when the chat server
 * answers with code 204. A completed chat login broadcasts login_success and finishes the screen;
 * onDestroy unregisters the receiver and cancels an unfinished server request.
 */
package com.elsator.yunpaiyunxiu.activity.LoginModule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.R;
import com.elsator.yunpaiyunxiu.activity.BaseActivity;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.easechat.EaseUiDemoHelper;
import com.elsator.yunpaiyunxiu.easechat.db.EaseUiDemoDBManager;
import com.elsator.yunpaiyunxiu.model.LoginWebModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;
import com.elsator.yunpaiyunxiu.utils.CacheUtils;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;
import com.elsator.yunpaiyunxiu.utils.EaseClientUtils;
import com.elsator.yunpaiyunxiu.utils.PhoneFormatCheckUtils;

import org.json.JSONObject;

/**
 * 登陆页面
 */

public class LoginActivity extends BaseActivity {
    private ImageView ivTopbarBack;
    private TextView tvTopbarTitle;
    private TextView tvTopbarRightTitle;
    private EditText edtPhone;
    private EditText edtPassword;
    private CheckBox cbLoginAuto;
    private TextView tvForgetPassword;
    private TextView tvLogin;
    private TextView tvDynamicPhone;
    private ImageView ivQq;
    private ImageView ivWechat;
    private ImageView ivSina;

    /**
     * Holds the most recent phone-login request so onDestroy can cancel it. Each login tap
     * replaces it, and the chat-login calls are not tracked here.
     */
    private Request<JSONObject> pageJsonRequest;

    /**
     * Created and registered in initBroadcastReceiver and unregistered in onDestroy, so initData
     * must have run before the activity is destroyed.
     */
    private MineFragmentBroadcastReveicer broadcastReceiver;
    private IntentFilter intentFilter;

    @Override
    public View initView() {
        View view = inflater.inflate(R.layout.activity_login, null);
        ivTopbarBack = (ImageView) view.findViewById(R.id.iv_activity_login_topbar_back);
        tvTopbarTitle = (TextView) view.findViewById(R.id.tv_activity_login_topbar_title);
        tvTopbarRightTitle = (TextView) view.findViewById(R.id.tv_activity_login_topbar_right_title);
        edtPhone = (EditText) view.findViewById(R.id.edt_activity_login_phone);
        edtPassword = (EditText) view.findViewById(R.id.edt_activity_login_password);
        cbLoginAuto = (CheckBox) view.findViewById(R.id.cb_activity_login_login_auto);
        tvForgetPassword = (TextView) view.findViewById(R.id.tv_activity_login_forget_password);
        tvLogin = (TextView) view.findViewById(R.id.tv_activity_login_login);
        tvDynamicPhone = (TextView) view.findViewById(R.id.tv_activity_login_dynamic_phone);
        ivQq = (ImageView) view.findViewById(R.id.iv_activity_login_qq);
        ivWechat = (ImageView) view.findViewById(R.id.iv_activity_login_wechat);
        ivSina = (ImageView) view.findViewById(R.id.iv_activity_login_sina);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        this.screenName = "登录界面";
        hidTopBar();
        // Registered before any login can start, so this screen also closes when another screen,
        // such as the dynamic phone login, sends login_success.
        initBroadcastReceiver();
        checkCache();
        initListener();
    }

    private void initBroadcastReceiver() {
        broadcastReceiver = new MineFragmentBroadcastReveicer();
        //设置接收广播的类型
        intentFilter = new IntentFilter();
        intentFilter.addAction("login_success");
        //动态注册：调用Context的registerReceiver（）方法
        context.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Prefills the form only when both cached values are non-empty. When the box is unchecked,
     * saveOrDeletePassword stores empty strings, which lead to the clearing branch here. Example:
     * a cached user_name with an empty pass_word gives an empty form and an unchecked box.
     */
    private void checkCache() {
        String user_name = CacheUtils.getString("user_name");
        String pass_word = CacheUtils.getString("pass_word");
        if (TextUtils.isEmpty(user_name) || TextUtils.isEmpty(pass_word)) {
            edtPhone.setText("");
            edtPassword.setText("");
            cbLoginAuto.setChecked(false);
        } else {
            edtPhone.setText(user_name);
            edtPassword.setText(pass_word);
            cbLoginAuto.setChecked(true);
        }
    }

    private void initListener() {
        tvForgetPassword.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvDynamicPhone.setOnClickListener(this);
        ivQq.setOnClickListener(this);
        ivWechat.setOnClickListener(this);
        ivSina.setOnClickListener(this);
        ivTopbarBack.setOnClickListener(this);
        tvTopbarRightTitle.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Stays null for actions that do not open another screen, so the startActivity at the end
        // runs only for the register, forget-password and dynamic-login taps.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.iv_activity_login_topbar_back:
                context.finish();
                break;
            case R.id.tv_activity_login_topbar_right_title:
                intent = new Intent(context, RegisterActivity.class);
                break;
            case R.id.tv_activity_login_forget_password:
                intent = new Intent(context, ForgetPasswordActivity.class);
                break;
            case R.id.tv_activity_login_login:
                // Credentials are cached or cleared before the request is sent, so the cache
                // matches the box even if the login then fails.
                if (checkEmpty()) {
                    boolean isChecked = cbLoginAuto.isChecked();
                    saveOrDeletePassword(isChecked);
                    sendLoginRequest();
                }
                break;
            case R.id.tv_activity_login_dynamic_phone:
                intent = new Intent(context, LoginDynamicByPhoneActivity.class);
                break;
            case R.id.iv_activity_login_qq:
                CommonUtils.showMsg(context, "QQ授权登录功能正在开发中...");
                break;
            case R.id.iv_activity_login_wechat:
                CommonUtils.showMsg(context, "微信授权登录功能正在开发中...");
                break;
            case R.id.iv_activity_login_sina:
                CommonUtils.showMsg(context, "新浪授权登录功能正在开发中...");
                break;
        }
        if (intent != null)
            context.startActivity(intent);
    }

    //保存密码
    public void saveOrDeletePassword(boolean isSave) {
        // Values are trimmed the same way as in checkEmpty and sendLoginRequest. Clearing writes
        // empty strings rather than removing the keys, and checkCache treats empty as absent.
        if (isSave) {
            String phoneNumber = edtPhone.getText().toString().trim();
            String password = edtPassword.getText().toString().trim();
            CacheUtils.putString("user_name", phoneNumber);
            CacheUtils.putString("pass_word", password);
        } else {
            CacheUtils.putString("user_name", "");
            CacheUtils.putString("pass_word", "");
        }
    }

    //判断内容是否为空
    public boolean checkEmpty() {
        // Checks run in order and stop at the first failure, so only one message is shown: an
        // empty phone, then a phone rejected by isChinaPhoneLegal, then an empty password.
        // Example: phone "123" with an empty password reports only the phone as invalid.
        boolean flag = true;
        String msg = "";
        final String phoneNumber = edtPhone.getText().toString().trim();
        final String password = edtPassword.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            msg = "手机号为空";
            flag = false;
        } else if (!PhoneFormatCheckUtils.isChinaPhoneLegal(phoneNumber)) {
            msg = "手机号不合法";
            flag = false;
        } else if (TextUtils.isEmpty(password)) {
            msg = "密码为空";
            flag = false;
        }
        if (!TextUtils.isEmpty(msg)) {
            CommonUtils.showMsg(context, msg);
        }
        return flag;
    }

    public void sendLoginRequest() {
        // With no network the method returns before the loading dialog is shown, so there is
        // nothing to dismiss.
        if (!CommonUtils.checkNetState(context)) {
            CommonUtils.showMsg(context, "网络未连接，请核对后重试");
            return;
        }
        showLoadingDialog("登录中...");
        String phoneNumber = edtPhone.getText().toString().trim();
        String password = edtPassword.getText().toString().trim();
        pageJsonRequest = LoginWebModel.get().login2ServerByPhone(phoneNumber, password, new RequestCallBackHandler() {
            @Override
            public void onSuccess(Object object) {
                // Only a success value whose string form is login_success moves on to the chat
                // login. The loading dialog stays up through that step and is dismissed by its
                // callbacks.
                if ("login_success".equals(object.toString())) {
                    loginEaseUiAccount();
                }
            }

            @Override
            public void onError(String reason) {
                // The dialog dismissal and BaseWebService.logout are posted to the UI thread
                // through runOnUiThread, while the message is shown directly from the callback.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hidLoadingDialog();
                        BaseWebService.logout();
                    }
                });
                CommonUtils.showMsg(context, reason);
            }
        });
    }

    public void loginEaseUiAccount() {
        // Chat credentials come from the cache, not from the form fields.
        final String easeui_userName = CacheUtils.getString("easeui_user_name");
        final String easeui_passWord = CacheUtils.getString("easeui_pass_word");
        EaseClientUtils.login2EaseUi(easeui_userName, easeui_passWord, new RequestCallBackHandler() {
            @Override
            public void onSuccess(Object object) {
                // These steps run in order on the UI thread. The helper database is closed before
                // the current chat user name is set. Groups and conversations are loaded and the
                // profile fetch is started. Only then is the dialog dismissed, login_success
                // broadcast and the screen finished.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EaseUiDemoDBManager.getInstance().closeDB();
                        EaseUiDemoHelper.getInstance().setCurrentUserName(easeui_userName);
                        EMClient.getInstance().groupManager().loadAllGroups();
                        EMClient.getInstance().chatManager().loadAllConversations();
                        EaseUiDemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();
                        hidLoadingDialog();
                        // The broadcast also reaches this activity's own receiver, as well as any
                        // other screen registered for it.
                        context.sendBroadcast(new Intent("login_success"));
                        context.finish();
                    }
                });
            }

            @Override
            public void onError(String reason) {
                // An empty reason returns without dismissing the dialog or showing a message.
                if (TextUtils.isEmpty(reason))
                    return;
                // The reason is read as a numeric error code: 204 triggers registration, and any
                // other code ends the attempt.
                int errorCode = Integer.parseInt(reason);
                switch (errorCode) {
                    case 204: //环信账号不存在，先注册再登录
                        // After a successful registration, the chat login is retried from the
                        // start with the same cached credentials.
                        registeEaseUiAccount(new RequestCallBackHandler() {
                            @Override
                            public void onSuccess(Object object) {
                                loginEaseUiAccount();
                            }

                            @Override
                            public void onError(String reason) {
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hidLoadingDialog();
                                    }
                                });
                                CommonUtils.showMsg(context, "数据请求失败");
                            }
                        });
                        break;
                    default:
                        // Any other code dismisses the dialog and calls BaseWebService.logout, as
                        // a failed server login does.
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hidLoadingDialog();
                                BaseWebService.logout();
                            }
                        });
                        CommonUtils.showMsg(context, "数据请求失败");
                        break;
                }
            }
        });
    }

    public void registeEaseUiAccount(RequestCallBackHandler handler) {
        // Reads the same cache keys as loginEaseUiAccount, so the account created is the one the
        // retry logs into. The outcome goes to the handler passed in by the caller.
        final String easeui_userName = CacheUtils.getString("easeui_user_name");
        final String easeui_passWord = CacheUtils.getString("easeui_pass_word");
        EaseClientUtils.createAccount(easeui_userName, easeui_passWord, handler);
    }

    /**
     * 广播接收器
     */
    private class MineFragmentBroadcastReveicer extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Finishes this activity whenever login_success arrives, including the broadcast it
            // sends itself after a chat login.
            if (intent.getAction().equals("login_success")) { //登录成功
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, pairing with the registration in
        // initBroadcastReceiver.
        context.unregisterReceiver(broadcastReceiver);
        // Cancels only a request that is still pending. A finished or already cancelled request is
        // left alone, and nothing happens if no login was sent.
        if (pageJsonRequest != null && !pageJsonRequest.isCanceled() && !pageJsonRequest.isFinished()) {
            pageJsonRequest.cancel();//关闭Request
        }
        super.onDestroy();
    }
}
