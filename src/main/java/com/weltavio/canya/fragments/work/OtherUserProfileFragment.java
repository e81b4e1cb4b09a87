package com.weltavio.canya.fragments.work;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BadgesReviewsActivity;
import com.weltavio.canya.activities.MainActivity;
import com.weltavio.canya.activities.PhotoViewerActivity;
import com.weltavio.canya.activities.SendFeedbackActivity;
import com.weltavio.canya.bk.BKCustomEvents;
import com.weltavio.canya.bk.BKData;
import com.weltavio.canya.chat.MessageListActivity;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.RoundedCornersTransformWithRadius;
import com.weltavio.canya.fragments.BaseFragment;
import com.weltavio.canya.models.bookings.JobDetailsClient;
import com.weltavio.canya.sinch.OnGoingCallScreenActivity;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.ImageUtils;
import com.weltavio.canya.utils.NetworkUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;
import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;
import com.calroto.sdk.messaging.Conversation;

import java.util.ArrayList;

/**
 * Responsible for displaying other user profile information in detail
 */

public class OtherUserProfileFragment extends BaseFragment implements View.OnClickListener {

    /**
     * <p>Each fragment can be identified with a tag which is useful for debugging the application.</p>
     */
    private static final String TAG = OtherUserProfileFragment.class.getSimpleName();

    /**
     * Stores the flag to find out from which fragment the other user profile
     * is launched
     */
    private boolean isFromChatFragment;

    /**
     * Stores the flag to find out from which fragment the other user profile
     * is launched
     */
    private boolean isFromReviewsFragment;

    /**
     * Reference to call image view
     */
    private ImageView mCallIv;

    /**
     * Reference to canya points text view
     */
    private TextView mCanyaPointsTv;

    /**
     * Reference to canya points layout
     */
    private RelativeLayout mCanyaPointsContainerRl;

    /**
     * Reference to Canya action bar class
     */
    private CanyaActionbar mCanyaActionbar;

    /**
     * Reference to followers likes text view
     */
    private TextView mFollowersLikesTv;

    /**
     * Reference to job details client object
     */
    private JobDetailsClient mJobDetailsClient;

    /**
     * Reference to profile image
     */
    private ImageView mProfilePicIv;

    /**
     * Reference to chat image view
     */
    private ImageView mChatIv;

    /**
     * Reference to profile image layout
     */
    private AppBarLayout mProfileImageLayoutRl;

    /**
     * Reference to provider name text view
     */
    private TextView mProviderNameTv;

    /**
     * Reference to the provider Id
     */
    private String mProviderId;

    /**
     * Reference to service city text view
     */
    private TextView mServiceCityTv;

    /**
     * Reference to root view
     */
    private View mRootView;

    /**
     * Reference to ratingbar
     */
    private RatingBar mRatingbar;

    /**
     * Reference to reviews text view
     */
    private TextView mReviewsTv;

    /**
     * Reference to report content text view
     */
    private TextView mReportContentTv;

    /**
     * Makes the device dial for calling
     */
    private void callingFromPhone(String phone_number) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call. The country code is put directly before the number, so code "61" and number
        // "412345678" give "tel:61412345678".
        try {
            String uri = "tel:" + mJobDetailsClient.getCountryCode() + phone_number;
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(uri));
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Initializes the preceding arguments required for this fragment
     */
    private void initArguments() {
        // Both flags default to false when missing. mJobDetailsClient must be present, since the
        // setup and click handlers use it without null checks.
        if (getArguments() != null) {
            mJobDetailsClient = (JobDetailsClient) getArguments().getSerializable("clientObject");
            isFromChatFragment = getArguments().getBoolean("is_from_chat_fragment", false);
            isFromReviewsFragment = getArguments().getBoolean("isFromReviewsFragment", false);
        }
    }

