/*
 * Holds typed references to the identified views of the job-details fragment layout and drives
 * rebinding of its three included layouts. The static block builds a slot map: which resource ids
 * land in which slot of a 106-entry array, and which included layouts sit inside which parent
 * slot. The constructor lets the base class walk the inflated tree into that array and casts each
 * slot to a field. Dirty state lives in one bit mask guarded by this object's lock: invalidateAll
 * and the two include-change handlers set bits, hasPendingBindings reads them, and executeBindings
 * clears them before forwarding to the includes. Instances come from the static inflate and bind
 * methods, and bind rejects any view not tagged as this layout's root.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.weltavio.canya.R;
import com.weltavio.canya.custom.CanyaEditText;
import com.weltavio.canya.custom.CanyaFontHelveticaNeue;
import com.weltavio.canya.custom.CanyaNestedScrollView;

/**
 * Extends the data-binding base class, which owns the root view, rebind scheduling and include
 * bookkeeping that the overrides below plug into.
 */
public class FragmentJobDetailsBinding extends ViewDataBinding {
    /**
     * Describes, per parent slot, which layouts are included inside it and which slot each
     * include's binding occupies; it is read by mapBindings in the constructor.
     */
    private static final IncludedLayouts sIncludes;
    /**
     * Maps a view's resource id to its slot in the bindings array; the ids here fill slots 7 to
     * 105, after the four tagged views (0-3) and the three include slots (4-6).
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Each public view field is assigned once in the constructor from a fixed slot; a field is
     * null if mapBindings left its slot empty.
     */
    public final AppBarLayout appbar;
    public final RelativeLayout bottomLay;
    public final RelativeLayout callOutRateContainerRl;
    public final CanyaFontHelveticaNeue callOutTv;
    public final CanyaFontHelveticaNeue cbdCallOutDollar;
    public final CanyaFontHelveticaNeue cbdCallOutLabelTv;
    public final CanyaFontHelveticaNeue cbdCallOutValueTv;
    public final CanyaFontHelveticaNeue cbdCanyaFeeNoticeTv;
    public final CanyaFontHelveticaNeue cbdTotalValueTv;
    public final CanyaFontHelveticaNeue cbdWorkedDurationPriceTv;
    public final CanyaFontHelveticaNeue cbdWorkedDurationTv;
    public final RelativeLayout confirmJobCompleteLayout;
    public final View confirmJobCompleteLytView;
    public final ImageView confirmJobCompleteToggle;
    public final CanyaFontHelveticaNeue confirmJobCompleteTv;
    public final CanyaFontHelveticaNeue confirmQuoteBtn;
    public final CanyaFontHelveticaNeue confirmedEstimatedCostLabelTv;
    /**
     * Binding of the job-status layout included in the job-notes container (slot 5); a change
     * reported by it sets mask value 1.
     */
    public final IncludeJobStatusBinding confirmedJobIncludeJobStatus;
    public final CanyaFontHelveticaNeue confirmedQuoteSummaryLabel;
    public final ImageView confirmedSummaryArrow;
    public final CanyaFontHelveticaNeue confirmedTimesLabelTv;
    public final ImageView continueIv;
    public final CoordinatorLayout coordinator;
    public final CanyaFontHelveticaNeue costBreakDownLabelTv;
    public final View costBreakDownLine;
    public final RelativeLayout costBreakdownRl;
    public final CanyaFontHelveticaNeue declineBtn;
    public final LinearLayout dollarSignLyt;
    public final CanyaFontHelveticaNeue editQuoteBtn;
    public final CanyaFontHelveticaNeue estimatedCostLabelTv;
    public final LinearLayout floatingButtonsContainer;
    /**
     * Binding of the job-status layout included in the quotes container (slot 4); a change
     * reported by it sets mask value 2.
     */
    public final IncludeJobStatusBinding includeJobStatus;
    public final LinearLayout infoLl;
    public final CanyaFontHelveticaNeue jobCompleteTv;
    public final ImageView jobDetailsCallIv;
    public final View jobDetailsCallIvSeparator;
    public final CanyaFontHelveticaNeue jobDetailsCallOutValTv;
    public final CanyaFontHelveticaNeue jobDetailsCancelJobTv;
    public final CanyaFontHelveticaNeue jobDetailsCanyaFeeNoticeTv;
    public final ImageView jobDetailsChatIv;
    public final View jobDetailsChatIvSeparator;
    public final CanyaFontHelveticaNeue jobDetailsConfirmedCanyaFeeNoticeTv;
    public final CanyaFontHelveticaNeue jobDetailsConfirmedDateTv;
    public final CanyaFontHelveticaNeue jobDetailsConfirmedDurationTv;
    public final CanyaFontHelveticaNeue jobDetailsConfirmedFrequencyTv;
    public final CanyaFontHelveticaNeue jobDetailsConfirmedQuoteTv;
    public final CanyaFontHelveticaNeue jobDetailsConfirmedTimeTv;
    public final CanyaFontHelveticaNeue jobDetailsDateTv;
    public final CanyaFontHelveticaNeue jobDetailsDisplayCityTv;
    public final RelativeLayout jobDetailsDisplayDetailsRl;
    public final CanyaFontHelveticaNeue jobDetailsDisplayNameTv;
    public final CanyaFontHelveticaNeue jobDetailsDurationTv;
    public final ImageView jobDetailsFavoriteIv;
    public final CanyaFontHelveticaNeue jobDetailsFrequencyTv;
    public final CanyaFontHelveticaNeue jobDetailsJobDescriptionLabelTv;
    public final CanyaFontHelveticaNeue jobDetailsJobDescriptionTv;
    public final LinearLayout jobDetailsJobNotesContainerLl;
    public final CanyaEditText jobDetailsJobNotesEt;
    public final CanyaFontHelveticaNeue jobDetailsJobNotesLabelTv;
    public final ImageView jobDetailsLocationIv;
    public final RelativeLayout jobDetailsNameCityRl;
    public final CanyaFontHelveticaNeue jobDetailsPhotosLabelTv;
    public final ImageView jobDetailsProfileImageIv;
    public final View jobDetailsProfileImageLayoutSeparator;
    public final CanyaFontHelveticaNeue jobDetailsProviderNameTv;
    public final CanyaFontHelveticaNeue jobDetailsQuoteTv;
    public final LinearLayout jobDetailsQuotesContainerLl;
    public final CanyaFontHelveticaNeue jobDetailsRateTypeTv;
    public final CanyaFontHelveticaNeue jobDetailsRateValTv;
    public final CanyaFontHelveticaNeue jobDetailsRequestedTimesDateTv;
    public final CanyaFontHelveticaNeue jobDetailsRequestedTimesFrequencyTv;
    public final CanyaFontHelveticaNeue jobDetailsRequestedTimesLabelTv;
    public final RelativeLayout jobDetailsRequestedTimesRl;
    public final CanyaFontHelveticaNeue jobDetailsRequestedTimesTimeTv;
    public final CanyaFontHelveticaNeue jobDetailsServiceCityTv;
    public final CanyaFontHelveticaNeue jobDetailsTimeTv;
    public final RelativeLayout jobDetailsTimesRl;
    public final ImageView jobDetailsWorkImage1;
    public final ImageView jobDetailsWorkImage2;
    public final ImageView jobDetailsWorkImage3;
    public final ImageView jobDetailsWorkImage4;
    public final LinearLayout jobDetailsWorkImagesLl;
    /**
     * The root of the inflated layout, taken from slot 0.
     */
    private final RelativeLayout mboundView0;
    /**
     * Binding of the map layout included inside infoLl, taken from slot 6; it has no local field
     * id, so its changes set no bit here and show up only through its own hasPendingBindings.
     */
    private final IncludeMapLayoutBinding mboundView1;
    public final CanyaNestedScrollView nestedScrollLl;
    public final CanyaFontHelveticaNeue otherProviderProfileLocationTv;
    public final CanyaFontHelveticaNeue otherProviderProfileSkillsValTv;
    public final CanyaFontHelveticaNeue perDayDollar;
    public final View preferredJobTimeView;
    public final Toolbar providerActionsToolbar;
    public final CanyaFontHelveticaNeue providerServiceNameTv;
    public final LinearLayout quoteJobInsteadLl;
    public final CanyaFontHelveticaNeue quoteJobInsteadTv;
    public final CanyaFontHelveticaNeue quoteSummaryLabel;
    public final RelativeLayout quoteSummaryLyt;
    public final CanyaFontHelveticaNeue rateTv;
    public final ImageView rightArrow;
    public final CanyaFontHelveticaNeue skillsTv;
    public final ImageView summaryArrow;
    public final CanyaFontHelveticaNeue timesLabelTv;
    public final CanyaFontHelveticaNeue tncInstantBookingTv;
    public final CollapsingToolbarLayout toolbarCollapse;
    public final View totalHorizontalLine;
    public final View totalHorizontalLine1;
    public final CanyaFontHelveticaNeue totalLabelTv;
    public final LinearLayout valueLyt;
    /**
     * Bit mask of pending work: 1 for the notes-container status include, 2 for the
     * quotes-container one, 4 for a full invalidate. It starts at -1 (all bits set) so the binding
     * counts as pending until the constructor's invalidateAll replaces it with 4. Read and written
     * only inside synchronized(this).
     */
    private long mDirtyFlags = -1;

