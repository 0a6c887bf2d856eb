/*
 * Event type plus extras posted on EventBus; receivers switch on type and read the extras they
 * expect.
 */
package com.lorlanex.android.tiku.common.message;

/**
 * App-wide EventBus message; the type says what happened, the extras carry the details.
 */
public class CommonMessage extends BaseMessage {

    public enum Type {
        SOLUTION_TO_LAYOUT_POPUP_WINDOW_GONE,
        SOLUTION_TO_ACTIVITY_POPUP_WINDOW_SHOW,
        SOLUTION_TO_ACTIVITY_POPUP_WINDOW_GONE,
        SOLUTION_TIP_ACTIVATION_AIDEO,
        ON_QUESTION_FRAGMENT_GONE_INPUT,
        ON_QUESTION_FRAGMENT_SHOW_INPUT,
        SUBMIT_HOMEWORK,
        QUESTION_ANSWER_CARD_ITEM_JUMP,
        ON_HOMEWORK_SUBMIT_SUCCESSFUL,
        TO_LAYOUT_STOP_AUDIO,
        ON_SWITCH_BOX,
        ON_SWITCH_CATEGORY,
        START_RESELECT_BOX,
        ON_TO_LIVE_FRAGMENT,
        ON_SHOW_COURSE_APPLY_DIALOG,
        ON_HOME_GUIDE_FINISHED,
        ON_DOWNLOAD_NEW_GIFT_SUCCESS,
        ON_DOWNLOAD_NEW_GIFT_FAILED
    }

    /**
     * Fixed at construction; the extras can still change after posting.
     */
    public final Type type;

    public CommonMessage(Type type) {
        this.type = type;
    }

    /**
     * Narrows the return type, so a chain such as new CommonMessage(t).put(a, x).put(b, y) still
     * yields a CommonMessage that can be posted directly.
     */
    @Override
    public CommonMessage put(String key, Object value) {
        super.put(key, value);
        return this;
    }
}
