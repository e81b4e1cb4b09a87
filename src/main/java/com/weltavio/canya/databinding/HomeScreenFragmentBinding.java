/*
 * Exposes the home screen's views as fields found by id: a search bar in slot 1 and two
 * RecyclerViews, for the category grid and the category list, in slots 2 and 3. The LinearLayout
 * root in slot 0 stays private. Like the row bindings, it has no variables, includes or observed
 * fields. The dirty flag only records that a rebind was requested, and executeBindings clears it.
 */
package com.weltavio.canya.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.weltavio.canya.R;
import com.weltavio.canya.custom.CanyaFontHelveticaNeue;

public class HomeScreenFragmentBinding extends ViewDataBinding {
    /**
     * No include tags in this layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final RecyclerView categoryGridRecyclerView;
    public final RecyclerView categoryListRecyclerView;
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1;
    /**
     * Slot 1 in the id table.
     */
    public final CanyaFontHelveticaNeue searchBar;

    static {
        // Slot numbers must match the constructor's indexes: grid at 2, list at 3.
        sViewsWithIds.put(R.id.search_bar, 1);
        sViewsWithIds.put(R.id.category_grid_recycler_view, 2);
        sViewsWithIds.put(R.id.category_list_recycler_view, 3);
    }

    public HomeScreenFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed fields, matching the empty onFieldChange.
        super(bindingComponent, root, 0);
        // Four slots: the root and three views with ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.categoryGridRecyclerView = (RecyclerView) bindings[2];
        this.categoryListRecyclerView = (RecyclerView) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Removes the layout tag from the root before setRootTag stores this binding there.
        this.mboundView0.setTag(null);
        this.searchBar = (CanyaFontHelveticaNeue) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single full-refresh bit; requestRebind then schedules executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
        }
        return false;
    }

    public static HomeScreenFragmentBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates detached with no parent, then runs bind's tag check.
        return bind(inflater.inflate(R.layout.home_screen_fragment, null, false), bindingComponent);
    }

    public static HomeScreenFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static HomeScreenFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static HomeScreenFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (HomeScreenFragmentBinding)DataBindingUtil.inflate(inflater, R.layout.home_screen_fragment, root, attachToRoot, bindingComponent);
    }

    public static HomeScreenFragmentBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static HomeScreenFragmentBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws a RuntimeException naming the tag found unless the root carries the
        // home_screen_fragment variant 0 tag.
        if(!"layout/home_screen_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeScreenFragmentBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clears the flags under the lock; nothing else runs since no bindings exist.
            mDirtyFlags = 0;
        }
    }
}
