/*
 * Shows one job to either side of a booking and handles the actions on it. The layout and
 * behaviour come from the view type in the activity's JobDetailsRequest (1 or 14 requests, 2 or 6
 * quotes, 5 confirmed) and from the isFrom... flags read from the arguments. onCreateView runs a
 * fixed chain: initArguments, initActionbar, initViews, initListeners and initObjects.
 * onJobDetailsResponse repeats the rendering when fresh JobDetailsData arrives. Taps go through
 * onClick to the quote builder, an instant-accept API call, cancel flows keyed by
 * mCancellationCase, chat, calls, maps and photo viewers, while helper results come back through
 * the interface callbacks.
 */
package com.weltavio.canya.fragments.bookings;

import android.databinding.DataBindingUtil;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.ConfirmBookingActivity;
import com.weltavio.canya.activities.DeclineQuoteRequestActivity;
import com.weltavio.canya.activities.JobCompletionActivity;
import com.weltavio.canya.activities.JobDetailsActivity;
import com.weltavio.canya.activities.PhotoViewerActivity;
import com.weltavio.canya.activities.QuoteBuilderActivity;
import com.weltavio.canya.activities.SettingsWebViewActivity;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.bk.BKCustomEvents;
import com.weltavio.canya.bk.BKData;
import com.weltavio.canya.bk.BkActivities;
import com.weltavio.canya.chat.MessageListActivity;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.CanyaFontHelveticaNeue;
import com.weltavio.canya.custom.JobDetailsHelper;
import com.weltavio.canya.custom.JobDetailsInterface;
import com.weltavio.canya.custom.JobDetailsRequest;
import com.weltavio.canya.custom.MasterDataAPIHelper;
import com.weltavio.canya.custom.ReloadList;
import com.weltavio.canya.custom.RoundedCornersTransform;
import com.weltavio.canya.custom.RoundedCornersTransformWithRadius;
import com.weltavio.canya.custom.StatusBar;
import com.weltavio.canya.databinding.FragmentJobDetailsBinding;
import com.weltavio.canya.fragments.BaseFragment;
import com.weltavio.canya.fragments.CancelWithReasonFragment;
import com.weltavio.canya.fragments.JobDetails.JobDetailsBookingJobCostFragment;
import com.weltavio.canya.fragments.find.OtherProviderProfileFragment;
import com.weltavio.canya.fragments.work.OtherUserProfileFragment;
import com.weltavio.canya.maps.LocationHelper;
import com.weltavio.canya.maps.LocationResponseInterface;
import com.weltavio.canya.maps.MapActivity;
import com.weltavio.canya.models.ConfirmBookingResponse;
import com.weltavio.canya.models.CustomLatLng;
import com.weltavio.canya.models.bookings.CancelJobInfo;
import com.weltavio.canya.models.bookings.Job;
import com.weltavio.canya.models.bookings.JobDetailsData;
import com.weltavio.canya.models.bookings.QuoteDetails;
import com.weltavio.canya.models.mapLocation.Result;
import com.weltavio.canya.sinch.OnGoingCallScreenActivity;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.CanyaApp;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.ImageUtils;
import com.weltavio.canya.utils.MasterDataSharedPreferenceUtils;
import com.weltavio.canya.utils.NetworkUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;
import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.calroto.sdk.messaging.Conversation;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Serves as the click listener for its own views, the JobDetailsInterface delegate of
 * JobDetailsHelper, the LocationResponseInterface delegate of LocationHelper and the
 * OnMapReadyCallback of the embedded map. Every asynchronous result therefore returns as a method
 * call on this same instance, and that call reads and changes the fields below.
 */
public class JobDetailsFragment extends BaseFragment implements View.OnClickListener, JobDetailsInterface, LocationResponseInterface, OnMapReadyCallback {

    /**
     * Inflated once and kept for the life of the fragment. onCreateView hands back the same
     * instance on later calls, so the view references found in initViews and the text the user
     * typed stay valid.
     */
    private View mRootView;
    private FragmentJobDetailsBinding binding;
    private CanyaActionbar mCanyaActionbar;
    /**
     * Record where the screen was opened from and are read in initArguments, defaulting to false.
     * isFromUpcomingBookings makes the provider the other party for the header, calls, chat and
     * photos; the other flags pick layouts in onJobDetailsResponse and tell CancelJobFragment
     * where it came from.
     */
    private boolean isFromUpcomingBookings, isFromWorkUpcoming, isFromHistoryBookings, isFromCalendarFragment, isFromWorkRequests;
    /**
     * The job being shown. It is taken from JobDetailsActivity rather than from the arguments
     * bundle and is replaced by onJobDetailsResponse. Most methods dereference it without a check,
     * so they rely on initArguments having found it.
     */
    private JobDetailsData mJobDetailsData;
    private JobDetailsActivity activityContext;
    private ImageView mProfilePicIv, mLocationIv, mChatIv, mCallIv, mFavouriteIv;
    private TextView mProviderNameTv, mServiceCityTv, mDateTv, mTimeTv, mQuoteTv, mDurationTv, mCallOutValTv, mCallOutLabelTv, mRateValTv,
            mRateTypeTv, mJobDescriptionTv, mCancelJobTv;
    private AppBarLayout mProfileImageLayoutRl;
    private LinearLayout mWorkImagesLl;
    /**
     * isFavorite mirrors the heart icon and is sent to JobDetailsHelper.setFavourite.
     * isDeclineAction picks the label that cancelJobClicked logs, "Decline" or "Cancel"/"Cancel
     * Quote". isConfirmationSelected is the confirm-complete checkbox that must be ticked before
     * markJobAsComplete runs.
     */
    private boolean isFavorite, isDeclineAction, isConfirmationSelected;
    private NestedScrollView mNestedScrollView;
    private CollapsingToolbarLayout mToolbarCollapse;
    private ImageView mWorkImage1, mWorkImage2, mWorkImage3, mWorkImage4, mMapOverlayIv, confirmJobCompleteIv;
    private CanyaFontHelveticaNeue mAddrEt;
    private View divider, divider2;
    private RelativeLayout mDisplayNameLl, mNameCityRl, mCallOutRateContainerRl, mJobDetailsTimesRl, mConfirmredQuoteSummaryLyt, confirmJobCompleteRl;
    private LinearLayout mQuotesTimesContainerLl, mJobNotesContainerLl, mFloatingBtnContainerRl;
    private TextView mDisplayNameTv, mDisplayCityTv, mJobDetailsRequestedTimesDateTv, mJobDetailsRequestedTimesTimeTv,
            mJobDetailsConfirmedTimeTv, mJobDetailsConfirmedDateTv, mJobDetailsConfirmedQuoteTv, mJobDetailsConfirmedDurationTv,
            mDeclineBtn, mConfirmQuoteBtn, mJobcompleteTv, mCanyaFeeNoticeTv, providerServiceNameTv;
    private Toolbar providerActionsToolbar;
    private View mchatSeparator, mCallSeparator, mCompleteJobLytVw;
    private EditText mJobDetailsJobNotesEt;
    private RelativeLayout mJobDetailsRequestedTimesRl;
    private TextView mJobDescriptionLabelTv;
    private LinearLayout mCategoriesLl;
    /**
     * Supplies the view type that initActionbar, initObjects, setJobStatusView and
     * onJobDetailsResponse switch on. Only initActionbar checks it for null; the other three
     * dereference it once job data exists.
     */
    private JobDetailsRequest mJobDetailsRequest;
    /**
     * True when getIsInstant equals the localized yes text, ignoring case. It sends the confirm
     * button to acceptRequest instead of the quote builder and selects the instant status labels.
     */
    private boolean isInstant;
    /**
     * Preference key for the provider's draft notes on a confirmed job. It is non-null only after
     * a confirmed-provider render and is reset to null after completion, so that onPause stops
     * saving the draft.
     */
    private String jobNotesKey;
    /**
     * mCancellationCase holds one of the AppConstants.ICancellationCases values chosen by the
     * render paths. It decides whether a confirmation dialog appears and which cancel screen
     * opens. isRequestQuote is 1 for requests and 2 for quotes and is passed to
     * CancelWithReasonFragment.
     */
    private int mCancellationCase, isRequestQuote;
    private TextView mCategoriesTv;

    /**
     * Set by setJobLocation from the job's coordinates. The map overlay tap does nothing while it
     * is null.
     */
    private LatLng mJobLocationLatLng;
    /**
     * Map fragment created in onResume when the child fragment manager has none under R.id.map;
     * the reference is cleared in onDetach.
     */
    SupportMapFragment mMapFrag;
    /**
     * Null until onMapReady. placeMarkerOnMap skips all work until then, which is why onMapReady
     * calls setJobLocation again.
     */
    private GoogleMap mGoogleMap;
    private Job mJob;

    private String usrImgUrl = "";
    private String clientUserImgUrl = "";

    public static ReloadList mReloadListDelegate;

    /**
     * On the first call this inflates, binds, hides the activity's bottom buttons and runs the
     * init chain. On later calls it reuses the cached root and first removes it from its old
     * parent, because a View may have only one parent and adding it again would throw
     * IllegalStateException.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_job_details, container, false);
            // The binding gives access to views that initViews does not look up, such as the cost
            // breakdown, the frequency texts and the edit-quote button.
            binding = (FragmentJobDetailsBinding) DataBindingUtil.bind(mRootView);
            activityContext.hideBottomButtonsLayout(false);
            // Must run before initViews, because the chain that ends in initObjects reads
            // mJobDetailsData, mJobDetailsRequest and the origin flags set here.
            initArguments();
            initViews();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    /**
     * Copies the job and the request from the hosting JobDetailsActivity and reads the flags, but
     * only when arguments exist. initActionbar runs either way, so with no data the subtitle
     * simply falls back to an empty string.
     */
    public void initArguments() {
        if (getArguments() != null) {
            mJobDetailsData = ((JobDetailsActivity) mContext).jobDetailsData;
            mJobDetailsRequest = ((JobDetailsActivity) mContext).jobDetailsRequest;
            isFromUpcomingBookings = getArguments().getBoolean("isFromUpcomingBookings", false);
            isFromCalendarFragment = getArguments().getBoolean("isFromCalendarFragment", false);
            isFromWorkUpcoming = getArguments().getBoolean("isFromWorkUpcoming", false);
            isFromWorkRequests = getArguments().getBoolean("isFromWorkRequests", false);
            // A null or empty instant value leaves isInstant at its default of false.
            if (!TextUtils.isEmpty(mJobDetailsData.getIsInstant())) {
                isInstant = mJobDetailsData.getIsInstant().equalsIgnoreCase(getString(R.string.yes));
            }
        }

        initActionbar();
    }

