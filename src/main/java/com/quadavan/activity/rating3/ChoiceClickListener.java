/*
 * On a click, copies the static RatingResponseView.selectedRating into host.ratingConfig's rating
 * step, then calls host.submitHandler.onSubmit, so the handler sees the chosen rating.
 */
package com.quadavan.activity.rating3;

import android.view.View;

import com.quadavan.activity.rating.RatingResponseView;

class ChoiceClickListener implements View.OnClickListener {
    final RatingPopup host;

    ChoiceClickListener(RatingPopup host) {
        super();
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.ratingConfig.setRatingStep(RatingResponseView.selectedRating);
        host.submitHandler.onSubmit();
    }
}
