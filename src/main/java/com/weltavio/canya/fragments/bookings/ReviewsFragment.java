/*
 * Collects a written review and star ratings for a finished job and posts them, in one of two
 * modes picked by the "isProviderReview" argument. In provider mode all four rating bars must be
 * set and their truncated average is sent as the overall rating. In client mode the provider
 * rating block is hidden and the value bar alone is the overall rating. onCreateView inflates the
 * layout once and runs initArguments, then initViews, which calls initObjects and initListeners,
 * while onResume restyles the action bar. Submit validates the input and sends a signed request,
 * and on success the callback logs an analytics event, posts a chat message, and closes the
 * hosting JobInvoiceActivity.
 */
package com.weltavio.canya.fragments.bookings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.JobInvoiceActivity;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.bk.BKCustomEvents;
import com.weltavio.canya.bk.BKData;
import com.weltavio.canya.bk.BkActivities;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.CanyaEditText;
import com.weltavio.canya.custom.UserTypeChecker;
import com.weltavio.canya.custom.UserTypeCheckerInterface;
import com.weltavio.canya.fragments.BaseFragment;
import com.weltavio.canya.fragments.find.OtherProviderProfileFragment;
import com.weltavio.canya.fragments.work.OtherUserProfileFragment;
import com.weltavio.canya.models.ProfileData;
import com.weltavio.canya.models.SimpleResponse;
import com.weltavio.canya.models.bookings.Job;
import com.weltavio.canya.models.bookings.JobDetailsClient;
import com.weltavio.canya.models.bookings.JobDetailsData;
import com.weltavio.canya.models.bookings.JobDetailsProvider;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.KeyboardHandler;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host must be a JobInvoiceActivity: every cast of mContext and the job data read in
 * initObjects depend on it.
 */
