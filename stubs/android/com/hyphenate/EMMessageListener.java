// Stand-in for the Hyphenate chat SDK's message listener (the SDK is not served by any registry).
// Registered with EMChatManager.addMessageListener; told of the messages that reach the
// logged-in user (see EMChatManager).
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {

    /**
     * @param messages the received messages, oldest first
     */
    void onMessageReceived(List<EMMessage> messages);
}
