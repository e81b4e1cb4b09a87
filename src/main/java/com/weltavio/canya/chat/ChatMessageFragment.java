package com.weltavio.canya.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.JobCompletionActivity;
import com.weltavio.canya.activities.JobDetailsActivity;
import com.weltavio.canya.activities.JobInvoiceActivity;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.bk.BKCustomEvents;
import com.weltavio.canya.bk.BKData;
import com.weltavio.canya.bk.BkActivities;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.InvoiceDetailsHelper;
import com.weltavio.canya.custom.InvoiceDetailsInterface;
import com.weltavio.canya.custom.JobDetailsHelper;
import com.weltavio.canya.custom.JobDetailsInterface;
import com.weltavio.canya.custom.JobDetailsRequest;
import com.weltavio.canya.fragments.BaseFragment;
import com.weltavio.canya.fragments.bookings.BookingFragment;
import com.weltavio.canya.fragments.find.OtherProviderProfileFragment;
import com.weltavio.canya.fragments.work.OtherUserProfileFragment;
import com.weltavio.canya.fragments.work.WorkFragment;
import com.weltavio.canya.models.ClientJobs;
import com.weltavio.canya.models.JobCountForChatResponse;
import com.weltavio.canya.models.ProfileData;
import com.weltavio.canya.models.ProfileResponse;
import com.weltavio.canya.models.ProviderJobs;
import com.weltavio.canya.models.bookings.InvoiceDetailsData;
import com.weltavio.canya.models.bookings.Job;
import com.weltavio.canya.models.bookings.JobDetailsClient;
import com.weltavio.canya.models.bookings.JobDetailsData;
import com.weltavio.canya.models.work.WorkAvailableUpcomingJob;
import com.weltavio.canya.sinch.FirebaseBroadcastReceiver;
import com.weltavio.canya.sinch.OnGoingCallScreenActivity;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanyaApp;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.NetworkUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;
import com.calroto.atlas.AtlasAddressBar;
import com.calroto.atlas.AtlasHistoricMessagesFetchLayout;
import com.calroto.atlas.AtlasMessageComposer;
import com.calroto.atlas.AtlasMessagesRecyclerView;
import com.calroto.atlas.messagetypes.threepartimage.ThreePartImageCellFactory;
import com.calroto.atlas.util.ChatUtils;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.exceptions.LayerConversationException;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.ConversationOptions;

import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The helpers and the composer call back into this fragment through its four interfaces:
 * new-message notices via IMessageCallback, job and invoice detail results via the two helper
 * interfaces, and sent-message events via MessageSentListener.
 */
public class ChatMessageFragment extends BaseFragment implements IMessageCallback, InvoiceDetailsInterface, com.calroto.atlas.MessageSentListener, JobDetailsInterface {

    /**
     * Survives across onCreateView calls, so the views and Atlas widgets are built only the first
     * time the fragment inflates.
     */
    private View mRootView;
    /**
     * Set in onAttach and cast to MessageListActivity or BaseActivity throughout, so the host must
     * be a MessageListActivity.
     */
    private Context mContext;
    /**
     * The action bar belongs to the host activity and is shared, which is why initActionbar resets
     * every listener each time it runs.
     */
    private CanyaActionbar mCanyaActionbar;

    private AtlasHistoricMessagesFetchLayout mHistoricFetchLayout;
    private AtlasMessagesRecyclerView mMessagesList;
    private com.calroto.atlas.AtlasTypingIndicator mTypingIndicator;
    private AtlasMessageComposer mMessageComposer;
    /**
     * Either loaded by id from the host or created or recovered in getConversation. All four Atlas
     * widgets are bound to it in setConversation.
     */
    private Conversation mConversation;
    private LayerClient layerClient;
    private AtlasAddressBar mAddressBar;
    /**
     * The other participant's user id, taken from the chat metadata. It is sent as other_user_id
     * and is the receiver in analytics events.
     */
    private String providerId;
    private String providerName;
    private String providerImageUrl;
    private String providerBusinessName;
    private String serviceId;
    private String serviceName;
    private RelativeLayout mJobPanelLyt;
    /**
     * Set to the size of the client job list from the last successful job-count response. The
     * panel tap checks it before providerJobCount.
     */
    private int clientJobsCount;
    private int providerJobCount;
    /**
     * This field and the next two are filled only when the response holds exactly one client job.
     * Otherwise they keep their earlier values, which start at 0.
     */
    private int clientJobId;
    private int clientJobType;
    private int clientStatusType;
    /**
     * Like the client trio, these three are filled only when there is exactly one provider job and
     * the client count is not 1.
     */
    private int provJobId;
    private int provJobType;
    private int provStatusType;
    /**
     * Blocks repeat panel taps. Paths that open a screen directly clear it right away; paths that
     * fetch job details clear it in onJobDetailsResponse.
     */
    private boolean isJobPaneClicked;
    private String providerCity;
    private String providerState;
    private String providerCountry;
    private String userBusinessName;
    /**
     * Title and size for a group chat. They come from the host activity and are updated by
     * participantsReceiver; a size above 1 switches the action bar to group mode.
     */
    private String participantString;
    private int participantSize;
    /**
     * Defaults to empty so the composer metadata and the "job with" label still get text when the
     * chat metadata is absent.
     */
    private String userName = "";
    private String userImg = "";
    private TextView mProviderNameTv;
    /**
     * Records which side the single job was opened from (true for client jobs). The detail and
     * invoice callbacks read it to choose the location source and the isFromCalendarFragment flag.
     */
    private boolean isClientRequest;
    /**
     * The view type of the pending request. Set before the asynchronous call, because the
     * callbacks receive only the data and pass this value on as the view_type extra.
     */
    private int mViewType;
    /**
     * The last non-null job-details response, kept after the callback has built its screen extras
     * from it.
     */
    public JobDetailsData jobDetailsData;

    /**
     * The system re-creates fragments through the no-arg constructor. This fragment takes its
     * state from the host activity rather than from arguments.
     */
    public ChatMessageFragment() {
        // Required empty public constructor
    }

