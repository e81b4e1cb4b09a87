/*
 * ViewPager that can page vertically. It does this by swapping the x and y coordinates of touch
 * events and by using a transformer that cancels the horizontal slide and moves pages vertically
 * instead. It can also replace the internal scroller with one of fixed duration, and paging can be
 * turned off so that touches reach the children.
 */
package com.quadavan.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class PagingViewPager extends ViewPager {

    /**
     * Set to true in initialize. While false, both touch methods return false without calling the
     * superclass.
     */
    private boolean pagingEnabled;
    private boolean vertical = false;
    private boolean customScroller = false;

    public PagingViewPager(Context context, boolean verticalOrientation, boolean customSpeedScroller) {
        super(context);
        this.vertical = verticalOrientation;
        this.customScroller = customSpeedScroller;
        initialize(verticalOrientation);
    }

    @SuppressLint("NewApi")
    private class PageFadeTransformer implements ViewPager.PageTransformer{

        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);
            } else if (position <= 1) { // [-1,1]
                view.setAlpha(1);
                view.setTranslationX(pageWidth * -position);
                view.setTranslationY(pageHeight * position);

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }

    private void configureTransformer() {
        // Passing true draws pages in reverse order.
        setPageTransformer(true, new PageFadeTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    };

    private void initialize(boolean verticalOrientation) {

        if (verticalOrientation) {
            configureTransformer();
        }

        pagingEnabled = true;

        // Reads the field the constructor assigned before calling initialize, so that assignment
        // must stay ahead of this call.
        if (customScroller) {
           replaceScroller();
        }
    }
    private void replaceScroller() {
        try
        {
            // Reflection on ViewPager's private mScroller field. If the field cannot be found or
            // set, the exception is printed and the default scroller stays in place.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new FixedSpeedScroller(getContext()));
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!pagingEnabled) {
            return false;
        }
        if (vertical) {
            // Swapping x and y lets vertical drags be seen as ViewPager's horizontal drags.
            event.setLocation(event.getY(), event.getX());
        }
        boolean intercepted = super.onInterceptTouchEvent(event);
        if (vertical) {
            // Swap back so children receive the original coordinates.
            event.setLocation(event.getY(), event.getX());
        }
        return intercepted;
    }


    @SuppressLint("ClickableViewAccessibility")
	@Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean triggerTouch =false;
        if(pagingEnabled)
        {
            if(vertical)
            {
                // The event is not swapped back here because the pager itself consumes it.
                ev.setLocation(ev.getY(),ev.getX());
            }
            else {
                ev.setLocation(ev.getX(),ev.getY());
            }
            triggerTouch = super.onTouchEvent(ev);
        }
        return triggerTouch;
     }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    private static class FixedSpeedScroller extends Scroller {
        /**
         * Every scroll lasts 400 ms, whatever duration the caller passes to startScroll.
         */
        private  static final int FIXED_DURATION = 400;

        public FixedSpeedScroller(Context context) {

            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int x, int y, int dx, int dy, int duration) {
            super.startScroll(x, y, dx, dy, FIXED_DURATION);
        }
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
