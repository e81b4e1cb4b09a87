/*
 * On dismissal, updates the survey's next button from the question the pager is currently showing.
 */
package com.quadavan.activity.rating2;

import com.quadavan.data.DismissListener;

class QuestionNavigator implements DismissListener {
    final SurveyView controller;

    QuestionNavigator(SurveyView surveyView) {
        super();

        this.controller = surveyView;
    }

    @Override
    public void onDismiss() {
        // A survey with a single question leaves its buttons unchanged.
        if (controller.questions.size() == 1) {
            return;
        }

        // Mandatory flag 1 enables next only once the current question is answered and disables it
        // otherwise. Any other flag value always enables it.
        if (controller.questions.get(controller.pager.getCurrentItem()).getMandatory() == 1) {
            if (controller.questions.get(controller.pager.getCurrentItem()).isAnswered()) {
                if (controller.questions.size() == 1) {
                    controller.activateSubmitButton();
                } else {
                    controller.activateNextButton();
                }
            } else if (controller.questions.size() == 1) {
                controller.deactivateSubmitButton();
            } else {
                controller.deactivateNextButton();
            }
        } else if (controller.questions.size() == 1) {
            controller.activateSubmitButton();
        } else controller.activateNextButton();
    }
}
