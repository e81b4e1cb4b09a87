/*
 * Forwards every click to pagerLayout.slideUp(), so each click moves the layout one step.
 */
package com.quadavan.activity.tutorials.listeners;

import android.view.View;

class SlideClickListener implements View.OnClickListener {
    final TutorialPagerLayout pagerLayout;

    SlideClickListener(TutorialPagerLayout pagerLayout) {
        this.pagerLayout = pagerLayout;
    }

    @Override
    public void onClick(View v) {
        pagerLayout.slideUp();
    }
}
