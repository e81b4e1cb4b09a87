/*
 * Forwards a click on the close button to the owning view's callback as onSubmit, not onClose.
 */
package com.quadavan.activity.inappmessage.view;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final InAppMessageView view;

	CloseClickListener(InAppMessageView inAppMessageView) {
		view = inAppMessageView;
	}

	@Override
	public void onClick(View v) {
		view.callback.onSubmit();
	}
}
