package com.quadavan.activity.tutorials;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.quadavan.activity.tutorials.interactivetutorials.BKTutorialActivity;

/**
 * The step of an interactive tutorial hosted by {@link BKTutorialActivity}: a highlighted area of
 * the given size at the given position of the window; tapping it ends the step.
 */
public class TutorialContainer extends RelativeLayout implements View.OnClickListener {

    private final BKTutorialActivity activity;

    public TutorialContainer(BKTutorialActivity activity, int width, int height, int x, int y) {
        super(activity);
        this.activity = activity;
        View area = new View(activity);
        area.setBackgroundColor(Color.argb(96, 255, 255, 255));
        LayoutParams params = new LayoutParams(width, height);
        params.leftMargin = x;
        params.topMargin = y;
        area.setOnClickListener(this);
        addView(area, params);
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
