package com.elsator.yunpaiyunxiu.easechat;

/**
 * 当前聊天用户的资料管理
 */
public class EaseUiUserProfileManager {

    /**
     * 读取当前用户的资料。聊天的替代实现（stubs/android/com/hyphenate）除账号名外不保存用户资料，
     * 也没有界面读取它，所以这里没有要读取的内容
     */
    public void asyncGetCurrentUserInfo() {
    }
}
