/*
 * Subclasses the platform module's rounded-corner transformation under the same simple name in the
 * app package and adds nothing; its one constructor passes all four arguments up.
 */
package com.lorlanex.android.tiku.widgets;

import android.content.Context;

/**
 * The app module's name for the platform rounded-corner transformation.
 */
public class RoundedCornersTransformation extends com.lorlanex.android.platform.widgets.RoundedCornersTransformation {

    public RoundedCornersTransformation(Context context, int radius, int margin,
                                        com.lorlanex.android.platform.widgets.RoundedCornersTransformation.CornerType cornerType) {
        super(context, radius, margin, cornerType);
    }
}
