/*
 * Holds typed references to the views of the activity_job_details layout: a toolbar and action
 * bar, a content container with a progress bar, and a bottom bar with two action buttons and a
 * cancel button. The static table assigns slots 2 to 10, and the constructor casts the 11-slot
 * array from mapBindings into fields. No variables exist to bind, so a single dirty flag only
 * records whether a rebind is pending.
 */
package com.weltavio.canya.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.weltavio.canya.R;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.CanyaFontHelveticaNeue;

public class ActivityJobDetailsBinding extends ViewDataBinding {

    
      private static final IncludedLayouts sIncludes =
          null;
    
      /**
       * Ids start at slot 2 because slots 0 and 1 hold the root RelativeLayout and an unnamed
       * FrameLayout, neither of which has an entry here.
       */
      private static final SparseIntArray sViewsWithIds =
          new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.actionbarview, 3);
        sViewsWithIds.put(R.id.containerView, 4);
        sViewsWithIds.put(R.id.progress_bar, 5);
        sViewsWithIds.put(R.id.bottom_buttons_layout, 6);
        sViewsWithIds.put(R.id.action_button_layout, 7);
        sViewsWithIds.put(R.id.action_button_1, 8);
        sViewsWithIds.put(R.id.action_button_2, 9);
        sViewsWithIds.put(R.id.cancel_button, 10);
    }
    // views
    public final CanyaFontHelveticaNeue actionButton1;
    public final CanyaFontHelveticaNeue actionButton2;
    public final LinearLayout actionButtonLayout;
    public final CanyaActionbar actionbarview;
    public final RelativeLayout bottomButtonsLayout;
    public final CanyaFontHelveticaNeue cancelButton;
    public final FrameLayout containerView;
    private final RelativeLayout mboundView0;
    /**
     * A second bound view with no id; like the root, it stays private and has no public accessor.
     */
    private final FrameLayout mboundView1;
    public final ProgressBar progressBar;
    public final Toolbar toolbar;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityJobDetailsBinding(DataBindingComponent bindingComponent,  View root) {
        super(bindingComponent, root, 0);
        // 11 is one more than the highest slot, which is 10 for cancel_button.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.actionButton1 = (CanyaFontHelveticaNeue) bindings[8];
        this.actionButton2 = (CanyaFontHelveticaNeue) bindings[9];
        this.actionButtonLayout = (LinearLayout) bindings[7];
        this.actionbarview = (CanyaActionbar) bindings[3];
        this.bottomButtonsLayout = (RelativeLayout) bindings[6];
        this.cancelButton = (CanyaFontHelveticaNeue) bindings[10];
        this.containerView = (FrameLayout) bindings[4];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (FrameLayout) bindings[1];
        // Both unnamed views have their tags cleared once mapped; only the root then gets this
        // binding recorded by setRootTag.
        this.mboundView1.setTag(null);
        this.progressBar = (ProgressBar) bindings[5];
        this.toolbar = (Toolbar) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts, so both the all-ones initial value and the 1 set by
            // invalidateAll report pending work until executeBindings runs.
            if (mDirtyFlags != 0) {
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
        // No observable fields are tracked, so a field change never triggers a rebind.
        return false;
    }


    @Override
    protected void executeBindings() {
        // The flags are read and reset under the same lock that invalidateAll uses, so a
        // concurrent invalidate is either seen here or left pending for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ActivityJobDetailsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityJobDetailsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityJobDetailsBinding)DataBindingUtil.inflate(inflater, R.layout.activity_job_details, root, attachToRoot, bindingComponent);
    }
    public static ActivityJobDetailsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates without a parent and without attaching, then goes through bind, so the tag check
     * applies here too.
     */
    public static ActivityJobDetailsBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_job_details, null, false), bindingComponent);
    }
    public static ActivityJobDetailsBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityJobDetailsBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the view's tag is exactly "layout/activity_job_details_0"; for a view from
        // activity_app_update, the message ends with that layout's tag.
        if (!"layout/activity_job_details_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityJobDetailsBinding(bindingComponent, view);
    }
}
