package com.zaltenex.newclass.mall.examchannel.model;

/**
 * A live within its live time, shown with its cover picture.
 */
public class ExamChannelLiveImageModel extends ExamChannelLiveModel {

    /**
     * Row type for a live shown with its cover instead of a preview.
     */
    public static final int TYPE = 5;

    @Override
    public int type() {
        return TYPE;
    }
}
