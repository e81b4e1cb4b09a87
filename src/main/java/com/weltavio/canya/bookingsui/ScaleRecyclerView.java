/*
 * A horizontal RecyclerView that switches the am/pm labels in its parent as it scrolls. It sums
 * scroll deltas to track its left edge, derives the right edge from the parent width, and compares
 * both with a midpoint just past 24 sector widths. The layout manager, parent width and labels are
 * cached on the first pre-draw. The parent must therefore contain views with the am_text and
 * pm_text ids.
 */
package com.weltavio.canya.bookingsui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.weltavio.canya.R;
import com.weltavio.canya.custom.CanyaFontHelveticaNeue;

public class ScaleRecyclerView extends RecyclerView {


    private LinearLayoutManager layoutManager;
    private int midLength;
    private int mParentWidth;
    /**
     * Running sum of horizontal scroll deltas in pixels; mEndPosition adds the parent width to it.
     */
    private int mStartPosition;
    private int mEndPosition;
    private int childWidth;
    private CanyaFontHelveticaNeue amText, pmText;


    public ScaleRecyclerView(Context context) {
        super(context);
        init();
    }

    public ScaleRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

        final ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        // Runs once: the listener removes itself and returns false, cancelling that one draw pass;
        // a dead observer cannot be used, so the current one is fetched instead.
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                layoutManager = (LinearLayoutManager) getLayoutManager();
                mParentWidth = ((ViewGroup) getParent()).getWidth();
                amText = (CanyaFontHelveticaNeue) ((ViewGroup) getParent()).findViewById(R.id.am_text);
                pmText = (CanyaFontHelveticaNeue) ((ViewGroup) getParent()).findViewById(R.id.pm_text);
                amText.setText("am");
                pmText.setText("am");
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
        mStartPosition += dx;

        if (null != layoutManager) {

            int pos = layoutManager.findFirstCompletelyVisibleItemPosition();
            View v = layoutManager.getChildAt(pos);

            // The sector width is measured once, from the first fully visible child, and midLength
            // stays fixed afterwards: with 40-pixel sectors it is 40 * 24 + 40 = 1000 pixels.
            if (null != v && childWidth == 0) {
                childWidth = v.getWidth();
                //(48*childWidth/2)  it will give the half length of listview, plus one sector width
                midLength = (int) (48 * childWidth / 2.0f) + childWidth;
            }


            if (mParentWidth == 0) {
                mParentWidth = ((ViewGroup) getParent()).getWidth();
            }

            mEndPosition = mStartPosition + mParentWidth;


            // amText follows the left edge and pmText the right edge, each switching to pm once
            // its edge passes midLength.
            if (mStartPosition > midLength) {
                if (!amText.getText().toString().equalsIgnoreCase("pm"))
                    amText.setText("pm");
            } else {
                if (!amText.getText().toString().equalsIgnoreCase("am"))
                    amText.setText("am");
            }


            if (mEndPosition > midLength) {
                pmText.setText("pm");

            } else {
                pmText.setText("am");

            }
        }
    }
}
