/*
 * Builds and submits a provider's quote for a job as the last step of the quote builder, then
 * announces it in the job's chat. On the first onCreateView, initArguments reads the pricing,
 * schedule, duration and materials chosen in earlier steps from the fragment arguments, and
 * initViews shows a summary of them. onNext builds a signed request from those fields and sends it
 * as a new quote, a re-quote or an edit according to navigationCode, all answered by
 * mSendQuoteCallback. On success that callback records a BK event, posts chat messages through
 * sendMessageWrapper (which may open a new conversation and link it to the job) and finishes the
 * host activity with RESULT_OK. onBack stores the typed message on the activity and returns to
 * builder step 1.
 */
package com.weltavio.canya.fragments.QuoteBuilder;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.BuilderActivity;
import com.weltavio.canya.activities.QuoteBuilderActivity;
import com.weltavio.canya.activities.SettingsWebViewActivity;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.bk.BKCustomEvents;
import com.weltavio.canya.bk.BKData;
import com.weltavio.canya.bk.BkActivities;
import com.weltavio.canya.custom.BranchIoHelper;
import com.weltavio.canya.custom.BranchIoHelperInterface;
import com.weltavio.canya.custom.ConversationAPIHelper;
import com.weltavio.canya.custom.IConversationAPIHelper;
import com.weltavio.canya.custom.MasterDataAPIHelper;
import com.weltavio.canya.databinding.FragmentQuoteBuilderSendQuoteBinding;
import com.weltavio.canya.fragments.JobRequestBaseFragment;
import com.weltavio.canya.models.BranchUrlInfo;
import com.weltavio.canya.models.Item;
import com.weltavio.canya.models.SimpleResponse;
import com.weltavio.canya.models.UpdateConversationIdData;
import com.weltavio.canya.models.bookings.JobDetailsData;
import com.weltavio.canya.models.work.Material;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.CanyaApp;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.MasterDataSharedPreferenceUtils;
import com.weltavio.canya.utils.NetworkUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class is both a builder step, driven through onNext and onBack, and the click listener for
 * the action bar back controls wired in updateView.
 */
public class QuoteBuilderSendQuoteFragment extends JobRequestBaseFragment implements View.OnClickListener {

    private FragmentQuoteBuilderSendQuoteBinding binding;

