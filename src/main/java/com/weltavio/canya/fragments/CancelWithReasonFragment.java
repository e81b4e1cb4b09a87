/*
 * Screen for cancelling or declining a job, chosen by a cancellation case and a request-or-quote
 * flag passed through newInstance. onCreateView inflates the view once and runs initViews, which
 * reads the arguments, titles the action bar and fills a NumberPicker with labels whose indexes
 * line up with a parallel array of chat reason strings. The Send button checks the network and
 * whether the picked reason needs typed details, then posts the request through JobDetailsHelper
 * with this fragment as its delegate. On success, onJobCancelled records per-case events, sends
 * the reason into the job chat, notifies the outer delegate and goes back.
 */
package com.weltavio.canya.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.JobDetailsActivity;
import com.weltavio.canya.bk.BKCustomEvents;
import com.weltavio.canya.bk.BKData;
import com.weltavio.canya.bk.BkActivities;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.CanyaEditText;
import com.weltavio.canya.custom.JobDetailsHelper;
import com.weltavio.canya.custom.JobDetailsInterface;
import com.weltavio.canya.custom.JobDetailsRequest;
import com.weltavio.canya.models.bookings.JobDetailsData;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanyaApp;
import com.weltavio.canya.utils.NetworkUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;

/**
 * Implements OnValueChangeListener to track the picked index and JobDetailsInterface so the helper
 * can call back into onJobCancelled; the other callbacks are left empty.
 */
