package com.elsator.yunpaiyunxiu.easechat;

import com.hyphenate.easeui.domain.EaseUser;
import com.elsator.yunpaiyunxiu.easechat.db.EaseUiDemoDBManager;

/**
 * 当前聊天用户的资料：保存在当前用户自己的本地数据库中
 */
public class EaseUiUserProfileManager {
    private EaseUser currentUserInfo;

    /**
     * 在后台线程读取当前用户的资料，数据库中没有时以账号名作为昵称新建并保存
     */
    public void asyncGetCurrentUserInfo() {
        final String userName = EaseUiDemoHelper.getInstance().getCurrentUserName();
        if (userName == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                EaseUiDemoDBManager dbManager = EaseUiDemoDBManager.getInstance();
                EaseUser user = dbManager.getUser(userName);
                if (user == null) {
                    user = new EaseUser(userName);
                    user.setNick(userName);
                    dbManager.saveUser(user);
                }
                setCurrentUserInfo(user);
            }
        }).start();
    }

    /**
     * 当前用户的资料，尚未读取时为 null
     */
    public synchronized EaseUser getCurrentUserInfo() {
        return currentUserInfo;
    }

    private synchronized void setCurrentUserInfo(EaseUser user) {
        currentUserInfo = user;
    }
}
