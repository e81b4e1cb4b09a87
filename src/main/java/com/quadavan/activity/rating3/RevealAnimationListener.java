/*
 * Waits for its animation to end, then slides host.rootLayout in. The start and repeat callbacks
 * do nothing, so the slide begins only after the first animation finishes.
 */
package com.quadavan.activity.rating3;

import android.view.animation.Animation;

class RevealAnimationListener implements Animation.AnimationListener {
    final RatingPopup host;

    RevealAnimationListener(RatingPopup host) {
        super();
        this.host = host;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        host.slideViewIn(host.rootLayout);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
