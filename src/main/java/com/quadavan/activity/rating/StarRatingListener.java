/*
 * Listens to the star rating bar and copies each new rating, truncated to an int, into the shared
 * static selectedRating.
 */
package com.quadavan.activity.rating;

import com.quadavan.widget.BaseRatingBar;

class StarRatingListener implements BaseRatingBar.OnRatingChangeListener {
    final RatingResponseView owner;

    StarRatingListener(RatingResponseView owner) {
        this.owner = owner;
    }

    public void onRatingChanged(BaseRatingBar ratingBar, float rating, boolean fromUser) {
        RatingResponseView.selectedRating = (int) rating;
    }
}
