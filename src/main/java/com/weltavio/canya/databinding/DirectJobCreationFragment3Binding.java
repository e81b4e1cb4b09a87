/*
 * Wraps the direct_job_creation_fragment_3 layout, exposing its radio groups, frequency options
 * and request-summary texts as fields, plus a nested binding for an included include_scale_layout.
 * The constructor resolves 24 slots, links the included binding as a child and marks both bindings
 * dirty. The child ties the two together in several ways. A change it reports under field id 0
 * sets a dirty bit here, and hasPendingBindings also asks the child. Both invalidateAll and
 * executeBindings pass on to scaleLyt.
 */
package com.weltavio.canya.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.NestedScrollView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.weltavio.canya.R;
import com.weltavio.canya.custom.CanyaFontHelveticaNeue;

public class DirectJobCreationFragment3Binding extends ViewDataBinding {
    /**
     * Sized to the same 24 slots as mapBindings so any slot can hold include data; only slot 1
     * carries any.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(24);
    /**
     * Filled in the static block after the includes are set; ids map to slots 3 through 23,
     * because 0 and 1 are the scroll root and its RelativeLayout, and 2 is the include.
     */
    private static final SparseIntArray sViewsWithIds;

    public final CanyaFontHelveticaNeue directJobCreationJobForTv;
    public final CanyaFontHelveticaNeue directJobCreationJobForTvValue;
    public final CanyaFontHelveticaNeue directJobCreationLocationTv;
    public final CanyaFontHelveticaNeue directJobCreationLocationTvValue;
    public final CanyaFontHelveticaNeue directJobCreationRepeatTv;
    public final CanyaFontHelveticaNeue directJobCreationRepeatValueTv;
    public final CanyaFontHelveticaNeue directJobCreationRequestSummaryTv;
    public final CanyaFontHelveticaNeue directJobCreationTimeTv;
    public final CanyaFontHelveticaNeue directJobCreationTimeValTv;
    public final CanyaFontHelveticaNeue freqLabelTv;
    public final LinearLayout freqLayout;
    public final CanyaFontHelveticaNeue freqRadioBtn1;
    public final CanyaFontHelveticaNeue freqRadioBtn2;
    public final CanyaFontHelveticaNeue freqRadioBtn3;
    public final CanyaFontHelveticaNeue freqRadioBtn4;
    private final NestedScrollView mboundView0;
    private final RelativeLayout mboundView1;
    public final RadioButton radioBtn1;
    public final RadioButton radioBtn2;
    public final RadioButton radioBtn3;
    public final RelativeLayout requestSummaryLyt;
    public final IncludeScaleLayoutBinding scaleLyt;
    public final RadioGroup sortLayout;
    public final CanyaFontHelveticaNeue title;
    /**
     * Bit 0 (value 1) records a change reported by scaleLyt, and bit 1 (value 2) means rebind
     * everything; -1L starts with all bits set.
     */
    private long mDirtyFlags = -1L;

