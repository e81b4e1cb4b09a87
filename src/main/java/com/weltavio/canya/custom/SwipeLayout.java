/*
 * The touch handlers share the down point, the top row's offset at touch-down and a dragging flag.
 * Interception records the start and takes over once the finger moves sideways past the touch
 * slop; onTouchEvent then follows the finger and snaps open or closed on release. open and close
 * work whether swiping is enabled or not.
 */
package com.weltavio.canya.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A row that slides aside to show what lies under it. The first child is the layer underneath
 * (e.g. a delete button at the right edge), the last child the row on top. Open slides the top
 * row left by the width of the layer underneath, close puts it back. With swiping enabled a
 * horizontal drag does the same.
 */
public class SwipeLayout extends FrameLayout {

    private boolean mSwipeEnabled = true;
    private float mDownX;
    private float mStartTranslation;
    private boolean mDragging;
    /**
     * Sideways distance in pixels before a move counts as a swipe.
     */
    private final int mTouchSlop;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        mSwipeEnabled = swipeEnabled;
    }

    public void open(boolean animate) {
        // Shown before the slide so it appears as the row moves; before layout its width is 0, so
        // the row stays put.
        under().setVisibility(VISIBLE);
        moveTo(-under().getWidth(), animate);
    }

    public void close(boolean animate) {
        moveTo(0, animate);
        under().setVisibility(INVISIBLE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With one child the two layers are the same view, so it stays visible.
        if (getChildCount() > 1)
            under().setVisibility(INVISIBLE);
    }

    private View under() {
        return getChildAt(0);
    }

    private View surface() {
        return getChildAt(getChildCount() - 1);
    }

    private void moveTo(float x, boolean animate) {
        if (animate)
            surface().animate().translationX(x).setDuration(200).start();
        else
            surface().setTranslationX(x);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSwipeEnabled)
            return super.onInterceptTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mStartTranslation = surface().getTranslationX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only sideways distance counts. Once mDragging is true, later events go to
                // onTouchEvent, and the parent is asked not to intercept the gesture for its own
                // scrolling.
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    under().setVisibility(VISIBLE);
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSwipeEnabled)
            return super.onTouchEvent(ev);
        int width = under().getWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mStartTranslation = surface().getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Clamped between open and closed: with a 120 px layer and a start of 0, a 50 px
                // drag left gives -50 and 30 px right gives 0.
                float x = Math.max(-width, Math.min(0, mStartTranslation + ev.getX() - mDownX));
                surface().setTranslationX(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // Snaps to the nearer end: with a 120 px layer, -70 opens (70 > 60) and -60
                // closes.
                if (-surface().getTranslationX() > width / 2f)
                    open(true);
                else
                    close(true);
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
