/*
 * Styles the SDK's rating screens. The like and dislike buttons get selector drawables, the survey
 * next, previous and submit buttons get one fixed background color, and header and thank-you texts
 * turn black, with the thank-you texts also on white.
 */
package com.weltavio.canya.bk;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.TextView;

import com.quadavan.ViewPreferenceSetter;
import com.weltavio.canya.R;

public class BKRatingCustomization extends BKCustomization {

	private Context mContext;

	public BKRatingCustomization(Context context) {
		this.mContext = context;
	}

	/**
	 * Only defers to BKCustomization; the empty switch makes no per-color change.
	 */
	@Override
	public void customizeBGColor(ViewPreferenceSetter.UiColor backgroundColor,
			ViewPreferenceSetter.BackgroundColorId colorID) {
		super.customizeBGColor(backgroundColor, colorID);
		switch (colorID) {
		default:
			break;
		}
	}

	// For Rating
	@Override
	public void customizeButton(Button button, ViewPreferenceSetter.ButtonId buttonId) {
		switch (buttonId) {
		case BACTIVITY_RATING_LIKE_BUTTON:
			button.setBackgroundResource(R.drawable.upshot_rating_like_selector);
			break;
		case BKACTIVITY_SURVEY_NEXT_BUTTON:
		case BKACTIVITY_SURVEY_PREVIOUS_BUTTON:
		case BKACTIVITY_SUBMIT_BUTTON:
			button.setBackgroundColor(Color.parseColor("#0685A3"));
			break;
		case BACTIVITY_RATING_DISLIKE_BUTTON:
			button.setBackgroundResource(R.drawable.upshot_rating_dislike_selector);
			break;
		default:
			break;
		}
	}

	@Override
	public void customizeTextView(ViewPreferenceSetter.TextViewId textViewId, TextView textView) {
		// super runs first, so the colors set below override anything BKCustomization applied to
		// the same view.
		super.customizeTextView(textViewId, textView);
		switch (textViewId) {
		case BKACTIVITY_HEADER_TV:
			textView.setTextColor(Color.BLACK);
			break;
		case BKActivityThankyouAppStoreHint:
		case BKACTIVITY_THANK_YOU_TV:
			textView.setTextColor(Color.BLACK);
			textView.setBackgroundColor(Color.WHITE);
			break;
		default:
			break;
		}
	}

}
