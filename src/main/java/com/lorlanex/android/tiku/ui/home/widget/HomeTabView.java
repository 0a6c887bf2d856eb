/*
 * Inflates a tab layout into a vertical LinearLayout and keeps its icon, title and red-dot badge
 * views. The nested Builder collects an icon resource and a title, then creates the view, applies
 * them and hides the badge, so a built tab starts without a dot until showBadge is called.
 */
package com.lorlanex.android.tiku.ui.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlanex.android.tiku.R;

/**
 * A bottom-bar tab: icon over title, with a red dot badge. The icon and title follow the tab's
 * selected state.
 */
public class HomeTabView extends LinearLayout {

    private ImageView iconView;
    private TextView titleView;
    private View badgeView;

    public HomeTabView(Context context) {
        this(context, null);
    }

    public HomeTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Attaching to this (true) makes the layout's children children of this view, which is why
        // the findViewById calls right after find them.
        LayoutInflater.from(context).inflate(R.layout.home_tab_view, this, true);
        iconView = findViewById(R.id.home_tab_icon);
        titleView = findViewById(R.id.home_tab_title);
        badgeView = findViewById(R.id.home_tab_badge);
    }

    public void showBadge() {
        badgeView.setVisibility(VISIBLE);
    }

    public void hideBadge() {
        badgeView.setVisibility(GONE);
    }

    public static class Builder {
        private final Context context;
        private int iconRes;
        private String title;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setIcon(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public HomeTabView build() {
            HomeTabView view = new HomeTabView(context);
            // 0 is the value of an unset resource id, so a builder without setIcon leaves the
            // layout's own icon in place.
            if (iconRes != 0) {
                view.iconView.setImageResource(iconRes);
            }
            view.titleView.setText(title);
            view.hideBadge();
            return view;
        }
    }
}
