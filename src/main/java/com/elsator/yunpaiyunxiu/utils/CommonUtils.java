/*
 * Static helpers used across the app: toasts from any thread, a network check, completion of
 * server paths, string and password checks, MD5 and Base64 encoding, the version code, NoHttp
 * setup and a startup update check. Auto login is a chain of callbacks. The server login goes
 * first, then the chat login, which may create the chat account once and retry. It ends either in
 * a login_success broadcast or in BaseWebService.logout on the UI thread.
 */
package com.elsator.yunpaiyunxiu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.Request;
import com.elsator.yunpaiyunxiu.activity.ShowNewVersionActivity;
import com.elsator.yunpaiyunxiu.bean.download.UpdateInfoItemBean;
import com.elsator.yunpaiyunxiu.common.webservice.BaseWebService;
import com.elsator.yunpaiyunxiu.easechat.EaseUiDemoHelper;
import com.elsator.yunpaiyunxiu.easechat.db.EaseUiDemoDBManager;
import com.elsator.yunpaiyunxiu.model.LoginWebModel;
import com.elsator.yunpaiyunxiu.model.MainInterfaceModel;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

/**
 * 公共工具类
 */
public class CommonUtils {
    private static final String TAG = "CommonUtils";
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 显示Toast提示，可在任意线程调用
     */
    public static void showMsg(Context context, final String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // The application context is preferred so that a pending toast does not hold on to an
        // Activity.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A toast needs a looper thread, so calls from other threads are posted to the main
        // looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 检查网络是否连接
     */
    public static boolean checkNetState(Context context) {
        // A null context, a missing ConnectivityManager or no active network all count as offline.
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * 补全服务端返回的资源路径
     * null, "" and "null" give ""; a value with a scheme (http://, https://, file://...) is kept;
     * a path starting with "/" is put after the server address, and any other value is taken as a
     * file key on the cloud storage.
     */
    public static String checkUri(String uri) {
        // Example: " null " trims to "null" and gives "".
        if (TextUtils.isEmpty(uri) || "null".equals(uri.trim())) {
            return "";
        }
        String trimmed = uri.trim();
        if (trimmed.contains("://")) {
            return trimmed;
        }
        if (trimmed.startsWith("/")) {
            return UriUtils.mBaseUri + trimmed;
        }
        return UriUtils.mQiNiuYunBaseUri + trimmed;
    }

    /**
     * 空值处理：null 和 JSON 的 "null" 返回 ""，其他原样返回
     */
    public static String checkEmpty(String str) {
        // Only the exact text "null" matches; " null" is not trimmed and is returned as is.
        if (str == null || "null".equals(str)) {
            return "";
        }
        return str;
    }

    /**
     * 正整数判断：int 装不下或不是整数时返回 false
     */
    public static boolean isPositiveInt(String str) {
        try {
            // Null, " 5" and "2147483648" (above int range) all throw NumberFormatException and
            // give false; "0" and "-3" give false, and "+5" gives true.
            return Integer.parseInt(str) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * MD5加密，返回32位小写十六进制字符串
     */
    public static String md5Encrypt(String str) {
        // Null is hashed as the empty string, so null and "" give the same digest.
        if (str == null) {
            str = "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(str.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // The & 0xF is needed because a byte sign-extends when shifted: 0xFF shifts to -1,
                // masks to 15 and prints 'f'. Two digits per byte for 16 digest bytes give 32
                // characters.
                builder.append(Character.forDigit((b >> 4) & 0xF, 16));
                builder.append(Character.forDigit(b & 0xF, 16));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 and UTF-8 are both required on every Java platform, so these are not expected
            // and are rethrown unchecked.
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 读取文件并进行Base64编码（不换行）
     */
    public static String encodeBase64File(String path) throws Exception {
        // The whole file is held in memory before encoding. Open and read errors reach the caller,
        // and the stream is closed either way.
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } finally {
            in.close();
        }
    }

    /**
     * 密码校验：最少8位，由数字、字母和特殊符号组成（三类都要有，不含空白）
     */
    public static boolean checkPassWords(String password) {
        // Length counts UTF-16 chars.
        if (password == null || password.length() < 8) {
            return false;
        }
        boolean hasDigit = false;
        boolean hasLetter = false;
        boolean hasSymbol = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            // Any whitespace rejects at once. Every char that is not an ASCII digit or letter
            // counts as a symbol, including non-ASCII letters. Example: "abc12345" has no symbol
            // and fails, and "abc1234!" passes.
            if (Character.isWhitespace(c)) {
                return false;
            } else if (c >= '0' && c <= '9') {
                hasDigit = true;
            } else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                hasLetter = true;
            } else {
                hasSymbol = true;
            }
        }
        return hasDigit && hasLetter && hasSymbol;
    }

    /**
     * 获取当前应用的版本号
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // 0 is lower than any server version code, so checkUpdateFromNet would then treat
            // every positive i_version_code as newer.
            return 0;
        }
    }

    /**
     * 初始化NoHttp，只初始化一次
     */
    public static void initNoHttpClient(Context context) {
        // Initialization happens only while NoHttp.getContext() is null, so later calls are
        // skipped.
        if (NoHttp.getContext() == null) {
            NoHttp.initialize(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
    }

    /**
     * 启动时检查版本更新，有新版本时打开版本更新页面；无网络时返回null
     */
    public static Request<JSONObject> checkUpdateFromNet(final Activity context) {
        // Offline, nothing is sent and null is returned; otherwise the request is returned so the
        // caller can cancel it.
        if (!checkNetState(context)) {
            return null;
        }
        return MainInterfaceModel.get().checkUpdateVersion(new RequestCallBackHandler() {
            @Override
            public void onSuccess(final Object object) {
                if (!(object instanceof UpdateInfoItemBean)) {
                    return;
                }
                final UpdateInfoItemBean updateInfoItemBean = (UpdateInfoItemBean) object;
                // 服务端版本号大于当前版本号时才提示更新
                if (updateInfoItemBean.i_version_code > getVersionCode(context)) {
                    // Starting the activity is posted to the UI thread, and skipped if the
                    // activity is already finishing by then.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (context.isFinishing()) {
                                return;
                            }
                            Intent intent = new Intent(context, ShowNewVersionActivity.class);
                            intent.putExtra("to_new_version_activity", updateInfoItemBean);
                            context.startActivity(intent);
                        }
                    });
                }
            }

            @Override
            public void onError(String reason) {
                // 启动时的检查不打扰用户
                Log.w(TAG, "checkUpdateFromNet: " + reason);
            }
        });
    }

    /**
     * 自动登录：使用登录页勾选“自动登录”时保存的账号和密码登录，成功后登录环信并发送login_success广播
     */
    public static void autoLogin(final Activity context) {
        // Returns early if already logged in. It also needs a saved account and password plus a
        // chat account name, so it does nothing after a logout and only the login page can use the
        // saved account.
        if (BaseWebService.checkLogin()) {
            return;
        }
        String user_name = CacheUtils.getString("user_name");
        String pass_word = CacheUtils.getString("pass_word");
        // 退出登录清空了环信账号（SettingsActivity.logout），保存的账号只留给登录页填写
        if (TextUtils.isEmpty(user_name) || TextUtils.isEmpty(pass_word)
                || TextUtils.isEmpty(CacheUtils.getString("easeui_user_name"))) {
            return;
        }
        if (!checkNetState(context)) {
            return;
        }
        // 登录成功时LoginWebModel已保存key和环信账号密码
        LoginWebModel.get().login2ServerByPhone(user_name, pass_word, new RequestCallBackHandler() {
            @Override
            public void onSuccess(Object object) {
                // Only the exact result "login_success" continues to the chat login; any other
                // success value ends the chain silently.
                if ("login_success".equals(String.valueOf(object))) {
                    autoLoginEaseUiAccount(context, true);
                }
            }

            @Override
            public void onError(String reason) {
                Log.w(TAG, "autoLogin: " + reason);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed server login resets the login state on the UI thread.
                        BaseWebService.logout();
                    }
                });
            }
        });
    }

    //登录环信账号，账号不存在（204）时先注册一次再登录
    private static void autoLoginEaseUiAccount(final Activity context, final boolean mayCreateAccount) {
        final String easeui_userName = CacheUtils.getString("easeui_user_name");
        final String easeui_passWord = CacheUtils.getString("easeui_pass_word");
        // On success, the chat data is reloaded for this account and login_success is broadcast
        // last, so listeners such as MineFragment fetch member info only after both logins have
        // finished.
        EaseClientUtils.login2EaseUi(easeui_userName, easeui_passWord, new RequestCallBackHandler() {
            @Override
            public void onSuccess(Object object) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EaseUiDemoDBManager.getInstance().closeDB();
                        EaseUiDemoHelper.getInstance().setCurrentUserName(easeui_userName);
                        EMClient.getInstance().groupManager().loadAllGroups();
                        EMClient.getInstance().chatManager().loadAllConversations();
                        EaseUiDemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();
                        context.sendBroadcast(new Intent("login_success"));
                    }
                });
            }

            @Override
            public void onError(String reason) {
                // mayCreateAccount is true on the first try and false on the retry, so a "204"
                // from the retry ends in autoLoginFailed instead of creating the account again.
                if (mayCreateAccount && "204".equals(reason)) {
                    EaseClientUtils.createAccount(easeui_userName, easeui_passWord, new RequestCallBackHandler() {
                        @Override
                        public void onSuccess(Object object) {
                            autoLoginEaseUiAccount(context, false);
                        }

                        @Override
                        public void onError(String reason) {
                            autoLoginFailed(context, reason);
                        }
                    });
                } else {
                    autoLoginFailed(context, reason);
                }
            }
        });
    }

    //自动登录失败时和登录页一样退出登录状态
    private static void autoLoginFailed(Activity context, String reason) {
        Log.w(TAG, "autoLogin easeui: " + reason);
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread whichever thread reported the failure.
                BaseWebService.logout();
            }
        });
    }
}
