/*
 * Shows a dialog built from the dialog_day_exercise layout, and its constructor wires the go and
 * close buttons. Go runs the optional listener first and then dismisses. Close only dismisses.
 */
package com.lorlanex.android.tiku.ui.dayexercise;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.lorlanex.android.tiku.R;

/**
 * Reminds the user of today's exercise. "Go" runs the listener and closes the dialog.
 */
public class DayExerciseDialog extends Dialog {

    /**
     * Null until setOnGoClickListener is called. It is read at tap time, so a listener set after
     * construction still runs.
     */
    private View.OnClickListener onGoClickListener;

    public DayExerciseDialog(Context context) {
        super(context, R.style.common_dialog);
        setContentView(R.layout.dialog_day_exercise);
        findViewById(R.id.day_exercise_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGoClickListener != null) {
                    onGoClickListener.onClick(v);
                }
                dismiss();
            }
        });
        findViewById(R.id.day_exercise_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnGoClickListener(View.OnClickListener listener) {
        this.onGoClickListener = listener;
    }
}
