package com.quadavan.activity.rating3;

import android.view.animation.Animation;

/**
 * Forwards the end of this animation to host.listener, so the host closes the rating only after
 * the animation has finished.
 */
class ExitAnimationListener implements Animation.AnimationListener {
    final RatingPopup host;

    ExitAnimationListener(RatingPopup host) {
        super();
        this.host = host;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        host.listener.onClose();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
