/*
 * Wraps the inflated fragment_direct_job_creation_fragment4 layout in a data-binding object that
 * only exposes its views as public final fields. The layout declares no variables or expressions,
 * so nothing is ever written to the views here. Every static inflate and bind overload ends in the
 * tag check in bind and then the constructor. The constructor finds all id'd views in one
 * mapBindings pass and casts each slot to its field. The dirty-flag methods follow the
 * ViewDataBinding contract, but executeBindings only clears the flags.
 */
package com.weltavio.canya.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.weltavio.canya.R;
import com.weltavio.canya.custom.CanyaFontHelveticaNeue;
import com.weltavio.canya.custom.TimeDurationPicker;

public class FragmentDirectJobCreationFragment4Binding extends ViewDataBinding {
    /**
     * Null because the layout contains no include tags, so mapBindings has no nested bindings to
     * create.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns; the constructor reads
     * its fields back from those same slot numbers, so a slot changed here must be changed there
     * too.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        // Ids take slots 1 to 27; slot 0 is reserved for the root ScrollView, which is why 28 is
        // passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.you_can_book_instantly, 1);
        sViewsWithIds.put(R.id.select_booking_type_tv, 2);
        sViewsWithIds.put(R.id.rate_type_toggle, 3);
        sViewsWithIds.put(R.id.rate_type_tv, 4);
        sViewsWithIds.put(R.id.call_out_et_rlyt, 5);
        sViewsWithIds.put(R.id.rate_value_tv, 6);
        sViewsWithIds.put(R.id.time_duration_picker_divider, 7);
        sViewsWithIds.put(R.id.time_duration_picker, 8);
        sViewsWithIds.put(R.id.price_container, 9);
        sViewsWithIds.put(R.id.service_charge_layout, 10);
        sViewsWithIds.put(R.id.service_charge_label_Tv, 11);
        sViewsWithIds.put(R.id.service_charge_value_tv, 12);
        sViewsWithIds.put(R.id.service_charge_dollar, 13);
        sViewsWithIds.put(R.id.cost_call_out_layout, 14);
        sViewsWithIds.put(R.id.call_out_label_tv, 15);
        sViewsWithIds.put(R.id.call_out_value_tv, 16);
        sViewsWithIds.put(R.id.call_out_dollar, 17);
        sViewsWithIds.put(R.id.cost_hours_layout, 18);
        sViewsWithIds.put(R.id.duration_label_tv, 19);
        sViewsWithIds.put(R.id.worked_duration_price_tv, 20);
        sViewsWithIds.put(R.id.base_charge_dollar, 21);
        sViewsWithIds.put(R.id.total_layout, 22);
        sViewsWithIds.put(R.id.total_label_tv, 23);
        sViewsWithIds.put(R.id.total_dollar_sign, 24);
        sViewsWithIds.put(R.id.total_value_tv, 25);
        sViewsWithIds.put(R.id.prefer_a_quote_request_tv, 26);
        sViewsWithIds.put(R.id.request_a_quote_instead_tv, 27);
    }

    /**
     * The root ScrollView held in slot 0; it is not in sViewsWithIds and is reached as the root of
     * the mapping instead.
     */
    private final ScrollView mboundView0;
    /**
     * Starts as -1 so every bit is set and hasPendingBindings reports true until the first
     * executeBindings clears it.
     */
    private long mDirtyFlags = -1;
    public final CanyaFontHelveticaNeue baseChargeDollar;
    public final CanyaFontHelveticaNeue callOutDollar;
    public final LinearLayout callOutEtRlyt;
    public final CanyaFontHelveticaNeue callOutLabelTv;
    public final CanyaFontHelveticaNeue callOutValueTv;
    public final RelativeLayout costCallOutLayout;
    public final RelativeLayout costHoursLayout;
    public final CanyaFontHelveticaNeue durationLabelTv;
    public final CanyaFontHelveticaNeue preferAQuoteRequestTv;
    public final LinearLayout priceContainer;
    public final ImageView rateTypeToggle;
    public final CanyaFontHelveticaNeue rateTypeTv;
    public final CanyaFontHelveticaNeue rateValueTv;
    public final CanyaFontHelveticaNeue requestAQuoteInsteadTv;
    public final CanyaFontHelveticaNeue selectBookingTypeTv;
    public final CanyaFontHelveticaNeue serviceChargeDollar;
    public final CanyaFontHelveticaNeue serviceChargeLabelTv;
    public final RelativeLayout serviceChargeLayout;
    public final CanyaFontHelveticaNeue serviceChargeValueTv;
    public final TimeDurationPicker timeDurationPicker;
    public final View timeDurationPickerDivider;
    public final CanyaFontHelveticaNeue totalDollarSign;
    public final CanyaFontHelveticaNeue totalLabelTv;
    public final RelativeLayout totalLayout;
    public final CanyaFontHelveticaNeue totalValueTv;
    public final CanyaFontHelveticaNeue workedDurationPriceTv;
    public final CanyaFontHelveticaNeue youCanBookInstantly;

