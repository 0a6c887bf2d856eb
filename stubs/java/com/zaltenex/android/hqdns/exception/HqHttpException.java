// Stand-in for the maker's HTTP library (com.zaltenex.android.hqdns, not served by any registry):
// an HTTP reply that was not successful, with its status code and message.
package com.zaltenex.android.hqdns.exception;

public class HqHttpException extends Exception {

    private final int code;

    public HqHttpException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
