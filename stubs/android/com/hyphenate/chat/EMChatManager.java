// Stand-in for the Hyphenate chat SDK's chat manager (the SDK is not served by any registry).
// Sending stores the message in the local store: there is no server, so nothing is delivered
// to the peer and no message is ever received.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;

public class EMChatManager {
    private final EMClient client;

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /**
     * Conversations are read from the local store on each call, so there is nothing to preload.
     */
    public void loadAllConversations() {
    }

    /**
     * The stand-in keeps one-to-one conversations only, so {@code type} does not change the result.
     *
     * @return the logged-in user's conversation with {@code username}; null when it does not
     * exist and {@code createIfNotExists} is false (or the name is empty)
     */
    public EMConversation getConversation(String username, EMConversation.EMConversationType type,
                                          boolean createIfNotExists) {
        if (username == null || username.length() == 0) {
            return null;
        }
        EMChatStore store = client.store();
        String owner = client.owner();
        if (!store.hasConversation(owner, username)) {
            if (!createIfNotExists) {
                return null;
            }
            store.addConversation(owner, username);
        }
        return new EMConversation(store, owner, username);
    }

    /**
     * Stores the message in the sender's conversation with its receiver. While a user is logged
     * in it is marked SUCCESS;
     * otherwise it is stored as FAIL and the callback gets USER_NOT_LOGIN (201). The message's
     * status callback is called before this method returns.
     */
    public void sendMessage(EMMessage message) {
        boolean loggedIn = client.isLoggedInBefore();
        message.setStatus(loggedIn ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL);
        String owner = message.getFrom() != null ? message.getFrom() : "";
        client.store().addMessage(owner, message.getTo(), message);
        EMCallBack callback = message.getMessageStatusCallback();
        if (callback != null) {
            if (loggedIn) {
                callback.onSuccess();
            } else {
                callback.onError(EMError.USER_NOT_LOGIN, "User is not logged in");
            }
        }
    }
}