    static {
        // 106 is the total slot count and matches the size passed to mapBindings; adding an
        // identified view to the layout means growing both numbers together.
        sIncludes = new IncludedLayouts(106);
        // Arguments are parent slot, included layout names, target slots and layout resources: the
        // map layout inside slot 1 (infoLl) is bound into slot 6.
        sIncludes.setIncludes(1, new String[]{"include_map_layout"}, new int[]{6}, new int[]{R.layout.include_map_layout});
        // The job-status layout inside slot 2 (the quotes container) is bound into slot 4, which
        // the constructor reads as includeJobStatus.
        sIncludes.setIncludes(2, new String[]{"include_job_status"}, new int[]{4}, new int[]{R.layout.include_job_status});
        // The same job-status layout inside slot 3 (the notes container) is bound into slot 5 and
        // read as confirmedJobIncludeJobStatus; two includes of one layout need separate slots so
        // each gets its own binding.
        sIncludes.setIncludes(3, new String[]{"include_job_status"}, new int[]{5}, new int[]{R.layout.include_job_status});
        // Each entry sends a view found by id to a fixed slot, and the constructor must read that
        // same slot; for example R.id.appbar goes to 8 and appbar is cast from bindings[8].
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.coordinator, 7);
        sViewsWithIds.put(R.id.appbar, 8);
        sViewsWithIds.put(R.id.toolbarCollapse, 9);
        sViewsWithIds.put(R.id.job_details_profile_image_iv, 10);
        sViewsWithIds.put(R.id.job_details_display_details_rl, 11);
        sViewsWithIds.put(R.id.job_details_display_name_tv, 12);
        sViewsWithIds.put(R.id.job_details_display_city_tv, 13);
        sViewsWithIds.put(R.id.continue_iv, 14);
        sViewsWithIds.put(R.id.provider_actions_toolbar, 15);
        sViewsWithIds.put(R.id.job_details_location_iv, 16);
        sViewsWithIds.put(R.id.job_details_chat_iv_separator, 17);
        sViewsWithIds.put(R.id.job_details_chat_iv, 18);
        sViewsWithIds.put(R.id.job_details_call_iv, 19);
        sViewsWithIds.put(R.id.job_details_call_iv_separator, 20);
        sViewsWithIds.put(R.id.job_details_favorite_iv, 21);
        sViewsWithIds.put(R.id.job_details_profile_image_layout_separator, 22);
        sViewsWithIds.put(R.id.job_details_name_city_rl, 23);
        sViewsWithIds.put(R.id.job_details_provider_name_tv, 24);
        sViewsWithIds.put(R.id.job_details_service_city_tv, 25);
        sViewsWithIds.put(R.id.right_arrow, 26);
        sViewsWithIds.put(R.id.nested_scroll_ll, 27);
        sViewsWithIds.put(R.id.edit_quote_btn, 28);
        sViewsWithIds.put(R.id.call_out_rate_container_rl, 29);
        sViewsWithIds.put(R.id.provider_service_name_tv, 30);
        sViewsWithIds.put(R.id.call_out_tv, 31);
        sViewsWithIds.put(R.id.job_details_call_out_val_tv, 32);
        sViewsWithIds.put(R.id.rate_tv, 33);
        sViewsWithIds.put(R.id.job_details_rate_val_tv, 34);
        sViewsWithIds.put(R.id.job_details_rate_type_tv, 35);
        sViewsWithIds.put(R.id.job_details_times_rl, 36);
        sViewsWithIds.put(R.id.quote_summary_label, 37);
        sViewsWithIds.put(R.id.times_label_tv, 38);
        sViewsWithIds.put(R.id.estimated_cost_label_tv, 39);
        sViewsWithIds.put(R.id.job_details_date_tv, 40);
        sViewsWithIds.put(R.id.job_details_time_tv, 41);
        sViewsWithIds.put(R.id.job_details_duration_tv, 42);
        sViewsWithIds.put(R.id.job_details_frequency_tv, 43);
        sViewsWithIds.put(R.id.job_details_quote_tv, 44);
        sViewsWithIds.put(R.id.job_details_canya_fee_notice_tv, 45);
        sViewsWithIds.put(R.id.summary_arrow, 46);
        sViewsWithIds.put(R.id.preferred_job_time_view, 47);
        sViewsWithIds.put(R.id.job_details_requested_times_rl, 48);
        sViewsWithIds.put(R.id.job_details_requested_times_label_tv, 49);
        sViewsWithIds.put(R.id.job_details_requested_times_date_tv, 50);
        sViewsWithIds.put(R.id.job_details_requested_times_frequency_tv, 51);
        sViewsWithIds.put(R.id.job_details_requested_times_time_tv, 52);
        sViewsWithIds.put(R.id.cost_break_down_line, 53);
        sViewsWithIds.put(R.id.cost_breakdown_rl, 54);
        sViewsWithIds.put(R.id.cost_break_down_label_tv, 55);
        sViewsWithIds.put(R.id.cbd_call_out_label_tv, 56);
        sViewsWithIds.put(R.id.cbd_worked_duration_tv, 57);
        sViewsWithIds.put(R.id.dollar_sign_lyt, 58);
        sViewsWithIds.put(R.id.cbd_call_out_dollar, 59);
        sViewsWithIds.put(R.id.per_day_dollar, 60);
        sViewsWithIds.put(R.id.value_lyt, 61);
        sViewsWithIds.put(R.id.cbd_call_out_value_tv, 62);
        sViewsWithIds.put(R.id.cbd_worked_duration_price_tv, 63);
        sViewsWithIds.put(R.id.totalHorizontalLine, 64);
        sViewsWithIds.put(R.id.total_label_tv, 65);
        sViewsWithIds.put(R.id.cbd_total_value_tv, 66);
        sViewsWithIds.put(R.id.totalHorizontalLine1, 67);
        sViewsWithIds.put(R.id.cbd_canya_fee_notice_tv, 68);
        sViewsWithIds.put(R.id.quote_summary_lyt, 69);
        sViewsWithIds.put(R.id.confirmed_quote_summary_label, 70);
        sViewsWithIds.put(R.id.confirmed_times_label_tv, 71);
        sViewsWithIds.put(R.id.confirmed_estimated_cost_label_tv, 72);
        sViewsWithIds.put(R.id.job_details_confirmed_date_tv, 73);
        sViewsWithIds.put(R.id.job_details_confirmed_time_tv, 74);
        sViewsWithIds.put(R.id.job_details_confirmed_duration_tv, 75);
        sViewsWithIds.put(R.id.job_details_confirmed_frequency_tv, 76);
        sViewsWithIds.put(R.id.job_details_confirmed_quote_tv, 77);
        sViewsWithIds.put(R.id.job_details_confirmed_canya_fee_notice_tv, 78);
        sViewsWithIds.put(R.id.confirmed_summary_arrow, 79);
        sViewsWithIds.put(R.id.job_details_job_notes_label_tv, 80);
        sViewsWithIds.put(R.id.job_details_job_notes_et, 81);
        sViewsWithIds.put(R.id.job_details_job_description_label_tv, 82);
        sViewsWithIds.put(R.id.job_details_job_description_tv, 83);
        sViewsWithIds.put(R.id.job_details_photos_label_tv, 84);
        sViewsWithIds.put(R.id.job_details_work_images_ll, 85);
        sViewsWithIds.put(R.id.job_details_work_image_1, 86);
        sViewsWithIds.put(R.id.job_details_work_image_2, 87);
        sViewsWithIds.put(R.id.job_details_work_image_3, 88);
        sViewsWithIds.put(R.id.job_details_work_image_4, 89);
        sViewsWithIds.put(R.id.skills_tv, 90);
        sViewsWithIds.put(R.id.other_provider_profile_skills_val_tv, 91);
        sViewsWithIds.put(R.id.other_provider_profile_location_tv, 92);
        sViewsWithIds.put(R.id.job_details_cancel_job_tv, 93);
        sViewsWithIds.put(R.id.quote_job_instead_ll, 94);
        sViewsWithIds.put(R.id.quote_job_instead_tv, 95);
        sViewsWithIds.put(R.id.tnc_instant_booking_tv, 96);
        sViewsWithIds.put(R.id.confirm_job_complete_lyt_view, 97);
        sViewsWithIds.put(R.id.confirm_job_complete_layout, 98);
        sViewsWithIds.put(R.id.confirm_job_complete_toggle, 99);
        sViewsWithIds.put(R.id.confirm_job_complete_tv, 100);
        sViewsWithIds.put(R.id.bottom_lay, 101);
        sViewsWithIds.put(R.id.job_complete_tv, 102);
        sViewsWithIds.put(R.id.floating_buttons_container, 103);
        sViewsWithIds.put(R.id.decline_btn, 104);
        sViewsWithIds.put(R.id.confirm_quote_btn, 105);
    }

    /**
     * Expects the inflated root of fragment_job_details; bind checks the root's tag before calling
     * here.
     */
    public FragmentJobDetailsBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 is the number of local observable fields, matching the two ids (0 and 1) that
        // onFieldChange dispatches.
        super(bindingComponent, root, 2);
        // Walks the view tree from root once and fills a 106-slot array: tagged views into slots
        // 0-3, include bindings into 4-6 per sIncludes, and id'd views into 7-105 per
        // sViewsWithIds. A slot whose view is absent stays null, and the cast below then yields a
        // null field.
        Object[] bindings = mapBindings(bindingComponent, root, 106, sIncludes, sViewsWithIds);
        this.appbar = (AppBarLayout) bindings[8];
        this.bottomLay = (RelativeLayout) bindings[101];
        this.callOutRateContainerRl = (RelativeLayout) bindings[29];
        this.callOutTv = (CanyaFontHelveticaNeue) bindings[31];
        this.cbdCallOutDollar = (CanyaFontHelveticaNeue) bindings[59];
        this.cbdCallOutLabelTv = (CanyaFontHelveticaNeue) bindings[56];
        this.cbdCallOutValueTv = (CanyaFontHelveticaNeue) bindings[62];
        this.cbdCanyaFeeNoticeTv = (CanyaFontHelveticaNeue) bindings[68];
        this.cbdTotalValueTv = (CanyaFontHelveticaNeue) bindings[66];
        this.cbdWorkedDurationPriceTv = (CanyaFontHelveticaNeue) bindings[63];
        this.cbdWorkedDurationTv = (CanyaFontHelveticaNeue) bindings[57];
        this.confirmJobCompleteLayout = (RelativeLayout) bindings[98];
        this.confirmJobCompleteLytView = (View) bindings[97];
        this.confirmJobCompleteToggle = (ImageView) bindings[99];
        this.confirmJobCompleteTv = (CanyaFontHelveticaNeue) bindings[100];
        this.confirmQuoteBtn = (CanyaFontHelveticaNeue) bindings[105];
        this.confirmedEstimatedCostLabelTv = (CanyaFontHelveticaNeue) bindings[72];
        // Slot 5 holds a binding rather than a view because sIncludes routed the include there.
        this.confirmedJobIncludeJobStatus = (IncludeJobStatusBinding) bindings[5];
        // Registers this object as the include's containing binding, so rebind requests from the
        // include run through this binding rather than being scheduled separately.
        setContainedBinding(this.confirmedJobIncludeJobStatus);
        this.confirmedQuoteSummaryLabel = (CanyaFontHelveticaNeue) bindings[70];
        this.confirmedSummaryArrow = (ImageView) bindings[79];
        this.confirmedTimesLabelTv = (CanyaFontHelveticaNeue) bindings[71];
        this.continueIv = (ImageView) bindings[14];
        this.coordinator = (CoordinatorLayout) bindings[7];
        this.costBreakDownLabelTv = (CanyaFontHelveticaNeue) bindings[55];
        this.costBreakDownLine = (View) bindings[53];
        this.costBreakdownRl = (RelativeLayout) bindings[54];
        this.declineBtn = (CanyaFontHelveticaNeue) bindings[104];
        this.dollarSignLyt = (LinearLayout) bindings[58];
        this.editQuoteBtn = (CanyaFontHelveticaNeue) bindings[28];
        this.estimatedCostLabelTv = (CanyaFontHelveticaNeue) bindings[39];
        this.floatingButtonsContainer = (LinearLayout) bindings[103];
        this.includeJobStatus = (IncludeJobStatusBinding) bindings[4];
        setContainedBinding(this.includeJobStatus);
        // Slots 0 to 3 are views located by their binding tag rather than by id, which is why each
        // of them has its tag cleared right after being read.
        this.infoLl = (LinearLayout) bindings[1];
        // Clearing the tag once the view is mapped keeps the lookup tag from staying on the view.
        this.infoLl.setTag(null);
        this.jobCompleteTv = (CanyaFontHelveticaNeue) bindings[102];
        this.jobDetailsCallIv = (ImageView) bindings[19];
        this.jobDetailsCallIvSeparator = (View) bindings[20];
        this.jobDetailsCallOutValTv = (CanyaFontHelveticaNeue) bindings[32];
        this.jobDetailsCancelJobTv = (CanyaFontHelveticaNeue) bindings[93];
        this.jobDetailsCanyaFeeNoticeTv = (CanyaFontHelveticaNeue) bindings[45];
        this.jobDetailsChatIv = (ImageView) bindings[18];
        this.jobDetailsChatIvSeparator = (View) bindings[17];
        this.jobDetailsConfirmedCanyaFeeNoticeTv = (CanyaFontHelveticaNeue) bindings[78];
        this.jobDetailsConfirmedDateTv = (CanyaFontHelveticaNeue) bindings[73];
        this.jobDetailsConfirmedDurationTv = (CanyaFontHelveticaNeue) bindings[75];
        this.jobDetailsConfirmedFrequencyTv = (CanyaFontHelveticaNeue) bindings[76];
        this.jobDetailsConfirmedQuoteTv = (CanyaFontHelveticaNeue) bindings[77];
        this.jobDetailsConfirmedTimeTv = (CanyaFontHelveticaNeue) bindings[74];
        this.jobDetailsDateTv = (CanyaFontHelveticaNeue) bindings[40];
        this.jobDetailsDisplayCityTv = (CanyaFontHelveticaNeue) bindings[13];
        this.jobDetailsDisplayDetailsRl = (RelativeLayout) bindings[11];
        this.jobDetailsDisplayNameTv = (CanyaFontHelveticaNeue) bindings[12];
        this.jobDetailsDurationTv = (CanyaFontHelveticaNeue) bindings[42];
        this.jobDetailsFavoriteIv = (ImageView) bindings[21];
        this.jobDetailsFrequencyTv = (CanyaFontHelveticaNeue) bindings[43];
        this.jobDetailsJobDescriptionLabelTv = (CanyaFontHelveticaNeue) bindings[82];
        this.jobDetailsJobDescriptionTv = (CanyaFontHelveticaNeue) bindings[83];
        this.jobDetailsJobNotesContainerLl = (LinearLayout) bindings[3];
        this.jobDetailsJobNotesContainerLl.setTag(null);
        this.jobDetailsJobNotesEt = (CanyaEditText) bindings[81];
        this.jobDetailsJobNotesLabelTv = (CanyaFontHelveticaNeue) bindings[80];
        this.jobDetailsLocationIv = (ImageView) bindings[16];
        this.jobDetailsNameCityRl = (RelativeLayout) bindings[23];
        this.jobDetailsPhotosLabelTv = (CanyaFontHelveticaNeue) bindings[84];
        this.jobDetailsProfileImageIv = (ImageView) bindings[10];
        this.jobDetailsProfileImageLayoutSeparator = (View) bindings[22];
        this.jobDetailsProviderNameTv = (CanyaFontHelveticaNeue) bindings[24];
        this.jobDetailsQuoteTv = (CanyaFontHelveticaNeue) bindings[44];
        this.jobDetailsQuotesContainerLl = (LinearLayout) bindings[2];
        this.jobDetailsQuotesContainerLl.setTag(null);
        this.jobDetailsRateTypeTv = (CanyaFontHelveticaNeue) bindings[35];
        this.jobDetailsRateValTv = (CanyaFontHelveticaNeue) bindings[34];
        this.jobDetailsRequestedTimesDateTv = (CanyaFontHelveticaNeue) bindings[50];
        this.jobDetailsRequestedTimesFrequencyTv = (CanyaFontHelveticaNeue) bindings[51];
        this.jobDetailsRequestedTimesLabelTv = (CanyaFontHelveticaNeue) bindings[49];
        this.jobDetailsRequestedTimesRl = (RelativeLayout) bindings[48];
        this.jobDetailsRequestedTimesTimeTv = (CanyaFontHelveticaNeue) bindings[52];
        this.jobDetailsServiceCityTv = (CanyaFontHelveticaNeue) bindings[25];
        this.jobDetailsTimeTv = (CanyaFontHelveticaNeue) bindings[41];
        this.jobDetailsTimesRl = (RelativeLayout) bindings[36];
        this.jobDetailsWorkImage1 = (ImageView) bindings[86];
        this.jobDetailsWorkImage2 = (ImageView) bindings[87];
        this.jobDetailsWorkImage3 = (ImageView) bindings[88];
        this.jobDetailsWorkImage4 = (ImageView) bindings[89];
        this.jobDetailsWorkImagesLl = (LinearLayout) bindings[85];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (IncludeMapLayoutBinding) bindings[6];
        // The map include is registered like the two status includes, so all three rebind under
        // this binding.
        setContainedBinding(this.mboundView1);
        this.nestedScrollLl = (CanyaNestedScrollView) bindings[27];
        this.otherProviderProfileLocationTv = (CanyaFontHelveticaNeue) bindings[92];
        this.otherProviderProfileSkillsValTv = (CanyaFontHelveticaNeue) bindings[91];
        this.perDayDollar = (CanyaFontHelveticaNeue) bindings[60];
        this.preferredJobTimeView = (View) bindings[47];
        this.providerActionsToolbar = (Toolbar) bindings[15];
        this.providerServiceNameTv = (CanyaFontHelveticaNeue) bindings[30];
        this.quoteJobInsteadLl = (LinearLayout) bindings[94];
        this.quoteJobInsteadTv = (CanyaFontHelveticaNeue) bindings[95];
        this.quoteSummaryLabel = (CanyaFontHelveticaNeue) bindings[37];
        this.quoteSummaryLyt = (RelativeLayout) bindings[69];
        this.rateTv = (CanyaFontHelveticaNeue) bindings[33];
        this.rightArrow = (ImageView) bindings[26];
        this.skillsTv = (CanyaFontHelveticaNeue) bindings[90];
        this.summaryArrow = (ImageView) bindings[46];
        this.timesLabelTv = (CanyaFontHelveticaNeue) bindings[38];
        this.tncInstantBookingTv = (CanyaFontHelveticaNeue) bindings[96];
        this.toolbarCollapse = (CollapsingToolbarLayout) bindings[9];
        this.totalHorizontalLine = (View) bindings[64];
        this.totalHorizontalLine1 = (View) bindings[67];
        this.totalLabelTv = (CanyaFontHelveticaNeue) bindings[65];
        this.valueLyt = (LinearLayout) bindings[61];
        // Tags the root with this binding so DataBindingUtil can return the same binding later for
        // that view.
        setRootTag(root);
        // Marks everything dirty and schedules the first bind; it has to come after all fields are
        // set, because invalidateAll calls into the three includes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        // Each include is invalidated as well, because the include bindings keep their own dirty
        // state that this mask does not cover.
        this.includeJobStatus.invalidateAll();
        this.confirmedJobIncludeJobStatus.invalidateAll();
        this.mboundView1.invalidateAll();
        // requestRebind defers the work; executeBindings runs later, on the next frame or when
        // executePendingBindings is called.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (!this.includeJobStatus.hasPendingBindings()) {
            if (!this.confirmedJobIncludeJobStatus.hasPendingBindings()) {
                if (!this.mboundView1.hasPendingBindings()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeConfirmedJobIncludeJobStatus((IncludeJobStatusBinding) object, fieldId);
            case 1:
                return onChangeIncludeJobStatus((IncludeJobStatusBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeConfirmedJobIncludeJobStatus(IncludeJobStatusBinding ConfirmedJobIncludeJobStatus, int fieldId) {
        // Only field id 0 from this include sets mask value 1; any other id returns false and
        // leaves the mask untouched.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeIncludeJobStatus(IncludeJobStatusBinding IncludeJobStatus, int fieldId) {
        // Only field id 0 from this include sets mask value 2; any other id returns false and
        // leaves the mask untouched.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // executeBindingsOn runs an include's pending bindings immediately as part of this pass;
        // the order is the quotes-container status, the notes-container status, then the map.
        executeBindingsOn(this.includeJobStatus);
        executeBindingsOn(this.confirmedJobIncludeJobStatus);
        executeBindingsOn(this.mboundView1);
    }

    /**
     * Inflates the layout under root with the default component; when attachToRoot is false, root
     * only supplies layout parameters and the caller adds the view.
     */
    public static FragmentJobDetailsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentJobDetailsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds its binding through the app's binding
        // mapper, which leads to the constructor; the cast relies on this layout id mapping to
        // this class.
        return (FragmentJobDetailsBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_job_details, root, attachToRoot, bindingComponent);
    }

    /**
     * Inflates with no parent using the default component; the caller is responsible for attaching
     * the returned root.
     */
    public static FragmentJobDetailsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentJobDetailsBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates detached (null parent, not attached) and goes through bind, so the tag check
        // below also applies to the fresh root.
        return bind(inflater.inflate(R.layout.fragment_job_details, null, false), bindingComponent);
    }

    /**
     * Wraps an already inflated view using the default component.
     */
    public static FragmentJobDetailsBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentJobDetailsBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only this layout's root carries this tag; any other view, including one whose tag is
        // null (equals with a null argument is false), is rejected.
        if ("layout/fragment_job_details_0".equals(view.getTag())) {
            return new FragmentJobDetailsBinding(bindingComponent, view);
        }
        // The failure is an unchecked exception whose message includes the tag actually found, for
        // example null for an untagged view.
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
