// Stand-in for NoHttp's HTTP method enum (the library is not served by any registry).
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    GET,
    POST
}
