package com.sylera.user.response;

/**
 * Envelope of every user-centre answer: rCode 0 is success, rMsg the server's message.
 */
public class UserBaseRes {
    /**
     * Starts at -1, so a code the answer never sets does not count as success.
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
