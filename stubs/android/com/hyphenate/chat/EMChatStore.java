// Part of the stand-in for the Hyphenate chat SDK (the SDK is not served by any registry):
// the local store that replaces the chat server. It is shared by every account on this device:
// accounts, the conversations of each account (its owner) and their messages live in the SQLite
// database "hyphenate_standin.db" in the app's data, and a message that waits for its receiver
// to log in is marked "waiting". The logged-in user is kept in the SharedPreferences file
// "hyphenate_standin" so a login survives a restart, as with the SDK.
package com.hyphenate.chat;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

class EMChatStore extends SQLiteOpenHelper {
    private static final String DB_NAME = "hyphenate_standin.db";
    private static final String PREFS_NAME = "hyphenate_standin";
    private static final String KEY_CURRENT_USER = "current_user";

    private static final String MESSAGE_COLUMNS =
            "msg_id, sender, receiver, body, msg_time, direct, status, unread";

    private final SharedPreferences prefs;

    EMChatStore(Context context) {
        super(context, DB_NAME, null, 1);
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE account (username TEXT PRIMARY KEY, password TEXT NOT NULL)");
        // owner = the logged-in user the conversation belongs to ("" when nobody is logged in)
        db.execSQL("CREATE TABLE conversation (owner TEXT NOT NULL, peer TEXT NOT NULL,"
                + " PRIMARY KEY (owner, peer))");
        // the sender's copy and the receiver's copy of a message share its msg_id
        db.execSQL("CREATE TABLE message (msg_id TEXT NOT NULL, owner TEXT NOT NULL,"
                + " peer TEXT NOT NULL, sender TEXT, receiver TEXT, body TEXT, msg_time INTEGER,"
                + " direct INTEGER, status INTEGER, unread INTEGER, waiting INTEGER,"
                + " PRIMARY KEY (owner, msg_id))");
        db.execSQL("CREATE INDEX message_conversation ON message (owner, peer, msg_time)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // ---- accounts and login state ----

    /** @return the stored password, or null when the user has no account */
    synchronized String getPassword(String userName) {
        Cursor c = getReadableDatabase().rawQuery(
                "SELECT password FROM account WHERE username = ?", new String[]{userName});
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /** @return false when the name is already taken */
    synchronized boolean addAccount(String userName, String password) {
        ContentValues values = new ContentValues();
        values.put("username", userName);
        values.put("password", password);
        return getWritableDatabase().insertWithOnConflict("account", null, values,
                SQLiteDatabase.CONFLICT_IGNORE) != -1;
    }

    String getCurrentUser() {
        return prefs.getString(KEY_CURRENT_USER, null);
    }

    void setCurrentUser(String userName) {
        if (userName == null) {
            prefs.edit().remove(KEY_CURRENT_USER).commit();
        } else {
            prefs.edit().putString(KEY_CURRENT_USER, userName).commit();
        }
    }

    // ---- conversations ----

    synchronized boolean hasConversation(String owner, String peer) {
        Cursor c = getReadableDatabase().rawQuery(
                "SELECT 1 FROM conversation WHERE owner = ? AND peer = ?", new String[]{owner, peer});
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    synchronized void addConversation(String owner, String peer) {
        ContentValues values = new ContentValues();
        values.put("owner", owner);
        values.put("peer", peer);
        getWritableDatabase().insertWithOnConflict("conversation", null, values,
                SQLiteDatabase.CONFLICT_IGNORE);
    }

    // ---- messages ----

    /**
     * @param waiting true for a message that reaches its owner at the owner's next login
     */
    synchronized void addMessage(String owner, String peer, EMMessage message, boolean waiting) {
        addConversation(owner, peer);
        ContentValues values = new ContentValues();
        values.put("msg_id", message.getMsgId());
        values.put("owner", owner);
        values.put("peer", peer);
        values.put("sender", message.getFrom());
        values.put("receiver", message.getTo());
        values.put("body", message.getBody().getMessage());
        values.put("msg_time", message.getMsgTime());
        values.put("direct", message.direct().ordinal());
        values.put("status", message.status().ordinal());
        values.put("unread", message.isUnread() ? 1 : 0);
        values.put("waiting", waiting ? 1 : 0);
        getWritableDatabase().insertWithOnConflict("message", null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** @return the messages of a conversation, oldest first */
    synchronized List<EMMessage> getMessages(String owner, String peer) {
        return readMessages("owner = ? AND peer = ?", owner, peer);
    }

    /**
     * @return the messages that waited for {@code owner} to log in, oldest first; they are
     * marked as delivered
     */
    synchronized List<EMMessage> takeWaitingMessages(String owner) {
        List<EMMessage> list = readMessages("owner = ? AND waiting = 1", owner);
        ContentValues values = new ContentValues();
        values.put("waiting", 0);
        getWritableDatabase().update("message", values, "owner = ? AND waiting = 1",
                new String[]{owner});
        return list;
    }

    private List<EMMessage> readMessages(String where, String... args) {
        Cursor c = getReadableDatabase().rawQuery("SELECT " + MESSAGE_COLUMNS
                + " FROM message WHERE " + where + " ORDER BY msg_time, rowid", args);
        try {
            List<EMMessage> list = new ArrayList<>(c.getCount());
            while (c.moveToNext()) {
                list.add(readMessage(c));
            }
            return list;
        } finally {
            c.close();
        }
    }

    /** @return the newest message of a conversation, or null when it has none */
    synchronized EMMessage getLastMessage(String owner, String peer) {
        Cursor c = getReadableDatabase().rawQuery("SELECT " + MESSAGE_COLUMNS
                        + " FROM message WHERE owner = ? AND peer = ?"
                        + " ORDER BY msg_time DESC, rowid DESC LIMIT 1",
                new String[]{owner, peer});
        try {
            return c.moveToFirst() ? readMessage(c) : null;
        } finally {
            c.close();
        }
    }

    synchronized int countMessages(String owner, String peer, boolean unreadOnly) {
        Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM message"
                        + " WHERE owner = ? AND peer = ?" + (unreadOnly ? " AND unread = 1" : ""),
                new String[]{owner, peer});
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    synchronized void markAllRead(String owner, String peer) {
        ContentValues values = new ContentValues();
        values.put("unread", 0);
        getWritableDatabase().update("message", values, "owner = ? AND peer = ? AND unread = 1",
                new String[]{owner, peer});
    }

    private static EMMessage readMessage(Cursor c) {
        return new EMMessage(c.getString(0), c.getString(1), c.getString(2),
                new EMTextMessageBody(c.getString(3)), c.getLong(4),
                EMMessage.Direct.values()[c.getInt(5)], EMMessage.Status.values()[c.getInt(6)],
                c.getInt(7) == 1);
    }
}
