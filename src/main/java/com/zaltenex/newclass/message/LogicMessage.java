package com.zaltenex.newclass.message;

import java.util.HashMap;
import java.util.Map;

/**
 * An EventBus event: a LogicType with optional named values.
 */
public class LogicMessage {
    public final LogicType type;
    /** The same value as type, under the name some receivers read. */
    public final LogicType logicType;

    private final Map<String, Object> data = new HashMap<>();

    public LogicMessage(LogicType type) {
        this.type = type;
        this.logicType = type;
    }

    public static LogicMessage obtain(LogicType type) {
        return new LogicMessage(type);
    }

    /**
     * Null when the key was never put.
     */
    public Object getData(String key) {
        return data.get(key);
    }

    /**
     * Returns this so puts can be chained after obtain. Putting the same key again replaces the
     * earlier value.
     */
    public LogicMessage put(String key, Object value) {
        data.put(key, value);
        return this;
    }
}
