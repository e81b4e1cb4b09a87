package com.quadavan.activity.rating;

import android.view.View;

/**
 * Submits the free-form comment typed into a CommentView.
 */
class FeedbackSubmitListener implements View.OnClickListener {
    final CommentView owner;

    FeedbackSubmitListener(CommentView owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        // The text is stored before onContinue so the callback sees it.
        this.owner.ratingData.setButtonText(this.owner.freeFormText.getText().toString());
        this.owner.host.onContinue();
    }
}
