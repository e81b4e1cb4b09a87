/*
 * Makes RecyclerView smooth scrolling take a fixed time per inch of screen, so scrolls on screens
 * of different density run at the same physical speed. smoothScrollToPosition builds a
 * LinearSmoothScroller that takes its direction from this layout manager and its speed from
 * MILLISECONDS_PER_INCH.
 */
package com.weltavio.canya.chat;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * LinearLayoutManager with a custom smooth scroll speed
 */
public class CustomLayoutManager extends LinearLayoutManager {
    private Context mContext;
    /**
     * Higher values make scrolling slower; it is the time to cover one inch of screen.
     */
    private static final float MILLISECONDS_PER_INCH = 50f;

    public CustomLayoutManager(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(mContext) {
            // This method defines the scroll speed
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel: at 480 dpi this is 50 / 480 ≈ 0.104 ms, so a 1000 px
                // scroll takes about 104 ms.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Lets the scroller use this layout manager's orientation and direction to find
                // the target position.
                return CustomLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }
        };

        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
