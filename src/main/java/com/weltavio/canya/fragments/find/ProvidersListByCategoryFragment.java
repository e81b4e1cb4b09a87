/*
 * Shows the providers of one service category near a chosen location, loads them page by page from
 * getProvidersListByService, and lets the user sort, search, open a provider, open a map, start a
 * broadcast job or share a referral link. The plain list and the keyword search use separate
 * requests and separate page counters (mPageNumber, mSearchPageNumber), and the scroll listener
 * picks between them through the adapter's search mode. Plain list pages are collected in
 * mProvidersMainList and re-sorted on the device by getFavList, sortResult and
 * sortResultBasedOnSortType, which group favourites first and assign ranks. Search text is
 * debounced by a Timer before a request is sent, and only the latest search call is kept so that
 * it can be cancelled. The share flow runs from onItemClick through BranchIoHelper to
 * onBranchApiResponse and onLinkCreatedOrUpdated, with results reported as BKCustomEvents.
 */
package com.weltavio.canya.fragments.find;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.DirectJobCreationActivity1;
import com.weltavio.canya.activities.MainActivity;
import com.weltavio.canya.adapters.IOnLoadMoreListener;
import com.weltavio.canya.adapters.ProvidersRecyclerAdapter;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.bk.BKCustomEvents;
import com.weltavio.canya.bk.BKData;
import com.weltavio.canya.bk.BkActivities;
import com.weltavio.canya.custom.AutofitTextView;
import com.weltavio.canya.custom.BranchIoHelper;
import com.weltavio.canya.custom.BranchIoHelperInterface;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.ShareManager;
import com.weltavio.canya.custom.ShareManagerInterface;
import com.weltavio.canya.fragments.BaseFragment;
import com.weltavio.canya.models.BranchUrlInfo;
import com.weltavio.canya.models.CategoriesListService;
import com.weltavio.canya.models.CategoryListProvider;
import com.weltavio.canya.models.LoginData;
import com.weltavio.canya.models.ProvidersListResponse;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.CanyaStringUtils;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.CatAndProClickListeners;
import com.weltavio.canya.utils.NetworkUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Receives search text from the action bar as a TextWatcher, share and link callbacks through
 * BranchIoHelperInterface and ShareManagerInterface, and row taps from ProvidersRecyclerAdapter
 * through CatAndProClickListeners.
 */
