/*
 * Drives a find screen. It works out the user's position from the GPS tracker, from saved
 * preferences, or from a web location lookup that the user then confirms on the map screen. For
 * that position it loads signed, paged category lists into a two-column grid, and it runs a
 * debounced keyword search into a separate list when the search box is used. The position and
 * address fields (mLat, mLong, mCity, mState and the rest) feed the list requests, the action bar
 * title, the map screen extras and the bundles passed to child fragments, so each location path
 * sets them before getCategoryList runs. On creation it also reads Branch deep-link parameters
 * and, depending on them, opens a provider profile, validates a referral code, or fetches a job
 * and routes the user into a client, provider or join-job flow. Those job flows chain asynchronous
 * helper callbacks, and the isInitialJobDetailsCall, mViewType and isClientRequest fields carry
 * state from one callback to the next.
 */
package com.weltavio.canya.fragments.find;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavio.canya.Notifications.LocalJobNotificationsDB;
import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.JobCompletionActivity;
import com.weltavio.canya.activities.JobDetailsActivity;
import com.weltavio.canya.activities.JobInvoiceActivity;
import com.weltavio.canya.activities.MainActivity;
import com.weltavio.canya.adapters.CategoryRecyclerAdapter;
import com.weltavio.canya.adapters.HomeListAdapter;
import com.weltavio.canya.adapters.IOnLoadMoreListener;
import com.weltavio.canya.adapters.RecyclerViewEmptySupport;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.bk.BKCustomEvents;
import com.weltavio.canya.bk.BKData;
import com.weltavio.canya.bk.BKScreenNames;
import com.weltavio.canya.bk.BKUserInfoUtils;
import com.weltavio.canya.bk.BkActivities;
import com.weltavio.canya.custom.AddJobAPIHelper;
import com.weltavio.canya.custom.BranchIoHelper;
import com.weltavio.canya.custom.BranchIoHelperInterface;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.ConversationAPIHelper;
import com.weltavio.canya.custom.IAddJobHelper;
import com.weltavio.canya.custom.IConversationAPIHelper;
import com.weltavio.canya.custom.ILayerAPIHelper;
import com.weltavio.canya.custom.IValidateReferralCodeHelper;
import com.weltavio.canya.custom.InvoiceDetailsHelper;
import com.weltavio.canya.custom.InvoiceDetailsInterface;
import com.weltavio.canya.custom.JobDetailsHelper;
import com.weltavio.canya.custom.JobDetailsInterface;
import com.weltavio.canya.custom.JobDetailsRequest;
import com.weltavio.canya.custom.LayerAPIHelper;
import com.weltavio.canya.custom.SpacesItemDecoration;
import com.weltavio.canya.custom.ValidateReferralCodeHelper;
import com.weltavio.canya.fragments.BaseFragment;
import com.weltavio.canya.maps.CanyaLocationListener;
import com.weltavio.canya.maps.LocationHelper;
import com.weltavio.canya.maps.LocationResponseInterface;
import com.weltavio.canya.maps.MapActivity;
import com.weltavio.canya.models.BranchData;
import com.weltavio.canya.models.BranchUrlInfo;
import com.weltavio.canya.models.CategoriesListService;
import com.weltavio.canya.models.CategoryListProvider;
import com.weltavio.canya.models.CategoryListResponse;
import com.weltavio.canya.models.CustomLatLng;
import com.weltavio.canya.models.LoginData;
import com.weltavio.canya.models.SearchServicesAndProvidersResponse;
import com.weltavio.canya.models.SimpleResponse;
import com.weltavio.canya.models.UpdateConversationIdData;
import com.weltavio.canya.models.ValidateReferralCodeData;
import com.weltavio.canya.models.bookings.InvoiceDetailsData;
import com.weltavio.canya.models.bookings.Job;
import com.weltavio.canya.models.bookings.JobDetailsClient;
import com.weltavio.canya.models.bookings.JobDetailsData;
import com.weltavio.canya.models.bookings.JobDetailsProvider;
import com.weltavio.canya.models.mapLocation.AddressComponent;
import com.weltavio.canya.models.mapLocation.Result;
import com.weltavio.canya.models.work.Popular;
import com.weltavio.canya.models.work.SuperCategory;
import com.weltavio.canya.models.work.WorkAvailableUpcomingJob;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.CanyaApp;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.CatAndProClickListeners;
import com.weltavio.canya.utils.GPSTracker;
import com.weltavio.canya.utils.NetworkUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.model.LatLng;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class FindFragment extends BaseFragment implements SearchView.OnQueryTextListener, BranchIoHelperInterface, IValidateReferralCodeHelper, InvoiceDetailsInterface, JobDetailsInterface, CanyaLocationListener, LocationResponseInterface, CatAndProClickListeners {

    private static final String TAG = FindFragment.class.getSimpleName();
    /**
     * Debounce timer for keyword search. startSearchTimer replaces it on each query change and
     * cancels the previous one, so only the last change inside 500 ms sends a request.
     */
    Timer timer;
    private View mRootView;
    private SearchView searchView;
    private RecyclerViewEmptySupport mCategoryRecyclerView;
    private CategoryRecyclerAdapter categoryRecyclerAdapter;
    private TextView searchTv, mNoGPSTv;
    /**
     * Current search position. 0 for both values means no position yet; getRefreshedData then
     * loads nothing from preferences.
     */
    private double mLat, mLong;
    /**
     * City, state and country start as empty strings, so the title checks with TextUtils.isEmpty
     * work before any address is known. mFullAddress starts as null until geocoding or the map
     * screen fills it.
     */
    private String mCity = "", mState = "", mCountry = "", mFullAddress;
    /**
     * The two address lines and the zip code are filled only from the map screen result. They are
     * sent only with the first category request after that result.
     */
    private String mAddress1, mAddress2, mZipCode, mSearchKeyword;
    /**
     * mPageNumber counts home pages loaded so far and is the page passed on the next
     * scroll-triggered load. mSearchPageNumber does the same for the current keyword and is reset
     * to 0 for every new keyword.
     */
    private int mPageNumber, mSearchPageNumber;
    private GPSTracker gpsTracker;
    /**
     * isLocationChanged makes getCategoryList send the address fields once. isFromAPI marks a
     * position that came from the web lookup, so its geocode result opens the map screen instead
     * of only setting the title. isSearchEnabled chooses which list mOnLoadMoreListener pages.
     */
    private boolean isLocationChanged, isFromMapScreen, isSearchEnabled, isFromAPI;
    private boolean isBranchLinkOpened;
    private CanyaActionbar mCanyaActionbar;
    private LoginData loginData;
    /**
     * The ids come from a Branch link whose userType is 3. onJobDetailsResponse compares them with
     * the logged-in user id to choose the client, provider or add-job route.
     */
    String branchUserId;
    String branchProviderId;
    String branchJobId;
    /**
     * Job details are kept across the add-job callback chain so that updateConversationIdToCanya's
     * success callback can open the client flow for that job.
     */
    private JobDetailsData jobDetailsForNewlyAddedJob;
    private SwipeRefreshLayout swipeContainer;
    private LinearLayoutManager linearLayoutManager;
    /**
     * A load is requested once the last visible position is within visibleThreshold (10) of the
     * item count. For example, 30 items with position 20 visible gives 30 <= 30. The scroll
     * listeners use their own locals for the position and count.
     */
    private int lastVisibleItem, totalItemCount, visibleThreshold = 10;
    private View mNoNetworkLayout;
    private RecyclerView categoryListRecyclerView;
    private HomeListAdapter homeListAdapter;
    /**
     * Analytics value, "Yes" or "No". onResume refreshes it from whether the location provider is
     * on, and setBKUserInfo sends it.
     */
    private String accessYourLocation = "No";
    /**
     * View type chosen by openClientFlow or openProviderFlow before a follow-up job or invoice
     * fetch. It is read when that response arrives to pick the next screen, so it must be set
     * before the fetch starts.
     */
    private int mViewType;
    /**
     * True when the logged-in user acts as the job's client. It decides the isFromCalendarFragment
     * extra and which party's city and state go on the invoice, and it blocks the completion
     * screen for clients.
     */
    private boolean isClientRequest;
    /**
     * Handles the pagination
     */
    IOnLoadMoreListener mOnLoadMoreListener = new IOnLoadMoreListener() {

        @Override
        public void onLoadMore(int page) {
            // A new page is asked for only when neither list is already showing a loading state,
            // so repeated scroll events during one request don't stack calls.
            if (!categoryRecyclerAdapter.isLoadMore() && !homeListAdapter.isLoading()) {
                int mPageSize;
                // Outside search, the grid's service count is checked. In search, the count of
                // provider items is checked.
                if (!isSearchEnabled)
                    mPageSize = homeListAdapter.getServicesCount();
                else
                    mPageSize = categoryRecyclerAdapter.getProviderItemCount();

                CanYaLog.e("mOnLoadMoreListener", "mOnLoadMoreListener=" + mPageSize);

                // Only a count that is a multiple of 20 asks for more. With 40 items the next page
                // is requested, while 35 means the last page was short and nothing is fetched. A
                // count of 0 also passes this check.
                if (mPageSize % 20 == 0) {
                    if (isSearchEnabled) {
                        // Search page 0 is always sent by the debounce timer, so scrolling never
                        // requests it here. showLoadMore(true, 1) shows the footer before the call
                        // and also makes isLoadMore block further calls.
                        if (page != 0) {
                            categoryRecyclerAdapter.showLoadMore(true, 1);
                            getCategoriesListAfterSearch(page, mSearchKeyword);
                        }
                    } else {
                        // Both the success path and the non-cancelled failure path of
                        // getCategoryListApi clear this flag, which reopens the guard above.
                        homeListAdapter.setLoading(true);
                        getCategoryList(page);
                    }
                }
            }

        }
    };
    /**
     * True while the job fetch started from a Branch link is pending, and false for follow-up
     * fetches. Both fetches use this fragment as their delegate, so onJobDetailsResponse branches
     * on this flag.
     */
    private boolean isInitialJobDetailsCall;
    /**
     * Latest home request. It is kept so that a newer request can cancel it.
     */
    Call<CategoryListResponse> categoriesByLocation;
    /**
     * Latest search request. cancelSearchApi cancels it when the keyword changes.
     */
    private Call<SearchServicesAndProvidersResponse> categoriesBySearch;
    /**
     * Passed to child fragments through their static fields. Its reloadList body is empty, so a
     * reload request from a child changes nothing on this screen.
     */
    ReLoadListCallback mReLoadListCallback = new ReLoadListCallback() {

        @Override
        public void reloadList() {
        }
    };

    /**
     * Method to get the providers list from search api
     */
    private void getCategoriesListAfterSearch(int page, final String keyword) {

        // The signature is computed from this map together with the timestamp and access token,
        // and the same map then becomes the JSON body. This way the body sent matches what was
        // signed.
        final HashMap<String, String> hashMaps = new HashMap<>();
        try {
            hashMaps.put("user_id", SharedPreferenceUtils.getUserId(mContext));
            hashMaps.put("latitude", String.valueOf(mLat));
            hashMaps.put("longitude", String.valueOf(mLong));
            hashMaps.put("distance_kms", "1000000");
            hashMaps.put("search_keyword", keyword);
            hashMaps.put("page", String.valueOf(page));

            // One millisecond timestamp is captured and used both for the signature and as the
            // request's timestamp argument, so the two always agree.
            long currentTimeStampForSearch = System.currentTimeMillis();
            String accessTokenForSearch = SharedPreferenceUtils.getAccessToken(mContext);
            String signatureForSearch = CanyaUtils.getSha1Key(currentTimeStampForSearch + "", accessTokenForSearch, hashMaps);

            JSONObject jsonObjectForSearch = new JSONObject(hashMaps);

            getCategoriesListFromSearchApi(currentTimeStampForSearch + "", signatureForSearch, accessTokenForSearch, jsonObjectForSearch.toString(), keyword);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Api call to get the data from server that matches the search keyword
     */
    private void getCategoriesListFromSearchApi(String timeStamp, String signature, String accessToken, String jsonObject, final String keyword) {
        Callback<SearchServicesAndProvidersResponse> callback = new Callback<SearchServicesAndProvidersResponse>() {

            @Override
            public void onResponse(Call<SearchServicesAndProvidersResponse> call, Response<SearchServicesAndProvidersResponse> response) {

                // The dialog is dismissed, focus cleared and keyboard hidden for every response,
                // success or error, so the result or error is not hidden behind the keyboard.
                mContext.dismissProgressDialog();
                searchView.clearFocus();
                hideKeyboard(mCategoryRecyclerView);
                // Success requires both an HTTP 2xx response and a body status code of 200.
                // Anything else is parsed into an APIError and reported through apiError.
                if (response.isSuccessful() && response.body().getStatusCode() == 200) {

                    // A successful search hides any earlier no-GPS or no-network message that
                    // would otherwise cover the results.
                    mNoGPSTv.setVisibility(View.GONE);
                    mNoNetworkLayout.setVisibility(View.GONE);

                    List<CategoriesListService> mServices = response.body().getData().getServices();
                    List<CategoryListProvider> mProviders = response.body().getData().getProviders();

                    // Analytics receive the keyword and the combined count. For example, 3
                    // services and 5 providers report 8.
                    setSearchCategoryBkEvent(keyword, mServices.size() + mProviders.size());

                    categoryRecyclerAdapter.addData(mServices, mProviders);

                    // The counter is advanced only after the data is added, so the next
                    // scroll-triggered load asks for the following page.
                    mSearchPageNumber++;

                } else {

                    APIError error = ErrorUtils.parseError(response);
                    apiError(mContext, error);
                }
            }

            @Override
            public void onFailure(Call<SearchServicesAndProvidersResponse> call, Throwable t) {

                mContext.dismissProgressDialog();

                // A call cancelled by cancelSearchApi also ends up here. It is skipped so that a
                // superseded keyword doesn't show a toast or the no-network layout.
                if (!call.isCanceled()) {
                    shortToast(getString(R.string.no_network_message));
                    CanYaLog.e(FindFragment.class.getSimpleName() + "_3", "getCategoriesListFromSearchApi :: onFailure");
                    showNoNetworkLayout();
                }

            }
        };

        // Perform asynchronous call
        categoriesBySearch = BaseActivity.getCanyaServices(false).getCategoriesBySearch(timeStamp, signature, accessToken, jsonObject);
        // enqueue runs the request off the main thread. Retrofit on Android delivers the callback
        // on the main thread, which is why the callback can touch views directly.
        categoriesBySearch.enqueue(callback);

    }

    /**
     * Method to hit the API based on current location
     */
    private void getCategoryList(int mPage) {
        // Page 0 means a fresh load. The grid is cleared and mPageNumber reset before the request,
        // so results for a new place are not appended to the old list.
        if (mPage == 0)
            resetData();

        CanYaLog.v("Find:::", "IN Api call>>>>" + mPage);
        HashMap<String, String> hashMaps = new HashMap<>();

        try {

            hashMaps.put("user_id", SharedPreferenceUtils.getUserId(mContext));
            hashMaps.put("latitude", String.valueOf(mLat));
            hashMaps.put("longitude", String.valueOf(mLong));
            hashMaps.put("distance_kms", "1000000");
            hashMaps.put("page", String.valueOf(mPage));

            // Address fields are sent only on the first request after a map selection. The flag is
            // cleared here, so later pages for the same place carry only the coordinates.
            if (isLocationChanged) {
                hashMaps.put("address1", mAddress1);
                hashMaps.put("address2", mAddress2);
                hashMaps.put("city", mCity);
                hashMaps.put("state", mState);
                hashMaps.put("country", mCountry);
                hashMaps.put("zip", mZipCode);
                isLocationChanged = false;
            }

            // As in the search request, one timestamp feeds both the signature and the call, and
            // the signed map is the body.
            long currentTimeStamp = System.currentTimeMillis();
            String accessToken = SharedPreferenceUtils.getAccessToken(mContext);
            String signature = CanyaUtils.getSha1Key(currentTimeStamp + "", accessToken, hashMaps);

            JSONObject jsonObject = new JSONObject(hashMaps);

            getCategoryListApi(currentTimeStamp + "", signature, accessToken, jsonObject.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Call category list API.
     *
     * @param timeStamp   - Time stamp.
     * @param signature   - Signature.
     * @param accessToken - Access token.
     * @param toString    - Json object.
     */

    private void getCategoryListApi(String timeStamp, String signature, String accessToken, String toString) {
        // An earlier request still in flight is cancelled so its late response can't overwrite the
        // list for a newer page or location. Its onFailure then sees the "Canceled" message and
        // returns early.
        if (categoriesByLocation != null && categoriesByLocation.isExecuted() && !categoriesByLocation.isCanceled())
            categoriesByLocation.cancel();

        // This dialog is dismissed in the response handler or in a non-cancelled failure.
        mContext.showProgressDialog();


        categoriesByLocation = BaseActivity.getCanyaServices(false).getCategoriesByLocation(timeStamp, signature, accessToken, toString);

        categoriesByLocation.enqueue(new Callback<CategoryListResponse>() {
            @Override
            public void onResponse(Call<CategoryListResponse> call,
                                   Response<CategoryListResponse> response) {
                // isAdded guards against a response that arrives after the fragment is detached,
                // when getString and the host activity calls would no longer work.
                if (isAdded()) {
                    mContext.dismissProgressDialog();

                    // Pull-to-refresh also ends here, so its spinner is stopped on both success
                    // and error.
                    if (swipeContainer.isRefreshing())
                        swipeContainer.setRefreshing(false);

                    if (response.isSuccessful() && response.body().getStatusCode() == 200) {

                        List<CategoriesListService> mServices = response.body().getData().getServices();
                        List<SuperCategory> mSuperCategories = response.body().getData().getSuperCategories();
                        List<Popular> mPopulars = response.body().getData().getPopular();

                        // A non-empty page sets the title, hides the error layouts, passes the
                        // super categories, popular items and services to the adapter, and
                        // advances the page counter. The counter advances only on this path.
                        if (mServices.size() > 0) {

                            // With a city of "Springfield" and a state of "IL" the title reads
                            // "Springfield, IL". If either one is empty, the city alone is shown,
                            // which may itself be empty.
                            if (!TextUtils.isEmpty(mCity) && !TextUtils.isEmpty(mState)) {
                                mCanyaActionbar.setScreenTitle(mCity + ", " + mState);
                            } else {
                                mCanyaActionbar.setScreenTitle(mCity);
                            }
                            mCanyaActionbar.enableRightLayout(true);
                            mNoNetworkLayout.setVisibility(View.GONE);
                            mNoGPSTv.setVisibility(View.GONE);

                            homeListAdapter.setListData(mSuperCategories, mPopulars, mServices);
                            homeListAdapter.setLoading(false);
                            mPageNumber++;
                        } else {
                            // An empty page after earlier pages is ignored. Only an empty first
                            // page replaces the grid with the no-providers layout.
                            if (mPageNumber == 0 && mServices.size() == 0)
                                showNoCategoriesLayout();
                        }

                    } else {
                        // An error response clears the loading flag so that scrolling can retry,
                        // then reports the parsed APIError.
                        homeListAdapter.setLoading(false);
                        APIError error = ErrorUtils.parseError(response);
                        apiError(mContext, error);
                    }
                }
            }

            @Override
            public void onFailure(Call<CategoryListResponse> call,
                                  Throwable t) {
                // A cancelled request fails with the message "Canceled" and is ignored, so it
                // doesn't clear the loading state or the dialog of the newer request. Other
                // failures end loading, and the no-network layout appears only when the network is
                // actually unavailable.
                if (!"Canceled".equalsIgnoreCase(t.getMessage())) {
                    homeListAdapter.setLoading(false);

                    mContext.dismissProgressDialog();
                    CanYaLog.e(FindFragment.class.getSimpleName() + "_2", t.getMessage());
                    if (!NetworkUtils.isNetworkAvailable(mContext))
                        showNoNetworkLayout();

                }
            }
        });
    }

    /**
     * Method triggers if search screen should be launched or not
     */
    private void enableSearch(boolean isSearchEnable) {
        // Search mode hides the grid, shows the search list and disables pull-to-refresh, which
        // reloads only the grid. clearAll empties old search results. Leaving search collapses the
        // SearchView and shows the grid again without reloading it.
        isSearchEnabled = isSearchEnable;
        if (isSearchEnable) {
            swipeContainer.setEnabled(false);
            searchTv.setVisibility(View.GONE);
            categoryListRecyclerView.setVisibility(View.GONE);
            mCategoryRecyclerView.setVisibility(View.VISIBLE);
            categoryRecyclerAdapter.clearAll();
        } else {
            swipeContainer.setEnabled(true);
            searchView.onActionViewCollapsed();
            searchTv.setVisibility(View.VISIBLE);
            categoryListRecyclerView.setVisibility(View.VISIBLE);
            mCategoryRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Method to add location details to Shared Preference
     */
    private void saveLatLongInSharedPref() {

        // Coordinates are cast to float and stored with writeDouble. getSharedPreferencesData and
        // isLatLngAvailable read them back with a 0 default.
        SharedPreferenceUtils.writeDouble(mContext, "latitude", (float) mLat);
        SharedPreferenceUtils.writeDouble(mContext, "longitude", (float) mLong);
        SharedPreferenceUtils.writeString(mContext, "addr1", mAddress1);
        SharedPreferenceUtils.writeString(mContext, "addr2", mAddress2);
        SharedPreferenceUtils.writeString(mContext, "city", mCity);
        SharedPreferenceUtils.writeString(mContext, "state", mState);
        SharedPreferenceUtils.writeString(mContext, "country", mCountry);
        SharedPreferenceUtils.writeString(mContext, "fullAddress", mFullAddress);

    }

    /**
     * Method to add Job location details to Shared Preference
     */
    private void saveJobLatLongInSharedPref() {

        // Stores the same position under job-prefixed keys, without the two address lines.
        SharedPreferenceUtils.writeDouble(mContext, "jobLatitude", (float) mLat);
        SharedPreferenceUtils.writeDouble(mContext, "jobLongitude", (float) mLong);
        SharedPreferenceUtils.writeString(mContext, "jobCity", mCity);
        SharedPreferenceUtils.writeString(mContext, "jobState", mState);
        SharedPreferenceUtils.writeString(mContext, "jobCountry", mCountry);
        SharedPreferenceUtils.writeString(mContext, "jobFullAddress", mFullAddress);
    }

    /**
     * Reset data by the adapter
     */
    private void resetData() {
        homeListAdapter.clear();
        mPageNumber = 0;
    }

    /**
     * Method to show maps screen
     *
     * @param isFromApi - Whether the location was obtained from the location API
     */
    private void showMapScreen(boolean isFromApi) {
        // The current position and address are passed so the map opens there. Its result returns
        // with request code 106, which onActivityResult handles by reloading the list for the
        // chosen place.
        Intent intent = new Intent(getActivity(), MapActivity.class);
        intent.putExtra("lat", mLat);
        intent.putExtra("long", mLong);
        intent.putExtra("isLocationFromAPI", isFromApi);
        intent.putExtra("city", mCity);
        intent.putExtra("state", mState);
        intent.putExtra("country", mCountry);
        intent.putExtra("fullAddress", mFullAddress);
        // isFromApi tells the map screen whether this position came from the web lookup.
        startActivityForResult(intent, 106);

    }

    /**
     * Method to show no categories layout when categories list is empty
     */
    private void showNoCategoriesLayout() {

        // Both lists are hidden and the no-network layout is reused with a no-categories image and
        // message. The retry button is made INVISIBLE rather than GONE, so it still takes up its
        // space in the layout.
        categoryListRecyclerView.setVisibility(View.GONE);
        mCategoryRecyclerView.setVisibility(View.GONE);
        mNoNetworkLayout.setVisibility(View.VISIBLE);
        mCanyaActionbar.enableRightLayout(false);
        ImageView mNoCategoryIv = (ImageView) mRootView.findViewById(R.id.no_data_iv);
        TextView mNoCategoryTv = (TextView) mRootView.findViewById(R.id.need_internet_connection);
        Button mRetryBtn = (Button) mRootView.findViewById(R.id.retry_button);
        mNoCategoryIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.no_categories));
        // This message stays on the shared layout until other code changes it again.
        mNoCategoryTv.setText("No providers for given location.");
        mRetryBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * Method to show no internet layout when no internet connection 
     */
    
    private void showNoNetworkLayout() {

        // The retry handler resets the action bar, leaves search mode and reloads page 0.
        Button mRetryButton = (Button) mRootView.findViewById(R.id.retry_button);
        categoryListRecyclerView.setVisibility(View.GONE);
        mCategoryRecyclerView.setVisibility(View.GONE);
        mNoNetworkLayout.setVisibility(View.VISIBLE);
        mRetryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //To perform search enabled=false,this is just to hide search layout.
                initActionbar();
                enableSearch(false);
                getCategoryList(0);
            }
        });
        // The title and subtitle are blanked while offline so that no stale location is shown.
        // initActionbar restores them on retry.
        mCanyaActionbar.disableSubTitle();
        mCanyaActionbar.setScreenTitle("");
    }

    /**
     * Method does api call after a specified delay
     */
    private void startSearchTimer(String mSearchKeyword) {

        // The keyword is trimmed, so a query of only spaces counts as empty. For example, "  "
        // clears the results and schedules nothing.
        this.mSearchKeyword = mSearchKeyword.trim();

        // Old results and the page counter are reset before any new request, so results for
        // different keywords never mix.
        categoryRecyclerAdapter.clearSearch();
        mSearchPageNumber = 0;

        cancelSearchApi(); // Cancel any earlier api calls that might be due at this point.

        // Cancelling the previous timer makes this a 500 ms debounce. Typing "plu", "plum" and
        // "plumb" quickly leaves only the task for "plumb".
        if (timer != null)
            timer.cancel();

        if (!TextUtils.isEmpty(mSearchKeyword)) {
            timer = new Timer();
            TimerTask doAsynchronousTask = new TimerTask() {
                @Override
                public void run() {
                    // The task runs on the Timer's own thread. It returns if the fragment no
                    // longer has an activity, and otherwise posts the request to the UI thread,
                    // where the dialog and adapter are touched.
                    Activity activity = getActivity();
                    if (activity == null)
                        return;
                    activity.runOnUiThread(new Runnable() {
                        public void run() {

                            // Timer task execution
                            if (!TextUtils.isEmpty(FindFragment.this.mSearchKeyword)) {
                                mContext.showProgressDialog("Searching...");
                                getCategoriesListAfterSearch(mSearchPageNumber, FindFragment.this.mSearchKeyword);
                            }
                        }
                    });
                }
            };
            // The task runs once, 500 ms after the last change.
            timer.schedule(doAsynchronousTask, 500);
        }
    }

    /**
     * Cancelling the ongoing search keyword api call
     */
    private void cancelSearchApi() {
        // Cancelling sends the old call to onFailure, where the isCanceled check keeps it silent.
        // The page counter and search items are reset so the next keyword starts at page 0.
        if (categoriesBySearch != null) {
            categoriesBySearch.cancel();
            mSearchPageNumber = 0;
            categoryRecyclerAdapter.clearSearch();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CanYaLog.e("FindFragment:: Oncreate", "branchInit");
        // Registers this fragment as the Branch delegate before the URL check below, whose answer
        // arrives in onBranchApiResponse.
        branchDelegate = this;
        loginData = CanyaUtils.getUserObject(mContext);
        // An empty provider image URL is replaced with a fixed default before the user object is
        // used to create a link.
        loginData.setProviderProfileImageUrl(!TextUtils.isEmpty(loginData.getProviderProfileImageUrl())
                ? loginData.getProviderProfileImageUrl() : "https://images.example/branch_default.jpg");
        // Starts an asynchronous check for the user's own Branch URL. The boolean it returns is
        // not the check's result; the result arrives through onBranchApiResponse, which creates
        // the link when none exists.
        isUserBranchUrlExists(loginData);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // The root view is built once and kept. On later calls it is first removed from its old
        // parent, because Android throws when a view that already has a parent is added to
        // another. Views, the location fetch and the Branch session start only on the first build.
        if (mRootView == null) {
            mRootView = inflater.inflate(
                    R.layout.fragment_find, container, false);
            initViews();
            BKScreenNames.bkEventScreenName("FindFragment");

            getBranchData();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null)
                parent.removeView(mRootView);
        }

        // This analytics activity is recorded on every view creation, including when the kept root
        // view is reused.
        BkActivities.showActivity(mContext, "tabFind");

        return mRootView;
    }

    @Override
    protected void initActionbar() {

        // Runs on every resume and from the retry button, so it re-enables refresh, unlocks the
        // drawer and rewires every action bar listener each time.
        swipeContainer.setEnabled(true);

        mContext.lockNavigationDrawer(false);

        CanyaUtils.changeStatusBarColor(mContext, false);

        // Local reference; the field keeps the action bar obtained in onAttach
        final CanyaActionbar mCanyaActionbar = mContext.getCanyaActionBar();

        mCanyaActionbar.enableRightIcon(false);
        mCanyaActionbar.setRightText("");

        mCanyaActionbar.setCanyaGreenBackround();

        // When offline, the no-network layout replaces the list and the title is blanked. When
        // online, the subtitle prompt is set and the title shows the city and state in the same
        // way as after a successful load.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            CanYaLog.e(FindFragment.class.getSimpleName() + "_1", "initActionbar");
            showNoNetworkLayout();
        } else {
            mCanyaActionbar.setSubTitle(getString(R.string.top_to_change));
            if (!TextUtils.isEmpty(mCity) && !TextUtils.isEmpty(mState)) {
                mCanyaActionbar.setScreenTitle(mCity + ", " + mState);
            } else {
                mCanyaActionbar.setScreenTitle(mCity);
            }
        }

        mContext.setToolbarBackground(false);
        mCanyaActionbar.setLeftIcon(R.drawable.hamberger_menu);

        // The left icon toggles the navigation drawer.
        mCanyaActionbar.setOnLeftIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.openOrCloseDrawer();
            }
        });

        // Tapping the title or subtitle opens the map screen at the current position, which leads
        // back to onActivityResult with code 106.
        mCanyaActionbar.setOnScreenTitleClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showMapScreen(false);
            }
        });
        mCanyaActionbar.setOnScreenSubTitleClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showMapScreen(false);
            }
        });

        // Only the adapter's search mode and the action bar search layout are reset here. The
        // custom screen name is set back to this screen.
        mCanyaActionbar.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customScreenName = "FindFragment";

                getUserVisibleHint();
                hideKeyboard(v);

                mCanyaActionbar.makeSearchLayoutHide();
                categoryRecyclerAdapter.setSearchMode(false);

            }
        });

    }

    @Override
    protected void initViews() {

        searchView = (SearchView) mRootView.findViewById(R.id.search);
        searchView.setQueryHint("Search");
        // The SearchView starts collapsed; the main search layout or the search icon expands it.
        searchView.onActionViewCollapsed();
        searchTv = (TextView) mRootView.findViewById(R.id.search_tv);
        swipeContainer = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipeContainer);
        // Pull-to-refresh reloads page 0 at the current coordinates. Page 0 clears the grid first,
        // and getCategoryListApi's response stops the spinner.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mContext.showProgressDialog("Refreshing...");
                searchView.clearFocus();
                getCategoryList(0);
            }
        });
        swipeContainer.setColorSchemeResources(R.color.canya_green,
                R.color.canya_blue);

        mCategoryRecyclerView = (RecyclerViewEmptySupport) mRootView.findViewById(R.id.category_list_view);
        // The empty view is shown by the search list when it has no items.
        mCategoryRecyclerView.setEmptyView(mRootView.findViewById(R.id.empty_tv));
        // The search list receives the SearchView's inner text field, looked up by the appcompat
        // search_src_text id.
        mCategoryRecyclerView.setSeachView((EditText) searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text));
        mNoNetworkLayout = mRootView.findViewById(R.id.no_network_layout);
        mNoNetworkLayout.setVisibility(View.GONE);
        mNoGPSTv = (TextView) mRootView.findViewById(R.id.no_gps_tv);
        // Created with this fragment as its listener. getRefreshedData connects it only when the
        // location provider is on.
        gpsTracker = new GPSTracker(getActivity(), this);
        categoryListRecyclerView = (RecyclerView) mRootView.findViewById(R.id.category_list_recycler_view);
        // Two-column grid with spacing decoration. Clicks on grid items come back to
        // onItemClick(View).
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.home_grid_spacing);
        categoryListRecyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        categoryListRecyclerView.setLayoutManager(gridLayoutManager);
        homeListAdapter = new HomeListAdapter();
        categoryListRecyclerView.setAdapter(homeListAdapter);
        homeListAdapter.setOnItemClick(this);
        // Uses the last completely visible position. With 40 items and position 30 fully shown, 40
        // <= 40, so the next page is asked for. A value of -1 (nothing fully visible) or search
        // mode skips the call, and onLoadMore then applies its own guards.
        categoryListRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int total = gridLayoutManager.getItemCount();
                int lastVisibleItem = gridLayoutManager.findLastCompletelyVisibleItemPosition();

                if (lastVisibleItem != -1
                        && (total <= lastVisibleItem
                        + visibleThreshold)
                        && mOnLoadMoreListener != null && !categoryRecyclerAdapter.isInSearchMode()) {
                    mOnLoadMoreListener.onLoadMore(mPageNumber);
                }
            }
        });

        // initObjects creates categoryRecyclerAdapter, which the grid's scroll listener and
        // onLoadMore read, and getRefreshedData may start a load right away. Both must therefore
        // run after the views above are set up.
        initObjects();
        initListeners();
        // Expired local job notifications are cleared once, when the view is first built.
        LocalJobNotificationsDB.getLocalJobNotificationsDB().clearExpiredJobs();
        // Starts resolving the location. The first page loads once a position is known.
        getRefreshedData();
    }

    @Override
    public void initObjects() {
        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mCategoryRecyclerView.setLayoutManager(linearLayoutManager);
        categoryRecyclerAdapter = new CategoryRecyclerAdapter(mContext, this);
        mCategoryRecyclerView.setAdapter(categoryRecyclerAdapter);
        // Unlike the grid, this uses the last partly visible position and fires only in search
        // mode. The page passed is mSearchPageNumber, which is 1 after the first results arrive.
        mCategoryRecyclerView
                .addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView,
                                           int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        int total = linearLayoutManager.getItemCount();
                        int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                        if (lastVisibleItem != -1 && (total <= lastVisibleItem + visibleThreshold)
                                && mOnLoadMoreListener != null && isSearchEnabled) {
                            mOnLoadMoreListener.onLoadMore(mSearchPageNumber);
                        }

                    }
                });
    }

    @Override
    protected void initListeners() {
        // Query changes reach onQueryTextChange, which turns on search mode and restarts the
        // debounce timer.
        searchView.setOnQueryTextListener(this);

        searchView
                .setOnCloseListener(new SearchView.OnCloseListener() {
                    // Returning true tells the SearchView that the close was handled.
                    // enableSearch(false) collapses it and shows the grid again.
                    @Override
                    public boolean onClose() {
                        enableSearch(false);
                        return true;
                    }
                });

        RelativeLayout mMainSearchLayout = (RelativeLayout) mRootView.findViewById(R.id.main_search_layout);

        mMainSearchLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the search area expands the SearchView and enters search mode, the same
                // as tapping the search icon.
                searchView.setIconified(false);
                enableSearch(true);
            }
        });

        searchView.setOnSearchClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                enableSearch(true);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The action bar is cached here, after super.onAttach, for the response and location
        // callbacks. initActionbar fetches its own reference.
        mCanyaActionbar = mContext.getCanyaActionBar();
    }

    @Override
    public void onResume() {

        super.onResume();
        // The action bar is set up again on every resume because other screens change it while
        // this fragment is paused.
        initActionbar();
        // Records whether the location provider is on, so the user info sent next reflects the
        // current setting.
        if (gpsTracker.isLocationProviderOn())
            accessYourLocation = "Yes";
        else
            accessYourLocation = "No";
        setBKUserInfo();
    }

    /**
     * Method to read the saved location details from Shared Preference
     */
    private void getSharedPreferencesData() {

        // Missing keys read as 0 and empty strings. The address lines and zip code are not
        // restored, so a reload after this sends only coordinates.
        mLat = SharedPreferenceUtils.readDouble(mContext, "latitude", 0F);
        mLong = SharedPreferenceUtils.readDouble(mContext, "longitude", 0F);
        mCity = SharedPreferenceUtils.readString(mContext, "city", "");
        mState = SharedPreferenceUtils.readString(mContext, "state", "");
        mCountry = SharedPreferenceUtils.readString(mContext, "country", "");
        mFullAddress = SharedPreferenceUtils.readString(mContext, "fullAddress", "");

    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false on submit leaves it to the SearchView's default handling; the search
        // itself runs from text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Every change, including clearing the text, enters search mode and restarts the timer.
        enableSearch(true);
        startSearchTimer(newText);
        return false;
    }

    public void getBranchData() {
        // Reads the link parameters when the session starts, and resets the user session at the
        // start of each callback.
        final Branch branch = Branch.getInstance();
        branch.initSession(new Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(JSONObject referringParams, BranchError error) {
                branch.resetUserSession();
                if (error == null) {
                    String referralCode = null;
                    // An empty set of parameters falls back to the latest referring parameters
                    // held by Branch.
                    if (referringParams.length() <= 0) {
                        referringParams = branch.getLatestReferringParams();
                    }

                    // userType 3 goes to the job branch below. Any other value, including a
                    // missing one, which optInt reads as 0, is handled here.
                    if (referringParams.optInt("userType") != 3) {
                        CanYaLog.e(TAG + ":: Branch JSON", referringParams.toString());
                        CanYaLog.e(TAG + ":: Branch SERVICE_ID", referringParams.optString("serviceId"));
                        String canYaRefCode = SharedPreferenceUtils.readString(mContext, "referralCode", "");
                        // serviceId defaults to "0" when absent, so the stored selected service id
                        // is 0 for links without one.
                        int serviceId = Integer.parseInt(referringParams.optString("serviceId", "0"));
                        // Parameters with an "a" key are skipped entirely. Otherwise the referral
                        // code is taken from "r" first, then from "referralCode", and stays null
                        // if neither key is present.
                        if (!referringParams.has("a")) {
                            if (referringParams.has("r"))
                                referralCode = referringParams.optString("r");
                            else if (referringParams.has("referralCode"))
                                referralCode = referringParams.optString("referralCode");
                            // userType 2 stores the referral code and service id for the profile
                            // screen, then opens that provider's profile with the code.
                            if (referringParams.optInt("userType") == 2) {
                                String providerId = referringParams.optString("provider_id");
                                SharedPreferenceUtils.writeString(mContext, "initBranchReferralCode", referralCode);
                                SharedPreferenceUtils.writeInteger(mContext, "selectedServiceId", serviceId);
                                openOtherProviderProfile(providerId, referralCode);
                            } else if (referringParams.optInt("userType") == 1) {
                                // userType 1 validates the code only when one is present and
                                // differs from the user's own stored code, ignoring case. The
                                // result arrives in onValidationResponse.
                                if (referralCode != null && !referralCode.equalsIgnoreCase(canYaRefCode)) {
                                    ValidateReferralCodeHelper validateReferralCodeHelper = new ValidateReferralCodeHelper(mContext, FindFragment.this);
                                    validateReferralCodeHelper.validateReferralCode(referralCode, "0");
                                }

                            }
                        }
                    } else {
                        if (referringParams.optInt("userType") == 3) {
                            // The link's client, provider and job ids build a job-details request
                            // in the job-request state. getInitialJobDetails marks the call as
                            // initial, so the response is routed by user id.
                            branchUserId = referringParams.optString("clientUserID");
                            branchProviderId = referringParams.optString("providerUserId");
                            branchJobId = referringParams.optString("jobId");
                            JobDetailsRequest jobDetailsRequest = new JobDetailsRequest();
                            jobDetailsRequest.setJobId(Integer.parseInt(branchJobId));
                            jobDetailsRequest.setJobType(2);
                            jobDetailsRequest.setUserId(branchUserId);
                            jobDetailsRequest.setProviderId(branchProviderId);
                            jobDetailsRequest.setStatusType(AppConstants.IJobStatusKeys.JOB_REQUEST);
                            ((MainActivity) mContext).showProgressDialog();
                            getInitialJobDetails(jobDetailsRequest);
                        }
                    }
                } else {
                    // A session error is only logged, and no navigation happens.
                    CanYaLog.i(TAG, error.getMessage());
                }
            }

        }, getActivity().getIntent().getData(), getActivity());

    }

    /**
     * Method to fetch the current location, or use the saved one, and load the categories
     */
    private void getRefreshedData() {
        // There are three paths. If the provider is on, the tracker is connected and the list
        // loads in onLocationChanged. If it is off and there are no saved coordinates, the user is
        // asked to enable location. If it is off and coordinates are saved, those are restored and
        // page 0 is fetched.
        if (gpsTracker.isLocationProviderOn()) {
            gpsTracker.connect();
        } else {
            if (!isLatLngAvailable() && !gpsTracker.isLocationProviderOn()) {

                showSettingsAlert();

            } else {
                if (isLatLngAvailable()) {

                    getSharedPreferencesData();

                    // isLatLngAvailable already requires both values to be non-zero, so this check
                    // passes on this path.
                    if (mLat != 0 || mLong != 0) {
                        mContext.showProgressDialog();
                        getCategoryList(0);
                    }
                }
            }
        }
    }

    private void getCurrentLocationUsiongWebAPI() {
        // The web lookup runs after the user declines the location settings. Its result comes back
        // to onLocationReceived.
        mContext.showProgressDialog();
        LocationHelper locationHelper = new LocationHelper(getActivity());
        locationHelper.delegate = this;
        locationHelper.getCurrentLocation();
    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onLocationChanged(Location location) {

        // The tracker is disconnected after the first fix, so later movement doesn't reload the
        // list.
        mContext.dismissProgressDialog();
        gpsTracker.disconnect();

        mLat = location.getLatitude();
        mLong = location.getLongitude();

        // Coordinates are saved right away, so isLatLngAvailable is true next time even if the
        // address lookup never returns.
        SharedPreferenceUtils.writeDouble(getActivity(), "latitude", (float) mLat);
        SharedPreferenceUtils.writeDouble(getActivity(), "longitude", (float) mLong);

        // Reverse geocoding and the page-0 load run in parallel. The title set by the load uses
        // whatever city is known at that moment, and onLocationDetailsResponse sets it again when
        // the address arrives.
        getLocationAddress(new LatLng(mLat, mLong));

        getCategoryList(0);
    }

    /**
     * Method to get complete address location details for given lat long
     */
    public void getLocationAddress(LatLng latLng) {

        LocationHelper locationHelper = new LocationHelper(mContext);
        locationHelper.delegate = this;
        locationHelper.getLocationAddress(latLng);

    }

    @Override
    public void onLocationDetailsResponse(Result mCurrentAddress) {

        // Each address component is classified by its first type only: "locality" sets the city,
        // "administrative_area_level_1" the state and "country" the country. A value that doesn't
        // appear keeps its previous contents.
        for (int i = 0; i < mCurrentAddress.getAddressComponents().size(); i++) {

            AddressComponent component = mCurrentAddress.getAddressComponents().get(i);

            String locationName = component.getLongName();
            String locationType = component.getTypes().get(0);
            if (!TextUtils.isEmpty(locationName) || !locationName.equals(null) || locationName.length() > 0 || !locationName.equals("")) {
                if (locationType.equalsIgnoreCase("locality")) {

                    mCity = locationName;

                } else if (locationType.equalsIgnoreCase("administrative_area_level_1")) {

                    mState = locationName;
                } else if (locationType.equalsIgnoreCase("country")) {
                    mCountry = locationName;
                }
            }
        }

        // The formatted address and the parsed fields are saved together with the position.
        mFullAddress = mCurrentAddress.getFormattedAddress();

        saveLatLongInSharedPref();

        // A position from the web lookup opens the map screen so the user can confirm it there. A
        // GPS position only updates the title.
        if (isFromAPI) {

            showMapScreen(true);

        } else {
            if (!TextUtils.isEmpty(mCity) && !TextUtils.isEmpty(mState)) {
                mCanyaActionbar.setScreenTitle(mCity + ", " + mState);
            } else {
                mCanyaActionbar.setScreenTitle(mCity);
            }
        }
        mContext.dismissProgressDialog();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // The progress dialog is dismissed when the tracker's connection is suspended or fails, so
        // the screen is not left blocked.
        mContext.dismissProgressDialog();
    }

    @Override
    public void onPause() {

        super.onPause();

        // The keyboard is hidden and the tracker disconnected only once the action bar was
        // obtained in onAttach.
        if (mCanyaActionbar != null) {
            hideKeyboard(mCanyaActionbar);

            if (gpsTracker.isConnected())
                gpsTracker.disconnect();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        isBranchLinkOpened = true;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        mContext.dismissProgressDialog();
    }

    @Override
    public void onItemClick(View view) {

        // Grid items carry their model in the view tag. A service opens the providers list for
        // that service, and a super category opens its own screen; both receive the current
        // position and place. Any other tag, or no tag, is ignored.
        hideKeyboard(view);

        Object mObject = view.getTag();

        if (mObject != null) {
            if (mObject instanceof CategoriesListService) {
                Bundle mBundle = new Bundle();

                mBundle.putSerializable("category", (CategoriesListService) mObject);
                mBundle.putFloat("latitude", (float) mLat);
                mBundle.putFloat("longitude", (float) mLong);
                mBundle.putString("city", mCity);
                mBundle.putString("state", mState);
                mBundle.putString("country", mCountry);

                // The callback is handed over through a static field before the fragment is
                // created.
                ProvidersListByCategoryFragment.mReLoadListCallback = mReLoadListCallback;

                android.support.v4.app.Fragment mFragment = new ProvidersListByCategoryFragment();
                mFragment.setArguments(mBundle);
                // The child is added under the "Find" tag with both flags set, in the same way as
                // the other child screens here.
                mContext
                        .addFragment(
                                "Find", mFragment, true, true);
            } else if (mObject instanceof SuperCategory) {
                SuperCategory category = (SuperCategory) mObject;

                SuperCategoryFragment superCategoryFragment = new SuperCategoryFragment();
                Bundle args = new Bundle();
                args.putSerializable("category", category);
                args.putFloat("latitude", (float) mLat);
                args.putFloat("longitude", (float) mLong);
                args.putString("city", mCity);
                args.putString("state", mState);
                args.putString("country", mCountry);
                superCategoryFragment.setArguments(args);
                mContext
                        .addFragment(
                                "Find", superCategoryFragment, true, true);
            }

        }

    }

    private void setSearchCategoryBkEvent(String searchString, int resultCount) {
        BKData bkData = new BKData();
        bkData.searchString = searchString;
        bkData.resultCount = String.valueOf(resultCount);
        // Analytics event with the keyword and the result count from the search response.
        BKCustomEvents.bkEventSearchCategory(bkData);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Search mode is left for every returning activity, whatever the request or result code.
        enableSearch(false);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case 106:

                    // Code 106 is the map screen. All location fields are replaced from its
                    // extras, with 0 for missing coordinates and null for missing strings.
                    mLat = data.getDoubleExtra("lat", 0);
                    mLong = data.getDoubleExtra("long", 0);

                    mAddress1 = data.getStringExtra("addr1");
                    mAddress2 = data.getStringExtra("addr2");
                    mCity = data.getStringExtra("city");
                    mState = data.getStringExtra("state");
                    mCountry = data.getStringExtra("country");
                    mZipCode = data.getStringExtra("zipCode");
                    mFullAddress = data.getStringExtra("fullAddress");

                    CanyaActionbar mCanyaActionBar = mContext.getCanyaActionBar();

                    if (!TextUtils.isEmpty(mCity) && !TextUtils.isEmpty(mState)) {
                        mCanyaActionBar.setScreenTitle(mCity + ", " + mState);

                    } else {
                        mCanyaActionBar.setScreenTitle(mCity);
                    }
                    // A web-lookup position is saved only after the user has confirmed it on the
                    // map. isFromAPI is cleared so the next geocode result won't open the map
                    // again.
                    if (isFromAPI) {

                        isFromAPI = false;
                        saveLatLongInSharedPref();
                    }

                    mContext.showProgressDialog();

                    // Old search results are cleared so that none from the previous place remain.
                    categoryRecyclerAdapter.clearAll();

                    CanYaLog.v("Find::", "Size of adapter list:::" + categoryRecyclerAdapter.getItemCount());

                    // The page counter is reset and isLocationChanged set, so getCategoryList
                    // sends the new address fields with this page-0 request.
                    mPageNumber = 0;
                    isLocationChanged = true;
                    isFromMapScreen = true;
                    getCategoryList(0);

                    break;

                default:
                    break;
            }
        }
        // Code 105 is the location settings screen and is handled whatever the result code.
        // getRefreshedData checks the provider state again and either connects or shows the alert
        // again.
        if (requestCode == 105)
            getRefreshedData();
    }

    public void showSettingsAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // Setting Dialog Title
        builder.setTitle(getString(R.string.gps_settings));
        // The dialog can't be cancelled, so the user must choose Settings or Cancel. Cancel falls
        // back to the web location lookup.
        builder.setCancelable(false);
        // Setting Dialog Message
        builder.setMessage(getString(R.string.gps_not_enabled));
        // On pressing Settings button
        builder.setPositiveButton(getString(R.string.settings_cap),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        dialog.dismiss();
                        // Opens the system location settings; the return is handled by the
                        // code-105 branch of onActivityResult.
                        startActivityForResult(intent,
                                105);
                    }
                });
        // On pressing cancel button
        builder.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getCurrentLocationUsiongWebAPI();
                    }
                });
        // Showing Alert Message
        builder.show();
    }

    private boolean isListScrollable() {
        // Returns true only when the last search item is completely visible. For example, with 15
        // items this is true at position 14.
        int lastItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        if (lastItemPosition == categoryRecyclerAdapter.getItemCount() - 1)
            return true;
        else
            return false;
    }

    /**
     * Custom method to check if lat long present or not
     *
     * @return true if present false if it is not
     */
    private boolean isLatLngAvailable() {
        double latitude, longitude;
        // A zero in either value counts as missing. For example, a stored latitude of 0 with a
        // longitude of 151 returns false.
        latitude = SharedPreferenceUtils.readDouble(getActivity(), "latitude", 0F);
        longitude = SharedPreferenceUtils.readDouble(getActivity(), "longitude", 0F);
        if (latitude == 0 || longitude == 0)
            return false;
        else
            return true;

    }

    private boolean isUserBranchUrlExists(LoginData data) {
        boolean isExists = false;

        BranchIoHelper branchUrlHelper = new BranchIoHelper(mContext);
        branchUrlHelper.delegate = this;
        branchUrlHelper.isBranchUrlExists(data.getReferralCode());

        return isExists;

    }

    @Override
    public void onJobDetailsResponse(final JobDetailsData jobDetailsData) {

        // On the initial call, the link's ids are compared with the logged-in user. A matching
        // client id opens the client flow and a matching provider id opens the provider flow. Any
        // other user is added to the job as a client, and the job's Branch URL is then looked up
        // to set up the conversation.
        if (isInitialJobDetailsCall) {
            if (branchUserId.equals(loginData.getUserId())) {
                //Open Job Details Screen as Client
                CanYaLog.e("getInitialJobDetails", "loggedInUserisClient");

                isClientRequest = true;
                openClientFlow(jobDetailsData);
            } else if (branchProviderId.equals(loginData.getUserId())) {
                //Open Job Details Screen as Provider
                CanYaLog.e("getInitialJobDetails", "loggedInUserisProvider");
                isClientRequest = false;
                openProviderFlow(jobDetailsData);
            } else {
                CanYaLog.e("getInitialJobDetails", "AddJobCase");
                isClientRequest = true;
                jobDetailsForNewlyAddedJob = jobDetailsData;
                // The chain for another user runs: add job, then isJobUrlExists, then
                // processBranchUrlInfoAndProceed. For a distinct conversation it continues with a
                // new conversation, a link update, a conversation id update and the client flow.
                // For a non-distinct conversation the user joins the existing conversation.
                AddJobAPIHelper addJobAPIHelper = new AddJobAPIHelper(new IAddJobHelper() {
                    @Override
                    public void onAddJobSuccess(SimpleResponse response, APIError error) {
                        if (error == null) {
                            BranchIoHelper helper = new BranchIoHelper((MainActivity) mContext);
                            helper.delegate = new BranchIoHelperInterface() {
                                @Override
                                public void onLinkCreatedOrUpdated(String url) {
                                }

                                @Override
                                public void onBranchApiResponse(BranchUrlInfo response) {
                                    processBranchUrlInfoAndProceed(response);
                                }
                            };
                            helper.isJobUrlExists(jobDetailsData.getJobCode());
                            FindFragment.this.longToast(response.getMessage());
                        } else {
                            FindFragment.this.longToast(error.message());
                            // Status 406 from the add call still opens the client flow with the
                            // fetched details. Other errors only show their message.
                            if (error.status() == 406)
                                openClientFlow(jobDetailsData);
                        }
                    }

                    @Override
                    public void onAddJobFailure() {
                    }

                }, (MainActivity) mContext);
                addJobAPIHelper.callAddJobAPI(jobDetailsData.getJobCode());
            }
        } else {
            // On a follow-up call, view type 7 opens the completion screen only for a provider,
            // and a client gets no screen. Any other view type opens the invoice screen. A null
            // result shows the no-connection message.
            mContext.dismissProgressDialog();
            if (jobDetailsData != null) {
                if (mViewType == 7) {
                    if (!isClientRequest)
                        openJobCompletionActivity(jobDetailsData);
                } else {
                    openJobInvoiceActivity(jobDetailsData);
                }
            } else {
                shortToast(getString(R.string.no_internet_connection));
            }
        }
    }

    /**
     * Builds job details from link data so that conversation and link helpers can use them. The
     * service and job ids are parsed from strings.
     */
    private JobDetailsData getJobDetailsDataFromBranchData(BranchData branchData) {
        JobDetailsData jobDetailsData = new JobDetailsData();
        JobDetailsProvider provider = new JobDetailsProvider();
        JobDetailsClient client = new JobDetailsClient();
        client.setClientProfileImageUrl(branchData.getClientProfileImage());
        client.setBusinessName(branchData.getClientBusinessName());
        client.setCity(branchData.getClientCity());
        client.setState(branchData.getClientState());
        client.setUserId(branchData.getClientUserID());
        client.setClientUsername(branchData.getClientUserName());
        provider.setUserId(branchData.getProviderUserId());
        provider.setBusinessName(branchData.getProviderBusinessName());
        provider.setCity(branchData.getProviderCity());
        provider.setState(branchData.getProviderState());
        provider.setProviderProfileImageUrl(branchData.getProviderProfileImage());
        provider.setProviderUsername(branchData.getProviderName());

        jobDetailsData.setServiceName(branchData.getChatThreadServiceNameKey());
        jobDetailsData.setJobCode(branchData.getJobCode());
        jobDetailsData.setServiceId(Integer.parseInt(branchData.getProviderServiceId()));
        jobDetailsData.setJobId(Integer.parseInt(branchData.getJobId()));
        jobDetailsData.setProvider(provider);
        jobDetailsData.setClient(client);

        return jobDetailsData;
    }

    /**
     * Creates a new non-distinct conversation for the job, unless skipCreation is set
     */
    private String createANewNonDistinctConversation(BranchData branchData, boolean skipCreation) {
        // When skipCreation is set it returns null before any conversation is made. Otherwise the
        // conversation is created with a message built from the user name (default "someone"), the
        // added_to_job text and the job code.
        MainActivity mainActivity = (MainActivity) mContext;
        CanyaApp canyaApp = (CanyaApp) mainActivity.getApplication();
        List<String> participants = new ArrayList<>();
        participants.add(SharedPreferenceUtils.getUserId(mainActivity));
        if (skipCreation)
            return null;
        return canyaApp.createNewNonDistinctConversation(getJobDetailsDataFromBranchData(branchData),
                SharedPreferenceUtils.readString(mainActivity, "userName", "someone") + getString(R.string.added_to_job)
                        + branchData.getJobCode(), "Custom/AddNewPersonToChat");
    }

    /**
     * On success the client flow opens for the job saved in jobDetailsForNewlyAddedJob. The
     * failure callback has no handling.
     */
    private void updateConversationIdToCanya(String jobId, String newConversationId) {
        IConversationAPIHelper apiHelper = new IConversationAPIHelper() {
            @Override
            public void onSuccess(UpdateConversationIdData data, APIError apiErr) {
                openClientFlow(jobDetailsForNewlyAddedJob);
            }

            @Override
            public void onFailure() {

            }
        };
        new ConversationAPIHelper(apiHelper, (MainActivity) mContext)
                .updateConversationIdToJob(jobId, newConversationId);
    }

    /**
     * Writes the new conversation id into the job's link. Only a non-null response continues to
     * updateConversationIdToCanya.
     */
    private void updateBranchJobLink(final BranchData branchData, final String newConversationId) {
        BranchIoHelper helper = new BranchIoHelper((MainActivity) mContext);
        BranchIoHelperInterface myJobSelfInterface = new BranchIoHelperInterface() {
            @Override
            public void onLinkCreatedOrUpdated(String url) {
            }

            @Override
            public void onBranchApiResponse(BranchUrlInfo response) {
                if (response != null) {
                    updateConversationIdToCanya(branchData.getJobId(), newConversationId);
                }
            }
        };
        helper.delegate = myJobSelfInterface;
        helper.updateInviteBranchUrl(getJobDetailsDataFromBranchData(branchData), newConversationId, "nonDistinctConversation");
    }

    /**
     * For a distinct conversation, creates a new non-distinct conversation and updates the job's Branch Url with it.
     * For a non-distinct conversation, adds the user to the existing conversation.
     */
    private void processBranchUrlInfoAndProceed(BranchUrlInfo branchUrlInfo) {
        if (branchUrlInfo != null) {
            BranchData mBranchData = branchUrlInfo.getData();
            // Conversation types are compared ignoring case. A null or other type does nothing.
            if (mBranchData.getConversationTypeKey() != null && mBranchData.getConversationTypeKey().equalsIgnoreCase("distinctConversation")) {
                String newLayerConversationId = createANewNonDistinctConversation(mBranchData, false);
                updateBranchJobLink(mBranchData, newLayerConversationId);
            } else if (mBranchData.getConversationTypeKey() != null && mBranchData.getConversationTypeKey().equalsIgnoreCase("nonDistinctConversation")) {
                String layerConversationId = mBranchData.getConversationIdentifier().replace("layer:///conversations/", "").trim();
                addNewUserToConversation(layerConversationId);
            }
        }
    }

    /**
     * Layer addNewUser api. Adds the user to the given Layer conversation.
     */
    private void addNewUserToConversation(String layerConversationId) {
        // Both results of adding the user are ignored, so no navigation follows this path.
        ILayerAPIHelper iLayerAPIHelper = new ILayerAPIHelper() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(String error) {
            }
        };

        new LayerAPIHelper((MainActivity) mContext, iLayerAPIHelper)
                .addNewUser(layerConversationId);
    }

    private void openClientFlow(JobDetailsData jobDetailsData) {
        // The request names the logged-in user as the client and the job's provider as the
        // provider.
        JobDetailsRequest jobDetailsRequest = new JobDetailsRequest();
        jobDetailsRequest.setJobId(jobDetailsData.getJobId());
        jobDetailsRequest.setJobCode(jobDetailsData.getJobCode());
        jobDetailsRequest.setJobType(jobDetailsData.getJobType());
        jobDetailsRequest.setStatusType(jobDetailsData.getStatusType());
        jobDetailsRequest.setProviderId(jobDetailsData.getProvider().getUserId());
        jobDetailsRequest.setUserId(SharedPreferenceUtils.getUserId(mContext));

        // Request, quoted, confirmed, requoted and broadcast statuses open the details screen at
        // once with view types 1, 2, 5, 6 and 14. Marked-complete, awaiting-payment,
        // awaiting-review, suspended and both review-completed statuses fetch the details first,
        // with types 7, 8, 9, 10, 9 and 9. Any other status does nothing.
        switch (jobDetailsData.getStatusType()) {
            case AppConstants.IJobStatusKeys.JOB_REQUEST:
                jobDetailsRequest.setViewType(1);
                openClientRequestQuotedConfirmedJob(jobDetailsRequest);
                break;
            case AppConstants.IJobStatusKeys.QUOTED_JOB:
                jobDetailsRequest.setViewType(2);
                openClientRequestQuotedConfirmedJob(jobDetailsRequest);

                break;
            case AppConstants.IJobStatusKeys.CONFIRMED_JOB:
                jobDetailsRequest.setViewType(5);
                openClientRequestQuotedConfirmedJob(jobDetailsRequest);

                break;
            case AppConstants.IJobStatusKeys.REQUOTED_JOB:
                jobDetailsRequest.setViewType(6);
                openClientRequestQuotedConfirmedJob(jobDetailsRequest);
                break;

            case AppConstants.IJobStatusKeys.JOB_MARKED_COMPLETED_BY_PROVIDER:
                jobDetailsRequest.setViewType(7);
                openClientPaymentReviewedSuspendedJob(jobDetailsRequest);
                break;
            case AppConstants.IJobStatusKeys.AWAITING_PAYMENT:
                jobDetailsRequest.setViewType(8);
                openClientPaymentReviewedSuspendedJob(jobDetailsRequest);
                break;
            case AppConstants.IJobStatusKeys.AWAITING_REVIEW:
                jobDetailsRequest.setViewType(9);
                openClientPaymentReviewedSuspendedJob(jobDetailsRequest);
                break;
            case AppConstants.IJobStatusKeys.SUSPEND_PAYMENT:
                jobDetailsRequest.setViewType(10);
                openClientPaymentReviewedSuspendedJob(jobDetailsRequest);
                break;
            case AppConstants.IJobStatusKeys.CLIENT_REVIEW_COMPLETED:
                jobDetailsRequest.setViewType(9);
                openClientPaymentReviewedSuspendedJob(jobDetailsRequest);
                break;
            case AppConstants.IJobStatusKeys.PROVIDER_REVIEW_COMPLETED:
                jobDetailsRequest.setViewType(9);
                openClientPaymentReviewedSuspendedJob(jobDetailsRequest);
                break;
            case AppConstants.IJobStatusKeys.JOB_BROADCAST_REQUEST:
                jobDetailsRequest.setViewType(14);
                openClientRequestQuotedConfirmedJob(jobDetailsRequest);
                break;
            default:
                break;

        }
    }

    private void openClientRequestQuotedConfirmedJob(JobDetailsRequest jobDetailsRequest) {
        // The dialog from the Branch job fetch is dismissed before leaving this screen.
        mContext.dismissProgressDialog();
        Intent intent = new Intent(mContext, JobDetailsActivity.class);
        intent.putExtra("job_object", jobDetailsRequest);
        intent.putExtra("ISFROMWORKFRAG", false);
        startActivity(intent);
    }

    private void openClientPaymentReviewedSuspendedJob(JobDetailsRequest jobDetailsRequest) {

        // mViewType is stored before the fetch so that onJobDetailsResponse, now with
        // isInitialJobDetailsCall false, can pick the screen. For example, AWAITING_PAYMENT gives
        // 8 and leads to the invoice screen.
        mViewType = jobDetailsRequest.getViewType();
        getJobDetails(jobDetailsRequest);
    }

    private void getInvoiceDetails(int jobId) {
        // The result arrives in onInvoiceDetailsResponse.
        InvoiceDetailsHelper invoiceDetailsHelper = new InvoiceDetailsHelper((MainActivity) mContext);
        invoiceDetailsHelper.delegate = this;
        invoiceDetailsHelper.getInvoiceDetails(String.valueOf(jobId));
    }

    private void getInitialJobDetails(JobDetailsRequest jobDetailsRequest) {
        JobDetailsHelper jobDetailsHelper = new JobDetailsHelper((MainActivity) mContext);
        // The flag is set before the request is sent, so the response is routed through the
        // user-id checks.
        isInitialJobDetailsCall = true;
        jobDetailsHelper.delegate = this;
        jobDetailsHelper.getJobDetails(jobDetailsRequest);
    }

    private void getJobDetails(JobDetailsRequest jobDetailsRequest) {
        JobDetailsHelper jobDetailsHelper = new JobDetailsHelper((MainActivity) mContext);
        // Clearing the flag routes the response to the view-type branch of onJobDetailsResponse.
        isInitialJobDetailsCall = false;
        jobDetailsHelper.delegate = this;
        jobDetailsHelper.getJobDetails(jobDetailsRequest);
    }

    private void openJobCompletionActivity(JobDetailsData jobDetailsData) {
        WorkAvailableUpcomingJob job = new WorkAvailableUpcomingJob();
        job.setJobId(jobDetailsData.getJobId());
        job.setJobType(jobDetailsData.getJobType());
        job.setStatusType(jobDetailsData.getStatusType());
        job.setClientProfileImageUrl(jobDetailsData.getClient().getClientProfileImageUrl());
        job.setUserId(jobDetailsData.getClient().getUserId());
        job.setStartDate(jobDetailsData.getLocalStartDate());
        job.setEndDate(jobDetailsData.getLocalEndDate());
        job.setStartTime(jobDetailsData.getLocalStartTime());
        job.setEndTime(jobDetailsData.getLocalEndTime());
        job.setJobCode(jobDetailsData.getJobCode());
        job.setScheduleType(jobDetailsData.getScheduleType());
        job.setRegisteredForGst(jobDetailsData.getProvider().getRegisteredForGst());
        job.setClientUsername(jobDetailsData.getClient().getClientUsername());
        job.setBusinessName(jobDetailsData.getProvider().getBusinessName());
        job.setServiceName(jobDetailsData.getServiceName());
        // Work time, items and cost are read from the confirmed details.
        job.setTotalWorkTime(jobDetailsData.getConfirmedDetails().getTotalWorkTime());
        job.setItems(jobDetailsData.getConfirmedDetails().getItems());
        job.setTotalCostExcludingTaxes(jobDetailsData.getConfirmedDetails().getTotal_cost_excluding_taxes());
        job.setCallOut(String.valueOf(jobDetailsData.getProvider().getCallOut()));
        job.setRate(String.valueOf(jobDetailsData.getProvider().getRate()));
        job.setRateType(jobDetailsData.getProvider().getRateType());
        job.setClientFeePer(jobDetailsData.getClientFeePer());
        job.setClientCappedFee(jobDetailsData.getCappedClientFee());
        // Commission values arrive as strings, are parsed as doubles and truncated toward zero, so
        // "12.75" becomes 12.
        job.setDefaultProviderCommissionPer((int) Double.parseDouble(jobDetailsData.getDefaultProviderCommissionPer()));
        job.setTier1ProviderCommissionCutoff((int) Double.parseDouble(jobDetailsData.getTier1ProviderCommissionCutoff()));
        job.setTier1ProviderCommissionPer((int) Double.parseDouble(jobDetailsData.getTier1ProviderCommissionPer()));
        job.setTier2ProviderCommissionCutoff((int) Double.parseDouble(jobDetailsData.getTier2ProviderCommissionCutoff()));
        job.setTier2ProviderCommissionPer((int) Double.parseDouble(jobDetailsData.getTier2ProviderCommissionPer()));
        job.setCity(jobDetailsData.getClient().getCity());
        job.setCallOutEnabled(String.valueOf(jobDetailsData.getProvider().getCallOutEnabled()));
        job.setChatConversationId(jobDetailsData.getChatConversationId());
        Intent intent = new Intent(mContext, JobCompletionActivity.class);
        intent.putExtra("job_object", job);
        intent.putExtra("isFromWorkUpcoming", true);
        startActivity(intent);
    }

    private void openJobInvoiceActivity(JobDetailsData jobDetailsData) {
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

        Intent intent = new Intent(mContext, JobInvoiceActivity.class);
        // City and state come from the other party: the provider's for a client and the client's
        // for a provider. isFromCalendarFragment is false for a client and true for a provider.
        if (isClientRequest) {
            job.setCity(jobDetailsData.getProvider().getCity());
            job.setState(jobDetailsData.getProvider().getState());
            intent.putExtra("isFromCalendarFragment", false);
        } else {
            job.setCity(jobDetailsData.getClient().getCity());
            job.setState(jobDetailsData.getClient().getState());
            intent.putExtra("isFromCalendarFragment", true);
        }
        intent.putExtra("view_type", mViewType);
        intent.putExtra("job_object", job);
        intent.putExtra("jobId", jobDetailsData.getJobId());
        startActivity(intent);
    }

    private void openProviderFlow(JobDetailsData jobDetailsData) {

        JobDetailsRequest jobDetailsRequest = new JobDetailsRequest();
        jobDetailsRequest.setJobId(jobDetailsData.getJobId());
        jobDetailsRequest.setJobType(jobDetailsData.getJobType());
        jobDetailsRequest.setStatusType(jobDetailsData.getStatusType());
        // Mirrors the client flow, with the logged-in user as the provider and the job's client as
        // the user.
        jobDetailsRequest.setProviderId(SharedPreferenceUtils.getUserId(mContext));
        jobDetailsRequest.setUserId(jobDetailsData.getClient().getUserId());

        switch (jobDetailsData.getStatusType()) {
            case AppConstants.IJobStatusKeys.JOB_REQUEST:
                jobDetailsRequest.setViewType(1);
                openProvRequestQuotedConfirmedJob(jobDetailsRequest);
                break;
            case AppConstants.IJobStatusKeys.QUOTED_JOB:
                jobDetailsRequest.setViewType(2);
                openProvRequestQuotedConfirmedJob(jobDetailsRequest);
                break;
            case AppConstants.IJobStatusKeys.CONFIRMED_JOB:
                jobDetailsRequest.setViewType(5);
                openProvRequestQuotedConfirmedJob(jobDetailsRequest);
                break;
            case AppConstants.IJobStatusKeys.REQUOTED_JOB:
                jobDetailsRequest.setViewType(6);
                openProvRequestQuotedConfirmedJob(jobDetailsRequest);
                break;
            case AppConstants.IJobStatusKeys.JOB_MARKED_COMPLETED_BY_PROVIDER:
                jobDetailsRequest.setViewType(7);
                openProvPaymentReviewedSuspendedJob(jobDetailsRequest);
                break;
            case AppConstants.IJobStatusKeys.AWAITING_PAYMENT:
                // Awaiting payment fetches invoice details instead of job details, with view type
                // 8 used in onInvoiceDetailsResponse.
                mViewType = 8;
                getInvoiceDetails(jobDetailsData.getJobId());
                break;
            case AppConstants.IJobStatusKeys.AWAITING_REVIEW:
                jobDetailsRequest.setViewType(9);
                openProvPaymentReviewedSuspendedJob(jobDetailsRequest);
                break;
            case AppConstants.IJobStatusKeys.SUSPEND_PAYMENT:
                // Suspended payment opens the invoice screen directly with view type 15, passing
                // only the job id and no job object.
                mViewType = 15;
                Intent intent = new Intent(mContext, JobInvoiceActivity.class);
                intent.putExtra("isFromCalendarFragment", true);
                intent.putExtra("view_type", mViewType);
                intent.putExtra("jobId", jobDetailsData.getJobId());
                startActivity(intent);
                break;
            case AppConstants.IJobStatusKeys.CLIENT_REVIEW_COMPLETED:
                jobDetailsRequest.setViewType(9);
                openProvPaymentReviewedSuspendedJob(jobDetailsRequest);
                break;
            case AppConstants.IJobStatusKeys.PROVIDER_REVIEW_COMPLETED:
                jobDetailsRequest.setViewType(9);
                openProvPaymentReviewedSuspendedJob(jobDetailsRequest);
                break;
            case AppConstants.IJobStatusKeys.JOB_BROADCAST_REQUEST:
                jobDetailsRequest.setViewType(14);
                openProvRequestQuotedConfirmedJob(jobDetailsRequest);
                break;
            default:
                break;

        }
    }

    private void openProvRequestQuotedConfirmedJob(JobDetailsRequest jobDetailsRequest) {
        mContext.dismissProgressDialog();
        Intent intent = new Intent(mContext, JobDetailsActivity.class);
        intent.putExtra("job_object", jobDetailsRequest);
        intent.putExtra("ISFROMWORKFRAG", false);
        // Unlike the client version, this also sets isFromWorkFragment to true.
        intent.putExtra("isFromWorkFragment", true);
        startActivity(intent);
    }

    private void openProvPaymentReviewedSuspendedJob(JobDetailsRequest jobDetailsRequest) {
        mViewType = jobDetailsRequest.getViewType();
        getJobDetails(jobDetailsRequest);
    }

    @Override
    public void onValidationResponse(APIError apiError, ValidateReferralCodeData validateReferralCodeData) {
        // A validation error is shown as a toast. On success, the verified flag is stored.
        if (apiError != null) {
            shortToast(apiError.message());
        } else {
            SharedPreferenceUtils.writeInteger(mContext, "referralCodeVerified", validateReferralCodeData.getReferral_verified());
        }
    }

    @Override
    public void onBranchApiResponse(BranchUrlInfo response) {
        if (response == null) {
            /*if branch url does not exist for the user, then it needs to be created*/
            createBranchLink(loginData);
        }
    }

    @Override
    public void onLinkCreatedOrUpdated(String url) {
    }

    /**
     * Invoice details receiver
     */
    @Override
    public void onInvoiceDetailsResponse(InvoiceDetailsData data) {
        // Builds an invoice Job from the invoice data. mViewType, which is 8 when reached from the
        // provider flow, and isClientRequest set the screen mode. Null data only dismisses the
        // dialog.
        mContext.dismissProgressDialog();
        if (data != null) {
            Job job = new Job();
            job.setName(data.getServiceName());
            job.setCity(data.getCity());
            job.setState(data.getState());
            job.setBusinessName(data.getBusinessName());
            job.setClientId(data.getClient().getUserId());
            job.setClientUsername(data.getClient().getClientUsername());
            job.setClientProfileImageUrl(data.getClient().getClientProfileImageUrl());
            job.setNetTotalCostForClient(String.valueOf(data.getNetTotalCostForClient()));
            job.setProviderUsername(data.getProvider().getProviderUsername());
            job.setProviderProfileImageUrl(data.getProvider().getProviderProfileImageUrl());
            job.setProviderId(data.getProvider().getUserId());
            job.setTotalCostExcludingTaxes(String.valueOf(data.getTotalcostExcludingTaxes()));
            job.setJobId(data.getJobId());
            job.setJobCode(data.getJobCode());
            Intent intent = new Intent(mContext, JobInvoiceActivity.class);
            if (isClientRequest) {
                intent.putExtra("isFromCalendarFragment", false);
            } else {
                intent.putExtra("isFromCalendarFragment", true);
            }
            intent.putExtra("view_type", mViewType);
            intent.putExtra("job_object", job);
            startActivity(intent);

        }
    }

    @Override
    public void onItemClick(View view, CategoriesListService service) {

        // A service picked from the search list opens the same providers screen as a grid service,
        // with the current position.
        hideKeyboard(view);

        Bundle mBundle = new Bundle();
        mBundle.putSerializable("category", service);
        mBundle.putFloat("latitude", (float) mLat);
        mBundle.putFloat("longitude", (float) mLong);
        mBundle.putString("city", mCity);
        mBundle.putString("state", mState);
        mBundle.putString("country", mCountry);

        ProvidersListByCategoryFragment.mReLoadListCallback = mReLoadListCallback;

        android.support.v4.app.Fragment mFragment = new ProvidersListByCategoryFragment();
        mFragment.setArguments(mBundle);
        mContext
                .addFragment(
                        "Find", mFragment, true, true);
    }

    @Override
    public void onItemClick(View view, CategoryListProvider provider) {
        hideKeyboard(view);

        // The service id is stored for the profile screen. No referral code is passed for a
        // provider picked from search.
        SharedPreferenceUtils.writeInteger(mContext, "selectedServiceId", provider.getServiceId());

        openOtherProviderProfile(provider.getUserId(), null);

    }

    @Override
    public void onFavouriteSelected(String userId) {

    }

    private void openOtherProviderProfile(String providerId, String referralCode) {
        // The callback is handed to the profile fragment through a static field before the
        // instance is created.
        OtherProviderProfileFragment.mReLoadListCallback = mReLoadListCallback;
        Fragment mOtherProviderProfileFragment = OtherProviderProfileFragment.newInstance(providerId, 0, referralCode, AppConstants.IOtherProviderProfileCodes.IS_FROM_FIND_FRGMENT);
        mContext.addFragment("Find", mOtherProviderProfileFragment, true, true);
    }

    private void setBKUserInfo() {
        HashMap<String, String> userInfoHashMap = new HashMap<>();
        // Sends the location-access value refreshed in onResume.
        userInfoHashMap.put("AccessYourLocation", accessYourLocation);
        BKUserInfoUtils.setOtherUserInfo(userInfoHashMap);
    }

    @Override
    public void onLocationReceived(CustomLatLng latLng) {

        // A null result is ignored.
        if (latLng != null) {

            mLat = latLng.getLat();
            mLong = latLng.getLng();
            // isFromAPI makes onLocationDetailsResponse open the map screen for confirmation after
            // geocoding.
            isFromAPI = true;

            LocationHelper locationHelper = new LocationHelper(mContext);
            locationHelper.delegate = this;
            locationHelper.getLocationAddress(new LatLng(mLat, mLong));
        }
    }

    @Override
    public void onJobCancelled(String jobCode, int jobType) {

    }

    @Override
    public void onJobComplete(String jobCode) {

    }

    /**
     * Implemented by mReLoadListCallback and handed to child fragments through their static
     * fields.
     */
    public interface ReLoadListCallback {
        void reloadList();
    }

}
