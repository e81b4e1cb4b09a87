/*
 * On a click, stores the comment field's current text through host.ratingConfig.setButtonText,
 * then calls host.continueHandler.onContinue, so the text is saved before continuing.
 */
package com.quadavan.activity.rating3;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final RatingPopup host;

    SubmitClickListener(RatingPopup host) {
        super();
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.ratingConfig.setButtonText(host.feedbackView.getFreeFormText().getText().toString());
        host.continueHandler.onContinue();
    }
}
