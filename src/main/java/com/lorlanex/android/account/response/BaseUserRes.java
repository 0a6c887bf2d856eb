package com.lorlanex.android.account.response;

/**
 * Common envelope of the user-centre answers: rCode 0 is success, rMsg the server's message.
 */
public class BaseUserRes {
    /**
     * Starts at -1, so an answer lacking rCode reads as failure.
     */
    public int rCode = -1;
    public String rMsg;

    public boolean isSuccessful() {
        return rCode == 0;
    }

    public String getMessage() {
        return rMsg;
    }
}
