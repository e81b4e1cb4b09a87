/*
 * Maps the home list row's views to public fields. The RelativeLayout root is in slot 0 and is
 * exposed as categoryListLyt. Slots 1–10 hold two category labels, an arrow, five images and two
 * rate labels. mDirtyFlags has one bit: invalidateAll sets it and requests a rebind, and
 * executeBindings clears it without touching any view, since nothing is declared or observed.
 * inflate(inflater, component) inflates detached and routes through bind's tag check, while the
 * other factories default the component or defer to DataBindingUtil.inflate.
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

public class HomeListRowBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Root of the row, slot 0, kept public here rather than private.
     */
    public final RelativeLayout categoryListLyt;
    public final CanyaFontHelveticaNeue categoryTypeNumberTv;
    public final CanyaFontHelveticaNeue categoryTypeTv;
    public final ImageView continueArrow;
    public final ImageView imgFive;
    /**
     * The five images use slots 4–8, from imgOne at 4 up to imgFive at 8. The constructor assigns
     * them out of name order, so check the slot, not the position.
     */
    public final ImageView imgFour;
    public final ImageView imgOne;
    public final ImageView imgThree;
    public final ImageView imgTwo;
    public final CanyaFontHelveticaNeue rateTv;
    public final CanyaFontHelveticaNeue rateTypeTv;
    /**
     * -1 sets every bit, so hasPendingBindings is true even before the constructor calls
     * invalidateAll.
     */
    private long mDirtyFlags = -1;

    static {
        // Each slot number here must match the index cast in the constructor, e.g. continue_arrow
        // is slot 3 and becomes continueArrow.
        sViewsWithIds.put(R.id.category_type_tv, 1);
        sViewsWithIds.put(R.id.category_type_number_tv, 2);
        sViewsWithIds.put(R.id.continue_arrow, 3);
        sViewsWithIds.put(R.id.img_one, 4);
        sViewsWithIds.put(R.id.img_two, 5);
        sViewsWithIds.put(R.id.img_three, 6);
        sViewsWithIds.put(R.id.img_four, 7);
        sViewsWithIds.put(R.id.img_five, 8);
        sViewsWithIds.put(R.id.rate_tv, 9);
        sViewsWithIds.put(R.id.rate_type_tv, 10);
    }

    public HomeListRowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eleven slots: the root plus ten views with ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.categoryListLyt = (RelativeLayout) bindings[0];
        // Clears the layout tag that bind checked; setRootTag below puts this binding on the root
        // in its place.
        this.categoryListLyt.setTag(null);
        this.categoryTypeNumberTv = (CanyaFontHelveticaNeue) bindings[2];
        this.categoryTypeTv = (CanyaFontHelveticaNeue) bindings[1];
        this.continueArrow = (ImageView) bindings[3];
        this.imgFive = (ImageView) bindings[8];
        this.imgFour = (ImageView) bindings[7];
        this.imgOne = (ImageView) bindings[4];
        this.imgThree = (ImageView) bindings[6];
        this.imgTwo = (ImageView) bindings[5];
        this.rateTv = (CanyaFontHelveticaNeue) bindings[9];
        this.rateTypeTv = (CanyaFontHelveticaNeue) bindings[10];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts, whether the initial -1 or the 0x1 set by invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Empty switch: every variable id returns false, meaning not handled.
        switch(variableId) {
        }
        return false;
    }

    public static HomeListRowBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.home_list_row, null, false), bindingComponent);
    }

    public static HomeListRowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static HomeListRowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static HomeListRowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (HomeListRowBinding)DataBindingUtil.inflate(inflater, R.layout.home_list_row, root, attachToRoot, bindingComponent);
    }

    public static HomeListRowBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static HomeListRowBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged as variant 0 of home_list_row is accepted; anything else, a null tag
        // included, throws.
        if(!"layout/home_list_row_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeListRowBinding(bindingComponent, view);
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
            // Read and cleared under the lock; the copied flags are never used because no view
            // values are set here.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
