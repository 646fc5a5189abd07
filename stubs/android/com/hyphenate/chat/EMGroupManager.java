// Stand-in for the Hyphenate chat SDK's group manager (the SDK is not served by any registry).
// The local stand-in has one-to-one conversations only, so there are no groups to load.
package com.hyphenate.chat;

public class EMGroupManager {

    EMGroupManager() {
    }

    public void loadAllGroups() {
    }
}
