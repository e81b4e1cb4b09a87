/*
 * Supplies no-op customization hooks for views picked by ViewPreferenceSetter ids: background
 * colour, button, text view, rating, check-box selector and image view. Every method body is
 * empty, so a call changes nothing; a subclass such as BKOpinionPollCustomization overrides only
 * the hooks it needs.
 */
package com.weltavio.canya.bk;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadavan.ViewPreferenceSetter;

/**
 * This class is implements all the customizations which we wants to provide to
 * our application
 */
public class BKCustomization {

	public BKCustomization() {
		// nothing
	}

	public void customizeBGColor(ViewPreferenceSetter.UiColor color, ViewPreferenceSetter.BackgroundColorId id) {

	}

	public void customizeButton(Button button, ViewPreferenceSetter.ButtonId id) {

	}

	public void customizeTextView(ViewPreferenceSetter.TextViewId id, TextView view) {

	}

	public void customizeRating(ViewPreferenceSetter.RatingSelector ratingSelector, ViewPreferenceSetter.RatingId id) {

	}

	public void customizeRadioButton(ViewPreferenceSetter.CheckBoxSelector checkBoxSelector,
                                     boolean available) {
	}

	public void customizeImageView(ImageView imageView, ViewPreferenceSetter.ImageViewId imgId) {

	}
}