    private View mRootView;
    private JobDetailsData mJobDetailsData;
    /**
     * Filled in step with itemsJsonArray: initArguments appends one Item and one matching {name,
     * price} object for each material that passes its filter, and the request carries "items" only
     * when this list is non-empty.
     */
    private ArrayList<Item> items = new ArrayList<>();
    private ArrayList<Material> materials;
    private JSONArray itemsJsonArray = new JSONArray();
    private String quoteMessage, mJobEndTime;
    /**
     * rateType is 1 or 2, derived from a boolean argument; mCallout is sent only when
     * mCalloutEnabledVal is 1; navigationCode selects a new quote, a re-quote or an edit.
     */
    private int rate, mCallout, rateType, scheduleType, durationHours, durationMinutes, mCalloutEnabledVal, navigationCode, youwillEarn;
    private String mSelectedDate, duration, mJobStartTime;
    /**
     * Sent as the cost excluding taxes, shown after a dollar sign, and narrowed to int for the
     * event data.
     */
    private long totalCost;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is kept across view recreation, so arguments are parsed and the summary is
        // filled only on the first creation, and the views keep their contents when the fragment
        // returns.
        if (mRootView == null) {
            //Inflate the layout for the fragment
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_quote_builder_send_quote, container, false);
            mRootView = binding.getRoot();
            initArguments();
            initViews();
        } else {
            // A view can have only one parent, so the cached root is detached from its old
            // container before being returned; adding a view that still has a parent throws
            // IllegalStateException.
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
        }
        return mRootView;
    }


    @Override
    public void updateView(ViewDataBinding dataBinding) {
        // Styles the host's shared action bar for this step with a black title block and the send
        // quote title, and routes both left controls to onClick, which goes back.
        View actionBar = dataBinding.getRoot();
        RelativeLayout layoutTitle = (RelativeLayout) actionBar.findViewById(R.id.title_block);
        layoutTitle.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.canya_black));
        actionBar.findViewById(R.id.left_tv).setOnClickListener(this);
        actionBar.findViewById(R.id.left_iv).setOnClickListener(this);
        ((TextView) actionBar.findViewById(R.id.title_tv)).setText(getString(R.string.send_quote));
    }

    @Override
    protected void initActionbar() {

    }

    @Override
    protected void initViews() {
        // Read here rather than in initArguments, so mJobDetailsData is set only after initViews
        // has run; building the request, the events and the chat messages all depend on it.
        mJobDetailsData = (JobDetailsData) getArguments().getSerializable("job_object");
        // youwillEarn and totalCost are already set here because onCreateView calls initArguments
        // before initViews.
        binding.canyaFeeNotice.setText(String.format(getString(R.string.you_will_earn), "" + youwillEarn));
        binding.quoteEstimatedCostTv.setText("$" + totalCost);

        // Schedule type 0 shows an any-time label with no times; type 1 shows the formatted date
        // without times; type 2 shows the date plus the raw start and end strings joined by a
        // dash.
        if (getArguments().getInt("ScheduleType") == 0) {
            binding.quoteDateTv.setText(getString(R.string.any_time_1));
            binding.quoteTimesTv.setVisibility(View.GONE);
        } else {
            binding.quoteDateTv.setText(CanyaUtils.dateFormatConversion(mSelectedDate, "EEE, dd MMM yy"));
            if (scheduleType == 1) {
                binding.quoteTimesTv.setVisibility(View.GONE);
            }
            if (scheduleType == 2) {
                binding.quoteTimesTv.setText(mJobStartTime + " - " + mJobEndTime);
            }
        }

        // For example, 1 hour 45 minutes gives 105, which getDurationString turns into display
        // text.
        int durationInMinutes = (getArguments().getInt("DurationHours") * 60) + getArguments().getInt("DurationMinutes");
        binding.quoteDurationTv.setText(CanyaUtils.getDurationString(durationInMinutes));

        // Open TermsOfService in WebView
        final Intent settingWebActivityIntent = new Intent(mContext, SettingsWebViewActivity.class);
        // The terms URL is read from master data preferences when the link is clicked, not when it
        // is set up, so a value stored later is still used; each click reuses the same Intent
        // instance.
        CanyaUtils.setLinkToTextView(getString(R.string.send_quote_notice), "Terms of Service", new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                settingWebActivityIntent.putExtra("URL", MasterDataSharedPreferenceUtils.readString(mContext, "terms_of_service_url", null));
                settingWebActivityIntent.putExtra("OPTION", getString(R.string.terms_service));
                startActivity(settingWebActivityIntent);
            }
        }, binding.sendQuoteNotice);

        // Puts back the text that onBack saved on the activity before this step was left.
        String jobQuoteString = ((QuoteBuilderActivity) getActivity()).jobQuoteString;
        if (!TextUtils.isEmpty(jobQuoteString)) {
            binding.quoteMessageEt.setText(jobQuoteString);
        }

        // The frequency row stays hidden for one-off jobs; the comparison ignores case.
        if (!mJobDetailsData.getFrequency().equalsIgnoreCase("single")) {
            binding.quoteFrequencyTv.setVisibility(View.VISIBLE);
            binding.quoteFrequencyTv.setText(mJobDetailsData.getFrequency());
        }

    }

    /**
     * Collects every field into a string map, signs that map, turns it into a JSON body with
     * numeric types and posts it. The progress dialog shown here is dismissed by
     * mSendQuoteCallback whether the call succeeds or fails.
     */
    private void constructSendQuoteRequestObject() {

        quoteMessage = binding.quoteMessageEt.getText().toString().trim();
        final HashMap<String, String> params = new HashMap<>();
        params.put("user_id", SharedPreferenceUtils.getUserId(getActivity()));
        params.put("job_id", String.valueOf(mJobDetailsData.getJobId()));
        // Total minutes; for example, 2 hours 30 minutes gives 150.
        params.put("total_work_time", String.valueOf((durationHours * 60) + durationMinutes));

        /*
            Based on schedule type, we will store schedule timings into params object
         */
        switch (scheduleType) {
            // A scheduleType other than 0, 1 or 2 matches no case, and the request then carries no
            // schedule keys.
            case 0:
                params.put("schedule_type", "anytime");
                // Any-time quotes ignore the chosen date and overwrite mSelectedDate with
                // tomorrow, so the field holds tomorrow from here on.
                mSelectedDate = CanyaUtils.getTomorrowDate();
                /*
                    Any-time jobs use fixed 09:00 - 10:00 start and end times on tomorrow's date
                 */
                params.put("start_date", CanyaUtils.convertDateFromLocalToUTC(mSelectedDate + " 09:00"));
                params.put("end_date", CanyaUtils.convertDateFromLocalToUTC(mSelectedDate + " 10:00"));
                // The date keys and the time keys come from the same local string through two
                // different converters, so each pair always shares one base date and clock time.
                params.put("start_time", CanyaUtils.convertDateAndTimeFromLocalToUTC(mSelectedDate + " 09:00"));
                params.put("end_time", CanyaUtils.convertDateAndTimeFromLocalToUTC(mSelectedDate + " 10:00"));
                break;
            case 1:
                params.put("schedule_type", "date");
                /*
                    Day jobs use fixed 12:00 - 12:30 start and end times
                 */
                params.put("start_date", CanyaUtils.convertDateFromLocalToUTC(mSelectedDate + " 12:00"));
                params.put("end_date", CanyaUtils.convertDateFromLocalToUTC(mSelectedDate + " 12:30"));
                params.put("start_time", CanyaUtils.convertDateAndTimeFromLocalToUTC(mSelectedDate + " 12:00"));
                params.put("end_time", CanyaUtils.convertDateAndTimeFromLocalToUTC(mSelectedDate + " 12:30"));
                break;
            case 2:
                params.put("schedule_type", "time");
                /*
                    Convert the local 12 hour times into 24 hour format before converting to UTC
                 */
                params.put("start_date", CanyaUtils.convertDateFromLocalToUTC(mSelectedDate + " " + CanyaUtils.convert12To24Hour(mJobStartTime)));
                // Both ends use the same mSelectedDate, so a range is always sent as lying within
                // a single day.
                params.put("end_date", CanyaUtils.convertDateFromLocalToUTC(mSelectedDate + " " + CanyaUtils.convert12To24Hour(mJobEndTime)));
                params.put("start_time", CanyaUtils.convertDateAndTimeFromLocalToUTC(mSelectedDate + " " + CanyaUtils.convert12To24Hour(mJobStartTime)));
                params.put("end_time", CanyaUtils.convertDateAndTimeFromLocalToUTC(mSelectedDate + " " + CanyaUtils.convert12To24Hour(mJobEndTime)));
                break;
        }

        /*
            Add the materials when there are any
         */

        if (items != null && items.size() > 0) {
            // The string form goes into the map that gets signed; the JSON body later replaces it
            // with the array itself.
            params.put("items", itemsJsonArray.toString());
        }

        // When call-out is off, the fee is sent as 0 whatever mCallout holds; for example,
        // mCallout 40 with mCalloutEnabledVal 0 sends "0".
        if (mCalloutEnabledVal == 1) {
            params.put("call_out", "" + mCallout);
        } else {
            params.put("call_out", String.valueOf(0));
        }
        params.put("call_out_enabled", String.valueOf(mCalloutEnabledVal));

        params.put("rate", String.valueOf(rate));
        params.put("rate_type", String.valueOf(rateType));
        params.put("total_cost_excluding_taxes", String.valueOf(totalCost));
        // An empty note is sent as an empty string rather than left out.
        params.put("quote_notes", TextUtils.isEmpty(quoteMessage) ? "" : quoteMessage);

        // One timestamp string feeds both the signature and the service call below, so the two
        // always match.
        final long timeStamp = System.currentTimeMillis();
        String accessToken = SharedPreferenceUtils.getAccessToken(getActivity());
        // The signature covers the string map as built so far, and the JSON body is built from
        // that same map, so a key that must be signed has to be in params before this line.
        String sha1Key = CanyaUtils.getSha1Key(timeStamp + "", accessToken, params);

        // The puts below replace string values with numbers and the items string with the real
        // JSONArray, so the server gets numeric fields while the signature used their string
        // forms.
        JSONObject sendQuoteRequestJson = new JSONObject(params);
        try {
            sendQuoteRequestJson.put("call_out_enabled", mCalloutEnabledVal);
            sendQuoteRequestJson.put("rate", rate);
            sendQuoteRequestJson.put("rate_type", rateType);
            sendQuoteRequestJson.put("job_id", mJobDetailsData.getJobId());
            sendQuoteRequestJson.put("total_cost_excluding_taxes", totalCost);
            if (mCalloutEnabledVal == 1) {
                sendQuoteRequestJson.put("call_out", mCallout);
            } else {
                sendQuoteRequestJson.put("call_out", 0);
            }
            if (items != null && items.size() > 0) {
                sendQuoteRequestJson.put("items", itemsJsonArray);
            }

        } catch (JSONException e) {
            // A JSONException is only logged; the request is still sent with whatever the body
            // already holds.
            e.printStackTrace();
        }

        CanYaLog.e("sendQuoteRequestJson", sendQuoteRequestJson.toString());
        ((BuilderActivity) getActivity()).showProgressDialog();
        // Re-quotes and edits of an existing quote have their own calls, and any other value sends a
        // new quote. The same callback handles all three.
        if (navigationCode == AppConstants.QuoteJobActivityNavigationCodes.IS_RE_QUOTE) {
            // All three service calls take the same timestamp, signature, token and body.
            BaseActivity.getCanyaServices(false).reQuoteJob(timeStamp + "", sha1Key, accessToken, sendQuoteRequestJson).enqueue(mSendQuoteCallback);

        } else if (navigationCode == AppConstants.QuoteJobActivityNavigationCodes.IS_EDIT_QUOTE) {
            BaseActivity.getCanyaServices(false).editQuotation(timeStamp + "", sha1Key, accessToken, sendQuoteRequestJson).enqueue(mSendQuoteCallback);

        } else {
            BaseActivity.getCanyaServices(false).sendQuotation(timeStamp + "", sha1Key, accessToken, sendQuoteRequestJson).enqueue(mSendQuoteCallback);
        }
    }

    /**
     * Shared by all three request kinds; it reads navigationCode again to pick the event name and
     * the chat text.
     */
    private Callback<SimpleResponse> mSendQuoteCallback = new Callback<SimpleResponse>() {
        @Override
        public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
            ((BuilderActivity) getActivity()).dismissProgressDialog();
            // Success needs both an HTTP success code and a status code of 200 in the body;
            // anything else is parsed into an APIError and shown through apiError, and the screen
            // stays open.
            if (response.isSuccessful() && response.body().getStatusCode() == 200) {
                if (navigationCode == AppConstants.QuoteJobActivityNavigationCodes.IS_RE_QUOTE) {
                    setSendQuoteBkEvent("ReQuote");
                    // Re-quotes and edits each post a single Custom/JobReQuoted message, differing
                    // only in its text.
                    sendMessageWrapper(getString(R.string.requoted), "Custom/JobReQuoted");
                } else if (navigationCode == AppConstants.QuoteJobActivityNavigationCodes.IS_EDIT_QUOTE) {
                    setSendQuoteBkEvent("EditQuote");
                    sendMessageWrapper(getString(R.string.edited_quote), "Custom/JobReQuoted");
                } else {
                    // New quotes also show the provSendQuote activity and post the quote note as a
                    // second, plain-text message when one was typed.
                    setSendQuoteBkEvent("SendQuote");
                    BkActivities.showActivity(getActivity(), "provSendQuote");
                    sendMessageWrapper(getString(R.string.quoted), "Custom/JobReQuoted");
                    if (!TextUtils.isEmpty(quoteMessage)) {
                        sendMessageWrapper(quoteMessage, "text/plain");
                    }
                }
                // The toast shows the server's message; RESULT_OK tells the calling activity that
                // the quote went through, and finish ends the builder.
                shortToast(response.body().getMessage());
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else {
                APIError error = ErrorUtils.parseError(response);
                apiError(getActivity(), error);
            }
        }

        @Override
        public void onFailure(Call<SimpleResponse> call, Throwable t) {
            ((BuilderActivity) getActivity()).dismissProgressDialog();
            // Every transport failure is reported as a lost connection, whatever the Throwable
            // was.
            shortToast(getString(R.string.no_internet_connection));
        }
    };

    /**
     * Ties a conversation to the job: BranchIoHelper creates or updates an invite link for the job
     * and conversation, and once that is done the conversation id is stored on the job.
     */
    private void createBranchLinkForJob(final String conversationId) {
        final BranchIoHelper branchIoHelper = new BranchIoHelper(getActivity());
        // Held in a final local so the anonymous delegate keeps using this job object even if the
        // field is reassigned.
        final JobDetailsData jobDetailsData = mJobDetailsData;
        branchIoHelper.delegate = new BranchIoHelperInterface() {
            @Override
            public void onBranchApiResponse(BranchUrlInfo branchUrlInfo) {

                // A null info means there is no link yet, so one is created; an existing link that
                // is not yet updated gets updated; an updated link counts as done and goes
                // straight to onLinkCreatedOrUpdated.
                if (branchUrlInfo == null) {
                    branchIoHelper.createInviteJobDeepLink(jobDetailsData, conversationId, "distinctConversation");
                } else {
                    if (!branchUrlInfo.isUpdated()) {
                        branchIoHelper.updateInviteBranchUrl(jobDetailsData, conversationId, "distinctConversation");
                    } else if (branchUrlInfo.isUpdated()) {
                        //update conversationId to job
                        String jobInviteUrl = "https://app.quotes.example/" + branchUrlInfo.getAlias();
                        // The URL built from the alias is only logged by onLinkCreatedOrUpdated;
                        // only the conversation id is sent on.
                        onLinkCreatedOrUpdated(jobInviteUrl);
                    }
                }
            }

            @Override
            public void onLinkCreatedOrUpdated(String url) {
                //update conversationId to job
                CanYaLog.e("Job Link Created ::", url);
                // Each path that reaches here stores the conversation id on the job through the
                // server.
                updateConversationIdToCanya(jobDetailsData, conversationId);
            }
        };
        // The delegate is assigned before this first call so that the helper's response reaches
        // it.
        branchIoHelper.createInviteJobDeepLink(jobDetailsData, conversationId, "distinctConversation");
    }

    /**
     * Both callbacks are empty, so the result of the update is not acted on; a failure is neither
     * retried nor shown.
     */
    private void updateConversationIdToCanya(JobDetailsData jobDetailsData, String conversationId) {
        // update the job's conversation ID on the server
        IConversationAPIHelper iConversationAPIHelper = new IConversationAPIHelper() {
            @Override
            public void onSuccess(UpdateConversationIdData updateConversationIdData, APIError apiError) {
            }

            @Override
            public void onFailure() {
            }
        };
        ConversationAPIHelper conversationAPIHelper = new ConversationAPIHelper(iConversationAPIHelper, getActivity());
        conversationAPIHelper.updateConversationIdToJob(jobDetailsData.getJobId() + "", conversationId);
    }

    /**
     * Posts msg with the given messageType into the job's chat. A type 1 job gets a new distinct
     * conversation with the client, which is then linked to the job; other jobs use their stored
     * conversation id when they have one.
     */
    private void sendMessageWrapper(String msg, String messageType) {
        String clientFullName = "", clientCity = "", clientState = "";
        String clientProfileImage = "", providerProfileImage = "";
        // For job type 2, the sender name comes from the job's provider username and the place
        // from the job's client; for other types, all three come from values stored in shared
        // preferences.
        if (mJobDetailsData.getJobType() == 2) {
            clientFullName = mJobDetailsData.getProvider().getProviderUsername();
            clientCity = mJobDetailsData.getClient().getCity();
            clientState = mJobDetailsData.getClient().getState();
        } else {
            clientFullName = SharedPreferenceUtils.readString(mContext, "userName", "");
            clientCity = SharedPreferenceUtils.readString(mContext, "city", "");
            clientState = SharedPreferenceUtils.readString(mContext, "state", "");
        }
        // A null or empty image URL is passed on as an empty string.
        if (!TextUtils.isEmpty(mJobDetailsData.getClient().getClientProfileImageUrl())) {
            clientProfileImage = mJobDetailsData.getClient().getClientProfileImageUrl();
        }
        if (!TextUtils.isEmpty(mJobDetailsData.getProvider().getProviderProfileImageUrl())) {
            providerProfileImage = mJobDetailsData.getProvider().getProviderProfileImageUrl();
        }
        CanyaApp canyaApp = (CanyaApp) getActivity().getApplication();
        CanYaLog.v("QuoteJob::", " Status Type::" + mJobDetailsData.getStatusType());
        if (mJobDetailsData.getJobType() == 1) {
            // The new conversation uses the client's own city and state, while the sendMessage
            // call below uses clientCity and clientState as chosen above.
            String conversationId = canyaApp.createNewDistinctConversationByProvider(mJobDetailsData.getClient().getUserId(), mJobDetailsData.getClient().getClientUsername(), msg, messageType,
                    clientProfileImage, providerProfileImage, mJobDetailsData.getClient().getCity(), mJobDetailsData.getClient().getState(),
                    mJobDetailsData.getClient().getBusinessName(), clientFullName, String.valueOf(mJobDetailsData.getServiceId()), String.valueOf(mJobDetailsData.getServiceName()));
            // Strip the Layer prefix to get the bare conversation id
            String uriString = conversationId.replace("layer:///conversations/", "").trim();
            // Create the Branch link for the new conversation
            if (uriString != null) {
                // This runs on each call for a type 1 job, so a new quote with a note goes through
                // conversation creation and link setup twice.
                createBranchLinkForJob(uriString);
            }
            // After the conversation is set up, the message itself is sent with the client details
            // and the service id and name.
            canyaApp.sendMessage(mJobDetailsData.getClient().getUserId(), mJobDetailsData.getClient().getClientUsername(), msg, messageType,
                    clientProfileImage, providerProfileImage, clientCity, clientState, mJobDetailsData.getClient().getBusinessName(), clientFullName,
                    String.valueOf(mJobDetailsData.getServiceId()), mJobDetailsData.getServiceName());
        } else {
            // Without a stored conversation id, sendMessage is used with the same details as for a
            // type 1 job, but no link is made and no conversation id is stored.
            if (!TextUtils.isEmpty(mJobDetailsData.getChatConversationId())) {
                canyaApp.sendMessageToExistingConversation(mJobDetailsData, msg, messageType, mJobDetailsData.getChatConversationId());
            } else {
                canyaApp.sendMessage(mJobDetailsData.getClient().getUserId(), mJobDetailsData.getClient().getClientUsername(), msg, messageType,
                        clientProfileImage, providerProfileImage, clientCity, clientState, mJobDetailsData.getClient().getBusinessName(), clientFullName,
                        String.valueOf(mJobDetailsData.getServiceId()), mJobDetailsData.getServiceName());
            }
        }

    }

    /**
     * Edits record no activity. Re-quotes and new quotes record different ones.
     */
    private void setActivityBkEvent() {
        // The event names are provReQuote and provQuoteJob; unlike setSendQuoteBkEvent, this
        // method does not check network availability.
        if (navigationCode == AppConstants.QuoteJobActivityNavigationCodes.IS_RE_QUOTE) {
            BkActivities.showActivity(mContext, "provReQuote");
        } else if (navigationCode != AppConstants.QuoteJobActivityNavigationCodes.IS_EDIT_QUOTE) {
            BkActivities.showActivity(mContext, "provQuoteJob");
        }
    }

    /**
     * Fills a BKData record of the quote and passes it to bkEventProvDidQuote; when no network is
     * available, nothing is recorded and nothing is kept for later.
     */
    private void setSendQuoteBkEvent(String actionString) {
        MasterDataAPIHelper masterDataAPIHelper = new MasterDataAPIHelper(mContext);
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            BKData bkData = new BKData();
            bkData.action = actionString;
            // A disabled call-out is reported as value 0 with "No", and the rateType id is turned
            // into its master-data name.
            bkData.calloutValue = mCalloutEnabledVal == 1 ? mCallout : 0;
            bkData.rate = rate;
            bkData.calloutEnabled = mCalloutEnabledVal == 1 ? "Yes" : "No";
            bkData.rateType = masterDataAPIHelper.getRateTypeForId(rateType);
            // The provider fields are filled from the job's client id and client username.
            bkData.providerId = mJobDetailsData.getClient().getUserId();
            bkData.providerName = mJobDetailsData.getClient().getClientUsername();
            bkData.userId = SharedPreferenceUtils.getUserId(getActivity());
            bkData.jobId = mJobDetailsData.getJobId();
            bkData.categoryName = mJobDetailsData.getServiceName();
            bkData.categoryId = mJobDetailsData.getServiceId();
            // totalCost is narrowed from long to int here.
            bkData.estimatedCost = (int) totalCost;
            bkData.youWillEarn = youwillEarn;
            // Only types 2 and 1 set dates: type 2 records the converted start and end times, type
            // 1 records midnight of the selected date, and any-time quotes leave jobDate and the
            // times unset.
            if (scheduleType == 2) {
                bkData.jobDate = CanyaUtils.convertDateFromLocalToUTC(mSelectedDate + " " + CanyaUtils.convert12To24Hour(mJobStartTime));
                bkData.startTime = String.valueOf(CanyaUtils.convertDateAndTimeFromLocalToUTC(mSelectedDate + " " + CanyaUtils.convert12To24Hour(mJobStartTime)));
                bkData.endTime = String.valueOf(CanyaUtils.convertDateAndTimeFromLocalToUTC(mSelectedDate + " " + CanyaUtils.convert12To24Hour(mJobEndTime)));
            } else if (scheduleType == 1) {
                bkData.jobDate = CanyaUtils.convertDateFromLocalToUTC(mSelectedDate + " " + "00:00");
            }
            // Job type 1 is labelled BroadCast and every other type Direct.
            bkData.jobType = mJobDetailsData.getJobType() == 1 ? "BroadCast" : "Direct";
            bkData.city = SharedPreferenceUtils.readString(getActivity(), "city", "");
            bkData.state = SharedPreferenceUtils.readString(getActivity(), "state", "");
            bkData.country = SharedPreferenceUtils.readString(getActivity(), "country", "");

            BKCustomEvents.bkEventProvDidQuote(bkData);
        }
    }

    @Override
    public void onNext() {
        // Next on this final step submits the quote; the fragment stays in place until the
        // callback finishes the activity or shows an error.
        constructSendQuoteRequestObject();
    }

    @Override
    public void onBack() {
        // The keyboard is hidden and the trimmed message is saved on the activity so that
        // initViews can put it back; then builder step 1 replaces this fragment.
        hideKeyboard(binding.quoteMessageEt);
        ((QuoteBuilderActivity) getActivity()).jobQuoteString = binding.quoteMessageEt.getText().toString().trim();
        ((BuilderActivity) getActivity()).replaceFragment(1, null, false);
    }

    /**
     * Copies the builder's values out of the arguments; with no arguments every field keeps its
     * default and items stays empty.
     */
    private void initArguments() {
        if (getArguments() != null) {
            youwillEarn = getArguments().getInt("youWillEarn");
            totalCost = getArguments().getLong("totalCost");
            navigationCode = getArguments().getInt("navigation_code");
            scheduleType = getArguments().getInt("ScheduleType");
            durationHours = getArguments().getInt("DurationHours");
            durationMinutes = getArguments().getInt("DurationMinutes");
            mCallout = getArguments().getInt("callOut");
            mCalloutEnabledVal = getArguments().getInt("callOutEnabled");


            // The boolean argument maps true to rate type 1 and false to 2; a missing key reads as
            // false, giving 2.
            boolean isHourlyType = getArguments().getBoolean("rateType");
            if (isHourlyType) {
                rateType = 1;
            } else {
                rateType = 2;
            }

            rate = getArguments().getInt("rate");
            mSelectedDate = getArguments().getString("jobDate");
            materials = getArguments().getParcelableArrayList("extraMaterials");
            // Start and end times are read only for type 2, the only schedule type that displays
            // or sends them.
            if (scheduleType == 2) {
                mJobStartTime = getArguments().getString("jobStartTime");
                mJobEndTime = getArguments().getString("jobEndTime");
            }
            // A material is kept only if its name is non-empty and its price is non-null with an
            // integer part above 0, so a price of 0 or a blank name is dropped; each kept material
            // adds an Item and a matching {name, price} object.
            for (int i = 0; i < materials.size(); i++) {
                Item item = new Item();
                JSONObject materialsJsonObject = new JSONObject();
                if (!TextUtils.isEmpty(materials.get(i).getItemName()) && materials.get(i).getItemPrice() != null && materials.get(i).getItemPrice().intValue() > 0) {
                    try {
                        materialsJsonObject.put("name", materials.get(i).getItemName());
                        materialsJsonObject.put("price", materials.get(i).getItemPrice());
                        item.itemName = materials.get(i).itemName;
                        item.itemPrice = materials.get(i).itemPrice;
                        items.add(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    itemsJsonArray.put(materialsJsonObject);

                }
            }
        }

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void initObjects() {

    }

    @Override
    public void onClick(View view) {
        // Both back controls in the action bar run onBack; any other id is ignored.
        switch (view.getId()) {
            case R.id.left_iv:
            case R.id.left_tv:
                onBack();
                break;
        }
    }
}
