package com.weltavio.canya.custom;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * The scrolling body of the job details screens, under their collapsing app bar.
 */
public class CanyaNestedScrollView extends NestedScrollView {

    public CanyaNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
