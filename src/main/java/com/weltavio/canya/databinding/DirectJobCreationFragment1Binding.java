/*
 * Wraps the direct_job_creation_fragment_1 layout and gives callers direct access to fourteen of
 * its views as public fields, with the NestedScrollView root kept private. Every static inflate
 * and bind method ends in the constructor. The constructor resolves views into an index array
 * through the id table filled in the static block, then tags the root and marks the binding dirty.
 * With no variables and no observed fields, the dirty flag is the only state: invalidateAll sets
 * it, hasPendingBindings tests it and executeBindings clears it.
 */
package com.weltavio.canya.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import com.weltavio.canya.R;
import com.weltavio.canya.custom.CanyaEditText;
import com.weltavio.canya.custom.CanyaFontHelveticaNeue;

public class DirectJobCreationFragment1Binding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array built by mapBindings; slot 0 is taken by the
     * root, so the ids use 1 through 14.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final ImageView canyaImageCloseIv;
    public final ImageView canyaIv;
    public final FrameLayout categoriesContainer;
    public final CanyaFontHelveticaNeue directJobCreationCategorySingleTv;
    public final CanyaEditText directJobCreationDescriptionEt;
    public final CanyaFontHelveticaNeue directJobCreationJobPhotosLabelTv;
    public final RelativeLayout directJobCreationRootRl;
    public final NumberPicker directJobCreationServicePicker;
    public final CanyaFontHelveticaNeue directJobCreationUsernameTv;
    public final FrameLayout directJobCreationWorkImage1Fl;
    public final LinearLayout directJobCreationWorkImagesRl;
    public final RecyclerView directJobCreationWorkImagesRv;
    public final View horizontalBreakLine;
    public final CanyaFontHelveticaNeue infoTv;
    private final NestedScrollView mboundView0;
    /**
     * -1L sets every bit, so hasPendingBindings is already true before invalidateAll replaces the
     * value with 1.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.direct_job_creation_root_rl, 1);
        sViewsWithIds.put(R.id.direct_job_creation_username_tv, 2);
        sViewsWithIds.put(R.id.horizontalBreakLine, 3);
        sViewsWithIds.put(R.id.categories_container, 4);
        sViewsWithIds.put(R.id.direct_job_creation_category_single_tv, 5);
        sViewsWithIds.put(R.id.direct_job_creation_service_picker, 6);
        sViewsWithIds.put(R.id.info_tv, 7);
        sViewsWithIds.put(R.id.direct_job_creation_description_et, 8);
        sViewsWithIds.put(R.id.direct_job_creation_job_photos_label_tv, 9);
        sViewsWithIds.put(R.id.direct_job_creation_work_images_rl, 10);
        sViewsWithIds.put(R.id.direct_job_creation_work_image_1_fl, 11);
        sViewsWithIds.put(R.id.canya_iv, 12);
        sViewsWithIds.put(R.id.canya_image_close_iv, 13);
        sViewsWithIds.put(R.id.direct_job_creation_work_images_rv, 14);
    }

    public DirectJobCreationFragment1Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The size 15 covers slot 0 for the root plus the fourteen ids mapped to slots 1 through
        // 14.
        Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        // Each field reads the slot its id was given in the static block, so R.id.info_tv, mapped
        // to 7, yields infoTv from bindings[7]; each cast must match the view type in the layout
        // or a ClassCastException is thrown.
        this.canyaImageCloseIv = (ImageView) bindings[13];
        this.canyaIv = (ImageView) bindings[12];
        this.categoriesContainer = (FrameLayout) bindings[4];
        this.directJobCreationCategorySingleTv = (CanyaFontHelveticaNeue) bindings[5];
        this.directJobCreationDescriptionEt = (CanyaEditText) bindings[8];
        this.directJobCreationJobPhotosLabelTv = (CanyaFontHelveticaNeue) bindings[9];
        this.directJobCreationRootRl = (RelativeLayout) bindings[1];
        this.directJobCreationServicePicker = (NumberPicker) bindings[6];
        this.directJobCreationUsernameTv = (CanyaFontHelveticaNeue) bindings[2];
        this.directJobCreationWorkImage1Fl = (FrameLayout) bindings[11];
        this.directJobCreationWorkImagesRl = (LinearLayout) bindings[10];
        this.directJobCreationWorkImagesRv = (RecyclerView) bindings[14];
        this.horizontalBreakLine = (View) bindings[3];
        this.infoTv = (CanyaFontHelveticaNeue) bindings[7];
        this.mboundView0 = (NestedScrollView) bindings[0];
        // The root's plain tag is cleared after mapping, so calling bind() again on this same view
        // fails the tag check.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marking everything dirty and requesting a rebind leaves hasPendingBindings true until
        // executeBindings runs.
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
            // Resetting under the lock makes hasPendingBindings return false afterwards; with no
            // bound expressions there is nothing else to apply.
            this.mDirtyFlags = 0;
        }
    }

    public static DirectJobCreationFragment1Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With a parent supplied, inflation goes through DataBindingUtil, which creates the binding
     * for this layout and may attach the view to root.
     */
    public static DirectJobCreationFragment1Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (DirectJobCreationFragment1Binding) DataBindingUtil.inflate(inflater, R.layout.direct_job_creation_fragment_1, root, attachToRoot, bindingComponent);
    }

    public static DirectJobCreationFragment1Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflating with a null parent gives the root no layout params from a container, and the
     * result is checked through bind() instead.
     */
    public static DirectJobCreationFragment1Binding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.direct_job_creation_fragment_1, null, false), bindingComponent);
    }

    public static DirectJobCreationFragment1Binding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DirectJobCreationFragment1Binding bind(View view, DataBindingComponent bindingComponent) {
        // The tag string identifies a view inflated from direct_job_creation_fragment_1; any other
        // tag, or null, leads to the exception.
        if ("layout/direct_job_creation_fragment_1_0".equals(view.getTag())) {
            return new DirectJobCreationFragment1Binding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
