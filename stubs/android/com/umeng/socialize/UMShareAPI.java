// Stand-in for Umeng share's UMShareAPI (the share library is not served by any registry).
// It keeps the share that waits for the platform app's answer; WeChat's answer comes through
// WXCallbackActivity (onWeChatResp), and no other app answers the system chooser.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static UMShareAPI instance;

    private SHARE_MEDIA waitingPlatform;
    private UMShareListener waitingListener;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * Nothing to forward: the system chooser that replaces the share board gives no result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** A share was handed to the chooser: its listener waits for the answer. */
    synchronized void waitForAnswer(SHARE_MEDIA platform, UMShareListener listener) {
        waitingPlatform = platform;
        waitingListener = listener;
    }

    /**
     * WeChat's answer to a share goes to the waiting share's listener, once: ERR_OK as onResult,
     * ERR_USER_CANCEL as onCancel, any other code as onError. Other answers are not shares.
     */
    public void onWeChatResp(BaseResp resp) {
        UMShareListener listener;
        SHARE_MEDIA platform;
        synchronized (this) {
            if (waitingListener == null || resp.getType() != ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                return;
            }
            listener = waitingListener;
            platform = waitingPlatform;
            waitingListener = null;
            waitingPlatform = null;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            listener.onResult(platform);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            listener.onCancel(platform);
        } else {
            listener.onError(platform, new Throwable("WeChat share failed (" + resp.errCode + "): " + resp.errStr));
        }
    }
}
