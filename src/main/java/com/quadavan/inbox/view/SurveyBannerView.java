/*
 * Shows a single-line survey prompt as a tappable white banner and reports taps to its listener
 * with the position given at construction.
 */
package com.quadavan.inbox.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadavan.inbox.InboxSizes;
import com.quadavan.inbox.ItemActionListener;

public class SurveyBannerView extends LinearLayout implements View.OnClickListener {

	/**
	 * Passed unchanged to onItemSelected; the banner does not check it.
	 */
	private int position = 0;
	private ItemActionListener callback = null;
	private InboxSizes sizes = null;

	public SurveyBannerView(Context context, String title, int position, ItemActionListener callback) {
		super(context);

		this.position = position;
		this.callback = callback;
		// Sizes must exist before getView, which reads the text size and the content spacing.
		sizes = new InboxSizes (context);
		addView(getView());
	}

	private View createSurveyText() {
		LayoutParams labelParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		TextView titleLabel = new TextView(getContext());
		titleLabel.setText("You have a survey");
		titleLabel.setMaxLines(1);
		titleLabel.setTextSize(sizes.getItemTextSize());
		titleLabel.setGravity(Gravity.START);
		titleLabel.setLayoutParams(labelParams);
		return titleLabel;
	}

	public LinearLayout getView() {
		LinearLayout timeHeader = new LinearLayout(getContext());
		timeHeader.setBackgroundColor(Color.WHITE);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		timeHeader.addView(createSurveyText());
		// The same content spacing pads all four sides.
		int spacing = sizes.getContentSpacing();
		timeHeader.setPadding(spacing, spacing, spacing, spacing);
		timeHeader.setLayoutParams(params);
		// The click listener sits on the inner layout that holds the text, not on the banner
		// itself.
		timeHeader.setOnClickListener(this);

		return timeHeader;
	}

	@Override
	public void onClick(View v) {
		// Hands the stored position to the listener; a null listener passed to the constructor
		// throws here.
		callback.onItemSelected(position);
	}

}
