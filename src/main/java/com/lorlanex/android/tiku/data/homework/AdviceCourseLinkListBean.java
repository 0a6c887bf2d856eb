package com.lorlanex.android.tiku.data.homework;

/** A course recommended with a study advice. */
public class AdviceCourseLinkListBean {
    /**
     * No setter: stays 0 unless filled in from outside these methods.
     */
    private long goodsGroupId;

    public long getGoodsGroupId() {
        return goodsGroupId;
    }
}
