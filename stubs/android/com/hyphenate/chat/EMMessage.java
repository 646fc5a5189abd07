// Stand-in for the Hyphenate chat SDK's message (the SDK is not served by any registry).
// Only text messages exist; they are stored by EMChatManager.sendMessage in the local store.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.UUID;

public class EMMessage {

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        SUCCESS, FAIL, INPROGRESS, CREATE
    }

    private final String msgId;
    private final String from;
    private final String to;
    private final EMTextMessageBody body;
    private final long msgTime;
    private final Direct direct;
    private Status status;
    private final boolean unread;
    private EMCallBack statusCallback;

    EMMessage(String msgId, String from, String to, EMTextMessageBody body, long msgTime,
              Direct direct, Status status, boolean unread) {
        this.msgId = msgId;
        this.from = from;
        this.to = to;
        this.body = body;
        this.msgTime = msgTime;
        this.direct = direct;
        this.status = status;
        this.unread = unread;
    }

    /**
     * A new outgoing text message from the logged-in user to {@code username}, not yet sent.
     */
    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(UUID.randomUUID().toString(), EMClient.getInstance().getCurrentUser(),
                username, new EMTextMessageBody(content), System.currentTimeMillis(),
                Direct.SEND, Status.CREATE, false);
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public EMTextMessageBody getBody() {
        return body;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public Direct direct() {
        return direct;
    }

    public Status status() {
        return status;
    }

    boolean isUnread() {
        return unread;
    }

    /** Told the outcome when the message is sent with EMChatManager.sendMessage. */
    public void setMessageStatusCallback(EMCallBack callback) {
        this.statusCallback = callback;
    }

    void setStatus(Status status) {
        this.status = status;
    }

    EMCallBack getMessageStatusCallback() {
        return statusCallback;
    }
}
