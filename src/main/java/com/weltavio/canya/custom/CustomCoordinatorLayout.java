/*
 * A CoordinatorLayout that feeds its touch events into a GestureDetectorCompat. When a scroll or
 * fling is detected, it logs it and calls the registered OnCustomScrollChangeListener, and a fling
 * also starts mScroller with the fling velocity. The nested-scroll and over-scroll overrides only
 * call the superclass, so CoordinatorLayout's own behaviors keep working.
 */
package com.weltavio.canya.custom;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.weltavio.canya.utils.CanYaLog;

public class CustomCoordinatorLayout extends CoordinatorLayout  implements GestureDetector.OnGestureListener
{
    /**
     * Created in init alongside mDetector; onFling starts flings on it.
     */
    private Scroller mScroller;
    /**
     * No null check guards its calls, so set it with setOnCustomScrollChangeListener before any
     * scroll or fling gesture reaches this view.
     */
    OnCustomScrollChangeListener onCustomScrollChangeListener;
    public CustomCoordinatorLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public CustomCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private android.support.v4.view.GestureDetectorCompat mDetector;
    /**
     * This view is passed as the listener, so the detector calls back into the
     * GestureDetector.OnGestureListener methods below.
     */
    private void init(Context context)
    {
        mDetector = new android.support.v4.view.GestureDetectorCompat(context, this);
        mScroller = new Scroller(context);
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // Returns false, but onTouchEvent ignores the detector's result and returns true, so the
        // gesture's later events still arrive.
        return false;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {

        CanYaLog.e("onScrollChanged", "onScrollChanged==onFling");
        onCustomScrollChangeListener.onScroll();
        // Starts from the view's current y position truncated to int, with the velocities
        // truncated too (1500.7 becomes 1500); x is held between 0 and 0 and y between 100 and
        // 200.
        mScroller.fling(0, (int) getY(), (int)v, (int)v1, 0, 0, 100, 200);

        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onNestedFling(View target, float velocityX,
                                 float velocityY, boolean consumed) {

        return super.onNestedFling(target, velocityX, velocityY, consumed);

    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX,
                                    float velocityY) {

        return super.onNestedPreFling(target, velocityX, velocityY);

    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy,
                                  int[] consumed) {
        super.onNestedPreScroll(target, dx, dy, consumed);
    }


    @Override
    public void onNestedScroll(View target, int dxConsumed,
                               int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed,
                dxUnconsumed, dyUnconsumed);

}

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
                                  boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        CanYaLog.e("onScrollChanged", "onScrollChanged==onScroll");
        // Called for every scroll step the detector reports, so the listener may run many times
        // during one drag.
        onCustomScrollChangeListener.onScroll();
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    public interface OnCustomScrollChangeListener {
            void onScroll();
    }
    /**
     * The event is passed to mDetector first. Returning true keeps later events of the gesture
     * coming to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
                this.mDetector.onTouchEvent(event);
                return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Logs on every computeScroll call, which the framework makes as this view is drawn.
        CanYaLog.e("onScrollChanged", "onScrollChanged==computeScroll");
    }

    @Override
    public boolean onStartNestedScroll(View child, View target,
                                       int nestedScrollAxes) {
        return super
                .onStartNestedScroll(child, target, nestedScrollAxes);
    }

    public void setOnCustomScrollChangeListener(OnCustomScrollChangeListener onCustomScrollChangeListener) {
        this.onCustomScrollChangeListener = onCustomScrollChangeListener;
    }
}
