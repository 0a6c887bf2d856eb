/*
 * Holds one ImageView that fills the floating layer and scales the picture to fit, centred;
 * setBitmap returns the layer so it can be chained with appear().
 */
package com.lorlanex.android.tiku.common.ui.floating;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Shows one picture fitted to the screen; a tap closes it.
 */
public class FloatingImageView extends FloatingView {
    private final ImageView imageView;

    public FloatingImageView(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // MATCH_PARENT in both directions lets FIT_CENTER size the picture against the whole layer
        // rather than the bitmap's own size.
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public FloatingImageView setBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        return this;
    }
}
