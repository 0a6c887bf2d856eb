package com.android.res.app_res;

/**
 * The question types with their server codes (as in tiku.model.QType) and display labels.
 */
public enum EnumQuestionType {
    SINGLE_CHOICE(0, "单选题"),
    MULTI_CHOICE(1, "多选题"),
    UNCERTAIN_CHOICE(2, "不定项选择题"),
    TRUE_FALSE(3, "判断题"),
    BLANK(4, "填空题"),
    SHORT_ANSWER(5, "简答题"),
    CASE(6, "案例分析题");

    /**
     * The server's value for this type. Keep each code fixed even if constants are reordered or
     * added.
     */
    public final int code;
    public final String label;

    EnumQuestionType(int code, String label) {
        this.code = code;
        this.label = label;
    }
}
