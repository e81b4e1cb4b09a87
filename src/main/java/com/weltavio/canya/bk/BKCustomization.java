package com.weltavio.canya.bk;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadavan.d_2;

/**
 * This class is implements all the customizations which we wants to provide to
 * our application
 */
public class BKCustomization {

	public BKCustomization() {
		// nothing
	}

	/**
	 * Every hook here is empty. A subclass overrides only the hooks it needs, and calling super
	 * from an override changes nothing.
	 */
	public void customizeBGColor(d_2.f color, d_2.b_2 id) {

	}

	public void customizeButton(Button button, d_2.a_2 id) {

	}

	public void customizeTextView(d_2.e_2 id, TextView view) {

	}

	public void customizeRating(d_2.h ratingSelector, d_2.d_3 id) {

	}

	public void customizeRadioButton(d_2.g checkBoxSelector,
                                     boolean available) {
	}

	public void customizeImageView(ImageView imageView, d_2.c_2 imgId) {

	}
}
