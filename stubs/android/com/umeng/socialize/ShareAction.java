// Stand-in for Umeng share's ShareAction: hands the link, its text and the thumbnail address to
// the system share chooser (ACTION_SEND); the listener hears onStart, onError when the chooser
// cannot open, and WeChat's answer when it comes (see UMShareAPI)
// (the share library is not served by any registry).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

public class ShareAction {
    private final Activity activity;
    private UMWeb web;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.displayList = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The chooser does not tell which app was picked, so callbacks name the first offered platform.
     */
    public void open(ShareBoardConfig config) {
        SHARE_MEDIA platform = displayList.length > 0 ? displayList[0] : null;
        if (listener != null) {
            listener.onStart(platform);
        }
        try {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            String title = null;
            if (web != null) {
                title = web.getTitle();
                StringBuilder text = new StringBuilder();
                if (web.getDescription() != null) {
                    text.append(web.getDescription()).append('\n');
                }
                text.append(web.toUrl());
                send.putExtra(Intent.EXTRA_SUBJECT, title);
                send.putExtra(Intent.EXTRA_TEXT, text.toString());
                if (web.getThumbImage() != null && web.getThumbImage().toUrl() != null) {
                    send.putExtra(Intent.EXTRA_STREAM, Uri.parse(web.getThumbImage().toUrl()));
                }
            }
            activity.startActivity(Intent.createChooser(send, title));
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.onError(platform, e);
            }
            return;
        }
        if (listener != null) {
            UMShareAPI.get(activity).waitForAnswer(platform, listener);
        }
    }
}
