package com.zaltenex.newclass.mall.examchannel.model;

/**
 * The live on air that is previewed in the list (see LiveVideoOperator).
 */
public class ExamChannelLiveVideoModel extends ExamChannelLiveModel {

    /**
     * Row type for the previewed live; LiveVideoOperator acts only on its view holder.
     */
    public static final int TYPE = 4;

    @Override
    public int type() {
        return TYPE;
    }
}
