/*
 * Shrinks local pictures into JPEG copies under the app cache. compressImage walks the input paths
 * and names one output file per position. compressOne decodes each picture at a reduced
 * power-of-two sample size and re-encodes it. Any failure in compressOne gives null, and the
 * original path then fills that slot.
 */
package com.elsator.yunpaiyunxiu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 图片处理工具类
 */
public class PictureUtils {
    // 压缩后图片的最长边
    private static final int MAX_SIDE = 1280;

    /**
     * 压缩图片，返回压缩后文件的路径列表
     * The result has one path per input, in the same order. A picture that cannot be read or
     * written keeps its original path. A null list gives an empty result.
     *
     * @param context  用于获取缓存目录
     * @param filePaths 待压缩图片的本地路径
     * @param quality  JPEG压缩质量 0-100
     */
    public static ArrayList<String> compressImage(Context context, ArrayList<String> filePaths, int quality) {
        ArrayList<String> compressedPaths = new ArrayList<String>();
        if (filePaths == null) {
            return compressedPaths;
        }
        File outDir = new File(context.getCacheDir(), "compressed_pictures");
        if (!outDir.exists()) {
            outDir.mkdirs();
        }
        // One timestamp per call, so one call's files are named stamp_0.jpg, stamp_1.jpg and so
        // on, and never collide with each other.
        long stamp = System.currentTimeMillis();
        for (int i = 0; i < filePaths.size(); i++) {
            String path = filePaths.get(i);
            String compressed = compressOne(path, new File(outDir, stamp + "_" + i + ".jpg"), quality);
            compressedPaths.add(compressed != null ? compressed : path);
        }
        return compressedPaths;
    }

    private static String compressOne(String path, File outFile, int quality) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        // 先读取尺寸，按最长边计算采样率，避免整图读入内存
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Only the size is read here. For an unreadable file outWidth and outHeight are -1, so the
        // loop below is skipped and the full decode returns null.
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        int longSide = Math.max(options.outWidth, options.outHeight);
        // Example: a 4000x3000 picture gives 2 (4000/2 = 2000 ≥ 1280, but 4000/4 = 1000 < 1280),
        // so it is decoded near 2000x1500, still above MAX_SIDE.
        while (longSide / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(outFile);
            // Quality is clamped to 0..100, so 150 encodes as 100.
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, Math.max(0, Math.min(100, quality)), out);
            out.flush();
            return written ? outFile.getAbsolutePath() : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs whether or not writing succeeded, so the decoded bitmap is freed on every path
            // past the decode.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
