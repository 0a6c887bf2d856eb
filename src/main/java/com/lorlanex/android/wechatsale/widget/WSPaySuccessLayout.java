/*
 * Inflates its layout into itself on creation and keeps references to the views it fills later. It
 * forwards each of the four button taps to one listener, passing itself and the tapped view.
 * Callers fill it through setEnrollMsg and setSaleBean. They may set or replace the listener at
 * any time; with no listener set, taps do nothing.
 */
package com.lorlanex.android.wechatsale.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velrono.data.server.wechatsale.entity.ISaleBean;
import com.lorlanex.android.tiku.R;

/**
 * The enrol-success panel that offers the course assistant: the enrolment message, the
 * assistant's title, name and QR code, and the buttons "add teacher", "adding failed?",
 * "start learning" and close, each reported to the listener.
 */
public class WSPaySuccessLayout extends FrameLayout {

    /**
     * Each callback receives the layout itself, so one listener can serve several panels.
     */
    public interface WSPaySuccessLayoutListener {
        void onAddFailedClick(WSPaySuccessLayout layout, View view);

        void onCloseClick(WSPaySuccessLayout layout, View view);

        void onAddTeacherClick(WSPaySuccessLayout layout, View view);

        void onStartLearnClick(WSPaySuccessLayout layout, View view);
    }

    private final TextView enrollMsgView;
    private final TextView titleView;
    private final TextView subTitleView;
    private final TextView nameView;
    private final ImageView qrCodeView;
    private final TextView addTeacherView;
    private WSPaySuccessLayoutListener listener;

    public WSPaySuccessLayout(Context context) {
        this(context, null);
    }

    public WSPaySuccessLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true this FrameLayout becomes the parent of the inflated views, so the
        // findViewById calls below search those children.
        LayoutInflater.from(context).inflate(R.layout.ws_pay_success_layout, this, true);
        enrollMsgView = findViewById(R.id.ws_enroll_msg);
        titleView = findViewById(R.id.ws_title);
        subTitleView = findViewById(R.id.ws_sub_title);
        nameView = findViewById(R.id.ws_teacher_name);
        qrCodeView = findViewById(R.id.ws_qr_code);
        addTeacherView = findViewById(R.id.ws_add_teacher);

        // Each click handler reads the listener field at tap time, so a listener set after
        // construction still takes effect.
        findViewById(R.id.ws_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloseClick(WSPaySuccessLayout.this, v);
                }
            }
        });
        addTeacherView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddTeacherClick(WSPaySuccessLayout.this, v);
                }
            }
        });
        findViewById(R.id.ws_add_failed).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddFailedClick(WSPaySuccessLayout.this, v);
                }
            }
        });
        findViewById(R.id.ws_start_learn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStartLearnClick(WSPaySuccessLayout.this, v);
                }
            }
        });
    }

    public void setWsPaySuccessLayoutListener(WSPaySuccessLayoutListener listener) {
        this.listener = listener;
    }

    /** Shows "enrolled in <name>". */
    public void setEnrollMsg(String courseName) {
        // The course name fills the format argument of the ws_enroll_msg string; a null name is
        // formatted as the text null.
        enrollMsgView.setText(getContext().getString(R.string.ws_enroll_msg, courseName));
    }

    public void setSaleBean(ISaleBean bean) {
        // A null bean leaves every field as it was.
        if (bean == null) {
            return;
        }
        titleView.setText(bean.getTitle());
        subTitleView.setText(bean.getSubTitle());
        nameView.setText(bean.getName());
        // An empty add text keeps the button's current label, from the layout or an earlier bean,
        // instead of blanking it; title, subtitle and name are set even when empty.
        if (!TextUtils.isEmpty(bean.getAddText())) {
            addTeacherView.setText(bean.getAddText());
        }
        // An empty QR url likewise leaves the image view unchanged, so an earlier code stays.
        if (!TextUtils.isEmpty(bean.getQrCodeUrl())) {
            Glide.with(getContext()).load(bean.getQrCodeUrl()).into(qrCodeView);
        }
    }
}
