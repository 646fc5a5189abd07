// Stand-in for NoHttp's request queue: runs requests on a fixed pool of threads and delivers the
// listener callbacks on the main thread (the library is not served by any registry).
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestQueue {
    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RequestQueue(int threadPoolSize) {
        final AtomicInteger count = new AtomicInteger();
        executor = Executors.newFixedThreadPool(threadPoolSize, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "NoHttp-request-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    /**
     * Queues the request; onStart, then onSucceed or onFailed, then onFinish arrive on the main
     * thread unless the request is canceled first.
     */
    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (request.isCanceled()) {
                    request.finish();
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!request.isCanceled()) {
                            listener.onStart(what);
                        }
                    }
                });
                final Response<T> response = SyncRequestExecutor.run(request);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!request.isCanceled()) {
                                if (response.isSucceed()) {
                                    listener.onSucceed(what, response);
                                } else {
                                    listener.onFailed(what, response);
                                }
                                listener.onFinish(what);
                            }
                        } finally {
                            request.finish();
                        }
                    }
                });
            }
        });
    }
}
