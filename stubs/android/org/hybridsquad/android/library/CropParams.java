// Stand-in for the crop library's parameters: where the cropped picture goes and whether to crop/compress
// (the library is not served by any registry).
package org.hybridsquad.android.library;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class CropParams {

    /** Output file (file:// uri) of the cropped picture. */
    public Uri uri;
    /** Crop to a centred square; otherwise only scale down. */
    public boolean enable = true;
    /** Also report the output through CropHandler.onCompressed, written at a lower quality. */
    public boolean compress;

    final Context context;
    /** MediaStore entry the camera writes into, kept between buildCameraIntent and handleResult. */
    Uri captureUri;

    public CropParams(Context context) {
        this.context = context.getApplicationContext();
        refreshUri();
    }

    public void refreshUri() {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        uri = Uri.fromFile(new File(dir, "crop_" + System.currentTimeMillis() + ".jpg"));
    }
}
