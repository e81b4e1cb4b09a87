/*
 * Handles a click on one message button. It runs the element's action through the owning view,
 * then closes the message through the view's callback for every action type except 7, which is
 * only logged and leaves the message open.
 */
package com.quadavan.activity.inappmessage.view;

import android.view.View;
import android.widget.Button;

import com.quadavan.activity.inappmessage.model.InAppElement;
import com.quadavan.utils.BkLogger;

class ActionClickListener implements View.OnClickListener {
	final InAppMessageView view;
	final InAppElement inappMessageDisplayElement;
	final Button btnTag;

	ActionClickListener(InAppMessageView view, InAppElement inappMessageDisplayElement, Button btnTag) {
		this.view = view;
		this.inappMessageDisplayElement = inappMessageDisplayElement;
		this.btnTag = btnTag;
	}

	@Override
	public void onClick(View v) {
		view.performAction(inappMessageDisplayElement, btnTag);
		// action type 7 is share
		if (inappMessageDisplayElement.getActionType() != 7) {
			view.callback.onClose();
		} else {
			BkLogger.logError("bk_test", "Action type share");
		}
	}
}
