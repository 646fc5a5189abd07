// Stand-in for EaseUI's entry point (the EaseUI kit is not served by any registry): it hands
// the context to the local chat client and owns the new-message notifier.
package com.hyphenate.easeui.controller;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.model.EaseNotifier;

public class EaseUI {
    private static final EaseUI instance = new EaseUI();

    private final EaseNotifier notifier = new EaseNotifier();

    private EaseUI() {
    }

    public static EaseUI getInstance() {
        return instance;
    }

    public synchronized boolean init(Context context) {
        EMClient.getInstance().init(context);
        return true;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }
}
