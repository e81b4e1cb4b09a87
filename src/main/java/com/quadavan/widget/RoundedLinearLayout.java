/*
 * Linear layout that clips itself and its children to a rounded rectangle. The rectangle is
 * rebuilt whenever the view's size changes, and its corner radius comes from ActivityLayoutHelper.
 */
package com.quadavan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.LinearLayout;

import com.quadavan.activity.survey.ActivityLayoutHelper;

public class RoundedLinearLayout extends LinearLayout
{
	private Path			clipPath	= new Path();
	/**
	 * The 10.0 default is replaced in the constructor by the helper's corner radius.
	 */
	private float			cornerRadius	= 10.0f;
	private ActivityLayoutHelper	style;

	public RoundedLinearLayout(Context context)
	{
		super(context);
		style = new ActivityLayoutHelper(context);
		cornerRadius = style.getCornerRadius();
		// A LinearLayout with no background is marked as not drawing, and the framework then skips
		// draw(). Clearing the flag makes sure the clipping override below runs.
		setWillNotDraw(false);
	}

	@Override
	public void draw(Canvas canvas)
	{
		canvas.save();
		canvas.clipPath(clipPath);
		super.draw(canvas);
		canvas.restore();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// Rebuilt for each new size. For example, a 300×100 view gets a 300×100 rounded rectangle
		// with both corner radii equal to cornerRadius.
		clipPath = new Path();
		RectF rect = new RectF(0, 0, w, h);
		clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
		clipPath.close();
	}
}
