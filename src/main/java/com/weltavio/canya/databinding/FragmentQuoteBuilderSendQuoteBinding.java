/*
 * Maps the views of the fragment_quote_builder_send_quote layout onto typed public fields, so
 * callers can reach them without looking views up. The constructor has mapBindings fill a 15-slot
 * array from the root's binding tag and the sViewsWithIds table, then casts each slot to its
 * field. There are no includes, no layout variables and no observed fields, so the only state is
 * mDirtyFlags. invalidateAll sets it, hasPendingBindings reports it, and executeBindings clears it
 * without writing to any view. The static inflate and bind overloads are the entry points, and
 * bind accepts only a root tagged for this layout.
 */
package com.weltavio.canya.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.weltavio.canya.R;
import com.weltavio.canya.custom.CanyaEditText;
import com.weltavio.canya.custom.CanyaFontHelveticaNeue;

public class FragmentQuoteBuilderSendQuoteBinding extends ViewDataBinding {
    /**
     * This layout has no includes, so mapBindings receives null here.
     */
    private static final IncludedLayouts sIncludes = null;
    public final CanyaFontHelveticaNeue canyaFeeNotice;
    public final RelativeLayout dataLyt;
    public final CanyaFontHelveticaNeue estimatedCostLabelTv;
    private long mDirtyFlags;
    private final ScrollView mboundView0;
    public final CanyaFontHelveticaNeue quoteDateTv;
    public final View quoteDescView;
    public final CanyaFontHelveticaNeue quoteDurationTv;
    public final CanyaFontHelveticaNeue quoteEstimatedCostTv;
    public final CanyaFontHelveticaNeue quoteFrequencyTv;
    public final CanyaEditText quoteMessageEt;
    public final View quoteSummaryBreak;
    public final CanyaFontHelveticaNeue quoteSummaryLabel;
    public final CanyaFontHelveticaNeue quoteTimesTv;
    public final CanyaFontHelveticaNeue sendQuoteNotice;
    public final CanyaFontHelveticaNeue timesLabelTv;
    /**
     * Maps resource id to array index; index 0 is not listed because the root ScrollView is found
     * by its binding tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Indices run 1 to 14 with none repeated, so each view lands in its own slot.
        sViewsWithIds.put(R.id.dataLyt, 1);
        sViewsWithIds.put(R.id.quote_message_et, 2);
        sViewsWithIds.put(R.id.quote_desc_view, 3);
        sViewsWithIds.put(R.id.quote_summary_label, 4);
        sViewsWithIds.put(R.id.times_label_tv, 5);
        sViewsWithIds.put(R.id.estimated_cost_label_tv, 6);
        sViewsWithIds.put(R.id.quote_date_tv, 7);
        sViewsWithIds.put(R.id.quote_times_tv, 8);
        sViewsWithIds.put(R.id.quote_duration_tv, 9);
        sViewsWithIds.put(R.id.quote_frequency_tv, 10);
        sViewsWithIds.put(R.id.quote_estimated_cost_tv, 11);
        sViewsWithIds.put(R.id.quote_summary_break, 12);
        sViewsWithIds.put(R.id.canya_fee_notice, 13);
        sViewsWithIds.put(R.id.send_quote_notice, 14);
    }

    public FragmentQuoteBuilderSendQuoteBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed local fields, which matches onFieldChange never reporting a change.
        super(bindingComponent, root, 0);
        // All bits are set only until invalidateAll at the end of the constructor writes 1.
        this.mDirtyFlags = -1;
        // Length 15 covers index 0 for the root plus the 14 ids mapped above.
        Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.canyaFeeNotice = (CanyaFontHelveticaNeue) bindings[13];
        this.dataLyt = (RelativeLayout) bindings[1];
        this.estimatedCostLabelTv = (CanyaFontHelveticaNeue) bindings[6];
        this.mboundView0 = (ScrollView) bindings[0];
        // Clears the plain tag that located the root during mapping.
        this.mboundView0.setTag(null);
        this.quoteDateTv = (CanyaFontHelveticaNeue) bindings[7];
        this.quoteDescView = (View) bindings[3];
        this.quoteDurationTv = (CanyaFontHelveticaNeue) bindings[9];
        this.quoteEstimatedCostTv = (CanyaFontHelveticaNeue) bindings[11];
        this.quoteFrequencyTv = (CanyaFontHelveticaNeue) bindings[10];
        this.quoteMessageEt = (CanyaEditText) bindings[2];
        this.quoteSummaryBreak = (View) bindings[12];
        this.quoteSummaryLabel = (CanyaFontHelveticaNeue) bindings[4];
        this.quoteTimesTv = (CanyaFontHelveticaNeue) bindings[8];
        this.sendQuoteNotice = (CanyaFontHelveticaNeue) bindings[14];
        this.timesLabelTv = (CanyaFontHelveticaNeue) bindings[5];
        // Stores this binding on the root view so it can be found from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Value 1 is the only flag this binding sets.
            this.mDirtyFlags = 1;
        }
        // Schedules executeBindings, which only resets the flags.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, and again after each
            // invalidateAll.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags is the entire rebind: this binding writes to no view, so the
            // views keep whatever the layout or callers set.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static FragmentQuoteBuilderSendQuoteBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component held by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentQuoteBuilderSendQuoteBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Relies on DataBindingUtil returning the binding registered for this layout id; the cast
        // fails if another type comes back.
        return (FragmentQuoteBuilderSendQuoteBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_quote_builder_send_quote, root, attachToRoot, bindingComponent);
    }

    public static FragmentQuoteBuilderSendQuoteBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentQuoteBuilderSendQuoteBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then goes through the tag check in bind.
        return bind(inflater.inflate(R.layout.fragment_quote_builder_send_quote, null, false), bindingComponent);
    }

    public static FragmentQuoteBuilderSendQuoteBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentQuoteBuilderSendQuoteBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the root of this layout carries this tag; any other tag, including null, falls
        // through to the exception.
        if ("layout/fragment_quote_builder_send_quote_0".equals(view.getTag())) {
            return new FragmentQuoteBuilderSendQuoteBinding(bindingComponent, view);
        }
        // Stops a view from another layout from being cast into these fields.
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
