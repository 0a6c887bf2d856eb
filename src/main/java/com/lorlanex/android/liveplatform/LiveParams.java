/*
 * Immutable value that LiveActivityProxy puts as a Serializable extra on the live room request.
 * The five ids and the name are set once in the constructor and exposed as final fields.
 */
package com.lorlanex.android.liveplatform;

import java.io.Serializable;

/**
 * What the live room needs to join one live lesson.
 */
public class LiveParams implements Serializable {

    public final long topId;
    public final long sid;
    public final long lessonId;
    public final String cname;
    public final long classId;
    public final long liveLessonId;

    public LiveParams(long topId, long sid, long lessonId, String cname, long classId, long liveLessonId) {
        this.topId = topId;
        this.sid = sid;
        this.lessonId = lessonId;
        this.cname = cname;
        this.classId = classId;
        this.liveLessonId = liveLessonId;
    }

    @Override
    public String toString() {
        // Lists all six fields in declaration order, with cname in quotes.
        return "LiveParams{topId=" + topId + ", sid=" + sid + ", lessonId=" + lessonId
                + ", cname='" + cname + "', classId=" + classId + ", liveLessonId=" + liveLessonId + '}';
    }
}
