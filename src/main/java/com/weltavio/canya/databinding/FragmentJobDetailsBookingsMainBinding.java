/*
 * Binds the fragment_job_details_bookings_main layout to typed, final view fields. A static table
 * maps each view id to a slot, and the constructor walks the inflated tree once to fill a 59-slot
 * array, then casts each slot to its field. Every static inflate and bind factory ends in the
 * constructor, after bind checks the root's tag. One nested binding for include_job_status is held
 * and registered as contained, so invalidation, pending checks and execution are each forwarded to
 * it. A dirty-flag word guarded by the instance lock records pending work; it starts with every
 * bit set and is cleared in executeBindings before the nested binding runs.
 */
package com.weltavio.canya.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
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
import com.weltavio.canya.custom.CanyaButton;
import com.weltavio.canya.custom.CanyaFontHelveticaNeue;
import com.weltavio.canya.custom.CanyaNestedScrollView;

public class FragmentJobDetailsBookingsMainBinding extends ViewDataBinding {

    /**
     * Sized for 59 slots; records that the view in slot 1 holds an include of include_job_status
     * whose root is placed in slot 2.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps resource ids to slots for views that get a field but carry no binding expressions; it
     * fills slots 3 through 58, each id once.
     */
    private static final SparseIntArray sViewsWithIds;
    public final AppBarLayout appbar;
    public final RelativeLayout callOutRateContainerRl;
    public final CanyaFontHelveticaNeue callOutTv;
    public final CoordinatorLayout coordinator;
    public final CanyaFontHelveticaNeue estimatedCostLabelTv;
    /**
     * Nested binding taken from slot 2; its own dirty state is checked and flushed through this
     * class rather than on its own.
     */
    public final IncludeJobStatusBinding includeJobStatus;
    public final LinearLayout infoLl;
    public final CanyaButton inviteBtn;
    public final CanyaFontHelveticaNeue inviteTitleTv;
    public final ImageView jobDetailsArrow;
    public final ImageView jobDetailsCallIv;
    public final View jobDetailsCallIvSeparator;
    public final CanyaFontHelveticaNeue jobDetailsCallOutValTv;
    public final CanyaFontHelveticaNeue jobDetailsCanyaFeeNoticeTv;
    public final ImageView jobDetailsChatIv;
    public final View jobDetailsChatIvSeparator;
    public final CanyaFontHelveticaNeue jobDetailsDateTv;
    public final CanyaFontHelveticaNeue jobDetailsDescriptionTv;
    public final CanyaFontHelveticaNeue jobDetailsDurationTv;
    public final ImageView jobDetailsFavoriteIv;
    public final CanyaFontHelveticaNeue jobDetailsFrequencyTv;
    public final CanyaFontHelveticaNeue jobDetailsJobCodeTv;
    public final CanyaFontHelveticaNeue jobDetailsLabelTv;
    public final ImageView jobDetailsLocationIv;
    public final RelativeLayout jobDetailsNameCityRl;
    public final ImageView jobDetailsProfileImageIv;
    public final View jobDetailsProfileImageLayoutSeparator;
    public final CanyaFontHelveticaNeue jobDetailsProviderNameTv;
    public final CanyaFontHelveticaNeue jobDetailsQuoteTv;
    public final LinearLayout jobDetailsQuotesContainerLl;
    public final CanyaFontHelveticaNeue jobDetailsRateTypeTv;
    public final CanyaFontHelveticaNeue jobDetailsRateValTv;
    public final CanyaFontHelveticaNeue jobDetailsRequestedTimesDateTv;
    public final CanyaFontHelveticaNeue jobDetailsRequestedTimesLabelTv;
    public final RelativeLayout jobDetailsRequestedTimesRl;
    public final CanyaFontHelveticaNeue jobDetailsRequestedTimesTimeTv;
    public final RelativeLayout jobDetailsRl;
    public final CanyaFontHelveticaNeue jobDetailsServiceCityTv;
    public final CanyaFontHelveticaNeue jobDetailsTimeTv;
    public final RelativeLayout jobDetailsTimesRl;
    public final CanyaFontHelveticaNeue jobForTv;
    public final CanyaFontHelveticaNeue jobForValueTv;
    public final CanyaFontHelveticaNeue jobLocationTv;
    public final CanyaFontHelveticaNeue jobLocationValueTv;
    public final CanyaFontHelveticaNeue jobRepeatTv;
    public final CanyaFontHelveticaNeue jobRepeatValueTv;
    public final FrameLayout jobSummaryFragment;
    public final CanyaFontHelveticaNeue jobTimeTv;
    public final CanyaFontHelveticaNeue jobTimeValueTv;
    /**
     * Root layout from slot 0, kept private because no id field exposes it; held so its lookup tag
     * can be cleared.
     */
    private final RelativeLayout mboundView0;
    public final CanyaNestedScrollView nestedScrollLl;
    public final Toolbar providerActionsToolbar;
    public final CanyaFontHelveticaNeue providerServiceNameTv;
    public final CanyaFontHelveticaNeue quoteSummaryLabel;
    public final CanyaFontHelveticaNeue rateTv;
    public final ImageView rightArrow;
    public final ImageView summaryArrow;
    public final CanyaFontHelveticaNeue timesLabelTv;
    public final CollapsingToolbarLayout toolbarCollapse;
    /**
     * -1 sets every bit, so hasPendingBindings reports true until the first executeBindings. Bit
     * value 2 is set by invalidateAll, bit value 1 by a change reported from the nested binding.
     */
    private long mDirtyFlags = -1;

