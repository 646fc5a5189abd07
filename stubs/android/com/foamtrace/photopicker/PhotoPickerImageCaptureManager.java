// Stand-in for PhotoPicker's camera helper: the camera writes into a new MediaStore image (the library is not served by any registry).
package com.foamtrace.photopicker;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Prepares a camera capture into a new MediaStore image and remembers its URI; cancel() deletes
 * that entry, and getCurrentPhotoPath() looks up and caches its file path from the DATA column,
 * which galleryAddPic() hands to the media scanner.
 */
public class PhotoPickerImageCaptureManager {

    private final Context context;
    private Uri currentPhotoUri;
    private String currentPhotoPath;

    public PhotoPickerImageCaptureManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Camera intent whose output is a fresh MediaStore image; null when none can be created. */
    public Intent dispatchTakePictureIntent() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        currentPhotoPath = null;
        currentPhotoUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (currentPhotoUri == null) {
            return null;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, currentPhotoUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /** Drops the MediaStore entry of a cancelled capture. */
    public void cancel() {
        if (currentPhotoUri != null) {
            context.getContentResolver().delete(currentPhotoUri, null, null);
            currentPhotoUri = null;
        }
        currentPhotoPath = null;
    }

    public String getCurrentPhotoPath() {
        if (currentPhotoPath == null && currentPhotoUri != null) {
            Cursor cursor = context.getContentResolver().query(currentPhotoUri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    currentPhotoPath = cursor.getString(0);
                }
                cursor.close();
            }
        }
        return currentPhotoPath;
    }

    public void galleryAddPic() {
        String path = getCurrentPhotoPath();
        if (path != null) {
            MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"image/jpeg"}, null);
        }
    }
}
