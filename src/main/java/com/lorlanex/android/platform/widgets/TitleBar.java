/*
 * Builds the top bar in code: a vertical LinearLayout whose first row is a 48dp FrameLayout with a
 * back glyph at the start and the activity title centred, and whose second row is a thin divider.
 * Sizes are converted from dp with the display density read once in the constructor. The back
 * glyph and the title both reach the hosting Activity through the context, so inside any other
 * context the glyph does nothing and the title stays empty. Only the divider is kept as a field,
 * so its visibility is the one thing a caller can change after construction.
 */
package com.lorlanex.android.platform.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The screen's top bar: a back button that closes the activity, the screen title (the activity's
 * label) and a divider line at the bottom.
 */
public class TitleBar extends LinearLayout {

    private final View bottomView;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Pixels per dp: at density 3 the 16dp padding becomes 48px and the bar 144px high.
        float density = context.getResources().getDisplayMetrics().density;

        FrameLayout bar = new FrameLayout(context);
        TextView back = new TextView(context);
        back.setText("‹");
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        back.setTextColor(Color.parseColor("#FF222222"));
        back.setGravity(Gravity.CENTER);
        back.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is checked at click time; onBackPressed lets the activity run its
                // own back handling instead of being finished directly.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
        // START follows the layout direction, so in a right-to-left layout the glyph sits on the
        // right.
        bar.addView(back, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.START | Gravity.CENTER_VERTICAL));

        TextView titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.parseColor("#FF222222"));
        if (context instanceof Activity) {
            // The title is read once here; a title the activity sets later does not show.
            titleView.setText(((Activity) context).getTitle());
        }
        bar.addView(titleView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * density)));

        bottomView = new View(context);
        bottomView.setBackgroundColor(Color.parseColor("#FFE5E5E5"));
        // The divider is one dp truncated to whole pixels, at least 1px: density 0.75 gives 1px,
        // 2.625 gives 2px.
        addView(bottomView, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));
    }

    /** Shows or hides the bottom divider (View.VISIBLE, INVISIBLE or GONE). */
    public void setBottomViewVisibility(int visibility) {
        bottomView.setVisibility(visibility);
    }
}
