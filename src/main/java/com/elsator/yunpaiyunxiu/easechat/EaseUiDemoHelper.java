/*
 * Holds one process-wide chat helper, created by the first getInstance() call. init() keeps the
 * application context, initializes EaseUI and registers a listener that broadcasts NEW_MSG_COME_IN
 * for each received batch of messages. Calls to init() after the first one do nothing.
 * getInstance() locks on the class and the other methods lock on the single instance.
 */
package com.elsator.yunpaiyunxiu.easechat;

import android.content.Context;
import android.content.Intent;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;
import com.elsator.yunpaiyunxiu.utils.ConstantValues;

import java.util.List;

/**
 * 环信聊天的全局帮助类：初始化聊天、监听新消息、记录当前登录的聊天账号、提供用户资料管理
 */
public class EaseUiDemoHelper {
    private static EaseUiDemoHelper instance;

    private Context appContext;
    private String currentUserName;
    private EaseUiUserProfileManager userProfileManager;

    private EaseUiDemoHelper() {
    }

    public static synchronized EaseUiDemoHelper getInstance() {
        if (instance == null) {
            instance = new EaseUiDemoHelper();
        }
        return instance;
    }

    /**
     * 初始化聊天（在Application中调用，重复调用无效果）；收到新消息时发送广播 ConstantValues.NEW_MSG_COME_IN
     */
    public synchronized void init(Context context) {
        // appContext also serves as the "already initialized" flag, so a second call cannot
        // register a second listener and produce duplicate broadcasts.
        if (appContext == null) {
            // The application context is kept rather than the given one, so the helper holds no
            // reference to an activity.
            appContext = context.getApplicationContext();
            EaseUI.getInstance().init(appContext);
            EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {
                @Override
                public void onMessageReceived(List<EMMessage> messages) {
                    // One broadcast goes out per delivered batch, whatever the number of messages
                    // in the list.
                    appContext.sendBroadcast(new Intent(ConstantValues.NEW_MSG_COME_IN));
                }
            });
        }
    }

    /**
     * 记录当前登录的聊天账号，null 表示已退出
     */
    public synchronized void setCurrentUserName(String userName) {
        currentUserName = userName;
    }

    /**
     * Created on first request and reused after that.
     */
    public synchronized EaseUiUserProfileManager getUserProfileManager() {
        if (userProfileManager == null) {
            userProfileManager = new EaseUiUserProfileManager();
        }
        return userProfileManager;
    }
}
