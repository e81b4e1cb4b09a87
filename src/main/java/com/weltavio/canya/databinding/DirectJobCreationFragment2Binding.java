/*
 * Wraps the direct_job_creation_fragment_2 layout, a RelativeLayout root holding a job-location
 * label, a map container, an overlay image and an address text, and hands those four views to
 * callers as fields. All static factories reach the constructor, which resolves the views through
 * the id table from the static block, stores the binding on the root and marks it dirty. There are
 * no variables or observed fields, so invalidateAll, hasPendingBindings and executeBindings only
 * set, test and clear a single flag.
 */
package com.weltavio.canya.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.weltavio.canya.R;
import com.weltavio.canya.custom.CanyaFontHelveticaNeue;

public class DirectJobCreationFragment2Binding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Ids map to slots 1 through 4, because slot 0 holds the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final CanyaFontHelveticaNeue directJobCreationAddressTv;
    public final CanyaFontHelveticaNeue directJobCreationJobLocationLabelTv;
    public final FrameLayout directJobCreationMapLayout;
    public final ImageView mapOverlayIv;
    private final RelativeLayout mboundView0;
    /**
     * The int literal -1 widens to a long with every bit set, so the binding starts out dirty.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.direct_job_creation_job_location_label_tv, 1);
        sViewsWithIds.put(R.id.direct_job_creation_map_layout, 2);
        sViewsWithIds.put(R.id.map_overlay_iv, 3);
        sViewsWithIds.put(R.id.direct_job_creation_address_tv, 4);
    }

    public DirectJobCreationFragment2Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots hold the root at 0 and the four id-mapped views; for instance,
        // R.id.direct_job_creation_address_tv was given 4, so directJobCreationAddressTv reads
        // bindings[4].
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.directJobCreationAddressTv = (CanyaFontHelveticaNeue) bindings[4];
        this.directJobCreationJobLocationLabelTv = (CanyaFontHelveticaNeue) bindings[1];
        this.directJobCreationMapLayout = (FrameLayout) bindings[2];
        this.mapOverlayIv = (ImageView) bindings[3];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clearing the root's plain tag after mapping makes a repeat bind() on the same view fail
        // the tag check.
        this.mboundView0.setTag(null);
        // Storing the binding on the root lets later lookups of the view find this instance
        // instead of building another.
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

    public static DirectJobCreationFragment2Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static DirectJobCreationFragment2Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (DirectJobCreationFragment2Binding) DataBindingUtil.inflate(inflater, R.layout.direct_job_creation_fragment_2, root, attachToRoot, bindingComponent);
    }

    public static DirectJobCreationFragment2Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static DirectJobCreationFragment2Binding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and validates the result through bind, which throws if the
        // layout tag is missing.
        return bind(inflater.inflate(R.layout.direct_job_creation_fragment_2, null, false), bindingComponent);
    }

    public static DirectJobCreationFragment2Binding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DirectJobCreationFragment2Binding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/direct_job_creation_fragment_2_0".equals(view.getTag())) {
            return new DirectJobCreationFragment2Binding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
