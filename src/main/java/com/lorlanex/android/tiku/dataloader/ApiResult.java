package com.lorlanex.android.tiku.dataloader;

/**
 * Envelope of every question-bank response: code 0 means success.
 */
class ApiResult<T> {
    int code;
    String msg;
    T data;

    /**
     * Any nonzero code is a failure, including the -1 built locally by the loaders.
     */
    boolean isSuccessful() {
        return code == 0;
    }
}
