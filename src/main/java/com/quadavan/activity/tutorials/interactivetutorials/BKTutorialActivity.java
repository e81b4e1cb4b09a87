/*
 * Shows a title-less screen whose only child is a TutorialContainer sized and placed by the width,
 * height, x and y ints read from the intent's "dimensions" bundle. onCreate must store those four
 * fields before calling buildLayout, which passes them to the container.
 */
package com.quadavan.activity.tutorials.interactivetutorials;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.quadavan.activity.tutorials.TutorialContainer;

public class BKTutorialActivity extends Activity {

    private int width;
    private int height;
    private int x;
    private int y;
    private RelativeLayout layout;

    /**
     * 设置布局
     */
    private RelativeLayout buildLayout() {
        RelativeLayout.LayoutParams layoutTLLP = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout = new RelativeLayout(this);
        layout.setLayoutParams(layoutTLLP);
        // Window features can only be requested before content is set, so this call has to stay
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);

        TutorialContainer holder = new TutorialContainer(this, width, height, x, y);

        layout.addView(holder);
        return layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a "dimensions" extra this is null and the next line throws; a key missing inside
        // it reads as 0.
        Bundle extra = getIntent().getBundleExtra("dimensions");
        height = extra.getInt("height");
        width = extra.getInt("width");
        x = extra.getInt("x");
        y = extra.getInt("y");
        setContentView(buildLayout());
    }
}
