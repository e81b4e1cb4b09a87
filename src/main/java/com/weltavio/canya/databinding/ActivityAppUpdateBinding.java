/*
 * Holds direct references to the views of the activity_app_update layout: a message text, a
 * divider and two text actions under a RelativeLayout root. The static id table tells mapBindings
 * which array slot each view lands in, and the constructor casts those slots into fields. The
 * layout declares no variables, so the dirty flag only tracks whether a rebind is still pending.
 * The static inflate and bind methods are the entry points.
 */
package com.weltavio.canya.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavio.canya.R;

public class ActivityAppUpdateBinding extends ViewDataBinding {

    
      private static final IncludedLayouts sIncludes =
          null;
    
      /**
       * Maps each view id to its slot in the bindings array. Slot 0 is the root, so the ids take
       * slots 1 to 4 and the array size in the constructor is 5.
       */
      private static final SparseIntArray sViewsWithIds =
          new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.message_tv, 1);
        sViewsWithIds.put(R.id.horizontal_divider, 2);
        sViewsWithIds.put(R.id.cancel_tv, 3);
        sViewsWithIds.put(R.id.ok_tv, 4);
    }
    // views
    public final TextView cancelTv;
    public final View horizontalDivider;
    private final RelativeLayout mboundView0;
    public final TextView messageTv;
    public final TextView okTv;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityAppUpdateBinding(DataBindingComponent bindingComponent,  View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.cancelTv = (TextView) bindings[3];
        this.horizontalDivider = (View) bindings[2];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // The root's layout tag is cleared after mapping, and setRootTag then records this binding
        // on the root.
        this.mboundView0.setTag(null);
        this.messageTv = (TextView) bindings[1];
        this.okTv = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used; both the all-ones value set at construction and this value
                // read as pending.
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
        // This layout has no variables, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        // Taking and zeroing the flags under the lock makes hasPendingBindings return false
        // afterwards; there is nothing to bind.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ActivityAppUpdateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityAppUpdateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityAppUpdateBinding)DataBindingUtil.inflate(inflater, R.layout.activity_app_update, root, attachToRoot, bindingComponent);
    }
    public static ActivityAppUpdateBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityAppUpdateBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_app_update, null, false), bindingComponent);
    }
    public static ActivityAppUpdateBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityAppUpdateBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view not inflated from activity_app_update; for example, a root tagged
        // "layout/activity_job_details_0" makes this throw a RuntimeException.
        if (!"layout/activity_app_update_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAppUpdateBinding(bindingComponent, view);
    }
}