    @Override
    protected void initActionbar() {

        // Resets shared action-bar state first: it clears the title click listeners and disables
        // the right layout before the view-type switch may add a requote action.
        CanyaUtils.changeStatusBarColor(activityContext, true);
        mCanyaActionbar.setCanyaDarkBackround();
        mCanyaActionbar.setLeftText(getString(R.string.back));
        mCanyaActionbar.setOnScreenTitleClickListener(null);
        mCanyaActionbar.setOnScreenSubTitleClickListener(null);
        mCanyaActionbar.setDrawableForLeftText(R.drawable.back_arrrow);
        mCanyaActionbar.enableRightLayout(false);

        if (mJobDetailsRequest != null) {
            switch (mJobDetailsRequest.getViewType()) {
                case 1:
                case 14:
                    mCanyaActionbar.setScreenTitle(getString(R.string.job_request));
                    customScreenName = "JobDetailsFragment_jobrequest";
                    break;
                case 2:
                case 6:
                    mCanyaActionbar.setScreenTitle(getString(R.string.quoted_job));
                    customScreenName = "JobDetailsFragment_quotedJob";
                    break;
                case 5:
                    mCanyaActionbar.setScreenTitle(getString(R.string.confirmed_job));
                    customScreenName = "JobDetailsFragment_ConfirmedBooking";

                    // Requote is offered on a confirmed job only when the provider came from work
                    // upcoming or the calendar and the job's frequency is "single". Recurring jobs
                    // get no right-hand action. Tapping it records the event and opens
                    // QuoteBuilderActivity with navigation code 101.
                    if ((isFromWorkUpcoming || isFromCalendarFragment) && mJobDetailsRequest != null && (mJobDetailsRequest.getFrequency() != null && mJobDetailsRequest.getFrequency().equalsIgnoreCase("single"))) {

                        mCanyaActionbar.setRightText(getString(R.string.requote));
                        mCanyaActionbar.setOnRightTextClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BkActivities.showActivity(mContext, "provReQuote");
                                setProvConfirmJobBkEvent("Requote");
                                confirmOrQuoteJob(101);
                            }
                        });

                    }
                    break;
            }
        }

        // Uses the request's job code first, then the job data's, then an empty string, so a
        // subtitle is set even when neither object is available.
        mCanyaActionbar.setSubTitle(mJobDetailsRequest != null && !TextUtils.isEmpty(mJobDetailsRequest.getJobCode()) ? mJobDetailsRequest.getJobCode() : mJobDetailsData != null ? mJobDetailsData.getJobCode() : "");
        mCanyaActionbar.setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClicked();
            }
        });
    }

    @Override
    protected void initViews() {

        divider = mRootView.findViewById(R.id.job_details_profile_image_layout_separator);
        divider2 = mRootView.findViewById(R.id.preferred_job_time_view);
        mProfilePicIv = (ImageView) mRootView.findViewById(R.id.job_details_profile_image_iv);
        mLocationIv = (ImageView) mRootView.findViewById(R.id.job_details_location_iv);
        mChatIv = (ImageView) mRootView.findViewById(R.id.job_details_chat_iv);
        mCallIv = (ImageView) mRootView.findViewById(R.id.job_details_call_iv);
        mFavouriteIv = (ImageView) mRootView.findViewById(R.id.job_details_favorite_iv);
        mProviderNameTv = (TextView) mRootView.findViewById(R.id.job_details_provider_name_tv);
        mServiceCityTv = (TextView) mRootView.findViewById(R.id.job_details_service_city_tv);
        mDateTv = (TextView) mRootView.findViewById(R.id.job_details_date_tv);
        mTimeTv = (TextView) mRootView.findViewById(R.id.job_details_time_tv);
        mQuoteTv = (TextView) mRootView.findViewById(R.id.job_details_quote_tv);
        mDurationTv = (TextView) mRootView.findViewById(R.id.job_details_duration_tv);
        mCallOutValTv = (TextView) mRootView.findViewById(R.id.job_details_call_out_val_tv);
        mCallOutLabelTv = (TextView) mRootView.findViewById(R.id.call_out_tv);
        mRateValTv = (TextView) mRootView.findViewById(R.id.job_details_rate_val_tv);
        mRateTypeTv = (TextView) mRootView.findViewById(R.id.job_details_rate_type_tv);
        mJobDescriptionLabelTv = (TextView) mRootView.findViewById(R.id.job_details_job_description_label_tv);
        mJobDescriptionTv = (TextView) mRootView.findViewById(R.id.job_details_job_description_tv);
        mCancelJobTv = (TextView) mRootView.findViewById(R.id.job_details_cancel_job_tv);
        mProfileImageLayoutRl = (AppBarLayout) mRootView.findViewById(R.id.appbar);
        mWorkImagesLl = (LinearLayout) mRootView.findViewById(R.id.job_details_work_images_ll);
        mNestedScrollView = (NestedScrollView) mRootView.findViewById(R.id.nested_scroll_ll);
        mAddrEt = (CanyaFontHelveticaNeue) mRootView.findViewById(R.id.user_profile_address_et);
        mWorkImage1 = (ImageView) mRootView.findViewById(R.id.job_details_work_image_1);
        mWorkImage2 = (ImageView) mRootView.findViewById(R.id.job_details_work_image_2);
        mWorkImage3 = (ImageView) mRootView.findViewById(R.id.job_details_work_image_3);
        mWorkImage4 = (ImageView) mRootView.findViewById(R.id.job_details_work_image_4);
        mDisplayNameLl = (RelativeLayout) mRootView.findViewById(R.id.job_details_display_details_rl);
        mNameCityRl = (RelativeLayout) mRootView.findViewById(R.id.job_details_name_city_rl);
        mCallOutRateContainerRl = (RelativeLayout) mRootView.findViewById(R.id.call_out_rate_container_rl);
        mDisplayNameTv = (TextView) mRootView.findViewById(R.id.job_details_display_name_tv);
        mDisplayCityTv = (TextView) mRootView.findViewById(R.id.job_details_display_city_tv);
        mchatSeparator = mRootView.findViewById(R.id.job_details_chat_iv_separator);
        mCallSeparator = mRootView.findViewById(R.id.job_details_call_iv_separator);
        mJobDetailsTimesRl = (RelativeLayout) mRootView.findViewById(R.id.job_details_times_rl);
        mFloatingBtnContainerRl = (LinearLayout) mRootView.findViewById(R.id.floating_buttons_container);
        mQuotesTimesContainerLl = (LinearLayout) mRootView.findViewById(R.id.job_details_quotes_container_ll);
        mJobNotesContainerLl = (LinearLayout) mRootView.findViewById(R.id.job_details_job_notes_container_ll);
        mJobDetailsRequestedTimesRl = (RelativeLayout) mRootView.findViewById(R.id.job_details_requested_times_rl);
        mJobDetailsRequestedTimesDateTv = (TextView) mRootView.findViewById(R.id.job_details_requested_times_date_tv);
        mJobDetailsRequestedTimesTimeTv = (TextView) mRootView.findViewById(R.id.job_details_requested_times_time_tv);
        mJobDetailsConfirmedTimeTv = (TextView) mRootView.findViewById(R.id.job_details_confirmed_time_tv);
        mJobDetailsConfirmedDateTv = (TextView) mRootView.findViewById(R.id.job_details_confirmed_date_tv);
        mJobDetailsConfirmedQuoteTv = (TextView) mRootView.findViewById(R.id.job_details_confirmed_quote_tv);
        mJobDetailsConfirmedDurationTv = (TextView) mRootView.findViewById(R.id.job_details_confirmed_duration_tv);
        mConfirmredQuoteSummaryLyt = (RelativeLayout) mRootView.findViewById(R.id.quote_summary_lyt);
        mJobDetailsJobNotesEt = (EditText) mRootView.findViewById(R.id.job_details_job_notes_et);
        mDeclineBtn = (TextView) mRootView.findViewById(R.id.decline_btn);
        mConfirmQuoteBtn = (TextView) mRootView.findViewById(R.id.confirm_quote_btn);
        mJobcompleteTv = (TextView) mRootView.findViewById(R.id.job_complete_tv);
        mMapOverlayIv = (ImageView) mRootView.findViewById(R.id.map_overlay_iv);
        mCanyaFeeNoticeTv = (TextView) mRootView.findViewById(R.id.job_details_canya_fee_notice_tv);
        mToolbarCollapse = (CollapsingToolbarLayout) mRootView.findViewById(R.id.toolbarCollapse);
        providerActionsToolbar = (Toolbar) mRootView.findViewById(R.id.provider_actions_toolbar);
        confirmJobCompleteIv = (ImageView) mRootView.findViewById(R.id.confirm_job_complete_toggle);
        confirmJobCompleteRl = (RelativeLayout) mRootView.findViewById(R.id.confirm_job_complete_layout);
        mCompleteJobLytVw = mRootView.findViewById(R.id.confirm_job_complete_lyt_view);
        providerServiceNameTv = (TextView) mRootView.findViewById(R.id.provider_service_name_tv);
        initListeners();
    }

    @Override
    protected void initListeners() {
        mProfilePicIv.setOnClickListener(this);
        mLocationIv.setOnClickListener(this);
        mChatIv.setOnClickListener(this);
        mFavouriteIv.setOnClickListener(this);
        mCancelJobTv.setOnClickListener(this);
        mProfilePicIv.setOnClickListener(this);
        mWorkImage1.setOnClickListener(this);
        mWorkImage2.setOnClickListener(this);
        mWorkImage3.setOnClickListener(this);
        mWorkImage4.setOnClickListener(this);
        mDeclineBtn.setOnClickListener(this);
        mConfirmQuoteBtn.setOnClickListener(this);
        mJobcompleteTv.setOnClickListener(this);
        mNameCityRl.setOnClickListener(this);
        mMapOverlayIv.setOnClickListener(this);
        mCallIv.setOnClickListener(this);
        confirmJobCompleteIv.setOnClickListener(this);
        mJobDetailsTimesRl.setOnClickListener(this);
        mConfirmredQuoteSummaryLyt.setOnClickListener(this);
        initObjects();
    }

    @Override
    public void initObjects() {

        if (mJobDetailsData != null) {
            setProfileImageLayout();

            // Job status Bar
            setJobStatusView();

            switch (mJobDetailsRequest.getViewType()) {

                case 1:
                    initJobRequestCase(mJobDetailsData);
                    break;

                case 2:
                case 6:
                    initQuotedJobCase(mJobDetailsData);
                    break;

                case 5:
                    initConfirmedJobCase(mJobDetailsData);
                    break;

                case 14:
                    initJobBroadCastRequest(mJobDetailsData);
                    break;
            }

            // A null description hides both the label and the text. An empty string still shows
            // both, with the text left blank.
            if (mJobDetailsData.getJobDescription() != null) {
                mJobDescriptionTv.setText(mJobDetailsData.getJobDescription());
            } else {
                mJobDescriptionLabelTv.setVisibility(View.GONE);
                mJobDescriptionTv.setVisibility(View.GONE);
            }

            setWorkImages();

            // May only store the position if the map is not ready yet; onMapReady repeats the call
            // and places the pin.
            setJobLocation();
        }
    }

    /**
     * Lays out a broadcast request (view type 14) for a provider: quote and decline buttons, no
     * cancel link, no call-out row, and the requested times. Unlike initJobRequestCase it shows no
     * frequency and has no instant-accept path.
     */
    private void initJobBroadCastRequest(JobDetailsData mJobDetailsData) {

        // The pattern gives a two-digit day, abbreviated month and two-digit year.
        // SimpleDateFormat takes the month name from the default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yy");
        mCallOutRateContainerRl.setVisibility(View.GONE);
        mJobDetailsTimesRl.setVisibility(View.GONE);
        mNameCityRl.setVisibility(View.GONE);
        mFloatingBtnContainerRl.setVisibility(View.VISIBLE);
        mConfirmQuoteBtn.setText(getString(R.string.quote));
        mCancelJobTv.setVisibility(View.GONE);
        // This case sends decline to CancelWithReasonFragment. isRequestQuote 1 tells it this is a
        // request, not a quote.
        mCancellationCase = AppConstants.ICancellationCases.BEFORE_CONFIRMATION_BY_PROVIDER;
        divider.setVisibility(View.GONE);
        divider2.setVisibility(View.GONE);
        isDeclineAction = true;
        isRequestQuote = 1;

        mJobDetailsRequestedTimesRl.setVisibility(View.VISIBLE);
        mJobDetailsRequestedTimesTimeTv.setVisibility(View.VISIBLE);

        // getScheduleType must be non-null. "time" shows the start-end range and the date, "date"
        // hides the time row, and any other value shows the any-time text instead of a date.
        if (mJobDetailsData.getScheduleType().equalsIgnoreCase("time")) {
            mJobDetailsRequestedTimesTimeTv.setText(CanyaUtils.convert24To12Format(mJobDetailsData.getLocalStartTime()) + " - " + CanyaUtils.convert24To12Format(mJobDetailsData.getLocalEndTime()));
            String date = dateFormat.format(CanyaUtils.convertStringToDate(mJobDetailsData.getLocalStartDate()));
            mJobDetailsRequestedTimesDateTv.setText(date);

        } else if (mJobDetailsData.getScheduleType().equalsIgnoreCase("date")) {
            mJobDetailsRequestedTimesTimeTv.setVisibility(View.GONE);
            String date = dateFormat.format(CanyaUtils.convertStringToDate(mJobDetailsData.getLocalStartDate()));
            mJobDetailsRequestedTimesDateTv.setText(date);

        } else {
            mJobDetailsRequestedTimesTimeTv.setVisibility(View.GONE);
            mJobDetailsRequestedTimesDateTv.setText(getString(R.string.any_time_1));
        }
    }

    /**
     * Lays out a direct request (view type 1) for the provider. For an instant request of job type
     * 2 it turns the screen into an accept flow with a cost breakdown. totalWorkTime is computed
     * only for "time" schedules and is the fallback duration for that flow.
     */
    private void initJobRequestCase(JobDetailsData jobDetailsData) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yy");
        // Records that a new request was viewed, under a fixed key passed to
        // BkActivities.showActivity.
        BkActivities.showActivity(mContext, "provViewNewRequest");

        mCallOutRateContainerRl.setVisibility(View.GONE);
        mJobDetailsTimesRl.setVisibility(View.GONE);
        mNameCityRl.setVisibility(View.GONE);
        mFloatingBtnContainerRl.setVisibility(View.VISIBLE);
        mConfirmQuoteBtn.setText(getString(R.string.quote));
        mCancelJobTv.setVisibility(View.GONE);
        mCancellationCase = AppConstants.ICancellationCases.BEFORE_CONFIRMATION_BY_PROVIDER;
        divider.setVisibility(View.GONE);
        divider2.setVisibility(View.GONE);
        isDeclineAction = true;
        isRequestQuote = 1;

        mJobDetailsRequestedTimesRl.setVisibility(View.VISIBLE);
        mJobDetailsRequestedTimesTimeTv.setVisibility(View.VISIBLE);

        int totalWorkTime = 0;
        if (jobDetailsData.getScheduleType().equalsIgnoreCase("time")) {
            mJobDetailsRequestedTimesTimeTv.setText(CanyaUtils.convert24To12Format(jobDetailsData.getLocalStartTime()) + " - " + CanyaUtils.convert24To12Format(jobDetailsData.getLocalEndTime()));
            String date = dateFormat.format(CanyaUtils.convertStringToDate(jobDetailsData.getLocalStartDate()));
            mJobDetailsRequestedTimesDateTv.setText(date);

            // The difference of the two minute values returned by the helper; for example, 690 and
            // 540 give 150. It stays 0 for "date" and any-time schedules, so the instant flow then
            // depends on getInstantTotalWorkTime.
            totalWorkTime = (CanyaUtils.convertStringTimeToIntMinutes(jobDetailsData.getLocalEndTime()) - CanyaUtils.convertStringTimeToIntMinutes(jobDetailsData.getLocalStartTime()));

        } else if (jobDetailsData.getScheduleType().equalsIgnoreCase("date")) {
            mJobDetailsRequestedTimesTimeTv.setVisibility(View.GONE);
            String date = dateFormat.format(CanyaUtils.convertStringToDate(jobDetailsData.getLocalStartDate()));
            mJobDetailsRequestedTimesDateTv.setText(date);

        } else {

            mJobDetailsRequestedTimesTimeTv.setVisibility(View.GONE);
            mJobDetailsRequestedTimesDateTv.setText(getString(R.string.any_time_1));
        }

        // getFrequency must be non-null. The frequency text appears only when the value is not
        // "single", ignoring case.
        if (!jobDetailsData.getFrequency().equalsIgnoreCase("single")) {
            binding.jobDetailsRequestedTimesFrequencyTv.setVisibility(View.VISIBLE);
            binding.jobDetailsRequestedTimesFrequencyTv.setText(jobDetailsData.getFrequency());
        }

        // Instant requests of job type 2 get the accept flow with a cost breakdown
        if (jobDetailsData.getJobType() == 2 && (isInstant)) {
            setJobDetailsForInstantBookings(totalWorkTime);
        }
    }

    /**
     * Builds the cost breakdown shown before an instant request is accepted: duration price from
     * getWorkedDurationPrice plus the provider's call-out, then the provider's earnings after the
     * commission. Example with call-out 20, hourly rate 30 and 150 minutes: price 75, total 95. If
     * 95 is below the first tier cutoff with a 10 percent default, the fee is round(9.5) = 10, so
     * the notice shows 85.
     */
    private void setJobDetailsForInstantBookings(int totalWorkTime) {

        int totalCost = 0;
        int workedDurationPrice;
        int callOut = 0;

        mConfirmQuoteBtn.setText(getString(R.string.accept));
        final Intent settingWebActivityIntent = new Intent(getActivity(), SettingsWebViewActivity.class);
        // Makes the "Terms of Service" phrase inside the agreement text clickable. The URL is read
        // from master-data preferences only at tap time and is passed as whatever the preference
        // holds, null when unset.
        CanyaUtils.setLinkToTextView(getString(R.string.by_accepting_this_request_you_agree_to_the_canya_terms_of_service), "Terms of Service", new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                settingWebActivityIntent.putExtra("URL", MasterDataSharedPreferenceUtils.readString(getActivity(), "terms_of_service_url", null));
                settingWebActivityIntent.putExtra("OPTION", getString(R.string.terms_service));
                startActivity(settingWebActivityIntent);
            }
        }, binding.tncInstantBookingTv);

        binding.quoteSummaryLabel.setText(getString(R.string.request_summary));
        binding.quoteJobInsteadLl.setVisibility(View.VISIBLE);
        // The alternative link reaches confirmOrQuoteJob(0) through onClick and opens the quote
        // builder instead of accepting.
        binding.quoteJobInsteadTv.setOnClickListener(this);

        binding.costBreakdownRl.setVisibility(View.VISIBLE);
        binding.costBreakDownLine.setVisibility(View.VISIBLE);

        // The frequency view is made visible for every frequency, but its text is replaced only
        // for recurring jobs.
        binding.jobDetailsRequestedTimesFrequencyTv.setVisibility(View.VISIBLE);
        if (!mJobDetailsData.getFrequency().equalsIgnoreCase("single")) {
            binding.jobDetailsRequestedTimesFrequencyTv.setText(mJobDetailsData.getFrequency());
        }

        //Call Out price should be visible when call out option is enabled.

        callOut = mJobDetailsData.getProvider().getCallOut();
        // callOut comes from the provider and is added into totalCost below. When
        // getCallOutEnabled is 0, the next block only hides the call-out label, sign and value.
        binding.cbdCallOutValueTv.setText("" + callOut);

        if (mJobDetailsData.getProvider().getCallOutEnabled() == 0) {
            binding.cbdCallOutLabelTv.setVisibility(View.GONE);
            binding.cbdCallOutDollar.setVisibility(View.GONE);
            binding.cbdCallOutValueTv.setVisibility(View.GONE);
        }

        // The job's instant total work time takes precedence and is also shown as text. Without
        // it, the caller's computed minutes are priced, but the duration text keeps its layout
        // value.
        Integer workDuration = mJobDetailsData.getInstantTotalWorkTime();
        if (workDuration != null) {
            binding.cbdWorkedDurationTv.setText(CanyaUtils.getDurationString(workDuration));
        } else {
            workDuration = totalWorkTime;
        }

		/* Calculation for Booking Revenue */
        workedDurationPrice = getWorkedDurationPrice(workDuration);

        binding.cbdWorkedDurationPriceTv.setText("" + workedDurationPrice);

        totalCost = callOut + workedDurationPrice;

        // The total is in whole units only, because both of its parts are ints.
        binding.cbdTotalValueTv.setText("$  " + totalCost);

        // The commission is computed on the integer total and subtracted to give the provider's
        // earnings.
        long bookingFee = calculateCanyaCommission(totalCost);
        binding.cbdCanyaFeeNoticeTv.setText(String.format(getString(R.string.you_will_earn), "" + (totalCost - bookingFee)));
    }

    /**
     * Prices minutes by the provider's rate type: 1 is hourly, with each minute billed at rate/60;
     * 2 is a flat rate whatever the duration; any other type costs 0. Example with rate 30 and 150
     * minutes: 2 hours give 60, 30 minutes give 0.5 × 30 = 15, and the rounded total is 75. A null
     * workDuration throws NullPointerException when unboxed.
     */
    private int getWorkedDurationPrice(Integer workDuration) {

        int hours = workDuration / 60;
        int minutes = workDuration % 60;

        int rate = mJobDetailsData.getProvider().getRate();
        int workedDurationPrice = 0;

        switch (mJobDetailsData.getProvider().getRateType()) {

            // Hourly 
            case 1:
                double hrRate = rate * hours;
                // 60F forces float division. Integer division would drop the fraction: rate 50
                // would give 0 per minute instead of about 0.833.
                double minuteRate = (double) (rate / 60F) * minutes;

                workedDurationPrice = (int) Math.round(hrRate + minuteRate);
                break;

            // Flat rate     
            case 2:
                workedDurationPrice = rate;
                break;

            default:
                workedDurationPrice = 0;
                break;
        }

        return workedDurationPrice;
    }

    /**
     * Lays out a quote the provider has sent (view types 2 and 6): requested times at the top,
     * then the quoted times, duration, price, call-out and rate, an edit button, and a
     * cancel-quote link. When the job has no quoted details, it shows a toast and leaves through
     * onBackClicked.
     */
    private void initQuotedJobCase(JobDetailsData m) {

        final MasterDataAPIHelper helper = new MasterDataAPIHelper(mContext);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yy");

        binding.editQuoteBtn.setVisibility(View.VISIBLE);
        binding.editQuoteBtn.setOnClickListener(this);
        BkActivities.showActivity(mContext, "provViewQuotedJob");
        mNameCityRl.setVisibility(View.GONE);
        binding.costBreakdownRl.setVisibility(View.GONE);

        mJobDetailsRequestedTimesRl.setVisibility(View.VISIBLE);
        mJobDetailsRequestedTimesTimeTv.setVisibility(View.VISIBLE);

        if (!m.getFrequency().equalsIgnoreCase("single")) {
            binding.jobDetailsFrequencyTv.setVisibility(View.VISIBLE);
            binding.jobDetailsFrequencyTv.setText(m.getFrequency());
        }

        if (m.getScheduleType().equalsIgnoreCase("time")) {
            mJobDetailsRequestedTimesTimeTv.setText(CanyaUtils.convert24To12Format(m.getLocalStartTime()) + " - " + CanyaUtils.convert24To12Format(m.getLocalEndTime()));
            String date = dateFormat.format(CanyaUtils.convertStringToDate(m.getLocalStartDate()));
            mJobDetailsRequestedTimesDateTv.setText(date);

        } else if (m.getScheduleType().equalsIgnoreCase("date")) {
            mJobDetailsRequestedTimesTimeTv.setVisibility(View.GONE);
            String date = dateFormat.format(CanyaUtils.convertStringToDate(m.getLocalStartDate()));
            mJobDetailsRequestedTimesDateTv.setText(date);

        } else {
            mJobDetailsRequestedTimesTimeTv.setVisibility(View.VISIBLE);
            mJobDetailsRequestedTimesDateTv.setText(getString(R.string.any_time_1));
        }
        // This case with isDeclineAction false makes the cancel link log "Cancel Quote" instead of
        // "Decline".
        mCancellationCase = AppConstants.ICancellationCases.BEFORE_CONFIRMATION_BY_PROVIDER;
        mCancelJobTv.setVisibility(View.VISIBLE);
        mCancelJobTv.setText(getString(R.string.cancel_quote));

        isDeclineAction = false;

        QuoteDetails quoteDetails = m.getQuotedDetails();

        if (quoteDetails != null) {
            // The quoted total arrives as a string. It is parsed and then truncated toward zero,
            // so "123.99" becomes 123 before the commission is taken off. A null or non-numeric
            // value throws.
            long estimatedCost = (long) Double.parseDouble(quoteDetails.getTotal_cost_excluding_taxes());
            mCanyaFeeNoticeTv.setText(String.format(getString(R.string.you_will_be_paid), "" + (estimatedCost - calculateCanyaCommission(estimatedCost))));

            // Set only when a quote exists, so CancelWithReasonFragment treats the cancellation as
            // a quote rather than a request.
            isRequestQuote = 2;
            int totalWorkTime = 0;
            if (quoteDetails.getScheduleType().equalsIgnoreCase("time")) {
                mTimeTv.setText(CanyaUtils.convert24To12Format(quoteDetails.getLocalStartTime()) + " - " + CanyaUtils.convert24To12Format(quoteDetails.getLocalEndTime()));
                String date = dateFormat.format(CanyaUtils.convertStringToDate(quoteDetails.getLocalStartDate()));
                mDateTv.setText(date);
                totalWorkTime = (CanyaUtils.convertStringTimeToIntMinutes(quoteDetails.getLocalEndTime()) - CanyaUtils.convertStringTimeToIntMinutes(quoteDetails.getLocalStartTime()));

            } else if (quoteDetails.getScheduleType().equalsIgnoreCase("date")) {
                mTimeTv.setVisibility(View.GONE);
                String date = dateFormat.format(CanyaUtils.convertStringToDate(quoteDetails.getLocalStartDate()));
                mDateTv.setText(date);
                totalWorkTime = quoteDetails.getTotalWorkTime();

            } else {
                mTimeTv.setVisibility(View.VISIBLE);
                mDateTv.setText(getString(R.string.any_time_1));
                totalWorkTime = quoteDetails.getTotalWorkTime();
            }

            // Flat-rate providers (rate type 2) see the rate-type label instead of a duration,
            // matching getWorkedDurationPrice, where a flat rate ignores time.
            if (m.getProvider().getRateType() == 2) {
                mDurationTv.setText(helper.getRateTypeForId(m.getProvider().getRateType()));
            } else {
                mDurationTv.setText(CanyaUtils.getDurationString(totalWorkTime));
            }

            mQuoteTv.setText("$ " + (long) Double.parseDouble(quoteDetails.getTotal_cost_excluding_taxes()));

            // A call-out of 0 or less hides both its label and its value.
            if (m.getProvider().getCallOut() > 0) {
                mCallOutValTv.setText("$ " + m.getProvider().getCallOut());
            } else {
                mCallOutLabelTv.setVisibility(View.GONE);
                mCallOutValTv.setVisibility(View.GONE);
            }

            mRateValTv.setText("$ " + m.getProvider().getRate());
            mRateTypeTv.setText(helper.getRateTypeForId(m.getProvider().getRateType()));
        } else {
            shortToast("Already job confirmed");
            onBackClicked();
        }
    }

    /**
     * Lays out a confirmed booking for the provider: a notes editor instead of the quote rows,
     * confirmed times in a weekday format, the price and earnings notice, and the completion
     * checkbox. getConfirmedDetails must be non-null.
     */
    private void initConfirmedJobCase(JobDetailsData m) {

        final MasterDataAPIHelper helper = new MasterDataAPIHelper(mContext);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yy");

        BkActivities.showActivity(mContext, "provViewConfirmedJob");
        mQuotesTimesContainerLl.setVisibility(View.GONE);
        mJobNotesContainerLl.setVisibility(View.VISIBLE);

        setJobStatusView();

        // Draft notes are stored per job code. A saved non-empty draft takes precedence over the
        // provider's quote notes; an empty or missing draft falls back to them.
        jobNotesKey = "job_notes_" + m.getJobCode();
        String notes = SharedPreferenceUtils.readString(mContext, jobNotesKey, null);
        String existingNotes = TextUtils.isEmpty(m.getProvider().getQuoteNotes()) ? "" : m.getProvider().getQuoteNotes();
        mJobDetailsJobNotesEt.setText(!TextUtils.isEmpty(notes) ? notes : existingNotes);

        // Adds the abbreviated weekday to the day-month-year pattern used in the other layouts.
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("EEE, dd MMM yy");

        QuoteDetails confirmedDetails = m.getConfirmedDetails();
        int totalWorkTime = 0;

        if (confirmedDetails.getScheduleType().equalsIgnoreCase("time")) {
            mJobDetailsConfirmedTimeTv.setText(CanyaUtils.convert24To12Format(confirmedDetails.getLocalStartTime()) + " - " + CanyaUtils.convert24To12Format(confirmedDetails.getLocalEndTime()));
            String date = dateFormat2.format(CanyaUtils.convertStringToDate(confirmedDetails.getLocalStartDate()));
            mJobDetailsConfirmedDateTv.setText(date);

            totalWorkTime = CanyaUtils.convertStringTimeToIntMinutes(confirmedDetails.getLocalEndTime()) - CanyaUtils.convertStringTimeToIntMinutes(confirmedDetails.getLocalStartTime());

        } else if (confirmedDetails.getScheduleType().equalsIgnoreCase("date")) {
            mJobDetailsConfirmedTimeTv.setVisibility(View.GONE);
            String date = dateFormat2.format(CanyaUtils.convertStringToDate(confirmedDetails.getLocalStartDate()));
            mJobDetailsConfirmedDateTv.setText(date);
            totalWorkTime = confirmedDetails.getTotalWorkTime();

        } else {
            mJobDetailsConfirmedTimeTv.setVisibility(View.GONE);
            mJobDetailsConfirmedDateTv.setText(getString(R.string.any_time_1));
            totalWorkTime = confirmedDetails.getTotalWorkTime();
        }

        if (m.getProvider().getRateType() == 2) {
            mJobDetailsConfirmedDurationTv.setText(helper.getRateTypeForId(m.getProvider().getRateType()));
        } else {
            mJobDetailsConfirmedDurationTv.setText(CanyaUtils.getDurationString(totalWorkTime));
        }

        if (!m.getFrequency().equalsIgnoreCase("single")) {

            binding.jobDetailsConfirmedFrequencyTv.setVisibility(View.VISIBLE);
            binding.jobDetailsConfirmedFrequencyTv.setText(m.getFrequency());
        }
        // getFormattedValue formats the full amount, while the earnings notice below uses the
        // truncated long value.
        mJobDetailsConfirmedQuoteTv.setText("$ " + CanyaUtils.getFormattedValue(confirmedDetails.getTotal_cost_excluding_taxes()));
        mJobcompleteTv.setVisibility(View.VISIBLE);

        long estimatedCost = (long) Double.parseDouble(confirmedDetails.getTotal_cost_excluding_taxes());
        TextView bookingNotice = (TextView) mRootView.findViewById(R.id.job_details_confirmed_canya_fee_notice_tv);
        bookingNotice.setText(String.format(getString(R.string.you_will_be_paid), "" + (estimatedCost - calculateCanyaCommission(estimatedCost))));

        // This case routes cancel to CancelJobFragment and makes onPause save the notes draft.
        mCancellationCase = AppConstants.ICancellationCases.CANCEL_BOOKING_BY_PROVIDER;

        confirmJobCompleteRl.setVisibility(View.VISIBLE);
        mCompleteJobLytVw.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the status header for the current view type. When the viewer came from upcoming
     * bookings, only the service name and the default labels are applied. Requests call
     * setState(1, 0), and a tap presses the confirm/quote button. Quotes show the
     * client-to-confirm caption. Confirmed jobs use the status block inside the confirmed layout
     * and call setState(2, 0), and a tap presses job complete.
     */
    private void setJobStatusView() {

        View view = mRootView.findViewById(R.id.job_status_view);
        TextView jobStatusValTv = (TextView) mRootView.findViewById(R.id.job_status_val_tv);
        TextView captionTv = (TextView) mRootView.findViewById(R.id.job_status_optional_caption_tv);
        StatusBar statusBar = (StatusBar) mRootView.findViewById(R.id.job_status_view);
        // Default labels. Instant requests and instant confirmed jobs swap in the instant array
        // before the labels are applied at the end.
        String[] statuses = getResources().getStringArray(R.array.provider_statuses_array);

        providerServiceNameTv.setText(mJobDetailsData.getServiceName());

        switch (mJobDetailsRequest.getViewType()) {

            case 1:
            case 14:
                if (!isFromUpcomingBookings) {
                    String text;
                    if (isInstant) {
                        text = getString(R.string.provider_pending_instant);
                        statuses = getResources().getStringArray(R.array.provider_statuses_array_instant);
                    } else {
                        text = String.format(getString(R.string.provider_pending));
                    }
                    jobStatusValTv.setText(text);
                    jobStatusValTv.setTextColor(android.support.v4.content.ContextCompat.getColor(mContext, R.color.canya_blue));
                    captionTv.setVisibility(View.VISIBLE);
                    captionTv.setText(getString(R.string.job_status_caption_provider_pending));
                    statusBar.setState(1, 0);
                    statusBar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mConfirmQuoteBtn.performClick();
                        }
                    });

                }
                break;

            case 2:
            case 6:
                if (!isFromUpcomingBookings) {
                    jobStatusValTv.setText(String.format(getString(R.string.provider_quote), mJobDetailsData.getClient().getClientUsername()));
                    captionTv.setVisibility(View.GONE);
                    statusBar.setState(1, 2, getString(R.string.client_to_confirm));
                }
                break;

            case 5:
                if (!isFromUpcomingBookings) {
                    // The confirmed layout includes its own status block, so the local references
                    // are pointed at it and the shared block found above stays untouched.
                    RelativeLayout jobStatusLayout = (RelativeLayout) mRootView.findViewById(R.id.confirmed_job_include_job_status);
                    jobStatusValTv = (TextView) jobStatusLayout.findViewById(R.id.job_status_val_tv);
                    captionTv = (TextView) jobStatusLayout.findViewById(R.id.job_status_optional_caption_tv);
                    statusBar = (StatusBar) jobStatusLayout.findViewById(R.id.job_status_view);
                    if (isInstant) {
                        statuses = getResources().getStringArray(R.array.provider_statuses_array_instant);
                    } else {
                        statuses = getResources().getStringArray(R.array.provider_statuses_array);
                    }
                    // A failure while setting the labels is printed and ignored, so the rest of
                    // the status still renders.
                    try {
                        statusBar.setStatesTextArray(statuses);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    jobStatusValTv.setText(String.format(getString(R.string.provider_confirmed)));
                    jobStatusValTv.setTextColor(android.support.v4.content.ContextCompat.getColor(mContext, R.color.canya_blue));
                    captionTv.setVisibility(View.GONE);
                    statusBar.setState(2, 0);
                    statusBar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mJobcompleteTv.performClick();
                        }
                    });
                }
                break;
        }
        // Applies the chosen labels to whichever status bar statusBar refers to now. In the
        // confirmed branch this repeats the call made above.
        try {
            statusBar.setStatesTextArray(statuses);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setMetaDataforChat() {
        try {
            if (!TextUtils.isEmpty(mJobDetailsData.getProvider().getProviderProfileImageUrl())) {
                usrImgUrl = mJobDetailsData.getProvider().getProviderProfileImageUrl();
            }
            if (!TextUtils.isEmpty(mJobDetailsData.getClient().getClientProfileImageUrl())) {
                clientUserImgUrl = mJobDetailsData.getClient().getClientProfileImageUrl();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Chooses whose header to show. From upcoming bookings it shows the provider's name, city and
     * favourite heart, except for a broadcast request (type 14), which hides the header toolbars.
     * Otherwise it shows the client, makes the name row open the client's profile, hides the
     * location and favourite icons, and widens chat and call to share the row.
     */
    private void setProfileImageLayout() {

        if (isFromUpcomingBookings) {

            if (mJobDetailsRequest.getViewType() != 14) {
                setProfilePicture(mJobDetailsData.getProvider().getProviderProfileImageUrl());
                mDisplayNameLl.setVisibility(View.GONE);
                mProviderNameTv.setText(mJobDetailsData.getProvider().getProviderUsername());
                mServiceCityTv.setText(mJobDetailsData.getProvider().getCity());

                // Only the value 1 counts as favourited; any other value shows the empty heart.
                if (mJobDetailsData.getProvider().getIsFavourited() == 1) {
                    mFavouriteIv.setImageResource(R.drawable.fav_icon_fill);
                    isFavorite = true;
                } else {
                    mFavouriteIv.setImageResource(R.drawable.fav_icon);
                    isFavorite = false;
                }

            } else {
                mToolbarCollapse.setVisibility(View.GONE);
                providerActionsToolbar.setVisibility(View.GONE);
                mNameCityRl.setVisibility(View.GONE);
            }


        } else {
            setProfilePicture(mJobDetailsData.getClient().getClientProfileImageUrl());
            mDisplayNameLl.setVisibility(View.VISIBLE);
            mDisplayNameLl.setOnClickListener(this);
            mDisplayNameTv.setText(mJobDetailsData.getClient().getClientUsername());
            mDisplayCityTv.setText(mJobDetailsData.getClient().getCity());
            mchatSeparator.setVisibility(View.GONE);
            mCallSeparator.setVisibility(View.GONE);

            // Both icons get MATCH_PARENT width and weight 2.0, so they split the row evenly once
            // location and favourite are gone.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, (float) 2.0);
            mChatIv.setLayoutParams(layoutParams);
            mCallIv.setLayoutParams(layoutParams);
            mLocationIv.setVisibility(View.GONE);
            mFavouriteIv.setVisibility(View.GONE);
            mNameCityRl.setVisibility(View.GONE);
        }

    }

    /**
     * Loads the image twice: once rounded and center-cropped into the avatar, and once into target
     * so the bitmap can be blurred into the app-bar background. With no URL, the watermark
     * drawable still goes through target, so the background is blurred from that drawable.
     */
    private void setProfilePicture(String profileUrl) {

        mProfilePicIv.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(profileUrl)) {

            Picasso.with(mContext).load(CanyaUtils.getImageUrlForType(profileUrl, AppConstants.ImageResolutionKeys.IMAGE_TYPE_PROFILE)).transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0)).error(R.drawable.list_watermark).resize(140, 140).centerCrop().placeholder(R.drawable.list_watermark).into(mProfilePicIv);
            Picasso.with(mContext).load(CanyaUtils.getImageUrlForType(profileUrl, AppConstants.ImageResolutionKeys.IMAGE_TYPE_PROFILE)).resize(140, 140).error(R.drawable.list_watermark).placeholder(R.drawable.list_watermark).into(target);

        } else {
            Picasso.with(mContext).load(R.drawable.list_watermark).resize(140, 140).placeholder(R.drawable.list_watermark).error(R.drawable.list_watermark).into(target);
        }
    }

    /**
     * Kept in a field because Picasso holds Target instances only through weak references; a local
     * Target could be garbage-collected and the blur callback lost. Load failures and the
     * placeholder stage do nothing.
     */
    Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
            setUpBlurBackground(bitmap);

        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    /**
     * Picasso can deliver after the fragment is detached. getResources and mContext are only
     * usable while it is added, so the blur is skipped then.
     */
    private void setUpBlurBackground(Bitmap bitmap) {
        if (isAdded()) {
            Bitmap blurredBitmap = ImageUtils.blur(mContext, bitmap);
            BitmapDrawable ob = new BitmapDrawable(getResources(), blurredBitmap);
            mProfileImageLayoutRl.setBackgroundDrawable(ob);
        }
    }

    /**
     * Fills up to four thumbnails from the job's image URLs, pairing URL i with slot i; slots
     * without an image keep their layout default. For example, six URLs fill slots 0–3 with URLs
     * 0–3, while openPhotoViewer still passes all six to the viewer.
     */
    private void setWorkImages() {

        if (mJobDetailsData.getJobImageUrls() != null && mJobDetailsData.getJobImageUrls().size() > 0) {

            ImageView[] workImages = {mWorkImage1, mWorkImage2, mWorkImage3, mWorkImage4};

            // With more than four images only the first four are shown
            int length = Math.min(mJobDetailsData.getJobImageUrls().size(), workImages.length);
            // Runs from the last index down, but each URL still goes to its own slot, so the order
            // only changes which Picasso request starts first.
            for (int i = length - 1; i >= 0; i--) {
                setWorkImage(mJobDetailsData.getJobImageUrls().get(i).trim(), workImages[i]);
            }
        }
    }

    private void setWorkImage(String url, ImageView imageView) {

        // The URL is extended with a width query parameter taken from convertPxToDp(80), while
        // Picasso itself resizes the image to the qualification_img_size dimension and rounds its
        // corners.
        int imgSize = (int) CanyaUtils.convertPxToDp(80);
        Picasso.with(mContext).load(url + "?width=" + imgSize).placeholder(R.drawable.cam).error(R.drawable.cam).resizeDimen(R.dimen.qualification_img_size, R.dimen.qualification_img_size).transform(new RoundedCornersTransform()).into(imageView);
    }

    /**
     * Back, successful results, accept and cancellation all leave through here, and the activity
     * decides the result and closes the screen.
     */
    private void onBackClicked() {
        activityContext.setResultFromActivity();
    }

    /**
     * -1 is Activity.RESULT_OK. A successful return from the quote builder (114), booking
     * confirmation (115) or job completion (116) leaves the screen through onBackClicked. The tips
     * screen (130) and cancelled results change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == -1) {

            switch (requestCode) {


                case 114:
                case 115:
                case 116:
                    onBackClicked();
                    break;
            }
        }

    }    

    /**
     * Dispatches by view id; the ids match the listeners set in initListeners and on the render
     * paths.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.job_details_profile_image_iv:
                openPhotoViewer(0, true);
                break;

            case R.id.job_details_display_details_rl:
                openUserProfile();
                break;

            // Parses the job's raw coordinate strings directly; Double.parseDouble throws for
            // null, empty or non-numeric values.
            case R.id.job_details_location_iv:
                openMapActivity(new LatLng(Double.parseDouble(mJobDetailsData.getLatitude()), Double.parseDouble(mJobDetailsData.getLongitude())), false);
                break;

            case R.id.job_details_chat_iv:
                chatClicked();
                break;

            case R.id.job_details_call_iv:
                callButtonClicked();
                break;

            case R.id.job_details_favorite_iv:
                favouriteClicked();
                break;

            case R.id.job_details_name_city_rl:
                openProviderProfile();
                break;
            case R.id.edit_quote_btn:
                BkActivities.showActivity(mContext, "provQuoteJob");
                confirmOrQuoteJob(100);
                break;

            // Opens the full map only once setJobLocation has produced coordinates, because the
            // embedded map has its gestures turned off.
            case R.id.map_overlay_iv:
                if (mJobLocationLatLng != null) {
                    openMapActivity(mJobLocationLatLng, true);
                }
                break;

            // Both the quote rows and the confirmed summary open JobDetailsBookingJobCostFragment.
            case R.id.job_details_times_rl:
            case R.id.quote_summary_lyt:
                openJobCostDetails();
                break;

            // Each thumbnail opens the viewer at its own index; openPhotoViewer ignores indexes
            // beyond the URL list.
            case R.id.job_details_work_image_1:
                openPhotoViewer(0, false);
                break;

            case R.id.job_details_work_image_2:
                openPhotoViewer(1, false);
                break;

            case R.id.job_details_work_image_3:
                openPhotoViewer(2, false);
                break;

            case R.id.job_details_work_image_4:
                openPhotoViewer(3, false);
                break;

            // The cancel link and the decline button share this path; mCancellationCase, set by
            // the render paths, decides what happens next.
            case R.id.job_details_cancel_job_tv:
            case R.id.decline_btn:
                // A client's broadcast request goes straight to the cancel flow. Every
                // other case asks for confirmation first.
                if (mCancellationCase != AppConstants.ICancellationCases.BEFORE_CONFIRMATION_BY_CLIENT_BROADCAST_JOB) {
                    showCancelJobAlert();

                } else {
                    cancelJobClicked();
                }
                break;

            case R.id.quote_job_instead_tv:
                confirmOrQuoteJob(0);

                break;

            // Completion requires the confirmation checkbox to be ticked first. Otherwise a toast
            // explains why and the scroll view scrolls to the y position of its bottom edge.
            case R.id.job_complete_tv:
                if (isConfirmationSelected) {
                    markJobAsComplete();
                } else {
                    shortToast(getString(R.string.job_confirmed_error));
                    mNestedScrollView.scrollTo(0, mNestedScrollView.getBottom());
                }
                break;

            // Only toggles the flag and its icon; no request is made until job complete is tapped.
            case R.id.confirm_job_complete_toggle:

                if (isConfirmationSelected) {
                    confirmJobCompleteIv.setImageResource(R.drawable.check_border_status);
                    isConfirmationSelected = false;
                } else {
                    confirmJobCompleteIv.setImageResource(R.drawable.check_active);
                    isConfirmationSelected = true;
                }
                break;

            // Instant requests are accepted straight through the API. Other requests and quotes
            // open the quote builder with navigation code 0.
            case R.id.confirm_quote_btn:
                if (isInstant) {
                    acceptRequest();
                } else {
                    confirmOrQuoteJob(0);
                }

                break;


        }
    }

    /**
     * Records the quote action, then opens QuoteBuilderActivity. Code 0 is a new quote, 100 an
     * edit and 101 a requote.
     */
    private void confirmOrQuoteJob(int code) {
        BkActivities.showActivity(mContext, "provQuoteJob");
        quoteJob(code);
    }

    private void confirmJob() {
        Intent confirmIntent = new Intent((JobDetailsActivity) mContext, ConfirmBookingActivity.class);
        confirmIntent.putExtra("job_object", mJobDetailsData);
        startActivityForResult(confirmIntent, 115);
    }

    private void acceptRequest() {
        constructConfirmBookingRequestObject();
    }

    /**
     * Sends the accept request for an instant booking. The body carries the user, job and provider
     * ids. The checksum is computed from the timestamp string, the access token and the same
     * params, so the timestamp passed to confirmBooking must be the one that was hashed. A
     * progress dialog is shown here and dismissed in both callback paths.
     */
    private void constructConfirmBookingRequestObject() {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", SharedPreferenceUtils.getUserId(mContext));
        params.put("job_id", String.valueOf(mJobDetailsData.getJobId()));
        params.put("provider_id", mJobDetailsData.getProvider().getUserId());

        long currentTimeMilis = System.currentTimeMillis();
        String accessToken = SharedPreferenceUtils.getAccessToken(mContext);

        // Uses the same currentTimeMilis + "" string that is sent with the call below, so the two
        // stay equal.
        String checksum = CanyaUtils.getSha1Key(currentTimeMilis + "", accessToken, params);

        JSONObject jsonObject = new JSONObject(params);

        mContext.showProgressDialog();
        BaseActivity.getCanyaServices(false).confirmBooking(currentTimeMilis + "", checksum, accessToken, jsonObject).enqueue(mConfirmBookingCallback);
    }

    /**
     * Success requires both an HTTP 2xx response and a body status code of 200. The client is then
     * sent a Custom/JobAccepted message through the application's sendMessage, the returned
     * message is shown and the screen closes. Any other response is parsed into an APIError and
     * shown through apiError.
     */
    private Callback<ConfirmBookingResponse> mConfirmBookingCallback = new Callback<ConfirmBookingResponse>() {
        @Override
        public void onResponse(Call<ConfirmBookingResponse> call, Response<ConfirmBookingResponse> response) {

            mContext.dismissProgressDialog();

            if (response.isSuccessful() && response.body().getStatusCode() == 200) {

			  /* Send message to the client */

                String providerName = mJobDetailsData.getProvider().getProviderUsername();

                // Null or empty image URLs become empty strings before they go into the message.
                String providerImageUrl = TextUtils.isEmpty(mJobDetailsData.getProvider().getProviderProfileImageUrl()) ? "" : mJobDetailsData.getProvider().getProviderProfileImageUrl();
                String userDisplayimage = TextUtils.isEmpty(mJobDetailsData.getClient().getClientProfileImageUrl()) ? "" : mJobDetailsData.getClient().getClientProfileImageUrl();

                CanyaApp canYaApp = (CanyaApp) mContext.getApplication();

                CanYaLog.v("QuoteJob::", " Status Type::" + mJobDetailsData.getStatusType());
                BkActivities.showActivity(mContext, "provSendQuote");

                canYaApp.sendMessage(mJobDetailsData.getClient().getUserId(), mJobDetailsData.getClient().getClientUsername(),
                        getString(R.string.confirm), "Custom/JobAccepted", userDisplayimage,
                        providerImageUrl, mJobDetailsData.getClient().getCity(), mJobDetailsData.getClient().getState(),
                        mJobDetailsData.getClient().getBusinessName(), providerName,
                        String.valueOf(mJobDetailsData.getServiceId()), mJobDetailsData.getServiceName());

                BkActivities.showActivity(mContext, "userConfirmBooking");
                shortToast(response.body().getMessage());
                onBackClicked();

            } else {
                APIError error = ErrorUtils.parseError(response);
                apiError(mContext, error);
            }
        }

        // Every failure that reaches onFailure shows the no-internet text, whatever the Throwable
        // is.
        @Override
        public void onFailure(Call<ConfirmBookingResponse> call, Throwable t) {
            mContext.dismissProgressDialog();
            shortToast(getString(R.string.no_internet_connection));
        }
    };

    /**
     * Writes the navigation code into the shared job object before passing it, so
     * QuoteBuilderActivity can tell a new quote (0) from an edit (100) or a requote (101). Only
     * the new-quote path records the "Quote" event here. The result comes back under request code
     * 114.
     */
    private void quoteJob(int code) {

        Intent quoteJobIntent = new Intent((JobDetailsActivity) mContext, QuoteBuilderActivity.class);

        if (code == 100) {
            mJobDetailsData.setNavigationCode(100);
        } else if (code == 101) {
            mJobDetailsData.setNavigationCode(101);
        } else {
            setProvDidQuoteBkEvent("Quote");
            mJobDetailsData.setNavigationCode(0);
        }
        quoteJobIntent.putExtra("job_object", mJobDetailsData);

        startActivityForResult(quoteJobIntent, 114);
    }

    /**
     * Calls the other party: the provider when opened from upcoming bookings, otherwise the
     * client. With a stored phone number it opens the dialer. Without one it starts the in-app
     * call screen, but only when the network is available; otherwise it shows a toast.
     */
    private void callButtonClicked() {

        setVoipBkEvent();

        Intent intent = new Intent(mContext, OnGoingCallScreenActivity.class);
        if (isFromUpcomingBookings) {
            if (TextUtils.isEmpty(mJobDetailsData.getProvider().getPhone())) {
                if (NetworkUtils.isNetworkAvailable(mContext)) {
                    intent.putExtra("userId", mJobDetailsData.getProvider().getUserId());
                    intent.putExtra("user_name", mJobDetailsData.getProvider().getProviderUsername());
                    intent.putExtra("user_location", mJobDetailsData.getProvider().getCity());
                    intent.putExtra("user_state", mJobDetailsData.getProvider().getState());
                    intent.putExtra("user_image_url", mJobDetailsData.getProvider().getProviderProfileImageUrl());
                    intent.putExtra("call_type", "call");
                    intent.putExtra("business_name", mJobDetailsData.getProvider().getBusinessName());
                    startActivity(intent);
                } else {
                    shortToast(getString(R.string.no_internet_connection));
                }
            } else {
                callingFromPhone(mJobDetailsData.getProvider().getPhone());
            }
        } else {
            if (TextUtils.isEmpty(mJobDetailsData.getClient().getPhone())) {
                if (NetworkUtils.isNetworkAvailable(mContext)) {
                    intent.putExtra("userId", mJobDetailsData.getClient().getUserId());
                    intent.putExtra("user_name", mJobDetailsData.getClient().getClientUsername());
                    intent.putExtra("user_location", mJobDetailsData.getClient().getCity());
                    intent.putExtra("user_state", mJobDetailsData.getClient().getState());
                    intent.putExtra("user_image_url", mJobDetailsData.getClient().getClientProfileImageUrl());
                    intent.putExtra("call_type", "call");
                    intent.putExtra("business_name", mJobDetailsData.getClient().getBusinessName());
                    startActivity(intent);
                } else {
                    shortToast(getString(R.string.no_internet_connection));
                }
            } else {
                callingFromPhone(mJobDetailsData.getClient().getPhone());
            }
        }
    }

    /**
     * ACTION_DIAL only pre-fills the dialer, so no call permission is needed. The number is the
     * provider's getCountryCode followed by phone. Any exception, such as no app handling the
     * intent, is ignored.
     */
    private void callingFromPhone(String phone) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + mJobDetailsData.getProvider().getCountryCode() + phone));
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Opens messages list screen
     */
    private void chatClicked() {

        // Opens the message list for the other party. It looks up an existing conversation by that
        // party's user id and uses null when there is none. The metadata's provider fields carry
        // the other party, so when a provider views a client they hold the client's details.
        Conversation conversation = null;

        if (mContext instanceof JobDetailsActivity) {

            // Chooses the other party the same way as callButtonClicked: the provider from
            // upcoming bookings, otherwise the client.
            if (isFromUpcomingBookings) {
                conversation = activityContext.mApp.getConversation(mJobDetailsData.getProvider().getUserId(),
                        null);
            } else {
                conversation = activityContext.mApp.getConversation(mJobDetailsData.getClient().getUserId(),
                        null);
            }

        } else if (mContext instanceof MessageListActivity && getArguments().getString("user_id") != null) {

            conversation = ((MessageListActivity) mContext).mApp.getConversation(
                    getArguments().getString("user_id"), null);
        }

        Uri conversationId = conversation != null ? conversation.getId() : null;

        // The viewer's own image: the user image preference wins, then the provider image
        // preference, otherwise an empty string.
        String useImageUrlForChat = "";
        if (!TextUtils.isEmpty(SharedPreferenceUtils.readString(mContext, "userProfileImgUrl", ""))) {
            useImageUrlForChat = SharedPreferenceUtils.readString(mContext, "userProfileImgUrl", "");
        } else if (!TextUtils.isEmpty(SharedPreferenceUtils.readString(mContext, "providerProfileImgUrl", ""))) {
            useImageUrlForChat = SharedPreferenceUtils.readString(mContext, "providerProfileImgUrl", "");
        }

        Intent intent = new Intent(activityContext, MessageListActivity.class);

        // Only this branch passes the conversation id. The other branch passes the client's id,
        // name, city and state as separate extras instead.
        if (isFromUpcomingBookings) {
            intent.putExtra("layer-conversation-id", conversationId);

            String providerImageUrl = mJobDetailsData.getProvider().getProviderProfileImageUrl();
            com.calroto.atlas.util.JobParticipants metadata = new com.calroto.atlas.util.JobParticipants();
            metadata.setProviderName(mJobDetailsData.getProvider().getProviderUsername());
            metadata.setProviderUserId(mJobDetailsData.getProvider().getUserId());
            metadata.setProviderCity(mJobDetailsData.getProvider().getCity());
            metadata.setProviderState(mJobDetailsData.getProvider().getState());
            metadata.setProviderProfileImage(providerImageUrl == null ? "" : providerImageUrl);
            metadata.setClientUserName(SharedPreferenceUtils.readString(mContext, "userName", ""));
            metadata.setClientProfileImage(useImageUrlForChat);

            intent.putExtra("layer-metadata", metadata);
        } else {

            String clientImageUrl = mJobDetailsData.getClient().getClientProfileImageUrl();
            com.calroto.atlas.util.JobParticipants metadata = new com.calroto.atlas.util.JobParticipants();
            metadata.setProviderName(mJobDetailsData.getClient().getClientUsername());
            metadata.setProviderUserId(mJobDetailsData.getClient().getUserId());
            metadata.setProviderCity(mJobDetailsData.getClient().getCity());
            metadata.setProviderState(mJobDetailsData.getClient().getState());
            metadata.setProviderProfileImage(clientImageUrl == null ? "" : clientImageUrl);
            metadata.setClientUserName(SharedPreferenceUtils.readString(mContext, "userName", ""));
            metadata.setClientProfileImage(useImageUrlForChat);

            intent.putExtra("layer-metadata", metadata);

            intent.putExtra("providerUserId", mJobDetailsData.getClient().getUserId());
            intent.putExtra("providerName", mJobDetailsData.getClient().getClientUsername());
            intent.putExtra("providerCity", mJobDetailsData.getClient().getCity());
            intent.putExtra("providerState", mJobDetailsData.getClient().getState());

        }

        // Both branches also pass the viewer's name and image as top-level extras.
        intent.putExtra("clientUserName", SharedPreferenceUtils.readString(mContext, "userName", ""));
        intent.putExtra("clientProfileImage", useImageUrlForChat);

        startActivity(intent);
    }

    /**
     * Favourite Clicked
     */
    private void favouriteClicked() {

        // Sends the current favourite state to JobDetailsHelper, which answers through
        // onFavouriteSelected; the icon changes only there.
        JobDetailsHelper helper = new JobDetailsHelper(mContext);
        helper.delegate = this;
        helper.setFavourite(mJobDetailsData.getProvider().getUserId(), mJobDetailsData.getServiceId(), isFavorite);
    }

    /**
     * Opens provider profile screen
     */
    private void openProviderProfile() {

        // Stores the job's service id in preferences before opening the profile fragment, which
        // receives only the provider's user id and an origin code.
        SharedPreferenceUtils.writeInteger(mContext, "selectedServiceId", mJobDetailsData.getServiceId());
        OtherProviderProfileFragment fragment = OtherProviderProfileFragment.newInstance(mJobDetailsData.getProvider().getUserId(), 0, null, AppConstants.IOtherProviderProfileCodes.IS_FROM_JOB_DETAILS_FRGMENT);

        activityContext.fragmentTransaction(OtherProviderProfileFragment.class.getSimpleName(), fragment, true, 2);
    }

    /**
     * Opens Quoted Job Cost Details Fragment
     */
    public void openJobCostDetails() {

        // Pushes the cost fragment with ISFROMWORKFRAG set; the job itself is not put into its
        // bundle.
        Bundle bundle = new Bundle();
        bundle.putBoolean("ISFROMWORKFRAG", true);

        JobDetailsBookingJobCostFragment jobDetailsBookingJobCostFragment = new JobDetailsBookingJobCostFragment();
        jobDetailsBookingJobCostFragment.setArguments(bundle);

        activityContext.fragmentTransaction("JobDetailsBookingJobCostFragment", jobDetailsBookingJobCostFragment, true, 5);
    }

    /**
     * Open user profile screen
     */
    private void openUserProfile() {

        // Passes the client object as a Serializable. With no job data the bundle stays empty.
        Fragment fragment = new OtherUserProfileFragment();
        Bundle bundle = new Bundle();
        if (mJobDetailsData != null) {

            bundle.putSerializable("clientObject", mJobDetailsData.getClient());

            bundle.putBoolean("is_from_chat_fragment", false);
        }
        fragment.setArguments(bundle);
        activityContext.fragmentTransaction(OtherUserProfileFragment.class.getSimpleName(), fragment, true, 2);
    }

    /**
     * Opens map activity
     */
    private void openMapActivity(LatLng location, boolean isFromWorkFragment) {

        // The two boolean extras tell MapActivity where it was opened from. The coordinates go as
        // separate doubles, and the provider's username is added only when a provider exists.
        Intent mapIntent = new Intent(activityContext, MapActivity.class);

        if (isFromWorkFragment) {
            mapIntent.putExtra("isFromWorkFragment", true);
        } else {
            mapIntent.putExtra("isFromOtherProviderProfile", true);
        }

        mapIntent.putExtra("user_location_latitude", location.latitude);
        mapIntent.putExtra("user_location_longitude", location.longitude);

        if (mJobDetailsData.getProvider() != null)
            mapIntent.putExtra("username", mJobDetailsData.getProvider().getProviderUsername());

        startActivity(mapIntent);
        mContext.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    /**
     * Place marker on map view
     */
    private void placeMarkerOnMap(LatLng location) {

        // Requires both a location and a ready map. It clears earlier markers, so repeated calls
        // from initObjects, onMapReady and onJobDetailsResponse leave a single pin, centres at
        // zoom 10, then starts reverse geocoding to fill the address field.
        if (location != null && mGoogleMap != null) {
            mGoogleMap.clear();
            // The title and snippet are empty, so the pin's info window has no text.
            MarkerOptions options = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin)).position(location).title("").snippet("");
            mGoogleMap.addMarker(options);
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(location).zoom(10).build());
            mGoogleMap.moveCamera(cameraUpdate);
            mGoogleMap.animateCamera(cameraUpdate);
            getGeoLocation(location.latitude, location.longitude);
        }
    }

    /**
     * Gets reverse geo location of given latitude and longitude
     *
     * @param lat : latitude
     * @param lng : longitude
     */
    private void getGeoLocation(double lat, double lng) {

        // The address arrives asynchronously in onLocationDetailsResponse; onLocationReceived does
        // nothing on this screen.
        LocationHelper helper = new LocationHelper(mContext);
        helper.delegate = this;
        helper.getLocationAddress(new LatLng(lat, lng));
    }

    /**
     * Opens photo viewer
     *
     * @param position : position
     */
    private void openPhotoViewer(int position, boolean isProfilePic) {

        // For the profile picture, a one-item list opens at position 0, and nothing opens without
        // a URL. For work images, the whole URL list is passed rather than just the four
        // thumbnails, and position must be below the list size.
        ArrayList<String> images = new ArrayList<String>(5);

        if (isProfilePic) {

            if (isFromUpcomingBookings) {
                if (!TextUtils.isEmpty(mJobDetailsData.getProvider().getProviderProfileImageUrl())) {
                    images.add(mJobDetailsData.getProvider().getProviderProfileImageUrl());
                    startPhotoViewerActivity(images, position);
                }

            } else {
                if (!TextUtils.isEmpty(mJobDetailsData.getClient().getClientProfileImageUrl())) {
                    images.add(mJobDetailsData.getClient().getClientProfileImageUrl());
                    startPhotoViewerActivity(images, position);
                }
            }

        } else {

            if (mJobDetailsData.getJobImageUrls() != null && mJobDetailsData.getJobImageUrls().size() > 0) {
                // (position + 1) <= size is the same as position < size; with 2 URLs, for example,
                // slots 2 and 3 do nothing.
                if ((position + 1) <= mJobDetailsData.getJobImageUrls().size()) {

                    images.addAll(mJobDetailsData.getJobImageUrls());
                    startPhotoViewerActivity(images, position);
                }
            }
        }
    }

    /**
     * Starts photo viewer activity
     */
    private void startPhotoViewerActivity(ArrayList<String> workImageUrls, int position) {

        // SelectedBitmapPos is the index the viewer opens at; the slide-in animation runs when the
        // activity starts.
        Intent imageViewerIntent = new Intent(mContext, PhotoViewerActivity.class);
        imageViewerIntent.putStringArrayListExtra("workImageUrls", workImageUrls);
        imageViewerIntent.putExtra("SelectedBitmapPos", position);
        startActivity(imageViewerIntent);
        activityContext.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    /**
     * Tiered commission: the default percentage applies to the whole cost, then each tier cutoff
     * the cost exceeds lowers the rate on the amount above it. Example with default 10, cutoff 1 =
     * 100 at 8, cutoff 2 = 500 at 5 and cost 600: 60, minus 500 × 0.02 = 10, minus 100 × 0.03 = 3,
     * gives 47, which is 10 + 32 + 5 by bracket. That bracket reading holds when cutoff 2 is above
     * cutoff 1. All five settings are strings that must parse as numbers.
     */
    private Long calculateCanyaCommission(long estimatedCost) {

        double tierCutoff1 = Double.parseDouble(mJobDetailsData.getTier1ProviderCommissionCutoff());
        double defaultCommission = Double.parseDouble(mJobDetailsData.getDefaultProviderCommissionPer());
        double tierCutoff2 = Double.parseDouble(mJobDetailsData.getTier2ProviderCommissionCutoff());
        double tierCommission2 = Double.parseDouble(mJobDetailsData.getTier2ProviderCommissionPer());
        double tierCommission1 = Double.parseDouble(mJobDetailsData.getTier1ProviderCommissionPer());

        double bookingFee;
        double diff;
        bookingFee = (estimatedCost * defaultCommission / 100);
        if (estimatedCost > tierCutoff1) {

            diff = estimatedCost - tierCutoff1;

            double difference = defaultCommission - tierCommission1;
            bookingFee -= (diff * (difference / 100));
        }

        if (estimatedCost > tierCutoff2) {
            diff = estimatedCost - tierCutoff2;

            double difference = tierCommission1 - tierCommission2;
            bookingFee -= (diff * (difference / 100));

        }

        // Math.round rounds halves up, so 9.5 becomes 10.
        long roundOff = Math.round(bookingFee);
        return roundOff;

    }

    /**
     * Sends completion with the trimmed notes, or an empty string when there are none.
     * JobDetailsHelper reports back through onJobComplete.
     */
    private void markJobAsComplete() {

        JobDetailsHelper helper = new JobDetailsHelper(mContext);
        helper.delegate = this;
        String notes = mJobDetailsJobNotesEt.getText().toString().trim();

        if (!TextUtils.isEmpty(notes)) {
            helper.setJobComplete(mJobDetailsData.getJobId(), notes);
        } else {
            helper.setJobComplete(mJobDetailsData.getJobId(), "");
        }
    }

    /**
     * Asks for confirmation before cancelling or declining
     */
    private void showCancelJobAlert() {

        // Yes dismisses the dialog and runs cancelJobClicked. Cancel, back or a tap outside only
        // closes the dialog.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(mContext);

        builder.setMessage(getString(R.string.decline_quote_alert_client));
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                cancelJobClicked();
            }
        });

        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Records the action and opens the cancel screen that matches mCancellationCase. Cases before
     * confirmation open CancelWithReasonFragment with this fragment as listener, the job and
     * isRequestQuote. The provider's route uses fragmentTransaction and the client routes use
     * addFragment on the Bookings stack. Confirmed bookings open CancelJobFragment with a
     * CancelJobInfo built from the confirmed details and fee settings. An unlisted value does
     * nothing.
     */
    private void cancelJobClicked() {

        JobDetailsHelper helper = new JobDetailsHelper(mContext);
        helper.delegate = this;
        JobDetailsRequest jobDetailsRequest = new JobDetailsRequest();
        CancelJobInfo cancelJobInfo = new CancelJobInfo();

        Bundle bundle = new Bundle();

        switch (mCancellationCase) {

            case AppConstants.ICancellationCases.BEFORE_CONFIRMATION_BY_CLIENT_BROADCAST_JOB:
                // isDeclineAction picks the logged label, and the second argument records the job
                // type as BroadCast.
                setUserWillConfirmBkEvent(isDeclineAction ? "Decline" : "Cancel", "BroadCast");
                CancelWithReasonFragment cancelWithReasonFragment = CancelWithReasonFragment.newInstance(this, mCancellationCase, mJobDetailsData, isRequestQuote, 0);
                mContext.addFragment("Bookings", cancelWithReasonFragment, true, true);

                break;

            case AppConstants.ICancellationCases.BEFORE_CONFIRMATION_BY_PROVIDER:
                setProvDidQuoteBkEvent(isDeclineAction ? "Decline" : "Cancel Quote");
                cancelWithReasonFragment = CancelWithReasonFragment.newInstance(this, mCancellationCase, mJobDetailsData, isRequestQuote, 0);
                mContext.fragmentTransaction(cancelWithReasonFragment.getClass().getSimpleName(), cancelWithReasonFragment, true, 1);

                break;

            case AppConstants.ICancellationCases.BEFORE_CONFIRMATION_BY_CLIENT:
                setUserWillConfirmBkEvent(isDeclineAction ? "Decline" : "Cancel", "Direct");
                cancelWithReasonFragment = CancelWithReasonFragment.newInstance(this, mCancellationCase, mJobDetailsData, isRequestQuote, 0);
                mContext.addFragment("Bookings", cancelWithReasonFragment, true, true);
                break;

            case AppConstants.ICancellationCases.CANCEL_BOOKING_BY_PROVIDER:
                BkActivities.showActivity(mContext, "provCancelJob");
                setProvConfirmJobBkEvent("Cancelled");
                // CancelJobFragment has no import, so it comes from this package. It receives this
                // fragment as listener and gets its data through the bundle filled below.
                CancelJobFragment cancelJobFragment = CancelJobFragment.newInstance(this);

                cancelJobInfo.setCancellationFeePer(mJobDetailsData.getCancellationFeePer());
                cancelJobInfo.setCappedCancellationFee(mJobDetailsData.getCappedCancellationFee());
                cancelJobInfo.setDecreaseCompletionRate(mJobDetailsData.getProvider().getDecreaseCompletionRate());
                cancelJobInfo.setNoCancellationPeriodForClient(mJobDetailsData.getProvider().getNoCancellationPeriodForClient());
                cancelJobInfo.setTotalCost(mJobDetailsData.getConfirmedDetails().getTotal_cost_excluding_taxes());
                cancelJobInfo.setLocalStartDate(mJobDetailsData.getConfirmedDetails().getLocalStartDate());
                cancelJobInfo.setLocalStartTime(mJobDetailsData.getConfirmedDetails().getLocalStartTime());
                cancelJobInfo.setFrequency(mJobDetailsData.getFrequency());
                cancelJobInfo.setCancellationCase(AppConstants.ICancellationCases.CANCEL_BOOKING_BY_PROVIDER);

                bundle.putSerializable("cancelJobObject", cancelJobInfo);
                bundle.putSerializable("job_object", mJobDetailsData);

                // Only one origin flag is passed: the calendar flag when set, otherwise the
                // work-upcoming value, which may be false.
                if (isFromCalendarFragment) {
                    bundle.putBoolean("isFromCalendarFragment", isFromCalendarFragment);
                } else {
                    bundle.putBoolean("isFromWorkUpcoming", isFromWorkUpcoming);
                }
                cancelJobFragment.setArguments(bundle);
                mContext.fragmentTransaction(cancelJobFragment.getClass().getSimpleName(), cancelJobFragment, true, 1);
                break;

            case AppConstants.ICancellationCases.CANCEL_BOOKING_BY_CLIENT:
                // In the client case, the completion-rate decrease comes from the client and the
                // no-cancellation period from the provider.
                cancelJobFragment = CancelJobFragment.newInstance(this);

                cancelJobInfo.setJobDetailsRequest(jobDetailsRequest);
                cancelJobInfo.setCancellationFeePer(mJobDetailsData.getCancellationFeePer());
                cancelJobInfo.setCappedCancellationFee(mJobDetailsData.getCappedCancellationFee());
                cancelJobInfo.setDecreaseCompletionRate(mJobDetailsData.getClient().getDecreaseCompletionRate());
                cancelJobInfo.setNoCancellationPeriodForClient(mJobDetailsData.getProvider().getNoCancellationPeriodForClient());

                if (mJobDetailsData.getProvider().getCallOutEnabled() == 1) {
                    cancelJobInfo.setTotalCost(mJobDetailsData.getConfirmedDetails().getTotal_cost_excluding_taxes() + mJobDetailsData.getProvider().getCallOut());
                } else {
                    cancelJobInfo.setTotalCost(mJobDetailsData.getConfirmedDetails().getTotal_cost_excluding_taxes());
                }

                cancelJobInfo.setTotalCost(mJobDetailsData.getConfirmedDetails().getTotal_cost_excluding_taxes());
                cancelJobInfo.setLocalStartDate(mJobDetailsData.getConfirmedDetails().getLocalStartDate());
                cancelJobInfo.setLocalStartTime(mJobDetailsData.getConfirmedDetails().getLocalStartTime());
                cancelJobInfo.setCancellationCase(AppConstants.ICancellationCases.CANCEL_BOOKING_BY_CLIENT);
                cancelJobInfo.setFrequency(mJobDetailsData.getFrequency());
                bundle.putSerializable("cancelJobObject", cancelJobInfo);
                bundle.putSerializable("job_object", mJobDetailsData);

                cancelJobFragment.setArguments(bundle);
                mContext.addFragment("Bookings", cancelJobFragment, true, true);

                break;
        }
    }

    /**
     * The helper also reports a requote through this callback: a message equal to the localized
     * requote text opens the quote builder with code 101. Any other message is taken as a finished
     * favourite change: isFavorite and the icon flip, the event is recorded and the message is
     * shown.
     */
    @Override
    public void onFavouriteSelected(String message) {

        if (message.equalsIgnoreCase(getString(R.string.requote))) {
            confirmOrQuoteJob(101);
        } else {

            if (isFavorite) {
                setFavBkEvent("UnFav");
                isFavorite = false;
                mFavouriteIv.setImageResource(R.drawable.fav_icon);
            } else {
                setFavBkEvent("AddFav");
                isFavorite = true;
                mFavouriteIv.setImageResource(R.drawable.fav_icon_fill);
            }

            shortToast(message);
        }
    }

    /**
     * Shows the formatted address of the reverse-geocoded job position in the address field.
     */
    @Override
    public void onLocationDetailsResponse(Result result) {
        mAddrEt.setText(result.getFormattedAddress());
    }

    @Override
    public void onLocationReceived(CustomLatLng location) {
        // No implementation needed here
    }

    /**
     * Receives fresh JobDetailsData through JobDetailsInterface and renders it in the same order
     * as initObjects. Within each view type, the layout is chosen from isFromUpcomingBookings,
     * isFromWorkRequests and isFromWorkUpcoming, which adds the client-side cancellation cases.
     * Nothing runs once the fragment is no longer added, and the progress dialog is then left as
     * it is.
     */
    @Override
    public void onJobDetailsResponse(JobDetailsData m) {

        if (isAdded()) {
            mContext.dismissProgressDialog();

            // Replaces the job that later clicks, cancellations and events read from.
            this.mJobDetailsData = m;

            final MasterDataAPIHelper helper = new MasterDataAPIHelper(mContext);
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yy");

            if (mJobDetailsData != null) {
                setProfileImageLayout();

                // Job status Bar
                setJobStatusView();

                int totalWorkTime = 0;
                switch (mJobDetailsRequest.getViewType()) {

                    case 1:

                        // The client's own request shows the provider's call-out and rate and
                        // cancels through BEFORE_CONFIRMATION_BY_CLIENT. The provider coming from
                        // work requests gets the quote and decline buttons instead.
                        if (isFromUpcomingBookings) {
                            mCallOutRateContainerRl.setVisibility(View.VISIBLE);
                            if (mJobDetailsData.getProvider().getCallOut() > 0) {
                                mCallOutValTv.setText("$ " + mJobDetailsData.getProvider().getCallOut());
                            } else {
                                mCallOutLabelTv.setVisibility(View.GONE);
                                mCallOutValTv.setVisibility(View.GONE);
                            }
                            mRateValTv.setText("$ " + mJobDetailsData.getProvider().getRate());
                            mRateTypeTv.setText(helper.getRateTypeForId(mJobDetailsData.getProvider().getRateType()));

                            mJobDetailsRequestedTimesRl.setVisibility(View.GONE);
                            mJobDetailsTimesRl.setVisibility(View.GONE);
                            // A client's own request cancels through this case and logs "Cancel"
                            // instead of "Decline".
                            mCancellationCase = AppConstants.ICancellationCases.BEFORE_CONFIRMATION_BY_CLIENT;
                            isDeclineAction = false;

                        } else if (isFromWorkRequests) {

                            BkActivities.showActivity(mContext, "provViewNewRequest");
                            mCallOutRateContainerRl.setVisibility(View.GONE);
                            mJobDetailsTimesRl.setVisibility(View.GONE);
                            mNameCityRl.setVisibility(View.GONE);
                            mFloatingBtnContainerRl.setVisibility(View.VISIBLE);
                            mConfirmQuoteBtn.setText(getString(R.string.quote));
                            mCancelJobTv.setVisibility(View.GONE);
                            mCancellationCase = AppConstants.ICancellationCases.BEFORE_CONFIRMATION_BY_PROVIDER;
                            divider.setVisibility(View.GONE);
                            isDeclineAction = true;
                        }
                        isRequestQuote = 1;
                        mJobDetailsRequestedTimesRl.setVisibility(View.VISIBLE);
                        mJobDetailsRequestedTimesTimeTv.setVisibility(View.VISIBLE);
                        // Here the schedule type comes from the request object, while the times
                        // and dates still come from the job data.
                        if (mJobDetailsRequest.getScheduleType().equalsIgnoreCase("time")) {
                            mJobDetailsRequestedTimesTimeTv.setText(CanyaUtils.convert24To12Format(mJobDetailsData.getLocalStartTime()) + " - " + CanyaUtils.convert24To12Format(mJobDetailsData.getLocalEndTime()));
                            String date = dateFormat.format(CanyaUtils.convertStringToDate(mJobDetailsData.getLocalStartDate()));
                            mJobDetailsRequestedTimesDateTv.setText(date);


                        } else if (mJobDetailsRequest.getScheduleType().equalsIgnoreCase("date")) {
                            mJobDetailsRequestedTimesTimeTv.setVisibility(View.GONE);
                            String date = dateFormat.format(CanyaUtils.convertStringToDate(mJobDetailsData.getLocalStartDate()));
                            mJobDetailsRequestedTimesDateTv.setText(date);

                        } else {
                            mJobDetailsRequestedTimesTimeTv.setVisibility(View.GONE);
                            mJobDetailsRequestedTimesDateTv.setText(getString(R.string.any_time_1));
                        }

                        break;

                    case 2:
                    case 6:

                        // The client's view of a quote gets confirm and decline buttons and the
                        // client fee percentage. The provider's view from work upcoming gets the
                        // requested times, the cancel-quote link and the earnings. Either way, the
                        // quoted rows below require getQuotedDetails to be non-null.
                        if (isFromUpcomingBookings) {
                            BkActivities.showActivity(mContext, "userViewQuotedJob");
                            //Provider Quoted
                            mJobDetailsRequestedTimesRl.setVisibility(View.GONE);
                            mFloatingBtnContainerRl.setVisibility(View.VISIBLE);
                            mConfirmQuoteBtn.setText(getString(R.string.confirm));
                            mCancelJobTv.setVisibility(View.GONE);
                            isDeclineAction = true;
                            // A client declining a quote also uses this case, but isDeclineAction
                            // makes it log "Decline".
                            mCancellationCase = AppConstants.ICancellationCases.BEFORE_CONFIRMATION_BY_CLIENT;

                            // getClientFeePer must be non-null; its toString form is followed by a
                            // percent sign.
                            mCanyaFeeNoticeTv.setText(String.format(getString(R.string.plus_canya_fee), mJobDetailsData.getClientFeePer().toString() + "%"));
                        } else if (isFromWorkUpcoming) {    // Provider Upcoming

                            BkActivities.showActivity(mContext, "provViewQuotedJob");
                            // Provider Quoted
                            mNameCityRl.setVisibility(View.GONE);

                            mJobDetailsRequestedTimesRl.setVisibility(View.VISIBLE);
                            mJobDetailsRequestedTimesTimeTv.setVisibility(View.VISIBLE);
                            if (mJobDetailsData.getScheduleType().equalsIgnoreCase("time")) {
                                mJobDetailsRequestedTimesTimeTv.setText(CanyaUtils.convert24To12Format(mJobDetailsData.getLocalStartTime()) + " - " + CanyaUtils.convert24To12Format(mJobDetailsData.getLocalEndTime()));
                                String date = dateFormat.format(CanyaUtils.convertStringToDate(mJobDetailsData.getLocalStartDate()));
                                mJobDetailsRequestedTimesDateTv.setText(date);

                            } else if (mJobDetailsData.getScheduleType().equalsIgnoreCase("date")) {
                                mJobDetailsRequestedTimesTimeTv.setVisibility(View.GONE);
                                String date = dateFormat.format(CanyaUtils.convertStringToDate(mJobDetailsData.getLocalStartDate()));
                                mJobDetailsRequestedTimesDateTv.setText(date);

                            } else {
                                mJobDetailsRequestedTimesTimeTv.setVisibility(View.VISIBLE);
                                mJobDetailsRequestedTimesDateTv.setText(getString(R.string.any_time_1));
                            }

                            mCancellationCase = AppConstants.ICancellationCases.BEFORE_CONFIRMATION_BY_PROVIDER;
                            mCancelJobTv.setVisibility(View.VISIBLE);
                            mCancelJobTv.setText(getString(R.string.cancel_quote));

                            isDeclineAction = false;

                            long estimatedCost = (long) Double.parseDouble(mJobDetailsData.getQuotedDetails().getTotal_cost_excluding_taxes());
                            mCanyaFeeNoticeTv.setText(String.format(getString(R.string.you_will_be_paid), "" + (estimatedCost - calculateCanyaCommission(estimatedCost))));
                        }
                        isRequestQuote = 2;
                        if (mJobDetailsData.getQuotedDetails().getScheduleType().equalsIgnoreCase("time")) {
                            mTimeTv.setText(CanyaUtils.convert24To12Format(mJobDetailsData.getQuotedDetails().getLocalStartTime()) + " - " + CanyaUtils.convert24To12Format(mJobDetailsData.getQuotedDetails().getLocalEndTime()));
                            String date = dateFormat.format(CanyaUtils.convertStringToDate(mJobDetailsData.getQuotedDetails().getLocalStartDate()));
                            mDateTv.setText(date);
                            totalWorkTime = (CanyaUtils.convertStringTimeToIntMinutes(mJobDetailsData.getQuotedDetails().getLocalEndTime()) - CanyaUtils.convertStringTimeToIntMinutes(mJobDetailsData.getQuotedDetails().getLocalStartTime()));

                        } else if (mJobDetailsData.getQuotedDetails().getScheduleType().equalsIgnoreCase("date")) {
                            mTimeTv.setVisibility(View.GONE);
                            String date = dateFormat.format(CanyaUtils.convertStringToDate(mJobDetailsData.getQuotedDetails().getLocalStartDate()));
                            mDateTv.setText(date);
                            totalWorkTime = mJobDetailsData.getQuotedDetails().getTotalWorkTime();
                        } else {
                            mTimeTv.setVisibility(View.VISIBLE);
                            mDateTv.setText(getString(R.string.any_time_1));
                            totalWorkTime = mJobDetailsData.getQuotedDetails().getTotalWorkTime();
                        }

                        if (mJobDetailsData.getProvider().getRateType() == 2) {
                            mDurationTv.setText(helper.getRateTypeForId(mJobDetailsData.getProvider().getRateType()));
                        } else {
                            mDurationTv.setText(CanyaUtils.getDurationString(totalWorkTime));
                        }

                        mQuoteTv.setText("$ " + (long) Double.parseDouble(mJobDetailsData.getQuotedDetails().getTotal_cost_excluding_taxes()));

                        if (mJobDetailsData.getProvider().getCallOut() > 0) {
                            mCallOutValTv.setText("$ " + mJobDetailsData.getProvider().getCallOut());
                        } else {
                            mCallOutLabelTv.setVisibility(View.GONE);
                            mCallOutValTv.setVisibility(View.GONE);
                        }

                        mRateValTv.setText("$ " + mJobDetailsData.getProvider().getRate());
                        mRateTypeTv.setText(helper.getRateTypeForId(mJobDetailsData.getProvider().getRateType()));
                        break;

                    case 5:

                        // The client's view of a confirmed job uses the confirmed times in the
                        // short date format, writes the duration out by hand and cancels through
                        // CANCEL_BOOKING_BY_CLIENT. The provider branch below mirrors
                        // initConfirmedJobCase.
                        if (isFromUpcomingBookings) {

                            mJobNotesContainerLl.setVisibility(View.GONE);
                            mJobDetailsRequestedTimesRl.setVisibility(View.GONE);
                            mCallOutRateContainerRl.setVisibility(View.VISIBLE);
                            if (mJobDetailsData.getProvider().getCallOut() > 0) {
                                mCallOutValTv.setText("$ " + mJobDetailsData.getProvider().getCallOut());
                            } else {
                                mCallOutLabelTv.setVisibility(View.GONE);
                                mCallOutValTv.setVisibility(View.GONE);
                            }
                            mRateValTv.setText("$ " + mJobDetailsData.getProvider().getRate());
                            mRateTypeTv.setText(helper.getRateTypeForId(mJobDetailsData.getProvider().getRateType()));

                            mTimeTv.setText(CanyaUtils.convert24To12Format(mJobDetailsData.getConfirmedDetails().getLocalStartTime()) + " - " + CanyaUtils.convert24To12Format(mJobDetailsData.getConfirmedDetails().getLocalEndTime()));
                            String date = dateFormat.format(CanyaUtils.convertStringToDate(mJobDetailsData.getConfirmedDetails().getLocalStartDate()));
                            mDateTv.setText(date);
                            mQuoteTv.setText("$ " + CanyaUtils.getFormattedValue(mJobDetailsData.getConfirmedDetails().getTotal_cost_excluding_taxes()));

                            // This branch uses the start-end difference whatever the schedule
                            // type, unlike the provider branch.
                            totalWorkTime = (CanyaUtils.convertStringTimeToIntMinutes(mJobDetailsData.getConfirmedDetails().getLocalEndTime()) - CanyaUtils.convertStringTimeToIntMinutes(mJobDetailsData.getConfirmedDetails().getLocalStartTime()));

                            if (mJobDetailsData.getProvider().getRateType() == 2) {
                                mDurationTv.setText(helper.getRateTypeForId(mJobDetailsData.getProvider().getRateType()));
                            } else {
                                // Splits the minutes by hand; 150, for example, gives "2 hrs 30
                                // min ".
                                mDurationTv.setText((totalWorkTime / 60) + " hrs " + (totalWorkTime % 60) + " min ");
                            }

                            mCanyaFeeNoticeTv.setText(String.format(getString(R.string.plus_canya_fee), mJobDetailsData.getClientFeePer().toString() + "%"));
                            // A client's confirmed job cancels through this case.
                            mCancellationCase = AppConstants.ICancellationCases.CANCEL_BOOKING_BY_CLIENT;

                        } else { //Provider Confirmed
                            BkActivities.showActivity(mContext, "provViewConfirmedJob");
                            mQuotesTimesContainerLl.setVisibility(View.GONE);
                            mJobNotesContainerLl.setVisibility(View.VISIBLE);

                            setJobStatusView();

                            jobNotesKey = "job_notes_" + mJobDetailsData.getJobCode();
                            String notes = SharedPreferenceUtils.readString(mContext, jobNotesKey, null);
                            String existingNotes = TextUtils.isEmpty(mJobDetailsData.getProvider().getQuoteNotes()) ? "" : mJobDetailsData.getProvider().getQuoteNotes();
                            mJobDetailsJobNotesEt.setText(!TextUtils.isEmpty(notes) ? notes : existingNotes);

                            SimpleDateFormat dateFormat2 = new SimpleDateFormat("EEE, dd MMM yy");

                            if (mJobDetailsData.getConfirmedDetails().getScheduleType().equalsIgnoreCase("time")) {
                                mJobDetailsConfirmedTimeTv.setText(CanyaUtils.convert24To12Format(mJobDetailsData.getConfirmedDetails().getLocalStartTime()) + " - " + CanyaUtils.convert24To12Format(mJobDetailsData.getConfirmedDetails().getLocalEndTime()));
                                String date = dateFormat2.format(CanyaUtils.convertStringToDate(mJobDetailsData.getConfirmedDetails().getLocalStartDate()));
                                mJobDetailsConfirmedDateTv.setText(date);
                                totalWorkTime = CanyaUtils.convertStringTimeToIntMinutes(mJobDetailsData.getConfirmedDetails().getLocalEndTime()) - CanyaUtils.convertStringTimeToIntMinutes(mJobDetailsData.getConfirmedDetails().getLocalStartTime());

                            } else if (mJobDetailsData.getConfirmedDetails().getScheduleType().equalsIgnoreCase("date")) {
                                mJobDetailsConfirmedTimeTv.setVisibility(View.GONE);
                                String date = dateFormat2.format(CanyaUtils.convertStringToDate(mJobDetailsData.getConfirmedDetails().getLocalStartDate()));
                                mJobDetailsConfirmedDateTv.setText(date);
                                totalWorkTime = mJobDetailsData.getConfirmedDetails().getTotalWorkTime();

                            } else {
                                mJobDetailsConfirmedTimeTv.setVisibility(View.GONE);
                                mJobDetailsConfirmedDateTv.setText(getString(R.string.any_time_1));
                                totalWorkTime = mJobDetailsData.getConfirmedDetails().getTotalWorkTime();
                            }

                            if (mJobDetailsData.getProvider().getRateType() == 2) {
                                mJobDetailsConfirmedDurationTv.setText(helper.getRateTypeForId(mJobDetailsData.getProvider().getRateType()));
                            } else {
                                mJobDetailsConfirmedDurationTv.setText(CanyaUtils.getDurationString(totalWorkTime));
                            }

                            mJobDetailsConfirmedQuoteTv.setText("$ " + CanyaUtils.getFormattedValue(mJobDetailsData.getConfirmedDetails().getTotal_cost_excluding_taxes()));

                            mJobcompleteTv.setVisibility(View.VISIBLE);

                            long bookEstimatedCost = (long) Double.parseDouble(mJobDetailsData.getConfirmedDetails().getTotal_cost_excluding_taxes());
                            TextView bookingNotice = (TextView) mRootView.findViewById(R.id.job_details_confirmed_canya_fee_notice_tv);
                            bookingNotice.setText(String.format(getString(R.string.you_will_be_paid), "" + (bookEstimatedCost - calculateCanyaCommission(bookEstimatedCost))));

                            mCancellationCase = AppConstants.ICancellationCases.CANCEL_BOOKING_BY_PROVIDER;
                            confirmJobCompleteRl.setVisibility(View.VISIBLE);
                            mCompleteJobLytVw.setVisibility(View.VISIBLE);
                        }
                        break;

                    // Broadcast request. The client's view cancels through the broadcast case,
                    // which skips the dialog. The provider from work requests gets quote and
                    // decline. Both then show the requested times using the request's schedule
                    // type.
                    case 14:
                        //User
                        if (isFromUpcomingBookings) {
                            mCallOutRateContainerRl.setVisibility(View.GONE);
                            mJobDetailsTimesRl.setVisibility(View.GONE);
                            isDeclineAction = false;
                            // A client's broadcast request cancels through this case, which skips the
                            // confirmation dialog.
                            mCancellationCase = AppConstants.ICancellationCases.BEFORE_CONFIRMATION_BY_CLIENT_BROADCAST_JOB;

                        } else if (isFromWorkRequests) {
                            mCallOutRateContainerRl.setVisibility(View.GONE);
                            mJobDetailsTimesRl.setVisibility(View.GONE);
                            mNameCityRl.setVisibility(View.GONE);
                            mFloatingBtnContainerRl.setVisibility(View.VISIBLE);
                            mConfirmQuoteBtn.setText(getString(R.string.quote));
                            mCancelJobTv.setVisibility(View.GONE);
                            mCancellationCase = AppConstants.ICancellationCases.BEFORE_CONFIRMATION_BY_PROVIDER;
                            divider.setVisibility(View.GONE);
                            isDeclineAction = true;
                        }

                        isRequestQuote = 1;

                        mJobDetailsRequestedTimesRl.setVisibility(View.VISIBLE);
                        mJobDetailsRequestedTimesTimeTv.setVisibility(View.VISIBLE);
                        if (mJobDetailsRequest.getScheduleType().equalsIgnoreCase("time")) {
                            mJobDetailsRequestedTimesTimeTv.setText(CanyaUtils.convert24To12Format(mJobDetailsData.getLocalStartTime()) + " - " + CanyaUtils.convert24To12Format(mJobDetailsData.getLocalEndTime()));
                            String date = dateFormat.format(CanyaUtils.convertStringToDate(mJobDetailsData.getLocalStartDate()));
                            mJobDetailsRequestedTimesDateTv.setText(date);

                        } else if (mJobDetailsRequest.getScheduleType().equalsIgnoreCase("date")) {
                            mJobDetailsRequestedTimesTimeTv.setVisibility(View.GONE);
                            String date = dateFormat.format(CanyaUtils.convertStringToDate(mJobDetailsData.getLocalStartDate()));
                            mJobDetailsRequestedTimesDateTv.setText(date);

                        } else {
                            mJobDetailsRequestedTimesTimeTv.setVisibility(View.GONE);
                            mJobDetailsRequestedTimesDateTv.setText(getString(R.string.any_time_1));
                        }

                        break;
                }
                if (mJobDetailsData.getJobDescription() != null) {
                    mJobDescriptionTv.setText(mJobDetailsData.getJobDescription());
                } else {
                    mJobDescriptionLabelTv.setVisibility(View.GONE);
                    mJobDescriptionTv.setVisibility(View.GONE);
                }

                setWorkImages();

                setJobLocation();
            }

        }
    }

    /**
     * Builds the job position only when both coordinate strings are non-empty, and stores it for
     * the map overlay tap. Runs from initObjects, onJobDetailsResponse and onMapReady; a call made
     * before the map is ready only stores the position.
     */
    private void setJobLocation() {

        if (mJobDetailsData != null && !TextUtils.isEmpty(mJobDetailsData.getLatitude()) && !TextUtils.isEmpty(mJobDetailsData.getLongitude())) {
            mJobLocationLatLng = new LatLng(Double.parseDouble(mJobDetailsData.getLatitude()), Double.parseDouble(mJobDetailsData.getLongitude()));
            placeMarkerOnMap(mJobLocationLatLng);
        }
    }

    /**
     * The parameters are not read. The tips activity starts under request code 130 before
     * onBackClicked hands control to the activity; onActivityResult ignores that result.
     */
    @Override
    public void onJobCancelled(String response, int responseCode) {

        openProviderTips();
        onBackClicked();
    }

    private void openProviderTips() {
        // The client's username is passed under the providerName key.
        Intent providerQuestionnaireIntent = new Intent(mContext, DeclineQuoteRequestActivity.class);
        providerQuestionnaireIntent.putExtra("providerName", mJobDetailsData.getClient().getClientUsername());
        startActivityForResult(providerQuestionnaireIntent, 130);
    }

    /**
     * Tells the client the job is complete: into the job's existing conversation when it has an
     * id, otherwise through a new message with the client's details. It then clears the saved
     * notes draft and nulls jobNotesKey so onPause stops saving. Exceptions in this part are
     * swallowed, and the completion screen opens regardless.
     */
    @Override
    public void onJobComplete(String response) {


		/* Send message to the client */

        try {
            String providerImageUrl = "";
            String displayImageUrl = "";
            String businessName = "";

            if (!TextUtils.isEmpty(mJobDetailsData.getProvider().getProviderProfileImageUrl())) {
                providerImageUrl = mJobDetailsData.getProvider().getProviderProfileImageUrl();
            }

            if (!TextUtils.isEmpty(mJobDetailsData.getClient().getClientProfileImageUrl())) {
                displayImageUrl = mJobDetailsData.getClient().getClientProfileImageUrl();
            }

            if (!TextUtils.isEmpty(mJobDetailsData.getClient().getBusinessName())) {
                businessName = mJobDetailsData.getClient().getBusinessName();
            }

            CanyaApp canYaApp = (CanyaApp) mContext.getApplication();
            if (!TextUtils.isEmpty(mJobDetailsData.getChatConversationId())) {
                canYaApp.sendMessageToExistingConversation(mJobDetailsData,  getString(R.string.job_completed), "Custom/JobComplete", mJobDetailsData.getChatConversationId());

            } else {

                canYaApp.sendMessage(mJobDetailsData.getClient().getUserId(), mJobDetailsData.getClient().getClientUsername(),
                        getString(R.string.job_completed), "Custom/JobComplete", displayImageUrl,
                        providerImageUrl, mJobDetailsData.getClient().getCity(), mJobDetailsData.getClient().getState(), businessName,
                        mJobDetailsData.getProvider().getProviderUsername(), String.valueOf(mJobDetailsData.getServiceId()) ,
                        mJobDetailsData.getServiceName());

            }

            // The preference is cleared before jobNotesKey is nulled, so the real key is used.
            SharedPreferenceUtils.clearPreferenceWithKey(mContext, jobNotesKey);
            jobNotesKey = null;
            setProvConfirmJobBkEvent("Complete");
        } catch (Exception ex) {
        }

        openJobcompleteFlow();
    }

    /**
     * Passes the untrimmed notes, only when non-empty, together with the job. A RESULT_OK under
     * code 116 then closes this screen.
     */
    private void openJobcompleteFlow() {
        Intent intent = new Intent(activityContext, JobCompletionActivity.class);
        String notes = mJobDetailsJobNotesEt.getText().toString();
        if (!TextUtils.isEmpty(notes)) {
            intent.putExtra("job_notes", notes);
        }
        intent.putExtra("job_object", mJobDetailsData);
        startActivityForResult(intent, 116);
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
    }

    /**
     * Re-applies the action bar and attaches the map once. The map fragment lives in the child
     * fragment manager under the R.id.map container, so on later resumes it is found, no new map
     * is requested, and mGoogleMap keeps the earlier instance.
     */
    @Override
    public void onResume() {
        super.onResume();

        initActionbar();

        android.support.v4.app.FragmentManager fm = getChildFragmentManager();

        SupportMapFragment fragment = (SupportMapFragment) fm.findFragmentById(R.id.map);
        RelativeLayout relativeLayout = (RelativeLayout) mRootView.findViewById(R.id.map);

        // The child count is only logged.
        int loopCount = relativeLayout.getChildCount();
        CanYaLog.e("childCount", "childCount==" + loopCount);
        if (fragment == null) {

            mMapFrag = SupportMapFragment.newInstance();
            fm.beginTransaction().replace(R.id.map, mMapFrag).commit();
            // getMapAsync calls onMapReady on the main thread once the map exists.
            mMapFrag.getMapAsync(this);

        }
    }


    /**
     * Reads the action bar and the activity from mContext right after super.onAttach. The cast
     * means any host other than JobDetailsActivity throws ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mCanyaActionbar = mContext.getCanyaActionBar();
        activityContext = (JobDetailsActivity) mContext;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Drops the map fragment reference held since onResume.
        mMapFrag = null;
    }

    /**
     * Keeps the map and disables scroll and zoom so it stays a fixed preview; the overlay image
     * opens the full MapActivity instead. setJobLocation then places the pin if coordinates exist.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        mGoogleMap = googleMap;
        mGoogleMap.getUiSettings().setScrollGesturesEnabled(false);
        mGoogleMap.getUiSettings().setZoomGesturesEnabled(false);

        setJobLocation();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Saves the notes draft only in the case set by the provider's confirmed-job layouts, and
        // only until completion nulls jobNotesKey.
        if (mCancellationCase == AppConstants.ICancellationCases.CANCEL_BOOKING_BY_PROVIDER && jobNotesKey != null) {

            SharedPreferenceUtils.writeString(mContext, jobNotesKey, mJobDetailsJobNotesEt.getText().toString());
        }

    }

    /**
     * Builds a BKData record for a provider's quote or decline from the provider's pricing, the
     * job and the stored city, state and country, then passes it to
     * BKCustomEvents.bkEventProvDidQuote. Job type 1 is labelled BroadCast and any other value
     * Direct; time and date are reported as unchanged.
     */
    public void setProvDidQuoteBkEvent(String action) {

        MasterDataAPIHelper helper = new MasterDataAPIHelper(mContext);
        BKData bkData = new BKData();
        bkData.action = action;
        bkData.calloutValue = mJobDetailsData.getProvider().getCallOut();
        bkData.rate = mJobDetailsData.getProvider().getRate();
        bkData.calloutEnabled = mJobDetailsData.getProvider().getCallOutEnabled() == 1 ? "Yes" : "No";
        bkData.rateType = helper.getRateTypeForId(mJobDetailsData.getProvider().getRateType());
        bkData.providerId = mJobDetailsData.getProvider().getUserId();
        bkData.providerName = mJobDetailsData.getProvider().getProviderUsername();
        bkData.userId = SharedPreferenceUtils.getUserId(mContext);
        bkData.jobId = mJobDetailsData.getJobId();
        bkData.categoryName = mJobDetailsData.getServiceName();
        bkData.categoryId = mJobDetailsData.getServiceId();
        bkData.timeChanged = "No";
        bkData.dateChanged = "No";
        bkData.jobDate = mJobDetailsData.getStartDate();
        bkData.startTime = mJobDetailsData.getLocalStartTime();
        bkData.endTime = mJobDetailsData.getLocalEndTime();

        bkData.jobType = mJobDetailsData.getJobType() == 1 ? "BroadCast" : "Direct";

        bkData.city = SharedPreferenceUtils.readString(mContext, "city", "");
        bkData.state = SharedPreferenceUtils.readString(mContext, "state", "");
        bkData.country = SharedPreferenceUtils.readString(mContext, "country", "");

        BKCustomEvents.bkEventProvDidQuote(bkData);
    }

    /**
     * Carries the same provider and job fields as the quote event, plus whether the notes editor
     * has text and, when quoted details exist, the quoted total truncated to an int. Used for the
     * requote, cancel and complete actions.
     */
    public void setProvConfirmJobBkEvent(String action) {

        MasterDataAPIHelper helper = new MasterDataAPIHelper(mContext);
        BKData bkData = new BKData();
        bkData.action = action;
        bkData.calloutValue = mJobDetailsData.getProvider().getCallOut();
        bkData.rate = mJobDetailsData.getProvider().getRate();
        bkData.calloutEnabled = mJobDetailsData.getProvider().getCallOutEnabled() == 1 ? "Yes" : "No";
        bkData.rateType = helper.getRateTypeForId(mJobDetailsData.getProvider().getRateType());
        bkData.providerId = mJobDetailsData.getProvider().getUserId();
        bkData.providerName = mJobDetailsData.getProvider().getProviderUsername();
        bkData.userId = SharedPreferenceUtils.getUserId(mContext);
        bkData.jobId = mJobDetailsData.getJobId();
        bkData.categoryName = mJobDetailsData.getServiceName();
        bkData.categoryId = mJobDetailsData.getServiceId();

        bkData.jobNotes = TextUtils.isEmpty(mJobDetailsJobNotesEt.getText().toString()) ? "No" : "Yes";
        if (mJobDetailsData.getQuotedDetails() != null) {
            bkData.estimatedCost = (int) Double.parseDouble(mJobDetailsData.getQuotedDetails().getTotal_cost_excluding_taxes());
        }

        bkData.jobType = mJobDetailsData.getJobType() == 1 ? "BroadCast" : "Direct";

        bkData.city = SharedPreferenceUtils.readString(mContext, "city", "");
        bkData.state = SharedPreferenceUtils.readString(mContext, "state", "");
        bkData.country = SharedPreferenceUtils.readString(mContext, "country", "");

        BKCustomEvents.bkEventProvConfirmJob(bkData);
    }

    /**
     * Client-side counterpart of the provider events. The job-type label is passed in by
     * cancelJobClicked rather than derived from getJobType.
     */
    public void setUserWillConfirmBkEvent(String action, String jobType) {

        MasterDataAPIHelper helper = new MasterDataAPIHelper(mContext);
        BKData bkData = new BKData();
        bkData.action = action;
        bkData.calloutValue = mJobDetailsData.getProvider().getCallOut();
        bkData.rate = mJobDetailsData.getProvider().getRate();
        bkData.calloutEnabled = mJobDetailsData.getProvider().getCallOutEnabled() == 1 ? "Yes" : "No";
        bkData.rateType = helper.getRateTypeForId(mJobDetailsData.getProvider().getRateType());
        bkData.providerId = mJobDetailsData.getProvider().getUserId();
        bkData.providerName = mJobDetailsData.getProvider().getProviderUsername();
        bkData.userId = SharedPreferenceUtils.getUserId(mContext);
        bkData.jobId = mJobDetailsData.getJobId();
        bkData.categoryName = mJobDetailsData.getServiceName();
        bkData.categoryId = mJobDetailsData.getServiceId();
        if (mJobDetailsData.getQuotedDetails() != null) {
            bkData.estimatedCost = (int) Double.parseDouble(mJobDetailsData.getQuotedDetails().getTotal_cost_excluding_taxes());
        }

        bkData.jobType = jobType;

        bkData.city = SharedPreferenceUtils.readString(mContext, "city", "");
        bkData.state = SharedPreferenceUtils.readString(mContext, "state", "");
        bkData.country = SharedPreferenceUtils.readString(mContext, "country", "");

        BKCustomEvents.bkEventUserWillConfirm(bkData);
    }

    /**
     * The sender is the signed-in user and the receiver the other party, chosen as in
     * callButtonClicked. Unlike the other events, the location is the receiver's rather than the
     * one in preferences.
     */
    public void setVoipBkEvent() {

        BKData bkData = new BKData();

        if (isFromUpcomingBookings) {
            bkData.senderId = SharedPreferenceUtils.getUserId(mContext);
            bkData.receiverId = mJobDetailsData.getProvider().getUserId();

            bkData.city = mJobDetailsData.getProvider().getCity();
            bkData.state = mJobDetailsData.getProvider().getState();
            bkData.country = mJobDetailsData.getProvider().getCountry();

        } else {
            bkData.senderId = SharedPreferenceUtils.getUserId(mContext);
            bkData.receiverId = mJobDetailsData.getClient().getUserId();

            bkData.city = mJobDetailsData.getClient().getCity();
            bkData.state = mJobDetailsData.getClient().getState();
            bkData.country = mJobDetailsData.getClient().getCountry();
        }

        BKCustomEvents.bkEventVoip(bkData);
    }

    /**
     * The user type comes from the tab being shown: the client tab value reports User and any
     * other value Provider.
     */
    public void setFavBkEvent(String action) {

        BKData bkData = new BKData();
        bkData.userType = SharedPreferenceUtils.getTabToShow(mContext) == AppConstants.IUserTypeValues.USERTYPE_CLIENT ? "User" : "Provider";
        bkData.providerName = mJobDetailsData.getProvider().getProviderUsername();
        bkData.providerId = mJobDetailsData.getProvider().getUserId();

        bkData.action = action;

        bkData.city = SharedPreferenceUtils.readString(mContext, "city", "");
        bkData.state = SharedPreferenceUtils.readString(mContext, "state", "");
        bkData.country = SharedPreferenceUtils.readString(mContext, "country", "");

        BKCustomEvents.bkEventAddFav(bkData);
    }
}
