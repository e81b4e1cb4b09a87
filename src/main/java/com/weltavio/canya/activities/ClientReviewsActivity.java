/*
 * Shows a client's reviews. On creation it reads the client's user id from the launching intent,
 * binds the views and attaches an adapter to the list, then requests the reviews at once. The
 * request puts the user id in a one-entry map, signs that map with a millisecond timestamp and the
 * stored access token through CanyaUtils.getSha1Key, and sends the map as JSON. A successful reply
 * fills the list or shows an empty-state label, then writes the count and overall rating to the
 * header. Server errors go through apiError, and transport failures show a toast.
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
import com.weltavio.canya.models.badgesReviews.ClientReviewsList;
import com.weltavio.canya.models.badgesReviews.GetClientReviewsResponse;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * It will show the list of reviews of a client.
 * <p>
 * We should display Rating bar which should be non-selectable.
 * </p>
 */
public class ClientReviewsActivity extends BaseActivity {

    /**
     * Fetched in onCreate before initCanyaActionBar runs, because that method dereferences it.
     */
    private CanyaActionbar mCanyaActionbar;
    private TextView mTotalReviewsCountTv;
    private RatingBar mOverallRatingBar;
    private RecyclerView mProviderReviewsRecyclerVw;
    private ReviewsRecyclerAdapter mReviewsRecyclerAdapter;
    /**
     * Holds the "clientUserID" intent extra; it stays null if the extra is absent and is still put
     * into the request map.
     */
    private String userId;
    private TextView mNoReviewsTv;

    /**
     * Constructing headers for getClientReviews api
     */
    private void apiHeaderConstructionGetClientReviews() {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("user_id", userId);
        long timestamp = System.currentTimeMillis();
        // The timestamp is turned into a string the same way here and in the call below, so the
        // hash and the request carry the identical value.
        String hashKey = CanyaUtils.getSha1Key(timestamp + "", SharedPreferenceUtils.getAccessToken(this), parameters);
        // The same map that was hashed is serialized as the body, so the signature covers exactly
        // what is sent.
        JSONObject bookingJson = new JSONObject(parameters);

        getClientReviewsApi(timestamp + "", hashKey, bookingJson.toString());
    }

    /**
     * Getting client reviews from server.
     */
    private void getClientReviewsApi(String timestamp, String hashKey, String bookingJson) {
        // The dialog is shown before enqueueing and dismissed first in both callbacks, so it
        // closes on success, error or failure.
        showProgressDialog();
        Call<GetClientReviewsResponse> clientReviewsResponseCall = getCanyaServices(false).getClientReviewsDetails(timestamp, hashKey, SharedPreferenceUtils.getAccessToken(this), bookingJson);
        clientReviewsResponseCall.enqueue(new Callback<GetClientReviewsResponse>() {
            @Override
            public void onResponse(Call<GetClientReviewsResponse> call, Response<GetClientReviewsResponse> response) {
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    // A non-empty list hides the empty label and goes to the adapter. An empty
                    // list only shows the label, and the adapter keeps what it already had. The
                    // header is updated in both cases.
                    if (response.body().data.getReviewsList().getReviews().size() > 0) {
                        mNoReviewsTv.setVisibility(View.GONE);
                        mReviewsRecyclerAdapter.setClientReviewsList(response.body().data.getReviewsList().getReviews());
                    } else {
                        mNoReviewsTv.setVisibility(View.VISIBLE);
                    }
                    setResponseDataToFields(response.body().data.getReviewsList());
                } else {
                    // A non-2xx reply has its error body parsed and handed to the shared apiError
                    // handler.
                    APIError error = ErrorUtils.parseError(response);
                    apiError(ClientReviewsActivity.this, error);
                }
            }

            @Override
            public void onFailure(Call<GetClientReviewsResponse> call, Throwable t) {
                dismissProgressDialog();
                // Every transport failure, including timeouts, is reported with the no-connection
                // message.
                shortToast(getString(R.string.no_internet_connection));
            }
        });
    }

    private void initArguments() {
        if (getIntent() != null) {
            // The key must match the extra name used by the launching screen.
            userId = getIntent().getStringExtra("clientUserID");
        }
    }

    /**
     * Method to initialize the objects
     * here we are initializing
     * ReviewsRecyclerAdapter to be used along with the RecyclerView
     * And LinearLayoutManager to be the default manager to be used along with our RecyclerView
     * <p>
     * We have to get the data for the first time.
     * For that constructing headers from userId here itself.
     */
    private void initObjects() {
        mReviewsRecyclerAdapter = new ReviewsRecyclerAdapter(ClientReviewsActivity.this);

        mProviderReviewsRecyclerVw.setLayoutManager(new LinearLayoutManager(this));

        mProviderReviewsRecyclerVw.setAdapter(mReviewsRecyclerAdapter);

        // The request is sent last, because its callback calls setClientReviewsList on the adapter
        // created above.
        apiHeaderConstructionGetClientReviews();
    }

    private void initViews() {
        mTotalReviewsCountTv = (TextView) findViewById(R.id.total_reviews_text);
        mOverallRatingBar = (RatingBar) findViewById(R.id.overall_rating);
        mProviderReviewsRecyclerVw = (RecyclerView) findViewById(R.id.client_reviews_list);
        mNoReviewsTv = (TextView) findViewById(R.id.no_reviews_txt);
    }

    private void setResponseDataToFields(ClientReviewsList reviewsList) {

        // Only counts above 1 take the plural string. For example, 2 gives "2" plus reviews_small,
        // while 1 and 0 both use review_small.
        if (reviewsList.getClientReviewsCount() > 1) {
            mTotalReviewsCountTv.setText(reviewsList.getClientReviewsCount() + " " + getString(R.string.reviews_small));
        } else {
            mTotalReviewsCountTv.setText(reviewsList.getClientReviewsCount() + " " + getString(R.string.review_small));
        }
        mOverallRatingBar.setRating(reviewsList.getClientOverallRating());
    }

    @Override
    public void initCanyaActionBar() {
        mCanyaActionbar.setLeftText(getString(R.string.back));
        mCanyaActionbar.setScreenTitle(getString(R.string.client_reviews));
        mCanyaActionbar.setDrawableForLeftText(R.drawable.back_arrrow);
        mCanyaActionbar.setCanyaGreenBackround();
        mCanyaActionbar.setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The left action-bar text acts as back and simply closes this screen.
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_reviews);
        mCanyaActionbar = getCanyaActionBar();
        initCanyaActionBar();
        // This runs before initObjects, so userId is set when initObjects builds the request.
        // initViews must also come first, since the reply writes to those views.
        initArguments();
        initViews();
        initObjects();
    }
}
