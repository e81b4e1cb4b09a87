/*
 * Handles taps on the like and dislike buttons that RatingResponseView builds. It first marks the
 * model to show a previous step, then sets the tapped button pressed and selected, clears the
 * other, and stores the matching RatingSelection value in the shared static selectedRating.
 */
package com.quadavan.activity.rating;

import android.view.View;

import com.quadavan.activity.rating3.RatingTypes;
import com.quadavan.utils.BkLogger;

class LikeDislikeClickListener implements View.OnClickListener {
    final RatingResponseView owner;

    LikeDislikeClickListener(RatingResponseView owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        this.owner.responseModel.setShowPrevious(true);
        // Ids 200 and 300 are the button ids createRatingView passes to createButtonLayout; any
        // other id only sets showPrevious.
        switch (v.getId()) {
            case 200: // like button id
                BkLogger.logError("bk_test", " Ratings like clicked");
                this.owner.likeButton.setPressed(true);
                this.owner.likeButton.setSelected(true);
                this.owner.dislikeButton.setSelected(false);
                this.owner.dislikeButton.setPressed(false);
                RatingResponseView.selectedRating = RatingTypes.RatingSelection.RATING_LIKE.getValue();
                break;
            case 300: // dislike button id
                BkLogger.logError("bk_test", " Ratings dislike clicked");
                this.owner.likeButton.setPressed(false);
                this.owner.likeButton.setSelected(false);
                this.owner.dislikeButton.setSelected(true);
                this.owner.dislikeButton.setPressed(true);
                RatingResponseView.selectedRating = RatingTypes.RatingSelection.RATING_DIS_LIKE.getValue();
                break;
            default:
                break;
        }
    }
}
