package com.lorlanex.android.platform.utils;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtil {

    /** Writes the bitmap to the file at full quality in the given format. */
    public static void saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) throws IOException {
        // try-with-resources closes the stream even when encoding fails.
        try (OutputStream out = new FileOutputStream(path)) {
            // PNG ignores the quality value. If compress fails, the file has already been created
            // but holds no valid image.
            if (!bitmap.compress(format, 100, out)) {
                throw new IOException("cannot encode bitmap to " + path);
            }
        }
    }
}
