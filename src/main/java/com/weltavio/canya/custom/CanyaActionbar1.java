/*
 * A bare RelativeLayout whose content is swapped at runtime: loadLayout removes every child and
 * inflates the given layout resource into it. The inflater is fetched in init and reused for each
 * load.
 */
package com.weltavio.canya.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

public class CanyaActionbar1 extends RelativeLayout {

    private Context mContext;
    private LayoutInflater inflater;
    public int height;

    public CanyaActionbar1(Context context) {
        this(context, null);
    }

    public CanyaActionbar1(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.actionBarStyle);
        init(context);
    }

    public CanyaActionbar1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Because inflate is called with attachToRoot true it returns the parent, so the returned view
     * is this holder, not the root of the inflated layout.
     */
    public View loadLayout(int resId) {
        removeAllViews();
        View view = inflater.inflate(resId, this, true);
        return view;
    }

}
