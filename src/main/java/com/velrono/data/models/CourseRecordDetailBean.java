package com.velrono.data.models;

import java.util.List;

/** A recorded lesson of a course with its streams. */
public class CourseRecordDetailBean {
    public int lessonId;
    public String lessonName;
    public long recordId;
    public long courseId;
    public String videoKey;
    public String videoCode;
    public String playUrl;
    public String ultraUrl;
    public String highUrl;
    public String standardUrl;
    public String lectureHtml;
    public List<Long> homeworkIds;
    public long startPosition;

    /** The best available stream: ultra, then high, then standard, then the plain play url. */
    public String getPlayPath() {
        // Empty strings count as missing, so a blank ultraUrl falls through to highUrl.
        for (String url : new String[]{ultraUrl, highUrl, standardUrl, playUrl}) {
            if (url != null && !url.isEmpty()) {
                return url;
            }
        }
        return null;
    }

    /**
     * True as soon as any one stream is non-empty; playUrl alone is enough.
     */
    public boolean isResourceValid() {
        return getPlayPath() != null;
    }
}
