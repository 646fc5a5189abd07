/*
 * A single instance, created when the class loads and handed out by getInstance(); its only
 * operation, closeDB(), has an empty body.
 */
package com.elsator.yunpaiyunxiu.easechat.db;

/**
 * 聊天账号的本地数据库管理。没有界面读取的用户资料，就不保存：这里不打开数据库，
 * 切换账号前调用的 closeDB() 也就没有要关闭的
 */
public class EaseUiDemoDBManager {
    private static final EaseUiDemoDBManager instance = new EaseUiDemoDBManager();

    private EaseUiDemoDBManager() {
    }

    public static EaseUiDemoDBManager getInstance() {
        return instance;
    }

    /**
     * 关闭当前账号的数据库（没有打开的数据库）
     */
    public synchronized void closeDB() {
    }
}
