package com.lorlanex.android.tiku.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public class AppUtils {

    /** Class name of the activity at the top of the app's task, or null when it is unknown. */
    public static String getTopActivity(Activity activity) {
        if (activity == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        // Only this app's tasks are listed; the first one is taken as the current task.
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        if (tasks == null || tasks.isEmpty()) {
            return null;
        }
        // topActivity may be null, which also yields null.
        ComponentName top = tasks.get(0).getTaskInfo().topActivity;
        return top == null ? null : top.getClassName();
    }
}
