/*
 * Delayed task that starts the given scale animation on the popup's inner layout, posted by
 * showContentWithAnimation.
 */
package com.quadavan.ui;

import android.view.animation.ScaleAnimation;

class AnimationRunnable implements Runnable {
	final ActivityPopupView popupView;
	final ScaleAnimation animation;

	AnimationRunnable(ActivityPopupView popupView, ScaleAnimation animation) {
		this.popupView = popupView;
		this.animation = animation;
	}

	@Override
	public void run() {
		this.popupView.getInnerLayout().startAnimation(this.animation);
	}
}
