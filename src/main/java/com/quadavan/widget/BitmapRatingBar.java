/*
 * Draws five copies of one star bitmap pair edge to edge with no spacing. Stars below the rating
 * are drawn fully rated. The star the rating falls in is split into a rated left part and an
 * unrated right part, and the rest are drawn unrated.
 */
package com.quadavan.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class BitmapRatingBar extends BaseRatingBar
{

	private Bitmap	ratedStar;
	private Bitmap	unratedStar;

	public BitmapRatingBar(Context context, Bitmap ratedStar, Bitmap unratedStar)
	{
		super(context);
		this.ratedStar = ratedStar;
		this.unratedStar = unratedStar;
		// Both rectangles start at the rated star's size and are reset on every partial draw. This
		// assumes the rated and unrated bitmaps are the same size.
		srcRect = new Rect(0, 0, this.ratedStar.getWidth(), this.ratedStar.getHeight());
		dstRect = new Rect(srcRect);
	}

	private Bitmap getRatedStar()
	{
		return ratedStar;
	}

	@Override
	protected void drawStar(Canvas c, int index, float rating)
	{
		Bitmap rated = getRatedStar();
		// Take rating 3.5: indices 0 to 2 (positions 1 to 3) pass this test and are drawn full,
		// index 3 is split, and index 4 is unrated.
		if ((index + 1) < rating)
		{
			c.drawBitmap(rated, rated.getWidth() * index, 0, null);
		} 
		else
		{
			float numModRating = rating - index;
			// A whole rating reaches this branch too. For rating 3 at index 2, numModRating is 1,
			// so the left part covers the whole width and the right part has width 0 and is
			// skipped.
			if (numModRating > 0.0f && numModRating <= 1.0f)
			{
				int width = rated.getWidth();
				int height = rated.getHeight();
				// For width 40 and numModRating 0.5, the split point is at 20 px: 20 px come from
				// the rated bitmap and 20 px from the unrated one.
				int startOfPartialStarX = (int) (numModRating * rated.getWidth());
				int endOfPartialStarX = width - startOfPartialStarX;
				int offset = width * index;
				// Draw left side of partial star
				if (startOfPartialStarX > 0)
				{
					srcRect.set(0, 0, startOfPartialStarX, rated.getHeight());
					dstRect.set(width * index, 0, offset + startOfPartialStarX, rated.getHeight());
					c.drawBitmap(ratedStar, srcRect, dstRect, null);
				}
				// Draw right side of partial star
				if (endOfPartialStarX > 0)
				{
					// The source region starts at the split point, so the unrated bitmap supplies
					// only the part to the right of the rated slice.
					srcRect.set(startOfPartialStarX, 0, startOfPartialStarX + endOfPartialStarX, unratedStar.getHeight());
					dstRect.set(offset + startOfPartialStarX, 0, startOfPartialStarX + offset + endOfPartialStarX, unratedStar.getHeight());
					c.drawBitmap(unratedStar, srcRect, dstRect, null);
				}
			} 
			else
			{
				Bitmap unrated = unratedStar;
				c.drawBitmap(unrated, unratedStar.getWidth() * index, 0, null);
			}
		}
	}

	@Override
	protected int getRatingDrawableHeight()
	{
		return unratedStar.getHeight();
	}

	@Override
	protected int getRatingDrawableWidth()
	{
		return unratedStar.getWidth();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Five stars with no gaps. For example, a 40 px star gives 200 px.
		int width = getRatingDrawableWidth() * 5;
		int height = getRatingDrawableHeight();

		setMeasuredDimension(resolveSizeAndState(width, widthMeasureSpec, 0), resolveSizeAndState(height, heightMeasureSpec, 0));
	}

}
