package com.lorlanex.android.tiku.workers;

import android.app.job.JobScheduler;
import android.content.Context;

/**
 * The background check that the signed-in session has not been taken over by another device.
 */
public class CheckKickoffWorker {

    /**
     * Must equal the id the check is scheduled with, or cancel misses it.
     */
    public static final int JOB_ID = 20190;

    /** Stops the check if it is scheduled. */
    public static void cancel(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // getSystemService may return null, and then there is nothing to cancel.
        if (scheduler != null) {
            scheduler.cancel(JOB_ID);
        }
    }
}
