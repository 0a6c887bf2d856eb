/*
 * Inflates view_collection_header and forwards clicks on its five buttons to one
 * OnViewClickListener, each mapped to its own method; taps before a listener is set are ignored.
 * setCollect flips the collect button's selected state and its label between the favorite and
 * unfavorite strings, and getMiddleRightView exposes the seek button to the screen.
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
 * Header of the collection browser: back (left), collect toggle (middle left), middle button,
 * page seek (middle right) and settings (right).
 */
public class CollectionHeader extends RelativeLayout {
    private OnViewClickListener listener;
    /**
     * Kept as fields because setCollect and getMiddleRightView use them after construction.
     */
    private final TextView collectView;
    private final View middleRightView;

    public interface OnViewClickListener {
        void onLeftClick(View v);

        void onRightClick(View v);

        void onMiddleLeftClick(View v);

        void onMiddleMiddleClick(View v);

        void onMiddleRightClick(View v);
    }

    public CollectionHeader(Context context) {
        this(context, null);
    }

    public CollectionHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come first; every findViewById below looks inside the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.view_collection_header, this, true);
        collectView = findViewById(R.id.tv_collection_collect);
        middleRightView = findViewById(R.id.tv_collection_seek);
        findViewById(R.id.tv_collection_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onLeftClick(v);
            }
        });
        findViewById(R.id.tv_collection_setting).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onRightClick(v);
            }
        });
        collectView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onMiddleLeftClick(v);
            }
        });
        findViewById(R.id.tv_collection_middle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onMiddleMiddleClick(v);
            }
        });
        middleRightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onMiddleRightClick(v);
            }
        });
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    public void setCollect(boolean collected) {
        collectView.setSelected(collected);
        // When collected, the label offers unfavorite; otherwise favorite.
        collectView.setText(collected ? R.string.unfavorite : R.string.favorite);
    }

    public View getMiddleRightView() {
        return middleRightView;
    }
}
