/*
 * Listens to the emoji rating bar and copies each new rating, truncated to an int, into the shared
 * static selectedRating.
 */
package com.quadavan.activity.rating;

import com.quadavan.widget.BaseRatingBar;

class EmojiRatingListener implements BaseRatingBar.OnRatingChangeListener {
    final RatingResponseView owner;

    EmojiRatingListener(RatingResponseView owner) {
        this.owner = owner;
    }

    public void onRatingChanged(BaseRatingBar ratingBar, float rating, boolean fromUser) {
        RatingResponseView.selectedRating = (int) rating;
    }
}
