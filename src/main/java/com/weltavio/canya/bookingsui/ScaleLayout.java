/*
 * Stacks three rows vertically: the sector scale, a bookScheduleTime list backed by
 * HorizontalRecyclerBookingTimeAdapter, and an inflated am/pm strip. The two horizontal lists are
 * kept in step. Touching one marks it as the driver and stops the other's scroll, and only the
 * driver's deltas are copied across. A drag on either list calls the ScaleScrollInterface, so
 * setScrollListener must be called beforehand. scrollToPosition aligns both lists on a sector
 * index.
 */
package com.weltavio.canya.bookingsui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.weltavio.canya.R;
import com.weltavio.canya.custom.ScaleScrollInterface;

public class ScaleLayout extends LinearLayout {


    private ScaleRecyclerView mCustomRecyclerView;
    private RecyclerView bookScheduleTime;
    private ScaleScrollInterface mScrollInterface;

    public ScaleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        init(context);
    }

    private void init(Context context) {
        mCustomRecyclerView = new ScaleRecyclerView(context);
        mCustomRecyclerView.setId(R.id.recycler_view);
        // Inflated without a parent and added last with match-parent width; ScaleRecyclerView
        // later finds its am and pm texts through this shared parent.
        View mAmPmLinearlayout = LayoutInflater.from(context).inflate(R.layout.am_pm_layout, null, false);
        LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mCustomRecyclerView.setLayoutManager(llm);
        bookScheduleTime = new RecyclerView(context);
        LinearLayoutManager llmTime = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        bookScheduleTime.setLayoutManager(llmTime);
        HorizontalRecyclerBookingTimeAdapter adapter = new HorizontalRecyclerBookingTimeAdapter(context);
        bookScheduleTime.setAdapter(adapter);
        addView(mCustomRecyclerView);
        addView(bookScheduleTime);
        addView(mAmPmLinearlayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The touch listeners return false, so the RecyclerView still handles the event and the
        // listener only records which list leads.
        mCustomRecyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isBookScheduleTouched = true;
                isBookScheduleTimeTouched = false;
                bookScheduleTime.stopScroll();
                return false;
            }
        });
        bookScheduleTime.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isBookScheduleTouched = false;
                isBookScheduleTimeTouched = true;
                mCustomRecyclerView.stopScroll();

                return false;
            }
        });
        mCustomRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // setScrollListener must be called before any scroll.

                // 1 -> dragging
                if (1 == newState) {
                    //  Notify dragging
                    mScrollInterface.scrollListener();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);
                // The flag prevents feedback: scrollBy on the follower fires its own onScrolled,
                // which copies nothing back because its flag is false.
                if (isBookScheduleTouched)
                    bookScheduleTime.scrollBy(dx, 0);
            }
        });

        bookScheduleTime.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // 1 -> dragging
                if (1 == newState) {
                    //  Notify dragging
                    mScrollInterface.scrollListener();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);
                if (isBookScheduleTimeTouched)
                    mCustomRecyclerView.scrollBy(dx, 0);
            }
        });
    }

    public ScaleRecyclerView getCustomRecyclerView() {
        return mCustomRecyclerView;
    }

    /**
     * Set by the touch listeners and read by the scroll listeners; each touch leaves exactly one
     * of them true.
     */
    private boolean isBookScheduleTouched;
    private boolean isBookScheduleTimeTouched;

    /**
     * Positions below 1 are ignored. bookScheduleTime holds one item per two sectors, so it goes
     * to pos / 2. For an odd pos, the scale is offset by half the width of bookScheduleTime's
     * first child: pos 19 puts item 9 and sector 19 first, with that offset. An odd pos with no
     * child laid out scrolls neither list.
     */
    public void scrollToPosition(int pos) {
        if (pos < 1) return;
        int offset = 0;
        if (pos % 2 != 0) {
            View v = bookScheduleTime.getChildAt(0);
            if (v == null) return;
            offset = (int) (v.getWidth() / 2.0F);
        }
        ((LinearLayoutManager) bookScheduleTime.getLayoutManager()).scrollToPositionWithOffset(pos / 2, 0);
        ((LinearLayoutManager) mCustomRecyclerView.getLayoutManager()).scrollToPositionWithOffset(pos, offset);

    }

    public void setScrollListener(ScaleScrollInterface mScrollInterface) {
        this.mScrollInterface = mScrollInterface;
    }

}