    /**
     * Handles the click event of phone button
     */
    private void onCallButtonClicked() {

        /**
         * Sets the BK voip call event
         */
        setVoipBkEvent();

        // Without a stored phone number the call goes through the in-app call screen, which needs
        // a network connection. With a number the device dialer is used and no network check is
        // made.
        if(TextUtils.isEmpty(mJobDetailsClient.getPhone()))
        {
            if(NetworkUtils.isNetworkAvailable(mContext)) {
                Intent mIntent = new Intent(mContext, OnGoingCallScreenActivity.class);
                mIntent.putExtra("userId", mJobDetailsClient.getUserId());
                mIntent.putExtra("user_name", mJobDetailsClient.getClientUsername());
                mIntent.putExtra("user_location", mJobDetailsClient.getCity());
                mIntent.putExtra("user_image_url", mJobDetailsClient.getClientProfileImageUrl());
                mIntent.putExtra("call_type", "call");
                mIntent.putExtra("business_name", mJobDetailsClient.getBusinessName());
                startActivity(mIntent);
            } else {
                shortToast(getString(R.string.no_internet_connection));
            }
        }
        else
        {
            callingFromPhone(mJobDetailsClient.getPhone());
        }
    }

    /**
     * Handles the user profile chat button click event
     */
    private void onChatButtonClicked() {

        /**
         * Obtaining the layer Uri to open an existing conversation
         */
        Uri mConversationUri = null;
        Conversation mExistingConversation = null;

        // An existing conversation is looked up only when the host is MainActivity or
        // MessageListActivity. In every other case the conversation id extra is null.
        if (mContext instanceof MainActivity) {
            mExistingConversation = ((MainActivity) mContext).mApp.getConversation(mJobDetailsClient.getUserId(), null);
        } else if (mContext instanceof MessageListActivity) {
            mExistingConversation = ((MessageListActivity) mContext).mApp.getConversation(mJobDetailsClient.getUserId(), null);
        }

        if (mExistingConversation != null) {
            mConversationUri = mExistingConversation.getId();
        }

        Intent mIntent = new Intent(mContext, MessageListActivity.class);
        mIntent.putExtra("layer-conversation-id", mConversationUri);

        String userProfileImgUrl = "";
        // The user profile image URL takes priority, then the provider one. The value stays empty
        // when neither is stored.
        if (!TextUtils.isEmpty(SharedPreferenceUtils.readString(mContext, "userProfileImgUrl", ""))) {
            userProfileImgUrl = SharedPreferenceUtils.readString(mContext, "userProfileImgUrl", "");
        } else if (!TextUtils.isEmpty(SharedPreferenceUtils.readString(mContext, "providerProfileImgUrl", ""))) {
            userProfileImgUrl = SharedPreferenceUtils.readString(mContext, "providerProfileImgUrl", "");
        }

        com.calroto.atlas.util.JobParticipants conversationMetadata = new com.calroto.atlas.util.JobParticipants();
        conversationMetadata.setProviderName(mJobDetailsClient.getClientUsername());
        conversationMetadata.setProviderUserId(mJobDetailsClient.getUserId());
        conversationMetadata.setProviderCity(mJobDetailsClient.getCity());
        conversationMetadata.setProviderState(mJobDetailsClient.getState());
        conversationMetadata.setProviderProfileImage(mJobDetailsClient.getClientProfileImageUrl());
        conversationMetadata.setClientUserName(SharedPreferenceUtils.readString(mContext, "userName", ""));
        conversationMetadata.setClientProfileImage(userProfileImgUrl);
        mIntent.putExtra("layer-metadata", conversationMetadata);

        startActivity(mIntent);
    }

