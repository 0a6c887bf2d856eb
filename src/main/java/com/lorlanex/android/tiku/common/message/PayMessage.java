package com.lorlanex.android.tiku.common.message;

/**
 * Payment outcome; PAY_SUCCESS_PERMISSION_UPDATE_DONE follows once the stored permissions are
 * refreshed.
 */
public class PayMessage extends BaseMessage {

    public enum Type {
        PAY_SUCCESS,
        WX_PAY_SUCCESS,
        PAY_FAIL,
        WX_PAY_FAIL,
        PAY_SUCCESS_PERMISSION_UPDATE_DONE
    }

    /**
     * There is no put override here, so chained puts return BaseMessage rather than PayMessage.
     */
    public final Type type;

    public PayMessage(Type type) {
        this.type = type;
    }
}
