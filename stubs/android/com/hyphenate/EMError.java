// Stand-in for the Hyphenate chat SDK's error codes (the SDK is not served by any registry).
// The values are the SDK's own; only the codes the local stand-in can produce are listed.
package com.hyphenate;

public class EMError {
    public static final int EM_NO_ERROR = 0;
    /** The local chat store could not be opened or written. */
    public static final int GENERAL_ERROR = 1;
    /** Empty user name. */
    public static final int INVALID_USER_NAME = 101;
    /** Empty password. */
    public static final int INVALID_PASSWORD = 102;
    /** login() while a user is already logged in. */
    public static final int USER_ALREADY_LOGIN = 200;
    /** A message was sent while nobody is logged in. */
    public static final int USER_NOT_LOGIN = 201;
    /** Known user, wrong password. */
    public static final int USER_AUTHENTICATION_FAILED = 202;
    /** createAccount() with a name that is taken. */
    public static final int USER_ALREADY_EXIST = 203;
    /** login() with a name that has no account. */
    public static final int USER_NOT_FOUND = 204;
}
