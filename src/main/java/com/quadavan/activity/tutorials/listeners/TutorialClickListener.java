/*
 * Forwards every click on the view it is set on to the tutorial view held by the given
 * TutorialPagerLayout, which does the actual handling.
 */
package com.quadavan.activity.tutorials.listeners;

import android.view.View;

class TutorialClickListener implements View.OnClickListener {
    final TutorialPagerLayout controller;

    TutorialClickListener(TutorialPagerLayout controller) {
        this.controller = controller;

    }

    @Override
    public void onClick(View v) {
        controller.tutorialView.handleClick();
    }
}
