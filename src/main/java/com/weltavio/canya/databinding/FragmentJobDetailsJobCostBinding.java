/*
 * The constructor finds the layout's views once through mapBindings and keeps them as public
 * fields for the fragment to fill in. There are no bound variables, so a binding pass only clears
 * the pending flag. bind accepts only the root of this layout and otherwise throws.
 */
package com.weltavio.canya.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.weltavio.canya.R;
import com.weltavio.canya.custom.CanyaFontHelveticaNeue;

/**
 * Binding for fragment_job_details_job_cost: the provider, the quote times and the cost lines.
 */
public class FragmentJobDetailsJobCostBinding extends ViewDataBinding {
    /**
     * null: no other layout is included here.
     */
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each named view's id to its slot in the array mapBindings fills. Slot 0 is the root, so
     * these run from 1 to 18 and the array holds 19.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.provider_img, 1);
        sViewsWithIds.put(R.id.providername_tv, 2);
        sViewsWithIds.put(R.id.providerlocation_tv, 3);
        sViewsWithIds.put(R.id.provider_address_tv, 4);
        sViewsWithIds.put(R.id.abn_val_tv, 5);
        sViewsWithIds.put(R.id.quote_date_tv, 6);
        sViewsWithIds.put(R.id.quote_time_tv, 7);
        sViewsWithIds.put(R.id.call_out_label_tv, 8);
        sViewsWithIds.put(R.id.call_out_dollar, 9);
        sViewsWithIds.put(R.id.call_out_value_tv, 10);
        sViewsWithIds.put(R.id.worked_duration_tv, 11);
        sViewsWithIds.put(R.id.worked_duration_price_tv, 12);
        sViewsWithIds.put(R.id.base_charge_label_tv, 13);
        sViewsWithIds.put(R.id.base_charge_dollar, 14);
        sViewsWithIds.put(R.id.base_charge_value_tv, 15);
        sViewsWithIds.put(R.id.extra_materials_rv, 16);
        sViewsWithIds.put(R.id.total_value_tv, 17);
        sViewsWithIds.put(R.id.note_tv_2, 18);
    }

    public final CanyaFontHelveticaNeue abnValTv;
    public final CanyaFontHelveticaNeue baseChargeDollar;
    public final CanyaFontHelveticaNeue baseChargeLabelTv;
    public final CanyaFontHelveticaNeue baseChargeValueTv;
    public final CanyaFontHelveticaNeue callOutDollar;
    public final CanyaFontHelveticaNeue callOutLabelTv;
    public final CanyaFontHelveticaNeue callOutValueTv;
    public final RecyclerView extraMaterialsRv;
    public final CanyaFontHelveticaNeue noteTv2;
    public final CanyaFontHelveticaNeue providerAddressTv;
    public final ImageView providerImg;
    public final CanyaFontHelveticaNeue providerlocationTv;
    public final CanyaFontHelveticaNeue providernameTv;
    public final CanyaFontHelveticaNeue quoteDateTv;
    public final CanyaFontHelveticaNeue quoteTimeTv;
    public final CanyaFontHelveticaNeue totalValueTv;
    public final CanyaFontHelveticaNeue workedDurationPriceTv;
    public final CanyaFontHelveticaNeue workedDurationTv;
    /**
     * The root ScrollView in slot 0, kept only to clear its tag.
     */
    private final ScrollView mboundView0;
    /**
     * Starts with every bit set, so the binding counts as pending before its first pass.
     */
    private long mDirtyFlags = -1;

    public FragmentJobDetailsJobCostBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 is the number of observed fields; none are kept.
        super(bindingComponent, root, 0);
        // 19 slots; each cast below must match the view type in the layout for its id, or the
        // constructor throws ClassCastException.
        Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.providerImg = (ImageView) bindings[1];
        this.providernameTv = (CanyaFontHelveticaNeue) bindings[2];
        this.providerlocationTv = (CanyaFontHelveticaNeue) bindings[3];
        this.providerAddressTv = (CanyaFontHelveticaNeue) bindings[4];
        this.abnValTv = (CanyaFontHelveticaNeue) bindings[5];
        this.quoteDateTv = (CanyaFontHelveticaNeue) bindings[6];
        this.quoteTimeTv = (CanyaFontHelveticaNeue) bindings[7];
        this.callOutLabelTv = (CanyaFontHelveticaNeue) bindings[8];
        this.callOutDollar = (CanyaFontHelveticaNeue) bindings[9];
        this.callOutValueTv = (CanyaFontHelveticaNeue) bindings[10];
        this.workedDurationTv = (CanyaFontHelveticaNeue) bindings[11];
        this.workedDurationPriceTv = (CanyaFontHelveticaNeue) bindings[12];
        this.baseChargeLabelTv = (CanyaFontHelveticaNeue) bindings[13];
        this.baseChargeDollar = (CanyaFontHelveticaNeue) bindings[14];
        this.baseChargeValueTv = (CanyaFontHelveticaNeue) bindings[15];
        this.extraMaterialsRv = (RecyclerView) bindings[16];
        this.totalValueTv = (CanyaFontHelveticaNeue) bindings[17];
        this.noteTv2 = (CanyaFontHelveticaNeue) bindings[18];
        this.mboundView0 = (ScrollView) bindings[0];
        // The root's layout tag is cleared once its views are mapped, and setRootTag then keeps
        // this binding with the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and asks for a pass, which only resets the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // A long write need not be atomic in Java, so the flag is read and written under this
        // object's lock.
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable is handled: any id returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so there is no change to report.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing to copy into views; clearing the flag ends the pending state that
        // hasPendingBindings reports.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    public static FragmentJobDetailsJobCostBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any view without this layout's tag, including a null tag, throws a RuntimeException
        // naming the tag found.
        if ("layout/fragment_job_details_job_cost_0".equals(view.getTag())) {
            return new FragmentJobDetailsJobCostBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
