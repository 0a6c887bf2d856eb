package com.lorlanex.android.platform.exception;

/**
 * An HTTP reply that was not successful: its status code and status message.
 */
public class NetworkException extends Exception {

    private final int code;

    /**
     * code is the HTTP status, e.g. 404, and message is its reason text.
     */
    public NetworkException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
