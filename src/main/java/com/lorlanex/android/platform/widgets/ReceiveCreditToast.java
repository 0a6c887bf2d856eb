/*
 * Shows a long toast that joins an action title and a credit count into one message.
 */
package com.lorlanex.android.platform.widgets;

import android.content.Context;
import android.widget.Toast;

/**
 * Tells the user how many credits an action earned, e.g. "报名成功，获得49积分".
 */
public class ReceiveCreditToast {
    private final Context context;
    private final String title;
    private final int credit;

    public ReceiveCreditToast(Context context, String title, int credit) {
        this.context = context;
        this.title = title;
        this.credit = credit;
    }

    public void show() {
        // Uses the application context and LENGTH_LONG. The count is appended as a decimal number,
        // so a negative credit shows its minus sign.
        Toast.makeText(context.getApplicationContext(), title + "，获得" + credit + "积分", Toast.LENGTH_LONG).show();
    }
}
