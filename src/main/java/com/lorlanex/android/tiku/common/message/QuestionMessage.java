package com.lorlanex.android.tiku.common.message;

/**
 * Message from the question screen to its question pages.
 */
public class QuestionMessage extends BaseMessage {

    public enum Type {
        bottom_show_answer
    }

    public final Type type;

    public QuestionMessage(Type type) {
        this.type = type;
    }

    /**
     * Narrows the return type so chained puts stay a QuestionMessage.
     */
    @Override
    public QuestionMessage put(String key, Object value) {
        super.put(key, value);
        return this;
    }
}
