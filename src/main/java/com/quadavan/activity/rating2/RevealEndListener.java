/*
 * Animation listener that calls the survey view's slideIn on its root layout when the animation
 * ends; start and repeat events are ignored.
 */
package com.quadavan.activity.rating2;

import android.view.animation.Animation;

class RevealEndListener implements Animation.AnimationListener {
    final SurveyView controller;

    RevealEndListener(SurveyView surveyView) {
        super();

        this.controller = surveyView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        controller.slideIn(controller.mRootLayout);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
