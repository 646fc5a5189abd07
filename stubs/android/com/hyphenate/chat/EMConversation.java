// Stand-in for the Hyphenate chat SDK's conversation (the SDK is not served by any registry).
// A conversation is the message history of the logged-in user with one peer; every call reads
// the local store, so counts and the last message are always current.
package com.hyphenate.chat;

import java.util.List;

public class EMConversation {

    public enum EMConversationType {
        Chat, GroupChat, ChatRoom
    }

    private final EMChatStore store;
    private final String owner;
    private final String peer;

    EMConversation(EMChatStore store, String owner, String peer) {
        this.store = store;
        this.owner = owner;
        this.peer = peer;
    }

    public int getAllMsgCount() {
        return store.countMessages(owner, peer, false);
    }

    /** Received messages not yet marked read. */
    public int getUnreadMsgCount() {
        return store.countMessages(owner, peer, true);
    }

    /** @return the newest message, or null when the conversation is empty */
    public EMMessage getLastMessage() {
        return store.getLastMessage(owner, peer);
    }

    /** @return all messages, oldest first */
    public List<EMMessage> getAllMessages() {
        return store.getMessages(owner, peer);
    }

    public void markAllMessagesAsRead() {
        store.markAllRead(owner, peer);
    }
}
