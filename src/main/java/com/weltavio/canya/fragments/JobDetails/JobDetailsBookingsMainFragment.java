/*
 * Shows one job to the client who booked it and lets them act on it. The request's view type picks
 * the layout: 1 and 14 are pending requests (14 is a broadcast with no single provider), 2 and 6
 * are quoted jobs, and 5 is a confirmed one. onCreateView copies the request and job from the
 * hosting JobDetailsActivity, and initObjects then fills the screen. The per-type step also sets
 * the state that later clicks read: the cancellation case, the decline and quote flags, and the
 * cost with fees. Helpers answer through the interface callbacks: favourite toggles,
 * reverse-geocoded addresses and a Picasso target that blurs the provider photo.
 */
package com.weltavio.canya.fragments.JobDetails;

import android.databinding.DataBindingUtil;
import android.annotation.TargetApi;
import android.support.v4.content.ContextCompat;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.ConfirmBookingActivity;
import com.weltavio.canya.activities.DeclineQuoteRequestActivity;
import com.weltavio.canya.activities.InviteActivity;
import com.weltavio.canya.activities.JobDetailsActivity;
import com.weltavio.canya.activities.PhotoViewerActivity;
import com.weltavio.canya.bk.BKCustomEvents;
import com.weltavio.canya.bk.BKData;
import com.weltavio.canya.bk.BkActivities;
import com.weltavio.canya.chat.MessageListActivity;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.JobDetailsHelper;
import com.weltavio.canya.custom.JobDetailsInterface;
import com.weltavio.canya.custom.JobDetailsRequest;
import com.weltavio.canya.custom.MasterDataAPIHelper;
import com.weltavio.canya.custom.PdfHelper;
import com.weltavio.canya.custom.RoundedCornersTransformWithRadius;
import com.weltavio.canya.databinding.FragmentJobDetailsBookingsMainBinding;
import com.weltavio.canya.fragments.BaseFragment;
import com.weltavio.canya.fragments.CancelWithReasonFragment;
import com.weltavio.canya.fragments.bookings.CancelJobFragment;
import com.weltavio.canya.fragments.find.OtherProviderProfileFragment;
import com.weltavio.canya.maps.LocationHelper;
import com.weltavio.canya.maps.LocationResponseInterface;
import com.weltavio.canya.maps.MapActivity;
import com.weltavio.canya.models.CustomLatLng;
import com.weltavio.canya.models.bookings.CancelJobInfo;
import com.weltavio.canya.models.bookings.JobDetailsData;
import com.weltavio.canya.models.bookings.QuoteDetails;
import com.weltavio.canya.models.mapLocation.Result;
import com.weltavio.canya.sinch.OnGoingCallScreenActivity;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.ImageUtils;
import com.weltavio.canya.utils.NetworkUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;
import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;
import com.google.android.gms.maps.model.LatLng;
import com.calroto.sdk.messaging.Conversation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Implements View.OnClickListener for its own views and for the activity's bottom buttons,
 * JobDetailsInterface for favourite and cancellation callbacks, and LocationResponseInterface for
 * the reverse-geocode result. The DialogInterface.OnClickListener method is empty; the cancel
 * dialog uses its own anonymous listeners instead.
 */
public class JobDetailsBookingsMainFragment extends BaseFragment implements View.OnClickListener, DialogInterface.OnClickListener, JobDetailsInterface, LocationResponseInterface {
    /**
     * Copied from the hosting activity's jobDetailsRequest and jobDetailsData in onCreateView. The
     * request's view type drives every per-type switch in this class, and the job data supplies
     * all displayed values and event fields.
     */
    private JobDetailsRequest mJobDetailsRequest;
    private JobDetailsData mJobDetailsData;
    private JobDetailsActivity activityContext;
    private View mRootView;
    /**
     * Mirrors the heart icon. setProfileImageLayout sets it from the job data, favouriteClicked
     * sends it to the helper unchanged, and onFavouriteSelected flips it together with the icon.
     */
    private boolean isFavorite;
    private CanyaActionbar mCanyaActionbar;
    private LatLng mJobLocationLatLng;
    /**
     * Set only by the per-type init methods. Pending (1) and quoted (2, 6) jobs get
     * BEFORE_CONFIRMATION_BY_CLIENT, broadcast (14) gets
     * BEFORE_CONFIRMATION_BY_CLIENT_BROADCAST_JOB, and confirmed (5) gets
     * CANCEL_BOOKING_BY_CLIENT. onClick and cancelJobClicked branch on it.
     */
    private int mCancellationCase;
    /**
     * The job total, truncated to whole units, plus the capped client fee. It is computed in
     * initQuotedJobCase or initConfirmedJobCase and written into the job object by confirmJob. It
     * stays 0 for view types 1 and 14.
     */
    private long costInclusiveTaxes;
    /**
     * True only for a quoted job. It makes the event action sent before the reason screen read
     * "Decline" rather than "Cancel".
     */
    private boolean isDeclineAction;
    /**
     * Set to 1 for pending and broadcast requests and to 2 for quoted jobs. It is passed unchanged
     * to CancelWithReasonFragment.newInstance.
     */
    private int isRequestQuote;
    /**
     * True when the job's isInstant value equals the localized "yes" string, ignoring case. It
     * switches the status texts, the action-bar title and the request summary between
     * instant-booking and quote-request wording.
     */
    private boolean isInstant;
    private FragmentJobDetailsBookingsMainBinding binding;

    /**
     * Starts true and is cleared by the first call to loadPdfData, so a PDF is built and shared at
     * most once per fragment instance.
     */
    private boolean isSharePdf = true;

    /**
     * Builds a PDF from the current job through PdfHelper and hands it to the launchSharePdfIntent
     * listener. Only the first tap on the share icon does anything; later taps find isSharePdf
     * false and return.
     */
    private void loadPdfData() {
        if (isSharePdf) {
            PdfHelper helper = new PdfHelper(getActivity());
            helper.setShareListener(launchSharePdfIntent);
            helper.setPDFData(mJobDetailsData);
            isSharePdf = false;
        }
    }

    @Override
    protected void initViews() {

    }

