/*
 * On click, copies the shared selectedRating into the model's rating step, then tells the submit
 * callback to continue.
 */
package com.quadavan.activity.rating;

import android.view.View;

class RatingClickListener implements View.OnClickListener {
    final RatingResponseView owner;

    RatingClickListener(RatingResponseView owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        this.owner.responseModel.setRatingStep(RatingResponseView.selectedRating);
        this.owner.callback.onSubmit();
    }
}
