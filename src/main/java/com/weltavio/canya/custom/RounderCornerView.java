/*
 * Draws a view-sized offscreen bitmap over its content that is transparent except for four small
 * white corner wedges, so whatever lies beneath shows with white rounded corners. onMeasure takes
 * the spec sizes, onSizeChanged rebuilds the bitmap and its canvas at those sizes, and onDraw
 * clears the bitmap, fills the wedges and draws it onto the view's canvas. Nothing is drawn until
 * the first size change has created the bitmap.
 */
package com.weltavio.canya.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.weltavio.canya.utils.CanyaUtils;

public class RounderCornerView extends View{

	private Bitmap bitmap;
	/**
	 * Canvas backed by bitmap; both are replaced together in onSizeChanged.
	 */
	Canvas cnvs;
	private int parentWidth, parentHeight;
	/**
	 * Corner size: the length of each wedge's straight sides, from CanyaUtils.convertPxToDp(5).
	 */
	private float x;
	private Paint paint;
	private Paint transparentPaint; 
	private Path clipPath;
	private RectF rectF;
	public RounderCornerView(Context context) {
		super(context);
		init();
	}
	public RounderCornerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	private void init() {
		// Drawing runs in a software layer rather than hardware-accelerated.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		paint = new Paint();
		paint.setAntiAlias(true); 
		rectF = new RectF();
		clipPath = new Path();
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		transparentPaint = new Paint();
		transparentPaint.setColor(getResources().getColor(android.R.color.transparent));
		// CLEAR sets every covered pixel to fully transparent whatever the paint color, which
		// erases the previous frame's wedges.
		transparentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		x = CanyaUtils.convertPxToDp(5);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap != null && cnvs != null) {
			rectF.setEmpty();
			paint.setColor(Color.WHITE);
			paint.setStyle(Paint.Style.FILL); 
			paint.setStrokeWidth(0);
			rectF.set(0, 0, getWidth(), getHeight());
			cnvs.drawRect(rectF, transparentPaint);
			
			// Each wedge starts at a corner, runs x along one edge, curves back to x along the
			// other edge, and closes to the corner, filling the area outside a rounded corner;
			// e.g. with x = 5 the top-left wedge spans (0,0), (5,0) and (0,5).
			clipPath.moveTo(0,0);
			clipPath.lineTo(x, 0);
			clipPath.cubicTo(x, 0, 0, 0, 0, x);
			clipPath.close();
			cnvs.drawPath(clipPath, paint);
			
			clipPath.moveTo(getWidth(), 0);
			clipPath.lineTo(getWidth()-x, 0);
			clipPath.cubicTo(getWidth()-x, 0, getWidth(), 0, getWidth(), x);
			clipPath.close();
			cnvs.drawPath(clipPath, paint);
			
			clipPath.moveTo(0,getHeight());
			clipPath.lineTo(0, getHeight()-x);
			clipPath.cubicTo(0, getHeight()-x, 0, getHeight(), x, getHeight());
			clipPath.close();
			cnvs.drawPath(clipPath, paint);
			
			clipPath.moveTo(getWidth(), getHeight());
			clipPath.lineTo(getWidth(), getHeight()-x);
			clipPath.cubicTo(getWidth(), getHeight()-x, getWidth(), getHeight(), getWidth()-x, getHeight());
			clipPath.close();
			cnvs.drawPath(clipPath, paint);
			
			canvas.drawBitmap(bitmap, 0, 0, paint);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The spec sizes are taken regardless of measure mode.
		parentWidth  = MeasureSpec.getSize(widthMeasureSpec);
		parentHeight = MeasureSpec.getSize(heightMeasureSpec);
		this.setMeasuredDimension(parentWidth, parentHeight);
		// View.onMeasure sets the measured dimension again from the same specs, so its result is
		// the one that stays.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (bitmap != null) bitmap.recycle();
		// Sized from the values stored by onMeasure rather than w and h; Bitmap.createBitmap
		// throws if either is 0.
		bitmap = Bitmap.createBitmap(parentWidth, parentHeight, Bitmap.Config.ARGB_8888);
		cnvs = new Canvas(bitmap);
	}
	
}
