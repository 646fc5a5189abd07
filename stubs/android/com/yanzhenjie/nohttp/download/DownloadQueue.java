// Stand-in for NoHttp's download queue: downloads to folder/fileName on background threads
// (resuming a partial file with a Range request) and calls the listener on the main thread
// (the library is not served by any registry).
package com.yanzhenjie.nohttp.download;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.Headers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadQueue {
    private static final int TIMEOUT_MS = 10000;
    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadQueue(int threadPoolSize) {
        final AtomicInteger count = new AtomicInteger();
        executor = Executors.newFixedThreadPool(threadPoolSize, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "NoHttp-download-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(what, request, listener);
            }
        });
    }

    private void download(final int what, final DownloadRequest request, final DownloadListener listener) {
        File target = new File(request.fileFolder, request.fileName);
        File temp = new File(request.fileFolder, request.fileName + ".nohttp");
        try {
            if (target.exists()) {
                if (!request.isDeleteOld) {
                    // The file is already there: answer with it.
                    long length = target.length();
                    postStart(what, request, listener, false, 0, null, length);
                    postProgress(what, request, listener, 100, length, 0);
                    postFinish(what, request, listener, target.getAbsolutePath());
                    return;
                }
                if (!target.delete()) {
                    throw new IOException("Cannot delete old file " + target);
                }
            }
            File folder = target.getParentFile();
            if (folder != null && !folder.exists() && !folder.mkdirs()) {
                throw new IOException("Cannot create folder " + folder);
            }
            if (!request.isRange && temp.exists() && !temp.delete()) {
                throw new IOException("Cannot delete " + temp);
            }
            long rangeSize = temp.exists() ? temp.length() : 0;

            HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
            request.connection = connection;
            try {
                if (request.isCanceled()) {
                    throw new IOException("Download canceled");
                }
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                connection.setRequestMethod(request.method.name());
                if (rangeSize > 0) {
                    connection.setRequestProperty("Range", "bytes=" + rangeSize + "-");
                }
                int code = connection.getResponseCode();
                boolean isResume = rangeSize > 0 && code == HttpURLConnection.HTTP_PARTIAL;
                if (code == 416) {
                    // The partial file does not fit the server's file: drop it so a retry starts over.
                    temp.delete();
                }
                if (code < 200 || code >= 300) {
                    throw new IOException("Server answered HTTP " + code + " for " + request.url);
                }
                if (!isResume) {
                    rangeSize = 0;
                }
                int length = connection.getContentLength();
                long allCount = length >= 0 ? rangeSize + length : 0;
                postStart(what, request, listener, isResume, rangeSize,
                        new Headers(connection.getHeaderFields()), allCount);

                long fileCount = rangeSize;
                int lastProgress = -1;
                long startTime = System.currentTimeMillis();
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(temp, isResume);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (request.isCanceled()) {
                            throw new IOException("Download canceled");
                        }
                        out.write(buffer, 0, n);
                        fileCount += n;
                        int progress = allCount > 0 ? (int) (fileCount * 100 / allCount) : 0;
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            long elapsed = System.currentTimeMillis() - startTime;
                            long speed = elapsed > 0 ? (fileCount - rangeSize) * 1000 / elapsed : 0;
                            postProgress(what, request, listener, progress, fileCount, speed);
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
                if (lastProgress != 100) {
                    postProgress(what, request, listener, 100, fileCount, 0);
                }
            } finally {
                request.connection = null;
                connection.disconnect();
            }
            if (request.isCanceled()) {
                postCancel(what, listener);
                return;
            }
            if (!temp.renameTo(target)) {
                throw new IOException("Cannot move " + temp + " to " + target);
            }
            postFinish(what, request, listener, target.getAbsolutePath());
        } catch (Exception e) {
            if (request.isCanceled()) {
                postCancel(what, listener);
            } else {
                postError(what, request, listener, e.getMessage() != null ? e : new Exception(e.toString(), e));
            }
        }
    }

    private void postStart(final int what, final DownloadRequest request, final DownloadListener listener,
                           final boolean isResume, final long rangeSize, final Headers headers, final long allCount) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!request.isCanceled()) {
                    listener.onStart(what, isResume, rangeSize, headers, allCount);
                }
            }
        });
    }

    private void postProgress(final int what, final DownloadRequest request, final DownloadListener listener,
                              final int progress, final long fileCount, final long speed) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!request.isCanceled()) {
                    listener.onProgress(what, progress, fileCount, speed);
                }
            }
        });
    }

    private void postFinish(final int what, final DownloadRequest request, final DownloadListener listener,
                            final String filePath) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A cancel that comes after the file was stored still reports as a cancel.
                if (request.isCanceled()) {
                    listener.onCancel(what);
                } else {
                    listener.onFinish(what, filePath);
                }
            }
        });
    }

    private void postError(final int what, final DownloadRequest request, final DownloadListener listener,
                           final Exception exception) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (request.isCanceled()) {
                    listener.onCancel(what);
                } else {
                    listener.onDownloadError(what, exception);
                }
            }
        });
    }

    private void postCancel(final int what, final DownloadListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel(what);
            }
        });
    }
}
