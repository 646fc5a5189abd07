// Stand-in for Umeng share's UMShareAPI (the share library is not served by any registry).
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * Nothing to forward: ShareAction starts the system chooser without waiting for a result and
     * reports to its listener when the chooser is started.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
