/*
 * Gives typed access to the recycler_header_layout views: a header text view and a horizontal line
 * view under a LinearLayout root. The constructor maps the three views once through mapBindings.
 * After that, only the dirty-flag long changes: invalidateAll sets it, executeBindings clears it,
 * and hasPendingBindings reads it. No variables or observable fields are bound. Instances come
 * from the static inflate and bind overloads.
 */
package com.weltavio.canya.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.weltavio.canya.R;
import com.weltavio.canya.custom.CanyaFontHelveticaNeue;

public class RecyclerHeaderLayoutBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Ids take slots 1 and 2 because slot 0 is reserved for the root; the constructor's casts
        // must use the same numbers.
        sViewsWithIds.put(R.id.header_name_tv, 1);
        sViewsWithIds.put(R.id.horizontal_line_vw, 2);
    }

    /**
     * Starts with every bit set so the binding is pending from construction; guarded by this
     * object's monitor.
     */
    private long mDirtyFlags = -1L;
    public final CanyaFontHelveticaNeue headerNameTv;
    public final View horizontalLineVw;
    private final LinearLayout mboundView0;

    public RecyclerHeaderLayoutBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        // 3 is one more than the highest slot, 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.headerNameTv = (CanyaFontHelveticaNeue) bindings[1];
        this.horizontalLineVw = (View) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's layout tag, so bind run again on this view fails its check.
        this.mboundView0.setTag(null);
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



    public static RecyclerHeaderLayoutBinding inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static RecyclerHeaderLayoutBinding inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot, final DataBindingComponent bindingComponent) {
        return (RecyclerHeaderLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.recycler_header_layout, root, attachToRoot, bindingComponent);
    }
    public static RecyclerHeaderLayoutBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with a null parent and no attachment, then validates the root tag in bind.
     */
    public static RecyclerHeaderLayoutBinding inflate(final LayoutInflater inflater, final DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.recycler_header_layout, null, false), bindingComponent);
    }
    public static RecyclerHeaderLayoutBinding bind(final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Throws RuntimeException unless the view's plain tag equals this layout's root tag; a null
     * tag fails too.
     */
    public static RecyclerHeaderLayoutBinding bind(final View view, final DataBindingComponent bindingComponent) {
        if (!"layout/recycler_header_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RecyclerHeaderLayoutBinding(bindingComponent, view);
    }
}
