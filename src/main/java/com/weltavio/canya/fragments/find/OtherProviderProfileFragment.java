/*
 * Shows another provider's public profile and lets the viewer favourite, chat with, call, share or
 * book that provider. Creating the view starts two independent signed requests. The profile
 * request, on success, stores mOtherProviderData and runs initListeners and then initObjects,
 * which bind every section. The default availability request, on success, picks the first
 * available date and then loads that date's time scale. The favourite, reviews, booking and share
 * paths share mOtherProviderData, selectedService and the "selectedServiceId" preference.
 * navigationCode records where the screen was opened from and decides what back and a finished
 * booking do.
 */
package com.weltavio.canya.fragments.find;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BadgesReviewsActivity;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.CommonActivity;
import com.weltavio.canya.activities.DirectJobCreationActivity1;
import com.weltavio.canya.activities.JobDetailsActivity;
import com.weltavio.canya.activities.JobInvoiceActivity;
import com.weltavio.canya.activities.MainActivity;
import com.weltavio.canya.activities.PhotoViewerActivity;
import com.weltavio.canya.activities.ProviderReviewsActivity;
import com.weltavio.canya.activities.SendFeedbackActivity;
import com.weltavio.canya.activities.SettingsWebViewActivity;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.bk.BKCustomEvents;
import com.weltavio.canya.bk.BKData;
import com.weltavio.canya.bk.BkActivities;
import com.weltavio.canya.bookingsui.DateObj;
import com.weltavio.canya.bookingsui.DateSelectedListener;
import com.weltavio.canya.bookingsui.MonthDatesAdapter;
import com.weltavio.canya.bookingsui.MonthDatesLayout;
import com.weltavio.canya.bookingsui.ScaleBookingAdapter;
import com.weltavio.canya.bookingsui.ScaleLayout;
import com.weltavio.canya.bookingsui.ScaleRecyclerView;
import com.weltavio.canya.chat.MessageListActivity;
import com.weltavio.canya.custom.BranchIoHelper;
import com.weltavio.canya.custom.BranchIoHelperInterface;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.CanyaFontHelveticaNeue;
import com.weltavio.canya.custom.IValidateReferralCodeHelper;
import com.weltavio.canya.custom.MasterDataAPIHelper;
import com.weltavio.canya.custom.RoundedCornersTransformWithRadius;
import com.weltavio.canya.custom.ScaleScrollInterface;
import com.weltavio.canya.custom.ShareManager;
import com.weltavio.canya.custom.ShareManagerInterface;
import com.weltavio.canya.custom.ValidateReferralCodeHelper;
import com.weltavio.canya.fragments.BaseFragment;
import com.weltavio.canya.maps.MapActivity;
import com.weltavio.canya.models.BranchUrlInfo;
import com.weltavio.canya.models.CategoryListProvider;
import com.weltavio.canya.models.DefaultAvailabilityData;
import com.weltavio.canya.models.DefaultAvailabilityResponse;
import com.weltavio.canya.models.GetScaleAvailability;
import com.weltavio.canya.models.LoginData;
import com.weltavio.canya.models.ProviderAvailabilityData;
import com.weltavio.canya.models.ProviderProfileResponse;
import com.weltavio.canya.models.Qualification;
import com.weltavio.canya.models.RecentProviderReview;
import com.weltavio.canya.models.Service;
import com.weltavio.canya.models.SimpleResponse;
import com.weltavio.canya.models.SkillsSet;
import com.weltavio.canya.models.ValidateReferralCodeData;
import com.weltavio.canya.sinch.OnGoingCallScreenActivity;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.CanyaStringUtils;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.ImageUtils;
import com.weltavio.canya.utils.NetworkUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.calroto.atlas.util.Metadata;
import com.calroto.atlas.util.views.FlowLayout;
import com.calroto.sdk.messaging.Conversation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Other Providers profile screen
 */
