/*
 * Looks up the address line and the map overlay image under the LinearLayout root once and keeps
 * them as fields. There are no variables, so a binding pass only marks the binding clean. bind
 * builds it only for a root carrying this layout's tag.
 */
package com.weltavio.canya.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weltavio.canya.R;
import com.weltavio.canya.custom.CanyaFontHelveticaNeue;

/**
 * Binding for include_map_layout: the address line and the overlay that covers the map.
 */
public class IncludeMapLayoutBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 1 holds the address line and slot 2 the overlay; the root takes slot 0, so
        // mapBindings fills 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.user_profile_address_et, 1);
        sViewsWithIds.put(R.id.map_overlay_iv, 2);
    }

    public final ImageView mapOverlayIv;
    public final CanyaFontHelveticaNeue userProfileAddressEt;
    private final LinearLayout mboundView0;
    /**
     * Every bit set at start, so hasPendingBindings reports true until executeBindings runs.
     */
    private long mDirtyFlags = -1;

    public IncludeMapLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.userProfileAddressEt = (CanyaFontHelveticaNeue) bindings[1];
        // Each cast must match the view's type in the layout, or construction fails with
        // ClassCastException.
        this.mapOverlayIv = (ImageView) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's layout tag after mapping; setRootTag then stores this binding on the
        // root.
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

    public static IncludeMapLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view lacking this tag, null included, makes bind throw a RuntimeException.
        if ("layout/include_map_layout_0".equals(view.getTag())) {
            return new IncludeMapLayoutBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
