/*
 * Turns a MsgInfo into a non-cancelable alert on the given activity and reports the outcome to one
 * listener: confirm passes the message's url, and cancel calls the default handler. With no
 * message, or with a finishing activity, it shows nothing and calls the default handler at once.
 */
package com.sylera.user.entity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * Shows a server MsgInfo as a dialog and reports what the user chose.
 */
public class DialogWrapper {
    private final Activity activity;
    private DialogWrapperClickListener listener;

    public DialogWrapper(Activity activity) {
        this.activity = activity;
    }

    public void setDialogWrapperClickListener(DialogWrapperClickListener listener) {
        this.listener = listener;
    }

    /** Confirming reports the message's url (may be empty); dismissing goes the default way. */
    public void analyzeMsgInfo(final MsgInfo msgInfo) {
        // The listener must be set before this call, or it misses this immediate callback; the
        // button handlers read it only at click time.
        if (msgInfo == null || activity.isFinishing()) {
            if (listener != null) {
                listener.onDefaultDialogHandler();
            }
            return;
        }
        // setCancelable(false) blocks dismissal by the back key and by outside touches, so every
        // exit goes through a button and reaches the listener; an empty btnText falls back to the
        // platform OK label.
        new AlertDialog.Builder(activity)
                .setTitle(msgInfo.title)
                .setMessage(msgInfo.content)
                .setCancelable(false)
                .setPositiveButton(TextUtils.isEmpty(msgInfo.btnText) ? activity.getString(android.R.string.ok) : msgInfo.btnText,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The url is passed as it is, even when it is empty or null.
                                if (listener != null) {
                                    listener.onDialogClickWithUrl(msgInfo.url);
                                }
                            }
                        })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onDefaultDialogHandler();
                        }
                    }
                })
                .show();
    }

    public interface DialogWrapperClickListener {
        void onDialogClickWithUrl(String url);

        void onDefaultDialogHandler();
    }
}
