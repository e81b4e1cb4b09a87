/*
 * A scrolling-view behavior that measures its child with less height. It subtracts a 55 dp bottom
 * bar and the theme's action bar height from the parent's height spec.
 */
package com.weltavio.canya.custom;

import android.content.Context;
import android.content.res.Resources;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

public class FixedScrollingViewBehavior extends AppBarLayout.ScrollingViewBehavior {
    private int bottonBar;
    private int appBarLayoutHeight;
	private float density;

    public FixedScrollingViewBehavior(Context context, AttributeSet attrs) {

        super(context, attrs);
		// Runs before bottonBar is computed because it sets density; a density of 3.0 makes
		// bottonBar 165 pixels.
		init(context);
        bottonBar = (int) (55 * density);
    }
	public FixedScrollingViewBehavior(Context context) {
		init(context);
		bottonBar = (int) (55 * density);
	}
	private void init(Context context){
		final Resources res = context.getResources();
		DisplayMetrics dMetrics = res.getDisplayMetrics();
		density = dMetrics.density;
		final TypedValue tv = new TypedValue();
		// If the theme does not resolve actionBarSize, appBarLayoutHeight stays 0 and only the
		// bottom bar is subtracted.
		if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
		{
			appBarLayoutHeight = TypedValue.complexToDimensionPixelSize(tv.data,dMetrics);
		}
	}


    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {

        // measure the child without the space of the bottom bar and the action bar
        parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec - (bottonBar + appBarLayoutHeight), heightUsed);
        // Returning true tells CoordinatorLayout the child is already measured, so its default
        // measurement is skipped.
        return true;
    }

}
