// Stand-in for the Hyphenate chat SDK's text message body (the SDK is not served by any registry).
package com.hyphenate.chat;

public class EMTextMessageBody {
    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
