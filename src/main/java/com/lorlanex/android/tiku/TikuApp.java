/*
 * Keeps the one running Application, reads the app id at start, registers URI annotations with the
 * router's shared handler and tracks open activities so all can be finished together. onCreate
 * sets the static instance and appId first, so getInstance() returns null and appId stays null
 * before it runs. Activities join the list when created and leave it when destroyed; exitApp
 * finishes each one still in it.
 */
package com.lorlanex.android.tiku;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lorlanex.android.tiku.utils.Manifest;
import com.sankuai.waimai.router.common.UriAnnotationHandler;
import com.sankuai.waimai.router.generated.UriAnnotationInit_app;
import com.sankuai.waimai.router.generated.UriAnnotationInit_cdcdc894586d4c67be5cfacccf7cee73;

import java.util.ArrayList;
import java.util.List;

public class TikuApp extends Application {
    public static String appId;

    private static TikuApp instance;

    /**
     * Holds only activities that were created and not yet destroyed, in creation order.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static TikuApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appId = Manifest.getAppId(this);
        UriAnnotationHandler handler = UriAnnotationHandler.getInstance();
        // Both initializers add to the same handler instance.
        new UriAnnotationInit_cdcdc894586d4c67be5cfacccf7cee73().init(handler);
        new UriAnnotationInit_app().init(handler);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    /** Finishes every open activity. */
    public void exitApp() {
        // Loops over a copy because the destroy callback removes entries from this list; the copy
        // keeps the loop unaffected by those removals.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
