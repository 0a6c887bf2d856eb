package com.lorlanex.android.tiku;

/**
 * App-wide constants.
 */
public final class Constants {
    /** Asset holding the practice settings (NeedSelectQNum, questionTypes). */
    public static final String PROPERTIES_FILE_NAME = "tiku.properties";
    /**
     * Holds the same asset name as PROPERTIES_FILE_NAME; both fields name one file.
     */
    public static final String PROPERTIES_FILE = PROPERTIES_FILE_NAME;

    private Constants() {
    }
}
