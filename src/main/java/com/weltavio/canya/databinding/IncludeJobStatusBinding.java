/*
 * Finds the status text and the stage bar under the RelativeLayout root once, in the constructor,
 * and exposes them as fields for callers to set. No variables are bound, so a pass only clears the
 * dirty flag. bind accepts only a root tagged for this layout.
 */
package com.weltavio.canya.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.custom.StatusBar;

/**
 * Binding for include_job_status: the job status text and its stage bar.
 */
public class IncludeJobStatusBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Gives the two named views slots 1 and 2; slot 0 is the root, hence 3 slots below.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.job_status_val_tv, 1);
        sViewsWithIds.put(R.id.job_status_view, 2);
    }

    public final TextView jobStatusValTv;
    public final StatusBar jobStatusView;
    private final RelativeLayout mboundView0;
    /**
     * -1 sets all bits: pending until the first pass.
     */
    private long mDirtyFlags = -1;

    public IncludeJobStatusBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // A view of another type under either id makes its cast throw ClassCastException.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.jobStatusValTv = (TextView) bindings[1];
        this.jobStatusView = (StatusBar) bindings[2];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // The root's layout tag is dropped after mapping; setRootTag keeps the binding with it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    public static IncludeJobStatusBinding bind(View view, DataBindingComponent bindingComponent) {
        // Without this tag, null included, a RuntimeException names the tag found.
        if ("layout/include_job_status_0".equals(view.getTag())) {
            return new IncludeJobStatusBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