public class CancelWithReasonFragment extends BaseFragment
    implements NumberPicker.OnValueChangeListener, JobDetailsInterface {

  /**
   * Kept across onCreateView calls so the view hierarchy and its state are built once per fragment
   * instance.
   */
  private View mRootView;

  private CanyaEditText mReasonEt;

  private NumberPicker mCategoryPicker;

  /**
   * Picker labels shown to the user, set in initObjects from a resource array chosen by case and
   * flag.
   */
  private String[] mFeedbackTypeList = null;

  /**
   * Reason strings parallel to mFeedbackTypeList: the entry at the picked index goes into the
   * request and the chat, so both arrays must keep the same order and this one must have at least
   * as many entries.
   */
  private String[] mChatReasonsList = null;

  /**
   * Stays -1 until initObjects resets it to 0 along with the picker; afterwards it follows
   * onValueChange and indexes mChatReasonsList.
   */
  private int mSelectedIndex = -1;

  private TextView mCancelDescriptionTv;

  /**
   * One of AppConstants.ICancellationCases, read from the arguments; it drives the title, picker
   * arrays, validation indexes, request fields and chat messages.
   */
  private int mCancellationCase;

  /**
   * Set by newInstance on that instance alone. It is not stored in the arguments bundle.
   */
  private JobDetailsInterface delegate;

  private JobDetailsData mJobDetailsData;

  private CanyaActionbar mCanyaActionbar;

  /**
   * 1 selects the request strings and 2 the quote strings in the before-confirmation cases; any
   * other value leaves those titles and arrays unset.
   */
  private int isRequestOrQuote;

  /**
   * Overwritten by both cancelJobClicked and sendMessageWrapper, each time from the picked reason
   * followed by the typed text.
   */
  private String cancellationReason;

  /**
   * initArguments reads back every key written here except cancel_future_events, which
   * cancelJobClicked reads at send time.
   */
  public static CancelWithReasonFragment newInstance(JobDetailsInterface delegate,
      int cancellationCase, JobDetailsData data, int isRequestOrQuote, int isCancelFeatureEvents) {
    Bundle bundle = new Bundle();
    CancelWithReasonFragment fragment = new CancelWithReasonFragment();
    fragment.delegate = delegate;
    bundle.putSerializable("job_object", data);
    bundle.putInt("cancellationCase", cancellationCase);
    bundle.putInt("isRequestOrQuote", isRequestOrQuote);
    bundle.putInt("cancel_future_events", isCancelFeatureEvents);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Runs from initArguments once the case fields are read. In the before-confirmation cases a flag
   * other than 1 or 2 leaves whatever title the action bar already had.
   */
  @Override protected void initActionbar() {
    switch (mCancellationCase) {
      case AppConstants.ICancellationCases.BEFORE_CONFIRMATION_BY_CLIENT:
      case AppConstants.ICancellationCases.BEFORE_CONFIRMATION_BY_CLIENT_BROADCAST_JOB:
        if (isRequestOrQuote == 1) {
          mCanyaActionbar.setScreenTitle(getString(R.string.cancel_request));
        } else if (isRequestOrQuote == 2) {
          mCanyaActionbar.setScreenTitle(getString(R.string.cancel_quote));
        }
        break;
      case AppConstants.ICancellationCases.BEFORE_CONFIRMATION_BY_PROVIDER:
        if (isRequestOrQuote == 1) {
          mCanyaActionbar.setScreenTitle(getString(R.string.decline_request));
        } else if (isRequestOrQuote == 2) {
          mCanyaActionbar.setScreenTitle(getString(R.string.cancel_quote));
        }
        break;
      default:
        mCanyaActionbar.setScreenTitle(getString(R.string.cancel_job));
        break;
    }
    mCanyaActionbar.setLeftText(getString(R.string.back));
    mCanyaActionbar.setDrawableForLeftText(R.drawable.back_arrrow);
    mCanyaActionbar.enableRightLayout(true);
    mCanyaActionbar.setRightText(getString(R.string.send));

    mCanyaActionbar.setOnLeftTextClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // onBackClicked has no branch for this case, so it pops the back stack itself.
        if (mCancellationCase == AppConstants.ICancellationCases.CANCEL_BOOKING_BY_CLIENT) {
          getFragmentManager().popBackStack();
        } else {
          onBackClicked();
        }
      }
    });

    mCanyaActionbar.setOnRightTextClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The trimmed text is used here only for validation; cancelJobClicked and
        // sendMessageWrapper read the field again when building the request and messages.
        hideKeyboard(mReasonEt);
        final String reason = mReasonEt.getText().toString().trim();
        // Without a network nothing is validated or sent; only a toast is shown.
        if (NetworkUtils.isNetworkAvailable(mContext)) {
          // Each array lists the picker indexes whose reason requires typed details
          switch (mCancellationCase) {
            case AppConstants.ICancellationCases.BEFORE_CONFIRMATION_BY_CLIENT:
            case AppConstants.ICancellationCases.BEFORE_CONFIRMATION_BY_CLIENT_BROADCAST_JOB:
              if (isRequestOrQuote == 1) {
                validate(validateReason(new int[] { 2 }, reason));
              } else if (isRequestOrQuote == 2) {
                // With quotes, picking index 1 or 3 and typing nothing blocks sending, while index
                // 2 passes with an empty field.
                validate(validateReason(new int[] { 1, 3 }, reason));
              }
              break;
            case AppConstants.ICancellationCases.BEFORE_CONFIRMATION_BY_PROVIDER:
              if (isRequestOrQuote == 1) {
                validate(validateReason(new int[] { 2 }, reason));
              } else if (isRequestOrQuote == 2) {
                validate(validateReason(new int[] { 2 }, reason));
              }
              break;
            case AppConstants.ICancellationCases.CANCEL_BOOKING_BY_CLIENT:
              // For example, here with picker index 3 and an empty text box, validation fails
              // and the "enter reason" toast is shown instead of sending.
              validate(validateReason(new int[] { 0, 3 }, reason));
              break;
            case AppConstants.ICancellationCases.CANCEL_BOOKING_BY_PROVIDER:
              validate(validateReason(new int[] { 2 }, reason));
              break;
          }
        } else {
          shortToast(getString(R.string.no_network_message));
        }
      }
    });
  }

  /**
   * getInt returns 0 for a missing key, so without arguments the case and flag are 0 and the job
   * data stays null. This must run before initObjects, which reads all three fields.
   */
  public void initArguments() {
    if (getArguments() != null) {
      mCancellationCase = getArguments().getInt("cancellationCase");
      mJobDetailsData = (JobDetailsData) getArguments().getSerializable("job_object");
      isRequestOrQuote = getArguments().getInt("isRequestOrQuote");
    }
    initActionbar();
  }

  @Override protected void initListeners() {
    mCategoryPicker.setOnValueChangedListener(this);
  }

  @Override public void initObjects() {
    mCategoryPicker.setMinValue(0);

    String text = "";

    // One branch must assign mFeedbackTypeList, because the picker range below reads its length; a
    // case or flag not handled here leaves it null.
    switch (mCancellationCase) {
      case AppConstants.ICancellationCases.BEFORE_CONFIRMATION_BY_CLIENT:
      case AppConstants.ICancellationCases.BEFORE_CONFIRMATION_BY_CLIENT_BROADCAST_JOB:
        if (isRequestOrQuote == 1) {
          mFeedbackTypeList = mContext.getResources().getStringArray(R.array.cancel_req_by_user);
          mChatReasonsList =
              mContext.getResources().getStringArray(R.array.cancel_req_by_user_reasons);
        } else if (isRequestOrQuote == 2) {
          mFeedbackTypeList = mContext.getResources().getStringArray(R.array.cancel_quote_by_user);
          mChatReasonsList =
              mContext.getResources().getStringArray(R.array.decline_quote_by_user_reasons);
        }
        // The broadcast-job case fills the description with the literal "us" instead of a provider name.
        if (mCancellationCase == AppConstants.ICancellationCases.BEFORE_CONFIRMATION_BY_CLIENT_BROADCAST_JOB) {
          text = String.format(getResources().getString(R.string.decline_request_by_pro),
                  "us");
        } else {
          // The username is inserted into the format string, so the matching party in
          // mJobDetailsData must be present for this case.
          text = String.format(getResources().getString(R.string.decline_request_by_pro),
              mJobDetailsData.getProvider().getProviderUsername());
        }
        break;
      case AppConstants.ICancellationCases.BEFORE_CONFIRMATION_BY_PROVIDER:
        if (isRequestOrQuote == 1) {
          mFeedbackTypeList = mContext.getResources().getStringArray(R.array.cancel_req_by_prov);
          mChatReasonsList =
              mContext.getResources().getStringArray(R.array.decline_req_by_prov_reasons);
        } else if (isRequestOrQuote == 2) {
          mFeedbackTypeList = mContext.getResources().getStringArray(R.array.cancel_quote_by_prov);
          mChatReasonsList =
              mContext.getResources().getStringArray(R.array.decline_quote_by_prov_reasons);
        }
        text = String.format(getResources().getString(R.string.decline_request_by_pro),
            mJobDetailsData.getClient().getClientUsername());
        break;
      case AppConstants.ICancellationCases.CANCEL_BOOKING_BY_CLIENT:
        text = String.format(getResources().getString(R.string.cancel_request_by_user),
            mJobDetailsData.getProvider().getProviderUsername());
        mFeedbackTypeList = mContext.getResources().getStringArray(R.array.cancel_job_by_user);
        mChatReasonsList =
            mContext.getResources().getStringArray(R.array.cancel_job_by_user_reasons);
        break;
      case AppConstants.ICancellationCases.CANCEL_BOOKING_BY_PROVIDER:
        text = String.format(getResources().getString(R.string.decline_request_by_pro),
            mJobDetailsData.getClient().getClientUsername());
        mFeedbackTypeList = mContext.getResources().getStringArray(R.array.cancel_job_by_prov);
        mChatReasonsList =
            mContext.getResources().getStringArray(R.array.cancel_job_by_prov_reasons);
        break;
    }

    mCancelDescriptionTv.setText(text);
    // The max is set before setDisplayedValues because NumberPicker requires the array to cover
    // min..max; with four labels the range becomes 0..3, one label per index.
    mCategoryPicker.setMaxValue(mFeedbackTypeList.length - 1);
    mCategoryPicker.setDisplayedValues(mFeedbackTypeList);
    mCategoryPicker.setValue(0);
    // Keeps the tracked index in step with the picker, so a user who never scrolls sends the first
    // reason.
    mSelectedIndex = 0;
  }

  @Override protected void initViews() {
    mReasonEt = (CanyaEditText) mRootView.findViewById(R.id.reason_et);
    mCategoryPicker = (NumberPicker) mRootView.findViewById(R.id.cancel_request_reason_picker);
    mCancelDescriptionTv = (TextView) mRootView.findViewById(R.id.cancel_description_tv);
    // Arguments are read first because initObjects chooses arrays and description text by case and
    // uses the job data.
    initArguments();
    initObjects();
    initListeners();
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    // onAttach runs before onCreateView in the fragment lifecycle, so the action bar is ready when
    // initActionbar configures it.
    mCanyaActionbar = mContext.getCanyaActionBar();
  }

  /**
   * True means the reason passed and the cancellation is sent; false only shows a toast and leaves
   * the screen open.
   */
  private void validate(boolean isValidtationOfReasionNeeded) {
    if (isValidtationOfReasionNeeded) {
      cancelJobClicked();
    } else {
      shortToast(getString(R.string.please_enter_reason));
    }
  }

  // Returns false when the selected reason requires typed details but none were entered
  private boolean validateReason(int[] validationIndexArray, String reason) {
    // Starts true, so a picked index missing from the array never needs typed text.
    boolean isValidtationOfReasionNeeded = true;

    for (int i = 0; i < validationIndexArray.length; i++) {
      // With indexes {2}, selected index 2 and an empty reason, the loop stops with false; typing
      // "x" keeps it true.
      if (mSelectedIndex == validationIndexArray[i] && TextUtils.isEmpty(reason)) {
        isValidtationOfReasionNeeded = false;
        break;
      }
    }

    return isValidtationOfReasionNeeded;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflation and setup happen only the first time; later calls, such as coming back from the
    // back stack, return the same view.
    if (null == mRootView) {
      mRootView = inflater.inflate(R.layout.fragment_cancel_request, container, false);
      initViews();
    } else {
      // A view can have only one parent, so it is detached from its old container before the
      // framework adds it again.
      if (null != mRootView.getParent()) {
        ((ViewGroup) mRootView.getParent()).removeView(mRootView);
      }
    }
    return mRootView;
  }

  @Override public void onFavouriteSelected(String favourite) {

  }

  /**
   * Called by JobDetailsHelper because cancelJobClicked sets this fragment as the helper's
   * delegate.
   */
  @Override public void onJobCancelled(String message, int caseValue) {
    shortToast(message);
    // Must run before getChatReason, since sendMessageWrapper passes the image URLs it fills when
    // starting a new conversation.
    setMetaDataforChat();

    switch (caseValue) {
      case AppConstants.ICancellationCases.BEFORE_CONFIRMATION_BY_CLIENT:
        // Every branch returns, so getChatReason runs exactly once for this case. A job request with
        // job type 1 skips the activity screen.
        switch (mJobDetailsData.getStatusType()) {
          case AppConstants.IJobStatusKeys.JOB_REQUEST:
            if (mJobDetailsData.getJobType() != 1) {
              BkActivities.showActivity(mContext, "provDeclineJobRequest");
            }
            getChatReason(caseValue, message);
            return;
          case AppConstants.IJobStatusKeys.QUOTED_JOB:
          case AppConstants.IJobStatusKeys.REQUOTED_JOB:
            BkActivities.showActivity(mContext, "userDeclineQuotedJob");
            getChatReason(caseValue, message);
            return;
          default:
            getChatReason(caseValue, message);
            return;
        }
      case AppConstants.ICancellationCases.BEFORE_CONFIRMATION_BY_PROVIDER:
        BkActivities.showActivity(mContext, "provCancelJob");
        break;
      // Both booking cases pass the job id with an empty string to setMetadataForJobConfirmed; the
      // cast assumes the fragment is hosted by JobDetailsActivity.
      case AppConstants.ICancellationCases.CANCEL_BOOKING_BY_CLIENT:
        ((JobDetailsActivity) mContext).mApp
            .setMetadataForJobConfirmed(mJobDetailsData.getJobId(), "");
        break;
      case AppConstants.ICancellationCases.CANCEL_BOOKING_BY_PROVIDER:
        // Only the provider booking cancel logs the analytics event, with status Success.
        setBKEvent("Success");
        ((JobDetailsActivity) mContext).mApp
            .setMetadataForJobConfirmed(mJobDetailsData.getJobId(), "");
        break;
      // getChatReason has no branch for this case, so it only notifies the delegate and goes back.
      case AppConstants.ICancellationCases.BEFORE_CONFIRMATION_BY_CLIENT_BROADCAST_JOB:
        BkActivities.showActivity(mContext, "provCancelJob");
        break;
    }

    // Reached by every case except BEFORE_CONFIRMATION_BY_CLIENT, which returned above.
    getChatReason(caseValue, message);
  }

  /**
   * Each case sends two messages. The first is the custom type carrying the picker label; the
   * second is text/plain carrying the typed text, sent only when text was typed. Cases 0 and 2 address the provider, cases 1 and
   * 3 the client.
   */
  private void getChatReason(int caseValue, String message) {
    switch (caseValue) {
      case AppConstants.ICancellationCases.BEFORE_CONFIRMATION_BY_CLIENT:
        if (isRequestOrQuote == 1) {
          sendMessageWrapper("Custom/JobRequestCancelByClient", false, true);
          sendMessageWrapper("text/plain", true, true);
        } else if (isRequestOrQuote == 2) {
          sendMessageWrapper("Custom/JobQuoteDeclined", false, true);
          sendMessageWrapper("text/plain", true, true);
        }
        break;
      case AppConstants.ICancellationCases.BEFORE_CONFIRMATION_BY_PROVIDER:
        sendMessageWrapper("Custom/JobRequestCancelByProvider", false, false);
        sendMessageWrapper("text/plain", true, false);
        break;

      case AppConstants.ICancellationCases.CANCEL_BOOKING_BY_CLIENT:
        sendMessageWrapper("Custom/ConfirmedJobCancelledByClent", false, true);
        sendMessageWrapper("text/plain", true, true);
        break;
      case AppConstants.ICancellationCases.CANCEL_BOOKING_BY_PROVIDER:
        sendMessageWrapper("Custom/ConfirmedJobCancelledByProvider", false, false);
        sendMessageWrapper("text/plain", true, false);
        break;
    }

    // Reaches the delegate given to this instance's newInstance call.
    delegate.onJobCancelled(message, caseValue);
    // The delegate hears the result before the screen goes back.
    onBackClicked();
  }

  @Override public void onJobDetailsResponse(JobDetailsData jobDetailsData) {

  }

  @Override public void onJobComplete(String message) {

  }

  /**
   * The picker's minimum is 0, so newVal is directly an index into both arrays.
   */
  @Override public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
    mSelectedIndex = newVal;
  }

  /**
   * usrImgUrl holds the provider's image URL and clientUserImgUrl the client's; both stay null
   * until setMetaDataforChat finds non-empty values.
   */
  private String usrImgUrl, clientUserImgUrl;

  private void setMetaDataforChat() {
    // Empty URLs leave the fields unchanged, and any exception, such as from a missing provider or
    // client, is swallowed so the remaining cancel steps still run.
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
   * Builds an event with action Cancel and the given status and hands it to BKCustomEvents.
   */
  private void setBKEvent(String status) {
    BKData bkData = new BKData();
    bkData.status = status;
    bkData.action = "Cancel";
    BKCustomEvents.bkEventCancelJob(bkData);
  }

  private void cancelJobClicked() {
    // helper.delegate is what routes the outcome back to onJobCancelled.
    JobDetailsHelper helper = new JobDetailsHelper(mContext);
    helper.delegate = this;
    JobDetailsRequest request = new JobDetailsRequest();
    // This is 0 when newInstance's bundle lacks the key.
    int isCancelFutureEvents = getArguments().getInt("cancel_future_events");
    final String reason = mReasonEt.getText().toString().trim();
    // The typed text follows the picked reason with no separator, so reason entry "R" plus typed
    // "late" gives "Rlate".
    if (!TextUtils.isEmpty(reason)) {
      cancellationReason = mChatReasonsList[mSelectedIndex] + reason;
    } else {
      cancellationReason = mChatReasonsList[mSelectedIndex];
    }
    switch (mCancellationCase) {
      // Client before confirmation sends the job's status type and the provider's user id.
      case AppConstants.ICancellationCases.BEFORE_CONFIRMATION_BY_CLIENT:
        request.setUserId(SharedPreferenceUtils.getUserId(mContext));
        request.setJobId(mJobDetailsData.getJobId());
        request.setStatusType(mJobDetailsData.getStatusType());
        request.setProviderId(mJobDetailsData.getProvider().getUserId());
        request.setCancellationReason(cancellationReason);
        helper.cancelJob(request, mCancellationCase);
        break;
      case AppConstants.ICancellationCases.BEFORE_CONFIRMATION_BY_PROVIDER:
      // The provider cases and the client booking case send status -1, no provider id and the
      // cancel-future-events flag.
      case AppConstants.ICancellationCases.CANCEL_BOOKING_BY_PROVIDER:
        request.setUserId(SharedPreferenceUtils.getUserId(mContext));
        request.setJobId(mJobDetailsData.getJobId());
        request.setStatusType(-1);
        request.setProviderId(null);
        request.setCancellationReason(cancellationReason);
        request.setCancelFutureEvents(isCancelFutureEvents);
        helper.cancelJob(request, mCancellationCase);
        break;
      case AppConstants.ICancellationCases.CANCEL_BOOKING_BY_CLIENT:
        request.setUserId(SharedPreferenceUtils.getUserId(mContext));
        request.setJobId(mJobDetailsData.getJobId());
        request.setStatusType(-1);
        request.setProviderId(null);
        request.setCancellationReason(cancellationReason);
        request.setCancelFutureEvents(isCancelFutureEvents);
        helper.cancelJob(request, mCancellationCase);
        break;
      // The broadcast case keeps the job's status type but sends no provider id.
      case AppConstants.ICancellationCases.BEFORE_CONFIRMATION_BY_CLIENT_BROADCAST_JOB:
        request.setUserId(SharedPreferenceUtils.getUserId(mContext));
        request.setJobId(mJobDetailsData.getJobId());
        request.setStatusType(mJobDetailsData.getStatusType());
        request.setProviderId(null);
        request.setCancellationReason(cancellationReason);
        helper.cancelJob(request, mCancellationCase);
        break;
    }
  }

  /**
   * contentType is the chat message type, isTextTyped picks the typed text instead of the
   * mChatReasonsList entry as the body, and isSentToProvider picks the recipient.
   */
  private void sendMessageWrapper(String contentType, boolean isTextTyped,
      boolean isSentToProvider) {
    SharedPreferenceUtils.readString(mContext, "userName", "");
    final String reason = mReasonEt.getText().toString().trim();
    // Skips the typed-text message when the field is empty, so each case's second message may not
    // go out.
    if (isTextTyped && TextUtils.isEmpty(reason)) {
      return;
    }
    cancellationReason = mChatReasonsList[mSelectedIndex] + reason;
    JobDetailsActivity activity = (JobDetailsActivity) mContext;

    String providerUserId = mJobDetailsData.getProvider().getUserId();
    String providerUsername = mJobDetailsData.getProvider().getProviderUsername();
    String providerCity = mJobDetailsData.getProvider().getCity();
    String providerState = mJobDetailsData.getProvider().getState();
    String businessName = mJobDetailsData.getProvider().getBusinessName();
    String clientUserId = mJobDetailsData.getClient().getUserId();
    String clientUsername = mJobDetailsData.getClient().getClientUsername();
    String clientCity = mJobDetailsData.getClient().getCity();
    String clientState = mJobDetailsData.getClient().getState();
    mJobDetailsData.getClient().getBusinessName();
    String serviceId = String.valueOf(mJobDetailsData.getServiceId());
    String serviceName = mJobDetailsData.getServiceName();

    CanyaApp app = (CanyaApp) activity.getApplication();
    // A non-empty conversation id sends into that conversation, and none of the recipient fields
    // below are used.
    if (!TextUtils.isEmpty(mJobDetailsData.getChatConversationId())) {
      app.sendMessageToExistingConversation(mJobDetailsData,
          isTextTyped ? reason : mChatReasonsList[mSelectedIndex], contentType,
          mJobDetailsData.getChatConversationId());
    } else {
      // A new conversation gets the recipient's id and name, the body and type, the recipient's
      // image then the sender's, the recipient's city and state, the provider's businessName, and
      // the sender's username.
      app.sendMessage(
          isSentToProvider ? providerUserId : clientUserId,
          isSentToProvider ? providerUsername : clientUsername,
          isTextTyped ? reason : mChatReasonsList[mSelectedIndex], contentType,

          isSentToProvider ? usrImgUrl : clientUserImgUrl,
          isSentToProvider ? clientUserImgUrl : usrImgUrl,

          isSentToProvider ? providerCity : clientCity,
          isSentToProvider ? providerState : clientState,

          businessName,
          isSentToProvider ? clientUsername : providerUsername,

          serviceId, serviceName);
    }
  }

  /**
   * Only the two client before-confirmation cases and the two provider cases go back through the
   * activity; any other case value leaves the screen in place.
   */
  private void onBackClicked() {
    switch (mCancellationCase) {
      case AppConstants.ICancellationCases.BEFORE_CONFIRMATION_BY_CLIENT:
      case AppConstants.ICancellationCases.BEFORE_CONFIRMATION_BY_CLIENT_BROADCAST_JOB:
        ((JobDetailsActivity) mContext).onBackPressed();
        break;
      case AppConstants.ICancellationCases.BEFORE_CONFIRMATION_BY_PROVIDER:
      case AppConstants.ICancellationCases.CANCEL_BOOKING_BY_PROVIDER:
        ((JobDetailsActivity) mContext).onBackPressed();
        break;
    }
  }
}
