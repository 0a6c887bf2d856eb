/*
 * Confirm box that inflates its layout, forwards its save and cancel clicks to a delegate, and
 * colors itself through ThemePlugin. The delegate is given in the constructor and can be swapped
 * or cleared later. applyTheme runs once at the end of construction and can be called again when
 * the theme changes.
 */
package com.lorlanex.android.tiku.common.ui.PopWindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.theme.ThemePlugin;

/**
 * Confirm box shown in a full-screen popup: a tip, a cancel and a confirm ("save") button.
 */
public class BackTipPopupWindow extends RelativeLayout {
    /**
     * May be null, in which case both buttons do nothing.
     */
    private BackTipPopupWindowDelegate delegate;
    private final TextView tipView;
    private final TextView saveView;
    private final TextView cancelView;

    public interface BackTipPopupWindowDelegate {
        void onSaveClick();

        void onCancelClick();
    }

    public BackTipPopupWindow(Context context, BackTipPopupWindowDelegate delegate) {
        super(context);
        this.delegate = delegate;
        LayoutInflater.from(context).inflate(R.layout.view_back_tip_popup, this, true);
        tipView = findViewById(R.id.tv_back_tip_content);
        saveView = findViewById(R.id.tv_back_tip_save);
        cancelView = findViewById(R.id.tv_back_tip_cancel);
        saveView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, not captured, so a delegate set later with
                // setDelegate receives the clicks.
                if (BackTipPopupWindow.this.delegate != null) {
                    BackTipPopupWindow.this.delegate.onSaveClick();
                }
            }
        });
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BackTipPopupWindow.this.delegate != null) {
                    BackTipPopupWindow.this.delegate.onCancelClick();
                }
            }
        });
        // Runs last, after the lookups, because it uses tipView and the inflated box view.
        applyTheme();
    }

    public void setDelegate(BackTipPopupWindowDelegate delegate) {
        this.delegate = delegate;
    }

    public void setTipContent(String content) {
        tipView.setText(content);
    }

    public void setSaveBtnText(CharSequence text) {
        saveView.setText(text);
    }

    public void applyTheme() {
        // The box is looked up again on each call, because no field holds it.
        ThemePlugin.getInstance().setBackground(findViewById(R.id.llyt_back_tip_box), R.color.bg_question_panel);
        ThemePlugin.getInstance().setColor(tipView, R.color.text_content);
    }
}
