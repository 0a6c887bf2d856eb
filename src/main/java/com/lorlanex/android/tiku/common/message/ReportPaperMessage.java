/*
 * Carries one of three outcomes plus extras from the report task to its listeners.
 */
package com.lorlanex.android.tiku.common.message;

/**
 * Result of the background paper report task (BackgroundMultiTaskService).
 */
public class ReportPaperMessage extends BaseMessage {

    public enum Type {
        ON_BACK,
        ON_FAIL,
        ON_TRANSMIT_PARCELABLE_FAIL
    }

    public final Type type;

    public ReportPaperMessage(Type type) {
        this.type = type;
    }

    @Override
    public ReportPaperMessage put(String key, Object value) {
        super.put(key, value);
        return this;
    }

    /**
     * Same lookup as get, null when the key is absent.
     */
    public Object getExtra(String key) {
        return get(key);
    }
}
