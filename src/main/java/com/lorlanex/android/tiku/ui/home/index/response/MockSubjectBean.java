package com.lorlanex.android.tiku.ui.home.index.response;

/**
 * A subject of a mock exam that the user can sign up for.
 */
public class MockSubjectBean {
    private long id;
    private long mockExamId;
    private String name;
    private int categoryId;
    private int secondCategory;
    /** Sign-up deadline, epoch milliseconds. */
    private long mockEndTime;
    /** 1 once the user has signed up. */
    private int applyStatus;
    private long mockApplyId;

    /**
     * Only applyStatus and mockApplyId have setters, so the sign-up state is the one part that can
     * change after the bean is read.
     */
    public long getId() {
        return id;
    }

    public long getMockExamId() {
        return mockExamId;
    }

    public String getName() {
        return name;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getSecondCategory() {
        return secondCategory;
    }

    /**
     * Compare it with System.currentTimeMillis(), not with seconds.
     */
    public long getMockEndTime() {
        return mockEndTime;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    /**
     * Update this together with setMockApplyId, so the status and the apply id describe the same
     * sign-up.
     */
    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public long getMockApplyId() {
        return mockApplyId;
    }

    public void setMockApplyId(long mockApplyId) {
        this.mockApplyId = mockApplyId;
    }
}
