package com.lorlanex.android.tiku.net;

/**
 * Paths of the question-bank server, relative to its base URL.
 */
public class DomainConfig {

    /**
     * Paths carry no leading slash, so under standard URL resolution they append to a base URL
     * that ends in '/'.
     */
    private static final DomainConfig INSTANCE = new DomainConfig();

    /** A practice set as the user did it (its questions and exercise info). */
    public final String homeworkInfoUrl = "tiku/homework/info";
    /** The user's graded answers to a practice set. */
    public final String homeworkAnswerUrl = "tiku/homework/answer";

    public static DomainConfig getInstance() {
        return INSTANCE;
    }
}
