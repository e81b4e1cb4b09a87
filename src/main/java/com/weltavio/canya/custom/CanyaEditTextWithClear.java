/*
 * An EditText styled as a single-line green field with an optional clear icon at its right end.
 * init sets the background, colors and gravity, installs a touch listener that empties the field
 * when its right end is tapped, picks a light or light italic font from XML, and last chooses the
 * right-hand drawable from a boolean attribute. The touch handler acts only while a right compound
 * drawable is present, so setNoDrawable also turns clearing off and setDarkClearDrawable or
 * setWhiteClearDrawable turn it back on.
 */
package com.weltavio.canya.custom;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.weltavio.canya.R;

public class CanyaEditTextWithClear extends EditText {
	/**
	 * Used for its intrinsic width, which sets how wide the tap area for clearing is.
	 */
	private Drawable mClearTextIcon;

	EditText editText;

	private boolean noDrawable;

	public CanyaEditTextWithClear(Context context) {
		super(context);
	}

	public CanyaEditTextWithClear(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public CanyaEditTextWithClear(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		LayoutInflater subInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = subInflater.inflate(R.layout.canya_edit_text_view, null);
		setBackgroundDrawable(getResources().getDrawable(R.drawable.canya_edit_text_bg));
		initRightDrawable(context);

		setSingleLine();
		setCompoundDrawablePadding(0);

		setTextColor(ContextCompat.getColor(context, R.color.canya_green));
		setHintTextColor(ContextCompat.getColor(context, R.color.canya_green));
		setGravity(Gravity.CENTER_VERTICAL);

		editText = this;

		// clears the text when the right-hand clear icon is tapped
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean consumed = false;

				int x = (int) event.getX();

				// The tap area is the strip inside the right padding as wide as the icon: with a
				// width of 300, right padding 10 and a 24-pixel icon, taps with x above 266 count.
				if (getCompoundDrawables()[2] != null
						&& x > getWidth() - getPaddingRight() - mClearTextIcon.getIntrinsicWidth()) {

					// Every event in that strip is consumed, so the field's own touch handling
					// does not run there, but the text is cleared only when the finger lifts.
					if (event.getAction() == MotionEvent.ACTION_UP) {
						editText.setText("");
						editText.requestFocus();
					}
					consumed = true;
				}
				return consumed;
			}
		});

		Resources res = context.getResources();

		TypedArray typedArray = null;
		try {
			typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CanyaCustomFont);

			String textStyle = typedArray.getString(2);
			Typeface font = null;

			// Only the light and light italic style names pick a font; any other non-null value
			// passes a null typeface.
			if (textStyle != null) {

				if (textStyle.equalsIgnoreCase(res.getString(R.string.font_light))) {
					font = Typeface.createFromAsset(getContext().getAssets(), "fonts/HelveticaNeueLight.ttf");
				} else if (textStyle.equalsIgnoreCase(res.getString(R.string.font_light_italic))) {
					font = Typeface.createFromAsset(getContext().getAssets(), "fonts/HelveticaNeueLightItalic.ttf");
				}
				setTypeface(font, Typeface.NORMAL);
			}
		} finally {
			if (typedArray != null) {
				typedArray.recycle();
			}
		}

		TypedArray clearAttrs = context.obtainStyledAttributes(attrs, R.styleable.CanyaEditTextWithClear);

		try {
			// The first entry of the CanyaEditTextWithClear styleable defaults to true, so a field
			// without it shows no clear icon and false shows the dark one; either way this
			// replaces the right drawable set by initRightDrawable.
			noDrawable = clearAttrs.getBoolean(0, true);

			if (noDrawable) {
				setNoDrawable();
			} else {
				setDarkClearDrawable();
			}
		} finally {
			clearAttrs.recycle();
		}
	}

	/**
	 * Gives mClearTextIcon square bounds from its intrinsic height and places the white clear icon
	 * at the right end, keeping the other three compound drawables.
	 */
	private void initRightDrawable(Context context) {
		mClearTextIcon = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.ic_clear_text_white));
		mClearTextIcon.setBounds(0, 0, mClearTextIcon.getIntrinsicHeight(), mClearTextIcon.getIntrinsicHeight());

		Drawable[] compounds = getCompoundDrawables();
		setCompoundDrawables(compounds[0], compounds[1], ContextCompat.getDrawable(context, R.drawable.ic_clear_text_white), compounds[3]);
	}

	public void disableSingleLine() {
		setSingleLine(false);
	}

	public void setCustomBackground() {
		setBackgroundDrawable(getResources().getDrawable(R.drawable.from_to_time_selector));
	}

	public void setDarkBackground() {
		setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangular_border_provider_name));
	}

	public void setDarkClearDrawable() {
		setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_clear_text_dark, 0);
	}

	public void setInputTypeEmail() {
		setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
	}

	public void setInputTypePhone() {
		setInputType(InputType.TYPE_CLASS_PHONE);
	}

	public void setNoDrawable() {
		// Removes all four compound drawables, not just the right one, which also disables
		// tap-to-clear.
		setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	}

	public void setWhiteClearDrawable() {
		setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_clear_text_white, 0);
	}
}
