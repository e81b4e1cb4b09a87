package com.quadavan.activity.survey;

/**
 * How an activity view talks to the screen that hosts it.
 */
public interface SurveyCallback {

    /**
     * The view has been put on screen.
     */
    default void onShow() {
    }

    /**
     * The view is done (answered, finished or acted upon) and the host closes it.
     */
    void onClose();

    /**
     * The user dismissed the view without answering; the host counts it as shown and skipped.
     */
    default void onSubmit() {
    }
}
