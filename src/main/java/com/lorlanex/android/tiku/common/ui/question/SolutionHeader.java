/*
 * Header bar inflated from view_solution_header whose four click targets forward to one
 * OnViewClickListener. Back goes to onLeftClick, settings to onRightClick, answer card to
 * onMiddleLeftClick and collect to onMiddleRightClick. The collect view also holds the collected
 * state in its selected flag, set by setCollect and read by isCollect.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlanex.android.tiku.R;

/**
 * Header of the solution screen: back (left), answer card (middle left), collect (middle
 * right) and settings (right).
 */
public class SolutionHeader extends RelativeLayout {
    /**
     * May be null; every click handler checks it, so clicks before setOnViewClickListener are
     * ignored.
     */
    private OnViewClickListener listener;
    /**
     * Kept as a field because its selected flag is the only record of the collected state.
     */
    private final TextView collectView;

    public interface OnViewClickListener {
        void onLeftClick(View v);

        void onRightClick(View v);

        void onMiddleLeftClick(View v);

        void onMiddleRightClick(View v);
    }

    public SolutionHeader(Context context) {
        this(context, null);
    }

    public SolutionHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_solution_header, this, true);
        collectView = findViewById(R.id.tv_header_collect);
        findViewById(R.id.tv_header_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so a listener set or replaced later takes
                // effect without rewiring.
                if (listener != null) listener.onLeftClick(v);
            }
        });
        findViewById(R.id.tv_header_setting).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onRightClick(v);
            }
        });
        findViewById(R.id.tv_header_answer_card).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onMiddleLeftClick(v);
            }
        });
        collectView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onMiddleRightClick(v);
            }
        });
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * The label flips with the flag: when collected it shows the unfavorite string, offering the
     * reverse action.
     */
    public void setCollect(boolean collected) {
        collectView.setSelected(collected);
        collectView.setText(collected ? R.string.unfavorite : R.string.favorite);
    }

    /**
     * Reflects the last setCollect only; clicking the view does not toggle it.
     */
    public boolean isCollect() {
        return collectView.isSelected();
    }
}
