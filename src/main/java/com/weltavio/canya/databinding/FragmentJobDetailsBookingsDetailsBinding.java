/*
 * Wraps an inflated fragment_job_details_bookings_details layout, exposing its job description,
 * photo, location and requested-time views plus the binding of an included map layout. The parent
 * and the included binding are tied together. invalidateAll and hasPendingBindings reach into the
 * child, a change reported by the child sets a flag here through onFieldChange, and
 * executeBindings hands the child its own pass. The parent layout declares no variables of its
 * own.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.weltavio.canya.R;
import com.weltavio.canya.custom.CanyaFontHelveticaNeue;

public class FragmentJobDetailsBookingsDetailsBinding extends ViewDataBinding {
    /**
     * Records includes for an 18-slot layout so mapBindings can create the nested binding in the
     * right slot.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        // Inside the view at slot 1, the include of include_map_layout is inflated and its binding
        // stored in slot 2, which the constructor reads as mapLayout.
        sIncludes.setIncludes(1,
                new String[] {"include_map_layout"},
                new int[] {2},
                new int[] {R.layout.include_map_layout});
        // Ids fill slots 3 to 17; slots 0 to 2 are the root ScrollView, its LinearLayout and the
        // include, giving 18 in all.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.job_details_job_description_label_tv, 3);
        sViewsWithIds.put(R.id.job_details_job_description_tv, 4);
        sViewsWithIds.put(R.id.job_details_photos_label_tv, 5);
        sViewsWithIds.put(R.id.job_details_work_images_ll, 6);
        sViewsWithIds.put(R.id.job_details_work_image_1, 7);
        sViewsWithIds.put(R.id.job_details_work_image_2, 8);
        sViewsWithIds.put(R.id.job_details_work_image_3, 9);
        sViewsWithIds.put(R.id.job_details_work_image_4, 10);
        sViewsWithIds.put(R.id.job_details_location_label_tv, 11);
        sViewsWithIds.put(R.id.job_details_requested_times_rl, 12);
        sViewsWithIds.put(R.id.job_details_requested_times_label_tv, 13);
        sViewsWithIds.put(R.id.job_details_requested_times_date_tv, 14);
        sViewsWithIds.put(R.id.job_details_requested_time_tv, 15);
        sViewsWithIds.put(R.id.job_details_time_tv, 16);
        sViewsWithIds.put(R.id.job_details_repeat_tv, 17);
    }

    private final ScrollView mboundView0;
    private final LinearLayout mboundView1;
    /**
     * Bit 0x1 marks a change from mapLayout and bit 0x2 a full invalidate; -1 sets both, so a
     * rebind is pending from the start.
     */
    private long mDirtyFlags = -1;
    public final CanyaFontHelveticaNeue jobDetailsJobDescriptionLabelTv;
    public final CanyaFontHelveticaNeue jobDetailsJobDescriptionTv;
    public final CanyaFontHelveticaNeue jobDetailsLocationLabelTv;
    public final CanyaFontHelveticaNeue jobDetailsPhotosLabelTv;
    public final CanyaFontHelveticaNeue jobDetailsRepeatTv;
    public final CanyaFontHelveticaNeue jobDetailsRequestedTimeTv;
    public final CanyaFontHelveticaNeue jobDetailsRequestedTimesDateTv;
    public final CanyaFontHelveticaNeue jobDetailsRequestedTimesLabelTv;
    public final RelativeLayout jobDetailsRequestedTimesRl;
    public final CanyaFontHelveticaNeue jobDetailsTimeTv;
    public final ImageView jobDetailsWorkImage1;
    public final ImageView jobDetailsWorkImage2;
    public final ImageView jobDetailsWorkImage3;
    public final ImageView jobDetailsWorkImage4;
    public final LinearLayout jobDetailsWorkImagesLl;
    /**
     * The binding of the included map layout, a separate object with its own views and dirty
     * flags.
     */
    public final IncludeMapLayoutBinding mapLayout;

    public FragmentJobDetailsBookingsDetailsBinding(DataBindingComponent bindingComponent, View root) {
        // One observable local field: the included binding, watched as local field id 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.jobDetailsJobDescriptionLabelTv = (CanyaFontHelveticaNeue) bindings[3];
        this.jobDetailsJobDescriptionTv = (CanyaFontHelveticaNeue) bindings[4];
        this.jobDetailsLocationLabelTv = (CanyaFontHelveticaNeue) bindings[11];
        this.jobDetailsPhotosLabelTv = (CanyaFontHelveticaNeue) bindings[5];
        this.jobDetailsRepeatTv = (CanyaFontHelveticaNeue) bindings[17];
        this.jobDetailsRequestedTimeTv = (CanyaFontHelveticaNeue) bindings[15];
        this.jobDetailsRequestedTimesDateTv = (CanyaFontHelveticaNeue) bindings[14];
        this.jobDetailsRequestedTimesLabelTv = (CanyaFontHelveticaNeue) bindings[13];
        this.jobDetailsRequestedTimesRl = (RelativeLayout) bindings[12];
        this.jobDetailsTimeTv = (CanyaFontHelveticaNeue) bindings[16];
        this.jobDetailsWorkImage1 = (ImageView) bindings[7];
        this.jobDetailsWorkImage2 = (ImageView) bindings[8];
        this.jobDetailsWorkImage3 = (ImageView) bindings[9];
        this.jobDetailsWorkImage4 = (ImageView) bindings[10];
        this.jobDetailsWorkImagesLl = (LinearLayout) bindings[6];
        // Slot 2 holds a binding object rather than a view; mapBindings built it from sIncludes.
        this.mapLayout = (IncludeMapLayoutBinding) bindings[2];
        // Registers this binding as the container of mapLayout, so the child's rebind requests go
        // through this parent.
        setContainedBinding(this.mapLayout);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        // Clears the plain tags of both the root and the inner LinearLayout once they are mapped;
        // with the root tag gone, calling bind on this same view throws.
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static FragmentJobDetailsBookingsDetailsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentJobDetailsBookingsDetailsBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentJobDetailsBookingsDetailsBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attach, then bind runs the tag check.
        return bind(inflater.inflate(R.layout.fragment_job_details_bookings_details, null, false), bindingComponent);
    }

    public static FragmentJobDetailsBookingsDetailsBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted; anything else throws.
        if ("layout/fragment_job_details_bookings_details_0".equals(view.getTag())) {
            return new FragmentJobDetailsBookingsDetailsBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public static FragmentJobDetailsBookingsDetailsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentJobDetailsBookingsDetailsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentJobDetailsBookingsDetailsBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_job_details_bookings_details, root, attachToRoot, bindingComponent);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-invalidate bit; the child is invalidated too, so both rebind on
                // the next pass.
                mDirtyFlags = 0x2L;
        }
        mapLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding also counts, so callers that ask hasPendingBindings
        // see the child's state too.
        if (mapLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the included binding, is observed; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeMapLayout((IncludeMapLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMapLayout(IncludeMapLayoutBinding mapLayout, int fieldId) {
        switch (fieldId) {
            // Field id 0 from the child sets the mapLayout bit and returns true, so the base class
            // schedules a rebind.
            case 0 :
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the child's pending bindings as part of this pass; it runs after the flags are
        // cleared, whether or not any bit was set.
        executeBindingsOn(mapLayout);
    }
}