public class ProvidersListByCategoryFragment extends BaseFragment implements TextWatcher,
        BranchIoHelperInterface, ShareManagerInterface, CatAndProClickListeners {

    /**
     * Handed to OtherProviderProfileFragment as a static callback when a provider row is opened.
     * Setting isReloadCalled before fetching page 0 makes the next local sort rank providers by
     * points first and only then apply the chosen sort type.
     */
    ReloadCategoryCallback reloadCategory = new ReloadCategoryCallback() {
        @Override
        public void reloadCategoryList() {
            isReloadCalled = true;
            mPageNumber = 0;
            getProvidersList(0);
        }
    };

    /**
     * Callback used to reload the providers list, e.g. from a provider profile screen.
     */
    public interface ReloadCategoryCallback {
        void reloadCategoryList();
    }

    /**
     * Static and never assigned in this class; onBackClicked calls it, when it is set, after this
     * fragment is popped.
     */
    public static FindFragment.ReLoadListCallback mReLoadListCallback;

    boolean isVowel;
    private TextView getQuote;
    private AppBarLayout quoteContainer;
    private AutofitTextView quoteTitle;
    private RecyclerView mCategoryRecyclerView;
    private View mRootView;
    private TextView mSortRating, mSortPrice, mSortAvailability;
    private ProvidersRecyclerAdapter categoryRecyclerAdapter;
    protected Handler handler;

    private LinearLayoutManager linearLayoutManager;
    /**
     * Filled on every scroll event and compared in the scroll listener to decide whether to ask
     * for another page.
     */
    private int totalItemCount, lastVisibleItem;
    /**
     * Number of rows from the end at which loading starts; with 40 rows and row 35 as the last
     * visible one, 40 <= 35 + 5 holds, so onLoadMore runs.
     */
    private int visibleThreshold = 5;
    private CanyaActionbar mCanyaActionbar;
    /**
     * Next page of the plain list to request. It advances only after a non-empty page arrives and
     * is set back to 0 on reload, on a sort refetch and on a location change.
     */
    private int mPageNumber = 0;
    /**
     * Next page of the keyword search, kept apart from mPageNumber so that switching between list
     * and search never mixes the two counters.
     */
    private int mSearchPageNumber = 0;
    private double mLat, mLong;
    private String mCity = "", mState = "", mCountry = "";
    private CategoriesListService category;
    /**
     * Holds "ranking", "price" or "availability". It is sent to the server as sort_type and also
     * picks the local comparator; any other value makes that comparator return 0 for every pair.
     */
    private String mSortType = "ranking";
    private String mSearchKeyword = "";
    private int service_id;
    private ShareManager shareManager;
    private String mReferralCode = "";
    private String mShareText = "";
    private String mMsgText = "";
    private int mShareType;
    private Dialog mDialog;
    /**
     * Set only by reloadCategory and cleared only at the end of sortResultBasedOnSortType.
     */
    private boolean isReloadCalled;

    private List<CategoryListProvider> mProvidersMainList;
    /**
     * Holds only the latest search call, so a newer search or cancelSearchApi can cancel it; plain
     * list calls are never stored here.
     */
    private Call<ProvidersListResponse> providersListByService;
    /**
     * Rebuilt as a new list on every getFavList call and filled only when getFavList runs with
     * isPagination set.
     */
    private ArrayList<String> mProvidersUserIds;

    public ProvidersListByCategoryFragment() {

    }

    /**
     * This method is used at the time of cancelling previously active search api.
     */
    private void cancelSearchApi() {
        // Cancelling makes the old call's onFailure see isCanceled, so it neither dismisses the
        // dialog nor shows a toast.
        if (providersListByService != null) {
            providersListByService.cancel();
        }
        mSearchPageNumber = 0;
        categoryRecyclerAdapter.clearSearch();
    }

    /**
     * This method is used to get user latitude longitude and
     * get list of providers.
     */

    private void checkLocationServices() {
        // Reads the general "latitude" and "longitude" keys, not the job keys used by
        // getSharedPreferencesData, resolves the city and state, writes everything back, and then
        // loads page 0.
        mLat = SharedPreferenceUtils.readDouble(getActivity(), "latitude", 0.0f);
        mLong = SharedPreferenceUtils.readDouble(getActivity(), "longitude", 0.0f);
        getGeoLocation(mLat, mLong);
        saveLatLongInSharedPref();
        getProvidersList(0);
    }

    /**
     * This method is used to deselect the view
     *
     * @param firstTextView  view that needs to be deselected
     * @param firstDrawable  drawable which will be changed on this view.
     * @param secondTextView view that needs to be deselected
     * @param secDrawable    drawable which will be changed on this view.
     */
    private void deselectView(TextView firstTextView, Drawable firstDrawable, TextView secondTextView, Drawable secDrawable) {
        // Both views get the passed unselected background and canya_blue text;
        // highlightSelectedView uses this for the two sort buttons that were not chosen.
        firstTextView.setBackgroundDrawable(firstDrawable);
        firstTextView.setTextColor(getResources().getColor(R.color.canya_blue));
        secondTextView.setBackgroundDrawable(secDrawable);
        secondTextView.setTextColor(getResources().getColor(R.color.canya_blue));
    }

    /**
     * This method makes a sorted list of providers.
     */
    private void getFavList(List<CategoryListProvider> list, boolean isPagination) {
        // Splits the input into favourites and others, sorts each, and joins them as favourites,
        // then one section header, then others. For an input of favourite A, B, a header,
        // favourite C and D, the result is A and C sorted, a new header, then B and D sorted. A
        // header is added only when both groups are non-empty. Headers that reach the else branch
        // are dropped, so running this again on the adapter's own list does not stack headers.
        List<CategoryListProvider> favouritesList = new ArrayList<>();
        List<CategoryListProvider> unFavouritesList = new ArrayList<>();
        List<CategoryListProvider> finalResultList = new ArrayList<>();
        mProvidersUserIds = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // adds user id in array list.
            if(isPagination) {
                mProvidersUserIds.add(list.get(i).getUserId());
            }
            if (list.get(i).getIsFavourited() == 1) {
                favouritesList.add(list.get(i));
            } else {
                CategoryListProvider unFav = list.get(i);
                if (unFav != null && !unFav.isSectionHeader()) {
                    unFavouritesList.add(list.get(i));
                }
            }
        }
        // Unfavourites are sorted first. sortResult can clear isReloadCalled, so the favourites
        // call may take a different path than this one.
        sortResult(unFavouritesList, false);
        sortResult(favouritesList, true);
        // The size check only skips an empty loop; an empty favourites group also keeps the header
        // out below.
        if (favouritesList.size() > 0) {
            for (int j = 0; j < favouritesList.size(); j++) {
                finalResultList.add(favouritesList.get(j));
            }
        }
        if (unFavouritesList.size() > 0) {
            // A header only goes in when at least one favourite is already in the result.
            if (finalResultList.size() > 0) {
                CategoryListProvider headerProvider = new CategoryListProvider();
                headerProvider.setSectionHeader(true);
                finalResultList.add(headerProvider);
            }
            for (int j = 0; j < unFavouritesList.size(); j++) {
                finalResultList.add(unFavouritesList.get(j));
            }
        }
        // Callers call notifyDataSetChanged themselves after this.
        categoryRecyclerAdapter.addProviders(finalResultList);
    }

    /**
     * This method resolves city and state for the given latitude and longitude.
     */
    private void getGeoLocation(double lat, double lng) {
        Geocoder geocoder;
        List<Address> addresses;
        // Geocoder.getFromLocation is a blocking call and runs on the calling thread.
        geocoder = new Geocoder(mContext, Locale.getDefault());
        try {
            // Only one result is requested. An empty result makes get(0) throw, and the catch
            // leaves mCity and mState as they were; mCountry is never changed here.
            addresses = geocoder.getFromLocation(lat, lng, 1);
            mCity = addresses.get(0).getLocality();
            mState = addresses.get(0).getAdminArea();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getProviderDetails() {
        // Used by the sort buttons when the adapter is empty: it shows the dialog, closes the
        // search bar and fetches the list again from page 0.
        mContext.showProgressDialog();
        mCanyaActionbar.makeSearchLayoutHide();
        mPageNumber = 0;
        getProvidersList(mPageNumber);
    }

    /**
     * This method is used to get providers list according to category
     */
    private void getProvidersList(int page_count) {
        // Builds the request body for the plain list. Signing and sending happen in this order:
        // the map is filled, then signed, then serialised and sent by getProvidersListApi.
        HashMap<String, Object> mCategoryListObject = new HashMap<>();
        try {
            CanYaLog.v("Provider List", "searchKeyword::" + mSearchKeyword);
            mCategoryListObject.put("user_id", SharedPreferenceUtils
                    .getUserId(mContext));
            mCategoryListObject.put("latitude", String.valueOf(mLat));
            mCategoryListObject.put("longitude", String.valueOf(mLong));
            mCategoryListObject.put("page", String.valueOf(page_count));
            mCategoryListObject.put("service_id", service_id);
            // Always empty here; keyword searches go through getProvidersListAfterSearch, which
            // sends mSearchKeyword instead.
            mCategoryListObject.put("search_keyword", "");
            mCategoryListObject.put("sort_type", mSortType);
            // The same timestamp string goes into the signature and into the request, so both must
            // come from this single value.
            long timeStamp = System.currentTimeMillis();
            String accessToken = SharedPreferenceUtils.getAccessToken(mContext);
            // The signature is computed from the map as it stands now, so any new field must be
            // put into the map before this call.
            String mXCwsign = CanyaUtils.getSha1KeyForProviderProfile(String.valueOf(timeStamp),
                    accessToken, mCategoryListObject);
            JSONObject params = new JSONObject(mCategoryListObject);
            CanYaLog.e("mCategoryListObject", params.toString());
            // The third argument is the access token, even though getProvidersListApi names that
            // parameter userId.
            getProvidersListApi(String.valueOf(timeStamp), mXCwsign, accessToken, params.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to fetch provider list after searching by the user.
     */
    private void getProvidersListAfterSearch(int page_count) {
        // Same body as getProvidersList except that search_keyword carries the trimmed
        // mSearchKeyword; the page here comes from mSearchPageNumber or 0.
        HashMap<String, Object> mProvidersDetailsObj = new HashMap<>();
        try {
            mProvidersDetailsObj.put("user_id", SharedPreferenceUtils
                    .getUserId(mContext));
            mProvidersDetailsObj.put("latitude", String.valueOf(mLat));
            mProvidersDetailsObj.put("longitude", String.valueOf(mLong));
            mProvidersDetailsObj.put("page", String.valueOf(page_count));
            mProvidersDetailsObj.put("service_id", service_id);
            mProvidersDetailsObj.put("search_keyword", mSearchKeyword);
            mProvidersDetailsObj.put("sort_type", mSortType);
            long timeStamp = System.currentTimeMillis();
            String accessToken = SharedPreferenceUtils.getAccessToken(mContext);
            String mXCwsign = CanyaUtils.getSha1KeyForProviderProfile(String.valueOf(timeStamp),
                    accessToken, mProvidersDetailsObj);
            JSONObject params = new JSONObject(mProvidersDetailsObj);
            // Sending is left to getProvidersListAfterSearchApi, which also cancels any earlier
            // search call.
            getProvidersListAfterSearchApi(String.valueOf(timeStamp), mXCwsign, accessToken, params.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getProvidersListAfterSearchApi(String timestamp, String accessSign, String accessToken, String jsonString) {
        // Shows the dialog before sending; onResponse and uncancelled failures dismiss it.
        mContext.showProgressDialog();
        Callback<ProvidersListResponse> fetchProvidersListResponseCallback =
                new Callback<ProvidersListResponse>() {
                    @Override
                    public void onFailure(Call<ProvidersListResponse> call,
                                          Throwable t) {
                        // A cancelled call was replaced by a newer search that shows its own
                        // dialog, so nothing is dismissed or shown for it.
                        if (!call.isCanceled()) {
                            mContext.dismissProgressDialog();
                            shortToast(getString(R.string.no_network_message));
                        }
                    }

                    @Override
                    public void onResponse(Call<ProvidersListResponse> call,
                                           Response<ProvidersListResponse> response) {
                        mContext.dismissProgressDialog();
                        // The && makes sure body() is read only after isSuccessful is true.
                        if (response.isSuccessful() && response.body().getStatusCode() == 200) {
                            List<CategoryListProvider> mListServices = response.body()
                                    .getProviderListData().getData();
                            List<CategoryListProvider> mUnFavouriteList = new ArrayList<>();
                            List<CategoryListProvider> mFavouriteList = new ArrayList<>();
                            List<CategoryListProvider> mFinalList = new ArrayList<>();
                            // Favourites go first and the rest follow, each group kept in server
                            // order; unlike getFavList there is no section header and no local
                            // sort here.
                            for (int i = 0; i < mListServices.size(); i++) {
                                if (mListServices.get(i).getIsFavourited() == 1) {
                                    mFavouriteList.add(mListServices.get(i));
                                } else {
                                    mUnFavouriteList.add(mListServices.get(i));
                                }
                            }
                            if (mFavouriteList.size() > 0) {
                                for (int j = 0; j < mFavouriteList.size(); j++) {
                                    mFinalList.add(mFavouriteList.get(j));
                                }
                            }
                            if (mUnFavouriteList.size() > 0) {
                                for (int j = 0; j < mUnFavouriteList.size(); j++) {
                                    mFinalList.add(mUnFavouriteList.get(j));
                                }
                            }
                            categoryRecyclerAdapter.addProviders(mFinalList);
                            // Hides the load-more row before the end-state check below may show it
                            // again.
                            categoryRecyclerAdapter.showLoadMore(false, 0);
                            categoryRecyclerAdapter.getCategoryName(category.getService().toString());
                            categoryRecyclerAdapter.notifyDataSetChanged();
                            // Advances even when the page is empty, so the next scroll asks for
                            // the page after this one.
                            mSearchPageNumber++;
                            // The reported count is the size of this page only, not the total
                            // number of results shown.
                            setSearchCategoryBkEvent(mSearchKeyword, mListServices.size());
                            // Here the end-state row is shown when the last row is not completely
                            // visible.
                            if (!isListScrollable()) {
                                categoryRecyclerAdapter.showLoadMore(true, 2);
                            }
                        } else {
                            APIError error = ErrorUtils.parseError(response);
                            apiError(mContext, error);
                        }
                    }
                };
        // The previous search call is stopped before this one is enqueued; search paging is reset
        // by startSearchTimer. Only search calls are kept in providersListByService, so the plain
        // list request is never cancelled this way.
        if (providersListByService != null) {
            providersListByService.cancel();
        }
        // Stored so that the next search or cancelSearchApi can cancel this call before it
        // completes.
        providersListByService = BaseActivity.getCanyaServices(false)
                .getProvidersListByService(timestamp, accessSign, accessToken,
                        jsonString);
        providersListByService.enqueue(fetchProvidersListResponseCallback);
    }

    private void getProvidersListApi(String timeStamp, String mXCWSign, String userId, String jsonString) {
        // Unlike the search request, this call is not kept in a field, so it cannot be cancelled
        // and every call's response is handled.
        mContext.showProgressDialog();
        Callback<ProvidersListResponse> fetchProvidersListResponseCallback =
                new Callback<ProvidersListResponse>() {
                    @Override
                    public void onFailure(Call<ProvidersListResponse> call,
                                          Throwable t) {
                        // A failure only dismisses the dialog: no message is shown and mPageNumber
                        // does not change.
                        mContext.dismissProgressDialog();
                    }

                    @Override
                    public void onResponse(Call<ProvidersListResponse> call,
                                           Response<ProvidersListResponse> response) {
                        if (response.isSuccessful()) {
                            if (response.body().getStatusCode() == 200) {
                                List<CategoryListProvider> mListServices = response.body()
                                        .getProviderListData().getData();
                                // mProvidersMainList collects the loaded pages and starts again
                                // with page 0. The list shows and ranks all of it, and it is what
                                // the map button passes to ProvidersMapFragment.
                                if (mProvidersMainList == null || mPageNumber == 0) {
                                    mProvidersMainList = new ArrayList<>();
                                }
                                // An empty page leaves the collected list, the adapter and the
                                // page counter as they were.
                                if (mListServices.size() != 0) {
                                    mProvidersMainList.addAll(mListServices);
                                    // The whole collected list is sorted again on each page, not
                                    // only the new rows; isPagination true also refills
                                    // mProvidersUserIds.
                                    getFavList(mProvidersMainList, true);
                                    categoryRecyclerAdapter.showLoadMore(false, 0);
                                    categoryRecyclerAdapter.getCategoryName(category.getService().toString());
                                    // Moves to the next page only after rows were added, so a
                                    // failed or empty page is asked for again on the next scroll.
                                    mPageNumber++;
                                    categoryRecyclerAdapter.notifyDataSetChanged();
                                }
                                // When the last row is completely visible, the end-state row is
                                // shown.
                                if (isListScrollable()) {
                                    categoryRecyclerAdapter.showLoadMore(true, 2);
                                }
                                // Reached only on status 200; the error branches hand the parsed
                                // error to apiError instead.
                                mContext.dismissProgressDialog();
                            } else {
                                // A successful HTTP response with another status code is treated
                                // like an HTTP error.
                                APIError error = ErrorUtils.parseError(response);
                                apiError(mContext, error);
                            }
                        } else {
                            APIError error = ErrorUtils.parseError(response);
                            apiError(mContext, error);
                        }
                    }
                };
        BaseActivity.getCanyaServices(false).getProvidersListByService(timeStamp, mXCWSign,
                userId, jsonString).enqueue(fetchProvidersListResponseCallback);
    }

    private void getSharedPreferencesData() {
        // Reads the job-specific keys, unlike checkLocationServices, which reads the general
        // "latitude" and "longitude" keys.
        mLat = Double.valueOf(SharedPreferenceUtils.readDouble(mContext, "jobLatitude", 0f));
        mLong = Double.valueOf(SharedPreferenceUtils.readDouble(mContext, "jobLongitude", 0f));
        mCity = SharedPreferenceUtils.readString(mContext, "jobCity", "");
        mState = SharedPreferenceUtils.readString(mContext, "jobState", "");
        mCountry = SharedPreferenceUtils.readString(mContext, "jobCountry", "");
    }

    /**
     * This method is responsible for making views highly visible which is selected.
     *
     * @param textView itemName on which user tapped.
     * @param drawable drawable which is selected.
     * @param id       index of the selected sort option.
     */
    private void highlightSelectedView(TextView textView, Drawable drawable, int id) {
        // Marks the chosen sort button, and the switch below resets the other two.
        textView.setBackgroundDrawable(drawable); //setting the selected drawable
        textView.setTextColor(getResources().getColor(R.color.white)); //setting the text color to white
        // 0 is rating, 1 is price and 2 is availability; each case resets the two buttons not
        // chosen.
        switch (id) {
            case 0:
                deselectView(mSortPrice, getResources().getDrawable(R.drawable.sort_price_unselected_background),
                        mSortAvailability, getResources().getDrawable(R.drawable.sort_availability_unselcted_background));
                break;
            case 1:
                deselectView(mSortRating, getResources().getDrawable(R.drawable.sort_rating_button_unselected_background),
                        mSortAvailability, getResources().getDrawable(R.drawable.sort_availability_unselcted_background));
                break;
            case 2:
                deselectView(mSortRating, getResources().getDrawable(R.drawable.sort_rating_button_unselected_background),
                        mSortPrice, getResources().getDrawable(R.drawable.sort_price_unselected_background));
                break;
        }
    }

    /**
     * This method initializes the branch helper and checks whether a referral link already exists.
     */
    private void initBranchShare() {
        // The lookup result arrives in onBranchApiResponse because this fragment is set as the
        // delegate.
        BranchIoHelper branchIoHelper = new BranchIoHelper(mContext);
        branchIoHelper.delegate = this;
        branchIoHelper.isBranchUrlExists(mReferralCode);
    }

    /**
     * This function returns true if the last item of the provider list is completely visible.
     */

    private boolean isListScrollable() {
        // if its not scrollable it will be true and calls on load more.
        return linearLayoutManager.findLastCompletelyVisibleItemPosition() == categoryRecyclerAdapter.getItemCount() - 1;
    }

    /**
     * This method is used for removed current fragment on back button click.
     */
    private void onBackClicked() {
        // The fragment is popped before the reload callback runs, so the previous list reloads
        // after this screen is gone.
        mContext.popFragments("Find");
        // this method reload default category list.
        if (mReLoadListCallback != null) {
            mReLoadListCallback.reloadList();
        }
    }

    /**
     * This method open DirectJobCreationActivity1 when user tapped on "I need .." button
     */
    private void openJobCreationAtivity() {
        // The analytics event is sent before the activity is started.
        setBroadcastJobBkEvent();
        Intent intent = new Intent(getActivity(), DirectJobCreationActivity1.class);
        intent.putExtra("broadcast_job_city", category.getService());
        // The category name goes in under two keys, broadcast_job_city and categoryName.
        intent.putExtra("categoryName", category.getService());
        intent.putExtra("serviceID", category.getServiceId());
        intent.putExtra("is_broadcast_job_request", true);
        intent.putExtra("user_location_latitude", mLat);
        intent.putExtra("user_location_longitude", mLong);
        // The request code must stay DIRECT_JOB_CREATION_ACTIVITY to match the case in onActivityResult.
        startActivityForResult(intent, AppConstants.RequestCodes.DIRECT_JOB_CREATION_ACTIVITY);
    }

    /**
     * This method is responsible for saving latitude and longitude in
     * shared preference.
     */
    private void saveLatLongInSharedPref() {
        // Coordinates are narrowed to float before saving, matching the float defaults used when
        // they are read back. The "city", "state" and "country" keys written here are read by
        // setReferFriendBkEvent.
        SharedPreferenceUtils.writeDouble(mContext, "latitude", (float) mLat);
        SharedPreferenceUtils.writeDouble(mContext, "longitude", (float) mLong);
        SharedPreferenceUtils.writeString(mContext, "city", mCity);
        SharedPreferenceUtils.writeString(mContext, "state", mState);
        SharedPreferenceUtils.writeString(mContext, "country", mCountry);
    }

    /**
     * This method is used to set bk event when user tapped on "Broadcast Job".
     */
    private void setBroadcastJobBkEvent() {
        BKData bkData = new BKData();
        // The user type comes from the tab that SharedPreferenceUtils reports as shown, not from
        // the profile.
        bkData.userType = SharedPreferenceUtils.getTabToShow(mContext) == AppConstants.IUserTypeValues.USERTYPE_CLIENT ?
                "User" : "Provider";
        bkData.categoryName = category.getService();
        bkData.categoryId = category.getServiceId();
        bkData.userId = SharedPreferenceUtils.getUserId(mContext);
        bkData.city = mCity;
        bkData.state = mState;
        bkData.country = mCountry;
        bkData.jobType = "BroadCast";
        // Sends the event for a broadcast request built from the current category and location
        // fields.
        BKCustomEvents.bkEventUserWillRequest(bkData);
    }

    /**
     * This method sets bk evet when user shared the profile link via message or mail.
     *
     * @param type        : shared status fail or success.
     * @param mShareType: user shared the link via mail or message.
     */
    private void setReferFriendBkEvent(String type, String mShareType) {
        BKData bkData = new BKData();
        // Every value except the type and channel is read from shared preferences, not from this
        // fragment's fields; providerCountry is always sent empty.
        bkData.referralCode = SharedPreferenceUtils.readString(mContext, "referralCode", "");
        bkData.referralId = SharedPreferenceUtils.getUserId(mContext);
        bkData.referralName = SharedPreferenceUtils.readString(mContext, "userName", "");
        bkData.inviteScreen = "ViewCategoryPage";
        bkData.referThrough = mShareType;
        bkData.status = type;
        bkData.city = SharedPreferenceUtils.readString(mContext, "city", "");
        bkData.state = SharedPreferenceUtils.readString(mContext, "state", "");
        bkData.country = SharedPreferenceUtils.readString(mContext, "country", "");
        bkData.providerCity = SharedPreferenceUtils.readString(mContext, "providerCity", "");
        bkData.providerState = SharedPreferenceUtils.readString(mContext, "providerState", "");
        bkData.providerCountry = "";
        BKCustomEvents.bkEventReferFriend(bkData);
    }

    /**
     * This method set bk event when user search a provider.
     *
     * @param searchString  keyword on which user searched a provider.
     * @param providerCount no of providers in list if provider exists for searched keyword.
     */
    private void setSearchCategoryBkEvent(String searchString, int providerCount) {
        BKData bkData = new BKData();
        // Called for each search page that arrives, with that page's size as the count.
        bkData.searchString = searchString;
        bkData.resultCount = String.valueOf(providerCount);
        BKCustomEvents.bkEventSearchCategory(bkData);
    }

    /**
     * This method set bk event when user tapped on filters to arrange the result.
     * It could be a ranking, availability or price.
     *
     * @param selectProviderBasedOn provide name user selected from filter.
     */
    private void setSelectCategoryBasedBkEvent(String selectProviderBasedOn) {
        BKData bkData = new BKData();
        // The values passed are "Ranking", "Price" or "Availability", each matching the sort
        // button that was tapped.
        bkData.selectProviderBasedOn = selectProviderBasedOn;
        BKCustomEvents.bkEventSelectProviderBasedOn(bkData);
    }

    /**
     * This method is used to sort the provider result.
     *
     * @param mList           list which needs to be sorted.
     * @param isFavouriteList true/false - list is favourite or un favourite
     */
    private void sortResult(List<CategoryListProvider> mList, boolean isFavouriteList) {
        // Without a pending reload, sorting goes straight to the chosen sort type. After a reload,
        // the list is first ordered by points, highest first, and ranked, and then sorted again by
        // price or availability when one of those is chosen.
        if (!isReloadCalled) {
            sortResultBasedOnSortType(mList, isFavouriteList);
        } else {
            Comparator<CategoryListProvider> rankingSort = new Comparator<CategoryListProvider>() {
                @Override
                public int compare(CategoryListProvider leftSide, CategoryListProvider rightSide) {
                    // Pairs where either side has no user id return 1.
                    int sortResult = 1;
                    if (leftSide.getUserId() != null && rightSide.getUserId() != null) {
                        sortResult = rightSide.getCanyaPoints() - (leftSide.getCanyaPoints());
                    }
                    return sortResult;
                }
            };
            if (mList != null && mList.size() > 0) {
                Collections.sort(mList, rankingSort);
                if (!isFavouriteList) {
                    // Ranks are dense: points 90, 90, 75, 60 get ranks 1, 1, 2, 3. Only the
                    // non-favourite group gets ranks.
                    Integer rank = 1;
                    mList.get(0).setRank(rank);
                    // The break at the last index keeps the loop from reading i + 1 past the end;
                    // a list of one row keeps only rank 1.
                    for (int i = 0; i <= mList.size(); i++) {
                        if (i == mList.size() - 1) {
                            break;
                        } else {
                            Integer points = mList.get(i).getCanyaPoints();
                            Integer nextPoints = mList.get(i + 1).getCanyaPoints();
                            // Null points on both sides count as equal, so they share a rank.
                            if (points == null ? nextPoints == null : points.equals(nextPoints)) {
                                mList.get(i + 1).setRank(rank);
                            } else {
                                rank++;
                                mList.get(i + 1).setRank(rank);
                            }
                        }
                    }
                }
            }
            // With "ranking" chosen, sortResultBasedOnSortType is skipped, which also leaves
            // isReloadCalled set for the next sort call.
            if (!mSortType.equalsIgnoreCase("ranking")) {
                sortResultBasedOnSortType(mList, isFavouriteList);
            }
        }
    }

    /**
     * This method sort result based on sort type as it could be rank, price or availability on the
     * basis of which cucent list is getting sorted.
     *
     * @param mList list which needs to be sorted.
     * @param isFavouriteList isFavouriteList - true/false - list is favourite or un favourite
     */
    private void sortResultBasedOnSortType(List<CategoryListProvider> mList, boolean isFavouriteList) {
        // One comparator serves all three sort types, chosen by the current value of mSortType
        // each time it compares two rows.
        Comparator<CategoryListProvider> sortByAvailability = new Comparator<CategoryListProvider>() {
            @Override
            public int compare(CategoryListProvider leftSide, CategoryListProvider rightSide) {
                //comparing values
                int comparableValue;
                // Stays 0 for an unknown sort type or a date that cannot be parsed, which leaves
                // the two rows in their current order.
                int sortResult = 0;
                if (leftSide.getUserId() != null && rightSide.getUserId() != null) {
                    // Maps the sort type text to a case number; the match is case-sensitive,
                    // unlike the equalsIgnoreCase checks elsewhere.
                    switch (mSortType) {
                        case "ranking":
                            comparableValue = 0;
                            break;
                        case "price":
                            comparableValue = 1;
                            break;
                        case "availability":
                            comparableValue = 2;
                            break;
                        default:
                            comparableValue = -1;
                    }
                    switch (comparableValue) {
                        case 0:
                            // Highest points first: 75 on the left and 90 on the right give 15, so
                            // the right side comes first.
                            sortResult = rightSide.getCanyaPoints() - (leftSide.getCanyaPoints());
                            break;
                        case 1:
                            // Rates are parsed from strings and sorted low to high.
                            // Collections.sort is stable, so equal rates keep their current
                            // relative order.
                            float rate1 = Float.parseFloat(leftSide.getRate());
                            // With rates "12.5" and "8", Float.compare gives 1, so the provider at
                            // 8 comes first.
                            float rate2 = Float.parseFloat(rightSide.getRate());
                            sortResult = Float.compare(rate1, rate2);
                            CanYaLog.e("sortResult", "sortResult=" + sortResult + "=" + rate1 + "=" + rate2);
                            break;
                        case 2:
                            // Locale.US makes the digits and pattern parse the same under any
                            // device locale.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                            try {
                                String string1 = leftSide.getAvailabilityDate();
                                String string2 = rightSide.getAvailabilityDate();
                                // A provider with no availability date counts as available today
                                // at 00:00, so two such providers compare as equal.
                                if (string1 == null) {
                                    String currentDate = CanyaUtils.getTodayDate();
                                    string1 = currentDate + " 00:00";
                                }
                                if (string2 == null) {
                                    String currentDate = CanyaUtils.getTodayDate();
                                    string2 = currentDate + " 00:00";
                                }
                                Date date1 = dateFormat.parse(string1);
                                Date dateLeft = dateFormat.parse(string2);
                                // Earlier availability comes first.
                                sortResult = date1.compareTo(dateLeft);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    // Pairs where either side has no user id return 1, as in the reload
                    // comparator.
                    sortResult = 1;
                }
                return sortResult;
            }
        };
        if (mList != null && mList.size() > 0) {
            // Collections.sort is stable, so rows that compare as equal keep the order they had
            // before.
            Collections.sort(mList, sortByAvailability);
            if (!isFavouriteList) {
                // updating rank based on the result - used for un favourite list.
                if(mSortType.equalsIgnoreCase("ranking")) {
                    Integer rank = 1;
                    mList.get(0).setRank(rank);
                    for (int i = 0; i <= mList.size(); i++) {
                        if (i == mList.size() - 1) {
                            break;
                        } else {
                            Integer points = mList.get(i).getCanyaPoints();
                            Integer nextPoints = mList.get(i + 1).getCanyaPoints();
                            if (points == null ? nextPoints == null : points.equals(nextPoints)) {
                                mList.get(i + 1).setRank(rank);
                            } else {
                                rank++;
                                mList.get(i + 1).setRank(rank);
                            }
                        }
                    }
                }
            }
        }
        // Runs on every call, even for an empty list, so one call here ends the reload ranking
        // that reloadCategory asked for.
        isReloadCalled = false;
    }

    /**
     * Shared by startSearchTimer, which replaces it for each keystroke, and onDestroy, which
     * cancels the one still pending.
     */
    Timer timer;

    /**
     * This method is use to start a time so that we can change the search result after every  0.5 sec delayed
     * because we dont want to hit server at the time user is typing.
     */
    private void startSearchTimer(String searchText) {
        // Called on every text change. It resets the search results and page, cancels the running
        // search call and any pending timer, and schedules a new search only for non-empty text.
        mSearchKeyword = searchText.trim();
        categoryRecyclerAdapter.clearSearch();
        mSearchPageNumber = 0;
        cancelSearchApi();
        // Cancelling the old timer drops its pending task, so only the last change within 500 ms
        // reaches the server.
        if (timer != null) {
            timer.cancel();
        }
        // Empty text ends here with the search results cleared and no request sent.
        if (!TextUtils.isEmpty(searchText)) {
            timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's own background thread, so the dialog and the
                    // request are moved to the main thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because the keyword may have been cleared while the
                            // task was waiting.
                            if (!TextUtils.isEmpty(mSearchKeyword)) {
                                mContext.showProgressDialog("Searching...");
                                getProvidersListAfterSearch(0);
                            }
                        }
                    });
                }
            };
            // Typing "pl" and then "plu" 200 ms later cancels the first task, so only "plu" is
            // searched, 500 ms after the last change.
            timer.schedule(timerTask, 500);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void handleIntent(Intent intent, int shareType) {
        // shareType is used as the request code, so the result comes back to the default branch of
        // onActivityResult and on to shareManager.
        startActivityForResult(intent, shareType);
    }

    @Override
    protected void initActionbar() {
        // Runs on every onResume, which also registers the search listener again after onPause
        // removed it.
        mCanyaActionbar.makeSearchLayoutHide();
        mCanyaActionbar.setRightText(getString(R.string.map));
        mCanyaActionbar.setScreenTitle(category.getService());
        mCanyaActionbar.disableSubTitle();
        mCanyaActionbar.setCanyaGreenBackround();
        mContext.setToolbarBackground(false);
        mCanyaActionbar.enableLeftLayout(true);
        mCanyaActionbar.setLeftText(getString(R.string.back));
        mCanyaActionbar.setDrawableForLeftText(R.drawable.back_arrrow);
        // Back sends an analytics event and then runs onBackClicked.
        mCanyaActionbar.setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // BK event
                BkActivities.showActivity(mContext, "userProviderListClose");
                onBackClicked();
            }
        });
        mCanyaActionbar.setOnRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map receives mProvidersMainList, which is null until the first list response
                // succeeds and afterwards holds every page loaded so far.
                category.setProviders(mProvidersMainList);
                Bundle bundle = new Bundle();
                bundle.putInt("service_id", service_id);
                bundle.putSerializable("category", category);
                // Coordinates go to the map as floats, the same way this fragment receives them in
                // onCreateView.
                bundle.putFloat("latitude", (float) mLat);
                bundle.putFloat("longitude", (float) mLong);
                bundle.putString("city", mCity);
                bundle.putString("state", mState);
                bundle.putString("country", mCountry);
                ProvidersMapFragment fragment = new ProvidersMapFragment();
                fragment.setArguments(bundle);
                mContext.addMapFragment("Find", fragment, "map",
                        false, true);
            }
        });
        // Registered here and removed in onPause, so search text only reaches this fragment while
        // it is resumed.
        mCanyaActionbar.setOnSearchTextChangeListener(this);
        mCanyaActionbar.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the search resets the search page, shows the sort bar again and turns
                // off the adapter's search mode, like onPause does.
                hideKeyboard(v);
                mSearchPageNumber = 0;
                mCanyaActionbar.makeSearchLayoutHide();
                mRootView.findViewById(R.id.sort_layout).setVisibility(View.VISIBLE);
                categoryRecyclerAdapter.setSearchMode(false);
            }
        });
        mCanyaActionbar.setOnScreenTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected void initListeners() {
        // One listener handles all four buttons by view id.
        mSortPrice.setOnClickListener(mClickListener);
        mSortRating.setOnClickListener(mClickListener);
        mSortAvailability.setOnClickListener(mClickListener);
        getQuote.setOnClickListener(mClickListener);
        quoteContainer.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Reacts only at the two ends of the app bar's scroll range: fully collapsed when
                // the absolute offset equals the total scroll range, and fully expanded at offset
                // 0.
                if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                    CanYaLog.e("onOffsetChanged", "collapsed");
                    String title = getString(R.string.i_need);
                    getQuote.setText(title);
                } else if (verticalOffset == 0) {
                    CanYaLog.e("onOffsetChanged", "expanded");
                    getQuote.setText(getString(R.string.i_need));
                }
            }
        });
    }

    @Override
    public void initObjects() {
        // The request is asynchronous and its callback runs later on the main thread, after the
        // adapter below has been set.
        getProvidersList(0);
        mContext.lockNavigationDrawer(true);
        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mCategoryRecyclerView.setLayoutManager(linearLayoutManager);
        categoryRecyclerAdapter = new ProvidersRecyclerAdapter(mContext, this);
        mCategoryRecyclerView.setAdapter(categoryRecyclerAdapter);
        // Each scroll near the end asks mOnLoadMoreListener for the page counter that matches the
        // adapter's current mode.
        mCategoryRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Fires while the last visible row is within visibleThreshold rows of the end, so
                // it can fire again on every scroll event; mOnLoadMoreListener decides whether to
                // send a request.
                if (totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (mOnLoadMoreListener != null) {
                        int pageCount;
                        // In search mode the search counter is used, otherwise the plain list
                        // counter.
                        if (categoryRecyclerAdapter.isInSearchMode()) {
                            pageCount = mSearchPageNumber;
                        } else {
                            pageCount = mPageNumber;
                        }
                        mOnLoadMoreListener.onLoadMore(pageCount);
                    }
                }
            }
        });
        // The handler is created here, after the list is set up.
        handler = new Handler();
    }

    @Override
    protected void initViews() {
        // Needs the "category" argument read in onCreateView, because the text below uses the
        // category name.
        mCategoryRecyclerView = (RecyclerView) mRootView.findViewById(R.id.category_list_view);
        mSortRating = (TextView) mRootView.findViewById(R.id.radio_btn_1);
        mSortPrice = (TextView) mRootView.findViewById(R.id.radio_btn_2);
        mSortAvailability = (TextView) mRootView.findViewById(R.id.radio_btn_3);
        quoteContainer = (AppBarLayout) mRootView.findViewById(R.id.quote_container);
        getQuote = (TextView) mRootView.findViewById(R.id.get_quote);
        quoteTitle = (AutofitTextView) mRootView.findViewById(R.id.quote_title);

        // Picks the article for the title: a service name starting with a vowel gets "an", any
        // other name gets "a".
        isVowel = CanyaStringUtils.startsWithVowel(category.getService());
        // "#" becomes the service name and "$" the article chosen above.
        String text = getString(R.string.what_do_you_need_for).replace("#", category.getService()).replace("$", isVowel ? "an" : "a");
        quoteTitle.setText(text);
        // initObjects creates the adapter and sends the first request before initListeners wires
        // the buttons.
        initObjects();
        initListeners();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Facebook helper gets every result first, whatever the request code or result.
        super.onActivityResult(requestCode, resultCode, data);
        MainActivity activity = (MainActivity) getActivity();
        activity.mFacebookUtils.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored apart from the forwarding above.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // MAP_ACTIVITY_LOCATION_POINTS carries a chosen location. The coordinates and place replace the current
                // ones, are saved, and the list is fetched again from page 0. The title changes
                // only when both city and state are present.
                case AppConstants.RequestCodes.MAP_ACTIVITY_LOCATION_POINTS:
                    // Missing extras give 0 for the coordinates and null for the place names.
                    mLat = data.getDoubleExtra("lat", 0d);
                    mLong = data.getDoubleExtra("long", 0d);
                    mCity = data.getStringExtra("city");
                    mState = data.getStringExtra("state");
                    mCountry = data.getStringExtra("country");
                    CanyaActionbar actionbar = mContext.getCanyaActionBar();
                    if (!TextUtils.isEmpty(mCity) && !TextUtils.isEmpty(mState))
                        actionbar.setScreenTitle(mCity + ", " + mState);
                    // Saving first means setReferFriendBkEvent and later screens read the new
                    // place.
                    saveLatLongInSharedPref();
                    mPageNumber = 0;
                    getProvidersList(0);
                    break;
                // DIRECT_JOB_CREATION_ACTIVITY is the request code used by openJobCreationAtivity; its result is handed on
                // to MainActivity.
                case AppConstants.RequestCodes.DIRECT_JOB_CREATION_ACTIVITY:
                    ((MainActivity) mContext).onMainActivityResult(requestCode, resultCode, data);
                    break;
                default:
                    // A share result can arrive before any share tap in this instance, so the
                    // manager is created here when needed.
                    if (shareManager != null) {
                        shareManager.onActivityResult(requestCode, resultCode, data);
                    } else {
                        shareManager = ShareManager.newInstance(getActivity(), this);
                        shareManager.onActivityResult(requestCode, resultCode, data);
                    }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Reads the action bar once; initActionbar, onPause and the search handlers use this
        // reference.
        this.mCanyaActionbar = mContext.getCanyaActionBar();
    }

    @Override
    public void onBranchApiResponse(BranchUrlInfo branchUrlInfo) {
        // Prepares the user's profile for link creation: a known image URL is converted to the
        // profile image size, otherwise a fixed default image is used.
        LoginData profileObject = CanyaUtils.getUserObject(mContext);
        String image = profileObject.getProviderProfileImageUrl();
        if (!TextUtils.isEmpty(image)) {
            image = CanyaUtils.getImageUrlForType(image, AppConstants.ImageResolutionKeys.IMAGE_TYPE_PROFILE);
            profileObject.setProviderProfileImageUrl(image);
        } else {
            profileObject.setProviderProfileImageUrl("https://images.example/branch_default.jpg");
        }
        // No existing link means a new one is created; otherwise the existing URL goes straight to
        // onLinkCreatedOrUpdated.
        if (branchUrlInfo == null) {
            createBranchLink(profileObject);
        } else {
            onLinkCreatedOrUpdated(branchUrlInfo.getData().getUrl());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the inherited branchDelegate field to this fragment, which implements
        // BranchIoHelperInterface.
        branchDelegate = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The arguments are read on every view creation, so the category, place and coordinates
        // are refreshed even when the view is reused.
        Bundle bundle = getArguments();
        if (bundle != null) {
            category = (CategoriesListService) bundle.getSerializable("category");
            service_id = category.getServiceId();
            mCity = bundle.getString("city", "");
            mState = bundle.getString("state", "");
            mCountry = bundle.getString("country", "");
            // Coordinates arrive as floats and are widened to the double fields.
            mLat = bundle.getFloat("latitude", 0);
            mLong = bundle.getFloat("longitude", 0);
        }
        // The view is inflated and initialised only once per fragment instance; later calls detach
        // the kept view from its old parent and return it with its list and adapter as they were.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_providers_list, container, false);
            initViews();
            BkActivities.showActivity(getActivity(), "viewProviderList");
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onItemClick(View view) {
        // Without a network only a toast is shown.
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            BkActivities.showActivity(mContext, "tapToShare");
            mReferralCode =
                    SharedPreferenceUtils.readString(getActivity(), "referralCode", "");
            // Created before initBranchShare because onLinkCreatedOrUpdated uses shareManager
            // without a null check.
            if (shareManager == null) {
                shareManager = ShareManager.newInstance(getActivity(), this);
            }
            initBranchShare();
        } else {
            shortToast(getResources().getString(R.string.no_internet_connection));
        }
    }

    @Override
    public void onItemClick(View view, CategoriesListService singleCategory) {

    }

    @Override
    public void onItemClick(View view, CategoryListProvider providersList) {
        // Hides the keyboard first, so it does not stay open over the profile screen.
        hideKeyboard(view);
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            // Gives the profile screen a way to reload this list through reloadCategory.
            OtherProviderProfileFragment.mReloadCategoryCallback = reloadCategory;
            SharedPreferenceUtils.writeInteger(mContext, "selectedServiceId", service_id);
            OtherProviderProfileFragment fragment1 = OtherProviderProfileFragment
                    .newInstance(providersList.getUserId(), providersList.getRank() != null ? providersList.getRank() : 0,
                            null, 16);
            mContext.addFragment("Find", fragment1, true, true);
        } else {
            shortToast(getResources().getString(R.string.no_internet_connection));
        }
    }

    @Override
    public void onLinkCreatedOrUpdated(String url) {
        // Dismisses the dialog even when no URL came back.
        mContext.dismissProgressDialog();
        if (!TextUtils.isEmpty(url)) {
            mShareText =
                    getResources().getString(R.string.checkout_my_profile_on_canya) + "\n" + url;
            // Does not open the share dialog a second time when it is already showing.
            if (!shareManager.isDialogOpen()) {
                shareManager.initDialogLayout(url, mShareText);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The listener is removed before the rest of the reset, so clearing the search layout does
        // not start a search.
        if(mCanyaActionbar != null) {
            mCanyaActionbar.removeOnSearchTextChangeListener(this);
        }
        hideKeyboard(mRootView.findViewById(R.id.category_list_view));
        // Leaving the screen ends search mode, resets the search page and brings the sort bar
        // back.
        mSearchPageNumber = 0;
        mCanyaActionbar.makeSearchLayoutHide();
        mRootView.findViewById(R.id.sort_layout).setVisibility(View.VISIBLE);
        categoryRecyclerAdapter.setSearchMode(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending search so that it does not run after the fragment is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Assumes shareManager was already created by onItemClick or onActivityResult.
        shareManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The action bar is set up again on every resume, and this also registers the search
        // listener removed in onPause.
        initActionbar();
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Every change restarts the 500 ms wait in startSearchTimer.
        startSearchTimer(charSequence.toString());
    }

    @Override
    public void setcustomEvent(String eventName) {
        // "Success" and "Fail" are reported as message shares and "Mail" as a successful mail
        // share; any other name sends no event.
        switch (eventName) {
            case "Success":
                setReferFriendBkEvent("Success", "Message");
                break;
            case "Mail":
                setReferFriendBkEvent("Success", "Mail");
                break;
            case "Fail":
                setReferFriendBkEvent("Fail", "Message");
                break;
        }
    }

    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each sort button sets mSortType, reports the choice, and then either fetches again
            // or re-sorts locally.
            switch (v.getId()) {
                case R.id.radio_btn_1:
                    Drawable mRatingDrawable =
                            getResources().getDrawable(R.drawable.sort_rating_selected_background);
                    highlightSelectedView(mSortRating, mRatingDrawable, 0);
                    mSortType = "ranking";
                    setSelectCategoryBasedBkEvent("Ranking");
                    // An empty adapter fetches page 0 from the server with the new sort type;
                    // otherwise the rows already shown are re-sorted on the device.
                    if (categoryRecyclerAdapter.getProvidersList().size() == 0) {
                        getProviderDetails();
                    } else {
                        // isPagination false leaves mProvidersUserIds empty, and headers already
                        // in the list are dropped before a new one is added.
                        getFavList(categoryRecyclerAdapter.getProvidersList(), false);
                        categoryRecyclerAdapter.notifyDataSetChanged();
                    }
                    // Ranking clears customScreenName, while price and availability set their own
                    // names below.
                    customScreenName = null;
                    getUserVisibleHint();
                    break;
                case R.id.radio_btn_2:
                    Drawable priceDrawable =
                            getResources().getDrawable(R.drawable.sort_price_selected_background);
                    highlightSelectedView(mSortPrice, priceDrawable, 1);
                    mSortType = "price";
                    setSelectCategoryBasedBkEvent("Price");
                    if (categoryRecyclerAdapter.getProvidersList().size() == 0) {
                        getProviderDetails();
                    } else {
                        getFavList(categoryRecyclerAdapter.getProvidersList(), false);
                        categoryRecyclerAdapter.notifyDataSetChanged();
                    }
                    customScreenName = "ProvidersListByCategoryFragment_pricing";
                    getUserVisibleHint();
                    break;
                case R.id.radio_btn_3:
                    Drawable availabilityDrawable =
                            getResources().getDrawable(R.drawable.sort_availability_selceted_background);
                    highlightSelectedView(mSortAvailability, availabilityDrawable, 2);
                    mSortType = "availability";
                    setSelectCategoryBasedBkEvent("Availability");
                    if (categoryRecyclerAdapter.getProvidersList().size() == 0) {
                        getProviderDetails();
                    } else {
                        getFavList(categoryRecyclerAdapter.getProvidersList(), false);
                        categoryRecyclerAdapter.notifyDataSetChanged();
                    }
                    customScreenName = "ProvidersListByCategoryFragment_availability";
                    getUserVisibleHint();
                    break;
                case R.id.get_quote:
                    // Without a network only a toast is shown and no activity is started.
                    if (NetworkUtils.isNetworkAvailable(mContext)) {
                        openJobCreationAtivity();
                    } else {
                        shortToast(getString(R.string.no_internet_connection));
                    }
                    break;
            }
        }
    };

    IOnLoadMoreListener mOnLoadMoreListener = new IOnLoadMoreListener() {
        @Override
        public void onLoadMore(int page) {
            // While the adapter reports isLoadMore, no request is sent.
            if (!categoryRecyclerAdapter.isLoadMore()) {
                int totalItems = categoryRecyclerAdapter.getItemCount();
                // In search mode nothing is subtracted, since search results are built without
                // section headers.
                if (!categoryRecyclerAdapter.isInSearchMode()) {
                    // Section header rows are not providers, so they are left out of the count.
                    for (CategoryListProvider provider : categoryRecyclerAdapter.getProvidersList()) {
                        if (provider != null && provider.isSectionHeader()) {
                            totalItems--;
                        }
                    }
                }
                // Another page is requested only when the provider count, without section headers,
                // is a multiple of 20. For example, 40 items request the next page, while 37 show the end state
                // instead.
                if ((totalItems % 20) == 0) {
                    if (categoryRecyclerAdapter.isInSearchMode()) {
                        // Search page 0 is loaded by the timer, so a scroll with the search
                        // counter still at 0 sends nothing.
                        if (page != 0) {
                            getProvidersListAfterSearch(page);
                        }
                    } else {
                        // An empty plain list counts as 0, a multiple of 20, so it asks for page
                        // mPageNumber again.
                        getProvidersList(page);
                    }
                } else {
                    // Shows the end-state row instead of asking for another page.
                    categoryRecyclerAdapter.showLoadMore(true, 2);
                }
            }
        }
    };

}
