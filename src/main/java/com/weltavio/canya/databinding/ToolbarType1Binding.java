/*
 * Gives typed access to the toolbar_type_1 views: a cancel ImageView and a title text view inside
 * a RelativeLayout root. The constructor maps them once through mapBindings. After that, only the
 * dirty-flag long changes: invalidateAll sets it and schedules a rebind, and executeBindings
 * clears it. No variables or observable fields are bound. Instances come from the static inflate
 * and bind overloads, and bind checks the root's layout tag.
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
import android.widget.RelativeLayout;

import com.weltavio.canya.R;
import com.weltavio.canya.custom.CanyaFontHelveticaNeue;

public class ToolbarType1Binding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot numbers here must match the constructor's casts; slot 0 is the root and needs no id
        // entry.
        sViewsWithIds.put(R.id.cancel_iv, 1);
        sViewsWithIds.put(R.id.title_tv, 2);
    }

    /**
     * Begins as -1, all bits set, so a rebind is pending until executeBindings runs; accessed
     * under this object's monitor.
     */
    private long mDirtyFlags = -1L;
    public final ImageView cancelIv;
    public final RelativeLayout titleBlock;
    public final CanyaFontHelveticaNeue titleTv;

    public ToolbarType1Binding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        // Array length 3 covers slots 0 to 2. A view missing from the tree leaves its slot null.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.cancelIv = (ImageView) bindings[1];
        this.titleBlock = (RelativeLayout) bindings[0];
        // titleBlock is the root from slot 0. Clearing its layout tag means a repeated bind on
        // this view throws.
        this.titleBlock.setTag(null);
        this.titleTv = (CanyaFontHelveticaNeue) bindings[2];
        // Stores this binding on the root under a keyed tag.
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }



    public static ToolbarType1Binding inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ToolbarType1Binding inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot, final DataBindingComponent bindingComponent) {
        return (ToolbarType1Binding) DataBindingUtil.inflate(inflater, R.layout.toolbar_type_1, root, attachToRoot, bindingComponent);
    }
    public static ToolbarType1Binding inflate(final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Uses a null parent without attaching, then checks the tag through bind.
     */
    public static ToolbarType1Binding inflate(final LayoutInflater inflater, final DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.toolbar_type_1, null, false), bindingComponent);
    }
    public static ToolbarType1Binding bind(final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Accepts only a view tagged as this layout's root; otherwise it throws with the tag it found.
     */
    public static ToolbarType1Binding bind(final View view, final DataBindingComponent bindingComponent) {
        if (!"layout/toolbar_type_1_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ToolbarType1Binding(bindingComponent, view);
    }
}
