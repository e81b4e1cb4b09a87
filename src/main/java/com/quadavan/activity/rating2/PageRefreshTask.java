/*
 * Runnable that calls the survey view's slideIn and then slideOut, in that order, on the same root
 * layout.
 */
package com.quadavan.activity.rating2;

class PageRefreshTask implements Runnable {
    final SurveyView controller;

    PageRefreshTask(SurveyView surveyView) {
        super();

        this.controller = surveyView;
    }

    @Override
    public void run() {
        controller.slideIn(controller.mRootLayout);
        controller.slideOut(controller.mRootLayout);
    }
}
