// Stand-in for NoHttp's entry point: keeps the app context and creates requests and queues
// (the library is not served by any registry).
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.JsonObjectRequest;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SyncRequestExecutor;

import org.json.JSONObject;

public final class NoHttp {
    private static Context sContext;
    private static DownloadQueue sDownloadQueue;

    private NoHttp() {
    }

    public static void initialize(Context context) {
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
    }

    /**
     * Null until {@link #initialize(Context)} has run (callers test for that).
     */
    public static Context getContext() {
        return sContext;
    }

    public static RequestQueue newRequestQueue(int threadPoolSize) {
        return new RequestQueue(threadPoolSize);
    }

    public static synchronized DownloadQueue getDownloadQueueInstance() {
        if (sDownloadQueue == null) {
            sDownloadQueue = new DownloadQueue(3);
        }
        return sDownloadQueue;
    }

    public static Request<JSONObject> createJsonObjectRequest(String url, RequestMethod requestMethod) {
        return new JsonObjectRequest(url, requestMethod);
    }

    public static DownloadRequest createDownloadRequest(String url, RequestMethod requestMethod, String fileFolder,
                                                        String fileName, boolean isRange, boolean isDeleteOld) {
        return new DownloadRequest(url, requestMethod, fileFolder, fileName, isRange, isDeleteOld);
    }

    /**
     * Runs the request on the calling thread.
     */
    public static <T> Response<T> startRequestSync(Request<T> request) {
        return SyncRequestExecutor.execute(request);
    }
}