public class OtherProviderProfileFragment extends BaseFragment implements View.OnClickListener
        , DateSelectedListener, BranchIoHelperInterface, IValidateReferralCodeHelper, ScaleScrollInterface
        , ShareManagerInterface {

    private static final String TAG = OtherProviderProfileFragment.class.getSimpleName();
    /**
     * Static, so every instance shares it. It is set elsewhere and read in onBackClicked and
     * onActivityResult, which refresh the list that opened this screen before leaving for some
     * navigation codes.
     */
    public static FindFragment.ReLoadListCallback mReLoadListCallback;
    /**
     * Also static and shared. The default navigation branches call its reloadCategoryList before
     * returning to the Find tab.
     */
    public static ProvidersListByCategoryFragment.ReloadCategoryCallback mReloadCategoryCallback;
    /**
     * Receives the bitmap loaded for the header background in setServiceSpecificData. Picasso
     * keeps only a weak reference to a Target, so holding it in this field keeps it alive until
     * the load finishes.
     */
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
    CoordinatorLayout.LayoutParams params;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yy");
    /**
     * True while the viewed provider is in the current user's favourites. It is set from the
     * profile in initObjects and flipped only after a favourite or unfavourite request succeeds,
     * so it also decides which of the two requests the next tap sends.
     */
    private boolean isFavourite;
    /**
     * Position passed in through newInstance. It is only forwarded to the job request BK event.
     */
    private int rank;
    /**
     * The viewed provider's user id from the arguments. It is sent as other_user_id,
     * favourite_user_id and provider_id, and as user_id in the default availability request.
     */
    private String mProviderId;
    private View mRootView;
    private ImageView mProfilePicIv;
    private NestedScrollView mNestedScrollView;
    private ScaleLayout mBookSchedule;
    private MonthDatesAdapter horizontalRecyclerAdapter;
    private ScaleBookingAdapter scaleBookingAdapter;
    private ImageView mLocationIv;
    private ImageView mChatIv;
    private ImageView mCallIv;
    private ImageView mFavouriteIv;
    private TextView mFavouriteCountTv;
    private TextView getQuote;
    private RelativeLayout mCanyaPointsContainerRl;
    private LinearLayout mQualicationsLl;
    private TextView mCanyaPointsTv;
    private TextView mReviewsTv;
    private TextView mBusinessNameTv;
    private TextView mAbnTv;
    private TextView mAbnLabelTv;
    private TextView mAbnVerifiedTv;
    private LinearLayout mCategoriesLl;
    private RatingBar mRatingbar;
    private TextView mPersonalMessageTv;
    private TextView mQualicationsLabelTv;
    private LinearLayout mPhotoViewerDots;
    private AppBarLayout mProfileImageLayoutRl;
    private TextView mSeeMoreTv;
    private TextView mReportContentTv;
    private CategoryListProvider mOtherProviderData;
    private ImageView mBusinessLogoIv;
    /**
     * The service shown first in the categories list, chosen in addCategoriesToView. It drives the
     * header images, about text, business details, map location, photo viewer and the service name
     * in the share link.
     */
    private Service selectedService;
    /**
     * The date currently loaded into the time scale, in the string form produced by
     * CanyaUtils.convertDateFormat. It is also handed to the booking screen.
     */
    private String mSelectedDate;
    private CanyaActionbar mCanyaActionbar;
    /**
     * Entry point code read from the arguments. It changes the stored service id, the profile
     * request body, the action bar, the drawer lock, back routing and what a finished booking
     * does.
     */
    private int navigationCode;
    private int height;
    /**
     * The provider's default availability from the server. It stays null until that request
     * succeeds.
     */
    private DefaultAvailabilityData defaultAvailabilityData;
    /**
     * Both booking flags come from the selected service's text fields in addCategoriesToView,
     * where only "yes" (any case) turns them on. They are added as extras to the booking screen
     * only when true.
     */
    private boolean isRepeatBookingsAllowed;
    private boolean isInstantBookingAllowed;
    private int selectedUserRank;
    /**
     * Whether the services list is expanded past its first three entries. It is toggled by
     * openCategoriesActivity.
     */
    private boolean isSeeMoreClicked;
    private DateObj selectedDateInScale;
    private String referralCode;
    private boolean isFromDeepLink;
    /**
     * The signed-in user's own referral code, read from preferences when a share link arrives.
     * onLinkCreatedOrUpdated appends it to the link as the r query value.
     */
    private String providerReferralCode;
    private CanyaFontHelveticaNeue mProviderNotAvailableToday;
    /**
     * False until onDateSelected has run once, so the first date selection is not reported as a
     * user action.
     */
    private boolean isOnDateSelectedCall;
    /**
     * Created on the first share tap and kept for later shares and for permission results.
     */
    private ShareManager shareManager;
    /**
     * True when the viewed profile belongs to the signed-in user. The share link is then used as
     * returned, without the service name and referral suffix.
     */
    private boolean isSharedFromProvider;
    private String followersString;
    private String bkReferralcode;
    /**
     * The deep link referral code sent for validation. setBkEvent reports it once validation
     * answers.
     */
    private String bkReferralcodeUsed;
    /**
     * Local copy of the favourites count, seeded from the profile and moved by one on each
     * successful toggle, so the label updates without reloading the profile.
     */
    private int favouritesCount;
    private float density;
    private RelativeLayout mSkillsLayout;
    private FlowLayout mSkillsFlowLayout;
    /**
     * FavouriteAPI callback
     */
    private Callback<SimpleResponse> favouriteCallback = new Callback<SimpleResponse>() {
        @Override
        public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
            // Only an HTTP success whose body also carries status code 200 counts. The same
            // callback serves both requests, so the branch is chosen by the state before the
            // request. Example: with isFavourite true and a count of 3, success sets the outline
            // icon and shows (2).
            if (response.isSuccessful() && response.body().getStatusCode() == 200) {
                shortToast(response.body().getMessage());
                mContext.dismissProgressDialog();
                if (isFavourite) {
                    // The BK event and activity names record the action just confirmed: UnFav and
                    // tapUnFavourite when the provider was a favourite, AddFav and tapFavourite
                    // otherwise.
                    setFavBkEvent("UnFav");
                    isFavourite = false;
                    mFavouriteIv.setImageResource(R.drawable.fav_icon);
                    favouritesCount = favouritesCount - 1;
                    setFavouritesCount(favouritesCount);
                    BkActivities.showActivity(mContext, "tapUnFavourite");
                } else {
                    setFavBkEvent("AddFav");
                    isFavourite = true;
                    mFavouriteIv.setImageResource(R.drawable.fav_icon_fill);
                    favouritesCount = favouritesCount + 1;
                    setFavouritesCount(favouritesCount);
                    BkActivities.showActivity(mContext, "tapFavourite");
                }
            } else {
                // On an error isFavourite and the count stay as they were, so the next tap repeats
                // the same request.
                APIError error = ErrorUtils.parseError(response);
                apiError(mContext, error);
                mContext.dismissProgressDialog();
            }
        }

        @Override
        public void onFailure(Call<SimpleResponse> call, Throwable throwable) {
            // getString needs an attached fragment, so the toast is skipped after detach. The
            // progress dialog is still closed either way.
            if (isAdded()) {
                shortToast(getString(R.string.no_internet_connection));
            }
            mContext.dismissProgressDialog();
        }
    };

    /**
     * Method to add service layout one by one
     */
    private void addSingleCategoryToView(Service selectedServicesObj) {
        // Inflates one service row without attaching it (the false flag), so the parent's layout
        // params apply. The row is then filled and appended to mCategoriesLl.
        MasterDataAPIHelper helper = new MasterDataAPIHelper(mContext);
        LayoutInflater mInflater =
                LayoutInflater.from(mContext);
        View view =
                mInflater.inflate(R.layout.list_item_other_provider_profile_categories, mCategoriesLl, false);
        TextView mCategoryNameTv = (TextView) view.findViewById(R.id.list_item_other_provider_profile_category_name_tv);
        TextView mCallOutTvVal = (TextView) view.findViewById(R.id.list_item_other_provider_profile_call_out_val_tv);
        TextView mCallOutTvLbl = (TextView) view.findViewById(R.id.list_item_other_provider_profile_call_out_tv);
        TextView mRateTvVal = (TextView) view.findViewById(R.id.list_item_other_provider_profile_rate_val_tv);
        TextView mRateTypeTv = (TextView) view.findViewById(R.id.list_item_other_provider_profile_rate_type_tv);
        mCategoryNameTv.setText(selectedServicesObj.getName());
        // A call-out fee of zero or less hides the fee value, its label and the dollar sign,
        // leaving only the rate.
        if (selectedServicesObj.getCallOut().intValue() > 0) {
            mCallOutTvVal.setText(selectedServicesObj.getCallOut().toString());
        } else {
            mCallOutTvLbl.setVisibility(View.GONE);
            mCallOutTvVal.setVisibility(View.GONE);
            view.findViewById(R.id.call_out_dollar).setVisibility(View.GONE);
        }

        mRateTvVal.setText(selectedServicesObj.getRate().toString());
        // The rate type is stored as an id. The master data helper maps it to the text shown next
        // to the rate.
        String mRateTypeToSet = helper.getRateTypeForId(selectedServicesObj.getRateType().intValue());
        mRateTypeTv.setText(mRateTypeToSet);
        mCategoriesLl.addView(view);
    }

    /**
     * Method to set data for those layouts which have same identificaiton - in LinearLayout- Categories
     */
    private void addCategoriesToView(ArrayList<Service> mOtherProviderServicesList,
                                     int itemsToAdd) {
        // Rows are rebuilt from scratch on each call, so calling this again, for example when
        // collapsing the list, does not stack duplicate rows.
        if (mCategoriesLl.getChildCount() != 0) {
            mCategoriesLl.removeAllViews();
        }
        Service selectedObjService = null;
        // For navigation code 11 the stored service id is first overwritten with the provider's
        // first service id, so the match below is found at index 0.
        switch (navigationCode) {
            case 11:
                SharedPreferenceUtils.writeInteger(mContext, "selectedServiceId",
                        mOtherProviderData.getServicesList().get(0).getServiceId());
                break;
        }
        // Finds the service whose id equals the stored "selectedServiceId" and swaps it with the
        // first entry, so it is listed first. Example: ids [5, 7, 9] with 7 stored become [7, 5,
        // 9]. Instant booking is turned on only when that service's flag reads "yes", ignoring
        // case.
        if (mOtherProviderServicesList.size() > 0) {
            Service dummyServiceObject = mOtherProviderServicesList.get(0);
            for (int i = 0; i < mOtherProviderServicesList.size(); i++) {
                selectedObjService = mOtherProviderServicesList.get(i);
                if (selectedObjService.getServiceId().intValue() == SharedPreferenceUtils.readInteger(mContext, "selectedServiceId", 0)) {
                    if (selectedObjService.getInstant_bookings() != null && selectedObjService.getInstant_bookings().equalsIgnoreCase("yes")) {
                        isInstantBookingAllowed = true;
                    }
                    mOtherProviderServicesList.set(0, selectedObjService);
                    mOtherProviderServicesList.set(i, dummyServiceObject);
                    break;
                }
            }


            try {
                if (selectedObjService != null) {
                    addSingleCategoryToView(selectedObjService);
                } else {
                    for (int i = 0; i < itemsToAdd; i++) {
                        addSingleCategoryToView(mOtherProviderServicesList.get(i));
                    }
                }
                // The service held in selectedObjService after the loop becomes selectedService.
                // Its repeat bookings flag sets isRepeatBookingsAllowed only when it reads "yes",
                // ignoring case.
                selectedService = selectedObjService;
                isRepeatBookingsAllowed = selectedService.getRepeatBookings() != null && selectedService.getRepeatBookings().equalsIgnoreCase("yes") ? true : false;
            } catch (Exception e) {
            }

        }
    }

    /**
     * Method to initialize Branch IO
     */
    private void initBranchShare() {
        BranchIoHelper helper = new BranchIoHelper(mContext);
        helper.delegate = this;
        // The helper answers through onBranchApiResponse, which creates, updates or reuses the
        // share link for this provider's referral code.
        helper.isBranchUrlExists(mOtherProviderData.getReferralCode());
    }

    /**
     * Method to open voip call module- Sinch
     */
    private void callButtonClicked() {
        setVoipBkEvent();
        // With no phone number the call goes in-app through OnGoingCallScreenActivity, which first
        // needs a network connection. With a number, the system dialer opens instead.
        if (TextUtils.isEmpty(mOtherProviderData.getPhone())) {
            if (NetworkUtils.isNetworkAvailable(mContext)) {
                Intent intent = new Intent(mContext, OnGoingCallScreenActivity.class);
                intent.putExtra("userId", mOtherProviderData.getUserId());
                intent.putExtra("user_name", mOtherProviderData.getUsername());
                intent.putExtra("user_location", mOtherProviderData.getCity());
                intent.putExtra("user_image_url", mOtherProviderData.getProfileImageUrl());
                intent.putExtra("call_type", "call");
                intent.putExtra("business_name", mOtherProviderData.getBusinessName());
                startActivity(intent);
            } else {
                shortToast(getString(R.string.no_internet_connection));
            }
        } else {
            callingFromPhone(mOtherProviderData.getPhone());
        }
    }

    /**
     * Method to call from phone
     */
    private void callingFromPhone(String phoneNumber) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // The dial URI joins country code and number with nothing between them, e.g. country
            // code 61 and number 123 give tel:61123. ACTION_DIAL only prefills the dialer, so no
            // call permission is needed.
            intent.setData(Uri.parse("tel:" + mOtherProviderData.getCountryCode() +
                    phoneNumber));
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Method to open chat module
     */
    private void chatButtonClicked() {
        // Coming from chat, the chat button acts as back and does not open a conversation.
        if (navigationCode != AppConstants.IOtherProviderProfileCodes.IS_FROM_CHAT_FRGMENT) {
            // An existing conversation with this provider is looked up through the host's app
            // object when the host is MainActivity or MessageListActivity. With any other host, or
            // no conversation, the id extra is null.
            Conversation conversation = null;

            if (mContext instanceof MainActivity) {
                conversation = ((MainActivity) mContext).mApp.getConversation(mProviderId, null);
            } else if (mContext instanceof MessageListActivity) {
                conversation = ((MessageListActivity) mContext).mApp.getConversation(mProviderId, null);
            }
            Uri layerConversationId = conversation != null ? conversation.getId() : null;
            Intent i = new Intent(mContext, MessageListActivity.class);
            // The current user's image prefers the stored user profile URL, then the provider
            // profile URL, then an empty string.
            String userImageUrl = !TextUtils.isEmpty(SharedPreferenceUtils.readString(mContext,
                    "userProfileImgUrl", "")) ? SharedPreferenceUtils.readString(mContext,
                    "userProfileImgUrl", "")
                    : !TextUtils.isEmpty(SharedPreferenceUtils.readString(mContext,
                    "providerProfileImgUrl", "")) ? SharedPreferenceUtils.readString(mContext,
                    "providerProfileImgUrl", "") : "";
            i.putExtra("layer-conversation-id", layerConversationId);
            // The metadata carries both users' names and images to MessageListActivity under the
            // layer-metadata extra.
            Metadata metadata = new Metadata();
            metadata.setUsername(mOtherProviderData.getUsername());
            metadata.setProviderId(mProviderId);
            metadata.setCity(mOtherProviderData.getCity());
            metadata.setState(mOtherProviderData.getState());
            metadata.setProfileImageUrl(mOtherProviderData.getProfileImageUrl());
            metadata.setCurrentUserName(SharedPreferenceUtils.readString(mContext, "userName", ""));
            metadata.setCurrentUserImageUrl(userImageUrl);
            i.putExtra("layer-metadata", metadata);
            startActivity(i);
        } else {
            onBackClicked();

        }
    }

    /**
     * Method constructs the request object in JsonObject format and calls the Favourite API
     */
    private void constructFavouriteRequestObject() {
        // favouriteCallback closes this dialog on every path, including network failure.
        mContext.showProgressDialog();
        HashMap<String, String> mParamsMap = new HashMap<>();
        mParamsMap.put("user_id",
                SharedPreferenceUtils.getUserId(mContext));
        mParamsMap.put("favourite_user_id", mProviderId);
        // The signature is computed from this all-string map. The JSON body built from the map
        // then replaces service_id with the integer read from the same preference.
        mParamsMap.put("service_id", String.valueOf(SharedPreferenceUtils.readInteger(mContext, "selectedServiceId", 0)));
        // Every signed request here is built the same way. The current time in milliseconds is the
        // timestamp, the stored access token is added, and getSha1Key derives the signature from
        // both and the map. All three travel beside the JSON body.
        long mTimeStamp = System.currentTimeMillis();
        String mAccessToken = SharedPreferenceUtils.getAccessToken(mContext);
        String mSignature = CanyaUtils.getSha1Key(mTimeStamp + "", mAccessToken, mParamsMap);
        JSONObject mFavoriteRequestJson = new JSONObject(mParamsMap);
        try {
            mFavoriteRequestJson.put("service_id", SharedPreferenceUtils.readInteger(mContext, "selectedServiceId", 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // isFavourite picks the request: true sends unfavourite and false sends favourite. Both
        // report to favouriteCallback, which flips the state only on success.
        if (isFavourite) {
            //API call to UnFavourite the Selected Provider from the user side
            BaseActivity.getCanyaServices(false).unFavouriteProvider(mTimeStamp + "",
                    mSignature, mAccessToken, mFavoriteRequestJson).enqueue(favouriteCallback);
        } else {
            //API call to Favourite the Selected Provider from the user side
            BaseActivity.getCanyaServices(false).setProviderFavourite(mTimeStamp + "",
                    mSignature, mAccessToken, mFavoriteRequestJson).enqueue(favouriteCallback);
        }
    }

    /**
     * Constructing the request object in JsonObject format and calls the OtherProfile API
     */
    private void constructRequestObject() {
        // The dialog opened here stays up until getProviderProfileData's callback closes it.
        mContext.showProgressDialog();
        HashMap<String, String> mParamsMap = new HashMap<>();
        mParamsMap.put("user_id",
                SharedPreferenceUtils.getUserId(mContext));
        mParamsMap.put("other_user_id", mProviderId);
        long mTimeStamp = System.currentTimeMillis();
        String mAccessToken = SharedPreferenceUtils.getAccessToken(mContext);
        // Only user_id and other_user_id are in the signed map. service_id is added to the body
        // afterwards.
        String mSignature = CanyaUtils.getSha1Key(mTimeStamp + "", mAccessToken, mParamsMap);
        JSONObject mGetOtherProivderProfileJson = new JSONObject(mParamsMap);

        /*passing service ID for all navigation codes except 15 and 17*/
        switch (navigationCode) {
            case 15:
            case 17:
                break;
            default:
                try {
                    mGetOtherProivderProfileJson.put("service_id", SharedPreferenceUtils.readInteger(mContext, "selectedServiceId", 0));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

        CanYaLog.e("mGetOtherProivderProfileJson", mGetOtherProivderProfileJson.toString());
        getProviderProfileData(mTimeStamp + "", mSignature, mAccessToken, mGetOtherProivderProfileJson.toString());
    }

    /**
     * Posts the signed date request and fills the time scale. Both callbacks do nothing once the
     * fragment is detached, so no views are touched after that.
     */
    private void getAvailabilityApi(String timeStamp, String signature, String accessToken, String bodyJson, final String selectedDate) {
        BaseActivity.getCanyaServices(false).getAvailabilityByDate(timeStamp, signature, accessToken, bodyJson).enqueue(new Callback<GetScaleAvailability>() {

            @Override
            public void onResponse(Call<GetScaleAvailability> call,
                                   Response<GetScaleAvailability> response) {
                if (isAdded()) {
                    mContext.dismissProgressDialog();
                    if (response.isSuccessful()) {
                        ProviderAvailabilityData availabilityData = response.body().data;
                        // An unavailable value of 1 swaps the schedule for the not-available text.
                        // Otherwise a one-shot pre-draw listener is registered before the scale is
                        // shown and filled, so the scroll happens on the first draw of the new
                        // data.
                        if (availabilityData.unavailable == 1) {
                            mBookSchedule.setVisibility(View.GONE);
                            mProviderNotAvailableToday.setVisibility(View.VISIBLE);
                        } else {
                            scaleDrawListener();
                            mProviderNotAvailableToday.setVisibility(View.GONE);
                            mBookSchedule.setVisibility(View.VISIBLE);
                            scaleBookingAdapter.fillScaleData(availabilityData, selectedDate);
                        }
                    } else {
                        APIError error = ErrorUtils.parseError(response);
                        // On an error only the parsed message is shown. The scale keeps whatever
                        // it showed before.
                        shortToast(error.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<GetScaleAvailability> call, Throwable throwable) {
                if (isAdded()) {
                    mContext.dismissProgressDialog();
                    shortToast(getString(R.string.no_network_message));
                }
            }
        });
    }

    /**
     * Signs the date, the viewed provider id, the current user_id and the device's time zone ID
     * (such as Europe/Berlin), then sends them as the JSON body.
     */
    private void getAvailabilityByDate(String selectedDate) {
        HashMap<String, String> map = new HashMap<>();
        JSONObject jsonObject;
        try {
            map.put("date", selectedDate);
            map.put("provider_id", mProviderId);
            map.put("user_id", SharedPreferenceUtils.getUserId(mContext));
            map.put("time_zone", TimeZone.getDefault().getID());
            long timeStamp = System.currentTimeMillis();
            String accessToken = SharedPreferenceUtils.getAccessToken(mContext);
            String signature = CanyaUtils.getSha1Key(timeStamp + "", accessToken, map);
            jsonObject = new JSONObject(map);
            getAvailabilityApi(timeStamp + "", signature, accessToken, jsonObject.toString(), selectedDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other requests, user_id here holds the viewed provider's id, because the
     * availability asked for is the provider's.
     */
    private void getDefaultAvailability() {
        HashMap<String, String> map = new HashMap<>();
        JSONObject jsonObject;
        try {
            map.put("user_id", mProviderId);
            long timeStamp = System.currentTimeMillis();
            String accessToken = SharedPreferenceUtils.getAccessToken(mContext);
            String signature = CanyaUtils.getSha1Key(timeStamp + "", accessToken, map);
            jsonObject = new JSONObject(map);
            getDefaultAvailabilityApi(timeStamp + "", signature, accessToken, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getDefaultAvailabilityApi(String timeStamp, String signature, String accessToken, String bodyJson) {
        // Shows the progress dialog, which each callback path closes.
        mContext.showProgressDialog();
        BaseActivity.getCanyaServices(false).getDefaultAvailability(timeStamp, signature, accessToken, bodyJson).enqueue(new Callback<DefaultAvailabilityResponse>() {

            @Override
            public void onResponse(Call<DefaultAvailabilityResponse> call,
                                   Response<DefaultAvailabilityResponse> response) {
                if (isAdded()) {
                    mContext.dismissProgressDialog();
                    if (response.isSuccessful()) {
                        // The adapter gets the availability first so it can tell which date is the
                        // first available one. That date is selected, converted to the request
                        // format, stored in mSelectedDate, and its time scale is requested.
                        defaultAvailabilityData = response.body().getData();
                        horizontalRecyclerAdapter.setAvailability(defaultAvailabilityData);

                        DateObj firstAvailabeDate = horizontalRecyclerAdapter.getFirstAvailabeDate();
                        // The position marks the date in the adapter. The date object builds the
                        // request string.
                        int firstAvailabeDatePos = horizontalRecyclerAdapter.getFirstAvailabeDatePos();
                        horizontalRecyclerAdapter.selectDate(firstAvailabeDatePos);
                        mSelectedDate = CanyaUtils.convertDateFormat(firstAvailabeDate);
                        getAvailabilityByDate(mSelectedDate);
                    } else {
                        APIError error = ErrorUtils.parseError(response);
                        apiError(mContext, error);
                    }
                }
            }

            @Override
            public void onFailure(Call<DefaultAvailabilityResponse> call, Throwable t) {
                mContext.dismissProgressDialog();
            }
        });
    }

    /**
     * API call which gets the other providers profile data<br/>
     * And bind the data<br/>
     */

    private void getProviderProfileData(String timeStamp, String signature, String accessToken, String bodyJson) {
        // On a 200 response the profile is stored in mOtherProviderData and initListeners runs,
        // which ends in initObjects. Every binding method reached from there can therefore assume
        // mOtherProviderData is set.
        BaseActivity.getCanyaServices(false).getOtherProviderProfile(timeStamp, signature, accessToken, bodyJson).enqueue(new Callback<ProviderProfileResponse>() {

            @Override
            public void onResponse(Call<ProviderProfileResponse> call,
                                   Response<ProviderProfileResponse> response) {
                if (isAdded()) {
                    if (response.isSuccessful() && response.body().getStatusCode() == 200) {
                        mContext.dismissProgressDialog();
                        mOtherProviderData = response.body().getProviderData();
                        initListeners();
                    } else {
                        APIError error = ErrorUtils.parseError(response);
                        apiError(mContext, error);
                        mContext.dismissProgressDialog();
                    }
                }
            }

            @Override
            public void onFailure(Call<ProviderProfileResponse> call, Throwable t) {
                mContext.dismissProgressDialog();
            }
        });
    }

    private void hideLastSeenDate() {
        // Used when there is no usable last seen date. The label, value and icon are hidden
        // together.
        TextView mLastOnlineTv = (TextView) mRootView.findViewById(R.id.last_online_tv);
        TextView mLastOnlineValueTv = (TextView) mRootView.findViewById(R.id.last_online_val_tv);
        ImageView mLastOnlineIv = (ImageView) mRootView.findViewById(R.id.last_online_iv);
        mLastOnlineTv.setVisibility(View.GONE);
        mLastOnlineValueTv.setVisibility(View.GONE);
        mLastOnlineIv.setVisibility(View.GONE);
    }

    /**
     * Method to call the constructor of the current fragment and sets the arguments
     */
    public static OtherProviderProfileFragment newInstance(String mProviderId,
                                                           int rank, String referralCode, int navigationCode) {
        // Argument keys must match those read in onCreate: user_id, RANK, r and navigation_code.
        Bundle mBundle = new Bundle();
        mBundle.putString("user_id", mProviderId);
        mBundle.putInt("RANK", rank);
        mBundle.putString("r", referralCode);
        mBundle.putInt("navigation_code", navigationCode);
        OtherProviderProfileFragment otherProviderProfileFragment = new OtherProviderProfileFragment();
        otherProviderProfileFragment.setArguments(mBundle);
        return otherProviderProfileFragment;
    }

    private void onBackClicked() {
        // The dialog is closed first so that a pending request's dialog does not stay over the
        // screen being returned to.
        mContext.dismissProgressDialog();
        // Return routing by entry point. Codes 11 and 19 refresh the Find list and pop to the Find
        // tab. Code 13 refreshes and pops the back stack. Codes 2, 14, 15, 17 and 20 only pop.
        // Code 18 hands back to JobDetailsActivity. Any other code refreshes the category list, if
        // its callback is set, and pops to Find.
        switch (navigationCode) {
            case 2:
                getFragmentManager().popBackStack();
                break;
            case 11:
                mReLoadListCallback.reloadList();
                mContext.popFragments("Find");
                break;
            case 13:
                mReLoadListCallback.reloadList();
                getFragmentManager().popBackStack();
                break;
            case 14:
                getFragmentManager().popBackStack();
                break;
            case 15:
                getFragmentManager().popBackStack();
                break;
            case 17:
                getFragmentManager().popBackStack();
                break;
            case 18:
                ((JobDetailsActivity) getActivity()).onBackPressed();
                break;
            case 19:
                mReLoadListCallback.reloadList();
                mContext.popFragments("Find");
                break;
            case 20:
                getFragmentManager().popBackStack();
                break;
            default:
                if (mReloadCategoryCallback != null) {
                    mReloadCategoryCallback.reloadCategoryList();
                }
                mContext.popFragments("Find");
                break;
        }
    }

    private void openBadgesReviewsActivity() {
        // Opens badges and reviews for this provider with the stored service id and a code marking
        // this screen as the source. It slides in from the bottom.
        Intent mOpenBadgesReviewsActivityIntent =
                new Intent(mContext, BadgesReviewsActivity.class);
        mOpenBadgesReviewsActivityIntent.putExtra("clientUserID",
                mOtherProviderData.getUserId());
        mOpenBadgesReviewsActivityIntent.putExtra("serviceID",
                SharedPreferenceUtils.readInteger(mContext, "selectedServiceId", 0));
        mOpenBadgesReviewsActivityIntent.putExtra("navigation_code", AppConstants.IReviewsNavigationCodes.IS_FROM_OTHER_PROVIDER_PROFILE);
        startActivity(mOpenBadgesReviewsActivityIntent);
        mContext.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    /**
     * Method to show or hide the remaining services
     */
    private void openCategoriesActivity() {
        int mCategoryviewViewIdentifier;
        // Toggles the services list. Expanding appends rows for index 3 onward after the rows
        // already present. Collapsing rebuilds the list through addCategoriesToView and shows how
        // many are hidden.
        if (mOtherProviderData.getServicesList() != null) {
            ArrayList<Service> mOtherProviderServicesList = mOtherProviderData.getServicesList();
            MasterDataAPIHelper helper = new MasterDataAPIHelper(mContext);

            if (mOtherProviderServicesList != null && mOtherProviderServicesList.size() > 0) {
                if (!isSeeMoreClicked) {

                    isSeeMoreClicked = true;
                    mSeeMoreTv.setText(mContext.getResources().getString(R.string.see_less));
                    LayoutInflater mInflater = LayoutInflater.from(mContext);
                    /*adding the layouts of the remaining services*/
                    for (int i = 3; i < mOtherProviderServicesList.size(); i++) {
                        View mCategoryView =
                                mInflater.inflate(R.layout.list_item_other_provider_profile_categories, mCategoriesLl, false);
                        TextView mCategoryNameTv = (TextView) mCategoryView.findViewById(R.id.list_item_other_provider_profile_category_name_tv);
                        TextView mCallOutTvVal = (TextView) mCategoryView.findViewById(R.id.list_item_other_provider_profile_call_out_val_tv);
                        TextView mCallOutTvLbl = (TextView) mCategoryView.findViewById(R.id.list_item_other_provider_profile_call_out_tv);
                        TextView mRateTvVal = (TextView) mCategoryView.findViewById(R.id.list_item_other_provider_profile_rate_val_tv);
                        TextView mRateTypeTv = (TextView) mCategoryView.findViewById(R.id.list_item_other_provider_profile_rate_type_tv);
                        mCategoryNameTv.setText(mOtherProviderServicesList.get(i).getName());
                        if (mOtherProviderServicesList.get(i).getCallOut().intValue() > 0) {
                            mCallOutTvVal.setText(mOtherProviderServicesList.get(i).getCallOut().toString());
                        } else {
                            mCallOutTvLbl.setVisibility(View.GONE);
                            mCallOutTvVal.setVisibility(View.GONE);
                            mCategoryView.findViewById(R.id.call_out_dollar).setVisibility(View.GONE);
                        }

                        mRateTvVal.setText(mOtherProviderServicesList.get(i).getRate().toString());
                        String mRateTypeToSet = helper.getRateTypeForId(mOtherProviderServicesList.get(i).getRateType().intValue());

                        mRateTypeTv.setText(mRateTypeToSet);
                        mCategoriesLl.addView(mCategoryView);
                    }
                } else {
                    isSeeMoreClicked = false;
                    // The hidden count is the number of services past the first three, e.g. 5
                    // services give see more (2).
                    mCategoryviewViewIdentifier = mOtherProviderServicesList.size() - 3;
                    mSeeMoreTv.setText(mContext.getResources().getString(R.string.see_more) + " (" + mCategoryviewViewIdentifier + ")");
                    addCategoriesToView(mOtherProviderServicesList, 3);
                }
            }
        }
    }

    private void openDirectJobCreationActivity() {
        // The job request BK event is sent before the booking screen opens.
        setJobRequestBkEvent();

        Intent mDirectJobCreateIntent = new Intent(mContext,
                DirectJobCreationActivity1.class);
        // The booking screen receives the whole profile, the default availability and the date
        // loaded in the scale. The instant and repeat flags are added only when true.
        mDirectJobCreateIntent.putExtra("other_provider_profile_object",
                mOtherProviderData);
        mDirectJobCreateIntent.putExtra("other_provider_availability_object", defaultAvailabilityData);
        mDirectJobCreateIntent.putExtra("otherProviderSelectedDate", mSelectedDate);
        if (isInstantBookingAllowed) {
            mDirectJobCreateIntent.putExtra("isInstantBookingAllowed", true);
        }
        if (isRepeatBookingsAllowed) {
            mDirectJobCreateIntent.putExtra("isRepeatBookingAllowed", true);
        }
        // Request code DIRECT_JOB_CREATION_ACTIVITY is the one onActivityResult handles. defaultAvailabilityData may still
        // be null if default availability has not returned yet.
        startActivityForResult(mDirectJobCreateIntent, AppConstants.RequestCodes.DIRECT_JOB_CREATION_ACTIVITY);
    }

    private void openMapActivity() {
        Intent mOpenProviderLocationIntent =
                new Intent(mContext, MapActivity.class);
        mOpenProviderLocationIntent.putExtra("isFromOtherProviderProfile", true);
        // Latitude and longitude are stored as strings on the selected service's business address
        // and are parsed to doubles for the map.
        mOpenProviderLocationIntent.putExtra("user_location_latitude",
              Double.parseDouble(selectedService.getBusinessAddress().getLatitude()));
        mOpenProviderLocationIntent.putExtra("user_location_longitude",
                Double.parseDouble(selectedService.getBusinessAddress().getLongitude()));
        mOpenProviderLocationIntent.putExtra("username", mOtherProviderData.getUsername());
        startActivity(mOpenProviderLocationIntent);
        mContext.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    private void openPhotoViewer() {
        // Runs only when the selected service has a display image. That image comes first,
        // followed by the provider's work images.
        if (!TextUtils.isEmpty(selectedService.getDisplayImageUrl())) {
            Intent mOpenPhotoViewerActivity =
                    new Intent(mContext, PhotoViewerActivity.class);
            ArrayList<String> mWorkImageUrls = new ArrayList<>();
            mWorkImageUrls.clear();
            mWorkImageUrls.add(0, selectedService.getDisplayImageUrl());
            if (mOtherProviderData.getWorkImageUrls() != null
                    && mOtherProviderData.getWorkImageUrls().size() > 0) {
                mWorkImageUrls.addAll(mOtherProviderData.getWorkImageUrls());
            }
            mOpenPhotoViewerActivity.putStringArrayListExtra("workImageUrls", mWorkImageUrls);
            startActivity(mOpenPhotoViewerActivity);
            mContext.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        }
    }

    /**
     * Opens the viewer on the full list of qualification images, positioned at selectiedValue.
     * That value is an index into the image list, not into the qualifications.
     */
    private void openQualificationPhotoViewer(int selectiedValue, ArrayList<String> mQualificationImagesUrl) {
        if (mQualificationImagesUrl != null
                && mQualificationImagesUrl.size() > 0) {
            // Opens only when the chosen entry is non-null.
            if (mQualificationImagesUrl.get(selectiedValue) != null) {
                Intent mOpenPhotoViewerActivity =
                        new Intent(mContext, PhotoViewerActivity.class);

                mOpenPhotoViewerActivity.putStringArrayListExtra("workImageUrls", mQualificationImagesUrl);
                mOpenPhotoViewerActivity.putExtra("SelectedBitmapPos", selectiedValue);
                startActivity(mOpenPhotoViewerActivity);
                mContext.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
            }
        }
    }

    /**
     * Method to open REviews screen
     */
    private void openReviewsActivity() {
        // Does nothing when the profile has no services list. Otherwise it opens reviews for the
        // stored service id and this provider.
        if (mOtherProviderData.getServicesList() != null) {
            Intent mOpenProviderReviewsActivity =
                    new Intent(mContext, ProviderReviewsActivity.class);
            //passing selected service id
            mOpenProviderReviewsActivity.putExtra("serviceID",
                    SharedPreferenceUtils.readInteger(mContext, "selectedServiceId", 0));
            mOpenProviderReviewsActivity.putExtra("clientUserID",
                    mProviderId);
            startActivity(mOpenProviderReviewsActivity);
            mContext.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        }
    }

    /**
     * Method to open Send Feedback screen
     */
    private void openSendFeedbackActivity() {
        Intent mSendFeedbackActivityIntent = new Intent(mContext, SendFeedbackActivity.class);
        mSendFeedbackActivityIntent.putExtra("user_id",
                mOtherProviderData.getUserId());
        startActivity(mSendFeedbackActivityIntent);
    }

    /**
     * Runs for a profile opened from a referral link. An unfavourited provider is favourited by
     * simulating a tap on the favourite icon, which sends the favourite request. The referral code
     * is validated only while verification is still DEFAULT and the code differs, ignoring case,
     * from the user's own code.
     */
    private void performBranchActions(String referralCode) {
        if (mOtherProviderData.getIsFavourited() == 0) {
            mFavouriteIv.performClick();
        }
        if (SharedPreferenceUtils.readInteger(mContext, "referralCodeVerified", 0) == AppConstants.ReferralCodeVerificationStatus.DEFAULT
                && !referralCode.equalsIgnoreCase(SharedPreferenceUtils.readString(mContext, "referralCode", ""))) {
            bkReferralcodeUsed = referralCode;
            // The answer arrives in onValidationResponse.
            new ValidateReferralCodeHelper(mContext, this).validateReferralCode(referralCode, "0");
        }
    }

    /**
     * Scrolls the time scale on its next draw. The listener removes itself, falling back to the
     * view's current observer if the captured one is no longer alive, and returns false to cancel
     * that frame so it redraws at the new position. The target is two slots before the first
     * available time, e.g. 9 gives 7.
     */
    private void scaleDrawListener() {
        final ViewTreeObserver viewTreeObserver = mBookSchedule.getViewTreeObserver();
        viewTreeObserver.addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (viewTreeObserver.isAlive()) {
                            viewTreeObserver.removeOnPreDrawListener(this);
                        } else {
                            mBookSchedule.getViewTreeObserver().removeOnPreDrawListener(this);
                        }
                        mBookSchedule.scrollToPosition(scaleBookingAdapter.getFirstAvailabilityTime() - 2);
                        return false;
                    }
                });
    }

    private void setFavBkEvent(String action) {
        BKData bkData = new BKData();
        // User type is User when the client tab is the one shown, otherwise Provider.
        bkData.userType = SharedPreferenceUtils.getTabToShow(mContext) == AppConstants.IUserTypeValues.USERTYPE_CLIENT ? "User" : "Provider";
        bkData.providerName = mOtherProviderData.getUsername();
        bkData.providerId = mOtherProviderData.getUserId();
        bkData.action = action;
        bkData.city = SharedPreferenceUtils.readString(mContext, "city", "");
        bkData.state = SharedPreferenceUtils.readString(mContext, "state", "");
        bkData.country = SharedPreferenceUtils.readString(mContext, "country", "");

        BKCustomEvents.bkEventAddFav(bkData);
    }

    private void setFavouritesCount(int favouritesCount) {

        // A count of 1 or more shows "(n)". A count of 0 or less makes the label invisible but
        // keeps its space. The likes line always shows the number, e.g. 0 likes.
        if (favouritesCount >= 1) {
            mFavouriteCountTv.setVisibility(View.VISIBLE);
            mFavouriteCountTv.setText("(" + favouritesCount + ")");
        } else if (favouritesCount <= 0) {
            mFavouriteCountTv.setVisibility(View.INVISIBLE);
        }

        TextView likesTv = (TextView) mRootView.findViewById(R.id.other_provider_profile_likes_tv);

        likesTv.setText(favouritesCount + " " + mContext.getResources().getString(R.string.likes_cap));
    }

    private void setJobRequestBkEvent() {
        // Looks up the name of the service whose id matches the stored one. It stays empty when
        // the list is null or nothing matches.
        String serviceName = "";
        if (mOtherProviderData.getServicesList() != null) {
            for (int i = 0; i < mOtherProviderData.getServicesList().size(); i++) {
                if (mOtherProviderData.getServicesList().get(i).getServiceId().intValue() == SharedPreferenceUtils.readInteger(mContext, "selectedServiceId", 0)) {
                    serviceName = mOtherProviderData.getServicesList().get(i).getName();
                    break;
                }
            }
        }

        BKData bkData = new BKData();
        bkData.userType = SharedPreferenceUtils.getTabToShow(mContext) == AppConstants.IUserTypeValues.USERTYPE_CLIENT ? "User" : "Provider";
        bkData.categoryName = serviceName;
        bkData.categoryId = SharedPreferenceUtils.readInteger(mContext, "selectedServiceId", 0);
        bkData.userId = SharedPreferenceUtils.getUserId(mContext);
        bkData.city = SharedPreferenceUtils.readString(mContext, "city", "");
        bkData.state = SharedPreferenceUtils.readString(mContext, "state", "");
        bkData.country = SharedPreferenceUtils.readString(mContext, "country", "");
        bkData.jobType = "Direct";
        bkData.rank = rank;
        bkData.providerId = mOtherProviderData.getUserId();
        bkData.providerName = mOtherProviderData.getUsername();

        BKCustomEvents.bkEventUserWillRequest(bkData);
    }

    private void setLastReview() {
        RelativeLayout lastReviewsRl = (RelativeLayout) mRootView.findViewById(R.id.reviews_lyt);
        TextView providerNameTv = (TextView) mRootView.findViewById(R.id.provider_name_tv);
        TextView ratingDateTv = (TextView) mRootView.findViewById(R.id.rating_date_tv);
        RatingBar mProviderRatingRb = (RatingBar) mRootView.findViewById(R.id.provider_rating);
        ImageView mProviderImg = (ImageView) mRootView.findViewById(R.id.provider_img);
        TextView mProviderReview = (TextView) mRootView.findViewById(R.id.reviews_txt);
        TextView mHiredAsTv = (TextView) mRootView.findViewById(R.id.hired_as_tv);
        View reviewHr = mRootView.findViewById(R.id.last_review_line);
        RelativeLayout mReviewsRl = (RelativeLayout) mRootView.findViewById(R.id.reviews_rl);
        mReviewsRl.setOnClickListener(this);

        RecentProviderReview recentProviderReviewsObj = mOtherProviderData.getRecentProviderReviewsObj();

        // The last review block shows only when a recent review exists with a client user name.
        // Otherwise the block and its divider are hidden.
        if (recentProviderReviewsObj != null
                && !TextUtils.isEmpty(recentProviderReviewsObj.getClientUserName())) {
            lastReviewsRl.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(recentProviderReviewsObj.getCreatedDate())) {
                // The review date is shown in the calendar format with a weekday. Without a date,
                // the date text is left as it is.
                String reviewedDateLocal = CanyaUtils.getDateInCalendarUIFormatWithWeekDay(recentProviderReviewsObj.getCreatedDate());
                ratingDateTv.setText(reviewedDateLocal);
            }

            // The hired-as text fills in the provider's first name and the reviewed service's
            // name.
            mHiredAsTv.setText(String.format(getString(R.string.hired_as),
                    mOtherProviderData.getFirsName(),
                    recentProviderReviewsObj.getServiceName()));
            mProviderRatingRb.setRating(recentProviderReviewsObj.getOverallRating());
            mProviderReview.setText(recentProviderReviewsObj.getReviewMessage());

            // Only a review flagged 0 for anonymity shows the client's name and thumbnail. A null
            // or any other value hides the name and shows the watermark image.
            if (recentProviderReviewsObj.getIsAnonymousReview()!= null&&
                    recentProviderReviewsObj.getIsAnonymousReview().intValue() == 0) {

                providerNameTv.setText(recentProviderReviewsObj.getClientUserName());

                String mProfileImgUrl = recentProviderReviewsObj.getClientProfileImgUrl();

                // Without a client image, the watermark fills the same size slot.
                if (!TextUtils.isEmpty(mProfileImgUrl)) {
                    Picasso.with(mContext)
                            .load(CanyaUtils.getImageUrlForType(mProfileImgUrl, AppConstants.ImageResolutionKeys.IMAGE_TYPE_THUMB))
                            .placeholder(R.drawable.list_watermark)
                            .error(R.drawable.list_watermark)
                            .transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0)
                            )
                            .resizeDimen(R.dimen.provider_img_size_on_category_list, R.dimen.provider_img_size_on_category_list).centerCrop()
                            .into(mProviderImg);
                } else {

                    Picasso.with(mContext)
                            .load(R.drawable.list_watermark)
                            .resizeDimen(R.dimen.provider_img_size_on_category_list, R.dimen.provider_img_size_on_category_list)
                            .into(mProviderImg);
                }
            } else {
                providerNameTv.setVisibility(View.GONE);
                Picasso.with(mContext)
                        .load(R.drawable.list_watermark)
                        .resizeDimen(R.dimen.provider_img_size_on_category_list, R.dimen.provider_img_size_on_category_list)
                        .into(mProviderImg);
            }
        } else {
            reviewHr.setVisibility(View.GONE);
            lastReviewsRl.setVisibility(View.GONE);
        }
    }

    private void setMetrics() {

        String mLastSeenDate = mOtherProviderData.getLastSeenDate();
        // The last seen time is converted from UTC to local time, parsed with a US-locale pattern
        // and formatted by formatTimeDay. An empty result hides the row.
        if (!TextUtils.isEmpty(mLastSeenDate)) {
            String mLocalLastSeenDate = CanyaUtils.convertDateTimeFromUTCToLocalWithSeconds(mLastSeenDate);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Date convertedDate = null;
            if (!TextUtils.isEmpty(mLocalLastSeenDate)) {
                // If parsing fails, convertedDate keeps the Date created just before it, which is
                // the current time.
                convertedDate = new Date();
                try {
                    convertedDate = dateFormat.parse(mLocalLastSeenDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String last_seen_date = CanyaUtils.formatTimeDay(mContext, convertedDate);
                if (!TextUtils.isEmpty(last_seen_date)) {

                    TextView mLastOnlineValueTv = (TextView) mRootView.findViewById(R.id.last_online_val_tv);
                    mLastOnlineValueTv.setText(last_seen_date);
                } else {
                    hideLastSeenDate();
                }
            }
        } else { // Hide LastSeen, if last seen date is null or empty.
            hideLastSeenDate();
        }

        // A response time above 0 is formatted by getResponseInTime. A time of 0 or less hides the
        // label and icon.
        long mRespondsInTime = mOtherProviderData.getProviderQuoteResponseTime();
        if (mRespondsInTime > 0) {
            TextView mRespondsInValTv = (TextView) mRootView.findViewById(R.id.responds_in_val_tv);
            mRespondsInValTv.setText(CanyaUtils.getResponseInTime(mRespondsInTime));

        } else {
            TextView mRespondsInTv = (TextView) mRootView.findViewById(R.id.responds_in_tv);
            ImageView mRespondsInIv = (ImageView) mRootView.findViewById(R.id.responds_in_iv);
            mRespondsInTv.setVisibility(View.GONE);
            mRespondsInIv.setVisibility(View.GONE);
        }

        TextView mAvailabilityNoteTv = (TextView) mRootView.findViewById(R.id.availability_note_tv);
        mAvailabilityNoteTv.setText(mOtherProviderData.getUsername() + "'s daily schedule (grey is unavailable)");

        TextView mCompletedRateTv = (TextView) mRootView.findViewById(R.id.completion_rate_val_tv);
        // The completion rate is shown as the number followed by a percent sign.
        mCompletedRateTv.setText(mOtherProviderData.getCompletionRate() + "%");
    }

    private void setPointsAndFollowers() {
        Resources resources = mContext.getResources();
        // An overall rating of exactly 0.0 hides the reviews row. Otherwise the text is the
        // reviews string followed by the rating in brackets, e.g. (4.5).
        if (mOtherProviderData.getOverallRating() == 0.0) {
            RelativeLayout mReviewsRl = (RelativeLayout) mRootView.findViewById(R.id.reviews_rl);
            mReviewsRl.setVisibility(View.GONE);
        } else {
            String ratingString = "(" + mOtherProviderData.getOverallRating() + ")";
            TextView mReviewsTv = (TextView) mRootView.findViewById(R.id.reviews_tv);
            mReviewsTv.setText(resources.getString(R.string.reviews_cap) + ratingString);

        }

        // The referrals line is the followers count followed by the referrals label.
        followersString = mOtherProviderData.getFollowersCount() + " " + resources.getString(R.string.referrals);
        TextView followersTv = (TextView) mRootView.findViewById(R.id.other_provider_profile_followers_tv);
        followersTv.setText(followersString);

        // favouritesCount is seeded here from the profile, so later toggles count from the
        // server's value.
        favouritesCount = mOtherProviderData.getFavouritesCount();

        setFavouritesCount(favouritesCount);

        TextView likesTv = (TextView) mRootView.findViewById(R.id.other_provider_profile_likes_tv);
        likesTv.setText(favouritesCount + " " + resources.getString(R.string.likes_cap));

        TextView pointsTv = (TextView) mRootView.findViewById(R.id.other_provider_profile_points_tv);
        // Profile points, job points and profile views each show a number followed by its label.
        String pointsString = mOtherProviderData.getProfilePoints() + " " + resources.getString(R.string.prifle_point);
        pointsTv.setText(pointsString);

        TextView jobPointsTv = (TextView) mRootView.findViewById(R.id.other_provider_profile_job_points_tv);
        String jobPointsString = mOtherProviderData.getJobPoints() + " " + resources.getString(R.string.job_points);
        jobPointsTv.setText(jobPointsString);

        TextView profileViewsTv = (TextView) mRootView.findViewById(R.id.other_provider_profile_views_tv);
        String profileViewsString = mOtherProviderData.getProfileViewsCount() + " " + resources.getString(R.string.profile_views);
        profileViewsTv.setText(profileViewsString);

        String sinceDate = mOtherProviderData.getSinceDate();
        TextView sinceTv = (TextView) mRootView.findViewById(R.id.other_provider_profile_created_date_tv);

        // The since line is left untouched when the profile has no since date.
        if (!TextUtils.isEmpty(sinceDate)) {
            String sinceDateString = CanyaUtils.getDateInCalendarUIFormatWithWeekDay(sinceDate);
            sinceTv.setText(getString(R.string.since) + " " + sinceDateString);
        }
    }

    /**
     * Method to bind ServiceClass Specific data
     */
    private void setServiceSpecificData() {
        // Every service-specific view is filled from selectedService. With no selected service,
        // all of them are hidden.
        if (selectedService != null) {
            // The background is resized to a width of one sixth of the screen width (1080 pixels
            // give 180) and a height of convertPxToDp(170) divided by 6. The logo uses
            // convertPxToDp(140) for both sides.
            int mProviderBgImgHeight = mContext.getResources().getDisplayMetrics().widthPixels / 6;
            int mProviderBgImgWidth = (int) CanyaUtils.convertPxToDp(170) / 6;
            int mLogoHeightAndWidth = (int) CanyaUtils.convertPxToDp(140);
            // The same profile-size image feeds both the rounded profile picture and, through
            // target, the blurred header.
            if (selectedService.getDisplayImageUrl() != null && !selectedService.getDisplayImageUrl().isEmpty()) {
                /*profile image*/
                Picasso.with(mContext)
                        .load(CanyaUtils.getImageUrlForType(selectedService.getDisplayImageUrl(), AppConstants.ImageResolutionKeys.IMAGE_TYPE_PROFILE))
                       .transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS,
                                0))
                        .error(R.drawable.list_watermark)
                        .resize(mLogoHeightAndWidth, mLogoHeightAndWidth)
                        .centerCrop()
                        .placeholder(R.drawable.list_watermark)
                        .into(mProfilePicIv);

                /*profile background image*/
                Picasso.with(mContext)
                        .load(CanyaUtils.getImageUrlForType(selectedService.getDisplayImageUrl(), AppConstants.ImageResolutionKeys.IMAGE_TYPE_PROFILE)).
                        resize(mProviderBgImgHeight, mProviderBgImgWidth).centerCrop()
                        .error(R.drawable.list_watermark)
                        .placeholder(R.drawable.list_watermark)
                        .into(target);
            } else {
                // Without a display image, the watermark still goes through target, so the header
                // gets a blurred watermark.
                Picasso.with(mContext).load(R.drawable.list_watermark)
                        .resize(mProviderBgImgHeight, mProviderBgImgWidth)
                        .centerCrop()
                        .error(R.drawable.list_watermark)
                        .placeholder(R.drawable.list_watermark)
                        .into(target);
            }

            //Set his personal message
            if (TextUtils.isEmpty(selectedService.getAboutMe())) {
                TextView personalInfoTxt = (TextView) mRootView.findViewById(R.id.other_provider_profile_about_me_tv);
                personalInfoTxt.setVisibility(View.GONE);
                TextView infoTxt = (TextView) mRootView.findViewById(R.id.other_provider_profile_personal_info_tv);
                infoTxt.setVisibility(View.GONE);
            } else {
                mPersonalMessageTv.setText(selectedService.getAboutMe());
            }
            //Set his business logo
            String businessLogoUrl = selectedService.getBusiness_logo_url();
            String businessName = selectedService.getBusinessName();
            // An empty business name hides its text. The logo is hidden further down only when
            // both the business name and the ABN are empty.
            if (!TextUtils.isEmpty(businessName)) {
                mBusinessNameTv.setText(businessName);
            } else {
                mBusinessNameTv.setVisibility(View.GONE);
            }
            // The logo falls back to the watermark when no logo URL is set.
            if (!TextUtils.isEmpty(businessLogoUrl)) {
                Picasso.with(mContext)
                        .load(CanyaUtils.getImageUrlForType(businessLogoUrl, AppConstants.ImageResolutionKeys.IMAGE_TYPE_THUMB))
                        .placeholder(R.drawable.list_watermark)
                        .error(R.drawable.list_watermark)
                        .transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS,
                                        0)
                        )
                        .resizeDimen(R.dimen.provider_img_size_on_category_list, R.dimen.provider_img_size_on_category_list)
                        .centerCrop()
                        .into(mBusinessLogoIv);
            } else {
                Picasso.with(mContext).load(R.drawable.list_watermark)
                        .resizeDimen(R.dimen.provider_img_size_on_category_list, R.dimen.provider_img_size_on_category_list)
                        .into(mBusinessLogoIv);
            }
            String abn = selectedService.getAbn();

            if (TextUtils.isEmpty(businessName) && TextUtils.isEmpty(abn)) {
                mBusinessLogoIv.setVisibility(View.GONE);
            }

            // A present ABN is shown and made tappable, and onClick opens a lookup page for the
            // profile's ABN. The verified label hides only when the verified field reads no,
            // ignoring case; an empty field leaves it shown.
            if (!TextUtils.isEmpty(abn)) {
                mAbnTv.setText(abn);
                mAbnTv.setOnClickListener(this);
                String abnVerified = selectedService.getAbnVerified();
                if (!TextUtils.isEmpty(abnVerified) && abnVerified.equalsIgnoreCase("no")) {
                    mAbnVerifiedTv.setVisibility(View.GONE);
                }
            } else {
                mAbnLabelTv.setVisibility(View.GONE);
                mAbnTv.setVisibility(View.GONE);
                mAbnVerifiedTv.setVisibility(View.GONE);
            }
        } else {
            TextView personalInfoTxt = (TextView) mRootView.findViewById(R.id.other_provider_profile_about_me_tv);
            personalInfoTxt.setVisibility(View.GONE);
            TextView infoTxt = (TextView) mRootView.findViewById(R.id.other_provider_profile_personal_info_tv);
            infoTxt.setVisibility(View.GONE);
            mAbnLabelTv.setVisibility(View.GONE);
            mAbnTv.setVisibility(View.GONE);
            mAbnVerifiedTv.setVisibility(View.GONE);
            mBusinessLogoIv.setVisibility(View.GONE);
            mBusinessNameTv.setVisibility(View.GONE);
        }
    }

    private void setUpProfileImageLayout(Bitmap bitmap) {
        // The load can finish after the fragment is detached, so nothing happens unless it is
        // still added. The blur runs on a 45 by 45 copy, so its cost does not grow with the source
        // size, and the blurred result becomes the app bar background.
        if (bitmap != null && isAdded()) {
            Bitmap mCopyBitmap;
            mCopyBitmap = Bitmap.createScaledBitmap(bitmap, 45, 45, true);
            Bitmap mBlurredBitmap = ImageUtils.blur(mContext, mCopyBitmap);
            BitmapDrawable mBitmapDrawable = new BitmapDrawable(mContext.getResources(), mBlurredBitmap);
            mProfileImageLayoutRl.setBackgroundDrawable(mBitmapDrawable);
        }
    }

    private void setVerifications() {
        TextView mFacebookLblTv = (TextView) mRootView.findViewById(R.id.facebook_lbl_tv);
        TextView mMobileLblTv = (TextView) mRootView.findViewById(R.id.mobile_lbl_tv);
        TextView mEmailLblTv = (TextView) mRootView.findViewById(R.id.email_lbl_tv);
        TextView mIdLblTv = (TextView) mRootView.findViewById(R.id.id_lbl_tv);
        ImageView mMobileIv = (ImageView) mRootView.findViewById(R.id.mobile_iv);
        ImageView mEmailIv = (ImageView) mRootView.findViewById(R.id.email_iv);
        ImageView mFacebookIv = (ImageView) mRootView.findViewById(R.id.facebook_iv);
        ImageView mVerificationIv = (ImageView) mRootView.findViewById(R.id.id_iv);
        Resources resources = mContext.getResources();
        // For phone, email and ID, a value of 1 turns the label blue with a tick and shows the
        // blue icon. Any other value gives grey text and a grey icon.
        if (mOtherProviderData.getPhoneVerified() == 1) {
            mMobileLblTv.setTextColor(resources.getColor(R.color.canya_blue));
            mMobileIv.setImageDrawable(resources.getDrawable(R.drawable.icon_mobile));
            mMobileLblTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick, 0, 0, 0);
        } else {
            mMobileLblTv.setTextColor(resources.getColor(R.color.canya_gray));
            mMobileIv.setImageDrawable(resources.getDrawable(R.drawable.icon_mobile_grey));
        }

        if (mOtherProviderData.getEmailVerified() == 1) {
            mEmailLblTv.setTextColor(resources.getColor(R.color.canya_blue));
            mEmailIv.setImageDrawable(resources.getDrawable(R.drawable.icon_email_blue));
            mEmailLblTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick, 0, 0, 0);
        } else {
            mEmailLblTv.setTextColor(resources.getColor(R.color.canya_gray));
            mEmailIv.setImageDrawable(resources.getDrawable(R.drawable.icon_email_grey));
        }

        if (mOtherProviderData.getIdVerified() == 1) {
            mIdLblTv.setTextColor(resources.getColor(R.color.canya_blue));
            mVerificationIv.setImageDrawable(resources.getDrawable(R.drawable.icon_id_blue));
            mIdLblTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick, 0, 0, 0);
        } else {
            mIdLblTv.setTextColor(resources.getColor(R.color.canya_gray));
            mVerificationIv.setImageDrawable(resources.getDrawable(R.drawable.icon_id_grey));
        }
        // The social row counts as verified whenever a social id is present.
        if (TextUtils.isEmpty(mOtherProviderData.getSocialId())) {
            mFacebookLblTv.setTextColor(resources.getColor(R.color.canya_gray));
            mFacebookIv.setImageDrawable(resources.getDrawable(R.drawable.icon_facebook_grey));
        } else {
            mFacebookLblTv.setTextColor(resources.getColor(R.color.canya_blue));
            mFacebookIv.setImageDrawable(resources.getDrawable(R.drawable.icon_facebook_blue));
            mFacebookLblTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick, 0, 0, 0);
        }
    }

    private void setVoipBkEvent() {

        BKData bkData = new BKData();
        // The sender is the signed-in user and the receiver is the viewed provider.
        bkData.senderId = SharedPreferenceUtils.getUserId(mContext);
        bkData.receiverId = mOtherProviderData.getUserId();
        bkData.city = SharedPreferenceUtils.readString(mContext, "city", "");
        bkData.state = SharedPreferenceUtils.readString(mContext, "state", "");
        bkData.country = SharedPreferenceUtils.readString(mContext, "country", "");
        BKCustomEvents.bkEventVoip(bkData);
    }

    private void showWebActivity(String url, String screenName) {
        // screenName goes into both the screen_name and OPTION extras.
        Intent i = new Intent(mContext, SettingsWebViewActivity.class);
        i.putExtra("URL", url);
        i.putExtra("screen_name", screenName);
        i.putExtra("OPTION", screenName);
        startActivity(i);
    }

    /**
     * Method to bind the categories data
     */
    private void updateCategories() {
        // Passes the full list size as itemsToAdd. addCategoriesToView moves the stored service to
        // the front of the list.
        ArrayList<Service> mOtherProviderServicesList = mOtherProviderData.getServicesList();
        if (mOtherProviderServicesList != null && mOtherProviderServicesList.size() > 0) {
            addCategoriesToView(mOtherProviderServicesList, mOtherProviderServicesList.size());
        }
    }

    /**
     * Method to bind Qualification data
     */
    private void updateQualifications() {
        if (mOtherProviderData.getQualifications() != null && mOtherProviderData.getQualifications().size() > 0) {
            LayoutInflater mInflater =
                    LayoutInflater.from(mContext);
            // Earlier rows are removed so that binding again does not duplicate them.
            if (mQualicationsLl.getChildCount() != 0) {
                mQualicationsLl.removeAllViews();
            }
            // noNullImagesUrlArrayList holds only the image URLs that are present, and imgPos
            // counts them, so each image view's tag is its index in that list. Example: images on
            // the first and third qualifications give tags 0 and 1 and a two-entry list.
            final ArrayList<String> noNullImagesUrlArrayList = new ArrayList<>();
            int imgPos = 0;
            for (int i = 0; i < mOtherProviderData.getQualifications().size(); i++) {
                View qualificationsView =
                        mInflater.inflate(R.layout.view_add_new_qualifications_textview, mQualicationsLl, false);
                TextView mQualificationTv = (TextView) qualificationsView.findViewById(R.id.qualification_val_tv);
                TextView mLicenseTv = (TextView) qualificationsView.findViewById(R.id.license_val_tv);
                ImageView mImageSetIv = (ImageView) qualificationsView.findViewById(R.id.qualification_view_iv);
                mQualificationTv.setText(mOtherProviderData.getQualifications().get(i).getQualification());

                mLicenseTv.setText(mOtherProviderData.getQualifications().get(i).getLicense());
                /*setting images from lists*/
                String mImageUrl = mOtherProviderData.getQualifications().get(i).getQualificationImageUrl();
                if (mImageUrl != null) {
                    // Qualification images load from the raw URL, without the resolution
                    // conversion used for other images.
                    Picasso.with(mContext)
                            .load(mImageUrl)
                            .transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS,
                                            0)
                            )
                            .resizeDimen(R.dimen.qualification_img_size, R.dimen.qualification_img_size)
                            .centerCrop()
                            .into(mImageSetIv);
                    mImageSetIv.setTag(imgPos);
                    noNullImagesUrlArrayList.add(mImageUrl);
                    imgPos++;
                } else {
                    // A qualification without an image hides its image view, and a hidden view
                    // gets no clicks from its listener.
                    mImageSetIv.setVisibility(View.GONE);
                }
                mImageSetIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tag set above maps the tapped view to its entry in the image list.
                        if (!TextUtils.isEmpty(noNullImagesUrlArrayList.get((int) view.getTag()))) {
                            openQualificationPhotoViewer((int) view.getTag(), noNullImagesUrlArrayList);
                        }
                    }
                });
                mQualicationsLl.addView(qualificationsView);
            }
        } else {
            // With no qualifications, the section, its label and the last review divider are all
            // hidden.
            mQualicationsLl.setVisibility(View.GONE);
            mQualicationsLabelTv.setVisibility(View.GONE);
            View reviewHr = mRootView.findViewById(R.id.last_review_line);
            reviewHr.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleIntent(Intent intent, int reqCode) {
        // Lets helpers start activities through the fragment, so their results come back to this
        // fragment's onActivityResult.
        startActivityForResult(intent, reqCode);
    }

    @Override
    protected void initActionbar() {
        // The action bar belongs to the host activity, so every part of it is set again here on
        // each resume.
        mCanyaActionbar.makeSearchLayoutHide();
        // Opened from the provider profile screen, it shows no share icon.
        if (navigationCode != AppConstants.IOtherProviderProfileCodes.IS_FROM_PROVIDER_PROFILE_FRAGMENT) {
            mCanyaActionbar.enableRightLayout(true);
            mCanyaActionbar.setRightIcon(R.drawable.ic_pdf_share);
            mCanyaActionbar.setOnRightIconClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share manager is created on the first tap and reused after that. The
                    // link request runs only with a network connection.
                    if (NetworkUtils.isNetworkAvailable(mContext)) {
                        if (shareManager == null) {
                            shareManager = ShareManager.newInstance(getActivity(), OtherProviderProfileFragment.this);
                        }
                        initBranchShare();
                    } else {
                        shortToast(getResources().getString(R.string.no_internet_connection));
                    }
                }
            });
        } else {
            mCanyaActionbar.enableRightLayout(false);
        }
        mCanyaActionbar.setCanyaGreenBackround();
        mCanyaActionbar.disableSubTitle();
        // The title is empty until the profile has loaded. initObjects sets it once the data
        // arrives.
        if (mOtherProviderData != null) {
            mCanyaActionbar.setScreenTitle(mOtherProviderData.getUsername());
        } else {
            mCanyaActionbar.setScreenTitle("");
        }
        mCanyaActionbar.setOnScreenTitleClickListener(null);
        mContext.setToolbarBackground(false);
        mCanyaActionbar.enableLeftLayout(true);
        mCanyaActionbar.setLeftText(getString(R.string.back));
        mCanyaActionbar.setDrawableForLeftText(R.drawable.back_arrrow);
        mCanyaActionbar.setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClicked();
            }
        });
    }

    @Override
    protected void initListeners() {
        // Runs from the profile callback, so these views ignore taps until the profile has loaded.
        // It then binds the data through initObjects.
        mProfilePicIv.setOnClickListener(this);
        mLocationIv.setOnClickListener(this);
        mChatIv.setOnClickListener(this);
        mCallIv.setOnClickListener(this);
        mCanyaPointsContainerRl.setOnClickListener(this);
        mReportContentTv.setOnClickListener(this);
        mFavouriteIv.setOnClickListener(this);
        getQuote.setOnClickListener(this);
        initObjects();
    }

    @Override
    public void initObjects() {
        // The navigation drawer is locked for every entry point except favourites.
        if (navigationCode != AppConstants.IOtherProviderProfileCodes.IS_FROM_FAVOURITES_FRGMENT) {
            mContext.lockNavigationDrawer(true);
        }
        Resources resources = mContext.getResources();
        mCanyaActionbar.setScreenTitle(mOtherProviderData.getUsername());
        // The points text and the rating bar come straight from the profile.
        mCanyaPointsTv.setText(mOtherProviderData.getCanyaPoints() + " CanYa Points");
        mRatingbar.setRating((float) mOtherProviderData.getOverallRating());
        updateCategories();
        if (mOtherProviderData.getWorkImageUrls() != null
                && mOtherProviderData.getWorkImageUrls().size() > 0) {
            // The photo dots appear only when there are work images.
            mPhotoViewerDots.setVisibility(View.VISIBLE);
        }
        getQuote.setText(R.string.make_enquiry);
        // With no services, the enquiry button is dimmed to 0.8 alpha and disabled.
        if (mOtherProviderData.getServicesList() == null || mOtherProviderData.getServicesList().isEmpty()) {
            getQuote.setAlpha((float) 0.8);
            getQuote.setEnabled(false);
        }
        // The reviews label is plural only above 1, so a count of 0 reads 0 review.
        if (mOtherProviderData.getReviewsCount() > 1) {
            mReviewsTv.setText(mOtherProviderData.getReviewsCount() + " reviews");
        } else {
            mReviewsTv.setText(mOtherProviderData.getReviewsCount() + " review");
        }
        // Favourite state is on only when isFavourited equals 1. Any other value counts as not
        // favourited.
        if (mOtherProviderData.getIsFavourited() == 1) {
            mFavouriteIv.setImageResource(R.drawable.fav_icon_fill);
            isFavourite = true;
        } else {
            mFavouriteIv.setImageResource(R.drawable.fav_icon);
            isFavourite = false;
        }
        // Order matters. updateCategories above has already chosen selectedService for
        // setServiceSpecificData, and setPointsAndFollowers seeds favouritesCount before any
        // toggle.
        setMetrics();
        setVerifications();
        setPointsAndFollowers();
        setLastReview();
        setServiceSpecificData();

        // Skills are rebuilt as chips in the flow layout. With no skills, the skills section is
        // hidden.
        if (mOtherProviderData.getSkillsAssigned() != null && mOtherProviderData.getSkillsAssigned().size() > 0) {
            mSkillsFlowLayout.removeAllViews();
            for (SkillsSet skillData : mOtherProviderData.getSkillsAssigned()) {
                View childView = LayoutInflater.from(getContext()).inflate(R.layout.item_skills, mSkillsFlowLayout, false);
                ((TextView) childView.findViewById(R.id.skills_label_tv)).setText(skillData.getSkillName());
                mSkillsFlowLayout.addView(childView);
            }
        } else {
            mSkillsLayout.setVisibility(View.GONE);
        }

        /*get the qualification layout data*/
        updateQualifications();

        params = new CoordinatorLayout.LayoutParams(new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        height = resources.getDisplayMetrics().heightPixels;

        // A referral code from the arguments runs the referral actions only after the profile is
        // bound, because they read isFavourited and the favourite icon.
        if (referralCode != null) {
            performBranchActions(referralCode);
        }
    }

    @Override
    protected void initViews() {
        mProfilePicIv = (ImageView) mRootView.findViewById(R.id.other_provider_profile_image_iv);
        mLocationIv = (ImageView) mRootView.findViewById(R.id.other_provider_profile_location_iv);
        mChatIv = (ImageView) mRootView.findViewById(R.id.other_provider_profile_chat_iv);
        mCallIv = (ImageView) mRootView.findViewById(R.id.other_provider_profile_call_iv);
        mFavouriteIv = (ImageView) mRootView.findViewById(R.id.other_provider_profile_favorite_iv);
        mFavouriteCountTv = (TextView) mRootView.findViewById(R.id.other_provider_profile_favourites_count_tv);
        getQuote = (TextView) mRootView.findViewById(R.id.get_quote);
        mCanyaPointsContainerRl = (RelativeLayout) mRootView.findViewById(R.id.canya_points_container_rl);
        mCanyaPointsTv = (TextView) mRootView.findViewById(R.id.other_provider_profile_canya_points_tv);
        mReviewsTv = (TextView) mRootView.findViewById(R.id.other_provider_profile_review_count_tv);
        mBusinessLogoIv = (ImageView) mRootView.findViewById(R.id.business_logo_iv);
        mBusinessNameTv = (TextView) mRootView.findViewById(R.id.other_provider_profile_business_name_tv);
        mAbnTv = (TextView) mRootView.findViewById(R.id.other_provider_profile_abn_val_tv);
        mAbnLabelTv = (TextView) mRootView.findViewById(R.id.abn_tv);
        mAbnVerifiedTv = (TextView) mRootView.findViewById(R.id.abn_verified_tv);
        mPersonalMessageTv = (TextView) mRootView.findViewById(R.id.other_provider_profile_personal_info_tv);
        mQualicationsLabelTv = (TextView) mRootView.findViewById(R.id.qualifications_label_tv);
        mSeeMoreTv = (TextView) mRootView.findViewById(R.id.other_provider_profile_see_more_tv);
        mReportContentTv = (TextView) mRootView.findViewById(R.id.other_provider_profile_report_content_tv);
        mProfileImageLayoutRl = (AppBarLayout) mRootView.findViewById(R.id.appbar);
        mQualicationsLl = (LinearLayout) mRootView.findViewById(R.id.other_provider_profile_qualifications_ll);
        mCategoriesLl = (LinearLayout) mRootView.findViewById(R.id.other_provider_profile_categories_ll);
        mRatingbar = (RatingBar) mRootView.findViewById(R.id.other_provider_profile_rb);
        mNestedScrollView = (NestedScrollView) mRootView.findViewById(R.id.nested_scroll_ll);
        mSkillsFlowLayout = (FlowLayout) mRootView.findViewById(R.id.skills_flow_layout);
        mSkillsLayout = (RelativeLayout) mRootView.findViewById(R.id.skills_layout);
        mPhotoViewerDots = (LinearLayout) mRootView.findViewById(R.id.photoviewer_dots);
        // Both requests start before the adapters below exist. Retrofit delivers their callbacks
        // later on the main thread, after this method has set the adapters up.
        constructRequestObject();
        getDefaultAvailability();
        // On the user's own profile, the contact toolbar and the report link are hidden, and the
        // share link is later used without a suffix.
        if (SharedPreferenceUtils.getUserId(getActivity()).equals(mProviderId)) {
            mRootView.findViewById(R.id.toolbar_lay).setVisibility(View.GONE);
            mRootView.findViewById(R.id.other_provider_profile_report_content_tv).setVisibility(View.GONE);
            isSharedFromProvider = true;
        }

        // Taps on the date list come back through onDateSelected.
        MonthDatesLayout horizontalLayout = (MonthDatesLayout) mRootView.findViewById(R.id.horizontal_list);
        horizontalRecyclerAdapter = new MonthDatesAdapter(mContext);
        horizontalRecyclerAdapter.setOnItemClickListener(this);
        horizontalLayout.getCustomRecyclerView().setAdapter(horizontalRecyclerAdapter);

        mBookSchedule = (ScaleLayout) mRootView.findViewById(R.id.book_schedule);
        // The scale stays hidden until an availability response arrives. Its slots are not
        // selectable here.
        mBookSchedule.setVisibility(View.GONE);
        ScaleRecyclerView customRecyclerView = mBookSchedule.getCustomRecyclerView();
        scaleBookingAdapter = new ScaleBookingAdapter(mContext);
        scaleBookingAdapter.isScaleSelectable(false);
        customRecyclerView.setAdapter(scaleBookingAdapter);
        // Scroll events come back through scrollListener.
        mBookSchedule.setScrollListener(this);

        mProviderNotAvailableToday = (CanyaFontHelveticaNeue) mRootView.findViewById(R.id.provider_not_available_text);
        density = mContext.getResources().getDisplayMetrics().density;
        BkActivities.showActivity(mContext, "viewOtherProviderProfile");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from request DIRECT_JOB_CREATION_ACTIVITY is handled. Cancelled or other results leave
        // this screen in place.
        if (resultCode == Activity.RESULT_OK) {
            // Routing after a booking. Code 2 pops to Bookings. Code 11 refreshes Find and pops to
            // it. Code 17 finishes JobInvoiceActivity. Codes 13, 14, 15 and 18 pop the back stack.
            // Any other code refreshes the category list and pops to Find. The branches that reach
            // MainActivity also forward the result to it.
            switch (requestCode) {
                case AppConstants.RequestCodes.DIRECT_JOB_CREATION_ACTIVITY: {
                    switch (navigationCode) {
                        case 2:
                            mContext.popFragments("Bookings");
                            ((MainActivity) getActivity()).onMainActivityResult(requestCode, resultCode, data);
                            break;
                        case 11:
                            mReLoadListCallback.reloadList();
                            mContext.popFragments("Find");
                            ((MainActivity) getActivity()).onMainActivityResult(requestCode, resultCode, data);
                            break;
                        case 17:
                            ((JobInvoiceActivity) getActivity()).finishActivity();
                            break;
                        case 13:
                            getFragmentManager().popBackStack();
                            break;
                        case 18:
                            getFragmentManager().popBackStack();
                            break;
                        case 14:
                            getFragmentManager().popBackStack();
                            break;
                        case 15:
                            getFragmentManager().popBackStack();
                            break;
                        default:
                            mReloadCategoryCallback.reloadCategoryList();
                            mContext.popFragments("Find");
                            ((MainActivity) getActivity()).onMainActivityResult(requestCode, resultCode, data);
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a CommonActivity. mContext and the shared action bar are taken from it
        // before any view work.
        if (context != null) {
            mContext = (CommonActivity) context;
        } else {
            mContext = (CommonActivity) getActivity();
        }
        mCanyaActionbar = mContext.getCanyaActionBar();
    }

    @Override
    public boolean onBackPressed() {
        // Back runs the same routing as the action bar's back text and returns false.
        onBackClicked();
        return false;
    }

    @Override
    public void onBranchApiResponse(BranchUrlInfo branchUrlInfo) {
        // branch object
        providerReferralCode = SharedPreferenceUtils.readString(mContext, "referralCode", "");
        // providerReferralCode is set just above from the signed-in user's own code and later
        // becomes the r value in the link. The payload itself carries the viewed provider's names,
        // image and referral code.
        LoginData loginData = new LoginData();
        loginData.setFirstName(mOtherProviderData.getFirsName());
        loginData.setBusinessName(mOtherProviderData.getBusinessName());
        String image = mOtherProviderData.getProfileImageUrl();

        // Without a profile image, a fixed default image URL is used instead.
        if (!TextUtils.isEmpty(image)) {
            loginData.setProviderProfileImageUrl(CanyaUtils.getImageUrlForType(image, AppConstants.ImageResolutionKeys.IMAGE_TYPE_PROFILE));
        } else {
            loginData.setProviderProfileImageUrl("https://images.provider.example/branch_default.jpg");
        }
        loginData.setReferralCode(mOtherProviderData.getReferralCode());
        // The share payload always describes the viewed provider as USERTYPE_PROVIDER.
        loginData.setUserType(AppConstants.IUserTypeValues.USERTYPE_PROVIDER);
        loginData.setUserId(mOtherProviderData.getUserId());
        loginData.setUserName(mOtherProviderData.getUsername());
         loginData.setClient_username(mOtherProviderData.getUsername());

        // With no existing link, one is created for the selected service. A link that is not yet
        // updated is updated with the current data. An updated link goes straight to
        // onLinkCreatedOrUpdated.
        if (branchUrlInfo == null) {
            branchDelegate = this;
            createBranchLinkForService(loginData, String.valueOf(selectedService.getServiceId()), selectedService.getName());
        } else {
            if (branchUrlInfo.isUpdated() == false) {
                BranchIoHelper branchIoHelper = new BranchIoHelper(mContext);
                branchIoHelper.delegate = this;
                branchIoHelper.updateBranchUrl(loginData);
            } else {
                onLinkCreatedOrUpdated(branchUrlInfo.getData().getUrl());
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Location, chat and call record a BK activity before acting. Badges, enquiry and reviews
        // check for a network connection first.
        switch (view.getId()) {
            case R.id.canya_points_container_rl:
                if (NetworkUtils.isNetworkAvailable(mContext)) {
                    openBadgesReviewsActivity();
                } else {
                    shortToast(getString(R.string.no_internet_connection));
                }
                break;
            case R.id.other_provider_profile_image_iv:
                openPhotoViewer();
                break;
            case R.id.other_provider_profile_location_iv:
                BkActivities.showActivity(mContext, "userMap");
                openMapActivity();
                break;
            case R.id.other_provider_profile_chat_iv:
                BkActivities.showActivity(mContext, "userChat");
                chatButtonClicked();
                break;
            case R.id.other_provider_profile_call_iv:
                BkActivities.showActivity(mContext, "userCall");
                callButtonClicked();
                break;
            case R.id.other_provider_profile_favorite_iv:
                // The favourite tap has no network check. A failure ends in favouriteCallback's
                // onFailure toast.
                constructFavouriteRequestObject();
                break;
            case R.id.get_quote:
                if (NetworkUtils.isNetworkAvailable(mContext)) {
                    openDirectJobCreationActivity();
                } else {
                    shortToast(getString(R.string.no_internet_connection));
                }
                break;
            case R.id.reviews_rl:
                if (NetworkUtils.isNetworkAvailable(mContext)) {
                    openReviewsActivity();
                } else {
                    shortToast(getString(R.string.no_internet_connection));
                }
                break;
            case R.id.other_provider_profile_abn_val_tv:
                // The ABN page opens in the in-app web view with the profile's ABN appended to the
                // address.
                showWebActivity("http://www.abr.business.gov.au/SearchByAbn.aspx?abn=" + mOtherProviderData.getAbn(), "ABN");
                break;
            case R.id.other_provider_profile_see_more_tv:
                openCategoriesActivity();
                break;
            case R.id.other_provider_profile_report_content_tv:
                openSendFeedbackActivity();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        // The arguments must be present. The navigation code defaults to the Find entry.
        mProviderId = bundle.getString("user_id");
        rank = bundle.getInt("RANK", 0);
        referralCode = bundle.getString("r");
        navigationCode = bundle.getInt("navigation_code", AppConstants.IOtherProviderProfileCodes.IS_FROM_FIND_FRGMENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept when the view is recreated, so initViews and its requests run once
        // per instance. A reused view is first removed from its old parent, because a view can
        // have only one parent.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_other_provider_profile, container, false);
            initViews();
        } else {
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
        }

        return mRootView;
    }

    @Override
    public void onDateSelected(DateObj selectedDate) {
        // The first call is not logged; every later one is. Each call loads the scale for the new
        // date.
        if (isOnDateSelectedCall)
            BkActivities.showActivity(mContext, "userSelectDate");
        isOnDateSelectedCall = true;
        selectedDateInScale = selectedDate;
        // The DateObj is kept, and its converted string is used by the availability request and
        // passed to the booking screen.
        mSelectedDate = CanyaUtils.convertDateFormat(selectedDate);
        getAvailabilityByDate(mSelectedDate);
    }

    @Override
    public void onDestroy() {
        // Closes any open dialog so it does not outlive the screen.
        mContext.dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onLinkCreatedOrUpdated(String deepLink) {
        if (!TextUtils.isEmpty(deepLink)) {
            // Unless users share their own profile, the link gets a dash, the formatted service
            // name and ?r= followed by the user's referral code, e.g. link-name?r=code.
            if (!isSharedFromProvider) {
                deepLink = deepLink + "-" + CanyaStringUtils.formatServiceUserName(
                        selectedService.getName()) + "?r=" + providerReferralCode;

            }
            String shareMessage = String.format(mContext.getResources().getString(R.string.checkout_other_profile_on_canya),
                    mOtherProviderData.getUsername()) + "\n" + deepLink;
            // An open dialog is not replaced, so repeated link callbacks do not stack dialogs.
            if (!shareManager.isDialogOpen()) {
                shareManager.initDialogLayout(deepLink, shareMessage);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the first result is checked. A grant is passed on to the share manager.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            shareManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
            longToast("You may now place a call");
        } else {
            longToast("This application needs permission to use your microphone to function properly.");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The action bar is set up again on every resume, since other screens change it.
        initActionbar();
    }

    @Override
    public void onValidationResponse(APIError error, ValidateReferralCodeData data) {
        ((BaseActivity) getActivity()).dismissProgressDialog();
        // On either result the dialog has already been closed. On success the returned verified
        // status is stored, so performBranchActions skips validation while that value differs from
        // DEFAULT.
        if (error != null) {
            shortToast(error.message());
            setBkEvent("Fail");
        } else {
            SharedPreferenceUtils.writeInteger(mContext, "referralCodeVerified", data.getReferral_verified());
            setBkEvent("Success");
        }
    }

    @Override
    public void scrollListener() {
        // Each scroll of the time scale is reported as a BK activity.
        BkActivities.showActivity(mContext, "provAvailabilityScroll");
    }

    @Override
    public void setcustomEvent(String viewName) {

    }

    public void setBkEvent(String status) {
        // Reports the outcome of a deep link referral check, with the user's own code, the code
        // that was checked and the given status.
        BKData bkData = new BKData();
        bkData.action = "ReferralCode";
        bkData.referralCode = SharedPreferenceUtils.readString(mContext, "referralCode", "");
        bkData.referralCodeUsed = bkReferralcodeUsed;
        bkData.status = status;
        bkData.processFlow = "DeepLink";
        BKCustomEvents.bkEventSignUpReferral(bkData);
    }

}
