// Stand-in for PhotoPicker's preview intent: opens PhotoPreviewActivity (the library is not served by any registry).
package com.foamtrace.photopicker.intent;

import android.content.Context;
import android.content.Intent;

import com.foamtrace.photopicker.PhotoPreviewActivity;

import java.util.ArrayList;

/**
 * Fills PhotoPreviewActivity's extras for the start page, read-only flag and pictures.
 */
public class PhotoPreviewIntent extends Intent {

    public PhotoPreviewIntent(Context context) {
        super(context, PhotoPreviewActivity.class);
    }

    public void setCurrentItem(int currentItem) {
        putExtra(PhotoPreviewActivity.EXTRA_CURRENT_ITEM, currentItem);
    }

    public void setReadOnly(boolean readOnly) {
        putExtra(PhotoPreviewActivity.EXTRA_READ_ONLY, readOnly);
    }

    public void setPhotoPaths(ArrayList<String> paths) {
        putStringArrayListExtra(PhotoPreviewActivity.EXTRA_PHOTOS, paths);
    }
}
