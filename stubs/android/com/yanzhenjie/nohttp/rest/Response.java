// Stand-in for NoHttp's response: the parsed body and whether the exchange succeeded
// (the library is not served by any registry).
package com.yanzhenjie.nohttp.rest;

public class Response<T> {
    private final boolean succeed;
    private final T result;

    Response(boolean succeed, T result) {
        this.succeed = succeed;
        this.result = result;
    }

    /**
     * True when the reply came with a 2xx status and its body parsed.
     */
    public boolean isSucceed() {
        return succeed;
    }

    public T get() {
        return result;
    }
}
