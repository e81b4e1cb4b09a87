/*
 * Holds typed references to the home grid row's views. The RelativeLayout root is in slot 0, and
 * two images and a text label are in slots 1–3, found by id through sViewsWithIds. With no
 * includes, no variables and no observed fields, the dirty flag only goes from all bits set to 0x1
 * in invalidateAll and back to 0 in executeBindings. bind rejects any view whose tag is not the
 * home_grid_row layout tag.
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
import android.widget.TextView;

import com.weltavio.canya.R;

public class HomeGridRowBinding extends ViewDataBinding {
    /**
     * Null because this layout holds no include tags for mapBindings to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView backgroundBlurImg;
    public final ImageView categoryImage;
    public final TextView categoryName;
    private final RelativeLayout mboundView0;
    private long mDirtyFlags = -1;

    static {
        // Slot numbers must match the indexes read in the constructor, e.g. background_blur_img is
        // slot 2 and becomes backgroundBlurImg.
        sViewsWithIds.put(R.id.category_image, 1);
        sViewsWithIds.put(R.id.background_blur_img, 2);
        sViewsWithIds.put(R.id.category_name, 3);
    }

    public HomeGridRowBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed fields, so onFieldChange never has a case to handle.
        super(bindingComponent, root, 0);
        // Four slots: the root plus the three views with ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.backgroundBlurImg = (ImageView) bindings[2];
        this.categoryImage = (ImageView) bindings[1];
        this.categoryName = (TextView) bindings[3];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the root's layout tag once mapping is done; setRootTag then stores this binding
        // on the root.
        this.mboundView0.setTag(null);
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
                // A single bit, 0x1, stands for a full refresh of this layout.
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

    public static HomeGridRowBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.home_grid_row, null, false), bindingComponent);
    }

    public static HomeGridRowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static HomeGridRowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static HomeGridRowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (HomeGridRowBinding)DataBindingUtil.inflate(inflater, R.layout.home_grid_row, root, attachToRoot, bindingComponent);
    }

    public static HomeGridRowBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static HomeGridRowBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws a RuntimeException naming the tag actually found, e.g. "view tag isn't correct on
        // view:null" for an untagged view.
        if(!"layout/home_grid_row_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeGridRowBinding(bindingComponent, view);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are cleared under the lock; with no expressions to apply, the copied value is
        // dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
}
