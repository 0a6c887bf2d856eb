/*
 * Shows a two-button confirmation alert over an activity, with each button wired to an optional
 * callback.
 */
package com.lorlanex.android.tiku.utils;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class DialogUtil {

    /**
     * A two-button alert; each button runs its action (null for none) and closes the dialog.
     * Nothing is shown once the activity is finishing.
     */
    public static void showAlertDialog(Activity activity, String title, String message, String okText,
                                       String cancelText, final Runnable onOk, final Runnable onCancel) {
        // Showing a dialog on a null or finishing activity would have no usable window, so the
        // call does nothing in those cases.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A new dialog is built on each call, and no reference to it is kept, so callers cannot
        // dismiss it later.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the callback runs, so the callback can
                        // safely open another dialog or finish the activity.
                        dialog.dismiss();
                        if (onOk != null) {
                            onOk.run();
                        }
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel follows the same rule as OK: the dialog is closed first, and a
                        // null action just leaves it closed.
                        dialog.dismiss();
                        if (onCancel != null) {
                            onCancel.run();
                        }
                    }
                })
                .show();
    }
}