    /**
     * Registered in onResume and unregistered in onPause, so it only gets broadcasts while the
     * fragment is in the foreground.
     */
    BroadcastReceiver participantsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Only this action changes the participant fields. The filter registered in onResume
            // matches just this action, and the action bar is rebuilt after every delivery.
            if (intent.getAction().equalsIgnoreCase("Custom/AddNewPersonToChat")){
                participantString = intent.getStringExtra("participants");
                // When the intent carries no int under this key, the default of 1 applies and the
                // action bar shows the one-to-one layout.
                participantSize = intent.getIntExtra("",1);
            }
            initActionbar();
        }
    };

    /**
     *
     * Forwards an activity result to the message composer.
     *
     * **/
    public void forwardIntent(int requestCode, int resultCode, Intent data){
        // The host activity passes camera and gallery results on through here. It needs initViews
        // to have built mMessageComposer first.
        mMessageComposer.onActivityResult(getActivity(), requestCode, resultCode, data);
    }

    @Override
    protected void initActionbar() {
        // With more than one participant the bar shows the group title with no subtitle or
        // right-hand action. With one, it shows the other user's name, a "tap to view" subtitle
        // and a call icon.
        if (participantSize>1){

            mCanyaActionbar.setLeftText(getString(R.string.back));
            mCanyaActionbar.setScreenTitle(participantString);
            // In group mode the title and subtitle listeners below are empty, so tapping the
            // header does not start a profile lookup.
            mCanyaActionbar.disableSubTitle();
            mCanyaActionbar.setDrawableForLeftText(R.drawable.back_arrrow);
            mCanyaActionbar.enableRightLayout(false);
            mCanyaActionbar.setCanyaGreenBackround();

            mCanyaActionbar.setOnScreenTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            mCanyaActionbar.setOnScreenSubTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            mCanyaActionbar.setOnLeftTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Back hands RESULT_OK with end_code "201" to the caller and finishes the
                    // host. The one-to-one branch and onBackPressed return the same result.
                    Intent result = new Intent();
                    result.putExtra("end_code", "201");
                    ((MessageListActivity) mContext).setResult(Activity.RESULT_OK, result);
                    ((MessageListActivity) mContext).finish();

                }
            });

            mCanyaActionbar.setOnRightIconClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }else {
            // This one-to-one branch names the bar after providerName from the chat metadata.
            mCanyaActionbar.setLeftText(getString(R.string.back));
            mCanyaActionbar.setScreenTitle(providerName);
            mCanyaActionbar.setSubTitle("tap to view");
            mCanyaActionbar.setDrawableForLeftText(R.drawable.back_arrrow);
            mCanyaActionbar.setRightIcon(R.drawable.call);
            mCanyaActionbar.setCanyaGreenBackround();

            mCanyaActionbar.setOnScreenTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The keyboard is hidden before the profile request, so it does not stay over
                    // the profile screen that opens when the response arrives.
                    CanyaUtils.hideSoftKeyboard(mContext, mMessageComposer);
                    constructRequestObject();
                }
            });

            // The subtitle starts the same profile lookup as the title, so a tap anywhere in the
            // header works.
            mCanyaActionbar.setOnScreenSubTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CanyaUtils.hideSoftKeyboard(mContext, mMessageComposer);
                    constructRequestObject();
                }
            });

            mCanyaActionbar.setOnLeftTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent result = new Intent();
                    result.putExtra("end_code", "201");
                    ((MessageListActivity) mContext).setResult(Activity.RESULT_OK, result);
                    ((MessageListActivity) mContext).finish();

                }
            });

            mCanyaActionbar.setOnRightIconClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The analytics event is logged before the network check, so a call attempt is
                    // recorded even when the device is offline and no call screen opens.
                    CanyaUtils.hideSoftKeyboard(mContext, mMessageComposer);
                    setVoipBkEvent();
                    if (NetworkUtils.isNetworkAvailable(mContext)) {
                        // The call screen gets the other user's id, name, city, image and business
                        // name, with call_type "call".
                        Intent intent = new Intent(mContext, OnGoingCallScreenActivity.class);
                        intent.putExtra("userId", providerId);
                        intent.putExtra("user_name", providerName);
                        intent.putExtra("user_location", providerCity);
                        intent.putExtra("user_image_url", providerImageUrl);
                        intent.putExtra("call_type", "call");
                        intent.putExtra("business_name", providerBusinessName);
                        startActivity(intent);

                    } else {
                        shortToast(getString(R.string.no_internet_connection));
                    }
                }
            });
        }
    }

    /**
     * Builds the analytics payload with the current user as sender and the other participant as
     * receiver, plus that participant's city, state and country. messageSend builds the same
     * payload for chat events.
     */
    private void setVoipBkEvent() {
        BKData bkData = new BKData();
        bkData.senderId = SharedPreferenceUtils.getUserId(mContext);
        bkData.receiverId = providerId;
        bkData.city = providerCity;
        bkData.state = providerState;
        bkData.country = providerCountry;

        BKCustomEvents.bkEventVoip(bkData);
    }

    /**
     * onCreateView calls this every time it runs. Setting the listener again only replaces the one
     * already on the same panel view.
     */
    @Override
    protected void initListeners() {

        mJobPanelLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The guard is set before any navigation so a double tap cannot open two screens
                // or send two requests.
                if (!isJobPaneClicked) {
                    isJobPaneClicked = true;

                    CanyaUtils.hideSoftKeyboard(mContext, mMessageComposer);

                    // Client-side jobs take priority. Provider-side jobs are considered only when
                    // the current user has no client jobs with this participant.
                    if (clientJobsCount > 0) {
                        // With several client jobs, the booking list fragment opens with the
                        // stored id, type and status and the code 14, and the guard is cleared
                        // right away because nothing is pending.
                        if (clientJobsCount > 1) {

                            Fragment fragment = BookingFragment.newInstance(clientJobId, clientJobType, clientStatusType, 14);
                            ((MessageListActivity) mContext).fragmentTransaction("BookingFragment", fragment, true, 1);
                            isJobPaneClicked = false;

                        } else {
                            // Set before either open path, because onJobDetailsResponse and
                            // onInvoiceDetailsResponse read it later. Example: a CONFIRMED_JOB
                            // status gets view type 5 and goes straight to JobDetailsActivity;
                            // AWAITING_PAYMENT gets 8 and first fetches the job details.
                            isClientRequest = true;
                            JobDetailsRequest request = new JobDetailsRequest();

                            // Open the single job according to its status
                            switch (clientStatusType){
                                // Request, quoted, confirmed, requoted and broadcast statuses open
                                // JobDetailsActivity at once. The completion, payment, review and
                                // suspension statuses fetch the details first.
                                case AppConstants.IJobStatusKeys.JOB_REQUEST:
                                    request.setViewType(1);
                                    openClientRequestQuotedConfirmedJob(request);
                                    break;

                                case AppConstants.IJobStatusKeys.QUOTED_JOB:
                                    request.setViewType(2);
                                    openClientRequestQuotedConfirmedJob(request);
                                    break;

                                case AppConstants.IJobStatusKeys.CONFIRMED_JOB:
                                    request.setViewType(5);
                                    openClientRequestQuotedConfirmedJob(request);
                                    break;

                                case AppConstants.IJobStatusKeys.REQUOTED_JOB:
                                    request.setViewType(6);
                                    openClientRequestQuotedConfirmedJob(request);
                                    break;

                                case AppConstants.IJobStatusKeys.JOB_MARKED_COMPLETED_BY_PROVIDER:
                                    request.setViewType(7);
                                    openClientPaymentReviewedSuspendedJob(request);
                                    break;

                                case AppConstants.IJobStatusKeys.AWAITING_PAYMENT:
                                    request.setViewType(8);
                                    openClientPaymentReviewedSuspendedJob(request);
                                    break;

                                case AppConstants.IJobStatusKeys.AWAITING_REVIEW:
                                    request.setViewType(9);
                                    openClientPaymentReviewedSuspendedJob(request);
                                    break;

                                case AppConstants.IJobStatusKeys.SUSPEND_PAYMENT:
                                    request.setViewType(10);
                                    openClientPaymentReviewedSuspendedJob(request);
                                    break;

                                case AppConstants.IJobStatusKeys.CLIENT_REVIEW_COMPLETED:
                                    // Both one-sided review statuses reuse view type 9.
                                    request.setViewType(9);
                                    openClientPaymentReviewedSuspendedJob(request);
                                    break;

                                // The same view type as CLIENT_REVIEW_COMPLETED, handled through
                                // the fetch path.
                                case AppConstants.IJobStatusKeys.PROVIDER_REVIEW_COMPLETED:
                                    request.setViewType(9);
                                    openClientPaymentReviewedSuspendedJob(request);
                                    break;

                                case AppConstants.IJobStatusKeys.JOB_BROADCAST_REQUEST:
                                    request.setViewType(14);
                                    openClientRequestQuotedConfirmedJob(request);
                                    break;
                            }
                        }

                    } else if (providerJobCount > 0) {
                        if (providerJobCount > 1) {

                            // With several provider jobs the work list fragment opens instead,
                            // with the provider-side stored fields and the code 14.
                            Fragment fragment = WorkFragment.newInstance(provJobId,provJobType,provStatusType, 14);
                            ((MessageListActivity) mContext).fragmentTransaction("WorkFragment", fragment, true, 1);
                            isJobPaneClicked = false;
                            isJobPaneClicked = false;

                        } else {
                            // Marks the provider side, so that later callbacks take the client's
                            // location and pass isFromCalendarFragment as true.
                            isClientRequest = false;
                            JobDetailsRequest request = new JobDetailsRequest();

                            // The same status-to-view-type mapping as the client side, except for
                            // AWAITING_PAYMENT and SUSPEND_PAYMENT, which take their own routes
                            // below.
                            switch (provStatusType){
                                case AppConstants.IJobStatusKeys.JOB_REQUEST:
                                    request.setViewType(1);
                                    openProvRequestQuotedConfirmedJob(request);
                                    break;

                                case AppConstants.IJobStatusKeys.QUOTED_JOB:
                                    request.setViewType(2);
                                    openProvRequestQuotedConfirmedJob(request);
                                    break;

                                case AppConstants.IJobStatusKeys.CONFIRMED_JOB:
                                    request.setViewType(5);
                                    openProvRequestQuotedConfirmedJob(request);
                                    break;

                                case AppConstants.IJobStatusKeys.REQUOTED_JOB:
                                    request.setViewType(6);
                                    openProvRequestQuotedConfirmedJob(request);
                                    break;

                                case AppConstants.IJobStatusKeys.JOB_MARKED_COMPLETED_BY_PROVIDER:
                                    // With isClientRequest false, view type 7 makes
                                    // onJobDetailsResponse open the job completion screen rather
                                    // than the invoice.
                                    request.setViewType(7);
                                    openProvPaymentReviewedSuspendedJob(request);
                                    break;

                                case AppConstants.IJobStatusKeys.AWAITING_PAYMENT:
                                    // Awaiting payment on the provider side goes through the invoice
                                    // details call instead of job details. mViewType is set first
                                    // because onInvoiceDetailsResponse reads it.
                                    mViewType = 8;
                                    getInvoiceDetails(provJobId);
                                    break;

                                case AppConstants.IJobStatusKeys.AWAITING_REVIEW:
                                    request.setViewType(9);
                                    openProvPaymentReviewedSuspendedJob(request);
                                    break;

                                case AppConstants.IJobStatusKeys.SUSPEND_PAYMENT:
                                    // A suspended payment on the provider side skips any fetch and opens the
                                    // invoice screen with view type 15 and only the job id.
                                    mViewType = 15;
                                    Intent detailsIntent = new Intent(mContext, JobInvoiceActivity.class);
                                    detailsIntent.putExtra("isFromCalendarFragment", true);
                                    detailsIntent.putExtra("view_type", mViewType);
                                    detailsIntent.putExtra("jobId", provJobId);
                                    startActivityForResult(detailsIntent, AppConstants.RequestCodes.INVOICE_DETAILS_WORK_CHAT);
                                    isJobPaneClicked = false;
                                    break;

                                case AppConstants.IJobStatusKeys.CLIENT_REVIEW_COMPLETED:
                                    request.setViewType(9);
                                    openProvPaymentReviewedSuspendedJob(request);
                                    break;

                                case AppConstants.IJobStatusKeys.PROVIDER_REVIEW_COMPLETED:
                                    request.setViewType(9);
                                    openProvPaymentReviewedSuspendedJob(request);
                                    break;

                                case AppConstants.IJobStatusKeys.JOB_BROADCAST_REQUEST:
                                    request.setViewType(14);
                                    openProvRequestQuotedConfirmedJob(request);
                                    break;
                            }
                        }
                    }

                }
            }
        });
    }

    /**
     * The helper reports back through onJobDetailsResponse, because this fragment is its delegate.
     * isJobPaneClicked stays set until that callback runs.
     */
    private void getJobDetails(JobDetailsRequest request) {

        JobDetailsHelper helper = new JobDetailsHelper((MessageListActivity) mContext);
        helper.delegate = this;
        helper.getJobDetails(request);
    }

    /**
     * Client-side fetch: the other participant is the provider and the current user is the user.
     * The view type is saved in mViewType so the callback knows which screen to open.
     */
    private void openClientPaymentReviewedSuspendedJob(JobDetailsRequest request){
        request.setJobId(clientJobId);
        request.setJobType(clientJobType);
        request.setStatusType(clientStatusType);
        request.setProviderId(providerId);
        request.setUserId(SharedPreferenceUtils.getUserId(mContext));
        mViewType = request.getViewType();
        getJobDetails(request);
    }

    /**
     * Opens details directly, with request code JOB_DETAILS_BOOKING_CHAT, and clears the tap guard at once since no
     * request is pending.
     */
    private void openClientRequestQuotedConfirmedJob(JobDetailsRequest request){
        // Client side: providerId is the other participant and userId is the current user, the
        // reverse of the two provider-side methods.
        request.setJobId(clientJobId);
        request.setJobType(clientJobType);
        request.setStatusType(clientStatusType);
        request.setProviderId(providerId);
        request.setUserId(SharedPreferenceUtils.getUserId(mContext));
        Intent detailsIntent = new Intent(mContext, JobDetailsActivity.class);
        detailsIntent.putExtra("job_object", request);
        // ISFROMWORKFRAG is false for both sides. The provider-side version also adds
        // isFromWorkFragment=true and uses a different request code.
        detailsIntent.putExtra("ISFROMWORKFRAG",false);
        startActivityForResult(detailsIntent, AppConstants.RequestCodes.JOB_DETAILS_BOOKING_CHAT);
        isJobPaneClicked = false;
    }

    /**
     * Provider side: the current user is set as provider and the other participant as user.
     * mViewType is stored before the asynchronous fetch.
     */
    private void openProvPaymentReviewedSuspendedJob(JobDetailsRequest request){
        request.setJobId(provJobId);
        request.setJobType(provJobType);
        request.setStatusType(provStatusType);
        request.setProviderId(SharedPreferenceUtils.getUserId(mContext));
        request.setUserId(providerId);
        mViewType = request.getViewType();
        getJobDetails(request);
    }

    /**
     * Same as the client variant, but with request code JOB_DETAILS_WORK_CHAT and the extra isFromWorkFragment flag.
     */
    private void openProvRequestQuotedConfirmedJob(JobDetailsRequest request){
        // The ids come from the provider-side fields that the job-count response filled when there
        // was exactly one provider job.
        request.setJobId(provJobId);
        request.setJobType(provJobType);
        request.setStatusType(provStatusType);
        request.setProviderId(SharedPreferenceUtils.getUserId(mContext));
        request.setUserId(providerId);
        Intent detailsIntent = new Intent(mContext, JobDetailsActivity.class);
        detailsIntent.putExtra("job_object", request);
        detailsIntent.putExtra("ISFROMWORKFRAG",false);
        detailsIntent.putExtra("isFromWorkFragment", true);
        startActivityForResult(detailsIntent, AppConstants.RequestCodes.JOB_DETAILS_WORK_CHAT);
        isJobPaneClicked = false;
    }

    /**
     * Clears the tap guard first, whatever the result. A null response shows the no-connection
     * toast. Otherwise the data goes to one of two screens, chosen by mViewType and
     * isClientRequest.
     */
    @Override
    public void onJobDetailsResponse(JobDetailsData jobDetailsData) {

        isJobPaneClicked = false;
        if (jobDetailsData != null) {
            this.jobDetailsData = jobDetailsData;
            // Only the provider side with view type 7 goes to job completion. Example: a client
            // job with JOB_MARKED_COMPLETED_BY_PROVIDER also has view type 7, but because
            // isClientRequest is true it opens JobInvoiceActivity with view_type 7.
            if (mViewType == 7 && !isClientRequest){
                WorkAvailableUpcomingJob upcomingJob = new WorkAvailableUpcomingJob();
                upcomingJob.setJobId(jobDetailsData.getJobId());
                upcomingJob.setJobType(jobDetailsData.getJobType());
                upcomingJob.setStatusType(jobDetailsData.getStatusType());
                // This branch dereferences getClient(), getProvider() and getConfirmedDetails()
                // without null checks, so the response must include all three objects.
                upcomingJob.setClientProfileImageUrl(jobDetailsData.getClient().getClientProfileImageUrl());
                upcomingJob.setUserId(jobDetailsData.getClient().getUserId());
                upcomingJob.setStartDate(jobDetailsData.getLocalStartDate());
                upcomingJob.setEndDate(jobDetailsData.getLocalEndDate());
                upcomingJob.setStartTime(jobDetailsData.getLocalStartTime());
                upcomingJob.setEndTime(jobDetailsData.getLocalEndTime());
                upcomingJob.setJobCode(jobDetailsData.getJobCode());
                upcomingJob.setScheduleType(jobDetailsData.getScheduleType());
                upcomingJob.setRegisteredForGst(jobDetailsData.getProvider().getRegisteredForGst());
                upcomingJob.setClientUsername(jobDetailsData.getClient().getClientUsername());
                upcomingJob.setBusinessName(jobDetailsData.getProvider().getBusinessName());
                upcomingJob.setServiceName(jobDetailsData.getServiceName());
                upcomingJob.setTotalWorkTime(jobDetailsData.getConfirmedDetails().getTotalWorkTime());
                upcomingJob.setItems(jobDetailsData.getConfirmedDetails().getItems());
                upcomingJob.setTotalCostExcludingTaxes(jobDetailsData.getConfirmedDetails().getTotal_cost_excluding_taxes());
                // The numeric provider settings are turned into strings for the job object, for
                // example a call-out of 50.0 becomes "50.0".
                upcomingJob.setCallOut(String.valueOf(jobDetailsData.getProvider().getCallOut()));
                upcomingJob.setRate(String.valueOf(jobDetailsData.getProvider().getRate()));
                upcomingJob.setRateType(jobDetailsData.getProvider().getRateType());
                upcomingJob.setClientFeePer(jobDetailsData.getClientFeePer());
                upcomingJob.setClientCappedFee(jobDetailsData.getCappedClientFee());
                // Each commission value arrives as text, is parsed as a double and truncated
                // toward zero: "12.75" becomes 12. Double.parseDouble throws on null or
                // non-numeric text.
                upcomingJob.setDefaultProviderCommissionPer((int) Double.parseDouble(jobDetailsData.getDefaultProviderCommissionPer()));
                upcomingJob.setTier1ProviderCommissionCutoff((int) Double.parseDouble(jobDetailsData.getTier1ProviderCommissionCutoff()));
                upcomingJob.setTier1ProviderCommissionPer((int) Double.parseDouble(jobDetailsData.getTier1ProviderCommissionPer()));
                upcomingJob.setTier2ProviderCommissionCutoff((int) Double.parseDouble(jobDetailsData.getTier2ProviderCommissionCutoff()));
                upcomingJob.setTier2ProviderCommissionPer((int) Double.parseDouble(jobDetailsData.getTier2ProviderCommissionPer()));
                upcomingJob.setCity(jobDetailsData.getClient().getCity());
                upcomingJob.setCallOutEnabled(String.valueOf(jobDetailsData.getProvider().getCallOutEnabled()));
                upcomingJob.setChatConversationId(jobDetailsData.getChatConversationId());

                Intent completeIntent = new Intent(mContext, JobCompletionActivity.class);
                completeIntent.putExtra("job_object", upcomingJob);
                completeIntent.putExtra("isFromWorkUpcoming", true);

                // The completion screen returns under JOB_COMPLETION_ACTIVITY, while every invoice
                // route in this fragment uses INVOICE_DETAILS_WORK_CHAT.
                startActivityForResult(completeIntent, AppConstants.RequestCodes.JOB_COMPLETION_ACTIVITY);
            } else {

                // For all other view types, a Job carrying ids, schedule, names and conversation
                // id is built for the invoice screen.
                Job job = new Job();
                job.setJobId(jobDetailsData.getJobId());
                job.setJobType(jobDetailsData.getJobType());
                job.setStatusType(jobDetailsData.getStatusType());
                job.setProviderId(jobDetailsData.getProvider().getUserId());
                job.setClientId(jobDetailsData.getClient().getUserId());
                job.setClientProfileImageUrl(jobDetailsData.getClient().getClientProfileImageUrl());
                job.setStartDate(jobDetailsData.getLocalStartDate());
                job.setEndDate(jobDetailsData.getLocalEndDate());
                job.setStartTime(jobDetailsData.getLocalStartTime());
                job.setEndTime(jobDetailsData.getLocalEndTime());
                job.setJobCode(jobDetailsData.getJobCode());
                job.setScheduleType(jobDetailsData.getScheduleType());
                job.setProviderUsername(jobDetailsData.getProvider().getProviderUsername());
                job.setClientUsername(jobDetailsData.getClient().getClientUsername());
                job.setBusinessName(jobDetailsData.getProvider().getBusinessName());
                job.setName(jobDetailsData.getServiceName());
                job.setChatConversationId(jobDetailsData.getChatConversationId());

                Intent detailsIntent = new Intent(mContext, JobInvoiceActivity.class);
                // The location shown is always the other party's: the provider's for a client
                // request and the client's for the provider side. isFromCalendarFragment is true
                // only for the provider side.
                if (isClientRequest){
                    job.setCity(jobDetailsData.getProvider().getCity());
                    job.setState(jobDetailsData.getProvider().getState());
                    detailsIntent.putExtra("isFromCalendarFragment", false);
                }else{
                    job.setCity(jobDetailsData.getClient().getCity());
                    job.setState(jobDetailsData.getClient().getState());
                    detailsIntent.putExtra("isFromCalendarFragment", true);
                }
                // view_type is the value saved before the fetch, for example 9 for any of the
                // review statuses.
                detailsIntent.putExtra("view_type", mViewType);
                detailsIntent.putExtra("job_object", job);
                detailsIntent.putExtra("jobId", jobDetailsData.getJobId());

                startActivityForResult(detailsIntent, AppConstants.RequestCodes.INVOICE_DETAILS_WORK_CHAT);
            }
        }else {
            // A null response is reported to the user as a connectivity problem.
            shortToast(getString(R.string.no_internet_connection));
        }
    }

    /**
     * Registers the Layer event listener and this fragment as the Firebase callback, so
     * notifyNewMessage receives push types, then resolves the conversation. It needs layerClient,
     * which initViews sets on first inflation.
     */
    @Override
    public void initObjects() {

        // layerClient was set in initViews from the host BaseActivity, so this must run after the
        // views are built.
        CanyaApp.setEventListener(layerClient);
        FirebaseBroadcastReceiver.registerCallback(this);


        getConversation();

    }

    @Override
    protected void initViews() {

        // The host's Layer client is shared by every Atlas widget built below.
        layerClient = ((BaseActivity) mContext).getLayerClient();
        // The list title adds the business name in parentheses when there is one, for example name
        // "P" and business "B" give "P (B)"; otherwise it is just the name.
        String title = providerName;
        if (!TextUtils.isEmpty(providerBusinessName)) {
            title = title + " (" + providerBusinessName + ")";
        }

        // A static field shared with the Atlas utilities. The "job with" label below also compares
        // against it.
        ChatUtils.signedInUserId = SharedPreferenceUtils.getUserId(mContext);

    /*
     * Atlas Controller UI Widgets.
     */

        mHistoricFetchLayout = ((AtlasHistoricMessagesFetchLayout) mRootView.findViewById(R.id.historic_sync_layout))
                .init(layerClient)
                .setSyncAmount(20);

        // The message list is bound to the same client and Picasso instance as the image
        // factories, with cell factories registered for text, three-part image, location, image
        // and generic messages.
        mMessagesList = ((AtlasMessagesRecyclerView) mRootView.findViewById(R.id.messages_list))
                .init(layerClient, CanyaApp.getPicasso())
                .setCurrentUserId(SharedPreferenceUtils.getUserId(mContext))
                .setTitle(title)
                .addCellFactories(new com.calroto.atlas.messagetypes.text.TextCellFactory2(), new com.calroto.atlas.messagetypes.text.TextCellFactory(),
                        new ThreePartImageCellFactory(getActivity(), layerClient, CanyaApp.getPicasso()),
                        new com.calroto.atlas.messagetypes.location.LocationCellFactory(getActivity(), CanyaApp.getPicasso()),
                        new com.calroto.atlas.messagetypes.image.ImageCellFactory(getActivity(), layerClient, CanyaApp.getPicasso()),
                        new com.calroto.atlas.messagetypes.generic.GenericCellFactory())
        ;


        // The typing indicator is never added to the layout directly. It becomes the list footer
        // while someone is typing and is removed (footer set to null) when typing stops.
        mTypingIndicator = new com.calroto.atlas.AtlasTypingIndicator(getActivity())
                .init(layerClient)
                .setTypingIndicatorFactory(new com.calroto.atlas.typingindicators.TextTypingIndicatorFactory())
                .setTypingActivityListener(new com.calroto.atlas.AtlasTypingIndicator.TypingActivityListener() {
                    @Override
                    public void onTypingActivityChange(com.calroto.atlas.AtlasTypingIndicator typingIndicator, boolean active) {
                        // The footer is swapped on every typing-state change, so the list shows
                        // the indicator only while it is active.
                        mMessagesList.setFooterView(!active ? null : typingIndicator);
                    }
                });

        // The composer sends text through JobMessageSender and reports sent messages to
        // messageSend. Its camera, gallery and location senders return their results through
        // forwardIntent.
        mMessageComposer = ((AtlasMessageComposer) mRootView.findViewById(R.id.message_composer))
                .init(layerClient)
                .setTextSender(new com.calroto.atlas.messagetypes.text.JobMessageSender())
                .setUserName(SharedPreferenceUtils.readString(getContext(),"userName",""))
                .setMessageSentListener(this)
                .addAttachmentSenders(new com.calroto.atlas.messagetypes.threepartimage.CameraSender("Camera", R.drawable.ic_photo_camera_white_24dp, getActivity()),
                        new com.calroto.atlas.messagetypes.threepartimage.GallerySender("Gallery", R.drawable.ic_photo_white_24dp, getActivity()),
                        new com.calroto.atlas.messagetypes.location.LocationSender("Location", R.drawable.ic_place_white_24dp, getActivity())
                ).setTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus makes sure the history layout and composer are both visible.
                // Losing focus changes nothing.
                if (hasFocus) {
                    mHistoricFetchLayout.setVisibility(View.VISIBLE);
                    mMessageComposer.setVisibility(View.VISIBLE);

                }
            }
        });

        // The job panel's visibility is set only when the job-count response arrives.
        mJobPanelLyt = (RelativeLayout) mRootView.findViewById(R.id.job_panel_lyt);
        mProviderNameTv = (TextView) mRootView.findViewById(R.id.job_with_name_tv);

        // The first job count is requested as soon as the views exist. notifyNewMessage repeats
        // the request when a job-related push arrives.
        getJobCountForChatHeaders();

        // The label normally names the other participant. When the signed-in user is the provider
        // in this metadata, it names the client (userName) instead.
        String jobWith = String.format(getResources().getString(R.string.job_with), providerName);
        if (ChatUtils.signedInUserId.equalsIgnoreCase(providerId))
            jobWith = String.format(getResources().getString(R.string.job_with), userName);

        mProviderNameTv.setText(jobWith);
    }

    /**
     * Three cases: the host gives a conversation id, and the existing conversation is loaded with
     * reload true. Otherwise a distinct conversation with providerId is created with reload false.
     * With neither, nothing is bound and the widgets stay without a conversation.
     */
    private void getConversation() {

        boolean isExisting = false;

        if (((MessageListActivity)mContext).conversationId != null) {
            mConversation = layerClient.getConversation(((MessageListActivity)mContext).conversationId);

            isExisting = true;

        } else if (providerId != null) {

            try {
                List<String> participants = new ArrayList<String>();
                participants.add(providerId);

                // distinct(true) asks the SDK for one conversation per participant set, so opening
                // the same chat again does not create a duplicate.
                mConversation = layerClient.newConversationWithUserIds(new ConversationOptions()
                                .distinct(true),
                        participants.toArray(new String[participants.size()]));

                // The title is set only on a newly created conversation. A conversation recovered
                // in the catch keeps its own title.
                ChatUtils.setConversationTitle(mConversation, providerName);

                isExisting = false;

            } catch (LayerConversationException e) {
                // A distinct conversation with this participant already exists
                mConversation = e.getConversation();
            }
        }

        // A null conversation, for example when getConversation by id finds none, skips the
        // binding step.
        if (mConversation != null) {
            setConversation(mConversation, isExisting);
        }
    }

    /**
     * Binds the history fetcher, message list, typing indicator and composer to the same
     * conversation, then gives the composer the participant metadata. reload is passed through to
     * the composer unchanged.
     */
    private void setConversation(Conversation conversation, boolean reload) {

        this.mConversation = conversation;
        mHistoricFetchLayout.setConversation(mConversation);
        mMessagesList.setConversation(mConversation);
        mTypingIndicator.setConversation(mConversation);
        mMessageComposer.setConversation(mConversation);

        // Participant and current user details handed to the composer.
        com.calroto.atlas.util.JobParticipants metadata = new com.calroto.atlas.util.JobParticipants();
        metadata.setProviderUserId(providerId==null ? "" :  providerId);
        metadata.setProviderName(providerName);
        metadata.setProviderProfileImage(providerImageUrl == null ? "" : providerImageUrl);
        metadata.setProviderCity(providerCity == null ? "" :  providerCity);
        metadata.setProviderState(providerState== null ? "" :  providerState);
        metadata.setProviderCountry(providerCountry== null ? "" :  providerCountry);
        metadata.setProviderBusinessName(providerBusinessName== null ? "" : providerBusinessName);
        metadata.setClientUserName(userName == null ? "" : userName);
        metadata.setClientUserId(SharedPreferenceUtils.getUserId(mContext));
        metadata.setClientProfileImage(userImg == null ? "" : userImg);
        metadata.setClientCity(SharedPreferenceUtils.readString(mContext, "city", ""));
        metadata.setClientState(SharedPreferenceUtils.readString(mContext, "state", ""));
        metadata.setClientCountry(SharedPreferenceUtils.readString(mContext, "country", ""));
        metadata.setClientBusinessName(userBusinessName== null ? "" : userBusinessName);
        // No job is linked when the conversation is set up, so the job id and start time are empty
        // strings.
        metadata.setJobId("");
        metadata.setJobStartTime("");

        mMessageComposer.setParticipants(metadata, reload);
    }

    /**
     * onAttach runs before onCreate, so mContext is already set when getBundleData casts it to
     * MessageListActivity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getBundleData();
    }

    /**
     * Copies the host's chat metadata into fields. When the metadata is null nothing is copied,
     * and the fields keep their defaults: null, or "" for userName and userImg.
     */
    private void getBundleData() {
            if (((MessageListActivity)mContext).chatMetaData != null) {
                providerId = ((MessageListActivity)mContext).chatMetaData.getProviderUserId();
                providerName = ((MessageListActivity)mContext).chatMetaData.getProviderName();
                providerImageUrl = ((MessageListActivity)mContext).chatMetaData.getProviderProfileImage();
                providerCity = ((MessageListActivity)mContext).chatMetaData.getProviderCity();
                providerState = ((MessageListActivity)mContext).chatMetaData.getProviderState();
                providerCountry = ((MessageListActivity)mContext).chatMetaData.getProviderCountry();
                providerBusinessName = ((MessageListActivity)mContext).chatMetaData.getProviderBusinessName();
                userBusinessName = ((MessageListActivity)mContext).chatMetaData.getClientBusinessName();
                userName = ((MessageListActivity)mContext).chatMetaData.getClientUserName();
                userImg = ((MessageListActivity)mContext).chatMetaData.getClientProfileImage();
                serviceId = ((MessageListActivity)mContext).chatMetaData.getServiceId();
                // An empty service id becomes "0", so Integer.parseInt in openRecipientProfile
                // reads it as 0 instead of failing on an empty string.
                serviceId = TextUtils.isEmpty(serviceId) ?  "0" : serviceId;
                serviceName = ((MessageListActivity)mContext).chatMetaData.getServiceName();
                // The participant count and title come from the host activity, not from the
                // metadata object.
                participantSize = ((MessageListActivity)mContext).participantSize;
                participantString = ((MessageListActivity)mContext).participantString;
            }
    }

    /**
     * The root view is inflated and initialised once and then reused. Analytics, the conversation
     * lookup and the panel listener run on every call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (mRootView == null)
        {
            mRootView = inflater.inflate(R.layout.activity_chat, container, false);
            initViews();
        }
        else
        {
            // A reused root may still be attached to its old container. A View can have only one
            // parent, so it is detached before being returned.
            if ((ViewGroup) mRootView.getParent() != null)
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }

        BkActivities.showActivity(mContext, "viewMessageThread");

        initObjects();
        initListeners();

        return mRootView;
    }

    /**
     * Stores the context, falling back to getActivity(), and takes the host's action bar, so the
     * host must be a BaseActivity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context != null) {
            mContext = context;
        }
        else {
            mContext = getActivity();
        }

        mCanyaActionbar = ((BaseActivity)mContext).getCanyaActionBar();

    }

    /**
     * Removes the Firebase callback registered in initObjects, so push notices no longer reach
     * this fragment after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        FirebaseBroadcastReceiver.unRegisterCallback(this);
    }

    /**
     * Part of IMessageCallback; this fragment takes no action on a selected favourite.
     */
    @Override
    public void onFavouriteSelected(String favouriteId) {

    }

    /**
     * The composer calls this after a message is sent. It logs a chat analytics event with the
     * same sender, receiver and location fields as the call event.
     */
    @Override
    public void messageSend() {
        // setting event.
        BKData bkData = new BKData();
        bkData.senderId = SharedPreferenceUtils.getUserId(mContext);
        bkData.receiverId = providerId;
        bkData.city = providerCity;
        bkData.state = providerState;
        bkData.country = providerCountry;

        BKCustomEvents.bkEventChat(bkData);
    }

    /**
     * Each listed job-lifecycle push type causes a new job count, so the panel shows the current
     * state of the jobs. Other types and null are ignored. String cases compare exactly, so a type
     * differing only in letter case does not match.
     */
    @Override
    public void notifyNewMessage(String notificationType) {
        if (notificationType != null) {
            switch (notificationType) {

                case "Custom/JobConfirmed":
                case "Custom/JobRequest":
                case "Custom/JobQuoted":
                case "Custom/JobReQuoted":
                case "Custom/JobCreditInvoiveGenerated":
                case "Custom/JobCashInvoiveGenerated":
                case "Custom/JobCashInvoiveUpdated":
                case "Custom/JobCreditInvoiveUpdated":
                case "Custom/JobReview":
                case "Custom/JobInvoiceDisputed":
                case "Custom/JobPaymentDone":
                case "Custom/ConfirmedJobCancelledByProvider":
                case "Custom/ConfirmedJobCancelledByClent":
                case "Custom/JobComplete":
                case "Custom/JobQuoteDeclined":
                case "Custom/JobRequestCancelByClient":
                case "Custom/JobRequestCancelByProvider":
                case "Custom/JobAccepted":
                    getJobCountForChatHeaders();
                    break;
            }
        }
    }

    /**
     * Shows a progress dialog that both callbacks of getJobCountForChatApi dismiss. The body is
     * {"other_user_id": providerId}, and the same millisecond timestamp string goes into the hash
     * and into the request.
     */
    public void getJobCountForChatHeaders(){

        ((BaseActivity) mContext).showProgressDialog();
        HashMap<String, String> dataSet = new HashMap<>();
        dataSet.put("other_user_id", providerId);

        long unixTimestamp = System.currentTimeMillis();
        // The hash is computed from the timestamp, the access token and the same map that is then
        // serialised as the body.
        String sha1Value = CanyaUtils.getSha1Key("" + unixTimestamp, SharedPreferenceUtils.getAccessToken(mContext), dataSet);
        JSONObject obj = new JSONObject(dataSet);

        getJobCountForChatApi(SharedPreferenceUtils.getAccessToken(mContext), ""+unixTimestamp, sha1Value, obj.toString());
    }

    private void getJobCountForChatApi(String mAccessToken, String mHeaderTimeStamp, String mHeaderHashCode, String param) {

        // Retrofit's enqueue runs the request asynchronously and, on Android, delivers the
        // callbacks on the main thread, so the views can be updated directly.
        retrofit2.Call<JobCountForChatResponse> call = BaseActivity.getCanyaServices(false).getJobCountForChat(mHeaderTimeStamp, mHeaderHashCode, mAccessToken, param);
        call.enqueue(new Callback<JobCountForChatResponse>() {
            @Override
            public void onResponse(retrofit2.Call<JobCountForChatResponse> call, Response<JobCountForChatResponse> response) {

                ((BaseActivity) mContext).dismissProgressDialog();
                // A failed HTTP response or a body status other than 200 leaves the counts, stored
                // ids and panel visibility as they were.
                if (response.isSuccessful()) {
                    if (response.body().getStatusCode() == 200) {
                        ArrayList<ClientJobs> clientJobsList =  response.body().getData().getClientJobs();
                        clientJobsCount = clientJobsList.size();
                        ArrayList<ProviderJobs> providerJobsList = response.body().getData().getProviderJobs();
                        providerJobCount = providerJobsList.size();

                        // The panel shows when either side has at least one job and hides when
                        // both lists are empty.
                        if (clientJobsCount > 0 || providerJobCount > 0){

                            mJobPanelLyt.setVisibility(View.VISIBLE);
                            // Single-job ids are stored only for a count of exactly 1. Example: 2
                            // client jobs and 1 provider job store neither trio, and a tap opens
                            // the booking list because the client count is above 0.
                            if(clientJobsCount == 1){
                                clientJobId = clientJobsList.get(0).getJobId();
                                clientJobType = clientJobsList.get(0).getJobType();
                                clientStatusType = clientJobsList.get(0).getStatusType();
                                // A lone client job marked completed by the provider hides the panel.
                                if (clientStatusType == AppConstants.IJobStatusKeys.JOB_MARKED_COMPLETED_BY_PROVIDER){
                                    mJobPanelLyt.setVisibility(View.GONE);
                                }
                            }else if (providerJobCount == 1){
                                // Reached only when the client count is not 1, so with one client
                                // job and one provider job only the client trio is stored.
                                provJobId = providerJobsList.get(0).getJobId();
                                provJobType = providerJobsList.get(0).getJobType();
                                provStatusType = providerJobsList.get(0).getStatusType();
                            }

                        }else {
                            mJobPanelLyt.setVisibility(View.GONE);
                        }

                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<JobCountForChatResponse> call, Throwable t) {
                ((BaseActivity) mContext).dismissProgressDialog();
            }
        });
    }

    /**
     * Used only for provider-side AWAITING_PAYMENT. The guard is cleared right away, the id is
     * sent as a string, and the dialog shown here is dismissed in onInvoiceDetailsResponse.
     */
    private void getInvoiceDetails(int pendingJobId) {
        InvoiceDetailsHelper helper = new InvoiceDetailsHelper((MessageListActivity) mContext);
        helper.delegate = this;
        helper.getInvoiceDetails(String.valueOf(pendingJobId));
        isJobPaneClicked = false;
        ((BaseActivity) mContext).showProgressDialog();
    }

    /**
     * Builds a Job from the invoice data and opens the invoice screen with the view type stored
     * before the request, which is 8 on the one path that calls it here. A null result shows the
     * no-connection toast.
     */
    @Override
    public void onInvoiceDetailsResponse(InvoiceDetailsData invoiceDetailsData) {

        ((BaseActivity) mContext).dismissProgressDialog();
        if (invoiceDetailsData != null) {

            Job job = new Job();
            job.setName(invoiceDetailsData.getServiceName());
            job.setCity(invoiceDetailsData.getCity());
            job.setState(invoiceDetailsData.getState());
            job.setBusinessName(invoiceDetailsData.getBusinessName());
            job.setClientId(invoiceDetailsData.getClient().getUserId());
            job.setClientUsername(invoiceDetailsData.getClient().getClientUsername());
            job.setClientProfileImageUrl(invoiceDetailsData.getClient().getClientProfileImageUrl());
            // Costs are passed as strings, for example a net total of 120.5 becomes "120.5".
            job.setNetTotalCostForClient(String.valueOf(invoiceDetailsData.getNetTotalCostForClient()));
            job.setProviderUsername(invoiceDetailsData.getProvider().getProviderUsername());
            job.setProviderProfileImageUrl(invoiceDetailsData.getProvider().getProviderProfileImageUrl());
            job.setProviderId(invoiceDetailsData.getProvider().getUserId());
            job.setTotalCostExcludingTaxes(String.valueOf(invoiceDetailsData.getTotalcostExcludingTaxes()));
            job.setJobId(invoiceDetailsData.getJobId());
            job.setJobCode(invoiceDetailsData.getJobCode());

            Intent detailsIntent = new Intent(mContext, JobInvoiceActivity.class);
            // The invoice flag follows the same rule as in onJobDetailsResponse: false for client
            // requests and true for the provider side.
            if (isClientRequest)
                detailsIntent.putExtra("isFromCalendarFragment", false);
            else
                detailsIntent.putExtra("isFromCalendarFragment", true);

            detailsIntent.putExtra("view_type", mViewType);
            detailsIntent.putExtra("job_object", job);
            startActivityForResult(detailsIntent, AppConstants.RequestCodes.INVOICE_DETAILS_WORK_CHAT);

        }else {
            shortToast(mContext.getString(R.string.no_internet_connection));
        }
    }

    /**
     * Part of InvoiceDetailsInterface or JobDetailsInterface; this fragment takes no action on
     * cancellation.
     */
    @Override
    public void onJobCancelled(String jobId, int cancelType) {

    }

    @Override
    public void onJobComplete(String mJobCode) {

    }

    /**
     * Sends the same RESULT_OK and end_code "201" as the action bar's back text, finishes the
     * host, and then returns the superclass result.
     */
    @Override
    public boolean onBackPressed() {
        Intent result = new Intent();
        result.putExtra("end_code","201");
        ((MessageListActivity) mContext).setResult(Activity.RESULT_OK, result);
        ((MessageListActivity) mContext).finish();
        return super.onBackPressed();
    }

    /**
     * Unregisters the receiver registered in onResume. The two calls come in pairs, so each
     * registration has exactly one matching unregister.
     */
    @Override
    public void onPause() {
        super.onPause();

        mContext.unregisterReceiver(participantsReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registering here and rebuilding the action bar means any change to the participants made
        // while the fragment was paused shows on return.
        mContext.registerReceiver(participantsReceiver, new IntentFilter("Custom/AddNewPersonToChat"));
        initActionbar();
    }

    /**
     * to get profile data
     */

    private void constructRequestObject() {
        // The body holds the current user and the other participant. The hash uses the same
        // timestamp string that is sent, and without a network only a toast is shown and no dialog
        // opens.
        HashMap<String, String> dataSet = new HashMap<>();

        dataSet.put("user_id", SharedPreferenceUtils.getUserId(mContext));
        dataSet.put("other_user_id", providerId);

        long unixTimestamp = System.currentTimeMillis();
        String sha1Value = CanyaUtils.getSha1Key("" + unixTimestamp, SharedPreferenceUtils.getAccessToken(mContext), dataSet);
        JSONObject obj = new JSONObject(dataSet);

        if (NetworkUtils.isNetworkAvailable(mContext)) {

            getProfileData(""+unixTimestamp, sha1Value, SharedPreferenceUtils.getAccessToken(mContext), obj.toString());

        }else {
            shortToast(mContext.getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * The four arguments are passed to getUserProfileDetails in the order received.
     * constructRequestObject supplies the timestamp, the hash, the token and the JSON body.
     */
    private void getProfileData(String uniqueId, String unixTimestamp, String accessToken, String requetstObject) {

        ((BaseActivity) mContext).showProgressDialog();

        retrofit2.Call<ProfileResponse> call = BaseActivity.getCanyaServices(false).getUserProfileDetails(uniqueId, unixTimestamp, accessToken, requetstObject);
        call.enqueue(new Callback<ProfileResponse>() {
            @Override
            public void onResponse(retrofit2.Call<ProfileResponse> call, Response<ProfileResponse> response) {

                // The response can arrive after the fragment is detached. Fragment.getString and
                // the UI calls need an attached fragment, so the whole callback is skipped in that
                // case.
                if (isAdded()){
                    ((BaseActivity) mContext).dismissProgressDialog();
                    // A non-200 status in a successful HTTP response is treated like an HTTP error
                    // and parsed by ErrorUtils for apiError.
                    if (response.isSuccessful() && response.body().getStatusCode() == 200){

                        ProfileData profileData = response.body().getData();
                        openRecipientProfile(profileData);

                    }else{

                        APIError error = ErrorUtils.parseError(response);
                        apiError(mContext, error);
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ProfileResponse> call, Throwable t) {
                // As in onResponse, a detached fragment skips the dialog and the toast.
                if (isAdded()) {
                    ((BaseActivity) mContext).dismissProgressDialog();
                    shortToast(getString(R.string.no_internet_connection));
                }
            }
        });
    }

    private void openRecipientProfile(ProfileData profileData) {

        // A null profile opens nothing. The dialog has already been dismissed by the caller.
        if (profileData != null){
            // USERTYPE_PROVIDER opens the provider profile and first stores the chat's service id as the
            // selected service. Any other type opens the client profile, built from the profile
            // data.
            if (profileData.getUserType() == AppConstants.IUserTypeValues.USERTYPE_PROVIDER){

                // serviceId is "0" when the metadata had none, so the stored selection becomes 0
                // in that case.
                SharedPreferenceUtils.writeInteger(mContext, "selectedServiceId",Integer.parseInt(serviceId));

                // The provider profile is opened for the other participant with 0, null and the
                // chat-origin code, and added through the host's fragment transaction.
                Fragment fragment = OtherProviderProfileFragment.newInstance(providerId, 0, null, AppConstants.IOtherProviderProfileCodes.IS_FROM_CHAT_FRGMENT);
                ((BaseActivity) mContext).fragmentTransaction("OtherProviderProfileFragment", fragment, true, 1);

            } else {

                JobDetailsClient client = getJobDetailsClient(profileData);

                // The client profile fragment gets its data only through arguments: the serialised
                // client object and a flag marking it as opened from chat.
                Bundle bundle = new Bundle();
                bundle.putSerializable("clientObject", client);
                bundle.putBoolean("is_from_chat_fragment", true);

                Fragment fragment = new OtherUserProfileFragment();
                fragment.setArguments(bundle);
                ((BaseActivity) mContext).fragmentTransaction("OtherProviderProfileFragment", fragment, true, 1);
            }
        }
    }

    /**
     * Copies the profile's rating, counts, image, phone and name into a client object. The rating
     * becomes text through concatenation, for example 4.5 gives "4.5".
     */
    private JobDetailsClient getJobDetailsClient(ProfileData profileData) {
        JobDetailsClient client = new JobDetailsClient();

        client.setUserId(profileData.getUserId());
        client.setClientOverallRating("" + profileData.getClientOverallRating());
        client.setCanyaPoints(profileData.getCanyaPoints());
        client.setClientProfileImageUrl(profileData.getClient_profile_image_url());
        client.setClientReviewsCount(profileData.getClientReviewsCount());
        client.setPhone(profileData.getPhone());
        client.setClientUsername(profileData.getClient_username());
        client.setFavouritesCount(profileData.getFavouritesCount());
        client.setFollowersCount(profileData.getFollowersCount());

        // Only contact entries of type 1 are copied. With several such entries the loop keeps
        // going, so the last one wins. A null or empty list leaves the address fields unset.
        if (profileData.getContactDetails() != null && profileData.getContactDetails().size() > 0) {
            for (int i = 0; i < profileData.getContactDetails().size(); i++) {
                if (profileData.getContactDetails().get(i).getType() == 1) {
                    client.setAddress1(profileData.getContactDetails().get(i).getAddress1());
                    client.setAddress2(profileData.getContactDetails().get(i).getAddress2());
                    client.setCity(profileData.getContactDetails().get(i).getCity());
                    client.setState(profileData.getContactDetails().get(i).getState());
                    client.setCountry(profileData.getContactDetails().get(i).getCountry());
                    client.setZip(profileData.getContactDetails().get(i).getZip());
                    client.setLatitude(profileData.getContactDetails().get(i).getLatitude());
                    client.setLongitude(profileData.getContactDetails().get(i).getLongitude());
                }
            }
        }

        return client;
    }

    /**
     * Builds an ACTION_CALL intent from the whole string parsed as a URI, so the argument must
     * already carry a scheme such as tel:. Android requires the CALL_PHONE permission for this
     * action.
     */
    private void callingFromPhone(String contact_number) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse(contact_number));
        startActivity(intent);
    }
}
