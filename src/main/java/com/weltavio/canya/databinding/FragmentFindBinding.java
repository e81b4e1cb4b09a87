/*
 * Wraps an inflated fragment_find layout and exposes its search bar, swipe-to-refresh container,
 * two category lists and the empty, no-GPS and no-network views as fields. Every static inflate
 * and bind overload ends in the tag check in bind and then the constructor, which fills the fields
 * from one mapBindings pass. The binding-state methods keep the ViewDataBinding contract, but with
 * nothing bound, executeBindings only resets the dirty flags.
 */
package com.weltavio.canya.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.adapters.RecyclerViewEmptySupport;
import com.weltavio.canya.custom.CanyaFontHelveticaNeue;

/**
 * Holds references to the nine views with ids in fragment_find, plus its top RelativeLayout. The
 * layout declares no variables.
 */
public class FragmentFindBinding extends ViewDataBinding {
    /**
     * Null because fragment_find has no include tags.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps view id to mapBindings slot. Slot 0 is the top view, so ids use slots 1 to 9 and
        // the count passed below is 10.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.swipeContainer, 1);
        sViewsWithIds.put(R.id.main_search_layout, 2);
        sViewsWithIds.put(R.id.search_tv, 3);
        sViewsWithIds.put(R.id.search, 4);
        sViewsWithIds.put(R.id.category_list_recycler_view, 5);
        sViewsWithIds.put(R.id.category_list_view, 6);
        sViewsWithIds.put(R.id.empty_tv, 7);
        sViewsWithIds.put(R.id.no_gps_tv, 8);
        sViewsWithIds.put(R.id.no_network_layout, 9);
    }

    private final RelativeLayout mboundView0;
    /**
     * -1 sets every bit, so hasPendingBindings is true until the first executeBindings.
     */
    private long mDirtyFlags = -1;
    public final RecyclerView categoryListRecyclerView;
    public final RecyclerViewEmptySupport categoryListView;
    public final CanyaFontHelveticaNeue emptyTv;
    public final RelativeLayout mainSearchLayout;
    public final CanyaFontHelveticaNeue noGpsTv;
    public final View noNetworkLayout;
    public final SearchView search;
    public final TextView searchTv;
    public final SwipeRefreshLayout swipeContainer;

    public FragmentFindBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Each cast below must match the class the layout places at that slot, or construction
        // fails with ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.categoryListRecyclerView = (RecyclerView) bindings[5];
        this.categoryListView = (RecyclerViewEmptySupport) bindings[6];
        this.emptyTv = (CanyaFontHelveticaNeue) bindings[7];
        this.mainSearchLayout = (RelativeLayout) bindings[2];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clearing the root's plain tag removes the layout marker, so a second bind on this same
        // view throws.
        this.mboundView0.setTag(null);
        this.noGpsTv = (CanyaFontHelveticaNeue) bindings[8];
        this.noNetworkLayout = (View) bindings[9];
        // Its plain tag is cleared as well, so code that reads getTag on this view sees null.
        this.noNetworkLayout.setTag(null);
        this.search = (SearchView) bindings[4];
        this.searchTv = (TextView) bindings[3];
        this.swipeContainer = (SwipeRefreshLayout) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public static FragmentFindBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentFindBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentFindBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attach, then goes through bind so the tag check runs on
        // the new root.
        return bind(inflater.inflate(R.layout.fragment_find, null, false), bindingComponent);
    }

    public static FragmentFindBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root carrying this fragment_find tag is accepted; anything else throws with the
        // tag it found.
        if ("layout/fragment_find_0".equals(view.getTag())) {
            return new FragmentFindBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public static FragmentFindBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentFindBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentFindBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_find, root, attachToRoot, bindingComponent);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit meaning full rebind; requestRebind then schedules executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Always false: with no declared variables, every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered, so no change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clears the flags under the lock; that is all a rebind does here.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
