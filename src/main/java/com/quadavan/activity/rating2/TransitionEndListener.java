/*
 * Animation listener that calls the survey view's close listener once the animation ends, so
 * closing waits for the transition to finish. Start and repeat events are ignored.
 */
package com.quadavan.activity.rating2;

import android.view.animation.Animation;

class TransitionEndListener implements Animation.AnimationListener {
    final SurveyView controller;

    TransitionEndListener(SurveyView surveyView) {
        super();

        this.controller = surveyView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        controller.mViewListener.onClose();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
