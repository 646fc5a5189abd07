// Stand-in for Acp's permission result listener (the library is not served by any registry).
package com.mylhyl.acp;

import java.util.List;

public interface AcpListener {
    void onGranted();

    /**
     * permissions are the ones the user refused.
     */
    void onDenied(List<String> permissions);
}