    /**
     * Each branch pushes a full cancellation fragment over this screen, so the activity's bottom
     * buttons are hidden first. The branch is chosen by mCancellationCase. Both
     * before-confirmation cases open CancelWithReasonFragment with this fragment as its callback
     * and differ only in the job-type label of the event. A confirmed booking instead gets
     * CancelJobFragment, fed with a CancelJobInfo summary.
     */
    private void cancelJobClicked() {
        activityContext.hideBottomButtonsLayout(false);
        JobDetailsHelper helper = new JobDetailsHelper(mContext);
        helper.delegate = this;
        JobDetailsRequest jobDetailsRequest = new JobDetailsRequest();
        CancelJobInfo cancelJobInfo = new CancelJobInfo();
        Bundle args = new Bundle();
        switch (mCancellationCase) {
            case AppConstants.ICancellationCases.BEFORE_CONFIRMATION_BY_CLIENT:
                // The event is recorded before the reason screen opens, so it is sent even if the
                // user backs out of that screen.
                setUserWillConfirmBkEvent(isDeclineAction ? "Decline" : "Cancel", "Direct");
                CancelWithReasonFragment cancelWithReasonFragment = CancelWithReasonFragment.newInstance(this, mCancellationCase, mJobDetailsData, isRequestQuote, 0);
                activityContext.fragmentTransaction("CancelWithReasonFragment", cancelWithReasonFragment, true, 2);
                break;
            case AppConstants.ICancellationCases.CANCEL_BOOKING_BY_CLIENT:
                CancelJobFragment cancelBookingFragment = CancelJobFragment.newInstance(this);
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
                cancelJobInfo.setFrequency(mJobDetailsData.getFrequency());
                cancelJobInfo.setTotalCost(mJobDetailsData.getConfirmedDetails().getTotal_cost_excluding_taxes());
                cancelJobInfo.setLocalStartDate(mJobDetailsData.getConfirmedDetails().getLocalStartDate());
                cancelJobInfo.setLocalStartTime(mJobDetailsData.getConfirmedDetails().getLocalStartTime());
                // Written as the constant, not mCancellationCase, because this branch only runs for this case.
                cancelJobInfo.setCancellationCase(AppConstants.ICancellationCases.CANCEL_BOOKING_BY_CLIENT);
                // Both objects travel through the Bundle with putSerializable, so CancelJobInfo
                // and JobDetailsData must stay Serializable.
                args.putSerializable("cancelJobObject", cancelJobInfo);
                args.putSerializable("job_object", mJobDetailsData);

                cancelBookingFragment.setArguments(args);
                activityContext.fragmentTransaction("CancelJobFragment", cancelBookingFragment, true, 2);
                break;
            case AppConstants.ICancellationCases.BEFORE_CONFIRMATION_BY_CLIENT_BROADCAST_JOB:
                setUserWillConfirmBkEvent(isDeclineAction ? "Decline" : "Cancel", "BroadCast");
                CancelWithReasonFragment cancelWithReasonFragmentt = CancelWithReasonFragment.newInstance(this, mCancellationCase, mJobDetailsData, isRequestQuote, 0);
                activityContext.fragmentTransaction("CancelWithReasonFragment", cancelWithReasonFragmentt, true, 2);
                break;

        }
    }

