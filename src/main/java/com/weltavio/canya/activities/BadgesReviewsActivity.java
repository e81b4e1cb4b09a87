/*
 * Shows a user's badges, points and review summary, fetched by one signed network request.
 * onCreate logs a menu-tap event, then sets userId and an optional serviceId from the intent, and
 * only after that binds the views and sends the request that reads them. The request map is signed
 * with a timestamp and the access token through getSha1Key, and the same map becomes the JSON
 * body. The async callback dismisses the progress dialog and then either fills the text views and
 * rating bars or passes the error to apiError. Tapping the profile, client-review or
 * provider-review rows opens the matching screen.
 */
package com.weltavio.canya.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.bk.BKUserInfoUtils;
import com.weltavio.canya.bk.BkActivities;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.models.badgesReviews.BadgeReviewsData;
import com.weltavio.canya.models.badgesReviews.BadgeReviewsDetailsResponse;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BadgesReviewsActivity extends BaseActivity implements View.OnClickListener {

    private CanyaActionbar mCanyaActionbar;
    private TextView mCanyaPointsTv;
    private TextView mSpentEarnedPriceTv;
    private TextView mProfilePointsTv;
    private TextView mLikesTv;
    private TextView mFollowersTv;
    private TextView mUserReviews;
    private TextView mProviderReviews;
    private RatingBar mUserOverallRb;
    private RatingBar mProviderOverallRb;
    private TextView mOverallClientReviews;
    private TextView mOverallProviderReviews;
    private RelativeLayout mProfileLyt;
    private RelativeLayout mUserReviewsLyt;
    private RelativeLayout mProviderReviewsLyt;

    /**
     * userId stays null if the navigation code matches no case; serviceId -1 means "no service",
     * and the request then leaves service_id out.
     */
    private String userId;
    private int serviceId = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_badges_reviews);
        BkActivities.showActivity(this, "tapMenuBadges&Reviews");
        mCanyaActionbar = getCanyaActionBar();
        initArguments();
        initCanyaActionBar();
        initViews();
    }

    private void initArguments() {
        if (getIntent() != null) {
            // A missing code reads as the menu's 0, which uses the signed-in user's id. Profile codes take
            // both values from extras. Any other code leaves userId null.
            int naviCode = getIntent().getIntExtra("navigation_code", 0);
            switch (naviCode) {
                case AppConstants.IReviewsNavigationCodes.IS_FROM_MENU:
                    userId = SharedPreferenceUtils.getUserId(BadgesReviewsActivity.this);
                    break;
                case AppConstants.IReviewsNavigationCodes.IS_FROM_OTHER_PROVIDER_PROFILE:
                case AppConstants.IReviewsNavigationCodes.IS_FROM_OTHER_USER_PROFILE:
                    userId = getIntent().getStringExtra("clientUserID");
                    // A missing "serviceID" extra falls back to -1, so the request then carries
                    // only user_id.
                    serviceId = getIntent().getIntExtra("serviceID", -1);
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void initCanyaActionBar() {
        // The cancel icon hides the keyboard, finishes, and plays a slide-down exit animation.
        mCanyaActionbar.setLeftIcon(R.drawable.cancel);
        mCanyaActionbar.setOnLeftIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CanyaUtils.hideSoftKeyboard(BadgesReviewsActivity.this, v);
                finish();
                overridePendingTransition(R.anim.slide_in_bottom,
                        R.anim.slide_out_bottom);
            }
        });
        mCanyaActionbar.setScreenTitle(getString(R.string.badges_caption));
    }

    private void initViews() {

        mCanyaPointsTv = (TextView) findViewById(R.id.canya_points_text);
        mSpentEarnedPriceTv = (TextView) findViewById(R.id.spent_earned_value_text);
        mProfilePointsTv = (TextView) findViewById(R.id.profile_points_text);
        mLikesTv = (TextView) findViewById(R.id.like_value_text);
        mFollowersTv = (TextView) findViewById(R.id.followers_value_text);
        mUserReviews = (TextView) findViewById(R.id.user_reviews_txt);
        mProviderReviews = (TextView) findViewById(R.id.provider_reviews);
        mUserOverallRb = (RatingBar) findViewById(R.id.user_rating);
        mProviderOverallRb = (RatingBar) findViewById(R.id.provider_rating);
        mOverallClientReviews = (TextView) findViewById(R.id.overall_text);
        mOverallProviderReviews = (TextView) findViewById(R.id.overall_provider_text);
        mProfileLyt = (RelativeLayout) findViewById(R.id.profile_lyt);
        mUserReviewsLyt = (RelativeLayout) findViewById(R.id.user_reviews_lyt);
        mProviderReviewsLyt = (RelativeLayout) findViewById(R.id.provider_reviews_lyt);

        // Listeners and the request come last because the response handler writes into the views
        // bound just above.
        initListener();
        apiHeaderConstructionGetBadgesReviews();
    }

    private void initListener() {
        mProfileLyt.setOnClickListener(this);
        mUserReviewsLyt.setOnClickListener(this);
        mProviderReviewsLyt.setOnClickListener(this);
    }

    /**
     * Builds the request from userId and serviceId. For example, userId "42" and serviceId 7 give
     * the signed map {user_id:"42", service_id:"7"}. In the JSON body, service_id is then
     * overwritten with the number 7, so the body becomes {"user_id":"42","service_id":7}.
     */
    private void apiHeaderConstructionGetBadgesReviews() {
        Map<String, String> hMap = new HashMap<>();
        hMap.put("user_id", userId);
        if (serviceId != -1)
            hMap.put("service_id", String.valueOf(serviceId));
        // The same millisecond value, turned into a string, goes into both the signature and the
        // call, so the two stay consistent.
        long unixTime = System.currentTimeMillis();
        String authVal = CanyaUtils.getSha1Key(unixTime + "",
                SharedPreferenceUtils.getAccessToken(this), hMap);
        JSONObject jsonParam = new JSONObject(hMap);
        // If this put throws, the body keeps the string service_id copied from the map, and the
        // error is only printed.
        try {
            if (serviceId != -1)
                jsonParam.put("service_id", serviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getBadgesReviewsApi(unixTime+"",authVal,jsonParam.toString());
    }
    private void getBadgesReviewsApi(String unixTime,String authVal,String requestBody) {
        // The dialog is shown before enqueue and dismissed in both onResponse and onFailure, so it
        // closes whatever the outcome.
        showProgressDialog();
        Call<BadgeReviewsDetailsResponse> call = this.getCanyaServices(false).getBadgesReviewsDetails(unixTime, authVal, SharedPreferenceUtils.getAccessToken(this), requestBody);
        call.enqueue(new Callback<BadgeReviewsDetailsResponse>() {
            @Override
            public void onResponse(Call<BadgeReviewsDetailsResponse> call, Response<BadgeReviewsDetailsResponse> response) {
                dismissProgressDialog();
                // Only a successful response reaches the field binding, and it uses the body's
                // data directly.
                if(response.isSuccessful()) {
                    setResponseDataToFields(response.body().data);
                } else {
                    APIError error = ErrorUtils.parseError(response);
                    apiError(BadgesReviewsActivity.this, error);
                }
            }

            @Override
            public void onFailure(Call<BadgeReviewsDetailsResponse> call, Throwable t) {
                dismissProgressDialog();
                // Every transport failure shows the same no-internet toast, whatever the actual
                // cause.
                shortToast(getString(R.string.no_internet_connection));
            }
        });
    }

    /**
     * Passes the points and the two review counts on to BKUserInfoUtils; it is called last, after
     * all views are filled.
     */
    private void setBKUserInfo(BadgeReviewsData badgeReviewsData) {

        HashMap<String, Object> otherUserInfo = new HashMap<>();

        otherUserInfo.put("CanyaPoints", badgeReviewsData.getCanyaPoints());
        otherUserInfo.put("ClientReviewsCount", badgeReviewsData.getClientReviewsCount());
        otherUserInfo.put("ProviderReviewsCount", badgeReviewsData.getProviderReviewsCount());
        BKUserInfoUtils.setOtherUserInfo(otherUserInfo);
    }

    private void setResponseDataToFields(BadgeReviewsData badgeReviewsData) {

        // Each number is turned into a string with + "" and placed into the matching format
        // resource.
        mCanyaPointsTv.setText(String.format(getResources().getString(R.string.badges_points), badgeReviewsData.getCanyaPoints() + ""));

        mSpentEarnedPriceTv.setText(String.format(getResources().getString(R.string.badges_spent_earned), badgeReviewsData.getJobPoints() + ""));

        mProfilePointsTv.setText(String.format(getResources().getString(R.string.badges_profile_points), badgeReviewsData.getProfilePoints() + ""));

        // The plural string is used only for counts above 1. For example, 2 uses badges_likes,
        // while 0 and 1 use badges_like; the review and follower rows below follow the same rule.
        if (badgeReviewsData.getFavouritesCount() > 1)
            mLikesTv.setText(String.format(getResources().getString(R.string.badges_likes), badgeReviewsData.getFavouritesCount() + ""));
        else
            mLikesTv.setText(String.format(getResources().getString(R.string.badges_like), badgeReviewsData.getFavouritesCount() + ""));

        if (badgeReviewsData.getFollowersCount() > 1)
            mFollowersTv.setText(String.format(getResources().getString(R.string.badges_followers), badgeReviewsData.getFollowersCount() + ""));
        else
            mFollowersTv.setText(String.format(getResources().getString(R.string.badges_follower), badgeReviewsData.getFollowersCount() + ""));

        if (badgeReviewsData.getClientReviewsCount() > 1)
            mUserReviews.setText(String.format(getResources().getString(R.string.reviews), badgeReviewsData.getClientReviewsCount() + ""));
        else
            mUserReviews.setText(String.format(getResources().getString(R.string.review), badgeReviewsData.getClientReviewsCount() + ""));

        if (badgeReviewsData.getProviderReviewsCount() > 1)
            mProviderReviews.setText(String.format(getResources().getString(R.string.reviews), badgeReviewsData.getProviderReviewsCount() + ""));
        else
            mProviderReviews.setText(String.format(getResources().getString(R.string.review), badgeReviewsData.getProviderReviewsCount() + ""));

        // The rating is converted through its string form, so 4.5 becomes "4.5" and then 4.5f.
        mUserOverallRb.setRating(Float.parseFloat(badgeReviewsData.getClientOverallRating() + ""));

        mProviderOverallRb.setRating(Float.parseFloat(badgeReviewsData.getProviderOverallRating() + ""));

        // The label reads as the "overall" string followed by the rating in brackets, for example
        // "(4.5)".
        mOverallClientReviews.setText(getResources().getString(R.string.overall) + " (" + badgeReviewsData.getClientOverallRating() + ")");

        mOverallProviderReviews.setText(getResources().getString(R.string.overall) + " (" + badgeReviewsData.getProviderOverallRating() + ")");

        setBKUserInfo(badgeReviewsData);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.profile_lyt:
                // The points profile screen is opened with no extras.
                startActivity(new Intent(BadgesReviewsActivity.this, BadgesReviewsProfileActivity.class));
                overridePendingTransition(R.anim.slide_in_bottom,
                        R.anim.slide_out_bottom);
                break;
            case R.id.user_reviews_lyt:
                Intent user = new Intent(BadgesReviewsActivity.this, ClientReviewsActivity.class);
                // Both review screens get userId under "clientUserID", and it may be null when the
                // navigation code was unknown.
                user.putExtra("clientUserID", userId);
                startActivity(user);
                overridePendingTransition(R.anim.slide_in_bottom,
                        R.anim.slide_out_bottom);
                break;
            case R.id.provider_reviews_lyt:
                Intent intent = new Intent(BadgesReviewsActivity.this, ProviderReviewsActivity.class);
                intent.putExtra("clientUserID", userId);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_bottom,
                        R.anim.slide_out_bottom);
                break;
        }
    }
}
