/*
 * Keeps TutorialView's paging fields in step with the ViewPager. onPageSelected records the
 * current, previous and selected page, and onPageScrolled uses them to repaint the page dots.
 * onPageScrollStateChanged raises atLastPage, which onPageScrolled then clears.
 */
package com.quadavan.activity.tutorials.listeners;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    boolean handled;
    final TutorialView tutorialView;

    PageChangeListener(TutorialView tutorialView) {
        this.tutorialView = tutorialView;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // getCount() - 1 is the last index; with 4 pages, reaching page 3 sets the flag.
        if (tutorialView.currentPage == (tutorialView.pagerAdapter.getCount() - 1)) {
            tutorialView.atLastPage = true;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // lastPage is -1 after page 0 is selected, so no dot is repainted then.
        if (tutorialView.lastPage >= 0) {
            if (position > tutorialView.lastPage) {
                tutorialView.updateDots(tutorialView.currentPage, tutorialView.lastPage);
            } else {
                tutorialView.updateDotsOnScroll(tutorialView.currentPage, tutorialView.lastPage);
            }

        }
        // handled is set only once, and every branch clears atLastPage.
        if (tutorialView.atLastPage && position == tutorialView.currentPage && !handled) {
            tutorialView.atLastPage = false;
            handled = true;
        } else {
            tutorialView.atLastPage = false;
        }
    }

    @Override
    public void onPageSelected(int position) {
        tutorialView.currentPage = position;
        // Selecting page 3 gives lastPage 2, while selecting page 0 gives -1.
        tutorialView.lastPage = tutorialView.currentPage - 1;
        tutorialView.selectedPage = tutorialView.currentPage;
    }
}
