/*
 * Holds, as static fields, the networking state every web service class shares: the login key, a
 * NoHttp request queue, a download queue and a thread pool. Creating any subclass instance through
 * the no-argument constructor creates the missing shared objects once. The static builders then
 * turn a relative path and name/value pairs into POST or GET JSON requests against getServerUri,
 * adding the key when asked. login, logout and checkLogin read and write the single key that all
 * requests use.
 */
package com.elsator.yunpaiyunxiu.common.webservice;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.elsator.yunpaiyunxiu.utils.CacheUtils;
import com.elsator.yunpaiyunxiu.utils.CommonUtils;

import java.net.URI;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class BaseWebService {
    /**
     * Static, so one login key is seen by every service object.
     */
    protected static String key;
    protected static DownloadQueue downloadQueue;
    protected static RequestQueue requestQueue;
    protected static ExecutorService cachedThreadPool;

    /**
     * Sets only the key; it does not create the queues or the pool.
     */
    public BaseWebService(String key) {
        BaseWebService.key = key;
    }

    /**
     * Subclasses without their own constructors run this, so the first instance of any of them
     * creates the shared pool and queues, and later instances reuse them.
     */
    public BaseWebService() {
        if (cachedThreadPool == null) {
            cachedThreadPool = Executors.newCachedThreadPool();
        }
        if (downloadQueue == null) {
            downloadQueue = NoHttp.getDownloadQueueInstance();
        }
        if (requestQueue == null) {
            // Built with 3 as its thread-pool size.
            requestQueue = NoHttp.newRequestQueue(3);
        }
    }

    /**
     * The server every request goes to; the system property "server_uri" points it elsewhere.
     */
    public static String getServerUri() {
        return System.getProperty("server_uri", "https://www.cloudshow.example");
    }

    /**
     * Where Qiniu uploads go (new UploadManager(getUploadConfiguration())): the SDK's own default
     * configuration; the system property "upload_uri" points it elsewhere.
     */
    public static Configuration getUploadConfiguration() {
        String upload = System.getProperty("upload_uri");
        if (upload == null) {
            // With no property set, the SDK's default configuration is used.
            return new Configuration.Builder().build();
        }
        URI uploadUri = URI.create(upload);
        // Only the authority (host and optional port) of the property becomes the upload host. The
        // https scheme turns HTTPS on; any other scheme, or none, turns it off.
        return new Configuration.Builder().zone(new FixedZone(new String[]{uploadUri.getAuthority()}))
                .useHttps("https".equals(uploadUri.getScheme())).build();
    }

    /**
     * The address of uploaded files, the stored key appended: the given one the code names; the
     * system property "file_uri" points it elsewhere.
     */
    public static String getFileUri(String named) {
        // With no property set, the caller's value is returned unchanged.
        return System.getProperty("file_uri", named);
    }

    public static void checkNoHttpClient(Context context) {
        // Initializes NoHttp only while it has no context yet, so repeated calls are harmless.
        if (NoHttp.getContext() == null) {
            CommonUtils.initNoHttpClient(context);
        }
    }

    public static ExecutorService getThreadPool() {
        if (cachedThreadPool == null) {
            // Reached only when no constructor has created the pool; this path makes a fixed pool
            // of five threads instead.
            cachedThreadPool = Executors.newFixedThreadPool(5);
        }
        return cachedThreadPool;
    }

    public static RequestQueue getRequestQueue() {
        // Null until a no-argument constructor has run.
        return requestQueue;
    }

    public static DownloadQueue getDownloadQueue() {
        return downloadQueue;
    }

    /**
     * params must come as name, value pairs; an odd count throws ArrayIndexOutOfBoundsException on
     * the last name. With needLogin the key goes first as "key", so ("member_id", "42") then adds
     * member_id=42 after it.
     */
    public static Request<JSONObject> createJSONObjectPOSTRequest(boolean needLogin, String relativeUri, String... params) {
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(getServerUri() + relativeUri, RequestMethod.POST);
        request.setCacheMode(CacheMode.DEFAULT);
        if (needLogin){
            request.add("key", key);
        }
        for (int n = 0; n < params.length; n += 2) {
            request.add(params[n], params[n + 1]);
        }
        return request;
    }

    public static Request<JSONObject> createJSONObjectGetRequest(boolean needLogin, String relativeUri, String... params) {
        // For example, "/a" with ("x","1","y","2") becomes "/a?x=1&y=2", and with needLogin
        // "&key=" plus the key follows. Names and values are Uri-encoded, while the key is
        // appended as stored.
        String queryUri = getServerUri() + relativeUri;
        for (int n = 0; n < params.length; n += 2) {
            queryUri = queryUri + (n == 0 ? "?" : "&");
            queryUri = queryUri + Uri.encode(params[n]) + "=" + Uri.encode(params[n + 1]);
        }
        if (needLogin){
            // 没有其他参数时 key 是第一个查询参数
            if (params == null || params.length == 0){
                queryUri = queryUri + "?key=" + key;
            }else{
                queryUri = queryUri + "&key=" + key;
            }
        }
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(queryUri, RequestMethod.GET);
        // GET answers come from the network and fall back to NoHttp's cache only when the network
        // request fails.
        request.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
        return request;
    }

    public static DownloadRequest createDownLoadRequest(String queryUri, String fileFolder, String filename) {
        DownloadRequest request = NoHttp.createDownloadRequest(queryUri, RequestMethod.GET, fileFolder, filename, true, true);
        return request;
    }

    public static boolean checkLogin() {
        // Logged in means a non-empty key; both null and "" count as logged out.
        return !TextUtils.isEmpty(key);
    }

    public static void login(String key) {
        BaseWebService.key = key;
        // Also written to the cache under "cachekey".
        CacheUtils.putString("cachekey",key);
    }

    public static void logout() {
        // Clears only the in-memory key; the "cachekey" cache entry is left as it was.
        key = null;
    }
}
