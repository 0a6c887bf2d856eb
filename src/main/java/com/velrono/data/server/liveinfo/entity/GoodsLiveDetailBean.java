package com.velrono.data.server.liveinfo.entity;

/** A live lesson as listed on the home and live-hall pages. */
public class GoodsLiveDetailBean {
    public long id;
    /** Start and end of the live, in ms. */
    public long startTime;
    public long endTime;
    public long topId;
    public long sid;
    public long teacherId;
    public String teacherName;
    public String cname;
    public long lessonId;
    public int secondCategoryId;
    public String secondCategoryName;
    public int categoryId;
    public String categoryName;
    public long liveLessonId;
    public String liveLessonName;
    public long classId;
    /** 1 when the user has booked this live. */
    public int isSubscribe;
    /** Set by the adapter that shows the item. */
    public int positionOfAdapter;
    public int liveOnlineNum;
    /** Number of bookings. */
    public int total;
    private String title;
    private int isFree;
    private int isSummit;
    private String seatNum;
    private String categoryAliasName;
    private String teacherLivePic;

    /**
     * Only exactly 1 counts as booked; 0 or any other value does not.
     */
    public boolean isSubscribe() {
        return isSubscribe == 1;
    }

    /**
     * Same rule as isSubscribe(): only 1 is true.
     */
    public boolean isFree() {
        return isFree == 1;
    }

    public boolean isSummit() {
        return isSummit == 1;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns seatNum as text, without parsing it into a number.
     */
    public String getBelongSeatNum() {
        return seatNum;
    }

    /** The short category name, or the second category name when there is none. */
    public String getCategoryAliasName() {
        // An empty alias also falls back, not just a null one. The fallback, secondCategoryName,
        // may itself be null.
        return categoryAliasName == null || categoryAliasName.isEmpty() ? secondCategoryName : categoryAliasName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherLivePic() {
        return teacherLivePic;
    }
}
