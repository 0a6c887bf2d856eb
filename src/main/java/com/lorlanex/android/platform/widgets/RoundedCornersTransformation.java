/*
 * A Glide BitmapTransformation that redraws the source bitmap into a pooled bitmap of the same
 * size. It paints only a rounded rectangle inset by the margin, with either all four corners
 * rounded or only the top two. equals, hashCode and the disk cache key are all derived from ID,
 * radius, margin and corner type, which is how Glide tells transformations apart for caching.
 */
package com.lorlanex.android.platform.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds the corners of a bitmap, inset by margin px on every side.
 * Radius and margin are in px.
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    public enum CornerType {
        ALL, TOP
    }

    /**
     * A fixed prefix for hashCode and the disk cache key.
     */
    private static final String ID = "com.lorlanex.android.platform.widgets.RoundedCornersTransformation";

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornersTransformation(Context context, int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The output keeps the source's size; outWidth and outHeight do not change it.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Alpha is needed so that the corners and the margin, which are never painted, are
        // transparent.
        result.setHasAlpha(true);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP with no matrix keeps each source pixel at its own position, so the inset rectangle
        // shows the matching part of the image, not a scaled copy.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float right = width - margin;
        float bottom = height - margin;
        // For example, a 100×80 bitmap with margin 4 and radius 10 gives a rectangle from (4,4) to
        // (96,76), with corner arcs of radius 10.
        canvas.drawRoundRect(new RectF(margin, margin, right, bottom), radius, radius, paint);
        // With TOP, a plain rectangle from y = margin + radius down to the bottom paints over the
        // two lower arcs, e.g. from y 14 to 76 in the example above.
        if (cornerType == CornerType.TOP) {
            // square off the bottom corners again
            canvas.drawRect(new RectF(margin, margin + radius, right, bottom), paint);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedCornersTransformation)) {
            return false;
        }
        RoundedCornersTransformation other = (RoundedCornersTransformation) o;
        // Compares the same three fields that hashCode and updateDiskCacheKey use, so equal
        // objects hash alike.
        return other.radius == radius && other.margin == margin && other.cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        // For example, radius 10, margin 4 and TOP (ordinal 1) add 100000 + 400 + 10 to the hash
        // of ID.
        return ID.hashCode() + radius * 10000 + margin * 100 + cornerType.ordinal() * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Feeds ID followed by radius, margin and the corner type's name, as UTF-8 bytes, into
        // Glide's disk cache key.
        messageDigest.update((ID + radius + margin + cornerType).getBytes(Charset.forName("UTF-8")));
    }
}
