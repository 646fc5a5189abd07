// Stand-in for EaseUI's emoticon helper (the EaseUI kit is not served by any registry).
// The stand-in has no emoticon images, so the text is returned as it is, as a Spannable.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;

public class EaseSmileUtils {

    public static Spannable getSmiledText(Context context, CharSequence text) {
        return Spannable.Factory.getInstance().newSpannable(text != null ? text : "");
    }
}
