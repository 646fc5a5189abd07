// Stand-in for the Hyphenate chat SDK's chat manager (the SDK is not served by any registry).
// It does the chat server's work on this device: a sent message is stored in the sender's
// conversation with the receiver and in the receiver's conversation with the sender, where it
// waits; when the receiver logs in on this device, the messages that arrived while they were
// away are handed to the registered message listeners, as the server delivers waiting messages.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final EMClient client;
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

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

    /** Told of the messages that reach the logged-in user. */
    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    /**
     * Stores the message in the sender's conversation with its receiver. While a user is logged
     * in it is marked SUCCESS and it also lands, unread, in the receiver's conversation with the
     * sender, to be handed over at the receiver's next login;
     * otherwise it is stored as FAIL and the callback gets USER_NOT_LOGIN (201). The message's
     * status callback is called before this method returns.
     */
    public void sendMessage(EMMessage message) {
        boolean loggedIn = client.isLoggedInBefore();
        message.setStatus(loggedIn ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL);
        String owner = message.getFrom() != null ? message.getFrom() : "";
        client.store().addMessage(owner, message.getTo(), message, false);
        if (loggedIn && !owner.equals(message.getTo())) {
            client.store().addMessage(message.getTo(), owner, new EMMessage(message.getMsgId(),
                    owner, message.getTo(), message.getBody(), message.getMsgTime(),
                    EMMessage.Direct.RECEIVE, EMMessage.Status.SUCCESS, true), true);
        }
        EMCallBack callback = message.getMessageStatusCallback();
        if (callback != null) {
            if (loggedIn) {
                callback.onSuccess();
            } else {
                callback.onError(EMError.USER_NOT_LOGIN, "User is not logged in");
            }
        }
    }

    /** Hands the messages that waited for the user who has just logged in to the listeners. */
    void deliverWaitingMessages() {
        List<EMMessage> messages = client.store().takeWaitingMessages(client.owner());
        if (!messages.isEmpty()) {
            for (EMMessageListener listener : messageListeners) {
                listener.onMessageReceived(messages);
            }
        }
    }
}
