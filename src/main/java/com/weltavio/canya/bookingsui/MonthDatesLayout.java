/*
 * A RelativeLayout that builds, in code, two month header labels and a horizontal
 * MonthDatesRecyclerView placed below them. Header text size comes from the MonthDatesLayout
 * styleable. The labels get the ids text1 and text2, which MonthDatesRecyclerView looks up in its
 * parent so it can slide them while the dates scroll. init hands the recycler its header position
 * from Utils.getMonthStartPos and fills the labels with the first two names from Utils.getMonths.
 */
package com.weltavio.canya.bookingsui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavio.canya.R;

public class MonthDatesLayout extends RelativeLayout {


    private MonthDatesRecyclerView customRecyclerView;
    private TextView headerText;
    private TextView headerText2;
    private int headerTextSize;
    private Resources mResources;

    public MonthDatesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mResources = getResources();
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.MonthDatesLayout,
                0, 0);

        // Reads index 0 of the styleable array, defaulting to 16 when the attribute is absent;
        // setTextSize treats the value as sp.
        headerTextSize = typedArray.getInt(0, 16);
        typedArray.recycle();

        init(context);

    }

    private void init(Context context) {

        customRecyclerView = new MonthDatesRecyclerView(context);

        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeueLight.ttf");
        headerText = new TextView(context);
        headerText2 = new TextView(context);
        headerText.setId(R.id.text1);
        headerText2.setId(R.id.text2);
        headerText.setTypeface(font);
        headerText2.setTypeface(font);
        headerText.setTextColor(mResources.getColor(R.color.canya_user_authentication_flow_text_color));
        headerText2.setTextColor(mResources.getColor(R.color.canya_user_authentication_flow_text_color));
        headerText.setTextSize(headerTextSize);
        headerText.setGravity(Gravity.CENTER);
        headerText2.setTextSize(headerTextSize);
        headerText2.setGravity(Gravity.CENTER);

        // Converts 40dp to pixels, e.g. 80 px at density 2.
        int viewWidth = (int) (40 * context.getResources().getDisplayMetrics().density);
        LayoutParams txvParams = new LayoutParams(
                viewWidth, LayoutParams.WRAP_CONTENT);

        // Neither header gets a position rule, so both start at the top left until the recycler's
        // pre-draw pass moves headerText2.
        addView(headerText, txvParams);
        LayoutParams txvParams2 = new LayoutParams(
                viewWidth, LayoutParams.WRAP_CONTENT);
        addView(headerText2, txvParams2);
        LayoutParams viewParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        viewParams.addRule(BELOW, headerText.getId());
        addView(customRecyclerView, viewParams);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(
                context, LinearLayoutManager.HORIZONTAL, false);

        customRecyclerView.setLayoutManager(mLayoutManager);
        // Must be set before the recycler's first draw, because the header targets are computed
        // only once.
        customRecyclerView.setHeaderPosition(Utils.getMonthStartPos());
        // Utils.getMonths must return at least two names, or indexing throws.
        String[] monthNames = Utils.getMonths();
        setHeaderText1(monthNames[0]);
        setHeaderText2(monthNames[1]);
    }

    public MonthDatesRecyclerView getCustomRecyclerView() {
        return customRecyclerView;
    }

    public void setHeaderText1(String month) {
        headerText.setText(month);
    }

    public void setHeaderText2(String month2) {
        headerText2.setText(month2);
    }
}
