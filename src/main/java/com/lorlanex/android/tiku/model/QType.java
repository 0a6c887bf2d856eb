/*
 * Defines the question-type codes that the server and the question models share. It also gives
 * helpers that join all codes into one string, that sort a code into choice or multi-select kinds,
 * and that map a code to its Chinese display name.
 */
package com.lorlanex.android.tiku.model;

/**
 * Question type codes used by questions, topics and the server.
 */
public final class QType {
    public static final int SINGLE_CHOICE = 0;
    public static final int MULTI_CHOICE = 1;
    public static final int UNCERTAIN_CHOICE = 2;
    public static final int TRUE_FALSE = 3;
    public static final int BLANK = 4;
    public static final int SHORT_ANSWER = 5;
    public static final int CASE = 6;

    /**
     * Both the members and the order of getAllQuestionTypeString come from this array, so a new
     * type code must be added here as well.
     */
    private static final int[] ALL = {SINGLE_CHOICE, MULTI_CHOICE, UNCERTAIN_CHOICE, TRUE_FALSE,
            BLANK, SHORT_ANSWER, CASE};

    private QType() {
    }

    /**
     * All codes joined with commas, e.g. "0,1,2,3,4,5,6".
     */
    public static String getAllQuestionTypeString() {
        StringBuilder sb = new StringBuilder();
        for (int code : ALL) {
            // A comma goes before every code except the first; for example, after "0" the next
            // pass appends ",1".
            if (sb.length() > 0) sb.append(',');
            sb.append(code);
        }
        return sb.toString();
    }

    /**
     * True/false counts as a choice type here, but it is not multi-select.
     */
    public static boolean isChoice(int qtype) {
        return qtype == SINGLE_CHOICE || qtype == MULTI_CHOICE || qtype == UNCERTAIN_CHOICE
                || qtype == TRUE_FALSE;
    }

    public static boolean isMultiSelect(int qtype) {
        return qtype == MULTI_CHOICE || qtype == UNCERTAIN_CHOICE;
    }

    public static String getName(int qtype) {
        switch (qtype) {
            case SINGLE_CHOICE: return "单选题";
            case MULTI_CHOICE: return "多选题";
            case UNCERTAIN_CHOICE: return "不定项选择题";
            case TRUE_FALSE: return "判断题";
            case BLANK: return "填空题";
            case SHORT_ANSWER: return "简答题";
            case CASE: return "案例分析题";
            // An unknown code gives an empty name rather than null.
            default: return "";
        }
    }
}
