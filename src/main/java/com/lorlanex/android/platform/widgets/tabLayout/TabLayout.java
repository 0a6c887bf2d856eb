package com.lorlanex.android.platform.widgets.tabLayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's tab strip, Material's TabLayout under the platform name so layouts and code share one
 * type.
 */
public class TabLayout extends com.google.android.material.tabs.TabLayout {

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * All three constructors are kept, so inflation from XML and with a style attribute reaches
     * Material's TabLayout.
     */
    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