    /**
     * Opens the badges and reviews activity where all the badges and reviews are shown
     */
    private void openBadgesReviewsActivity() {
        Intent badgesAndReviewsIntent = new Intent(mContext, BadgesReviewsActivity.class);
        badgesAndReviewsIntent.putExtra("clientUserID", mJobDetailsClient.getUserId());
        badgesAndReviewsIntent.putExtra("navigation_code", AppConstants.IReviewsNavigationCodes.IS_FROM_OTHER_USER_PROFILE);
        startActivity(badgesAndReviewsIntent);
        mContext.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    /**
     * Opens the send feedback activity to report the content
     */
    private void openSendFeedbackActivity() {
        Intent feedBackIntent = new Intent(mContext, SendFeedbackActivity.class);
        feedBackIntent.putExtra("user_id", mJobDetailsClient.getUserId());
        startActivity(feedBackIntent);
    }

    /**
     * Sets up the large profile image and uses a blurred copy of it as the background
     */
    private void setUpProfileImageLayout(Bitmap imageBitmap) {

        // The same bitmap is used twice: a blurred copy fills the header background and the
        // original is shown in the profile image view.
        Bitmap blurImageBitmap = ImageUtils.blur(mContext, imageBitmap);
        BitmapDrawable coverImage = new BitmapDrawable(getResources(), blurImageBitmap);
        mProfileImageLayoutRl.setBackgroundDrawable(coverImage);
        mProfilePicIv.setImageBitmap(imageBitmap);
    }

    /**
     * Sets the BK voip call event
     */
    private void setVoipBkEvent() {

        // Records the sender, receiver and receiver location. It runs before the call type is
        // chosen, so both the in-app call and the dialer path are logged.
        BKData data = new BKData();
        data.senderId = SharedPreferenceUtils.getUserId(mContext);
        data.receiverId = mJobDetailsClient.getUserId();
        data.city = mJobDetailsClient.getCity();
        data.state = mJobDetailsClient.getState();
        data.country = mJobDetailsClient.getCountry();

        BKCustomEvents.bkEventVoip(data);
    }

    /**
     * <p>Setup the action bar view of this fragment</p>
     */
    @Override
    protected void initActionbar() {

        // The green bar and toolbar style are used only when the screen was opened from chat.
        // Every other entry point gets the dark style.
        if (isFromChatFragment) {
            mCanyaActionbar.setCanyaGreenBackround();
            mContext.setToolbarBackground(true);
        } else {
            mCanyaActionbar.setCanyaDarkBackround();
            mContext.setToolbarBackground(false);
        }

        mCanyaActionbar.makeSearchLayoutHide();
        mCanyaActionbar.enableRightLayout(false);
        mCanyaActionbar.disableSubTitle();
        mCanyaActionbar.setScreenTitle("Profile");
        mCanyaActionbar.enableLeftLayout(true);
        mCanyaActionbar.setLeftText(getString(R.string.back));
        mCanyaActionbar.setDrawableForLeftText(R.drawable.back_arrrow);
        mCanyaActionbar.setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        // Clears any title click handler left by a previous screen on the shared action bar.
        mCanyaActionbar.setOnScreenTitleClickListener(null);
    }

    @Override
    protected void initListeners() {

        mProfilePicIv.setOnClickListener(this);
        mChatIv.setOnClickListener(this);
        mCallIv.setOnClickListener(this);
        mCanyaPointsContainerRl.setOnClickListener(this);
        mReportContentTv.setOnClickListener(this);
        initObjects();
    }

    /**
     * Initializes the objects
     */
    @Override
    public void initObjects() {

        // The navigation drawer is locked while this profile is shown.
        mContext.lockNavigationDrawer(true);
        // Replaces the fixed "Profile" title with the client's username. A later call to
        // initActionbar puts "Profile" back.
        mCanyaActionbar.setScreenTitle(mJobDetailsClient.getClientUsername());

        // The profile image, and with it the blurred header, is loaded only for a non-empty URL.
        // Otherwise both keep their layout defaults.
        if (mJobDetailsClient.getClientProfileImageUrl() != null && !mJobDetailsClient.getClientProfileImageUrl().isEmpty()) {

            Picasso.with(mContext).load(CanyaUtils.getImageUrlForType(mJobDetailsClient.getClientProfileImageUrl().trim(), AppConstants.ImageResolutionKeys.IMAGE_TYPE_PROFILE)).transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0)).error(R.drawable.list_watermark).placeholder(R.drawable.list_watermark).resize(140, 140).into(target);
        }

        mProviderNameTv.setTextColor(android.support.v4.content.ContextCompat.getColor(mContext, R.color.canya_white));
        mServiceCityTv.setTextColor(android.support.v4.content.ContextCompat.getColor(mContext, R.color.canya_white));
        mProviderNameTv.setText(mJobDetailsClient.getClientUsername());
        mCanyaPointsTv.setText(mJobDetailsClient.getCanyaPoints() + " CanYa Points");
        // For example, 12 followers and 3 likes show as "12 followers, 3 likes".
        mFollowersLikesTv.setText(mJobDetailsClient.getFollowersCount() + " followers, " + mJobDetailsClient.getFavouritesCount() + " likes");

