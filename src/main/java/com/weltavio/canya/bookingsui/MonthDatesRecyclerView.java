/*
 * A horizontal RecyclerView that slides two month labels, found in its parent, along with the
 * scrolled dates. On its first pre-draw it measures one cell's width and derives pixel targets
 * from slidePos. targetX1 is where the cell before slidePos starts, and targetX2 is where the cell
 * at slidePos starts. onScrolled then keeps the first label at 0 until its target scrolls past,
 * and moves the second label with the content until it stops at 0.
 */
package com.weltavio.canya.bookingsui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.weltavio.canya.R;

public class MonthDatesRecyclerView extends RecyclerView {


    public int overallXScroll;
    int targetX1;
    int targetX2;
    private LinearLayoutManager layoutManager;
    private TextView headerText;
    private TextView headerText2;
    int slidePos = 0;
    float childWidth = 0;


    public MonthDatesRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MonthDatesRecyclerView(Context context) {
        super(context);
        init(context);
    }

    /**
     * The pre-draw listener runs once, removes itself and returns false, cancelling that frame's
     * draw. It requires a LinearLayoutManager and the text1 and text2 views in the parent.
     */
    private void init(Context context) {

        final ViewTreeObserver viewTreeObserver = this.getViewTreeObserver();

        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                layoutManager = (LinearLayoutManager) getLayoutManager();

                ViewGroup parent = (ViewGroup) getParent();
                headerText = (TextView) parent.findViewById(R.id.text1);
                headerText2 = (TextView) parent.findViewById(R.id.text2);
                headerText2.setX(getWidth() + headerText.getWidth());
                int mCurrentFirstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();

                // Width is measured once; if no visible cell exists yet, it stays 0 and both
                // targets become 0.
                if (childWidth == 0 && layoutManager.findViewByPosition(mCurrentFirstVisibleItem) != null)
                    childWidth = layoutManager.findViewByPosition(mCurrentFirstVisibleItem).getWidth();
                // With childWidth 100 and slidePos 10, targetX1 is 900 and targetX2 is 1000.
                targetX1 = (int) ((childWidth * (slidePos - 1)));
                targetX2 = (int) (childWidth * slidePos);
                headerText2.setX(targetX2);
                if (viewTreeObserver.isAlive()) {
                    viewTreeObserver.removeOnPreDrawListener(this);
                } else {

                    getViewTreeObserver().removeOnPreDrawListener(this);

                }
                return false;
            }

        });


    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Accumulates dx from an assumed starting offset of 0. At a scroll of 950 in the example
        // above, the first label sits at -50 and the second at 50.
        overallXScroll = overallXScroll + dx;

        // The layout manager stays null until the pre-draw pass has run, so earlier scrolls leave
        // the labels alone.
        if (layoutManager != null) {

            int newpos1 = this.targetX1 - overallXScroll;
            if (newpos1 > 0) {
                headerText.setX(0);
            } else {
                headerText.setX(newpos1);
            }
            int newpos = this.targetX2 - overallXScroll;
            if (newpos >= 0) {
                headerText2.setX(newpos);
            } else {
                headerText2.setX(0);
            }


        }
    }

    public void setHeaderPosition(int pos) {
        this.slidePos = pos;
    }
}
