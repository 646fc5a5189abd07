// Stand-in for NoHttp's download request: where to fetch from and where to store the file
// (the library is not served by any registry).
package com.yanzhenjie.nohttp.download;

import com.yanzhenjie.nohttp.RequestMethod;

import java.net.HttpURLConnection;

public class DownloadRequest {
    final String url;
    final RequestMethod method;
    final String fileFolder;
    final String fileName;
    /** Resume a partly downloaded file with a Range request. */
    final boolean isRange;
    /** Replace a finished file of the same name instead of answering with it. */
    final boolean isDeleteOld;
    volatile HttpURLConnection connection;
    private volatile boolean canceled;

    public DownloadRequest(String url, RequestMethod method, String fileFolder, String fileName,
                           boolean isRange, boolean isDeleteOld) {
        this.url = url;
        this.method = method;
        this.fileFolder = fileFolder;
        this.fileName = fileName;
        this.isRange = isRange;
        this.isDeleteOld = isDeleteOld;
    }

    public void cancel() {
        canceled = true;
        HttpURLConnection running = connection;
        if (running != null) {
            running.disconnect();
        }
    }

    public boolean isCanceled() {
        return canceled;
    }
}
