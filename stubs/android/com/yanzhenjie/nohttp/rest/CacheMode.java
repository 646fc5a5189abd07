// Stand-in for NoHttp's cache modes (the library is not served by any registry).
package com.yanzhenjie.nohttp.rest;

public enum CacheMode {
    /** Always asks the network. */
    DEFAULT,
    /** Asks the network; when that fails, answers from the last successful reply to the same request. */
    REQUEST_NETWORK_FAILED_READ_CACHE
}
