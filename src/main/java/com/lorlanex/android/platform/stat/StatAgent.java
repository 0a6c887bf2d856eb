/*
 * Statistics calls that write each event as one or two lines to the Android log under the tag
 * StatAgent. A session id is drawn once per process and returned unchanged by every getSessionId()
 * call. The longer onEnterLive overload logs the lesson line through the shorter one, then adds a
 * second line with the strategy fields.
 */
package com.lorlanex.android.platform.stat;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

/**
 * Usage statistics. This build keeps no analytics service, so events are written to the log.
 */
public class StatAgent {

    private static final String TAG = "StatAgent";
    /**
     * Random UUID created during class initialisation, so it stays the same for the life of the
     * process and changes with each new process.
     */
    private static final String SESSION_ID = UUID.randomUUID().toString();

    public static void onEvent(Context context, String event) {
        Log.i(TAG, "event " + event);
    }

    /** The id of this run of the app, sent along with requests as the statistics session. */
    public static String getSessionId() {
        return SESSION_ID;
    }

    /** Entering a live lesson from a page seat. */
    public static void onEnterLive(Context context, String page, String seat, long liveLessonId,
                                   String liveLessonName, int secondCategoryId, String secondCategoryName,
                                   int categoryId, String categoryName, long teacherId, String teacherName,
                                   boolean isSubscribe, String source, boolean isSummit, boolean isFree,
                                   String classId, String className) {
        // One log line per call; string concatenation prints null arguments as "null" rather than
        // failing.
        Log.i(TAG, "enterLive lesson=" + liveLessonId + " " + liveLessonName + " class=" + classId + " " + className
                + " category=" + categoryId + "/" + secondCategoryId + " page=" + page + " seat=" + seat
                + " subscribed=" + isSubscribe + " free=" + isFree + " summit=" + isSummit
                + " teacher=" + teacherId + " source=" + source);
    }

    /** Entering a live lesson that a recommendation strategy placed. */
    public static void onEnterLive(Context context, String page, String seat, long liveLessonId,
                                   String liveLessonName, int secondCategoryId, String secondCategoryName,
                                   int categoryId, String categoryName, long teacherId, String teacherName,
                                   boolean isSubscribe, String source, boolean isSummit, boolean isFree,
                                   String classId, String className, int strategyId, String strategyName,
                                   String strategyBelongExam, int strategySortNum) {
        // Delegating first keeps the lesson line identical between overloads, so a strategy entry
        // shows the lesson line followed by the strategy line.
        onEnterLive(context, page, seat, liveLessonId, liveLessonName, secondCategoryId, secondCategoryName,
                categoryId, categoryName, teacherId, teacherName, isSubscribe, source, isSummit, isFree,
                classId, className);
        Log.i(TAG, "enterLive strategy=" + strategyId + " " + strategyName + " exam=" + strategyBelongExam
                + " sort=" + strategySortNum);
    }
}
