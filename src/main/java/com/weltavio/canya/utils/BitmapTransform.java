/*
 * Resizes bitmaps for Picasso so that the longer side equals a fixed limit and the shorter side
 * follows the aspect ratio. The constructor fixes both limits. key() reports them so Picasso can
 * tell results of different limits apart, and transform() does the scaling and recycles the source
 * once a new bitmap exists.
 */
package com.weltavio.canya.utils;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

public class BitmapTransform implements Transformation {

    private final int maxWidth;
    private final int maxHeight;

    public BitmapTransform(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    @Override
    public String key() {
        // Equal limits give equal keys, e.g. 800 and 600 give "800x600".
        return maxWidth + "x" + maxHeight;
    }

    // Scales the longer side to its limit, keeping the aspect ratio
    @Override
    public Bitmap transform(Bitmap source) {

        int targetWidth, targetHeight;
        double aspectRatio;

        // A square source takes the else branch, so its height becomes maxHeight.
        if (source.getWidth() > source.getHeight()) {
            targetWidth = maxWidth;
            aspectRatio = (double) source.getHeight() / (double) source.getWidth();
            // For a 2000x1000 source and maxWidth 800 the ratio is 0.5 and the height 400; the int
            // cast drops any fraction.
            targetHeight = (int) (targetWidth * aspectRatio);
        } else {
            targetHeight = maxHeight;
            aspectRatio = (double) source.getWidth() / (double) source.getHeight();
            targetWidth = (int) (targetHeight * aspectRatio);
        }

        Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
        // createScaledBitmap can hand back the source itself when the size is unchanged, so the
        // source is recycled only when a distinct bitmap was made.
        if (result != source) {
            source.recycle();
        }
        return result;
    }

}
