/*
 * When its animation ends, shows host.feedbackView in host.ratingLayout with all four flags false.
 * It then rebinds host.submitButton to host.dismissListener, so later taps go to that listener.
 */
package com.quadavan.activity.rating3;

import android.view.animation.Animation;

class RestoreAnimationListener implements Animation.AnimationListener {
    final RatingPopup host;

    RestoreAnimationListener(RatingPopup host) {
        super();
        this.host = host;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        host.ratingLayout.showContentWithAnimation(host.feedbackView, false, false, false, false);
        host.submitButton.setOnClickListener(host.dismissListener);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
