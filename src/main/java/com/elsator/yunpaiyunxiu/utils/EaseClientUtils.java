/*
 * Wraps the Hyphenate client for the app's chat account: signing in, creating an account and
 * signing out. Each outcome goes to a RequestCallBackHandler, with the user name on success or the
 * error code as a string on failure. Signing in may first sign out. Signing out also closes the
 * account's local database and clears the current user name in the chat helper.
 */
package com.elsator.yunpaiyunxiu.utils;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.elsator.yunpaiyunxiu.easechat.EaseUiDemoHelper;
import com.elsator.yunpaiyunxiu.easechat.db.EaseUiDemoDBManager;
import com.elsator.yunpaiyunxiu.model.RequestCallBackHandler;

/**
 * 环信账号的登录、注册与退出
 * 失败时 onError 的参数为环信的错误码（十进制字符串），例如 204 表示账号不存在
 */
public class EaseClientUtils {

    /**
     * 登录环信；该账号已登录时直接成功，其他账号已登录时先退出
     */
    public static void login2EaseUi(final String userName, String password,
                                    final RequestCallBackHandler handler) {
        EMClient client = EMClient.getInstance();
        if (client.isLoggedInBefore()) {
            // An existing session for the same name succeeds without a new login. A null name
            // never matches, so any existing session is ended first.
            if (userName != null && userName.equals(client.getCurrentUser())) {
                handler.onSuccess(userName);
                return;
            }
            logoutFromEaseUi();
        }
        client.login(userName, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                handler.onSuccess(userName);
            }

            @Override
            public void onError(int code, String error) {
                handler.onError(String.valueOf(code));
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /**
     * 注册环信账号
     */
    public static void createAccount(String userName, String password,
                                     RequestCallBackHandler handler) {
        try {
            EMClient.getInstance().createAccount(userName, password);
        } catch (HyphenateException e) {
            // createAccount reports failure by throwing, so both outcomes reach the handler on the
            // calling thread after the call returns.
            handler.onError(String.valueOf(e.getErrorCode()));
            return;
        }
        handler.onSuccess(userName);
    }

    /**
     * 退出环信，并关闭该账号的本地数据库
     */
    public static void logoutFromEaseUi() {
        EMClient.getInstance().logout(true);
        EaseUiDemoDBManager.getInstance().closeDB();
        EaseUiDemoHelper.getInstance().setCurrentUserName(null);
    }
}
