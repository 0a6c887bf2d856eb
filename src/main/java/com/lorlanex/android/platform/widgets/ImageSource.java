/*
 * Wraps a bitmap that an ImageView should show. Callers build it with bitmap(), and the dialogs in
 * this package apply it through applyTo().
 */
package com.lorlanex.android.platform.widgets;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * What an image view shows.
 */
public class ImageSource {

    private final Bitmap bitmap;

    private ImageSource(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static ImageSource bitmap(Bitmap bitmap) {
        return new ImageSource(bitmap);
    }

    /**
     * Package-private, so only classes in the widgets package can put the image on a view.
     */
    void applyTo(ImageView imageView) {
        imageView.setImageBitmap(bitmap);
    }
}
