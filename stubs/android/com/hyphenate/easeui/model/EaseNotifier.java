// Stand-in for EaseUI's new-message notifier (the EaseUI kit is not served by any registry).
// The stand-in posts no new-message notification (received messages go to the message
// listeners only), so there is never one to clear.
package com.hyphenate.easeui.model;

public class EaseNotifier {

    /**
     * Clears the new-message notification; the stand-in posts none.
     */
    public void reset() {
    }
}
