// Stand-in for the Hyphenate chat SDK's callback interface (the SDK is not served by any registry).
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    /**
     * @param code one of the {@link EMError} codes
     */
    void onError(int code, String error);

    void onProgress(int progress, String status);
}
