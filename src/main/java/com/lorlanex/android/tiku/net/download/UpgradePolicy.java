package com.lorlanex.android.tiku.net.download;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.lorlanex.android.tiku.utils.Manifest;

/**
 * The app-upgrade check of a screen. This build has no upgrade service: a check reports the
 * installed version as the newest one and offers no upgrade dialog.
 */
public class UpgradePolicy {

    public interface UpgradePolicyCallBack {
        void onNewVersion(int versionCode, String message);

        void onShowDialog(Dialog dialog);

        void onCheckStart();

        void onCheckFinish();
    }

    private Activity activity;
    private UpgradePolicyCallBack callBack;

    private UpgradePolicy(Activity activity) {
        this.activity = activity;
    }

    /** A check for the screen; root is the view an upgrade prompt would be shown over. */
    public static UpgradePolicy create(Activity activity, View root) {
        return new UpgradePolicy(activity);
    }

    public void setCallBack(UpgradePolicyCallBack callBack) {
        this.callBack = callBack;
    }

    public void check() {
        if (activity == null || callBack == null) {
            return;
        }
        callBack.onCheckStart();
        callBack.onNewVersion(Manifest.getVersionCode(activity), "");
        callBack.onCheckFinish();
    }

    public void release() {
        activity = null;
        callBack = null;
    }
}
