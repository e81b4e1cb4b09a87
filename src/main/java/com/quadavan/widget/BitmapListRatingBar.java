/*
 * Draws five separate bitmaps side by side, with spacing between them, and highlights only the
 * star whose position matches the rating.
 */
package com.quadavan.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.quadavan.activity.survey.ActivityLayoutHelper;

import java.util.List;

public class BitmapListRatingBar extends BaseRatingBar
{
	private List<Bitmap>	ratedBitmaps;
	private List<Bitmap>	unratedBitmaps;

	public BitmapListRatingBar(Context context, List<Bitmap> ratedBitmap, List<Bitmap> unratedBitmaps)
	{
		super(context);
		this.unratedBitmaps = unratedBitmaps;
		this.ratedBitmaps = ratedBitmap;
	}

	@Override
	protected void drawStar(Canvas c, int index, float rating)
	{
		Bitmap drawnStar;
		// -1 is the value returned by getDefaultOption and means nothing is chosen. In that case
		// every star uses its rated bitmap.
		if (rating == -1)
		{
			drawnStar = ratedBitmaps.get(index);
		} 
		else if (((index + 1)) == rating)
		{
			// Only the one matching star is highlighted, not every star up to it. For example,
			// rating 3 draws index 2 rated and indices 0, 1, 3 and 4 unrated.
			drawnStar = ratedBitmaps.get(index);
		} 
		else
		{
			drawnStar = unratedBitmaps.get(index);
		}
		// x = index × (bitmap width + spacing). For example, width 40, spacing 10 and index 2 give
		// x = 100.
		c.drawBitmap(drawnStar, drawnStar.getWidth() * index + ActivityLayoutHelper.getStarSpacing(getContext()) * index, 0, null);
	}

	@Override
	protected int getDefaultOption()
	{
		return -1;
	}

	@Override
	protected int getRatingDrawableHeight()
	{
		// Both lists must hold at least five bitmaps, because drawStar reads indices 0 to 4. The
		// first rated bitmap sets the size used for every star.
		Bitmap rated = ratedBitmaps.get(0);
		return rated.getHeight();
	}

	@Override
	protected int getRatingDrawableWidth()
	{
		Bitmap rated = ratedBitmaps.get(0);
		return rated.getWidth();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Five stars plus four gaps. For example, width 40 and spacing 10 give 5×40 + 4×10 = 240.
		int width = getRatingDrawableWidth() * 5 + ActivityLayoutHelper.getStarSpacing(getContext()) * 4;
		int height = getRatingDrawableHeight();

		setMeasuredDimension(resolveSizeAndState(width, widthMeasureSpec, 0), resolveSizeAndState(height, heightMeasureSpec, 0));
	}
}
