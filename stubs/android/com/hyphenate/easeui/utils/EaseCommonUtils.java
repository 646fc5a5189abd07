// Stand-in for EaseUI's common helpers (the EaseUI kit is not served by any registry).
package com.hyphenate.easeui.utils;

import android.content.Context;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

public class EaseCommonUtils {

    /**
     * @param chatType 1 single chat, 2 group chat, anything else chat room
     */
    public static EMConversation.EMConversationType getConversationType(int chatType) {
        if (chatType == 1) {
            return EMConversation.EMConversationType.Chat;
        } else if (chatType == 2) {
            return EMConversation.EMConversationType.GroupChat;
        } else {
            return EMConversation.EMConversationType.ChatRoom;
        }
    }

    /**
     * The one-line summary of a message for lists: its text (the stand-in has text messages
     * only).
     */
    public static String getMessageDigest(EMMessage message, Context context) {
        String text = message.getBody().getMessage();
        return text != null ? text : "";
    }
}
