/*
 * One selectable row of a rating poll: a checkbox labelled from a RatingOption between thin
 * separators, inside a container whose tag holds the row's adapter position. The checkbox is not
 * clickable, so taps land on the item layout and go through ItemClickListener to onItemClicked.
 * That method marks the RatingConfig to show its logo and asks the OptionAdapter to select the
 * stored position. The adapter then calls setChecked on each row, which keeps the checkbox, the
 * option's selected flag and the local checked field in agreement.
 */
package com.quadavan.activity.charts.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.quadavan.activity.charts.OptionAdapter;
import com.quadavan.activity.charts.model.RatingConfig;
import com.quadavan.activity.charts.model.RatingOption;
import com.quadavan.activity.survey.ActivityLayoutHelper;
import com.quadavan.utils.SelectorDrawables;

public class OptionItemView extends LinearLayout {
    private LinearLayout container = null;
    private RatingConfig group = null;
    private RatingOption item = null;
    private CheckBox checkBox = null;
    private String label = null;
    /**
     * The owning adapter, which receives the selected position when this row is tapped.
     */
    private OptionAdapter listener = null;
    private ActivityLayoutHelper textStyle;
    /**
     * Mirrors the checkbox state; only setChecked changes it.
     */
    private boolean checked = false;

    public OptionItemView(Context context, RatingConfig group, int index, OptionAdapter adapter, RatingOption item) {
        super(context);
        this.listener = adapter;
        this.group = group;
        this.item = item;
        // The label must be read before createRootLayout, because getCheckBox uses it as the
        // checkbox text.
        this.label = this.item.getLabel();
        // Must be set before createRootLayout, because getCheckBox reads the checkbox padding from
        // it.
        textStyle = new ActivityLayoutHelper(context);
        // add the views...
        addView(createRootLayout());
    }

    final void onItemClicked() {
        // Tapping the row that is already checked does nothing, so a choice cannot be cleared by
        // tapping it again.
        if (!checked) {
            group.setShowLogo(true);
            // setIndex must have run first, because the container tag is null until then and
            // unboxing it would throw a NullPointerException.
            listener.setSelected((Integer) container.getTag());
        }
    }

    public LinearLayout createRootLayout() {
        // Kept in a field because setIndex writes the position into this container's tag and
        // onItemClicked reads it back.
        container = new LinearLayout(getContext());
        LinearLayout.LayoutParams layParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(layParams);

        container.addView(createItemLayout());
        return container;
    }

    /**
     * Reuses this row for another option by copying the option's selected flag and label onto the
     * checkbox; OptionAdapter calls setChecked right afterwards, which can override that flag.
     */
    public void bind(RatingOption item) {
        this.item = item;
        this.checkBox.setChecked(this.item.isSelected());
        this.label = this.item.getLabel();
        this.checkBox.setText(this.label);
    }

    /**
     * Writes the state into the RatingOption as well, so the selection persists in the model and
     * not only in the view.
     */
    public void setChecked(boolean status) {
        if (status) {
            this.checkBox.setChecked(true);
            item.setSelected(true);
            checked = true;
        } else {
            checkBox.setChecked(false);
            item.setSelected(false);
            checked = false;
        }
    }

    public LinearLayout createItemLayout() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams layParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(layParams);
        // The whole item area takes the click, because the checkbox inside it is made unclickable.
        linearLayout.setOnClickListener(new ItemClickListener(this));
        View sep = new View(getContext());
        // A separator 1 raw pixel tall above the checkbox; a second one follows below it in
        // getCheckBox.
        sep.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, 1));
        sep.setBackgroundColor(Color.LTGRAY);
        linearLayout.addView(sep);

        linearLayout.addView(getCheckBox());
        return linearLayout;
    }

    public View getCheckBox() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams layParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(layParams);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.checkBox = new CheckBox(getContext());
        // Kept unclickable so taps reach the item layout's listener and the checked state changes
        // only through the adapter.
        this.checkBox.setClickable(false);
        this.checkBox.setTextSize(new ActivityLayoutHelper(getContext()).getCheckBoxTextSize());
        this.checkBox.setTextColor(Color.BLACK);
        this.checkBox.setTypeface(Typeface.DEFAULT);
        this.checkBox.setGravity(Gravity.CENTER);
        this.checkBox.setPadding(textStyle.getCheckBoxPadding(), textStyle.getCheckBoxPadding(),
                textStyle.getCheckBoxPadding(), textStyle.getCheckBoxPadding());
        this.checkBox.setLayoutParams(layoutParams);
        this.checkBox.setText(label);
        this.checkBox.setButtonDrawable(SelectorDrawables.buildRadioSelector(
                getContext(), false, false));

        View seperator = new View(getContext());
        seperator.setLayoutParams(new ViewGroup.LayoutParams(
                LayoutParams.MATCH_PARENT, 1));
        seperator.setBackgroundColor(Color.LTGRAY);
        linearLayout.addView(this.checkBox);
        linearLayout.addView(seperator);
        return linearLayout;
    }

    /**
     * OptionAdapter calls this on every getView, so a recycled row reports its current position,
     * not the one it was built for.
     */
    public void setIndex(int index) {
        container.setTag(index);
    }
}
