/*
 * Builds platform AlertDialogs with a message and optional positive and negative buttons. The
 * Builder stores the text and listeners, and create() copies them into a new CommonDialog. There,
 * each button's listener is wrapped so that it gets the CommonDialog itself. AlertDialog dismisses
 * the dialog after a button click.
 */
package com.lorlanex.android.platform.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message dialog with up to two buttons. Each button runs its listener and then closes the
 * dialog.
 */
public class CommonDialog extends AlertDialog {

    /**
     * which is the clicked button: BUTTON_POSITIVE or BUTTON_NEGATIVE.
     */
    public interface OnButtonClickListener {
        void onClick(CommonDialog dialog, int which);
    }

    /**
     * Protected, so callers outside the package or subclasses get instances only through Builder.
     */
    protected CommonDialog(Context context) {
        super(context);
    }

    /**
     * Adapts the listener to DialogInterface.OnClickListener and passes CommonDialog.this in place
     * of the DialogInterface. A null listener still adds the button, and clicking it just closes
     * the dialog.
     */
    private void setButton(int which, String text, final OnButtonClickListener listener) {
        setButton(which, text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int w) {
                if (listener != null) {
                    listener.onClick(CommonDialog.this, w);
                }
            }
        });
    }

    public static class Builder {
        private final Context context;
        private CharSequence message;
        private String positiveText;
        private OnButtonClickListener positiveListener;
        private String negativeText;
        private OnButtonClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, OnButtonClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, OnButtonClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        /**
         * A button is added only when its text is non-null, so a listener given with null text
         * adds no button. A null message is passed through as it is.
         */
        public CommonDialog create() {
            CommonDialog dialog = new CommonDialog(context);
            dialog.setMessage(message);
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            return dialog;
        }

        /**
         * Each call builds and shows a new dialog, so calling it twice opens two dialogs.
         */
        public CommonDialog show() {
            CommonDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