        // Only null is guarded against. A rating string that is not a number makes parseFloat
        // throw NumberFormatException.
        if (mJobDetailsClient.getClientOverallRating() != null) {
            mRatingbar.setRating(Float.parseFloat(mJobDetailsClient.getClientOverallRating()));
        }

        mReviewsTv.setText(mJobDetailsClient.getClientReviewsCount() + " reviews");
    }

    @Override
    protected void initViews() {

        mProfilePicIv = (ImageView) mRootView.findViewById(R.id.other_provider_profile_image_iv);
        mChatIv = (ImageView) mRootView.findViewById(R.id.other_provider_profile_chat_iv);
        mCallIv = (ImageView) mRootView.findViewById(R.id.other_provider_profile_call_iv);
        mProviderNameTv = (TextView) mRootView.findViewById(R.id.other_provider_profile_provider_name_tv);
        mServiceCityTv = (TextView) mRootView.findViewById(R.id.other_provider_profile_service_city_tv);
        mCanyaPointsContainerRl = (RelativeLayout) mRootView.findViewById(R.id.canya_points_container_rl);
        mCanyaPointsTv = (TextView) mRootView.findViewById(R.id.other_provider_profile_canya_points_tv);
        mFollowersLikesTv = (TextView) mRootView.findViewById(R.id.other_provider_profile_followers_likes_tv);
        mReviewsTv = (TextView) mRootView.findViewById(R.id.other_provider_profile_review_count_tv);
        mProfileImageLayoutRl = (AppBarLayout) mRootView.findViewById(R.id.appbar);
        mRatingbar = (RatingBar) mRootView.findViewById(R.id.other_provider_profile_rb);
        mReportContentTv = (TextView) mRootView.findViewById(R.id.other_user_profile_report_content_tv);
        initListeners();
    }

    /**
     * <p>Implemented callback method when the fragment is attached to the context</p>
     *
     * @param context reference to the context to which this fragment is attached
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mCanyaActionbar = mContext.getCanyaActionBar();
    }

    /**
     * <p>Called when a view has been clicked</p>
     *
     * @param view The view that was clicked.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.canya_points_container_rl:
                openBadgesReviewsActivity();
                break;

            case R.id.other_provider_profile_image_iv: {
                // The viewer opens only when there is a profile image URL, and it gets a
                // one-element list holding that URL.
                if (!TextUtils.isEmpty(mJobDetailsClient.getClientProfileImageUrl())) {
                    Intent photoViewerIntent = new Intent(mContext, PhotoViewerActivity.class);
                    ArrayList<String> workUrls = new ArrayList<>();
                    workUrls.add(0, mJobDetailsClient.getClientProfileImageUrl());
                    photoViewerIntent.putStringArrayListExtra("workImageUrls", workUrls);
                    startActivity(photoViewerIntent);
                    mContext.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
                }
                break;
            }

            // Handles the user profile chat button click event
            case R.id.other_provider_profile_chat_iv: {
                onChatButtonClicked();
                break;
            }

            // Handles the user profile call button click event
            case R.id.other_provider_profile_call_iv: {
                onCallButtonClicked();
                break;
            }

            case R.id.other_user_profile_report_content_tv:
                openSendFeedbackActivity();
                break;
        }
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to. The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated once and reused. On reuse it is removed from its previous parent,
        // because a view cannot be added to a second parent.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_other_user_profile, container, false);
            initArguments();
            // initActionbar runs before initViews, and so before initObjects, which then overrides
            // the title with the username.
            initActionbar();
            initViews();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null)
                parent.removeView(mRootView);
        }
        return mRootView;
    }

    Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            setUpProfileImageLayout(bitmap);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    /**
     * Called when the Fragment is visible to the user
     * and actively running
     */
    @Override
    public void onResume() {
        // The action bar belongs to the host activity, so its style and title are reapplied each
        // time this screen resumes.
        super.onResume();
        initActionbar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending profile image load so its callback does not reach a detached fragment.
        Picasso.with(mContext).cancelRequest(target);
    }
}
