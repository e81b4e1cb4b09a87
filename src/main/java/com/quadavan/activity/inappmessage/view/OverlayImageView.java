/*
 * Draws an ImageView's image clipped to the largest circle that fits the view, rebuilding the
 * circle whenever the size changes.
 */
package com.quadavan.activity.inappmessage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.widget.ImageView;

/**
 * An image drawn inside a circle, laid over the top of a message (template 4).
 */
public class OverlayImageView extends ImageView {

    private final Path clip = new Path();

    public OverlayImageView(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        clip.reset();
        // A 200 by 120 view gets radius 60, centred at (100, 60).
        clip.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save and restore keep the clip off later drawing.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
