/*
 * Runnable, posted after a delay, that starts the poll's slide-out on the current root layout.
 */
package com.quadavan.activity.charts.views;

class DelayedSlideTask implements Runnable {
	 final OptionEventListener owner;

	DelayedSlideTask(OptionEventListener optionEventListener) {
		owner = optionEventListener;
	}

	@Override
	public void run() {
		owner.owner.slideOut(owner.owner.rootLayout);
	}
}
