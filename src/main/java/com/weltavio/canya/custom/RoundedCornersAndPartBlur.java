/*
 * Implements a Picasso Transformation that crops the loaded image to the area under a given
 * TextView and blurs that crop with RenderScript's intrinsic blur. transform reads the TextView's
 * measured size and its left/top offset, so the view must be laid out before Picasso runs the
 * transformation. The private blur helper does the same crop and blur for any view, sets the
 * result as that view's background, and paints a rounded, inset copy of the source onto a second
 * view. key builds Picasso's cache key from radius and margin alone.
 */
package com.weltavio.canya.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.widget.TextView;

import com.weltavio.canya.utils.CanyaUtils;
import com.squareup.picasso.Transformation;

public class RoundedCornersAndPartBlur implements Transformation {
	/** device independent radius */
    private final float radius;
    /**
     * Inset in pixels applied on all four sides of the rounded rectangle drawn in blur.
     */
    private final int margin;
    
    /**
     * Its measured width and height set the output size, and its left and top set which part of
     * the source is kept.
     */
    private final TextView textView;
    private final Context context;

	public RoundedCornersAndPartBlur(Context context, TextView textView, int radius, int margin) {
		// The converted radius feeds only the cache key; the corner radius and blur radius drawn
		// below are fixed at 25.
		this.radius = CanyaUtils.convertPxToDp(radius);
		this.margin = margin;
		this.context = context;
		this.textView = textView;
	}
	
	/**
	 * Blurs the part of bkg under view and sets it as view's background, then fills a rounded
	 * rectangle inset by margin with bkg through a clamped shader and sets that as v's background.
	 * The shader is not translated, so the rounded shape shows bkg from its own top-left corner.
	 */
	private void blur(Bitmap bkg, View view, View v) {
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		paint.setShader(new BitmapShader(bkg, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		
		Bitmap overlay = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(overlay);
		// Shifting by the view's negative offset puts that view's area at the origin; e.g. a view
		// at left 40, top 120 gets bkg pixel (40, 120) at (0, 0), and anything outside the view's
		// size is cut off.
		canvas.translate(-view.getLeft(), -view.getTop());
		canvas.drawBitmap(bkg, 0, 0, null);
		
		RenderScript rs = RenderScript.create(context);
		Allocation overlayAlloc = Allocation.createFromBitmap(rs, overlay);
		ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, overlayAlloc.getElement());
		blur.setInput(overlayAlloc);
		// 25 is the largest radius ScriptIntrinsicBlur accepts.
		blur.setRadius(25);
		blur.forEach(overlayAlloc);
		overlayAlloc.copyTo(overlay);
		// A new RenderScript context is created and destroyed on every call.
		rs.destroy();
		
		view.setBackground(new BitmapDrawable(context.getResources(), overlay));
		overlay = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		RectF rectF = new RectF(margin, margin, view.getMeasuredWidth() - margin, view.getMeasuredHeight()- margin);
		final Canvas cnvs = new Canvas(overlay);
		cnvs.drawRoundRect(rectF, 25.0f, 25.0f, paint);
		v.setBackground(new BitmapDrawable(context.getResources(), overlay));
	}
	
	@Override
	public String key() {
		// Picasso caches transformed bitmaps by this string, so results are shared between
		// instances with the same radius and margin, whatever their TextView.
		return "rounded(" + "radius=" + radius + ", margin=" + margin + ")";
	}

	@Override
	public Bitmap transform(Bitmap ic) {
		Bitmap out = null;
		try {
			final Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setFlags(Paint.FILTER_BITMAP_FLAG);
			paint.setShader(new BitmapShader(ic, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			
			// textView must already be measured. A width or height of 0 makes createBitmap throw,
			// which is caught below, and ic is returned unchanged.
			out = Bitmap.createBitmap(textView.getMeasuredWidth(), textView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(out);
			// Same offset as in blur: the TextView's own area of ic is moved to the origin of out.
			canvas.translate(-textView.getLeft(), -textView.getTop());
			canvas.drawBitmap(ic, 0, 0, null);

			RenderScript rs = RenderScript.create(context);
			Allocation overlayAlloc = Allocation.createFromBitmap(rs, out);
			ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, overlayAlloc.getElement());
			blur.setInput(overlayAlloc);
			blur.setRadius(25);
			blur.forEach(overlayAlloc);
			// The blur runs in place on the allocation built from out, and copyTo writes the
			// blurred pixels back into out.
			overlayAlloc.copyTo(out);
			rs.destroy();
			// ic is recycled once a separate output exists, so callers must not use it afterwards.
			// On an exception, ic is returned unchanged and not recycled.
			if (ic != out) ic.recycle();
		} catch (final Exception ignored) {
			out = ic;
		}
        return out;
	}
}
