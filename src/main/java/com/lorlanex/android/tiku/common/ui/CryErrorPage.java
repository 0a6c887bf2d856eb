/*
 * Error or empty-state view that inflates its own layout and exposes chainable setters for the
 * text, with show toggling between VISIBLE and GONE.
 */
package com.lorlanex.android.tiku.common.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlanex.android.tiku.R;

/**
 * Error / empty page: a picture (iv_error_page) and a text; layouts declare it gone until
 * show(true).
 */
public class CryErrorPage extends LinearLayout {
    private ImageView imageView;
    private TextView destView;

    public CryErrorPage(Context context) {
        // Passes null attributes to the two-argument constructor, so the inflation and lookups
        // happen only there.
        this(context, null);
    }

    public CryErrorPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // With attachToRoot true, the layout's views become children of this LinearLayout, which
        // is why findViewById on this works just after.
        LayoutInflater.from(context).inflate(R.layout.view_cry_error_page, this, true);
        imageView = findViewById(R.id.iv_error_page);
        destView = findViewById(R.id.tv_error_dest);
    }

    /**
     * Replaces any text set or appended before.
     */
    public CryErrorPage setErrorDest(CharSequence dest) {
        destView.setText(dest);
        return this;
    }

    /**
     * Null or empty text is skipped; anything else is added after the current text.
     */
    public CryErrorPage appendDest(String text) {
        if (!TextUtils.isEmpty(text)) {
            destView.append(text);
        }
        return this;
    }

    public CryErrorPage show(boolean show) {
        // GONE rather than INVISIBLE, so the hidden page takes no space in its parent.
        setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    public void setImageRes(int resId) {
        imageView.setImageResource(resId);
    }

    /**
     * Returns the text as currently shown, appended parts included.
     */
    public CharSequence getErrorDest() {
        return destView.getText();
    }
}
