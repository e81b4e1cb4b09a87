package com.quadavan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.quadavan.activity.survey.ActivityLayoutHelper;

/**
 * Five-star rating view. Subclasses draw the stars and report the drawable size. A touch sets a
 * whole-star rating from 1 to 5, or getDefaultOption() when it lands at or left of the left
 * padding.
 */
public abstract class BaseRatingBar extends View
{

	public interface OnRatingChangeListener
	{
		public void onRatingChanged(BaseRatingBar seekBar, float progress, boolean fromUser);

	}

	protected Rect					srcRect;
	protected Rect					dstRect;
	/**
	 * The rating change listener.
	 */
	private OnRatingChangeListener	listener;
	/**
	 * The constructor sets this from getDefaultOption() before any subclass constructor runs, so
	 * an override must not read subclass fields.
	 */
	protected float			rating;

	/**
	 * The step size.
	 */
	private float			stepSize	= 1.0f;

	public BaseRatingBar(Context context)
	{
		super(context);
		rating = getDefaultOption();
	}

	/**
	 * Computes the rating out of the touch position
	 * @param touchX x coordinate of the touch
	 * @return the rating value, between 0 and 4
	 */
	private float computeRating(float touchX)
	{
		float rating;
		int stepMargin = this instanceof BitmapListRatingBar ? ActivityLayoutHelper.getStarSpacing(getContext()) / 2 : 0;
		// Example: with left padding 0, no star spacing and a drawable width of 40, touchX 100
		// gives 2.5. The result is then clamped to the range 0 to 4.
		float ratingFloat = (touchX - getPaddingLeft()) / (float) (getRatingDrawableWidth() + 2 * stepMargin);
		rating = Math.max(ratingFloat, 0.0f);
		rating = Math.min(rating, 4);

		return rating;
	}

	/**
	 * Updates the rating and redraws the View. Also fires any appropriate listeners
	 * @param rating the new rating value
	 * @param fromUser whether updating the rating is the result of a user gesture as opposed to by code
	 */
	void updateRating(float rating, boolean fromUser)
	{
 		// Values of 5 or more are stored as 5. Nothing is clamped at the low end, so -1 is stored
 		// as given.
 		if (rating >= 5.0f)
		{
			this.rating = 5.0f;
		}
		else
		{
			this.rating = rating;
		}
		// The view is invalidated before the listener is called, so the listener already sees the
		// new rating.
		invalidate();
		notifyListener(fromUser);
	}

	/**
	 * Draw the star at a specific position
	 * @param c Canvas object to draw on
	 * @param index star number (0 based)
	 * @param rating the current rating
	 */
	protected abstract void drawStar(Canvas c, int index, float rating);

	/**
	 * Notifies {@link OnRatingChangeListener} of changes in the rating
	 * @param fromUser whether the rating change came from user input as opposed to a call to {@link #setRating(float)}
	 */
	void notifyListener(boolean fromUser)
	{
		if (listener != null)
		{
			listener.onRatingChanged(this, getRating(), fromUser);
		}
	}

	/**
	 * Override if a default non-rated due to gesture situation is different from 0 rating
	 */
	protected int getDefaultOption()
	{
		return 0;
	}

	/**
	 * @return the rating displayed in this view
	 */
	public float getRating()
	{
		return rating;
	}

	/**
	 * Height of the star drawable, assuming all rating drawables have the same height
	 */
	protected abstract int getRatingDrawableHeight();

	/**
	 * Width of the star drawable, assuming all rating drawables have the same width
	 */
	protected abstract int getRatingDrawableWidth();

	/**
	 * Draws the five stars with the current rating
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// The star count is fixed at five. Subclasses must be able to draw indices 0 to 4.
		for (int i = 0; i < 5; i++)
		{
			drawStar(canvas, i, rating);
		}
	}

	/**
	 * If the rating has been changed by dragging, notify the listener.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				float newRating = computeRating(event.getX());
				final float ratingFloat = newRating;
				// Worked values: 2.5 becomes (int)3.5 = 3 stars, and the clamp maximum 4 becomes
				// 5. A result of exactly 0 falls back to the default option.
				if (newRating > 0)
				{
					newRating = (float) ((int) (ratingFloat + 1));
				} 
				else
				{
					newRating = (float) getDefaultOption();
				}
				// The listener fires only when the value changes, so dragging within one star does
				// not repeat callbacks.
				if (newRating != this.rating)
				{
					updateRating(newRating, true);
				}
				break;
		}

		// Returning true for every action, ACTION_DOWN included, keeps the move and up events of
		// the gesture coming to this view.
		return true;
	}

	/**
	 * Register a callback to be invoked when the rating has changed by user gesture.
	 * @param listener The callback that will run
	 */
	public void setOnRatingBarChangeListener(BaseRatingBar.OnRatingChangeListener listener)
	{
		this.listener = listener;
	}

	/**
	 * This explicitly sets the current rating. The listener is notified with fromUser set to false.
	 * @param thisRating The new rating to be set
	 */
	public void setRating(float thisRating)
	{
		updateRating(thisRating, false);
	}
}
