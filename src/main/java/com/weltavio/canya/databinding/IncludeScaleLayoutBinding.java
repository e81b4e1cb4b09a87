/*
 * Binds a layout whose root is a RelativeLayout and which has no variables, no expressions and no
 * child views held by id. The constructor maps the root, marks everything dirty and asks for a
 * rebind; executeBindings then only clears the flags, so a binding pass changes nothing on screen.
 */
package com.weltavio.canya.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.weltavio.canya.R;

/**
 * Binding for include_scale_layout, which its users bind only as an include.
 */
public class IncludeScaleLayoutBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final RelativeLayout mboundView0;
    /**
     * Starts at -1, every bit set, then becomes 1 in invalidateAll and 0 in executeBindings;
     * hasPendingBindings reports any nonzero value as pending.
     */
    private long mDirtyFlags = -1;

    public IncludeScaleLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // One bound view, the root at index 0; both tables are null, so there are no includes and
        // no id lookups.
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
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

    public static IncludeScaleLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null or foreign tag fails this equals check and falls through to the exception.
        if ("layout/include_scale_layout_0".equals(view.getTag())) {
            return new IncludeScaleLayoutBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
