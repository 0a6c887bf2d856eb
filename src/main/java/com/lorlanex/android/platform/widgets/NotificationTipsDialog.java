/*
 * A dialog from a fixed layout with two buttons. Open calls an optional listener and then
 * dismisses the dialog, and later only dismisses it. Its setters return this, so callers can chain
 * the listener and the styling before show().
 */
package com.lorlanex.android.platform.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorlanex.android.tiku.R;

/**
 * Asks the user to turn notifications on. "Open" (white text on the button background) reports to
 * the listener and closes the dialog; "later" (text in the button text colour) only closes it.
 */
public class NotificationTipsDialog extends Dialog {

    public interface OnOpenClickListener {
        void onOpenClick();
    }

    private final TextView openButton;
    private final TextView laterButton;
    /**
     * Read when open is clicked, so it can be set at any point before that.
     */
    private OnOpenClickListener openClickListener;

    public NotificationTipsDialog(Context context) {
        super(context, R.style.common_dialog);
        setContentView(R.layout.platform_dialog_notification_tips);
        openButton = findViewById(R.id.notification_tips_open);
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes open behave like later.
                if (openClickListener != null) {
                    openClickListener.onOpenClick();
                }
                dismiss();
            }
        });
        laterButton = findViewById(R.id.notification_tips_close);
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public NotificationTipsDialog setOnOpenClickListener(OnOpenClickListener listener) {
        this.openClickListener = listener;
        return this;
    }

    /**
     * Styles only the open button; later keeps its layout background.
     */
    public NotificationTipsDialog setButtonBackground(int drawableRes) {
        openButton.setBackgroundResource(drawableRes);
        return this;
    }

    public NotificationTipsDialog setButtonTextColor(int color) {
        // Colours only the later button's text; open keeps its own colour.
        laterButton.setTextColor(color);
        return this;
    }
}
