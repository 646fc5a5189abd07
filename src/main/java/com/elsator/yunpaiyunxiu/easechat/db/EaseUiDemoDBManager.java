package com.elsator.yunpaiyunxiu.easechat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.hyphenate.easeui.domain.EaseUser;
import com.elsator.yunpaiyunxiu.easechat.EaseUiDemoHelper;

/**
 * 每个聊天账号一个本地数据库（"账号名_easeui_demo.db"），保存用户资料；
 * 切换账号前调用 closeDB()，下次使用时打开当前账号的数据库
 */
public class EaseUiDemoDBManager {
    private static final EaseUiDemoDBManager instance = new EaseUiDemoDBManager();

    private DbOpenHelper dbHelper;

    private EaseUiDemoDBManager() {
    }

    public static EaseUiDemoDBManager getInstance() {
        return instance;
    }

    /**
     * 读取用户资料，没有时返回 null
     */
    public synchronized EaseUser getUser(String userName) {
        SQLiteDatabase db = openDB();
        if (db == null) {
            return null;
        }
        Cursor cursor = db.rawQuery("SELECT nick FROM users WHERE username = ?",
                new String[]{userName});
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            EaseUser user = new EaseUser(userName);
            user.setNick(cursor.getString(0));
            return user;
        } finally {
            cursor.close();
        }
    }

    /**
     * 保存（或覆盖）用户资料
     */
    public synchronized void saveUser(EaseUser user) {
        SQLiteDatabase db = openDB();
        if (db == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("username", user.getUsername());
        values.put("nick", user.getNick());
        db.insertWithOnConflict("users", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 关闭当前账号的数据库
     */
    public synchronized void closeDB() {
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
    }

    // 打开当前聊天账号的数据库；没有登录的账号或未初始化时返回 null
    private SQLiteDatabase openDB() {
        if (dbHelper == null) {
            EaseUiDemoHelper helper = EaseUiDemoHelper.getInstance();
            String userName = helper.getCurrentUserName();
            if (userName == null || helper.getContext() == null) {
                return null;
            }
            dbHelper = new DbOpenHelper(helper.getContext(), userName + "_easeui_demo.db");
        }
        return dbHelper.getWritableDatabase();
    }

    private static class DbOpenHelper extends SQLiteOpenHelper {

        DbOpenHelper(Context context, String name) {
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE users (username TEXT PRIMARY KEY, nick TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