public class ReviewsFragment extends BaseFragment implements
        View.OnClickListener, UserTypeCheckerInterface {
    private CanyaActionbar mCanyaActionbar;
    private Context mContext;
    private RelativeLayout mProviderNameLyt;
    private ScrollView mScrollView;
    private TextView mProviderNameTv, mProviderLocationTv, mJobDateTv,
            mJobNameTv, mJobDetailsTv, mSubmitTv, mValueTv, mValueQuestionTv;
    private CanyaEditText mReviewEt;
    /**
     * Chooses which party is being reviewed and drives the layout, the validation rules, the
     * endpoint and the request fields.
     */
    private boolean isProviderReview;
    private View mRootView;
    /**
     * Set only by calculateOverallRating, just before a provider-mode submit, and read again by
     * setReviewsBkEvent after a successful response.
     */
    private int overallRating = 0;

    private RatingBar mQualityRatingBar;
    private RatingBar mCommunicationRatingBar;
    private RatingBar mTimelinessRatingBar;
    private RatingBar mValueRatingBar;
    /**
     * Taken from the host activity's mJob in initObjects, and used for the header, the request,
     * the chat message and analytics.
     */
    private Job mjobData;
    private ImageView mReviewToggle;
    /**
     * isClicked holds the checkbox state, and mReviewEnabled mirrors it as 1 or 0, the form sent
     * as is_anonymous_review.
     */
    private boolean isClicked;
    private int mReviewEnabled;
    /**
     * Created on each tap of the name header, and kept so showProfile can later build the client
     * object from it.
     */
    private UserTypeChecker mUserTypeChecker;
    private TextView mReviewNoteTv;

    /**
     * Adds the four bars' float ratings, truncates the sum to int, then divides by 4 in integer
     * arithmetic. For example, 5+5+4+4 = 18 and 18/4 = 4, so a 4.5 average is sent as 4.
     */
    private void calculateOverallRating() {
        int totalRating = (int) (mQualityRatingBar.getRating()
                + mCommunicationRatingBar.getRating()
                + mTimelinessRatingBar.getRating()
                + mValueRatingBar.getRating());
        overallRating = totalRating / 4;
    }

    /**
     * Shows the progress dialog, which jobRequestCallback dismisses on both response and failure.
     */
    private void constructReviewsRequestObject() {
        ((BaseActivity) mContext).showProgressDialog();
        // String-valued copy of the request, used as input to the SHA-1 signature and as the seed
        // for the JSON body.
        HashMap<String, String> mReviewsRequestMap = new HashMap<>();
        mReviewsRequestMap.put("user_id", SharedPreferenceUtils.getUserId(mContext));
        mReviewsRequestMap.put("job_id", String.valueOf(mjobData.getJobId()));
        mReviewsRequestMap.put("review_message", mReviewEt.getText().toString().trim());
        mReviewsRequestMap.put("is_anonymous_review", String.valueOf(mReviewEnabled));
        if (isProviderReview) {
            mReviewsRequestMap.put("provider_id", mjobData.getProviderId());
            mReviewsRequestMap.put("quality_rating", String.valueOf((int) mQualityRatingBar.getRating()));
            mReviewsRequestMap.put("communication_rating", String.valueOf((int) mCommunicationRatingBar.getRating()));
            mReviewsRequestMap.put("timeliness_rating", String.valueOf((int) mTimelinessRatingBar.getRating()));
            mReviewsRequestMap.put("value_rating", String.valueOf((int) mValueRatingBar.getRating()));
            mReviewsRequestMap.put("overall_rating", String.valueOf(overallRating));
        } else {
            mReviewsRequestMap.put("client_id", mjobData.getClientId());
            // In client mode the value bar's rating is sent as overall_rating, and none of the
            // four per-category fields is added.
            mReviewsRequestMap.put("overall_rating", String.valueOf((int) mValueRatingBar.getRating()));
        }
        // One timestamp goes to both the signature and the request call, so the two carry the same
        // value.
        long requestedTime = System.currentTimeMillis();
        String accessToken = SharedPreferenceUtils.getAccessToken(mContext);
        String sha1Key = CanyaUtils.getSha1Key(requestedTime + "",
                accessToken, mReviewsRequestMap);
        // The JSON starts from the string map, and the puts below replace the numeric fields with
        // int values, so the body carries numbers while the signature was computed over their
        // string forms.
        JSONObject mReviewsRequestJson = new JSONObject(mReviewsRequestMap);
        try {
            mReviewsRequestJson.put("job_id", mjobData.getJobId());
            mReviewsRequestJson.put("is_anonymous_review", mReviewEnabled);
            if (isProviderReview) {
                mReviewsRequestJson.put("quality_rating", (int) mQualityRatingBar.getRating());
                mReviewsRequestJson.put("communication_rating", (int) mCommunicationRatingBar.getRating());
                mReviewsRequestJson.put("timeliness_rating", (int) mTimelinessRatingBar.getRating());
                mReviewsRequestJson.put("value_rating", (int) mValueRatingBar.getRating());
                mReviewsRequestJson.put("overall_rating", overallRating);
            } else {
                mReviewsRequestJson.put("overall_rating", (int) mValueRatingBar.getRating());
            }
        } catch (JSONException e) {
            // A JSONException is only printed: the request is still logged and sent with whatever
            // fields were put before the error.
            e.printStackTrace();
        }
        CanYaLog.e("mReviewsRequestJson", mReviewsRequestJson.toString());
        // Both endpoints report to the same callback, which reads isProviderReview again to build
        // the chat message.
        if (isProviderReview) {
            BaseActivity.getCanyaServices(false).setProviderReviews(requestedTime + "", sha1Key,
                    accessToken, mReviewsRequestJson).enqueue(jobRequestCallback);
        } else {
            BaseActivity.getCanyaServices(false).setClientReviews(requestedTime + "", sha1Key,
                    accessToken, mReviewsRequestJson).enqueue(jobRequestCallback);
        }
    }

    private void initArguments() {
        if (getArguments() != null) {
            // The default of true applies only when arguments exist without the key. With no
            // arguments at all the field stays false, so the fragment runs in client mode.
            isProviderReview = getArguments().getBoolean("isProviderReview", true);
        }
    }

    /**
     * Called from onResume, so the title, colours and cancel button are set again each time the
     * fragment resumes.
     */
    @Override
    protected void initActionbar() {
        if (isProviderReview) {
            mCanyaActionbar.setScreenTitle(getString(R.string.rate_provider));
            mCanyaActionbar.setCanyaGreenBackround();
            ((JobInvoiceActivity) mContext).setToolbarBackground(false);
        } else {
            // Client mode also recolours the status bar, the name header and the date strip to the
            // dark colour, to match the dark action bar.
            mCanyaActionbar.setCanyaDarkBackround();
            ((JobInvoiceActivity) mContext).setToolbarBackground(true);
            mCanyaActionbar.setScreenTitle(getString(R.string.rate_client));
            CanyaUtils.changeStatusBarColor((JobInvoiceActivity) mContext, true);
            mProviderNameLyt.setBackgroundColor(ContextCompat.getColor(mContext, R.color.canya_dark));
            mJobDateTv.setBackgroundColor(ContextCompat.getColor(mContext, R.color.canya_dark));
        }
        mCanyaActionbar.enableRightLayout(false);
        mCanyaActionbar.setLeftIcon(R.drawable.cancel);
        // Cancel finishes the host with RESULT_OK without submitting anything.
        mCanyaActionbar.setOnLeftIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((JobInvoiceActivity) mContext).setResult(Activity.RESULT_OK);
                ((JobInvoiceActivity) mContext).finish();
            }
        });
    }

    @Override
    protected void initListeners() {
        mProviderNameLyt.setOnClickListener(this);
        mReviewToggle.setOnClickListener(this);
        mSubmitTv.setOnClickListener(this);
        // The same touch listener is set on all four bars, including those hidden in client mode.
        mQualityRatingBar.setOnTouchListener(ratingBarTouchListener);
        mCommunicationRatingBar.setOnTouchListener(ratingBarTouchListener);
        mTimelinessRatingBar.setOnTouchListener(ratingBarTouchListener);
        mValueRatingBar.setOnTouchListener(ratingBarTouchListener);
        KeyboardHandler.setKeyboardHandler(getContext(), mScrollView);
    }

    /**
     * Must run after initViews has bound the views, which is why initViews calls it at its end.
     */
    @Override
    public void initObjects() {
        mjobData = ((JobInvoiceActivity) mContext).mJob;
        if (isProviderReview) {
            mProviderNameTv.setText(mjobData.getProviderUsername());
            // The location line is hidden unless both city and state are non-empty, so it never
            // shows a half-filled "city, " string.
            if (!TextUtils.isEmpty(mjobData.getCity()) && !TextUtils.isEmpty(mjobData.getState())) {
                mProviderLocationTv.setText(mjobData.getCity() + ", " + mjobData.getState());
            } else {
                mProviderLocationTv.setVisibility(View.GONE);
            }
            mJobNameTv.setText("Job for " + mjobData.getName() + ": " + mjobData.getJobCode());
            mJobDateTv.setText(CanyaUtils.dateFormatConversion(mjobData.getLocalStartDate(),
                    "EEE dd MMM yy"));
            mReviewNoteTv.setText(getString(R.string.will_see_provider_review));
        } else {
            mProviderNameTv.setText(mjobData.getClientUsername());
            // In client mode city and state are joined without the emptiness check used in
            // provider mode.
            mProviderLocationTv.setText(mjobData.getCity() + ", " + mjobData.getState());
            mJobNameTv.setText("Job for " + mjobData.getName() + ": " + mjobData.getJobCode());
            mJobDateTv.setText(CanyaUtils.dateFormatConversion(mjobData.getLocalStartDate(),
                    "EEE dd MMM yy"));
            // Hides the quality, communication and timeliness block and relabels the value bar as
            // the overall rating, which is the only bar validated and sent in this mode.
            mRootView.findViewById(R.id.provider_reviews_rl).setVisibility(View.GONE);
            mValueTv.setText(getString(R.string.overall));
            mValueQuestionTv.setText(getString(R.string.client_review_question));
            mReviewNoteTv.setText(getString(R.string.will_see_client_review));
        }
    }

    @Override
    protected void initViews() {
        mProviderNameLyt = (RelativeLayout) mRootView.findViewById(R.id.provider_name_lyt);
        mScrollView = (ScrollView) mRootView.findViewById(R.id.scrollView);
        mProviderNameTv = (TextView) mRootView.findViewById(R.id.provider_name_tv);
        mProviderLocationTv = (TextView) mRootView.findViewById(R.id.provider_location_tv);
        mJobDateTv = (TextView) mRootView.findViewById(R.id.job_date_tv);
        mJobNameTv = (TextView) mRootView.findViewById(R.id.job_name_tv);
        mJobDetailsTv = (TextView) mRootView.findViewById(R.id.job_details_tv);
        mSubmitTv = (TextView) mRootView.findViewById(R.id.submit_tv);
        mQualityRatingBar = (RatingBar) mRootView.findViewById(R.id.quality_rating);
        mCommunicationRatingBar = (RatingBar) mRootView.findViewById(R.id.communication_rating);
        mTimelinessRatingBar = (RatingBar) mRootView.findViewById(R.id.timeliness_rating);
        mValueRatingBar = (RatingBar) mRootView.findViewById(R.id.value_rating);
        mReviewEt = (CanyaEditText) mRootView.findViewById(R.id.review_et);
        mReviewToggle = (ImageView) mRootView.findViewById(R.id.review_toggle);
        mValueTv = (TextView) mRootView.findViewById(R.id.value_tv);
        mValueQuestionTv = (TextView) mRootView.findViewById(R.id.value_question_tv);
        mReviewNoteTv = (TextView) mRootView.findViewById(R.id.review_note_tv);
        // Text starts at the top and wraps over several lines instead of scrolling sideways.
        mReviewEt.setGravity(Gravity.TOP);
        mReviewEt.setSingleLine(false);
        mReviewEt.setHorizontalScrollBarEnabled(false);
        // Takes focus and shows the cursor on touch, and returns false so the EditText's own touch
        // handling still places the caret.
        mReviewEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mReviewEt.requestFocus();
                mReviewEt.setCursorVisible(true);
                return false;
            }
        });
        initObjects();
        initListeners();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A null context falls back to getActivity, and the host must be a BaseActivity for the
        // action bar lookup below.
        if (context == null) {
            mContext = getActivity();
        } else {
            mContext = context;
        }
        mCanyaActionbar = ((BaseActivity) mContext).getCanyaActionBar();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit_tv:
                // The review text is checked first, so a blank message is reported before any
                // missing rating.
                if (!TextUtils.isEmpty(mReviewEt.getText().toString().trim())) {
                    if (isProviderReview) {
                        // A rating is read as an int, so any value below 1 counts as not set.
                        if ((int) mQualityRatingBar.getRating() > 0 && (int) mCommunicationRatingBar.getRating() > 0
                                && (int) mTimelinessRatingBar.getRating() > 0 && (int) mValueRatingBar.getRating() > 0) {
                            calculateOverallRating();
                            constructReviewsRequestObject();
                        } else {
                            shortToast("please rate provider for all fields");
                        }
                    } else if ((int) mValueRatingBar.getRating() > 0) {
                        constructReviewsRequestObject();
                    } else {
                        shortToast("overall rating is required");
                    }
                } else {
                    shortToast("Please " + getString(R.string.write_review));
                }
                break;
            case R.id.provider_name_lyt:
                // The checker looks up the reviewed party's id and reports back through
                // showProfile.
                mUserTypeChecker = new UserTypeChecker(mContext, this);
                mUserTypeChecker.checkUserOrProvider(isProviderReview ? mjobData.getProviderId()
                        : mjobData.getClientId());
                break;
            case R.id.review_toggle:
                // Flips the anonymity checkbox and keeps the image, isClicked and mReviewEnabled
                // in step.
                if (!isClicked) {
                    isClicked = true;
                    mReviewToggle.setImageDrawable(getResources().getDrawable(R.drawable.check_active));
                    mReviewEnabled = 1;
                } else {
                    mReviewToggle.setImageDrawable(getResources().getDrawable(R.drawable.check_border_status));
                    isClicked = false;
                    mReviewEnabled = 0;
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated and initialised only once per fragment instance, and later calls
        // reuse it.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_job_review, container, false);
            initArguments();
            initViews();
        } else {
            // A reused view may still belong to the previous container. Android lets a view have
            // only one parent, so it is detached before being returned.
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
        }
        // The activity event is recorded on every onCreateView, including when the cached view is
        // reused.
        if (isProviderReview) {
            BkActivities.showActivity(mContext, "userViewPaidJob");
        } else {
            BkActivities.showActivity(mContext, "provViewPaidJob");
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        initActionbar();
        // customScreenName is a BaseFragment field and is chosen from the review mode.
        customScreenName = isProviderReview ? "ReviewsFragment_client" : "ReviewsFragment_provider";
    }

    // Sets the touched rating bar to the star under the touch point
    private View.OnTouchListener ratingBarTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // The touch x is divided by the whole bar's width, truncated, and then 1 is added. For
            // example, with width 400 and x 300, 300/400 = 0.75, which truncates to 0, so the
            // rating is 1.
            final int myRating = (int) (motionEvent.getX() / view.getWidth()) + 1;
            switch (view.getId()) {
                case R.id.quality_rating:
                    mQualityRatingBar.setRating(myRating);
                    break;
                case R.id.communication_rating:
                    mCommunicationRatingBar.setRating(myRating);
                    break;
                case R.id.timeliness_rating:
                    mTimelinessRatingBar.setRating(myRating);
                    break;
                case R.id.value_rating:
                    mValueRatingBar.setRating(myRating);
                    break;
            }
            // Returning false lets the RatingBar's own touch handling run after this setRating.
            return false;
        }
    };

    /**
     * Shared by both the provider and the client review endpoints.
     */
    private Callback<SimpleResponse> jobRequestCallback = new Callback<SimpleResponse>() {
        @Override
        public void onResponse(Call<SimpleResponse> call,
                               Response<SimpleResponse> response) {
            ((BaseActivity) mContext).dismissProgressDialog();
            // Success needs both an HTTP 2xx response and a body status code of 200, and the body
            // is read without a null check. Any other response goes to the API error handler.
            if (response.isSuccessful() && response.body().getStatusCode() == 200) {
                setReviewsBkEvent();
                // An empty profile image URL stays as "", so the chat message never carries a null
                // image.
                String myProfileImage = "";
                String providerProfileImage = "";
                if (!TextUtils.isEmpty(mjobData.getClientProfileImageUrl())) {
                    myProfileImage = mjobData.getClientProfileImageUrl();
                }
                if (!TextUtils.isEmpty(mjobData.getProviderProfileImageUrl())) {
                    providerProfileImage = mjobData.getProviderProfileImageUrl();
                }
                // The image, name and id for the sender and the receiver are picked by review
                // mode, from the job data and the stored "userName".
                String senderProfileImage = isProviderReview ? myProfileImage : providerProfileImage;
                String receiverProfileImage = isProviderReview ? providerProfileImage : myProfileImage;
                String senderName = isProviderReview
                        ? SharedPreferenceUtils.readString(mContext, "userName", "")
                        : mjobData.getProviderUsername();
                String receiverName = isProviderReview
                        ? mjobData.getProviderUsername()
                        : SharedPreferenceUtils.readString(mContext, "userName", "");
                String senderId = isProviderReview
                        ? mjobData.getProviderId() : mjobData.getClientId();
                String receiverId = isProviderReview
                        ? mjobData.getClientId() : mjobData.getProviderId();
                // With a known conversation id, a JobDetailsData is built and the review notice
                // goes to that conversation. Without one, sendMessage is given the same details as
                // separate arguments.
                if (!TextUtils.isEmpty(mjobData.getChatConversationId())) {
                    JobDetailsData myData = new JobDetailsData();
                    JobDetailsProvider myProviderData = new JobDetailsProvider();
                    JobDetailsClient myClientData = new JobDetailsClient();
                    myClientData.setClientProfileImageUrl(senderProfileImage);
                    myClientData.setBusinessName(mjobData.getClientUsername());
                    myClientData.setCity(mjobData.getCity());
                    myClientData.setState(mjobData.getState());
                    myClientData.setUserId(senderId);
                    myClientData.setClientUsername(senderName);
                    myProviderData.setUserId(receiverId);
                    myProviderData.setBusinessName(mjobData.getBusinessName());
                    myProviderData.setCity(mjobData.getCity());
                    myProviderData.setState(mjobData.getState());
                    myProviderData.setProviderProfileImageUrl(receiverProfileImage);
                    myProviderData.setProviderUsername(receiverName);
                    myData.setServiceName(mjobData.getName());
                    myData.setJobCode(mjobData.getJobCode());
                    myData.setServiceId(mjobData.getServiceId());
                    myData.setJobId(mjobData.getJobId());
                    myData.setProvider(myProviderData);
                    myData.setClient(myClientData);
                    ((JobInvoiceActivity) mContext).mApp.sendMessageToExistingConversation(myData, getString(R.string.reviewed),
                            "Custom/JobReview", mjobData.getChatConversationId());
                } else {
                    ((JobInvoiceActivity) mContext).mApp.sendMessage(senderId, receiverName, getString(R.string.reviewed),
                            "Custom/JobReview", receiverProfileImage, senderProfileImage, mjobData.getCity(),
                            mjobData.getState(), mjobData.getBusinessName(), senderName,
                            String.valueOf(mjobData.getServiceId()), mjobData.getName());
                }
                // The toast shows the server's message, and then the host activity is closed.
                shortToast(response.body().getMessage());
                ((JobInvoiceActivity) mContext).finishActivity();
            } else {
                // Non-success responses are parsed into an APIError and handed to BaseFragment's
                // apiError with the activity context.
                APIError error = ErrorUtils.parseError(response);
                apiError(mContext, error);
            }
        }

        // A network failure only dismisses the progress dialog and shows nothing, so the user
        // stays on the form and can submit again.
        @Override
        public void onFailure(Call<SimpleResponse> call, Throwable t) {
            ((BaseActivity) mContext).dismissProgressDialog();
        }
    };

    /**
     * Runs only after a successful submission and reuses the values that were sent, including the
     * overallRating computed before the request.
     */
    private void setReviewsBkEvent() {
        final BKData bkData = new BKData();
        // Both action and userType are "User" when the stored tab is the client type, and
        // "Provider" for any other value.
        bkData.action = SharedPreferenceUtils.getTabToShow(mContext) == AppConstants.IUserTypeValues.USERTYPE_CLIENT ? "User" : "Provider";
        bkData.userType = SharedPreferenceUtils.getTabToShow(mContext) == AppConstants.IUserTypeValues.USERTYPE_CLIENT ? "User" : "Provider";
        // providerName and providerId hold the party being reviewed, which is the client in client
        // mode.
        bkData.providerName = isProviderReview ? mjobData.getProviderUsername()
                : mjobData.getClientUsername();
        bkData.providerId = isProviderReview ? mjobData.getProviderId()
                : mjobData.getClientId();
        if (isProviderReview) {
            bkData.overallRating = overallRating;
            bkData.communicationRating = (int) mCommunicationRatingBar.getRating();
            bkData.valueRating = (int) mValueRatingBar.getRating();
            bkData.timelinessRating = (int) mTimelinessRatingBar.getRating();
        } else {
            bkData.overallRating = (int) mValueRatingBar.getRating();
        }
        bkData.jobId = mjobData.getJobId();
        bkData.isAnonymousReview = mReviewEnabled == 1 ? "Yes" : "No";
        bkData.reviewMessage = mReviewEt.getText().toString().trim();
        bkData.userId = SharedPreferenceUtils.getUserId(mContext);
        bkData.userName = SharedPreferenceUtils.readString(getActivity(), "userName", "");
        BKCustomEvents.bkEventRateReview(bkData);
    }

    /**
     * A null profile does nothing. USERTYPE_PROVIDER opens the provider profile, and every other type
     * opens the user profile built by the checker.
     */
    @Override
    public void showProfile(ProfileData profileData) {
        if (profileData != null) {
            if (profileData.getUserType() == AppConstants.IUserTypeValues.USERTYPE_PROVIDER) {
                // The job's service id is stored in preferences before the provider profile screen
                // is opened.
                SharedPreferenceUtils.writeInteger(mContext, "selectedServiceId", mjobData.getServiceId());
                OtherProviderProfileFragment otherProviderProfileFragment = OtherProviderProfileFragment.newInstance
                        (profileData.getUserId(), 0, null, AppConstants.IOtherProviderProfileCodes.IS_FROM_REVIEWS_FRAGMENT);
                ((BaseActivity) mContext).fragmentTransaction("OtherProviderProfileFragment",
                        otherProviderProfileFragment, true, 1);
            } else {
                Bundle mBundle = new Bundle();
                // Relies on mUserTypeChecker created by the name-header click that led to this
                // callback.
                JobDetailsClient mClient = mUserTypeChecker.getJobDetailsClient(profileData);
                mBundle.putSerializable("clientObject", mClient);
                mBundle.putBoolean("isFromReviewsFragment", true);
                Fragment otherUserProfile = new OtherUserProfileFragment();
                otherUserProfile.setArguments(mBundle);
                ((BaseActivity) mContext).fragmentTransaction("OtherProviderProfileFragment",
                        otherUserProfile, true, 1);
            }
        }
    }
}
