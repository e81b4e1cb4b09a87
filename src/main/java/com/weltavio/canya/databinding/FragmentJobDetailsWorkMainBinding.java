/*
 * Keeps the root LinearLayout of this layout and nothing else. With no ids mapped and no
 * variables, a pass only sets the dirty flag back to 0. bind builds it only for a root tagged with
 * this layout.
 */
package com.weltavio.canya.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.weltavio.canya.R;

/**
 * Binding for fragment_job_details_work_main; its users read only the root.
 */
public class FragmentJobDetailsWorkMainBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout mboundView0;
    /**
     * -1 at start: pending until executeBindings first runs.
     */
    private long mDirtyFlags = -1;

    public FragmentJobDetailsWorkMainBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Just the root slot; the null id table maps nothing else.
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Tag cleared once mapped; setRootTag then ties the binding to the root.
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
        // No variable exists, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing to write into views; only the clean state is recorded.
            this.mDirtyFlags = 0;
        }
    }

    public static FragmentJobDetailsWorkMainBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, null included, ends in a RuntimeException.
        if ("layout/fragment_job_details_work_main_0".equals(view.getTag())) {
            return new FragmentJobDetailsWorkMainBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
