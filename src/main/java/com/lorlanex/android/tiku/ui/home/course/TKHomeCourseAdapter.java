package com.lorlanex.android.tiku.ui.home.course;

import android.os.Handler;

import com.lorlanex.android.examchannel.HomeCourseAdapterV2;

/**
 * The course tab adapter of the question-bank app. Its course sections hold goods group ids
 * (TKHomeTabModelImplV2), which the course view holders load by id.
 */
public class TKHomeCourseAdapter extends HomeCourseAdapterV2 {

    /**
     * Adds nothing to HomeCourseAdapterV2. Both arguments are passed straight to it.
     */
    public TKHomeCourseAdapter(int secondCategoryId, Handler handler) {
        super(secondCategoryId, handler);
    }
}
