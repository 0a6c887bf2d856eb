/*
 * Runs one app-upgrade check for a screen. check() sends the installed version code to the server
 * on an IO thread. On the main thread it then reports the server's version code and, if that code
 * is newer and the screen is still alive, builds an upgrade dialog and gives it to the callback to
 * show. Callers must set the callback before check() and call release() when the screen goes away;
 * release cancels the request and drops the activity and the callback.
 */
package com.lorlanex.android.tiku.net.download;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.lorlanex.android.tiku.data.ApiFactory;
import com.lorlanex.android.tiku.data.response.AppVersionRes;
import com.lorlanex.android.tiku.utils.Manifest;
import com.yy.android.educommon.log.YLog;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The app-upgrade check of a screen: asks the server for the newest version, reports its version
 * code, and when it is newer than the installed one hands an upgrade prompt to the callback
 * ("立即更新" opens the download page). A failed check reports nothing but its start and finish.
 */
public class UpgradePolicy {

    /**
     * On success the calls come in this order: onCheckStart, onNewVersion, onShowDialog only when
     * a newer version exists, and then onCheckFinish.
     */
    public interface UpgradePolicyCallBack {
        void onNewVersion(int versionCode, String message);

        void onShowDialog(Dialog dialog);

        void onCheckStart();

        void onCheckFinish();
    }

    private Activity activity;
    private UpgradePolicyCallBack callBack;
    private Subscription subscription;

    private UpgradePolicy(Activity activity) {
        this.activity = activity;
    }

    /** A check for the screen; root is the view an upgrade prompt would be shown over. */
    public static UpgradePolicy create(Activity activity, View root) {
        // The root view is not kept; only the activity is.
        return new UpgradePolicy(activity);
    }

    public void setCallBack(UpgradePolicyCallBack callBack) {
        this.callBack = callBack;
    }

    public void check() {
        // With no callback set, or after release, check does nothing, not even onCheckStart.
        if (activity == null || callBack == null) {
            return;
        }
        callBack.onCheckStart();
        // The installed code is captured once, so the comparison below uses the same value that
        // was sent to the server.
        final int installed = Manifest.getVersionCode(activity);
        subscription = ApiFactory.getInstance().getJApi()
                .getNewestVersion(Manifest.getAppId(activity), installed)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    // The result may arrive after release has cleared these fields; in that case
                    // it is dropped without any callback.
                    if (activity == null || callBack == null) {
                        return;
                    }
                    if (res != null && res.isSuccessful() && res.data != null) {
                        // This is reported even when the server's version is not newer, so
                        // listeners must compare the codes themselves.
                        callBack.onNewVersion(res.data.versionCode, res.data.message);
                        // Only a strictly greater code opens a prompt; for example, installed 120
                        // with server 121 shows the dialog, while server 120 only triggers
                        // onNewVersion.
                        if (res.data.versionCode > installed && !activity.isFinishing()) {
                            callBack.onShowDialog(buildDialog(res.data));
                        }
                    }
                    callBack.onCheckFinish();
                }, throwable -> {
                    // On a failed request only onCheckFinish follows; onNewVersion is not called.
                    YLog.error(this, "upgrade check failed", throwable);
                    if (callBack != null) {
                        callBack.onCheckFinish();
                    }
                });
    }

    private Dialog buildDialog(final AppVersionRes.DataBean version) {
        // The activity is copied to a local so that a button click still has it even after release
        // sets the field to null.
        final Activity host = activity;
        return new AlertDialog.Builder(host)
                .setTitle("发现新版本 " + (version.versionName == null ? "" : version.versionName))
                .setMessage(version.message)
                .setNegativeButton("稍后再说", null)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With an empty URL, "立即更新" only closes the dialog.
                        if (!TextUtils.isEmpty(version.url)) {
                            try {
                                host.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.url)));
                            } catch (RuntimeException e) {
                                YLog.error(UpgradePolicy.this, "no app opens " + version.url, e);
                            }
                        }
                    }
                })
                .create();
    }

    /**
     * After release, check() returns at once, because activity is null.
     */
    public void release() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        activity = null;
        callBack = null;
    }
}
