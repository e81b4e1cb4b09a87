/*
 * Maps the views of the fragment_quote_builder_select_time layout onto typed public fields and
 * keeps an included scale layout binding in step with this one. The constructor walks the inflated
 * tree once through mapBindings. That fills a 20-slot array whose indices come from binding tags,
 * the include table and sViewsWithIds, and each slot is then cast to its field. No layout
 * variables exist, so the only local state is mDirtyFlags, guarded by this. A rebind mostly passes
 * control on to the included binding. The static inflate and bind overloads are the entry points,
 * and bind rejects any root whose tag does not name this layout.
 */
package com.weltavio.canya.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.weltavio.canya.R;
import com.weltavio.canya.custom.CanyaFontHelveticaNeue;

public class FragmentQuoteBuilderSelectTimeBinding extends ViewDataBinding {
    /**
     * Tells mapBindings which slot of the bindings array receives an included layout's binding.
     */
    private static final IncludedLayouts sIncludes;
    public final CanyaFontHelveticaNeue durationLabelTv;
    public final CanyaFontHelveticaNeue durationValueTv;
    public final RelativeLayout jobDetailsRequestedTimesRl;
    public final CanyaFontHelveticaNeue jobTimeLabel2Tv;
    public final CanyaFontHelveticaNeue jobTimeLabelTv;
    private long mDirtyFlags;
    private final ScrollView mboundView0;
    private final LinearLayout mboundView1;
    public final RadioButton radioBtn1;
    public final RadioButton radioBtn2;
    public final RadioButton radioBtn3;
    public final CanyaFontHelveticaNeue requestedDateTv;
    public final CanyaFontHelveticaNeue requestedFrequencyTv;
    public final CanyaFontHelveticaNeue requestedTimeTv;
    public final CanyaFontHelveticaNeue requestedTimesLabelTv;
    public final View scaleLineBreak;
    public final IncludeScaleLayoutBinding scaleLyt;
    public final RadioGroup sortLayout;
    public final CanyaFontHelveticaNeue timeLabelTv;
    public final RelativeLayout timeSummaryRl;
    public final CanyaFontHelveticaNeue timeValueTv;
    /**
     * Maps resource id to array index for views found by id, not by binding tag; indices 0 and 1
     * are tagged root views and index 2 is the include.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        // Sized 20 to match the bindings array length that the constructor passes to mapBindings.
        sIncludes = new IncludedLayouts(20);

        // The view at index 1, the LinearLayout, holds include_scale_layout, whose binding is
        // stored at index 2 and later cast to scaleLyt.
        sIncludes.setIncludes(1, new String[]{"include_scale_layout"}, new int[]{2}, new int[]{R.layout.include_scale_layout});

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.job_details_requested_times_rl, 3);
        sViewsWithIds.put(R.id.requested_times_label_tv, 4);
        sViewsWithIds.put(R.id.requested_date_tv, 5);
        sViewsWithIds.put(R.id.requested_time_tv, 6);
        sViewsWithIds.put(R.id.requested_frequency_tv, 7);
        sViewsWithIds.put(R.id.job_time_label_tv, 8);
        sViewsWithIds.put(R.id.job_time_label_2_tv, 9);
        sViewsWithIds.put(R.id.sort_layout, 10);
        sViewsWithIds.put(R.id.radio_btn_1, 11);
        sViewsWithIds.put(R.id.radio_btn_2, 12);
        sViewsWithIds.put(R.id.radio_btn_3, 13);
        sViewsWithIds.put(R.id.scale_line_break, 14);
        sViewsWithIds.put(R.id.time_summary_rl, 15);
        sViewsWithIds.put(R.id.time_label_tv, 16);
        sViewsWithIds.put(R.id.duration_label_tv, 17);
        sViewsWithIds.put(R.id.time_value_tv, 18);
        sViewsWithIds.put(R.id.duration_value_tv, 19);
    }

    public FragmentQuoteBuilderSelectTimeBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observed local field, id 0, which onFieldChange uses for scaleLyt.
        super(bindingComponent, root, 1);
        // All bits are set only until invalidateAll at the end of the constructor writes 2.
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.durationLabelTv = (CanyaFontHelveticaNeue) bindings[17];
        this.durationValueTv = (CanyaFontHelveticaNeue) bindings[19];
        this.jobDetailsRequestedTimesRl = (RelativeLayout) bindings[3];
        this.jobTimeLabel2Tv = (CanyaFontHelveticaNeue) bindings[9];
        this.jobTimeLabelTv = (CanyaFontHelveticaNeue) bindings[8];
        this.mboundView0 = (ScrollView) bindings[0];
        // Clears the plain tag that identified this view during mapping; the same is done for
        // index 1.
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.radioBtn1 = (RadioButton) bindings[11];
        this.radioBtn2 = (RadioButton) bindings[12];
        this.radioBtn3 = (RadioButton) bindings[13];
        this.requestedDateTv = (CanyaFontHelveticaNeue) bindings[5];
        this.requestedFrequencyTv = (CanyaFontHelveticaNeue) bindings[7];
        this.requestedTimeTv = (CanyaFontHelveticaNeue) bindings[6];
        this.requestedTimesLabelTv = (CanyaFontHelveticaNeue) bindings[4];
        this.scaleLineBreak = (View) bindings[14];
        this.scaleLyt = (IncludeScaleLayoutBinding) bindings[2];
        // Registers scaleLyt as a child so that its changes arrive at onFieldChange under local
        // field 0.
        setContainedBinding(this.scaleLyt);
        this.sortLayout = (RadioGroup) bindings[10];
        this.timeLabelTv = (CanyaFontHelveticaNeue) bindings[16];
        this.timeSummaryRl = (RelativeLayout) bindings[15];
        this.timeValueTv = (CanyaFontHelveticaNeue) bindings[18];
        // Stores this binding on the root view so it can be found from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Value 2 marks a full rebind; it replaces the flags rather than ORing them in, so a
            // pending bit 1 from the child is overwritten.
            this.mDirtyFlags = 2;
        }
        // The child is invalidated as well; otherwise the included scale views would not be
        // rebound on a full invalidate.
        this.scaleLyt.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means work is pending here, for example 2 after invalidateAll or 3 after
            // a child change on top of that.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Reached only when this binding's flags are 0, so the answer depends on the included
        // layout alone.
        return this.scaleLyt.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every variable id is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only one reserved in the constructor; any other id reports no
        // change.
        switch (localFieldId) {
            case 0:
                return onChangeScaleLyt((IncludeScaleLayoutBinding) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Field id 0 from the child ORs in bit 1 and returns true to ask for a rebind; e.g. flags 2
     * become 3. Other field ids are ignored.
     */
    private boolean onChangeScaleLyt(IncludeScaleLayoutBinding scaleLyt, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are read and cleared in one locked step, so a change flagged during the
            // pass sets a fresh bit instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Runs the included layout's pending bindings as part of this pass.
        executeBindingsOn(this.scaleLyt);
    }

    public static FragmentQuoteBuilderSelectTimeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component held by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentQuoteBuilderSelectTimeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Relies on DataBindingUtil returning the binding registered for this layout id; the cast
        // fails if another type comes back.
        return (FragmentQuoteBuilderSelectTimeBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_quote_builder_select_time, root, attachToRoot, bindingComponent);
    }

    public static FragmentQuoteBuilderSelectTimeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentQuoteBuilderSelectTimeBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then binds the new root directly through the
        // tag check in bind.
        return bind(inflater.inflate(R.layout.fragment_quote_builder_select_time, null, false), bindingComponent);
    }

    public static FragmentQuoteBuilderSelectTimeBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentQuoteBuilderSelectTimeBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the root of this layout carries this tag; any other tag, including null, fails the
        // check.
        if ("layout/fragment_quote_builder_select_time_0".equals(view.getTag())) {
            return new FragmentQuoteBuilderSelectTimeBinding(bindingComponent, view);
        }
        // Thrown so that a view from a different layout is never cast into these fields.
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
