/*
 * Styles the SDK's survey screens. Every override except the radio-button one calls
 * BKCustomization first and then changes only the ids it lists, so other ids keep the base
 * styling. Continue, next, previous and submit buttons get one fixed color, and header,
 * description, question and thank-you texts turn black. The rating star and the check or radio
 * images come from app drawables.
 */
package com.weltavio.canya.bk;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.Button;
import android.widget.TextView;

import com.quadavan.ViewPreferenceSetter;
import com.weltavio.canya.R;
import com.weltavio.canya.utils.CanyaApp;

public class BKSurveyCustomization extends BKCustomization {

	Context mContext = null;

	public BKSurveyCustomization(Context context) {
		mContext = context;
	}

	@Override
	public void customizeBGColor(ViewPreferenceSetter.UiColor backgroundColor,
			ViewPreferenceSetter.BackgroundColorId colorID) {
		super.customizeBGColor(backgroundColor, colorID);
		switch (colorID) {
		default:
			break;
		}
	}

	@Override
	public void customizeButton(Button button, ViewPreferenceSetter.ButtonId buttonId) {
		// Continue is styled here as well, which the rating customization does not do.
		super.customizeButton(button, buttonId);
		switch (buttonId) {
		case BKACTIVITY_SURVEY_CONTINUE_BUTTON:
		case BKACTIVITY_SURVEY_NEXT_BUTTON:
		case BKACTIVITY_SURVEY_PREVIOUS_BUTTON:
		case BKACTIVITY_SUBMIT_BUTTON:
			button.setBackgroundColor(Color.parseColor("#0685A3"));
			break;
		default:
			break;
		}
	}

	@Override
	public void customizeTextView(ViewPreferenceSetter.TextViewId textViewId, TextView textView) {
		super.customizeTextView(textViewId, textView);
		switch (textViewId) {

		case BKACTIVITY_HEADER_TV:
			textView.setTextColor(Color.BLACK);
			break;
		case BKACTIVITY_SURVEY_DESC_TV:
			textView.setTextColor((Color.BLACK));
			break;
		case BKACTIVITY_THANK_YOU_TV:
			textView.setBackgroundColor(Color.WHITE);
			textView.setTextColor(Color.BLACK);
			break;
		case BKACTIVITY_QUESTION_TV:
			textView.setTextColor(Color.BLACK);
			break;

		default:
			break;
		}
	}

	@Override
	public void customizeRating(ViewPreferenceSetter.RatingSelector ratingBar, ViewPreferenceSetter.RatingId ratingID) {
		super.customizeRating(ratingBar, ratingID);
		switch (ratingID) {
		// Images are decoded from the static CanyaApp.mResources on each call, not through
		// mContext, so that field must already be set when the SDK builds the view.
		case BKACTIVITY_RATING:
			ratingBar.setLikeImage(BitmapFactory.decodeResource(
					CanyaApp.mResources,
					R.drawable.upshot_star_select));
			break;
		default:
			break;
		}
	}

	@Override
	public void customizeRadioButton(ViewPreferenceSetter.CheckBoxSelector radioButton,
			boolean isSelected) {
		// Does not call super. The selected state shows the check image and the unselected state
		// the radio image, both decoded again on each call.
		if (isSelected) {
			radioButton.setCheckedImage(BitmapFactory.decodeResource(
					CanyaApp.mResources,
					R.drawable.upshot_check_select));
		} else {
			radioButton.setCheckedImage(BitmapFactory.decodeResource(
					CanyaApp.mResources,
					R.drawable.upshot_radio_select));
		}
	}
}
