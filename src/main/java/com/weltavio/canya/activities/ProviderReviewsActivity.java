/*
 * Shows a provider's reviews: it reads a user id and an optional service id from the launching
 * intent, requests that provider's reviews from the API, and fills the overall and category rating
 * bars, the review count text and the review list. onCreate runs action bar setup, argument
 * reading, view lookup and then object setup in that order, and the last step starts the request.
 * The request fields are signed with a timestamp and the stored access token, then sent as a JSON
 * string. On success the list goes to the adapter or the no-reviews text is shown, an HTTP error
 * goes to apiError, and a call failure shows a no-connection toast.
 */
package com.weltavio.canya.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.adapters.ReviewsRecyclerAdapter;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.models.badgesReviews.GetProviderReviewsResponse;
import com.weltavio.canya.models.badgesReviews.ProviderReviewsList;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ProviderReviewsActivity extends BaseActivity {
    private String userId;
    /**
     * Holds -1 when the intent has no "serviceID" extra, and -1 means the request carries no
     * service filter.
     */
    private int serviceId;

    private CanyaActionbar mCanyaActionbar;

    private TextView mTotalReviewsCountTv;
    private RatingBar mOverallRatingBar,
            mQualityRatingBar,
            mCommunicationRatingBar,
            mTimelinessRatingBar,
            mValueRatingBar;
    private RecyclerView mProviderReviewsRecyclerVw;
    private ReviewsRecyclerAdapter mReviewsRecyclerAdapter;
    private TextView mNoReviewsTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provider_reviews);

        mCanyaActionbar = getCanyaActionBar();
        initCanyaActionBar();
        initArguments();
        initViews();
        // Must run after initArguments and initViews, because it starts the request, which reads
        // userId and serviceId and later writes to the looked-up views.
        initObjects();
    }

    @Override
    public void initCanyaActionBar() {
        mCanyaActionbar.setLeftText(getString(R.string.back));
        mCanyaActionbar.setScreenTitle(getString(R.string.provider_reviews));
        mCanyaActionbar.setDrawableForLeftText(R.drawable.back_arrrow);
        mCanyaActionbar.setCanyaDarkBackround();
        //set status bar color
        CanyaUtils.changeStatusBarColor(ProviderReviewsActivity.this, true);
        mCanyaActionbar.setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initArguments() {
        if (getIntent() != null){
            userId = getIntent().getStringExtra("clientUserID");
            serviceId = getIntent().getIntExtra("serviceID", -1);
        }
    }

    private void initViews() {
        mTotalReviewsCountTv = (TextView)findViewById(R.id.total_reviews_text);
        mOverallRatingBar = (RatingBar) findViewById(R.id.overall_rating);
        mQualityRatingBar = (RatingBar) findViewById(R.id.quality_rating);
        mCommunicationRatingBar = (RatingBar) findViewById(R.id.communication_rating);
        mTimelinessRatingBar = (RatingBar) findViewById(R.id.timeliness_rating);
        mValueRatingBar = (RatingBar) findViewById(R.id.value_rating);

        mProviderReviewsRecyclerVw = (RecyclerView)findViewById(R.id.provider_reviews_list);

        mNoReviewsTv = (TextView)findViewById(R.id.no_reviews_txt);
    }

    private void initObjects(){
        mReviewsRecyclerAdapter= new ReviewsRecyclerAdapter(ProviderReviewsActivity.this);
        mProviderReviewsRecyclerVw.setLayoutManager(new LinearLayoutManager(ProviderReviewsActivity.this));
        mProviderReviewsRecyclerVw.setAdapter(mReviewsRecyclerAdapter);

        apiHeaderConstructionGetProviderReviews();
    }

    private void apiHeaderConstructionGetProviderReviews() {
        Map<String, String> requestField = new HashMap<>();
        requestField.put("user_id", userId);
        // For example, with serviceID 12 the map holds user_id and service_id "12". With no extra
        // it holds only user_id.
        if (serviceId != -1){
            requestField.put("service_id", String.valueOf(serviceId));
        }

        // The same timestamp string is used for the signature and passed to the call, so both must
        // use this one value.
        long timeStamp = System.currentTimeMillis();
        // The signature covers the same map that the JSON body is built from below, so a field
        // added after this line would be sent but not signed.
        String signature = CanyaUtils.getSha1Key(timeStamp + "", SharedPreferenceUtils.getAccessToken(ProviderReviewsActivity.this), requestField);

        JSONObject jsonObject = new JSONObject(requestField);
        String jsonString = jsonObject.toString();

        getProviderReviewsApi(timeStamp + "", signature, jsonString);
    }

    /**
     * This function is to get the provider reviews.
     *
     * @param timestamp    ${timestamp} Current timestamp used for the api call.
     * @param signature    ${signature} Signature used for the api call.
     * @param providerData ${providerData} JSON request data for the api call.
     */

    private void getProviderReviewsApi(String timestamp, String signature, String providerData) {

        // The dialog is dismissed first in both onResponse and onFailure, so it closes on every
        // outcome.
        showProgressDialog();
        getCanyaServices(false).getProviderReviewsDetails(timestamp, signature, SharedPreferenceUtils.getAccessToken(ProviderReviewsActivity.this), providerData).enqueue(new Callback<GetProviderReviewsResponse>() {
            @Override
            public void onResponse(Call<GetProviderReviewsResponse> call, Response<GetProviderReviewsResponse> response) {

                dismissProgressDialog();

                if (response.isSuccessful()) {

                    // The adapter only gets a list when it has at least one review. An empty list
                    // shows the no-reviews text and leaves the adapter unchanged.
                    if (response.body().data.getReviewsList().getReviews().size() > 0) {
                        mNoReviewsTv.setVisibility(View.GONE);
                        mReviewsRecyclerAdapter.setProviderReviewsList(response.body().data.getReviewsList().getReviews());
                    } else {
                        mNoReviewsTv.setVisibility(View.VISIBLE);
                    }

                    // The count and rating bars are set whether or not the review list is empty.
                    setResponseDataToFields(response.body().data.getReviewsList());

                } else {

                    // A non-2xx response has its error body parsed into an APIError, which is
                    // handed to the shared apiError handling.
                    APIError error=  ErrorUtils.parseError(response);
                    apiError(ProviderReviewsActivity.this, error);
                }
            }

            @Override
            public void onFailure(Call<GetProviderReviewsResponse> call, Throwable t) {

                dismissProgressDialog();
                // Every failure, whatever the throwable, is reported as no internet connection.
                shortToast(getString(R.string.no_internet_connection));

            }
        });
    }

    private void setResponseDataToFields(ProviderReviewsList reviewsList){
        // A null count is shown as 0, so the text becomes "0" followed by a space and the
        // review_small string.
        int reviewCount = (reviewsList.getProviderReviewsCount() == null ? 0 : reviewsList.getProviderReviewsCount());
        mTotalReviewsCountTv.setText(reviewCount + " " + getString(R.string.review_small));

        mOverallRatingBar.setRating(reviewsList.getProviderOverallRating());
        // All four category bars read the first entry of getRatings(), so any later entries are
        // not shown.
        mCommunicationRatingBar.setRating(reviewsList.getRatings().get(0).getCommunicationRating());
        mTimelinessRatingBar.setRating(reviewsList.getRatings().get(0).getTimelinessRating());
        mValueRatingBar.setRating(reviewsList.getRatings().get(0).getValueRating());
        mQualityRatingBar.setRating(reviewsList.getRatings().get(0).getQualityRating());
    }
}
