// Stand-in for the crop library's helper: camera/gallery intents, then an in-process centre-square crop and
// scale (BitmapFactory + Bitmap.createBitmap) written to CropParams.uri (the library is not served by any registry).
package org.hybridsquad.android.library;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropHelper {

    public static final int REQUEST_CROP = 127;
    public static final int REQUEST_CAMERA = 128;

    /** Side in pixels of the cropped picture. */
    private static final int OUTPUT_SIZE = 300;

    public static Intent buildCameraIntent(CropParams params) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "crop_camera_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        params.captureUri = params.context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (params.captureUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, params.captureUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return intent;
    }

    public static Intent buildGalleryIntent(CropParams params) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }

    public static void handleResult(CropHandler handler, int requestCode, int resultCode, Intent data) {
        if (handler == null || (requestCode != REQUEST_CAMERA && requestCode != REQUEST_CROP)) {
            return;
        }
        CropParams params = handler.getCropParams();
        Context context = params.context;
        Bitmap source = null;
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                source = params.captureUri != null ? decode(context, params.captureUri)
                        : data == null ? null : (Bitmap) data.getParcelableExtra("data");
            } else if (data != null && data.getData() != null) {
                source = decode(context, data.getData());
            }
        }
        if (requestCode == REQUEST_CAMERA && params.captureUri != null) {
            // The capture was only a source for the crop; it does not stay in the gallery.
            context.getContentResolver().delete(params.captureUri, null, null);
            params.captureUri = null;
        }
        if (resultCode != Activity.RESULT_OK) {
            handler.onCancel();
            return;
        }
        if (source == null) {
            handler.onFailed("图片读取失败");
            return;
        }

        Bitmap result = source;
        if (params.enable) {
            int side = Math.min(source.getWidth(), source.getHeight());
            result = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        }
        int longest = Math.max(result.getWidth(), result.getHeight());
        if (longest > OUTPUT_SIZE) {
            result = Bitmap.createScaledBitmap(result,
                    result.getWidth() * OUTPUT_SIZE / longest, result.getHeight() * OUTPUT_SIZE / longest, true);
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(params.uri.getPath());
            result.compress(Bitmap.CompressFormat.JPEG, params.compress ? 60 : 90, out);
        } catch (IOException e) {
            handler.onFailed("图片保存失败");
            return;
        } finally {
            close(out);
        }
        handler.onPhotoCropped(params.uri);
        if (params.compress) {
            handler.onCompressed(params.uri);
        }
    }

    /** Decodes a picture no smaller than needed for the output, turned upright by its EXIF orientation. */
    private static Bitmap decode(Context context, Uri uri) {
        InputStream in = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            close(in);
            options.inSampleSize = 1;
            while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= OUTPUT_SIZE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            close(in);
            in = null;
            if (bitmap == null || Build.VERSION.SDK_INT < 24) {
                return bitmap;
            }
            in = context.getContentResolver().openInputStream(uri);
            int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            if (degrees == 0) {
                return bitmap;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
