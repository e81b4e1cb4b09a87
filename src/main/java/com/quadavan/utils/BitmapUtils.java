package com.quadavan.utils;

import android.graphics.Bitmap;

public class BitmapUtils {

    /**
     * FIT scales the image to the largest size that fits the box, keeping its proportions.
     */
    public enum ScaleMode {
        FIT
    }

    /**
     * For example a 1200x800 image fit into 1080x1920 becomes 1080x720.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height, ScaleMode mode) {
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int scaledWidth = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int scaledHeight = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
    }
}
