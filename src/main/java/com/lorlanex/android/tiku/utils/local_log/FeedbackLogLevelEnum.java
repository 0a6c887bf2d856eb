package com.lorlanex.android.tiku.utils.local_log;

/**
 * Why logs are sent: FEEDBACK is a report the user wrote.
 */
public enum FeedbackLogLevelEnum {
    /**
     * Sent by name, so renaming a constant changes what the server receives.
     */
    FEEDBACK
}
