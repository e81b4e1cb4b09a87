package com.weltavio.canya.custom;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that can turn its pages by itself: after the last page it starts again at the first.
 */
public class LoopViewPager extends ViewPager {

    private int autoScrollInterval;
    private boolean autoScrolling;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (!autoScrolling || adapter == null || adapter.getCount() == 0) {
                return;
            }
            int next = (getCurrentItem() + 1) % adapter.getCount();
            // Going back to the first page jumps instead of scrolling through all pages.
            setCurrentItem(next, next != 0);
            postDelayed(this, autoScrollInterval);
        }
    };

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Moves to the next page every intervalMillis until stopAutoScroll is called.
     */
    public void startAutoScroll(int intervalMillis) {
        stopAutoScroll();
        autoScrollInterval = intervalMillis;
        autoScrolling = true;
        postDelayed(nextPage, intervalMillis);
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        removeCallbacks(nextPage);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
