/*
 * Forwards each close-button click to the popup's SurveyCallback onSubmit.
 */
package com.quadavan.ui;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final ActivityPopupView popupView;

	CloseClickListener(ActivityPopupView reference) {
		this.popupView = reference;
    }
	
	@Override
	public void onClick(View view) {
		this.popupView.actionHandler.onSubmit();
	}
}
