/*
 * Draws a date header for an inbox group: the timestamp string is parsed as a number and shown as
 * a relative day label on the theme's card color.
 */
package com.quadavan.inbox.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadavan.inbox.InboxSizes;
import com.quadavan.theme.ThemeManager;
import com.quadavan.theme.ThemeManager.ThemeConfig;
import com.quadavan.utils.DateUtils;

public class TimestampView extends RelativeLayout {
    private ThemeConfig theme = null;
    private String timestamp = null;
    private ThemeManager themeProvider = null;
    private InboxSizes sizes = null;

    /**
     * The timestamp must hold a numeric value; it is parsed while the view is built, so a
     * non-numeric string makes the constructor throw NumberFormatException.
     */
    public TimestampView(Context context, String timestamp) {
        super(context);
        this.timestamp = timestamp;
        themeProvider = ThemeManager.getInstance();
        // The theme and sizes are set up before getView, which reads both.
        theme = themeProvider.createConfig();
        theme.applyDefaults();
        sizes = new InboxSizes(getContext());
        addView(getView());
    }

    private View createDateView() {
        LayoutParams datetParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        TextView titleLabel = new TextView(getContext());
        titleLabel.setText(DateUtils.relativeDayLabel(Long.parseLong(timestamp)));
        titleLabel.setTextColor(Color.BLACK);
        titleLabel.setTypeface(theme.getButtonFont());
        // Longer labels are cut at one line.
        titleLabel.setMaxLines(1);
        titleLabel.setTextSize(sizes.getHeaderTextSize());
        titleLabel.setGravity(Gravity.START);
        titleLabel.setLayoutParams(datetParams);
        return titleLabel;
    }

    public RelativeLayout getView() {
        RelativeLayout timeHeader = new RelativeLayout(getContext());
        timeHeader.setBackgroundColor(theme.getCardColor());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Horizontal spacing is applied to all four sides, including top and bottom.
        int spacing=sizes.getHorizontalSpacing();
            timeHeader.setPadding(spacing, spacing, spacing, spacing);
        timeHeader.addView(createDateView());
        timeHeader.setLayoutParams(params);

        return timeHeader;
    }
}
