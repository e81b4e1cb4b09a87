/*
 * Lists the services of one super category near a location passed in the arguments, and turns the
 * same RecyclerView into a keyword search over services and providers when the action-bar search
 * opens. initViews reads the arguments, builds both adapters and requests browse page 0. When
 * scrolling nears the end, mOnLoadMoreListener picks the browse or the search page counter and
 * requests the next page. Typing restarts a 500 ms timer whose task runs the search on the UI
 * thread. Each request signs its parameter map with a timestamp and access token before sending it
 * as JSON. Responses append to the active adapter, or show the no-network layout with a retry
 * button.
 */
package com.weltavio.canya.fragments.find;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.ProviderProfileBuilderActivity;
import com.weltavio.canya.adapters.CategoryRecyclerAdapter;
import com.weltavio.canya.adapters.IOnLoadMoreListener;
import com.weltavio.canya.adapters.RecyclerViewEmptySupport;
import com.weltavio.canya.adapters.SuperCategoryRecyclerAdapter;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.fragments.BaseFragment;
import com.weltavio.canya.models.CategoriesListService;
import com.weltavio.canya.models.CategoryListProvider;
import com.weltavio.canya.models.CategoryListResponse;
import com.weltavio.canya.models.SearchServicesAndProvidersResponse;
import com.weltavio.canya.models.work.SuperCategory;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.CatAndProClickListeners;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class SuperCategoryFragment extends BaseFragment implements TextWatcher,
        CatAndProClickListeners {
    private View mRootView;
    private double mLat;
    private double mLong;
    private String mCity;
    private String mState;
    private View mNoNetworkLayout;
    private TextView mNoGPSTv;
    private CanyaActionbar mCanyaActionbar;
    private int superCategoryId;
    private String superCategoryName;
    private RecyclerViewEmptySupport superCategoryRecyclerView;
    private SuperCategoryRecyclerAdapter superCategoryRecyclerAdapter;

    private CategoryRecyclerAdapter categoryRecyclerAdapter;
    private LinearLayoutManager linearLayoutManager;
    private String mCountry;
    private TextView emptyviewViewById;
    private RelativeLayout emptyview;
    Timer timer;
    private String mSearchKeyword;

    /**
     * Next search page to request. It is reset to 0 for each new keyword or cancelled search and
     * goes up by one after each successful search response. A response for page 0 clears earlier
     * results.
     */
    private int mSearchPageNumber;

    /**
     * Holds the latest search call so that a new keystroke can cancel the one still in flight.
     */
    private Call<SearchServicesAndProvidersResponse> categoriesBySearch;

    private int totalItemCount;
    private int lastVisibleItem;
    /**
     * How many rows before the end the scroll listener starts a page request. For example, 30
     * items with last visible position 20 triggers, because 30 <= 20 + 10.
     */
    private int visibleThreshold = 10;

    /**
     * Next browse page to request. resetSuperCategoryList sets it to 0, and each 200 response adds
     * one, whether or not the page had rows.
     */
    private int mPageNumber;
    /**
     * Given to OtherProviderProfileFragment as its static callback when a provider row is opened.
     */
    FindFragment.ReLoadListCallback mReLoadListCallback = new FindFragment.ReLoadListCallback() {
        @Override
        public void reloadList() {

        }
    };

    /**
     * A cancelled Retrofit call still reaches onFailure, where call.isCanceled() suppresses the
     * toast. Resetting the page here means the next search starts from a cleared list.
     */
    private void cancelSearchApi() {
        if (categoriesBySearch != null) {
            categoriesBySearch.cancel();
            mSearchPageNumber = 0;
        }
    }

    /**
     * The SHA-1 key is computed over the same map that becomes the JSON body, so both carry
     * identical entries. Any exception while building is printed and no request is sent.
     */
    private void getCategoriesListAfterSearch(int pageNo, String searchKeyword) {
        HashMap<String, String> jsonParams = new HashMap<>();

        try {
            jsonParams.put("super_category_id", String.valueOf(superCategoryId));
            jsonParams.put("latitude", String.valueOf(mLat));
            jsonParams.put("longitude", String.valueOf(mLong));
            jsonParams.put("search_keyword", searchKeyword);
            jsonParams.put("page", String.valueOf(pageNo));
            // Millisecond timestamp as a string, passed to both the signature and the request.
            long tsLong = System.currentTimeMillis();
            String ts = tsLong + "";
            String accessToken = SharedPreferenceUtils.getAccessToken(mContext);
            String sha1Key = CanyaUtils.getSha1Key(ts, accessToken, jsonParams);
            JSONObject jsonObj = new JSONObject(jsonParams);
            getCategoriesListFromSearchApi(ts, sha1Key,
                    accessToken, jsonObj.toString(), searchKeyword);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the Call in categoriesBySearch so that cancelSearchApi can stop it before the next
     * keyword is sent.
     */
    private void getCategoriesListFromSearchApi(String ts, String sha1Key, String accessToken,
                                                String jsonObjString, String searchKeyword) {
        Callback<SearchServicesAndProvidersResponse> getSearchResponseCallback = new Callback<SearchServicesAndProvidersResponse>() {
            @Override
            public void onResponse
                    (Call<SearchServicesAndProvidersResponse> call,
                     Response<SearchServicesAndProvidersResponse> response) {
                mContext.dismissProgressDialog();
                // Success needs both a 2xx HTTP response and a body status code of 200. Anything
                // else is parsed into an APIError and passed to apiError.
                if (response.isSuccessful() && response.body().getStatusCode() == 200) {

                    mNoGPSTv.setVisibility(View.GONE);
                    mNoNetworkLayout.setVisibility(View.GONE);

                    List<CategoriesListService> categoryListData = response.body()
                            .getData()
                            .getServices();
                    List<CategoryListProvider> providerListData = response.body()
                            .getData()
                            .getProviders();
                    // Page 0 is the first page for a keyword, so results from an earlier keyword
                    // are cleared first. Later pages append.
                    if (mSearchPageNumber == 0) {
                        categoryRecyclerAdapter.clearSearch();
                    }
                    categoryRecyclerAdapter.addData(categoryListData, providerListData);
                    // Advances only on success, so a failed page is asked for again with the same
                    // number on the next scroll.
                    mSearchPageNumber++;
                } else {
                    APIError error = ErrorUtils.parseError(response);
                    apiError(mContext, error);
                }
            }

            @Override
            public void onFailure(Call<SearchServicesAndProvidersResponse> call, Throwable t) {
                mContext.dismissProgressDialog();
                // Cancelled calls and a detached fragment get no toast, because getString needs an
                // attached fragment.
                if (!call.isCanceled() && isAdded()) {
                    shortToast(getString(R.string.no_network_message));
                    showNoNetworkLayout();

                }
            }
        };

        categoriesBySearch = BaseActivity.getCanyaServices(false)
                .getCategoriesBySuperSearch(ts, sha1Key, accessToken, jsonObjString);
        categoriesBySearch.enqueue(getSearchResponseCallback);
    }

    /**
     * Shows a progress dialog, then requests one browse page of services for the super category at
     * mLat/mLong.
     */
    private void getSuperCategoryList(int pageNo) {
        mContext.showProgressDialog("Please wait..");
        CanYaLog.v("Find:::", "IN Api call>>>>");
        HashMap<String, String> jsonParams = new HashMap<>();
        try {
            jsonParams.put("super_category_id", String.valueOf(superCategoryId));
            jsonParams.put("latitude", String.valueOf(mLat));
            jsonParams.put("longitude", String.valueOf(mLong));
            jsonParams.put("page", String.valueOf(pageNo));
            // The fixed limit of 20 pairs with the itemCount % 20 test in mOnLoadMoreListener,
            // which treats a full last page as a sign that more may follow.
            jsonParams.put("limit", "20");
            long tsLong = System.currentTimeMillis();
            String ts = tsLong + "";
            String accessToken = SharedPreferenceUtils.getAccessToken(mContext);
            String sha1Key = CanyaUtils.getSha1Key(ts, accessToken, jsonParams);
            JSONObject jsonObj = new JSONObject(jsonParams);
            getSuperCategoryListApi(ts, sha1Key, accessToken, jsonObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getSuperCategoryListApi(String ts, String sha1Key, String accessToken,
                                         String jsonObjString) {
        Call<CategoryListResponse> response = BaseActivity.getCanyaServices(false)
                .getCategoriesBySuperCategories(ts, sha1Key, accessToken, jsonObjString);
        response.enqueue(new Callback<CategoryListResponse>() {
            @Override
            public void onResponse(Call<CategoryListResponse> call,
                                   Response<CategoryListResponse> response) {
                // The response is ignored unless the fragment is still attached to its activity.
                if (isAdded()) {
                    mContext.dismissProgressDialog();
                    // Removes the load-more footer added by mOnLoadMoreListener before the new
                    // rows are appended.
                    superCategoryRecyclerAdapter.showLoadMore(false, 0);
                    if (response.isSuccessful() && response.body().getStatusCode() == 200) {
                        List<CategoriesListService> categoryListData =
                                response.body().getData().getServices();
                        // An empty page points the recycler's empty view at the add-your-skills
                        // text instead of the whole no-provider layout.
                        if (categoryListData.size() > 0) {
                            superCategoryRecyclerAdapter.addData(categoryListData);
                        } else {
                            superCategoryRecyclerView.setEmptyView(emptyviewViewById);
                        }
                        // Counts a 200 response even when it is empty, so the next request asks
                        // for the following page.
                        mPageNumber++;
                    } else {
                        APIError error = ErrorUtils.parseError(response);
                        apiError(mContext, error);
                    }
                }
            }

            @Override
            public void onFailure(Call<CategoryListResponse> call, Throwable t) {
                // Any transport failure, a cancel included, switches the screen to the no-network
                // layout.
                mContext.dismissProgressDialog();
                showNoNetworkLayout();
            }
        });
    }

    /**
     * Hides the list and shows the no-network layout. Its retry button brings the list back,
     * rebuilds the browse adapter and reloads page 0. The title is blanked and the subtitle
     * disabled here, and initActionbar sets them again on retry.
     */
    private void showNoNetworkLayout() {
        Button msg = (Button) mRootView.findViewById(R.id.retry_button);
        superCategoryRecyclerView.setVisibility(View.GONE);
        mNoNetworkLayout.setVisibility(View.VISIBLE);
        msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                superCategoryRecyclerView.setVisibility(View.VISIBLE);
                mNoNetworkLayout.setVisibility(View.GONE);
                resetSuperCategoryList();
                getSuperCategoryList(0);
                initActionbar();
            }
        });
        mCanyaActionbar.disableSubTitle();
        mCanyaActionbar.setScreenTitle("");
    }

    /**
     * A fresh adapter drops all rows and footer state so that page 0 loads from scratch.
     * mPageNumber is reset with it, so the next scroll asks for page 1, not a later one.
     */
    private void resetSuperCategoryList() {
        mPageNumber = 0;
        superCategoryRecyclerAdapter
                = new SuperCategoryRecyclerAdapter(mRootView.getContext(), this);
        superCategoryRecyclerView.setAdapter(superCategoryRecyclerAdapter);
    }

    @Override
    protected void initListeners() {
        superCategoryRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // findLastVisibleItemPosition returns -1 when no item is visible, and that case is
                // skipped. Example: 20 items with last visible 10 gives 20 <= 20, so a load is
                // requested; with last visible 9, 20 <= 19 fails.
                if (lastVisibleItem != -1 &&
                        totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (mOnLoadMoreListener != null) {
                        // Search and browse keep separate counters, so the page passed on follows
                        // whichever mode the search adapter reports.
                        int currentPageCount = categoryRecyclerAdapter.isInSearchMode() ?
                                mSearchPageNumber : mPageNumber;
                        mOnLoadMoreListener.onLoadMore(currentPageCount);
                    }
                }
            }
        });
    }
    /**
     * A visible load-more footer blocks repeat search requests while scrolling. The item count decides
     * whether a full page may follow: 40 asks for another page, 35 does not. An empty list (0)
     * also passes the check.
     */
    IOnLoadMoreListener mOnLoadMoreListener = new IOnLoadMoreListener() {
        @Override
        public void onLoadMore(int pageNo) {
            //Load more data for reyclerview
            if (!categoryRecyclerAdapter.isLoadMore()) {
                // In search mode only the provider rows of the search adapter are counted;
                // otherwise all rows of the browse adapter are.
                int itemCount = categoryRecyclerAdapter.isInSearchMode() ?
                        categoryRecyclerAdapter.getProviderItemCount() :
                        superCategoryRecyclerAdapter.getItemCount();
                if (itemCount % 20 == 0) {
                    if (categoryRecyclerAdapter.isInSearchMode()) {
                        // Search page 0 is started only by the typing timer, so scrolling never
                        // sends it a second time.
                        if (pageNo == 0) {
                            return;
                        }
                        getCategoriesListAfterSearch(pageNo, mSearchKeyword);
                        // In search mode the footer goes on the search adapter, which is the one
                        // attached to the list.
                        categoryRecyclerAdapter.showLoadMore(true, 1);
                    } else {
                        getSuperCategoryList(pageNo);
                        // The footer row makes the count miss a multiple of 20 until the page
                        // arrives, so later scroll events send no duplicate request.
                        superCategoryRecyclerAdapter.showLoadMore(true, 1);
                    }
                }
            }
        }
    };


    /**
     * Debounces typing. Each change stores the trimmed keyword, resets paging, and cancels any
     * running search and pending timer. For text that is not empty, it schedules the search 500 ms
     * later, so only the last keystroke within that window sends a request.
     */
    private void startSearchTimer(final String searchKeyword) {
        mSearchKeyword = searchKeyword.trim();
        mSearchPageNumber = 0;
        cancelSearchApi();
        if (timer != null) timer.cancel();
        if (!TextUtils.isEmpty(searchKeyword)) {
            // A cancelled java.util.Timer cannot schedule again, so each keystroke creates a new
            // one.
            timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's background thread, and the fragment may be
                    // detached by then. A null activity skips the search; otherwise the view work
                    // is posted to the main thread.
                    Activity activity = getActivity();
                    if (activity == null)
                        return;
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (!TextUtils.isEmpty(searchKeyword)) {
                                mContext.showProgressDialog("Searching...");
                                // Uses the counter reset when the timer was started, so the first
                                // response clears earlier results.
                                getCategoriesListAfterSearch(mSearchPageNumber, searchKeyword);
                            }
                        }
                    });
                }
            };
            timer.schedule(timerTask, 500);
        }
    }

    @Override
    public void onItemClick(View v) {

    }

    /**
     * Opens the provider list for the tapped service and passes on the location under the same
     * keys initViews reads. The coordinates are narrowed to float to match getFloat.
     */
    @Override
    public void onItemClick(View v, CategoriesListService categoryData) {
        Bundle args = new Bundle();
        args.putSerializable("category", categoryData);
        args.putFloat("latitude", (float) mLat);
        args.putFloat("longitude", (float) mLong);
        args.putString("city", mCity);
        args.putString("state", mState);
        args.putString("country", mCountry);
        Fragment providersListByCategoryFragment = new ProvidersListByCategoryFragment();
        providersListByCategoryFragment.setArguments(args);
        mContext.addFragment("Find", providersListByCategoryFragment,
                true, true);
    }

    /**
     * Saves the tapped service id in shared preferences under selectedServiceId before opening
     * that provider's profile. The callback goes into a static field, so every
     * OtherProviderProfileFragment shares it.
     */
    @Override
    public void onItemClick(View v, CategoryListProvider providerListItem) {
        OtherProviderProfileFragment.mReLoadListCallback = mReLoadListCallback;
        SharedPreferenceUtils.writeInteger(mContext, "selectedServiceId",
                providerListItem.getServiceId());
        OtherProviderProfileFragment otherProviderProfileFragment =
                OtherProviderProfileFragment.newInstance(providerListItem.getUserId(),
                        0,null, AppConstants.IOtherProviderProfileCodes.IS_FROM_SUPER_CATEGORY);
        mContext.addFragment("Find", otherProviderProfileFragment,
                true, true);
    }

    /**
     * Runs on each onResume and on retry, so each step resets the shared action bar to this
     * screen's title, back button and search icon.
     */
    @Override
    protected void initActionbar() {
        CanyaUtils.changeStatusBarColor(mContext, false);
        mCanyaActionbar = mContext.getCanyaActionBar();
        mCanyaActionbar.makeSearchLayoutHide();
        mCanyaActionbar.setScreenTitle(superCategoryName);
        mCanyaActionbar.setSubTitle(mCity + ", " + mCountry);
        mCanyaActionbar.enableSubTitle(true);
        mCanyaActionbar.setCanyaGreenBackround();
        mContext.setToolbarBackground(false);
        mCanyaActionbar.enableLeftLayout(true);
        mCanyaActionbar.setLeftText(getString(R.string.back));
        mCanyaActionbar.setDrawableForLeftText(R.drawable.back_arrrow);
        mCanyaActionbar.setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.popFragments("Find");
            }
        });
        mCanyaActionbar.enableRightIcon(true);
        mCanyaActionbar.setRightIcon(R.drawable.search_icon);
        mCanyaActionbar.setOnRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CanyaUtils.showSoftKeyboard(mContext, v);
                // The search flag is set before the adapter swap, so onLoadMore and the scroll
                // listener read the search counter and item count from then on.
                categoryRecyclerAdapter.setSearchMode(true);

                mCanyaActionbar.makeSearchLayoutVisible();
                getUserVisibleHint();
                superCategoryRecyclerView.setAdapter(categoryRecyclerAdapter);
            }
        });
        mCanyaActionbar.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUserVisibleHint();
                hideKeyboard(v);
                mCanyaActionbar.makeSearchLayoutHide();
                categoryRecyclerAdapter.setSearchMode(false);
                superCategoryRecyclerView.setAdapter(superCategoryRecyclerAdapter);
            }
        });
        // Clicking cancel from code runs the listener above, so every resume starts with search
        // closed and the browse adapter attached.
        mCanyaActionbar.mCancelTv.performClick();
        mCanyaActionbar.setOnScreenTitleClickListener(null);
        mCanyaActionbar.setOnScreenSubTitleClickListener(null);

        // Removing before adding leaves this fragment registered only once, however many times
        // initActionbar runs.
        mCanyaActionbar.removeOnSearchTextChangeListener(this);
        mCanyaActionbar.setOnSearchTextChangeListener(this);

        superCategoryRecyclerView.setSeachView(mCanyaActionbar.mSearchEt);
    }

    /**
     * Runs once per root view, from onCreateView. Both adapters must exist before initListeners
     * and the first request, because the scroll listener and the callbacks use them.
     */
    @Override
    protected void initViews() {
        Bundle findBundle = getArguments();
        // Coordinates arrive as floats and fall back to 0 when the argument is absent.
        mLat = findBundle.getFloat("latitude", 0);
        mLong = findBundle.getFloat("longitude", 0);
        mCity = findBundle.getString("city", "");
        mCountry = findBundle.getString("country", "");
        mState = findBundle.getString("state", "");
        mNoNetworkLayout = mRootView.findViewById(R.id.no_network_layout);
        mNoNetworkLayout.setVisibility(View.GONE);
        mNoGPSTv = (TextView) mRootView.findViewById(R.id.no_gps_tv);
        SuperCategory superCategoryData = (SuperCategory) findBundle.getSerializable("category");
        superCategoryId = superCategoryData.getSuperCategoryId();
        superCategoryName = superCategoryData.getName();
        superCategoryRecyclerView = (RecyclerViewEmptySupport)
                mRootView.findViewById(R.id.super_category_recycler);
        emptyview = (RelativeLayout) mRootView.findViewById(R.id.no_provider_profile);
        // At first the whole no-provider layout is the empty view; an empty first page later
        // narrows it to the text inside.
        superCategoryRecyclerView.setEmptyView(emptyview);
        emptyviewViewById = (TextView) emptyview.findViewById(R.id.add_your_skills);
        emptyviewViewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext,
                        ProviderProfileBuilderActivity.class);
                it.putExtra("isFromWorkTab", true);
                it.putExtra("isFromProfileBuilder", true);
                it.putExtra("isFromDraftedItem", false);
                // Request code ADD_YOUR_SKILLS must match the case in onActivityResult.
                startActivityForResult(it, AppConstants.RequestCodes.ADD_YOUR_SKILLS);
            }
        });
        linearLayoutManager = new LinearLayoutManager(mContext);
        superCategoryRecyclerView.setLayoutManager(linearLayoutManager);
        categoryRecyclerAdapter = new CategoryRecyclerAdapter(mContext,this);
        superCategoryRecyclerAdapter
                = new SuperCategoryRecyclerAdapter(mRootView.getContext(), this);
        initListeners();
        superCategoryRecyclerView.setAdapter(superCategoryRecyclerAdapter);
        getSuperCategoryList(0);
    }

    @Override
    public void initObjects() {
    }

    /**
     * The root view and its list survive view recreation, so a returning fragment shows its old
     * rows without reloading. Before reuse the view is removed from its old parent, because a view
     * can have only one parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (mRootView == null) {
            mRootView = inflater.
                    inflate(R.layout.super_category_fragment, container, false);
            initViews();
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    /**
     * Unregisters the text listener and closes search, so typing in the shared action bar from
     * another screen starts no search here. mCanyaActionbar stays null until initActionbar has
     * run.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mCanyaActionbar != null) {

            mCanyaActionbar.removeOnSearchTextChangeListener(this);
            hideKeyboard(mCanyaActionbar);
            mCanyaActionbar.makeSearchLayoutHide();
            categoryRecyclerAdapter.setSearchMode(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initActionbar();
    }

    @Override
    public void onDestroy() {
        // Stops a pending search task from firing after the fragment is destroyed.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every text change restarts the debounce timer; the before- and after-change events are
        // not used.
        startSearchTimer(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public interface ReLoadListCallback {
        public void reloadList();
    }

    /**
     * After the profile builder returns RESULT_OK, the browse list is rebuilt from page 0. Any
     * other result code shows the empty layout and its add-your-skills text again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
       if(resultCode==Activity.RESULT_OK){
            switch (requestCode){
                case AppConstants.RequestCodes.ADD_YOUR_SKILLS:
                    resetSuperCategoryList();
                    getSuperCategoryList(0);
                    break;
            }
        }else {
           emptyview.setVisibility(View.VISIBLE);
           emptyviewViewById.setVisibility(View.VISIBLE);
       }
    }
}
