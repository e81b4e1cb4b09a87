/*
 * Gives fragment code typed handles to the 43 identified views of the
 * fragment_quote_builder_estimated_cost layout, which sits inside a NestedScrollView root. The
 * static ID table fixes each view's slot. The constructor lets ViewDataBinding.mapBindings fill a
 * 44-slot array from the inflated tree and casts every slot once into a final field, so later
 * lookups cost nothing. The layout has no variables, expressions or observable fields, so
 * rebinding only clears a dirty flag. All view content, including the toggles, rate inputs, the
 * two RecyclerViews and the total fields, is driven by the caller. inflate and bind are the entry
 * points, and both reach the constructor only after the root's layout tag matches.
 */
package com.weltavio.canya.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.weltavio.canya.R;
import com.weltavio.canya.custom.CanyaEditText;
import com.weltavio.canya.custom.CanyaFontHelveticaNeue;

public class FragmentQuoteBuilderEstimatedCostBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Keys are view resource IDs and values are array slots. Slots follow the order of the views
     * in the layout, not the alphabetical order of the fields. A new view therefore needs a fresh
     * slot, and the array size in the constructor must grow with it.
     */
    private static final SparseIntArray sViewsWithIds;
    public final CanyaFontHelveticaNeue addItemTv;
    public final CanyaFontHelveticaNeue baseChargeDollar;
    public final CanyaFontHelveticaNeue callOutDollar;
    public final LinearLayout callOutEtRlyt;
    public final View callOutEtRlytDummy;
    public final CanyaFontHelveticaNeue callOutLabelTv;
    public final CanyaFontHelveticaNeue callOutTv;
    public final CanyaFontHelveticaNeue callOutValueTv;
    public final RelativeLayout costCallOutLayout;
    public final RelativeLayout costHoursLayout;
    public final CanyaFontHelveticaNeue dollarSign;
    public final CanyaFontHelveticaNeue durationLabelTv;
    public final View extraMaterialBreak;
    /**
     * This class gives the RecyclerView fields no adapter, so they show no rows until the caller
     * sets one.
     */
    public final RecyclerView extraMaterialEditRv;
    public final LinearLayout extraMaterialLabelLayout;
    public final RecyclerView extraMaterialRv;
    public final CanyaFontHelveticaNeue faltRateLabelTv;
    public final CanyaFontHelveticaNeue flatRateDollarSign;
    /**
     * Input fields are only referenced here. No text watcher or two-way binding is attached, so
     * the caller reads their text directly.
     */
    public final CanyaEditText flatRateEt;
    public final LinearLayout flatRateEtLayout;
    public final View flatRateEtLayoutDummy;
    public final CanyaFontHelveticaNeue flatRateLabelTv;
    public final ImageView flatRateToggle;
    public final CanyaFontHelveticaNeue hourlyRateDollarSign;
    public final CanyaEditText hourlyRateEt;
    public final LinearLayout hourlyRateEtLayout;
    public final View hourlyRateEtLayoutDummy;
    public final CanyaFontHelveticaNeue hourlyRateLabelTv;
    public final ImageView hourlyRateToggle;
    public final CanyaFontHelveticaNeue itemNameLabelTv;
    public final CanyaFontHelveticaNeue itemPriveLabelTv;
    public final CanyaFontHelveticaNeue jobCostLableTv;
    public final CanyaFontHelveticaNeue jobTimeLabel2Tv;
    /**
     * Non-zero while a binding pass is pending. It is touched only under the instance lock.
     */
    private long mDirtyFlags;
    /**
     * Slot 0 is the layout root, and the constructor clears its plain tag.
     */
    private final NestedScrollView mboundView0;
    public final CanyaFontHelveticaNeue perHourLabelTv;
    public final LinearLayout priceContainer;
    public final ImageView quoteJobCallOutToggle;
    public final CanyaEditText quoteJobCallOutValEt;
    public final CanyaFontHelveticaNeue ratesLabelTv;
    public final CanyaFontHelveticaNeue totalDollarSign;
    public final CanyaFontHelveticaNeue totalLabelTv;
    public final RelativeLayout totalLayout;
    public final CanyaFontHelveticaNeue totalValueTv;
    public final CanyaFontHelveticaNeue workedDurationPriceTv;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.job_cost_lable_tv, 1);
        sViewsWithIds.put(R.id.job_time_label_2_tv, 2);
        sViewsWithIds.put(R.id.quote_job_call_out_toggle, 3);
        sViewsWithIds.put(R.id.call_out_tv, 4);
        sViewsWithIds.put(R.id.call_out_et_rlyt, 5);
        sViewsWithIds.put(R.id.dollar_sign, 6);
        sViewsWithIds.put(R.id.quote_job_call_out_val_et, 7);
        sViewsWithIds.put(R.id.call_out_et_rlyt_dummy, 8);
        sViewsWithIds.put(R.id.rates_label_tv, 9);
        sViewsWithIds.put(R.id.hourly_rate_toggle, 10);
        sViewsWithIds.put(R.id.hourly_rate_label_tv, 11);
        sViewsWithIds.put(R.id.hourly_rate_et_layout, 12);
        sViewsWithIds.put(R.id.hourly_rate_dollar_sign, 13);
        sViewsWithIds.put(R.id.hourly_rate_et, 14);
        sViewsWithIds.put(R.id.hourly_rate_et_layout_dummy, 15);
        sViewsWithIds.put(R.id.per_hour_label_tv, 16);
        sViewsWithIds.put(R.id.flat_rate_toggle, 17);
        sViewsWithIds.put(R.id.flat_rate_label_tv, 18);
        sViewsWithIds.put(R.id.flat_rate_et_layout, 19);
        sViewsWithIds.put(R.id.flat_rate_dollar_sign, 20);
        sViewsWithIds.put(R.id.flat_rate_et, 21);
        sViewsWithIds.put(R.id.flat_rate_et_layout_dummy, 22);
        sViewsWithIds.put(R.id.falt_rate_label_tv, 23);
        sViewsWithIds.put(R.id.extra_material_break, 24);
        sViewsWithIds.put(R.id.extra_material_label_layout, 25);
        sViewsWithIds.put(R.id.item_name_label_tv, 26);
        sViewsWithIds.put(R.id.item_prive_label_tv, 27);
        sViewsWithIds.put(R.id.extra_material_edit_rv, 28);
        sViewsWithIds.put(R.id.add_item_tv, 29);
        sViewsWithIds.put(R.id.price_container, 30);
        sViewsWithIds.put(R.id.cost_call_out_layout, 31);
        sViewsWithIds.put(R.id.call_out_label_tv, 32);
        sViewsWithIds.put(R.id.call_out_value_tv, 33);
        sViewsWithIds.put(R.id.call_out_dollar, 34);
        sViewsWithIds.put(R.id.cost_hours_layout, 35);
        sViewsWithIds.put(R.id.duration_label_tv, 36);
        sViewsWithIds.put(R.id.worked_duration_price_tv, 37);
        sViewsWithIds.put(R.id.base_charge_dollar, 38);
        sViewsWithIds.put(R.id.extra_material_rv, 39);
        sViewsWithIds.put(R.id.total_layout, 40);
        sViewsWithIds.put(R.id.total_label_tv, 41);
        sViewsWithIds.put(R.id.total_dollar_sign, 42);
        sViewsWithIds.put(R.id.total_value_tv, 43);
    }

    public FragmentQuoteBuilderEstimatedCostBinding(DataBindingComponent bindingComponent, View root) {
        // The third argument 0 means there are no observable local fields, so the base class
        // registers no listeners for this binding.
        super(bindingComponent, root, 0);
        // -1 sets every bit, so the binding counts as dirty from the moment it exists.
        // invalidateAll below narrows this to the single bit in use.
        this.mDirtyFlags = -1;
        // A slot count of 44 covers indices 0 to 43. Each view whose ID is in sViewsWithIds lands
        // at its mapped index.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 44, sIncludes, sViewsWithIds);
        // Every cast below must match the view class declared in the layout. A mismatch surfaces
        // as a ClassCastException while the binding is being built.
        this.addItemTv = (CanyaFontHelveticaNeue) bindings[29];
        this.baseChargeDollar = (CanyaFontHelveticaNeue) bindings[38];
        this.callOutDollar = (CanyaFontHelveticaNeue) bindings[34];
        this.callOutEtRlyt = (LinearLayout) bindings[5];
        this.callOutEtRlytDummy = (View) bindings[8];
        this.callOutLabelTv = (CanyaFontHelveticaNeue) bindings[32];
        this.callOutTv = (CanyaFontHelveticaNeue) bindings[4];
        this.callOutValueTv = (CanyaFontHelveticaNeue) bindings[33];
        this.costCallOutLayout = (RelativeLayout) bindings[31];
        this.costHoursLayout = (RelativeLayout) bindings[35];
        this.dollarSign = (CanyaFontHelveticaNeue) bindings[6];
        this.durationLabelTv = (CanyaFontHelveticaNeue) bindings[36];
        this.extraMaterialBreak = (View) bindings[24];
        this.extraMaterialEditRv = (RecyclerView) bindings[28];
        this.extraMaterialLabelLayout = (LinearLayout) bindings[25];
        this.extraMaterialRv = (RecyclerView) bindings[39];
        this.faltRateLabelTv = (CanyaFontHelveticaNeue) bindings[23];
        this.flatRateDollarSign = (CanyaFontHelveticaNeue) bindings[20];
        this.flatRateEt = (CanyaEditText) bindings[21];
        this.flatRateEtLayout = (LinearLayout) bindings[19];
        this.flatRateEtLayoutDummy = (View) bindings[22];
        this.flatRateLabelTv = (CanyaFontHelveticaNeue) bindings[18];
        this.flatRateToggle = (ImageView) bindings[17];
        this.hourlyRateDollarSign = (CanyaFontHelveticaNeue) bindings[13];
        this.hourlyRateEt = (CanyaEditText) bindings[14];
        this.hourlyRateEtLayout = (LinearLayout) bindings[12];
        this.hourlyRateEtLayoutDummy = (View) bindings[15];
        this.hourlyRateLabelTv = (CanyaFontHelveticaNeue) bindings[11];
        this.hourlyRateToggle = (ImageView) bindings[10];
        this.itemNameLabelTv = (CanyaFontHelveticaNeue) bindings[26];
        this.itemPriveLabelTv = (CanyaFontHelveticaNeue) bindings[27];
        this.jobCostLableTv = (CanyaFontHelveticaNeue) bindings[1];
        this.jobTimeLabel2Tv = (CanyaFontHelveticaNeue) bindings[2];
        this.mboundView0 = (NestedScrollView) bindings[0];
        // Removes the layout tag that bind checked, leaving the root free for setRootTag.
        this.mboundView0.setTag(null);
        this.perHourLabelTv = (CanyaFontHelveticaNeue) bindings[16];
        this.priceContainer = (LinearLayout) bindings[30];
        this.quoteJobCallOutToggle = (ImageView) bindings[3];
        this.quoteJobCallOutValEt = (CanyaEditText) bindings[7];
        this.ratesLabelTv = (CanyaFontHelveticaNeue) bindings[9];
        this.totalDollarSign = (CanyaFontHelveticaNeue) bindings[42];
        this.totalLabelTv = (CanyaFontHelveticaNeue) bindings[41];
        this.totalLayout = (RelativeLayout) bindings[40];
        this.totalValueTv = (CanyaFontHelveticaNeue) bindings[43];
        this.workedDurationPriceTv = (CanyaFontHelveticaNeue) bindings[37];
        // Registers the binding on the root so that DataBindingUtil.getBinding can find it from
        // the view.
        setRootTag(root);
        // Queues the first binding pass through requestRebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            boolean z;
            // Example: right after construction the flag is 1, so this returns true. Once
            // executeBindings has run the flag is 0, and this returns false.
            if (this.mDirtyFlags != 0) {
                z = true;
            } else {
                z = false;
            }
            return z;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any variableId returns false, including IDs that are valid in other layouts, because
        // this layout declares none.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reading and clearing under the same lock means a concurrent invalidateAll either lands
        // before the clear or leaves the flag set for the pass it requests.
        synchronized(this) {
            long j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no field IDs to match, so the default branch declines every notification.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    public static FragmentQuoteBuilderEstimatedCostBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Falls back to DataBindingUtil's default component when the caller supplies none.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentQuoteBuilderEstimatedCostBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil.inflate inflates the layout into root, attaching it only if attachToRoot
        // is true, and builds this binding through the app's binding mapper.
        return (FragmentQuoteBuilderEstimatedCostBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_quote_builder_estimated_cost, root, attachToRoot, bindingComponent);
    }

    public static FragmentQuoteBuilderEstimatedCostBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentQuoteBuilderEstimatedCostBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Because the parent is null, the root's XML layout params have no container to resolve
        // against. bind then verifies the tag before constructing.
        return bind(inflater.inflate(R.layout.fragment_quote_builder_estimated_cost, null, false), bindingComponent);
    }

    public static FragmentQuoteBuilderEstimatedCostBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentQuoteBuilderEstimatedCostBinding bind(View view, DataBindingComponent bindingComponent) {
        // The expected tag marks a root inflated from this exact layout. A mismatch throws, and
        // the message prints whatever tag the view actually has, including null.
        if ("layout/fragment_quote_builder_estimated_cost_0".equals(view.getTag())) {
            return new FragmentQuoteBuilderEstimatedCostBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
