/*
 * Lays out the selection popup for one inbox entry: a header, a divider and a list of the entry's
 * items, with a dismiss control underneath. The list adapter gets the same position, index and
 * group map as the row, plus the listener, so item choices go to callback. A tap on the dismiss
 * text goes through RetryClickListener to callback.onDismiss. Theme values come from a fresh
 * config that has its defaults applied in the constructor, before any view is built.
 */
package com.quadavan.inbox.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quadavan.inbox.InboxItemAdapter;
import com.quadavan.inbox.InboxSizes;
import com.quadavan.inbox.ItemActionListener;
import com.quadavan.inbox.model.ActivityGroup;
import com.quadavan.theme.ThemeManager;
import com.quadavan.theme.ThemeManager.ThemeConfig;

import java.util.ArrayList;
import java.util.HashMap;

public class PopUpView extends LinearLayout {
    private ArrayList<String> groups = null;
    private HashMap<String, ArrayList<ActivityGroup>> itemsByGroup = null;
    ItemActionListener callback = null;
    private ThemeConfig theme = null;
    private int position = 0;
    private int index = 0;
    InboxSizes sizes = null;

    /**
     * Created at field initialization, so it exists before the constructor builds the footer.
     */
    OnClickListener clickListener = new RetryClickListener(this);

    public PopUpView(Context context, ItemActionListener itemActionListeners, int position, int index, ArrayList<String> groups, HashMap<String, ArrayList<ActivityGroup>> itemsByGroup) {
        super(context);
        callback = itemActionListeners;
        this.groups = groups;
        this.itemsByGroup = itemsByGroup;
        // The theme must be ready before getView, which reads the header color, the dismiss text
        // and the margin.
        theme = ThemeManager.getInstance().createConfig();
        theme.applyDefaults();
        this.position = position;
        this.index = index;
        sizes = new InboxSizes(getContext());
        addView(getView());
    }

    private TextView  createHeaderView() {
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT);
        TextView header = new TextView(getContext());
        header.setText(theme.getHeaderText());
        header.setBackgroundColor(Color.WHITE);
        header.setTypeface(Typeface.DEFAULT_BOLD);
        header.setTextColor(Color.BLACK);
        int spacing = sizes.getLabelSpacing();
        header.setPadding(0, spacing, 0, spacing);
        header.setMaxLines(1);
        header.setTextSize(sizes.getHeaderTextSize());
        header.setLayoutParams(headerParams);
        return header;
    }

    private LinearLayout createFooterButton() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setGravity(Gravity.CENTER);
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(headerParams);

        // A non-zero margin value is used as a background resource id; zero falls back to the
        // plain header color.
        if(theme.getMargin()!=0) {
            layout.setBackgroundResource(theme.getMargin());
        }else {
            layout.setBackgroundColor(theme.getHeaderColor());
        }

        LayoutParams headerParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        TextView header1 = new TextView(getContext());
        header1.setTypeface(Typeface.DEFAULT_BOLD);
        header1.setText(theme.getDismissText());
        // The dismiss text is drawn in the toolbar color over the footer background.
        header1.setTextColor(theme.getToolbarColor());
        header1.setOnClickListener(clickListener);
        int spacing = sizes.getLabelSpacing();
        header1.setPadding(0, spacing, 0, spacing);
        header1.setSingleLine();
        header1.setTextSize(sizes.getHeaderTextSize());
        header1.setEllipsize(TextUtils.TruncateAt.END);
        header1.setGravity(Gravity.CENTER);
        header1.setLayoutParams(headerParams1);
        layout.addView(header1);
        return layout;
    }

    private View getDivider() {
        // One pixel tall and full width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        View devider = new View(getContext());
        devider.setBackgroundColor(Color.parseColor("#DADADA"));
        devider.setLayoutParams(params);
        return devider;
    }

    private ListView getListView() {
        LayoutParams listParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        ListView list = new ListView(getContext());
        // Padding values are raw pixels.
        list.setPadding(3, 3, 3, 3);
        list.setAdapter(new InboxItemAdapter(callback, position, index, groups, itemsByGroup));
        list.setLayoutParams(listParams);
        return list;
    }

    public LinearLayout getPopUpList() {
        LinearLayout layout = new LinearLayout(getContext());
        // Height is fixed at 200 pixels, so a longer item list scrolls inside the ListView instead
        // of growing the popup.
        LayoutParams layParams = new LayoutParams(LayoutParams.MATCH_PARENT, 200	);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setLayoutParams(layParams);
        layout.addView(createHeaderView());
        layout.addView(getDivider());
        layout.addView(getListView());
        return layout;
    }

    public LinearLayout getView() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setBackgroundColor(Color.WHITE);
        LayoutParams layParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layout.setPadding(3, 3, 3, 3);
        // Replaces the white set above; with 3 pixels of padding, the header color shows as a
        // border around the list and the footer.
        layout.setBackgroundColor(theme.getHeaderColor());
        layout.setOrientation(LinearLayout.VERTICAL);

        // The list block comes first and the footer second, in vertical order.
        layout.addView(getPopUpList());
        layout.addView(createFooterButton());
        layout.setLayoutParams(layParams);
        return layout;
    }


}
