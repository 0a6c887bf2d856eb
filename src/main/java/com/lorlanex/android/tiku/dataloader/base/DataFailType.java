/*
 * The reasons a load can fail, each carrying a fixed integer code, 1 to 3, read through getCode().
 */
package com.lorlanex.android.tiku.dataloader.base;

/**
 * Why a load failed.
 */
public enum DataFailType {
    DATA_FAIL(1),
    DATA_EMPTY(2),
    DATA_NO_NET(3);

    private final int code;

    DataFailType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
