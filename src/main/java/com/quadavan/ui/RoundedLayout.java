/*
 * A RelativeLayout that clips everything it draws, its children included, to a rounded rectangle.
 * onSizeChanged rebuilds the clip path to the new bounds using the corner radius from
 * ActivityLayoutHelper, and draw clips the canvas to that path between save and restore.
 */
package com.quadavan.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.RelativeLayout;

import com.quadavan.activity.survey.ActivityLayoutHelper;

public class RoundedLayout extends RelativeLayout {

	private Path clipPath = new Path();
	private float cornerRadius = 10.0F;
	private ActivityLayoutHelper layoutHelper;

	public RoundedLayout(Context context) {
		super(context);
		layoutHelper = new ActivityLayoutHelper(context);
		this.cornerRadius = layoutHelper.getCornerRadius();
		// A ViewGroup skips draw by default. Clearing this flag makes the overridden draw, and
		// with it the clip, run.
		setWillNotDraw(false);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		canvas.clipPath(this.clipPath);
		super.draw(canvas);
		canvas.restore();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		this.clipPath = new Path();
		this.clipPath.addRoundRect(new RectF(0.0F, 0.0F, (float) width, (float) height), this.cornerRadius, this.cornerRadius,
				Path.Direction.CW);
		this.clipPath.close();
	}

}
