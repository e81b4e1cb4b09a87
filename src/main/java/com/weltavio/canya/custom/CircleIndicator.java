/*
 * Shows one dot per adapter page of a pager and fills the dot of the page on screen. setViewPager
 * rebuilds the dots and attaches one listener that recolors them on each page change. Dot size and
 * margins come from 8dp at the display's density.
 */
package com.weltavio.canya.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots, one per page of a LoopViewPager; the dot of the page shown is filled.
 */
public class CircleIndicator extends LinearLayout {

    private static final int SELECTED_COLOR = Color.WHITE;
    private static final int UNSELECTED_COLOR = Color.GRAY;

    private ViewPager viewPager;

    /**
     * Kept as a single instance so it can be removed from a pager later.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectDot(position);
        }
    };

    public CircleIndicator(Context context) {
        super(context);
        setup();
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    private void setup() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Draws a dot for each page of the pager's adapter (set the adapter first) and follows the
     * pages as they change.
     */
    public void setViewPager(LoopViewPager pager) {
        // Detaches from the previous pager so its page changes stop recoloring these dots.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        viewPager = pager;
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // With no adapter no dots are drawn.
        int count = adapter == null ? 0 : adapter.getCount();
        // 8dp in pixels: at density 2.0 a dot is 16px with an 8px margin on each side.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            // Each dot gets its own drawable so colors change per dot; selectDot casts every
            // child's background to GradientDrawable, so children must keep one.
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            dot.setBackground(circle);
            addView(dot, params);
        }
        pager.addOnPageChangeListener(pageChangeListener);
        // Colors the dots for the page already shown, before any page change happens.
        selectDot(pager.getCurrentItem());
    }

    private void selectDot(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable circle = (GradientDrawable) getChildAt(i).getBackground();
            // A position with no matching dot leaves every dot unselected.
            circle.setColor(i == position ? SELECTED_COLOR : UNSELECTED_COLOR);
            getChildAt(i).setSelected(i == position);
        }
    }
}