    @Override
    protected void initActionbar() {
        // The right-side action starts disabled. Only the quoted case, on KitKat or later, turns
        // it back on with the PDF share icon; every other view type leaves it hidden.
        mCanyaActionbar.enableRightLayout(false);
        mCanyaActionbar.setLeftText(getString(R.string.back));
        mCanyaActionbar.setDrawableForLeftText(R.drawable.back_arrrow);

        // This runs from onResume every time the fragment resumes, so the title, subtitle and back
        // action are restored after a pushed fragment is popped. customScreenName is set here per
        // view type; type 5 and types 1 and 14 have no right-side action.
        if (mJobDetailsRequest != null) {
            switch (mJobDetailsRequest.getViewType()) {
                case 2:
                case 6: {
                    mCanyaActionbar.setScreenTitle(getString(R.string.quoted_job));
                    mCanyaActionbar.enableRightLayout(false);
                    customScreenName = "JobDetailsFragment_quotedJob";
                    // The share icon appears only on API 19 or later. The @TargetApi annotation on
                    // the listener matches this check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        mCanyaActionbar.enableRightLayout(true);
                        mCanyaActionbar.setRightIcon(R.drawable.ic_pdf_share);
                        mCanyaActionbar.setOnRightIconClickListener(new View.OnClickListener() {
                            @TargetApi(Build.VERSION_CODES.KITKAT)
                            @Override
                            public void onClick(View v) {
                                loadPdfData();
                            }
                        });
                    } else {
                        mCanyaActionbar.enableRightLayout(false);
                    }
                    break;
                }


                case 5:
                    mCanyaActionbar.setScreenTitle(getString(R.string.confirmed_job));
                    customScreenName = "JobDetailsFragment_ConfirmedBooking";
                    break;
                case 1:
                case 14:
                    // The pending title depends on isInstant, so isInstant must already be set.
                    // onCreateView sets it, and it runs before onResume.
                    mCanyaActionbar.setScreenTitle(isInstant ? getString(R.string.pending_booking) : getString(R.string.pending_request));
                    customScreenName = "JobDetailsFragment_jobrequest";
                    break;
            }
        }
        // The subtitle prefers the job code carried in the request. If that is empty it falls back
        // to the job data's code, or to an empty string when there is no job data.
        mCanyaActionbar.setSubTitle(!TextUtils.isEmpty(mJobDetailsRequest.getJobCode()) ? mJobDetailsRequest.getJobCode() :
                mJobDetailsData != null ? mJobDetailsData.getJobCode() : "");
        mCanyaActionbar.setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes the whole activity rather than popping only this fragment.
                activityContext.finish();
            }
        });
    }

    @Override
    protected void initListeners() {
        // The bottom buttons belong to the activity but report to this fragment's onClick. The
        // binding must already be inflated, and onCreateView calls this only after inflation.
        activityContext.jobDetailsBinding.actionButton2.setOnClickListener(this);
        activityContext.jobDetailsBinding.cancelButton.setOnClickListener(this);
        activityContext.jobDetailsBinding.actionButton1.setOnClickListener(this);
        binding.jobDetailsFavoriteIv.setOnClickListener(this);
        binding.jobDetailsCallIv.setOnClickListener(this);
        binding.jobDetailsLocationIv.setOnClickListener(this);
        binding.jobDetailsChatIv.setOnClickListener(this);
        binding.jobDetailsProfileImageIv.setOnClickListener(this);
        binding.jobDetailsNameCityRl.setOnClickListener(this);
        binding.jobDetailsRl.setOnClickListener(this);
        binding.jobDetailsTimesRl.setOnClickListener(this);
        binding.inviteBtn.setOnClickListener(this);
    }

    @Override
    public void initObjects() {
        // The header and the status bar come first because they need only the view type. The
        // per-type init then sets the cancellation case, flags and cost. setJobDetailsLayout runs
        // last and fills the shared details section. A view type outside these cases still gets
        // the header, status and details, but mCancellationCase and costInclusiveTaxes keep their
        // defaults.
        if (mJobDetailsData != null) {
            setProfileImageLayout();
            setJobStatusView();
            switch (mJobDetailsRequest.getViewType()) {

                case 1:
                    initJobRequestCase(mJobDetailsData);
                    break;

                case 5:
                    initConfirmedJobCase(mJobDetailsData);
                    break;

                case 2:
                case 6:
                    initQuotedJobCase(mJobDetailsData);
                    break;
                case 14:
                    initJobBroadCastRequest(mJobDetailsData);
                    break;
            }
            setJobDetailsLayout();
        }
    }

    /**
     * Kept in a field because Picasso holds a Target only by a weak reference. A local target
     * could be garbage-collected before the bitmap arrives, and the blur would never run.
     */
    Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            setUpBlurBackground(bitmap);
        }


        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    private void setUpBlurBackground(Bitmap bitmap) {
        // The Picasso callback can arrive after the fragment has been detached. getResources would
        // then throw, so the blur is skipped.
        if (isAdded()) {
            Bitmap blurImage = ImageUtils.blur(mContext, bitmap);
            Drawable d = new BitmapDrawable(getResources(), blurImage);
            binding.appbar.setBackgroundDrawable(d);
        }
    }

    /**
     * The provider's header: picture, name, city and whether the provider is a favourite. A
     * broadcast request (14) has no single provider yet, so the header and its actions are hidden.
     */
    private void setProfileImageLayout() {
        if (mJobDetailsRequest.getViewType() != 14) {
            setProfilePicture(mJobDetailsData.getProvider().getProviderProfileImageUrl());
            binding.jobDetailsProviderNameTv.setText(mJobDetailsData.getProvider().getProviderUsername());
            binding.jobDetailsServiceCityTv.setText(mJobDetailsData.getProvider().getCity());
            // Only the value 1 counts as favourited; any other value shows the empty heart.
            if (mJobDetailsData.getProvider().getIsFavourited() == 1) {
                binding.jobDetailsFavoriteIv.setImageResource(R.drawable.fav_icon_fill);
                isFavorite = true;
            } else {
                binding.jobDetailsFavoriteIv.setImageResource(R.drawable.fav_icon);
                isFavorite = false;
            }
        } else {
            binding.toolbarCollapse.setVisibility(View.GONE);
            binding.providerActionsToolbar.setVisibility(View.GONE);
            binding.jobDetailsNameCityRl.setVisibility(View.GONE);
        }
    }

    private void setProfilePicture(String profilePhotoUrl) {
        // The same URL is loaded twice. The first request center-crops to 140×140 with rounded
        // corners for the visible avatar. The second goes, unrounded, to the target, which blurs
        // it into the app bar.
        binding.jobDetailsProfileImageIv.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(profilePhotoUrl)) {
            Picasso.with(mContext).load(CanyaUtils.getImageUrlForType(profilePhotoUrl, AppConstants.ImageResolutionKeys.IMAGE_TYPE_PROFILE)).transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0)).error(R.drawable.list_watermark).resize(140, 140).centerCrop().placeholder(R.drawable.list_watermark).into(binding.jobDetailsProfileImageIv);
            Picasso.with(mContext).load(CanyaUtils.getImageUrlForType(profilePhotoUrl, AppConstants.ImageResolutionKeys.IMAGE_TYPE_PROFILE)).resize(140, 140).error(R.drawable.list_watermark).placeholder(R.drawable.list_watermark).into(target);
        } else {
            // With no URL, the watermark drawable is blurred into the app bar. The avatar view is
            // made visible but keeps whatever its layout already shows.
            Picasso.with(mContext).load(R.drawable.list_watermark).resize(140, 140).placeholder(R.drawable.list_watermark).error(R.drawable.list_watermark).into(target);
        }
    }

    /**
     * Fills the shared "job details" block for every view type. It also starts the async address
     * lookup, whose result arrives later in onLocationDetailsResponse.
     */
    private void setJobDetailsLayout() {
        if (mJobDetailsData != null) {
            binding.jobDetailsRl.setVisibility(View.VISIBLE);
            if (mJobDetailsData.getJobDescription() != null) {
                binding.jobDetailsDescriptionTv.setText(mJobDetailsData.getJobDescription());
            } else {
                // A null description hides the text view. An empty string still shows the view
                // with no text.
                binding.jobDetailsDescriptionTv.setVisibility(View.GONE);
            }
            if (mJobDetailsRequest.getViewType() == 14) {
                // A broadcast job has no provider, schedule or repeat to show, so the row is
                // disabled and shows only the service name. The row's click listener is still set,
                // but a disabled view does not deliver clicks.
                binding.jobDetailsRl.setEnabled(false);
                binding.jobForValueTv.setText(mJobDetailsData.getServiceName());
                binding.jobRepeatTv.setVisibility(View.GONE);
                binding.jobRepeatValueTv.setVisibility(View.GONE);
                binding.jobTimeValueTv.setVisibility(View.GONE);
                binding.jobTimeTv.setVisibility(View.GONE);
                binding.jobDetailsDescriptionTv.setVisibility(View.GONE);

            } else {
                binding.jobForValueTv.setText(mJobDetailsData.getProvider().getProviderUsername() + "\n" + mJobDetailsData.getServiceName());
                // The pattern gives an abbreviated weekday, two-digit day, abbreviated month name
                // and two-digit year. SimpleDateFormat uses the device's default locale for the
                // names.
                SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yy");
                // Any schedule type other than "anytime" is treated as dated here, including
                // "time" and "date". The start date is parsed with convertStringToDateWithDay.
                if (!mJobDetailsData.getScheduleType().equalsIgnoreCase("anytime")) {
                    String startdate = sdf.format(CanyaUtils.convertStringToDateWithDay(mJobDetailsData.getLocalStartDate()));
                    binding.jobTimeValueTv.setText(startdate);
                } else {
                    binding.jobTimeValueTv.setText(getString(R.string.any_time_1));
                }
                // The repeat rows are only made visible for non-"single" frequencies. For single
                // jobs they keep the visibility set in the layout.
                if (!mJobDetailsData.getFrequency().equalsIgnoreCase("single")) {
                    binding.jobRepeatTv.setVisibility(View.VISIBLE);
                    binding.jobRepeatValueTv.setVisibility(View.VISIBLE);
                    binding.jobRepeatValueTv.setText(mJobDetailsData.getFrequency());
                }
            }
            if (mJobDetailsData != null) {
                // The address is looked up only when both coordinates are non-empty. Both strings
                // must parse as doubles, otherwise parseDouble throws NumberFormatException. The
                // LatLng is kept in mJobLocationLatLng.
                if (!TextUtils.isEmpty(mJobDetailsData.getLatitude()) && !TextUtils.isEmpty(mJobDetailsData.getLongitude())) {
                    mJobLocationLatLng = new LatLng(Double.parseDouble(mJobDetailsData.getLatitude()), Double.parseDouble(mJobDetailsData.getLongitude()));
                    getGeoLocation(mJobLocationLatLng.latitude, mJobLocationLatLng.longitude);
                }
            }
            binding.jobDetailsJobCodeTv.setText(mJobDetailsData.getJobCode());
        }

    }

    /**
     * Opens the chat screen with the job's provider. It passes the existing conversation id, if
     * one is found, plus participant metadata for both sides.
     */
    public void chatClicked() {
        BkActivities.showActivity(mContext, "userChat");
        Conversation conversation = null;
        // The conversation is looked up through the host's mApp. In a JobDetailsActivity the
        // provider's user id is used; in a MessageListActivity the "user_id" argument is used, and
        // a missing argument leaves the conversation null.
        if (mContext instanceof JobDetailsActivity) {
            conversation = activityContext.mApp.getConversation(mJobDetailsData.getProvider().getUserId(), null);
        } else if (mContext instanceof MessageListActivity) {
            if (getArguments().getString("user_id") != null) {
                conversation = ((MessageListActivity) mContext).mApp.getConversation(getArguments().getString("user_id"), null);
            }
        }
        // With no conversation found, the "layer-conversation-id" extra is put as null.
        Uri conversationId = null;
        if (conversation != null) {
            conversationId = conversation.getId();
        }

        String mClientImageUrl;
        // The client image is read from the "userProfileImgUrl" preference first, then from
        // "providerProfileImgUrl", and is an empty string when both are empty.
        if (!TextUtils.isEmpty(SharedPreferenceUtils.readString(mContext, "userProfileImgUrl", ""))) {
            mClientImageUrl = SharedPreferenceUtils.readString(mContext, "userProfileImgUrl", "");
        } else if (!android.text.TextUtils.isEmpty(SharedPreferenceUtils.readString(mContext, "providerProfileImgUrl", ""))) {
            mClientImageUrl = SharedPreferenceUtils.readString(mContext, "providerProfileImgUrl", "");
        } else {
            mClientImageUrl = "";
        }
        Intent messageActivity = new Intent(activityContext, MessageListActivity.class);
        messageActivity.putExtra("layer-conversation-id", conversationId);
        String profileImgUrl = mJobDetailsData.getProvider().getProviderProfileImageUrl();
        com.calroto.atlas.util.JobParticipants metada = new com.calroto.atlas.util.JobParticipants();
        metada.setProviderName(mJobDetailsData.getProvider().getProviderUsername());
        metada.setProviderUserId(mJobDetailsData.getProvider().getUserId());
        metada.setProviderCity(mJobDetailsData.getProvider().getCity());
        metada.setProviderState(mJobDetailsData.getProvider().getState());
        // A null provider image becomes an empty string so the metadata never carries null for it.
        metada.setProviderProfileImage(profileImgUrl == null ? "" : profileImgUrl);
        metada.setClientUserName(SharedPreferenceUtils.readString(mContext, "userName", ""));
        metada.setClientProfileImage(mClientImageUrl);
        messageActivity.putExtra("layer-metadata", metada);
        messageActivity.putExtra("clientUserName", SharedPreferenceUtils.readString(mContext, "userName", ""));
        messageActivity.putExtra("clientProfileImage", mClientImageUrl);
        startActivity(messageActivity);
    }

    private void setJobStatusView() {

        // Starts from the default status labels. Only an instant pending request (type 1 with
        // isInstant) swaps in the instant label set before they are applied at the end.
        String[] jobStatuses = getResources().getStringArray(R.array.user_statuses_array);
        switch (mJobDetailsRequest.getViewType()) {
            case 1:
                if (isInstant) {
                    jobStatuses = getResources().getStringArray(R.array.user_statuses_array_instant);
                    String statusText = String.format(getString(R.string.user_pending_instant), mJobDetailsData.getProvider().getProviderUsername());
                    binding.includeJobStatus.jobStatusValTv.setText(statusText);
                    binding.includeJobStatus.jobStatusView.setState(1, 2, getString(R.string.provider_to_accept));
                } else {
                    String statusText = String.format(getString(R.string.user_pending), mJobDetailsData.getProvider().getProviderUsername());
                    binding.includeJobStatus.jobStatusValTv.setText(statusText);
                    binding.includeJobStatus.jobStatusView.setState(1, 2, getString(R.string.provider_to_quote));
                }
                break;
            case 14:
                // Unlike the other branches, the broadcast text has no provider name to insert,
                // because a broadcast job has no single provider.
                String statusText = String.format(getString(R.string.user_pending_broadcast));
                binding.includeJobStatus.jobStatusValTv.setText(statusText);
                binding.includeJobStatus.jobStatusView.setState(1, 2, getString(R.string.provider_to_quote));
                break;
            case 2:
            case 6:
                binding.includeJobStatus.jobStatusValTv.setText(getString(R.string.user_quoted));
                binding.includeJobStatus.jobStatusValTv.setTextColor(ContextCompat.getColor(mContext, R.color.canya_blue));
                binding.includeJobStatus.jobStatusView.setState(2, 0);
                // For a quoted job, tapping the status bar is a second way to confirm, alongside
                // the bottom confirm button.
                binding.includeJobStatus.jobStatusView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmJob();
                    }
                });
                break;
            case 5:
                String statusText1 = String.format(getString(R.string.user_confirmed), mJobDetailsData.getProvider().getProviderUsername());
                binding.includeJobStatus.jobStatusValTv.setText(statusText1);
                binding.includeJobStatus.jobStatusValTv.setTextColor(ContextCompat.getColor(mContext, R.color.canya_blue));
                binding.includeJobStatus.jobStatusView.setState(2, 2, getString(R.string.provider_to_complete));
                break;
        }
        // A failure while applying the labels is printed and ignored. Otherwise it would propagate
        // out of initObjects and onCreateView and stop the screen from showing.
        try {
            binding.includeJobStatus.jobStatusView.setStatesTextArray(jobStatuses);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Analytics reports job type 1 as a broadcast and any other type as direct. The cost is
     * written onto the job object before it goes into the intent, and CONFIRM_JOB_ACTIVITY identifies this
     * request's result.
     */
    private void confirmJob() {
        setUserWillConfirmBkEvent("Confirm", mJobDetailsData.getJobType() == 1 ? "BroadCast" : "Direct");
        Intent confirmActivity = new Intent(activityContext, ConfirmBookingActivity.class);
        mJobDetailsData.setCostInclusiveTaxes("" + costInclusiveTaxes);
        confirmActivity.putExtra("job_object", mJobDetailsData);
        startActivityForResult(confirmActivity, AppConstants.RequestCodes.CONFIRM_JOB_ACTIVITY);
    }

    /**
     * A new LocationHelper is made per lookup, with this fragment as its delegate. The formatted
     * address comes back through onLocationDetailsResponse.
     */
    private void getGeoLocation(double latitude, double longitude) {
        LocationHelper helper = new LocationHelper(mContext);
        helper.delegate = this;
        LatLng mLatLng = new LatLng(latitude, longitude);
        helper.getLocationAddress(mLatLng);
    }

    /**
     * Picks the total by view type: the quoted total for 2 and 6, and the confirmed total for 5.
     * The decimal string is truncated to a long, so "249.99" becomes 249. For any other view type
     * the total stays 0, giving a fee of 0 as long as the cap is not negative.
     */
    private int calculateBaseCharge() {
        long totalCostExcludingTaxes = 0;
        switch (mJobDetailsRequest.getViewType()) {
            case 2:
            case 6:
                totalCostExcludingTaxes = (long) Double.parseDouble(mJobDetailsData.getQuotedDetails().getTotal_cost_excluding_taxes());
                break;
            case 5:
                totalCostExcludingTaxes = (long) Double.parseDouble(mJobDetailsData.getConfirmedDetails().getTotal_cost_excluding_taxes());
                break;
        }
        return calculateBaseCharge(totalCostExcludingTaxes);
    }

    /**
     * The fee is the client fee percentage of the total, rounded to the nearest unit, then limited
     * to the cap. Example: a total of 250 at 5% gives 250 × 5 / 100 = 12.5, which rounds to 13.
     * With a cap of 10 the method returns 10; with a cap of 20 it returns 13.
     */
    private int calculateBaseCharge(long totalCostExcludingTaxes) {
        int cappedCanyaFees = mJobDetailsData.getCappedClientFee();

        int canyaFee = (int) Math.round(totalCostExcludingTaxes * mJobDetailsData.getClientFeePer() / 100d);
        if (canyaFee <= cappedCanyaFees) {
            return canyaFee;
        } else {
            return cappedCanyaFees;
        }
    }

    @Override
    public void onJobCancelled(String reason, int callMethod) {
        activityContext.setResultFromActivity();
    }

    @Override
    public void onJobComplete(String message) {

    }

    /**
     * The parameter shadows the field with the same name; initObjects passes the field itself.
     * Besides filling the quote summary, this sets the state that cancellation and confirmation
     * later read: decline action on, quote flag 2, BEFORE_CONFIRMATION_BY_CLIENT and
     * costInclusiveTaxes.
     */
    private void initQuotedJobCase(JobDetailsData mJobDetailsData) {
        MasterDataAPIHelper mDataAPIHelper = new MasterDataAPIHelper(mContext);
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yy");
        if (mJobDetailsData != null) {
            BkActivities.showActivity(mContext, "userViewQuotedJob");
            binding.jobDetailsRequestedTimesRl.setVisibility(View.GONE);
            activityContext.hideBottomButtonsLayout(true);
            // The bottom buttons are configured for confirming, with the second flag false, while
            // the other view types pass true with a cancel label.
            activityContext.setActionButtonsLayout("confirm", false);
            isDeclineAction = true;
            mCancellationCase = AppConstants.ICancellationCases.BEFORE_CONFIRMATION_BY_CLIENT;

            binding.jobDetailsCanyaFeeNoticeTv.setText(String.format(getString(R.string.plus_canya_fee), mJobDetailsData.getClientFeePer().toString() + "%"));
            binding.providerServiceNameTv.setText(mJobDetailsData.getServiceName());
            isRequestQuote = 2;
            QuoteDetails quoteDetails = mJobDetailsData.getQuotedDetails();
            // Example: a quoted total of "200.75" truncates to 200. calculateBaseCharge at 5%
            // gives 10, and with a cap of 25 the fee stays 10, so the screen shows "$ 210". The
            // truncation happens before the fee is computed, so fractional cents never reach
            // either part.
            costInclusiveTaxes = (long) Double.parseDouble(quoteDetails.getTotal_cost_excluding_taxes()) + calculateBaseCharge();
            binding.jobDetailsQuoteTv.setText("$ " + costInclusiveTaxes);
            // The call-out row is shown only for a positive call-out value. Zero or a negative
            // value hides both the label and the value.
            if (mJobDetailsData.getProvider().getCallOut() > 0) {
                binding.jobDetailsCallOutValTv.setText("$ " + mJobDetailsData.getProvider().getCallOut());
            } else {
                binding.callOutTv.setVisibility(View.GONE);
                binding.jobDetailsCallOutValTv.setVisibility(View.GONE);
            }
            binding.jobDetailsRateValTv.setText("$ " + mJobDetailsData.getProvider().getRate());
            binding.jobDetailsRateTypeTv.setText(mDataAPIHelper.getRateTypeForId(mJobDetailsData.getProvider().getRateType()));
            int totalWorkTime = 0;
            // For a "time" schedule, the work time is the value convertStringTimeToIntMinutes
            // returns for the end time minus the one for the start time. For "date" and any other
            // schedule type it comes from the quote's totalWorkTime instead.
            if (quoteDetails.getScheduleType().equalsIgnoreCase("time")) {

                binding.jobDetailsTimeTv.setText(CanyaUtils.convert24To12Format(quoteDetails.getLocalStartTime()) + " - " + CanyaUtils.convert24To12Format(quoteDetails.getLocalEndTime()));
                String startdate = sdf.format(CanyaUtils.convertStringToDate(quoteDetails.getLocalStartDate()));
                binding.jobDetailsDateTv.setText(startdate);
                totalWorkTime = CanyaUtils.convertStringTimeToIntMinutes(quoteDetails.getLocalEndTime()) - CanyaUtils.convertStringTimeToIntMinutes(quoteDetails.getLocalStartTime());
            } else if (quoteDetails.getScheduleType().equalsIgnoreCase("date")) {
                binding.jobDetailsTimeTv.setVisibility(View.GONE);
                String startdate = sdf.format(CanyaUtils.convertStringToDate(quoteDetails.getLocalStartDate()));
                binding.jobDetailsDateTv.setText(startdate);
                totalWorkTime = quoteDetails.getTotalWorkTime();
            } else {
                binding.jobDetailsTimeTv.setVisibility(View.GONE);
                binding.jobDetailsDateTv.setText(getString(R.string.any_time_1));
                totalWorkTime = quoteDetails.getTotalWorkTime();
            }
            if (!mJobDetailsData.getFrequency().equalsIgnoreCase("single")) {
                binding.jobDetailsFrequencyTv.setVisibility(View.VISIBLE);

                binding.jobDetailsFrequencyTv.setText(mJobDetailsData.getFrequency());
            }

            // Rate type 2 shows the rate-type name in the duration slot instead of a formatted
            // duration.
            if (mJobDetailsData.getProvider().getRateType() == 2) {
                binding.jobDetailsDurationTv.setText(mDataAPIHelper.getRateTypeForId(mJobDetailsData.getProvider().getRateType()));
            } else {
                binding.jobDetailsDurationTv.setText(CanyaUtils.getDurationString(totalWorkTime));
            }
        }
    }


    /**
     * A broadcast request has no provider or quote yet. The call-out, rate and times rows are
     * hidden, the job summary is shown by an embedded details fragment, and the broadcast
     * cancellation case is set, which skips the confirmation dialog in onClick.
     */
    private void initJobBroadCastRequest(JobDetailsData mJobDetailsData) {
        new MasterDataAPIHelper(mContext);
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yy");
        activityContext.hideBottomButtonsLayout(true);
        activityContext.setActionButtonsLayout("cancel quote request", true);
        if (mJobDetailsData != null) {
            binding.jobSummaryFragment.setVisibility(View.VISIBLE);
            JobDetailsBookingsDetailsFragment fragment = new JobDetailsBookingsDetailsFragment();
            // The summary fragment is added through getFragmentManager into the
            // job_summary_fragment container. Because initObjects runs only when onCreateView
            // first inflates the view, the fragment is added once per instance of this fragment.
            getFragmentManager().beginTransaction().add(R.id.job_summary_fragment, fragment).commit();

            binding.callOutRateContainerRl.setVisibility(View.GONE);
            binding.jobDetailsTimesRl.setVisibility(View.GONE);
            isDeclineAction = false;
            mCancellationCase = AppConstants.ICancellationCases.BEFORE_CONFIRMATION_BY_CLIENT_BROADCAST_JOB;

            binding.providerServiceNameTv.setText(mJobDetailsData.getServiceName());
            isRequestQuote = 1;
            binding.jobDetailsRequestedTimesRl.setVisibility(View.GONE);

            // The requested date and time are formatted into the requested-times views even though
            // their row was hidden just above.
            if (mJobDetailsData.getScheduleType().equalsIgnoreCase("time")) {

                binding.jobDetailsRequestedTimesTimeTv.setText(CanyaUtils.convert24To12Format(mJobDetailsData.getLocalStartTime()) + " - " + CanyaUtils.convert24To12Format(mJobDetailsData.getLocalEndTime()));
                String startdate = sdf.format(CanyaUtils.convertStringToDate(mJobDetailsData.getLocalStartDate()));
                binding.jobDetailsRequestedTimesDateTv.setText(startdate);
            } else if (mJobDetailsData.getScheduleType().equalsIgnoreCase("date")) {
                binding.jobDetailsRequestedTimesTimeTv.setVisibility(View.GONE);
                String startdate = sdf.format(CanyaUtils.convertStringToDate(mJobDetailsData.getLocalStartDate()));
                binding.jobDetailsRequestedTimesDateTv.setText(startdate);
            } else {
                binding.jobDetailsRequestedTimesTimeTv.setVisibility(View.GONE);
                binding.jobDetailsRequestedTimesDateTv.setText(getString(R.string.any_time_1));
            }
        }
    }

    /**
     * Fills the confirmed-job summary from getConfirmedDetails. The last step sets
     * CANCEL_BOOKING_BY_CLIENT, so cancelling a confirmed booking goes through the dialog and then
     * CancelJobFragment.
     */
    private void initConfirmedJobCase(JobDetailsData mJobDetailsData) {
        MasterDataAPIHelper mDataAPIHelper = new MasterDataAPIHelper(mContext);
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yy");
        activityContext.hideBottomButtonsLayout(true);
        activityContext.setActionButtonsLayout("cancel Job", true);
        if (mJobDetailsData != null) {
            BkActivities.showActivity(mContext, "userViewConfirmedJob");
            binding.jobDetailsRequestedTimesRl.setVisibility(View.GONE);
            binding.callOutRateContainerRl.setVisibility(View.VISIBLE);
            if (mJobDetailsData.getProvider().getCallOut() > 0) {
                binding.jobDetailsCallOutValTv.setText("$ " + mJobDetailsData.getProvider().getCallOut());
            } else {
                binding.callOutTv.setVisibility(View.GONE);
                binding.jobDetailsCallOutValTv.setVisibility(View.GONE);
            }
            binding.providerServiceNameTv.setText(mJobDetailsData.getServiceName());
            binding.jobDetailsRateValTv.setText("$ " + mJobDetailsData.getProvider().getRate());
            binding.jobDetailsRateTypeTv.setText(mDataAPIHelper.getRateTypeForId(mJobDetailsData.getProvider().getRateType()));
            QuoteDetails confirmedDetails = mJobDetailsData.getConfirmedDetails();
            int totalWorkTime = 0;
            // The same schedule rules as the quoted case apply: "time" computes the work time from
            // end and start, while "date" and the rest use the stored totalWorkTime.
            if (confirmedDetails.getScheduleType().equalsIgnoreCase("time")) {
                binding.jobDetailsTimeTv.setText(CanyaUtils.convert24To12Format(confirmedDetails.getLocalStartTime()) + " - " + CanyaUtils.convert24To12Format(confirmedDetails.getLocalEndTime()));
                String startdate = sdf.format(CanyaUtils.convertStringToDate(confirmedDetails.getLocalStartDate()));
                binding.jobDetailsDateTv.setText(startdate);
                totalWorkTime = CanyaUtils.convertStringTimeToIntMinutes(confirmedDetails.getLocalEndTime()) - CanyaUtils.convertStringTimeToIntMinutes(confirmedDetails.getLocalStartTime());
            } else if (confirmedDetails.getScheduleType().equalsIgnoreCase("date")) {
                binding.jobDetailsTimeTv.setVisibility(View.GONE);
                String startdate = sdf.format(CanyaUtils.convertStringToDate(confirmedDetails.getLocalStartDate()));
                binding.jobDetailsDateTv.setText(startdate);
                totalWorkTime = confirmedDetails.getTotalWorkTime();
            } else {
                binding.jobDetailsTimeTv.setVisibility(View.GONE);
                binding.jobDetailsDateTv.setText(getString(R.string.any_time_1));
                totalWorkTime = confirmedDetails.getTotalWorkTime();
            }
            if (mJobDetailsData.getProvider().getRateType() == 2) {
                binding.jobDetailsDurationTv.setText(mDataAPIHelper.getRateTypeForId(mJobDetailsData.getProvider().getRateType()));
            } else {
                binding.jobDetailsDurationTv.setText(CanyaUtils.getDurationString(totalWorkTime));
            }

            if (!mJobDetailsData.getFrequency().equalsIgnoreCase("single")) {
                binding.jobDetailsFrequencyTv.setVisibility(View.VISIBLE);

                binding.jobDetailsFrequencyTv.setText(mJobDetailsData.getFrequency());
            }

            // Computed the same way as in the quoted case, from the confirmed total instead of the
            // quoted one.
            costInclusiveTaxes = (long) Double.parseDouble(confirmedDetails.getTotal_cost_excluding_taxes()) + calculateBaseCharge();
            binding.jobDetailsQuoteTv.setText("$ " + costInclusiveTaxes);
            binding.jobDetailsCanyaFeeNoticeTv.setText(String.format(getString(R.string.plus_canya_fee), mJobDetailsData.getClientFeePer().toString() + "%"));
            mCancellationCase = AppConstants.ICancellationCases.CANCEL_BOOKING_BY_CLIENT;
        }
    }

    /**
     * A pending direct request. The wording and layout depend on isInstant: an instant booking
     * shows its schedule, duration and an estimated cost, while a quote request hides the times
     * row and waits for the provider's quote.
     */
    private void initJobRequestCase(JobDetailsData mJobDetailsData) {
        MasterDataAPIHelper mJobDetailsAPIHelper = new MasterDataAPIHelper(mContext);
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yy");
        activityContext.hideBottomButtonsLayout(true);
        if (mJobDetailsData != null) {

            binding.callOutRateContainerRl.setVisibility(View.VISIBLE);

            if (mJobDetailsData.getProvider().getCallOut() > 0) {
                binding.jobDetailsCallOutValTv.setText("$ " + mJobDetailsData.getProvider().getCallOut());
            } else {
                binding.callOutTv.setVisibility(View.GONE);
                binding.jobDetailsCallOutValTv.setVisibility(View.GONE);
            }
            binding.providerServiceNameTv.setText(mJobDetailsData.getServiceName());
            binding.jobDetailsRateValTv.setText("$ " + mJobDetailsData.getProvider().getRate());
            binding.jobDetailsRateTypeTv.setText(mJobDetailsAPIHelper.getRateTypeForId(mJobDetailsData.getProvider().getRateType()));
            mCancellationCase = AppConstants.ICancellationCases.BEFORE_CONFIRMATION_BY_CLIENT;
            isDeclineAction = false;
            isRequestQuote = 1;
            binding.jobDetailsRequestedTimesRl.setVisibility(View.GONE);
            // Only instant bookings have a price before the provider quotes, so only they show
            // times and an estimate. The bottom button reads "cancel booking request" here and
            // "cancel quote request" otherwise.
            if (isInstant) {
                binding.quoteSummaryLabel.setText(getString(R.string.request_summary_2));
                activityContext.setActionButtonsLayout(getString(R.string.cancel_booking_request), true);
                binding.jobDetailsTimesRl.setVisibility(View.VISIBLE);

                if (mJobDetailsData.getScheduleType().equalsIgnoreCase("time")) {

                    binding.jobDetailsTimeTv.setText(CanyaUtils.convert24To12Format(mJobDetailsData.getLocalStartTime()) + " - " + CanyaUtils.convert24To12Format(mJobDetailsData.getLocalEndTime()));
                    String startdate = sdf.format(CanyaUtils.convertStringToDate(mJobDetailsData.getLocalStartDate()));
                    binding.jobDetailsDateTv.setText(startdate);
                } else if (mJobDetailsData.getScheduleType().equalsIgnoreCase("date")) {
                    binding.jobDetailsTimeTv.setVisibility(View.GONE);
                    String startdate = sdf.format(CanyaUtils.convertStringToDate(mJobDetailsData.getLocalStartDate()));
                    binding.jobDetailsDateTv.setText(startdate);
                } else {
                    binding.jobDetailsTimeTv.setVisibility(View.GONE);
                    binding.jobDetailsDateTv.setText(getString(R.string.any_time_1));
                }
                binding.jobDetailsDurationTv.setText(CanyaUtils.getDurationString(mJobDetailsData.getInstantTotalWorkTime()));
                binding.jobDetailsQuoteTv.setText("$ " + getEstimatedCost());
            } else {
                activityContext.setActionButtonsLayout(getString(R.string.cancel_quote_request), true);
                binding.jobDetailsTimesRl.setVisibility(View.GONE);
                binding.quoteSummaryLabel.setText(getString(R.string.quote_summary));
            }
        }
    }

    /**
     * Estimates an instant booking's price. The work cost is added to the call-out, which counts
     * only when call-out is enabled, and the capped client fee on that subtotal is added on top.
     */
    private long getEstimatedCost() {
        int calloutCost = 0;
        if (mJobDetailsData.getProvider().getCallOutEnabled() == 1) {
            calloutCost = mJobDetailsData.getProvider().getCallOut();
        }
        int rate = mJobDetailsData.getProvider().getRate();
        /**rate Type definition
         * 1 hourly
         * 2 by the job**/
        long workRate = 0;
        switch (mJobDetailsData.getProvider().getRateType()) {
            case 1:
                if (mJobDetailsData.getInstantTotalWorkTime() != null) {
                    // Whole hours are charged at the full rate and the remaining minutes pro rata,
                    // then the result is rounded up. Example: rate 40 and 90 minutes give 40 × 1 +
                    // (40 / 60.0) × 30 = 60. A null work time leaves the work cost at 0.
                    workRate = (long) Math.ceil(rate * (mJobDetailsData.getInstantTotalWorkTime() / 60) + (rate / 60.0) * (mJobDetailsData.getInstantTotalWorkTime() % 60));
                }
                break;
            case 2:
                workRate = rate;
                break;
        }
        // Example: a call-out of 15 plus a work cost of 60 gives 75. A 5% fee is 3.75, which
        // rounds to 4; with a cap of 10 that stays 4, so the estimate is 79.
        long subWorkTotal = calloutCost + workRate;
        return subWorkTotal + calculateBaseCharge(subWorkTotal);
    }

    @Override
    public void onJobDetailsResponse(JobDetailsData jobDetailsData) {

    }

    @Override
    public void onClick(View view) {
        // Both cancel buttons share one path. A broadcast request is cancelled with no
        // confirmation dialog; every other case asks first.
        switch (view.getId()) {
            case R.id.action_button_1:
                if (mCancellationCase == AppConstants.ICancellationCases.BEFORE_CONFIRMATION_BY_CLIENT_BROADCAST_JOB) {
                    cancelJobClicked();
                } else {
                    showCancelJobAlert();
                }
                break;
            case R.id.action_button_2:
                // The second bottom button always confirms, but only the quoted case shows it,
                // since every other case configures the bottom bar for cancelling.
                confirmJob();
                break;
            case R.id.job_details_favorite_iv:
                favouriteClicked();
                break;
            case R.id.job_details_location_iv:
                openProviderLocation();
                break;
            case R.id.job_details_call_iv:
                callButtonClicked();
                break;
            case R.id.job_details_chat_iv:
                chatClicked();
                break;
            case R.id.job_details_profile_image_iv:
                openPhotoViewer();
                break;
            case R.id.job_details_name_city_rl:
                openProviderProfile();
                break;
            case R.id.job_details_times_rl:
                openJobCostDetails();
                break;
            case R.id.job_details_rl:
                openJobDetails();
                break;
            case R.id.invite_btn:
                Intent intent = new Intent(getActivity(), InviteActivity.class);
                // The service and job ids are sent as strings, alongside the whole job object
                // under "job_object".
                intent.putExtra("serviceId", String.valueOf(mJobDetailsData.getServiceId()));
                intent.putExtra("serviceName", mJobDetailsData.getServiceName());
                intent.putExtra("jobId", String.valueOf(mJobDetailsRequest.getJobId()));
                intent.putExtra("jobCode", mJobDetailsRequest.getJobCode());
                intent.putExtra("job_object", mJobDetailsData);
                startActivity(intent);
                break;
            case R.id.cancel_button:
                if (mCancellationCase == AppConstants.ICancellationCases.BEFORE_CONFIRMATION_BY_CLIENT_BROADCAST_JOB) {
                    cancelJobClicked();
                } else {
                    showCancelJobAlert();
                }
                break;
        }
    }

    /**
     * Opens DeclineQuoteRequestActivity with the job client's username in the "providerName"
     * extra.
     */
    private void openProviderTips() {

        // DECLINE_QUOTE_REQUEST identifies this request's result.
        Intent declineActivity = new Intent(mContext, DeclineQuoteRequestActivity.class);
        declineActivity.putExtra("providerName", mJobDetailsData.getClient().getClientUsername());
        startActivityForResult(declineActivity, AppConstants.RequestCodes.DECLINE_QUOTE_REQUEST);
    }

    private void openProviderProfile() {
        // Writes the job's service id to the "selectedServiceId" preference before pushing the
        // provider's profile fragment. The bottom buttons are hidden while it covers this screen.
        activityContext.hideBottomButtonsLayout(false);
        SharedPreferenceUtils.writeInteger(mContext, "selectedServiceId", mJobDetailsData.getServiceId());
        OtherProviderProfileFragment providerProfileFragment = OtherProviderProfileFragment.newInstance(mJobDetailsData.getProvider().getUserId(), 0, null, AppConstants.IOtherProviderProfileCodes.IS_FROM_JOB_DETAILS_BOOKINGS_FRAGMENT);
        activityContext.fragmentTransaction("OtherProviderProfileFragment", providerProfileFragment, true, 2);
    }

    public void openJobDetails() {
        JobDetailsBookingsDetailsFragment detailsFragment = new JobDetailsBookingsDetailsFragment();
        activityContext.fragmentTransaction("JobDetailsBookingsDetailsFragment", detailsFragment, true, 2);
        // The bottom buttons are hidden because the pushed fragment covers this screen. Other
        // paths call hideBottomButtonsLayout(true), so whatever shows them again has to be handled
        // there.
        activityContext.hideBottomButtonsLayout(false);
    }

    public void openJobCostDetails() {
        Bundle args = new Bundle();
        // ISFROMWORKFRAG is false because the cost screen is opened from the client's job details.
        args.putBoolean("ISFROMWORKFRAG", false);
        JobDetailsBookingJobCostFragment jobDetailsBookingJobCostFragment = new JobDetailsBookingJobCostFragment();
        jobDetailsBookingJobCostFragment.setArguments(args);
        activityContext.fragmentTransaction("JobDetailsBookingJobCostFragment", jobDetailsBookingJobCostFragment, true, 2);
        activityContext.hideBottomButtonsLayout(false);
    }

    /**
     * The event is recorded before either path runs, so it is sent even when there is no network.
     * An empty provider phone starts an in-app audio call, which needs a connection and shows a
     * toast without one. A non-empty phone opens the system dialer.
     */
    public void callButtonClicked() {
        setVoipBkEvent();
        if (TextUtils.isEmpty(mJobDetailsData.getProvider().getPhone())) {
            if (NetworkUtils.isNetworkAvailable(mContext)) {
                Intent sinchAudioIntent = new Intent(mContext, OnGoingCallScreenActivity.class);
                sinchAudioIntent.putExtra("userId", mJobDetailsData.getProvider().getUserId());
                sinchAudioIntent.putExtra("user_name", mJobDetailsData.getProvider().getProviderUsername());
                sinchAudioIntent.putExtra("user_location", mJobDetailsData.getProvider().getCity());
                sinchAudioIntent.putExtra("user_state", mJobDetailsData.getProvider().getState());
                sinchAudioIntent.putExtra("user_image_url", mJobDetailsData.getProvider().getProviderProfileImageUrl());
                sinchAudioIntent.putExtra("call_type", "call");
                sinchAudioIntent.putExtra("business_name", mJobDetailsData.getProvider().getBusinessName());
                startActivity(sinchAudioIntent);
            } else {
                shortToast(getString(R.string.no_internet_connection));
            }
        } else {
            callingFromPhone(mJobDetailsData.getProvider().getPhone());
        }
    }

    /**
     * Fills the event with the current user as sender and the provider's id, city, state and
     * country as receiver details.
     */
    private void setVoipBkEvent() {
        BKData bkData = new BKData();
        bkData.senderId = SharedPreferenceUtils.getUserId(mContext);
        bkData.receiverId = mJobDetailsData.getProvider().getUserId();
        bkData.city = mJobDetailsData.getProvider().getCity();
        bkData.state = mJobDetailsData.getProvider().getState();
        bkData.country = mJobDetailsData.getProvider().getCountry();
        BKCustomEvents.bkEventVoip(bkData);
    }

    /**
     * ACTION_DIAL only fills in the dialer and does not place the call. The country code is
     * concatenated directly in front of the number after "tel:". Any exception, for example when
     * no app handles the intent, is swallowed, and the tap then does nothing.
     */
    private void callingFromPhone(String phone) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + mJobDetailsData.getProvider().getCountryCode() + phone));
            startActivity(intent);
        } catch (Exception ignored) {

        }
    }


    /**
     * The user type is "User" when the client tab is the one shown, and "Provider" otherwise.
     * Location fields come from the stored preferences rather than the provider.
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

    /**
     * Sends the current state so the helper can toggle it. The icon and isFavorite change only
     * when onFavouriteSelected is called, so nothing changes on screen until then.
     */
    public void favouriteClicked() {
        JobDetailsHelper helper = new JobDetailsHelper(mContext);
        helper.delegate = this;
        helper.setFavourite(mJobDetailsData.getProvider().getUserId(), mJobDetailsData.getServiceId(), isFavorite);
    }

    @Override
    public void onAttach(Context context) {
        // Both fields are taken from mContext here, before any view is built. The cast requires
        // the host to be a JobDetailsActivity; any other host throws ClassCastException.
        super.onAttach(context);
        mCanyaActionbar = mContext.getCanyaActionBar();
        activityContext = (JobDetailsActivity) mContext;
    }

    @Override
    public void onFavouriteSelected(String message) {
        // Flips the stored state, records "UnFav" or "AddFav" for the state being left, swaps the
        // icon and shows the helper's message.
        if (isFavorite) {
            setFavBkEvent("UnFav");
            isFavorite = false;
            binding.jobDetailsFavoriteIv.setImageResource(R.drawable.fav_icon);
        } else {
            setFavBkEvent("AddFav");
            isFavorite = true;
            binding.jobDetailsFavoriteIv.setImageResource(R.drawable.fav_icon_fill);
        }
        shortToast(message);
    }

    private void showCancelJobAlert() {
        // A confirmation dialog used for every case except broadcast. Yes dismisses it and runs
        // cancelJobClicked; the negative button and back only close it.
        android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(mContext);
        alertDialog.setMessage(getString(R.string.decline_quote_alert));
        alertDialog.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                cancelJobClicked();
            }
        });
        alertDialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.setCancelable(true);
        alertDialog.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

    @Override
    public void onLocationDetailsResponse(Result mResult) {
        // The reverse-geocode result for the coordinates passed by setJobDetailsLayout; its
        // formatted address fills the location field.
        binding.jobLocationValueTv.setText(mResult.getFormattedAddress());
    }

    public void openPhotoViewer() {
        // Opens the photo viewer with a single-item list at position 0, and only when the provider
        // has a profile image URL. Otherwise the tap does nothing.
        ArrayList<String> mArrayList = new ArrayList<>(5);
        if (!TextUtils.isEmpty(mJobDetailsData.getProvider().getProviderProfileImageUrl())) {
            mArrayList.add(mJobDetailsData.getProvider().getProviderProfileImageUrl());
            Intent photoViewerIntent = new Intent(mContext, PhotoViewerActivity.class);
            photoViewerIntent.putStringArrayListExtra("workImageUrls", mArrayList);
            photoViewerIntent.putExtra("SelectedBitmapPos", 0);
            startActivity(photoViewerIntent);
            activityContext.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        }
    }

    @Override
    public void onLocationReceived(CustomLatLng latLng) {
    }

    /**
     * Map handling codes
     */
    public void openProviderLocation() {
        // The event is recorded before the coordinate check, so it is sent even when the job has
        // no location and nothing opens.
        BkActivities.showActivity(mContext, "userMap");
        if (TextUtils.isEmpty(mJobDetailsData.getLatitude()) || TextUtils.isEmpty(mJobDetailsData.getLongitude())) {
            return;
        }
        LatLng mLatLng = new LatLng(Double.parseDouble(mJobDetailsData.getLatitude()), Double.parseDouble(mJobDetailsData.getLongitude()));
        Intent bookingLocationMap = new Intent(activityContext, MapActivity.class);
        // The map is opened in the mode flagged by "isFromOtherProviderProfile", with the job's
        // coordinates and, when a provider exists, the provider's name.
        bookingLocationMap.putExtra("isFromOtherProviderProfile", true);
        bookingLocationMap.putExtra("user_location_latitude", mLatLng.latitude);
        bookingLocationMap.putExtra("user_location_longitude", mLatLng.longitude);
        if (mJobDetailsData.getProvider() != null) {
            bookingLocationMap.putExtra("username", mJobDetailsData.getProvider().getProviderUsername());
        }
        startActivity(bookingLocationMap);
        mContext.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the action bar each time the fragment resumes, because pushed fragments on the
        // same activity can change it.
        initActionbar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and initialized only once and then cached in mRootView. When the
        // fragment returns from the back stack, the cached view is detached from its old parent so
        // it can be attached again, and its listeners and filled fields are kept. initObjects and
        // the embedded summary fragment therefore run once per instance.
        if (mRootView == null) {
            binding = (FragmentJobDetailsBookingsMainBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_job_details_bookings_main, container, false);
            mRootView = binding.getRoot();
            mJobDetailsRequest = activityContext.jobDetailsRequest;
            mJobDetailsData = activityContext.jobDetailsData;
            // isInstant must be set before initObjects, because setJobStatusView and
            // initJobRequestCase read it.
            isInstant = mJobDetailsData.getIsInstant().equalsIgnoreCase(getString(R.string.yes)) ? true : false;
            initListeners();
            initObjects();
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    /**
     * Records the client's confirm, decline or cancel intent with the provider's rate terms, job
     * ids and stored location. estimatedCost is the quoted total truncated to an int, and is left
     * unset when there is no quote.
     */
    public void setUserWillConfirmBkEvent(String action, String jobType) {
        MasterDataAPIHelper masterDataAPIHelper = new MasterDataAPIHelper(mContext);
        BKData bkData = new BKData();
        bkData.action = action;
        bkData.calloutValue = mJobDetailsData.getProvider().getCallOut();
        bkData.rate = mJobDetailsData.getProvider().getRate();
        bkData.calloutEnabled = mJobDetailsData.getProvider().getCallOutEnabled() == 1 ? "Yes" : "No";
        bkData.rateType = masterDataAPIHelper.getRateTypeForId(mJobDetailsData.getProvider().getRateType());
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
}
