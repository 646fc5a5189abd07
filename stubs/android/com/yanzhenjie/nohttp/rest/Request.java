// Stand-in for NoHttp's request: url, method, parameters, cache mode and cancel state
// (the library is not served by any registry).
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public abstract class Request<T> {
    final String url;
    final RequestMethod method;
    /** Name/value pairs in the order added: form fields for POST, query parameters for GET. */
    final List<String[]> params = new ArrayList<>();
    CacheMode cacheMode = CacheMode.DEFAULT;
    volatile HttpURLConnection connection;
    private volatile boolean canceled;
    private volatile boolean finished;

    protected Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public void add(String key, String value) {
        params.add(new String[]{key, value});
    }

    public void setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
    }

    /**
     * Stops later listener callbacks and aborts a running exchange.
     */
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

    public boolean isFinished() {
        return finished;
    }

    void finish() {
        finished = true;
    }

    /**
     * Turns the reply body into the result; throws when the body is not of the expected kind.
     */
    protected abstract T parseResponse(String body) throws Exception;
}
