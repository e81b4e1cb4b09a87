/*
 * Listener for the final slide-in animation. Only its end callback does anything: it tells the
 * survey callback to close the poll.
 */
package com.quadavan.activity.charts.views;

import android.view.animation.Animation;

class PollCompletionListener implements Animation.AnimationListener {
	 final OpinionPollView owner;

	PollCompletionListener(OpinionPollView opinionPollView) {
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
		owner.opinionListener.onClose();
	}
}
