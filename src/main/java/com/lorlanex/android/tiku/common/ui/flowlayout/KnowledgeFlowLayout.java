/*
 * Turns a list of names into small tag TextViews and places them in rows: each tag goes right of
 * the previous one with a fixed gap, and a tag that would cross the right edge starts a new row.
 * onMeasure and onLayout run the same wrapping walk, the first to size the group and the second to
 * place the children, and both skip GONE children.
 */
package com.lorlanex.android.tiku.common.ui.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlanex.android.tiku.R;

import java.util.List;

/**
 * Knowledge-point tags laid out left to right, wrapping to new rows.
 */
public class KnowledgeFlowLayout extends ViewGroup {
    /**
     * Gap between tags and between rows, 8dp in pixels (16 at density 2); it also sets the tag
     * padding.
     */
    private final int spacing;

    public KnowledgeFlowLayout(Context context) {
        this(context, null);
    }

    public KnowledgeFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setKnowledges(List<String> names) {
        // Replaces all earlier tags; a null list just leaves the group empty.
        removeAllViews();
        if (names == null) return;
        int pad = spacing / 2;
        for (String name : names) {
            TextView tag = new TextView(getContext());
            tag.setText(name);
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tag.setTextColor(getResources().getColor(R.color.question_tag_txt_color));
            // Horizontal padding is twice the vertical one: spacing 16 gives 16 by 8.
            tag.setPadding(pad * 2, pad, pad * 2, pad);
            addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With no width limit every tag stays on one row.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            maxWidth = Integer.MAX_VALUE;
        }
        int x = 0, y = 0, rowHeight = 0, usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // The x > 0 test puts a tag wider than the row alone on its own row instead of
            // wrapping forever. Example with maxWidth 300, gap 8 and widths of 100: tags start at
            // x 0 and 108, the third would end at 316, so it starts row two.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += w + spacing;
            // The trailing gap is dropped; in that example usedWidth is 208, the widest row.
            usedWidth = Math.max(usedWidth, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // Each row is as tall as its tallest tag, and rows are separated by one gap.
        int height = getChildCount() == 0 ? 0 : y + rowHeight;
        setMeasuredDimension(resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Wraps against the width actually given, using the same rule as onMeasure.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
