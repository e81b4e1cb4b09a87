/*
 * Holds typed references to the views of the activity_direct_job_creation1 layout: a toolbar with
 * an action bar and a next button, a four-step progress row and a FrameLayout container.
 * mapBindings fills a 16-slot array using the static id table, and the constructor casts each slot
 * to the field's view class. The layout declares no variables or observable fields, so the binding
 * cycle only clears a pending flag. Views are obtained through the static inflate and bind
 * factories.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.weltavio.canya.R;
import com.weltavio.canya.custom.AutofitTextView;
import com.weltavio.canya.custom.CanyaActionbar1;
import com.weltavio.canya.custom.CanyaFontHelveticaNeue;

public class ActivityDirectJobCreation1Binding extends ViewDataBinding {

    
      private static final IncludedLayouts sIncludes =
          null;
    
      /**
       * Slots run from toolbar at 1 to fragment_container at 15, and slot 0 is the root, hence 16
       * slots.
       */
      private static final SparseIntArray sViewsWithIds =
          new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.actionbarview, 2);
        sViewsWithIds.put(R.id.next_tv, 3);
        sViewsWithIds.put(R.id.next_iv, 4);
        sViewsWithIds.put(R.id.job_completion_progress_layout, 5);
        sViewsWithIds.put(R.id.frag_progress_title_1, 6);
        sViewsWithIds.put(R.id.state_1, 7);
        sViewsWithIds.put(R.id.frag_progress_title_2, 8);
        sViewsWithIds.put(R.id.state_2, 9);
        sViewsWithIds.put(R.id.frag_progress_title_3, 10);
        sViewsWithIds.put(R.id.state_3, 11);
        // The fourth step has its own wrapping LinearLayout in slot 12, with its title at 13 and
        // its state view at 14; steps one to three have only a title and a state view here.
        sViewsWithIds.put(R.id.frag_progress_title_layout_4, 12);
        sViewsWithIds.put(R.id.frag_progress_title_4, 13);
        sViewsWithIds.put(R.id.state_4, 14);
        sViewsWithIds.put(R.id.fragment_container, 15);
    }
    // views
    public final CanyaActionbar1 actionbarview;
    /**
     * This title's class differs from the other three, which are CanyaFontHelveticaNeue; swapping
     * these classes in the layout would break the casts in the constructor.
     */
    public final AutofitTextView fragProgressTitle1;
    public final CanyaFontHelveticaNeue fragProgressTitle2;
    public final CanyaFontHelveticaNeue fragProgressTitle3;
    public final CanyaFontHelveticaNeue fragProgressTitle4;
    public final LinearLayout fragProgressTitleLayout4;
    public final FrameLayout fragmentContainer;
    public final LinearLayout jobCompletionProgressLayout;
    private final RelativeLayout mboundView0;
    public final ImageView nextIv;
    public final CanyaFontHelveticaNeue nextTv;
    public final View state1;
    public final View state2;
    public final View state3;
    public final View state4;
    public final Toolbar toolbar;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityDirectJobCreation1Binding(DataBindingComponent bindingComponent,  View root) {
        super(bindingComponent, root, 0);
        // Each cast below must match the class of the view in the layout, or a ClassCastException
        // is thrown while the binding is built.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.actionbarview = (CanyaActionbar1) bindings[2];
        this.fragProgressTitle1 = (AutofitTextView) bindings[6];
        this.fragProgressTitle2 = (CanyaFontHelveticaNeue) bindings[8];
        this.fragProgressTitle3 = (CanyaFontHelveticaNeue) bindings[10];
        this.fragProgressTitle4 = (CanyaFontHelveticaNeue) bindings[13];
        this.fragProgressTitleLayout4 = (LinearLayout) bindings[12];
        this.fragmentContainer = (FrameLayout) bindings[15];
        this.jobCompletionProgressLayout = (LinearLayout) bindings[5];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Because the root's layout tag is cleared here, a second bind on the same root fails the
        // tag check and throws.
        this.mboundView0.setTag(null);
        this.nextIv = (ImageView) bindings[4];
        this.nextTv = (CanyaFontHelveticaNeue) bindings[3];
        this.state1 = (View) bindings[7];
        this.state2 = (View) bindings[9];
        this.state3 = (View) bindings[11];
        this.state4 = (View) bindings[14];
        this.toolbar = (Toolbar) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings; with no variables, that pass only clears the
        // pending flag.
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
        // Returns false for every id because the layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /**
     * With a parent, inflation goes through DataBindingUtil so attachToRoot is honoured; the
     * parent-less overloads below inflate with a null parent, never attach, and then check the tag
     * in bind.
     */
    public static ActivityDirectJobCreation1Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityDirectJobCreation1Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityDirectJobCreation1Binding)DataBindingUtil.inflate(inflater, R.layout.activity_direct_job_creation1, root, attachToRoot, bindingComponent);
    }
    public static ActivityDirectJobCreation1Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityDirectJobCreation1Binding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_direct_job_creation1, null, false), bindingComponent);
    }
    public static ActivityDirectJobCreation1Binding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityDirectJobCreation1Binding bind(View view, DataBindingComponent bindingComponent) {
        // The tag must read "layout/activity_direct_job_creation1_0"; a view from any other
        // layout, or one already bound, throws a RuntimeException that names the tag it found.
        if (!"layout/activity_direct_job_creation1_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityDirectJobCreation1Binding(bindingComponent, view);
    }
}
