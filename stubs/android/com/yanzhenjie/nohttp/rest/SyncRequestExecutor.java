// Stand-in for NoHttp's synchronous executor: one HTTP exchange over HttpURLConnection on the
// calling thread, with a small in-memory cache for REQUEST_NETWORK_FAILED_READ_CACHE
// (the library is not served by any registry).
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SyncRequestExecutor {
    private static final int TIMEOUT_MS = 10000;
    /** Last successful reply body per method + url + parameters. */
    private static final Map<String, String> CACHE = new ConcurrentHashMap<>();

    private SyncRequestExecutor() {
    }

    public static <T> Response<T> execute(Request<T> request) {
        try {
            return run(request);
        } finally {
            request.finish();
        }
    }

    /**
     * Runs the exchange without marking the request finished (the queue does that after delivery).
     */
    static <T> Response<T> run(Request<T> request) {
        if (request.isCanceled()) {
            return new Response<>(false, null);
        }
        String query;
        try {
            query = encode(request.params);
        } catch (UnsupportedEncodingException e) {
            return new Response<>(false, null);
        }
        boolean useCache = request.cacheMode == CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE;
        String cacheKey = request.method + " " + request.url + "?" + query;
        String body;
        try {
            body = exchange(request, query);
        } catch (IOException e) {
            String cached = useCache && !request.isCanceled() ? CACHE.get(cacheKey) : null;
            return cached != null ? parse(request, cached) : new Response<T>(false, null);
        }
        if (body == null) {
            return new Response<>(false, null);
        }
        Response<T> response = parse(request, body);
        if (useCache && response.isSucceed()) {
            // This stub keeps cached bodies only in a static in-memory map, so they are lost when
            // the process ends, whereas NoHttp's own cache is kept in persistent storage and
            // survives restarts.
            CACHE.put(cacheKey, body);
        }
        return response;
    }

    private static <T> Response<T> parse(Request<T> request, String body) {
        try {
            return new Response<>(true, request.parseResponse(body));
        } catch (Exception e) {
            return new Response<>(false, null);
        }
    }

    private static String encode(List<String[]> params) throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        for (String[] pair : params) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(URLEncoder.encode(pair[0], "UTF-8")).append('=');
            builder.append(URLEncoder.encode(pair[1] == null ? "" : pair[1], "UTF-8"));
        }
        return builder.toString();
    }

    /**
     * Returns the body of a 2xx reply, null for any other status; throws when the exchange fails.
     */
    private static String exchange(Request<?> request, String query) throws IOException {
        String target = request.url;
        byte[] form = null;
        if (request.method == RequestMethod.GET) {
            if (query.length() > 0) {
                target = target + (target.indexOf('?') < 0 ? "?" : "&") + query;
            }
        } else {
            form = query.getBytes("UTF-8");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        request.connection = connection;
        try {
            if (request.isCanceled()) {
                throw new IOException("Request canceled");
            }
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setUseCaches(false);
            connection.setRequestMethod(request.method.name());
            if (form != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                connection.setFixedLengthStreamingMode(form.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(form);
                } finally {
                    out.close();
                }
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            return bytes.toString(charsetOf(connection.getContentType()));
        } finally {
            request.connection = null;
            connection.disconnect();
        }
    }

    private static String charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                String item = part.trim();
                if (item.regionMatches(true, 0, "charset=", 0, 8)) {
                    return item.substring(8).replace("\"", "").trim();
                }
            }
        }
        return "UTF-8";
    }
}
