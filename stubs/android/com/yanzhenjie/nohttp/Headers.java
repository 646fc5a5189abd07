// Stand-in for NoHttp's response headers: holds the header fields of a reply
// (the library is not served by any registry).
package com.yanzhenjie.nohttp;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Headers {
    private final Map<String, List<String>> fields;

    public Headers(Map<String, List<String>> fields) {
        this.fields = fields == null ? Collections.<String, List<String>>emptyMap() : fields;
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
