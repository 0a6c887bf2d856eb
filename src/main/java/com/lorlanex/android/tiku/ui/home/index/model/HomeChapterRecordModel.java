package com.lorlanex.android.tiku.ui.home.index.model;

import com.lorlanex.android.tiku.data.response.UserLastChapterExerciseRes;

/**
 * Section 3 of a category's home page: the chapter the user practised last.
 */
public class HomeChapterRecordModel {
    /** True when the practice of that chapter is also kept on the device. */
    private boolean hasRecordLocal;
    private int categoryId;
    /**
     * May be null. HomeFragmentV1 shows the "none" line when this, or its last chapter, is null.
     */
    private UserLastChapterExerciseRes.DataBean data;

    public boolean isHasRecordLocal() {
        return hasRecordLocal;
    }

    public void setHasRecordLocal(boolean hasRecordLocal) {
        this.hasRecordLocal = hasRecordLocal;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public UserLastChapterExerciseRes.DataBean getData() {
        return data;
    }

    public void setData(UserLastChapterExerciseRes.DataBean data) {
        this.data = data;
    }
}
