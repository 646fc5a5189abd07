// Stand-in for EaseUI's new-message notifier (the EaseUI kit is not served by any registry).
// The local chat stand-in never receives a message, so no notification is ever posted.
package com.hyphenate.easeui.model;

public class EaseNotifier {

    /**
     * Clears the new-message notification; there is none to clear in the local stand-in.
     */
    public void reset() {
    }
}
