package com.lorlanex.android.tiku.common.ui.stickygridheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Grid whose adapter lays out section header rows (a header cell followed by empty cells) ahead
 * of each section's cells. Headers scroll with the content; a header cell may draw its label
 * across its row, so children are not clipped.
 */
public class StickyGridHeadersGridView extends GridView {
    private boolean areHeadersSticky;
    private boolean headersIgnorePadding;

    public StickyGridHeadersGridView(Context context) {
        super(context);
        // A header label may draw across its row, so clipping of children is turned off in both
        // constructors.
        setClipChildren(false);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }

    public void setAreHeadersSticky(boolean sticky) {
        this.areHeadersSticky = sticky;
    }

    public boolean areHeadersSticky() {
        return areHeadersSticky;
    }

    public void setHeadersIgnorePadding(boolean ignorePadding) {
        this.headersIgnorePadding = ignorePadding;
    }

    public boolean getHeadersIgnorePadding() {
        return headersIgnorePadding;
    }
}