    public FragmentDirectJobCreationFragment4Binding(DataBindingComponent bindingComponent, View root) {
        // The last argument is the count of observable local fields; it is zero because nothing in
        // this layout is observed.
        super(bindingComponent, root, 0);
        // One walk of the view tree fills a 28-element array, one slot per view named in
        // sViewsWithIds plus the root; each cast below must match the view class the layout puts
        // at that slot, or construction fails with ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds);
        this.baseChargeDollar = (CanyaFontHelveticaNeue) bindings[21];
        this.callOutDollar = (CanyaFontHelveticaNeue) bindings[17];
        this.callOutEtRlyt = (LinearLayout) bindings[5];
        this.callOutLabelTv = (CanyaFontHelveticaNeue) bindings[15];
        this.callOutValueTv = (CanyaFontHelveticaNeue) bindings[16];
        this.costCallOutLayout = (RelativeLayout) bindings[14];
        this.costHoursLayout = (RelativeLayout) bindings[18];
        this.durationLabelTv = (CanyaFontHelveticaNeue) bindings[19];
        this.mboundView0 = (ScrollView) bindings[0];
        // Clearing the root's plain tag removes the layout marker that bind checks, so calling
        // bind on this same view a second time throws.
        this.mboundView0.setTag(null);
        this.preferAQuoteRequestTv = (CanyaFontHelveticaNeue) bindings[26];
        this.priceContainer = (LinearLayout) bindings[9];
        this.rateTypeToggle = (ImageView) bindings[3];
        this.rateTypeTv = (CanyaFontHelveticaNeue) bindings[4];
        this.rateValueTv = (CanyaFontHelveticaNeue) bindings[6];
        this.requestAQuoteInsteadTv = (CanyaFontHelveticaNeue) bindings[27];
        this.selectBookingTypeTv = (CanyaFontHelveticaNeue) bindings[2];
        this.serviceChargeDollar = (CanyaFontHelveticaNeue) bindings[13];
        this.serviceChargeLabelTv = (CanyaFontHelveticaNeue) bindings[11];
        this.serviceChargeLayout = (RelativeLayout) bindings[10];
        this.serviceChargeValueTv = (CanyaFontHelveticaNeue) bindings[12];
        this.timeDurationPicker = (TimeDurationPicker) bindings[8];
        this.timeDurationPickerDivider = (View) bindings[7];
        this.totalDollarSign = (CanyaFontHelveticaNeue) bindings[24];
        this.totalLabelTv = (CanyaFontHelveticaNeue) bindings[23];
        this.totalLayout = (RelativeLayout) bindings[22];
        this.totalValueTv = (CanyaFontHelveticaNeue) bindings[25];
        this.workedDurationPriceTv = (CanyaFontHelveticaNeue) bindings[20];
        this.youCanBookInstantly = (CanyaFontHelveticaNeue) bindings[1];
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        // Marks the binding dirty and schedules executeBindings, which for this layout only resets
        // the flags.
        invalidateAll();
    }

    public static FragmentDirectJobCreationFragment4Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentDirectJobCreationFragment4Binding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentDirectJobCreationFragment4Binding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then routes through bind so the tag check
        // applies to the new root.
        return bind(inflater.inflate(R.layout.fragment_direct_job_creation_fragment4, null, false), bindingComponent);
    }

    public static FragmentDirectJobCreationFragment4Binding bind(View view, DataBindingComponent bindingComponent) {
        // The root of this layout carries this exact tag; any other view, or a root whose tag the
        // constructor has already cleared, falls through to the exception.
        if ("layout/fragment_direct_job_creation_fragment4_0".equals(view.getTag())) {
            return new FragmentDirectJobCreationFragment4Binding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public static FragmentDirectJobCreationFragment4Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentDirectJobCreationFragment4Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Passing the parent lets its layout params apply to the root; DataBindingUtil picks the
        // binding class for the layout id, and the result is cast to this type.
        return (FragmentDirectJobCreationFragment4Binding)DataBindingUtil.inflate(inflater, R.layout.fragment_direct_job_creation_fragment4, root, attachToRoot, bindingComponent);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag bit this binding uses, and it stands for a full rebind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Non-zero means a rebind was requested but executeBindings has not yet run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Always false because the layout declares no variables, so any id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the same lock the other methods use; with no
        // expressions to apply, clearing them is the whole effect.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
