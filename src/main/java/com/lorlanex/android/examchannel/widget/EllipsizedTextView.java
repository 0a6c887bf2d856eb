package com.lorlanex.android.examchannel.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text that is cut to a width with a caller-given ending, e.g. "#话题名很长…#", so the
 * ending (a closing mark, an icon span) stays visible.
 */
public class EllipsizedTextView extends TextView {

    public EllipsizedTextView(Context context) {
        super(context);
    }

    public EllipsizedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsizedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows text whole if it fits maxWidth (pixels); otherwise its longest start that fits
     * together with ellipsis. A maxWidth of 0 or less (not laid out yet) shows the text whole.
     */
    public void setEllipsizedText(CharSequence text, int maxWidth, CharSequence ellipsis) {
        // Null text goes straight to setText, as does any text when the width is not yet known.
        if (text == null || maxWidth <= 0 || getPaint().measureText(text, 0, text.length()) <= maxWidth) {
            setText(text);
            return;
        }
        float ellipsisWidth = ellipsis == null ? 0 : getPaint().measureText(ellipsis, 0, ellipsis.length());
        int end = text.length();
        // Drops one character at a time from the end until the text plus the ending fits. If the
        // ending alone is too wide, end reaches 0 and only the ending is shown.
        while (end > 0 && getPaint().measureText(text, 0, end) + ellipsisWidth > maxWidth) {
            end--;
        }
        // Copying a range of text keeps the spans of the kept start.
        SpannableStringBuilder builder = new SpannableStringBuilder(text, 0, end);
        if (ellipsis != null) {
            builder.append(ellipsis);
        }
        setText(builder);
    }
}
