package com.lorlanex.android.platform.exception;

/**
 * A failure reported by the server, carrying its status code (0 when none) and message.
 */
public class HqException extends Exception {

    private final int code;

    /**
     * For failures without a status code. getCode() then returns 0.
     */
    public HqException(String message) {
        this(0, message);
    }

    public HqException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
