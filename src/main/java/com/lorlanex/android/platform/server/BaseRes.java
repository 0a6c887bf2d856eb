package com.lorlanex.android.platform.server;

import com.google.gson.annotations.SerializedName;

/**
 * The status part of every server reply: {"status": {"code": 0, "msg": "..."}, ...}. Code 0 is
 * success; msg explains a failure.
 */
public class BaseRes {

    /**
     * Reads the status from either "status" or "mStatus" in the JSON.
     */
    @SerializedName(value = "status", alternate = {"mStatus"})
    public Status mStatus;

    public static class Status {
        public int code;
        public String msg;
    }

    public boolean isSuccessful() {
        // A reply with no status counts as failed.
        return mStatus != null && mStatus.code == 0;
    }

    /** The status message, null when the reply had no status. */
    public String getMessage() {
        return mStatus == null ? null : mStatus.msg;
    }

    /** The status code, -1 when the reply had no status. */
    public int getStatusCode() {
        // -1 keeps a missing status apart from success code 0.
        return mStatus == null ? -1 : mStatus.code;
    }
}
