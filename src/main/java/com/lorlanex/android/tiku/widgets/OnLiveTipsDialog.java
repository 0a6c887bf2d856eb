/*
 * The constructor builds the whole live-class tip dialog, filling its views from the arguments and
 * wiring two buttons: watch calls the caller's listener and then dismisses, and close only
 * dismisses. Callers open it with showDialog().
 */
package com.lorlanex.android.tiku.widgets;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorlanex.android.tiku.R;

/**
 * Tells the user that a booked free live class is on now: the teacher's picture and name and the
 * class overview. "Watch" runs the listener and closes the dialog.
 */
public class OnLiveTipsDialog extends Dialog {

    public OnLiveTipsDialog(Context context, String image, String teacherName, String overview,
                            final View.OnClickListener onWatchClickListener) {
        super(context, R.style.common_dialog);
        setContentView(R.layout.dialog_on_live_tips);
        ImageView imageView = findViewById(R.id.on_live_tips_image);
        // An empty image url leaves the image view as the layout has it, instead of asking Glide
        // to load nothing.
        if (!TextUtils.isEmpty(image)) {
            Glide.with(context).load(image).into(imageView);
        }
        ((TextView) findViewById(R.id.on_live_tips_teacher)).setText(teacherName);
        ((TextView) findViewById(R.id.on_live_tips_overview)).setText(overview);
        findViewById(R.id.on_live_tips_watch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onWatchClickListener != null) {
                    onWatchClickListener.onClick(v);
                }
                // Dismisses after the listener returns, so the listener runs while the dialog is
                // still showing; a null listener makes watch act like close.
                dismiss();
            }
        });
        findViewById(R.id.on_live_tips_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showDialog() {
        // Outside-touch cancel is set here and not in the constructor, so a plain show() keeps the
        // dialog's default.
        setCanceledOnTouchOutside(true);
        show();
    }
}