    static {
        // 59 must match the count passed to mapBindings in the constructor and exceed the largest
        // slot used, 58, or slot lookups go out of range.
        sIncludes = new ViewDataBinding.IncludedLayouts(59);
        // Arguments: the parent slot 1 that holds the include, the include's name, the slot 2 its
        // root fills, and the layout resource inflated there.
        sIncludes.setIncludes(1, new String[]{"include_job_status"}, new int[]{2}, new int[]{R.layout.include_job_status});
        sViewsWithIds = new SparseIntArray();
        // Id-only slots start at 3 because 0 is the root, 1 the include's parent and 2 the include
        // itself.
        sViewsWithIds.put(R.id.coordinator, 3);
        sViewsWithIds.put(R.id.appbar, 4);
        sViewsWithIds.put(R.id.toolbarCollapse, 5);
        sViewsWithIds.put(R.id.job_details_profile_image_iv, 6);
        sViewsWithIds.put(R.id.provider_actions_toolbar, 7);
        sViewsWithIds.put(R.id.job_details_location_iv, 8);
        sViewsWithIds.put(R.id.job_details_chat_iv_separator, 9);
        sViewsWithIds.put(R.id.job_details_chat_iv, 10);
        sViewsWithIds.put(R.id.job_details_call_iv, 11);
        sViewsWithIds.put(R.id.job_details_call_iv_separator, 12);
        sViewsWithIds.put(R.id.job_details_favorite_iv, 13);
        sViewsWithIds.put(R.id.job_details_profile_image_layout_separator, 14);
        sViewsWithIds.put(R.id.job_details_name_city_rl, 15);
        sViewsWithIds.put(R.id.job_details_provider_name_tv, 16);
        sViewsWithIds.put(R.id.job_details_service_city_tv, 17);
        sViewsWithIds.put(R.id.right_arrow, 18);
        sViewsWithIds.put(R.id.nested_scroll_ll, 19);
        sViewsWithIds.put(R.id.info_ll, 20);
        sViewsWithIds.put(R.id.invite_title_tv, 21);
        sViewsWithIds.put(R.id.invite_btn, 22);
        sViewsWithIds.put(R.id.call_out_rate_container_rl, 23);
        sViewsWithIds.put(R.id.provider_service_name_tv, 24);
        sViewsWithIds.put(R.id.call_out_tv, 25);
        sViewsWithIds.put(R.id.job_details_call_out_val_tv, 26);
        sViewsWithIds.put(R.id.rate_tv, 27);
        sViewsWithIds.put(R.id.job_details_rate_val_tv, 28);
        sViewsWithIds.put(R.id.job_details_rate_type_tv, 29);
        sViewsWithIds.put(R.id.job_details_times_rl, 30);
        sViewsWithIds.put(R.id.quote_summary_label, 31);
        sViewsWithIds.put(R.id.times_label_tv, 32);
        sViewsWithIds.put(R.id.estimated_cost_label_tv, 33);
        sViewsWithIds.put(R.id.job_details_date_tv, 34);
        sViewsWithIds.put(R.id.job_details_time_tv, 35);
        sViewsWithIds.put(R.id.job_details_duration_tv, 36);
        sViewsWithIds.put(R.id.job_details_quote_tv, 37);
        sViewsWithIds.put(R.id.job_details_canya_fee_notice_tv, 38);
        sViewsWithIds.put(R.id.job_details_frequency_tv, 39);
        sViewsWithIds.put(R.id.summary_arrow, 40);
        sViewsWithIds.put(R.id.job_details_requested_times_rl, 41);
        sViewsWithIds.put(R.id.job_details_requested_times_label_tv, 42);
        sViewsWithIds.put(R.id.job_details_requested_times_date_tv, 43);
        sViewsWithIds.put(R.id.job_details_requested_times_time_tv, 44);
        sViewsWithIds.put(R.id.job_details_rl, 45);
        sViewsWithIds.put(R.id.job_details_label_tv, 46);
        sViewsWithIds.put(R.id.job_for_tv, 47);
        sViewsWithIds.put(R.id.job_for_value_tv, 48);
        sViewsWithIds.put(R.id.job_location_tv, 49);
        sViewsWithIds.put(R.id.job_location_value_tv, 50);
        sViewsWithIds.put(R.id.job_time_tv, 51);
        sViewsWithIds.put(R.id.job_time_value_tv, 52);
        sViewsWithIds.put(R.id.job_repeat_tv, 53);
        sViewsWithIds.put(R.id.job_repeat_value_tv, 54);
        sViewsWithIds.put(R.id.job_details_job_code_tv, 55);
        sViewsWithIds.put(R.id.job_details_description_tv, 56);
        sViewsWithIds.put(R.id.job_details_arrow, 57);
        sViewsWithIds.put(R.id.job_summary_fragment, 58);
    }

    public FragmentJobDetailsBookingsMainBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed local fields; field 0 is the nested binding, handled in
        // onFieldChange.
        super(bindingComponent, root, 1);
        // mapBindings walks the view tree once, putting each view in the slot given by its lookup
        // tag or by sViewsWithIds, and creates the nested binding for slot 2 from sIncludes.
        final Object[] bindings = mapBindings(bindingComponent, root, 59, sIncludes, sViewsWithIds);
        this.appbar = (AppBarLayout) bindings[4];
        this.callOutRateContainerRl = (RelativeLayout) bindings[23];
        this.callOutTv = (CanyaFontHelveticaNeue) bindings[25];
        this.coordinator = (CoordinatorLayout) bindings[3];
        this.estimatedCostLabelTv = (CanyaFontHelveticaNeue) bindings[33];
        this.includeJobStatus = (IncludeJobStatusBinding) bindings[2];
        // Registers this binding as the container of the nested one, so the nested binding's
        // changes and rebinds are routed through this object.
        setContainedBinding(this.includeJobStatus);
        this.infoLl = (LinearLayout) bindings[20];
        this.inviteBtn = (CanyaButton) bindings[22];
        this.inviteTitleTv = (CanyaFontHelveticaNeue) bindings[21];
        this.jobDetailsArrow = (ImageView) bindings[57];
        this.jobDetailsCallIv = (ImageView) bindings[11];
        this.jobDetailsCallIvSeparator = (View) bindings[12];
        this.jobDetailsCallOutValTv = (CanyaFontHelveticaNeue) bindings[26];
        this.jobDetailsCanyaFeeNoticeTv = (CanyaFontHelveticaNeue) bindings[38];
        this.jobDetailsChatIv = (ImageView) bindings[10];
        this.jobDetailsChatIvSeparator = (View) bindings[9];
        this.jobDetailsDateTv = (CanyaFontHelveticaNeue) bindings[34];
        this.jobDetailsDescriptionTv = (CanyaFontHelveticaNeue) bindings[56];
        this.jobDetailsDurationTv = (CanyaFontHelveticaNeue) bindings[36];
        this.jobDetailsFavoriteIv = (ImageView) bindings[13];
        this.jobDetailsFrequencyTv = (CanyaFontHelveticaNeue) bindings[39];
        this.jobDetailsJobCodeTv = (CanyaFontHelveticaNeue) bindings[55];
        this.jobDetailsLabelTv = (CanyaFontHelveticaNeue) bindings[46];
        this.jobDetailsLocationIv = (ImageView) bindings[8];
        this.jobDetailsNameCityRl = (RelativeLayout) bindings[15];
        this.jobDetailsProfileImageIv = (ImageView) bindings[6];
        this.jobDetailsProfileImageLayoutSeparator = (View) bindings[14];
        this.jobDetailsProviderNameTv = (CanyaFontHelveticaNeue) bindings[16];
        this.jobDetailsQuoteTv = (CanyaFontHelveticaNeue) bindings[37];
        this.jobDetailsQuotesContainerLl = (LinearLayout) bindings[1];
        // Clears the lookup tag mapBindings used to find this view, leaving the view's tag free
        // for other use.
        this.jobDetailsQuotesContainerLl.setTag(null);
        this.jobDetailsRateTypeTv = (CanyaFontHelveticaNeue) bindings[29];
        this.jobDetailsRateValTv = (CanyaFontHelveticaNeue) bindings[28];
        this.jobDetailsRequestedTimesDateTv = (CanyaFontHelveticaNeue) bindings[43];
        this.jobDetailsRequestedTimesLabelTv = (CanyaFontHelveticaNeue) bindings[42];
        this.jobDetailsRequestedTimesRl = (RelativeLayout) bindings[41];
        this.jobDetailsRequestedTimesTimeTv = (CanyaFontHelveticaNeue) bindings[44];
        this.jobDetailsRl = (RelativeLayout) bindings[45];
        this.jobDetailsServiceCityTv = (CanyaFontHelveticaNeue) bindings[17];
        this.jobDetailsTimeTv = (CanyaFontHelveticaNeue) bindings[35];
        this.jobDetailsTimesRl = (RelativeLayout) bindings[30];
        this.jobForTv = (CanyaFontHelveticaNeue) bindings[47];
        this.jobForValueTv = (CanyaFontHelveticaNeue) bindings[48];
        this.jobLocationTv = (CanyaFontHelveticaNeue) bindings[49];
        this.jobLocationValueTv = (CanyaFontHelveticaNeue) bindings[50];
        this.jobRepeatTv = (CanyaFontHelveticaNeue) bindings[53];
        this.jobRepeatValueTv = (CanyaFontHelveticaNeue) bindings[54];
        this.jobSummaryFragment = (FrameLayout) bindings[58];
        this.jobTimeTv = (CanyaFontHelveticaNeue) bindings[51];
        this.jobTimeValueTv = (CanyaFontHelveticaNeue) bindings[52];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Same as slot 1: the root's lookup tag is cleared once the slot is filled.
        this.mboundView0.setTag(null);
        this.nestedScrollLl = (CanyaNestedScrollView) bindings[19];
        this.providerActionsToolbar = (Toolbar) bindings[7];
        this.providerServiceNameTv = (CanyaFontHelveticaNeue) bindings[24];
        this.quoteSummaryLabel = (CanyaFontHelveticaNeue) bindings[31];
        this.rateTv = (CanyaFontHelveticaNeue) bindings[27];
        this.rightArrow = (ImageView) bindings[18];
        this.summaryArrow = (ImageView) bindings[40];
        this.timesLabelTv = (CanyaFontHelveticaNeue) bindings[32];
        this.toolbarCollapse = (CollapsingToolbarLayout) bindings[5];
        // Stores this binding on the root view so a later lookup from that view returns this
        // instance.
        setRootTag(root);
        // Marks everything dirty and schedules the first binding pass, which also runs the nested
        // binding.
        invalidateAll();
    }

    public static FragmentJobDetailsBookingsMainBinding inflate(LayoutInflater inflater) {
        // Uses the default binding component set through DataBindingUtil, which may be null.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentJobDetailsBookingsMainBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so root layout params that need a parent
        // are not resolved; the result goes through bind and its tag check.
        return bind(inflater.inflate(R.layout.fragment_job_details_bookings_main, null, false), bindingComponent);
    }

    public static FragmentJobDetailsBookingsMainBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form, with the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentJobDetailsBookingsMainBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds the binding for it; attachToRoot true
        // adds the root to the given parent.
        return (FragmentJobDetailsBookingsMainBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_job_details_bookings_main, root, attachToRoot, bindingComponent);
    }

    public static FragmentJobDetailsBookingsMainBinding bind(View view) {
        // Default-component form of the tag-checked bind below.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentJobDetailsBookingsMainBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry exactly this tag. A null tag fails equals and falls through to the
        // exception, while a null view throws NullPointerException at getTag.
        if ("layout/fragment_job_details_bookings_main_0".equals(view.getTag())) {
            return new FragmentJobDetailsBookingsMainBinding(bindingComponent, view);
        }
        // Any other tag, such as one from a different layout, ends here; the message includes the
        // tag found.
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending bit 1 is replaced by 2; either value is
            // nonzero, so the binding still counts as pending.
            this.mDirtyFlags = 2;
        }
        // Forwarded so the nested views are rebound in the same pass.
        this.includeJobStatus.invalidateAll();
        // Schedules executeBindings instead of running it now, so several invalidations before the
        // next frame collapse into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit, including the initial -1, means this binding still has work.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked after leaving this lock, so this binding's lock is not held while the nested
        // binding's state is queried.
        if (this.includeJobStatus.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted; every call returns false whatever the id or value.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Read and reset under one lock, so an invalidation racing with this pass sets a fresh
            // bit for the next pass instead of being wiped afterwards.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Runs the nested binding's pending work; this class binds no expressions of its own, so
        // this is the whole pass.
        executeBindingsOn(this.includeJobStatus);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the only observed field, matching the count of 1 given to the base
        // constructor; any other id returns false.
        switch (localFieldId) {
            case 0:
                return onChangeIncludeJobStatus((IncludeJobStatusBinding) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Worked example: after invalidateAll the flags are 2; a change reported with fieldId 0 ORs in
     * 1, giving 3; the next executeBindings resets them to 0.
     */
    private boolean onChangeIncludeJobStatus(IncludeJobStatusBinding includeJobStatus, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    // The OR keeps any bit already set, such as the 2 from invalidateAll, rather
                    // than overwriting it.
                    this.mDirtyFlags |= 1;
                }
                // Returning true tells the base class the change was recorded, so a rebind is
                // requested; other field ids return false and leave the flags untouched.
                return true;
            default:
                return false;
        }
    }
}
