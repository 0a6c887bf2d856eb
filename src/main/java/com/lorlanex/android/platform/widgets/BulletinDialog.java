/*
 * Shows a notice dialog built from a fixed layout. Callers chain the setters to fill in the title,
 * the text, the button look and a listener, and then show it. The button and the close control
 * both dismiss the dialog. Only the button also calls the listener.
 */
package com.lorlanex.android.platform.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorlanex.android.tiku.R;

/**
 * A notice: title, text and one button. The button runs its listener, then closes the dialog.
 */
public class BulletinDialog extends Dialog {

    private final TextView titleView;
    private final TextView contentView;
    private final TextView button;
    /**
     * Read when the button is clicked, so it may be set or replaced at any time before that.
     */
    private View.OnClickListener buttonClickListener;

    public BulletinDialog(Context context) {
        super(context, R.style.common_dialog);
        setContentView(R.layout.platform_dialog_bulletin);
        titleView = findViewById(R.id.bulletin_title);
        contentView = findViewById(R.id.bulletin_content);
        button = findViewById(R.id.bulletin_button);
        // The listener runs before dismiss(), so it can still read the dialog's views. With no
        // listener, the click only closes the dialog.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonClickListener != null) {
                    buttonClickListener.onClick(v);
                }
                dismiss();
            }
        });
        // The close control never calls the button listener.
        findViewById(R.id.bulletin_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Takes a String, so it adds an overload to Dialog.setTitle(CharSequence). It fills the
     * layout's title view, not the window title, and returns this for chaining.
     */
    public BulletinDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public BulletinDialog setContent(String content) {
        contentView.setText(content);
        return this;
    }

    public BulletinDialog setButtonBackground(int drawableRes) {
        button.setBackgroundResource(drawableRes);
        return this;
    }

    public BulletinDialog setOnButtonClickListener(View.OnClickListener listener) {
        this.buttonClickListener = listener;
        return this;
    }
}
