package com.weltavio.canya.custom;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.weltavio.canya.utils.CanyaUtils;
import com.squareup.picasso.Transformation;

/**
 * Image transformation that rounds the corners of the bitmap by a radius given in dp, inset by a
 * margin in px on every side.
 */
public class RoundedCornersTransformWithRadius implements Transformation {

    private final float radius;
    private final int margin;

    public RoundedCornersTransformWithRadius(int radius, int margin) {
        this.radius = CanyaUtils.convertPxToDp(radius);
        this.margin = margin;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawRoundRect(new RectF(margin, margin, source.getWidth() - margin, source.getHeight() - margin),
                radius, radius, paint);

        // Picasso requires the source to be recycled once a new bitmap is returned.
        if (source != output) {
            source.recycle();
        }
        return output;
    }

    @Override
    public String key() {
        return "rounded(radius=" + radius + ", margin=" + margin + ")";
    }
}
