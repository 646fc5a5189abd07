// Stand-in for the Hyphenate chat SDK's client (the SDK is not served by any registry).
// The chat server cannot be reached, so this is a LOCAL replacement of it: chat accounts, the
// login and the conversations are kept in one store in the app's data, shared by every account
// on this device (see EMChatStore). Every check is local, so login() calls its callback before
// it returns, and then hands the messages that waited for the user to the message listeners.
package com.hyphenate.chat;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

public class EMClient {
    private static final EMClient instance = new EMClient();

    private Context appContext;
    private EMChatStore store;
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager();

    private EMClient() {
    }

    public static EMClient getInstance() {
        return instance;
    }

    /**
     * Gives the client the application context for its store. If it is never called the
     * store opens on the running application's context at first use.
     */
    public synchronized void init(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
    }

    synchronized EMChatStore store() {
        if (store == null) {
            if (appContext == null) {
                appContext = currentApplication();
            }
            store = new EMChatStore(appContext);
        }
        return store;
    }

    /** The owner of the conversations: the logged-in user, or "" when nobody is. */
    String owner() {
        String user = getCurrentUser();
        return user != null ? user : "";
    }

    /**
     * Logs in with a local account. Errors: 101 empty name, 102 empty password, 200 a user is
     * already logged in, 204 no such account, 202 wrong password, 1 the store failed.
     */
    public void login(String userName, String password, EMCallBack callback) {
        int code;
        String error;
        try {
            if (TextUtils.isEmpty(userName)) {
                code = EMError.INVALID_USER_NAME;
                error = "Username is empty";
            } else if (TextUtils.isEmpty(password)) {
                code = EMError.INVALID_PASSWORD;
                error = "Password is empty";
            } else if (isLoggedInBefore()) {
                code = EMError.USER_ALREADY_LOGIN;
                error = "User is already logged in";
            } else {
                String stored = store().getPassword(userName);
                if (stored == null) {
                    code = EMError.USER_NOT_FOUND;
                    error = "User not found";
                } else if (!stored.equals(password)) {
                    code = EMError.USER_AUTHENTICATION_FAILED;
                    error = "Wrong password";
                } else {
                    store().setCurrentUser(userName);
                    code = EMError.EM_NO_ERROR;
                    error = null;
                }
            }
        } catch (RuntimeException e) {
            code = EMError.GENERAL_ERROR;
            error = String.valueOf(e.getMessage());
        }
        if (callback != null) {
            if (code == EMError.EM_NO_ERROR) {
                callback.onSuccess();
            } else {
                callback.onError(code, error);
            }
        }
        if (code == EMError.EM_NO_ERROR) {
            chatManager.deliverWaitingMessages();
        }
    }

    /**
     * Creates a local account. Throws with 101 empty name, 102 empty password, 203 name taken,
     * 1 the store failed.
     */
    public void createAccount(String userName, String password) throws HyphenateException {
        if (TextUtils.isEmpty(userName)) {
            throw new HyphenateException(EMError.INVALID_USER_NAME, "Username is empty");
        }
        if (TextUtils.isEmpty(password)) {
            throw new HyphenateException(EMError.INVALID_PASSWORD, "Password is empty");
        }
        boolean added;
        try {
            added = store().addAccount(userName, password);
        } catch (RuntimeException e) {
            throw new HyphenateException(EMError.GENERAL_ERROR, String.valueOf(e.getMessage()));
        }
        if (!added) {
            throw new HyphenateException(EMError.USER_ALREADY_EXIST, "User already exist");
        }
    }

    /**
     * Ends the login; the account and its conversations stay in the store.
     *
     * @param unbindToken kept for the SDK's signature; there is no push token here
     * @return EM_NO_ERROR (0)
     */
    public int logout(boolean unbindToken) {
        store().setCurrentUser(null);
        return EMError.EM_NO_ERROR;
    }

    /** True while a user is logged in (the login survives a restart of the app). */
    public boolean isLoggedInBefore() {
        return getCurrentUser() != null;
    }

    /** @return the logged-in user's name, or null */
    public String getCurrentUser() {
        return store().getCurrentUser();
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("EMClient.init(Context) was not called", e);
        }
    }
}
