package com.quadavan.activity.tutorials;

/**
 * Builds the view of an interactive tutorial step once the pager layout has slid up, and answers
 * taps on its highlighted area.
 */
public interface TutorialViewBuilder {

    void createView();

    void handleClick();
}
