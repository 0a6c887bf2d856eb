package com.lorlanex.android.tiku.common.message;

/**
 * Posted after the day/night theme changed.
 */
public class ThemeMessage extends BaseMessage {

    public enum Type {
        CHANGETHEME
    }

    /**
     * Set once in the constructor. CHANGETHEME is the only type.
     */
    public final Type type;

    public ThemeMessage(Type type) {
        this.type = type;
    }
}
