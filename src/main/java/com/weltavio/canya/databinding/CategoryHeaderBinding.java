/*
 * Wraps the category_header layout, whose root is a single TextView exposed as headerNameTv, and
 * tracks whether a rebind is pending. Every static inflate and bind factory ends in the
 * constructor, which maps the view, tags the root with this binding and marks everything dirty.
 * The layout has no variables or observed fields, so a rebind only clears the dirty flag.
 */
package com.weltavio.canya.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltavio.canya.R;

public class CategoryHeaderBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public final TextView headerNameTv;
    /**
     * Starts with every bit set, so the binding counts as dirty even before invalidateAll narrows
     * it to the single bit 1.
     */
    private long mDirtyFlags = -1L;

    public CategoryHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // One slot is enough because the root TextView is the only mapped view and lands in
        // bindings[0]; no views are mapped by id alone.
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.headerNameTv = (TextView) bindings[0];
        // Clearing the plain tag means a second bind() on this same view fails the layout tag
        // check and throws.
        this.headerNameTv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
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
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static CategoryHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static CategoryHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (CategoryHeaderBinding) DataBindingUtil.inflate(inflater, R.layout.category_header, root, attachToRoot, bindingComponent);
    }

    public static CategoryHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static CategoryHeaderBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.category_header, null, false), bindingComponent);
    }

    public static CategoryHeaderBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static CategoryHeaderBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view inflated from category_header carries this tag; any other view, including
        // one already bound here, reaches the exception.
        if ("layout/category_header_0".equals(view.getTag())) {
            return new CategoryHeaderBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
