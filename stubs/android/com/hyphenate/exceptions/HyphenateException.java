// Stand-in for the Hyphenate chat SDK's checked exception (the SDK is not served by any registry).
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    private final int errorCode;

    public HyphenateException(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    /**
     * @return one of the {@link com.hyphenate.EMError} codes
     */
    public int getErrorCode() {
        return errorCode;
    }
}
