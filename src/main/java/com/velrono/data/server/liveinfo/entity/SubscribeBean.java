/*
 * Holds the data a live booking request is built from: the live's times and ids, its teacher,
 * lesson and category, the page it was booked from and the home strategy section that showed it.
 * Most fields are public and written directly. Only the four strategy fields go through setters
 * and getters, which store and return each value unchanged.
 */
package com.velrono.data.server.liveinfo.entity;

/** What booking a live needs: the live, where the booking comes from and the home strategy that showed it. */
public class SubscribeBean {
    public long startTime;
    public long endTime;
    public long liveId;
    public boolean isSubscribe;
    public long topId;
    public long sid;
    public long teacherId;
    public String teacherName;
    public String cname;
    public long lastLessonId;
    public int secondCategoryId;
    public String secondCategoryName;
    public int categoryId;
    public String categoryName;
    public String belongPage;
    public String lessonName;
    public boolean isFree;
    public boolean isSummit;
    public long liveLessonId;
    public String liveLessonName;
    public long roomId;
    public String seatNum;
    /**
     * These four fields keep their defaults, 0 for the ints and null for the strings, unless their
     * setters are called.
     */
    private int strategyId;
    private String strategyName;
    private String strategyBelongExam;
    private int strategySortNum;

    public void setStrategyId(int strategyId) {
        this.strategyId = strategyId;
    }

    public void setStrategyName(String strategyName) {
        this.strategyName = strategyName;
    }

    public void setStrategyBelongExam(String strategyBelongExam) {
        this.strategyBelongExam = strategyBelongExam;
    }

    public void setStrategySortNum(int strategySortNum) {
        this.strategySortNum = strategySortNum;
    }

    public int getStrategyId() {
        return strategyId;
    }

    public String getStrategyName() {
        return strategyName;
    }

    public String getStrategyBelongExam() {
        return strategyBelongExam;
    }

    public int getStrategySortNum() {
        return strategySortNum;
    }
}
