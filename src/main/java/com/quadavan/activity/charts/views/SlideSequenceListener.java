/*
 * Chains the slide animations: when the 350 ms slide-out ends, it starts the slide-in on the
 * current root layout.
 */
package com.quadavan.activity.charts.views;

import android.view.animation.Animation;

class SlideSequenceListener implements Animation.AnimationListener {
	 final OpinionPollView owner;

	SlideSequenceListener(OpinionPollView opinionPollView) {
		owner = opinionPollView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.slideIn(owner.rootLayout);
	}
}