    static {
        // The view in slot 1 (mboundView1) contains one include tagged include_scale_layout, whose
        // binding goes into slot 2 and is inflated from R.layout.include_scale_layout.
        sIncludes.setIncludes(1, new String[]{"include_scale_layout"}, new int[]{2}, new int[]{R.layout.include_scale_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.sort_layout, 4);
        sViewsWithIds.put(R.id.radio_btn_1, 5);
        sViewsWithIds.put(R.id.radio_btn_2, 6);
        sViewsWithIds.put(R.id.radio_btn_3, 7);
        sViewsWithIds.put(R.id.request_summary_lyt, 8);
        sViewsWithIds.put(R.id.freq_label_tv, 9);
        sViewsWithIds.put(R.id.freq_layout, 10);
        sViewsWithIds.put(R.id.freq_radio_btn_1, 11);
        sViewsWithIds.put(R.id.freq_radio_btn_2, 12);
        sViewsWithIds.put(R.id.freq_radio_btn_3, 13);
        sViewsWithIds.put(R.id.freq_radio_btn_4, 14);
        sViewsWithIds.put(R.id.direct_job_creation_request_summary_tv, 15);
        sViewsWithIds.put(R.id.direct_job_creation_job_for_tv, 16);
        sViewsWithIds.put(R.id.direct_job_creation_job_for_tv_value, 17);
        sViewsWithIds.put(R.id.direct_job_creation_location_tv, 18);
        sViewsWithIds.put(R.id.direct_job_creation_location_tv_value, 19);
        sViewsWithIds.put(R.id.direct_job_creation_time_tv, 20);
        sViewsWithIds.put(R.id.direct_job_creation_time_val_tv, 21);
        sViewsWithIds.put(R.id.direct_job_creation_repeat_tv, 22);
        sViewsWithIds.put(R.id.direct_job_creation_repeat_value_tv, 23);
    }

    public DirectJobCreationFragment3Binding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observed local field, id 0, which onFieldChange treats as scaleLyt.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds);
        this.directJobCreationJobForTv = (CanyaFontHelveticaNeue) bindings[16];
        this.directJobCreationJobForTvValue = (CanyaFontHelveticaNeue) bindings[17];
        this.directJobCreationLocationTv = (CanyaFontHelveticaNeue) bindings[18];
        this.directJobCreationLocationTvValue = (CanyaFontHelveticaNeue) bindings[19];
        this.directJobCreationRepeatTv = (CanyaFontHelveticaNeue) bindings[22];
        this.directJobCreationRepeatValueTv = (CanyaFontHelveticaNeue) bindings[23];
        this.directJobCreationRequestSummaryTv = (CanyaFontHelveticaNeue) bindings[15];
        this.directJobCreationTimeTv = (CanyaFontHelveticaNeue) bindings[20];
        this.directJobCreationTimeValTv = (CanyaFontHelveticaNeue) bindings[21];
        this.freqLabelTv = (CanyaFontHelveticaNeue) bindings[9];
        this.freqLayout = (LinearLayout) bindings[10];
        this.freqRadioBtn1 = (CanyaFontHelveticaNeue) bindings[11];
        this.freqRadioBtn2 = (CanyaFontHelveticaNeue) bindings[12];
        this.freqRadioBtn3 = (CanyaFontHelveticaNeue) bindings[13];
        this.freqRadioBtn4 = (CanyaFontHelveticaNeue) bindings[14];
        this.mboundView0 = (NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (RelativeLayout) bindings[1];
        // Slots 0 and 1 are bound without ids, so their plain tags are cleared once mapped;
        // clearing slot 0 also makes a repeat bind() on the same root fail the tag check.
        this.mboundView1.setTag(null);
        this.radioBtn1 = (RadioButton) bindings[5];
        this.radioBtn2 = (RadioButton) bindings[6];
        this.radioBtn3 = (RadioButton) bindings[7];
        this.requestSummaryLyt = (RelativeLayout) bindings[8];
        this.scaleLyt = (IncludeScaleLayoutBinding) bindings[2];
        // Registering scaleLyt as contained makes it a child of this binding, so its rebind
        // requests are routed through this one.
        setContainedBinding(this.scaleLyt);
        this.sortLayout = (RadioGroup) bindings[4];
        this.title = (CanyaFontHelveticaNeue) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Value 2 is the invalidate-all bit; the child is invalidated too, so both sides
            // rebind together.
            this.mDirtyFlags = 2;
        }
        this.scaleLyt.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // This binding's own flags are read under the lock, but the child is asked only after the
        // lock is released, so the two checks do not form one atomic snapshot.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.scaleLyt.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is scaleLyt, the only observed field; any other id returns false and
        // schedules nothing.
        switch (localFieldId) {
            case 0:
                return onChangeScaleLyt((IncludeScaleLayoutBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeScaleLyt(IncludeScaleLayoutBinding object, int fieldId) {
        // Field id 0 from scaleLyt sets bit 0 and returns true, which tells the base class to
        // schedule a rebind; for example, flags of 0 become 1. Other field ids leave the flags
        // unchanged.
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
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // The child's pending bindings run after this binding clears its own flags, so scaleLyt's
        // views update in the same pass.
        executeBindingsOn(this.scaleLyt);
    }

    public static DirectJobCreationFragment3Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static DirectJobCreationFragment3Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (DirectJobCreationFragment3Binding) DataBindingUtil.inflate(inflater, R.layout.direct_job_creation_fragment_3, root, attachToRoot, bindingComponent);
    }

    public static DirectJobCreationFragment3Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static DirectJobCreationFragment3Binding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Without a parent, the view is checked through bind, which throws unless the root carries
        // this layout's tag.
        return bind(inflater.inflate(R.layout.direct_job_creation_fragment_3, null, false), bindingComponent);
    }

    public static DirectJobCreationFragment3Binding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DirectJobCreationFragment3Binding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/direct_job_creation_fragment_3_0".equals(view.getTag())) {
            return new DirectJobCreationFragment3Binding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
