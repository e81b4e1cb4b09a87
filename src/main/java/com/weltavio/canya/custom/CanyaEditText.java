/*
 * An EditText that applies the bundled light Helvetica Neue font when a text style attribute is
 * set in XML, and offers two shortcuts for the input type. Only the constructors taking an
 * AttributeSet read the attribute, so one built from code keeps its default typeface.
 */
package com.weltavio.canya.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import com.weltavio.canya.R;
import com.weltavio.canya.utils.AppConstants;

public class CanyaEditText extends EditText implements AppConstants {

	public CanyaEditText (Context context) {
		super(context);
	}

	public CanyaEditText (Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public CanyaEditText (Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	void init(Context context, AttributeSet attrs) {
		context.getResources();
		TypedArray typedArray = null;
		Typeface font = null;

		try {
			// The style value is the third entry of the CanyaCustomFont styleable; its content is
			// only checked for null, and the array is recycled in finally.
			typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CanyaCustomFont);
			String textStyle = typedArray.getString(2);

			// any font style attribute results in the light font
			if (textStyle != null) {
				font = Typeface.createFromAsset(getContext().getAssets(), "fonts/HelveticaNeueLight.ttf");
				setTypeface(font, Typeface.NORMAL);
			}
		} finally {
			if (typedArray != null) {
				typedArray.recycle();
			}
		}
	}

	public void setInputTypeEmail() {
		// The email variation is OR-ed with the text class because a variation flag refines a
		// class and sets none on its own.
		setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
	}

	public void setInputTypePhone() {
		setInputType(InputType.TYPE_CLASS_PHONE);
	}
}
