/*
 * Shows the signed-in user's favourite service providers in a paged list, loads more pages as the
 * user scrolls, deletes a favourite on request and opens a provider's profile on tap. onCreateView
 * inflates the layout once, and through initViews and initObjects it sets up the list and requests
 * page 0. Each page request is signed and sent by constructGetFavouriteListObject, and
 * favouritesListCallback appends the rows it gets back to the adapter. The scroll listener, the
 * callbacks and the reload hook share pageNumber and isLoading: a scroll near the end raises
 * pageNumber and sets isLoading, and a non-empty page or a failure clears it. After loads and
 * deletions the favourites count is pushed to BKUserInfoUtils.
 */
package com.weltavio.canya.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.FavouritesActivity;
import com.weltavio.canya.adapters.FavouritesListAdapter;
import com.weltavio.canya.adapters.IOnLoadMoreListener;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.bk.BKUserInfoUtils;
import com.weltavio.canya.bk.BkActivities;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.DividerItemDecoration;
import com.weltavio.canya.fragments.find.FindFragment;
import com.weltavio.canya.fragments.find.OtherProviderProfileFragment;
import com.weltavio.canya.models.SimpleResponse;
import com.weltavio.canya.models.favourites.Favourite;
import com.weltavio.canya.models.favourites.FavouritesResponse;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Favourites Fragment.
 * <p>
 * This fragment handles displays the Favourite service providers for the current user.
 */
public class FavouritesFragment extends BaseFragment {

    /**
     * Kept across view re-creation so the inflated layout and its list are reused instead of
     * rebuilt.
     */
    private View mRootView;
    private Context mContext;
    private CanyaActionbar mCanyaActionbar;
    private RecyclerView mFavouritesRv;
    private FavouritesListAdapter mAdapter;
    /**
     * Last known favourites count sent to BKUserInfoUtils; a loaded page sets it to that page's
     * size and each deletion lowers it by one, never below zero.
     */
    private int favCount;

    //pagination..
    private boolean isLoading;
    /**
     * How many rows before the end of the list a scroll starts the next page request.
     */
    private int visibleThreshold = 5;
    /**
     * Index of the last page requested; 0 is the first page.
     */
    private int pageNumber;
    private TextView mNoFavouritesTv;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context == null) {
            mContext = getActivity();
        } else {
            mContext = context;
        }
        mCanyaActionbar = ((BaseActivity) mContext).getCanyaActionBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and wired only once. On later calls the cached view is detached
        // from its old parent, since a view can have only one parent, and returned unchanged, so
        // no new page-0 request is made.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_favourites, container, false);
            initViews();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The action bar belongs to the host activity, so this screen sets it up again each time
        // it resumes.
        initActionbar();
    }

    @Override
    protected void initActionbar() {
        mCanyaActionbar.setLeftIcon(R.drawable.cancel);
        mCanyaActionbar.setOnLeftIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mCanyaActionbar.setScreenTitle(getString(R.string.favorites_caption));
        mCanyaActionbar.setOnLeftIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) mContext).finish();
            }
        });
        mCanyaActionbar.enableRightLayout(false);
    }

    @Override
    public void initObjects() {
        mAdapter = new FavouritesListAdapter(mContext, onFavouriteClickListener);
        // The custom manager is used so predictive item animations are off for this list.
        LinearLayoutManager linearLayoutManager = new FavouritesLayoutManager(mContext);
        mFavouritesRv.setLayoutManager(linearLayoutManager);
        mFavouritesRv.setAdapter(mAdapter);
        mFavouritesRv.setHasFixedSize(true);
        mFavouritesRv.addItemDecoration(new DividerItemDecoration(mContext, 1));
        // Requests the next page when the last visible row is within visibleThreshold of the end.
        // For example, with 20 rows loaded and row index 15 visible, 20 <= 15 + 5, so pageNumber
        // goes to 1 and page 1 is fetched.
        mFavouritesRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int totalItemCount = linearLayoutManager.getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {

                    if (onLoadMoreListener != null) {
                        pageNumber++;
                        onLoadMoreListener.onLoadMore(pageNumber);
                    }
                    // isLoading blocks further requests until favouritesListCallback clears it, so
                    // a burst of scroll events fetches only one page.
                    isLoading = true;

                }
            }
        });
        // The first request is for page 0, which matches the starting value of pageNumber.
        constructGetFavouriteListObject(0);
    }

    /**
     * A LinearLayoutManager whose only change is that it reports no support for predictive item
     * animations.
     */
    private class FavouritesLayoutManager extends LinearLayoutManager {

        public FavouritesLayoutManager(Context context) {
            super(context);
        }

        public FavouritesLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public FavouritesLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public boolean supportsPredictiveItemAnimations() {
            return false;
        }
    }

    @Override
    protected void initViews() {
        mFavouritesRv = (RecyclerView) mRootView.findViewById(R.id.favourites_rv);
        mNoFavouritesTv = (TextView) mRootView.findViewById(R.id.no_favourites_view);
        initObjects();
    }

    @Override
    protected void initListeners() {

    }

    /**
     * Method used to construct the Get Favourite list object that will be passed to API.
     *
     * @param pageNumber : this is the page number.
     */

    private void constructGetFavouriteListObject(int pageNumber) {
        // Builds a signed favourites-page request and enqueues it; favouritesListCallback handles
        // the answer.
        HashMap<String, String> hashMap = new HashMap<>();

        try {
            // The signature covers the timestamp, the access token and these string values, so
            // every field that is sent must be in the map before getSha1Key runs.
            hashMap.put("user_id", SharedPreferenceUtils.getUserId(mContext));
            hashMap.put("page", String.valueOf(pageNumber));

            long timeStamp = System.currentTimeMillis();

            String accessToken = SharedPreferenceUtils.getAccessToken(mContext);
            String hashKey = CanyaUtils.getSha1Key(String.valueOf(timeStamp), accessToken, hashMap);

            JSONObject parameters = new JSONObject(hashMap);
            // After signing, page is replaced in the JSON body by its integer form, which has the
            // same digits as the signed string.
            parameters.put("page", pageNumber);

            Call<FavouritesResponse> favouritesList = BaseActivity.getCanyaServices(false)
                    .getFavouritesList(String.valueOf(timeStamp), hashKey, accessToken, parameters);
            favouritesList.enqueue(favouritesListCallback);
        } catch (Exception e) {
            // Any exception is only printed; no request is sent and no callback runs.
            e.printStackTrace();
        }
    }

    /**
     * Method used to delete a favourite.
     *
     * @param adapter  :  list adapter.
     * @param position: position of the item.
     */

    private void deleteFavourite(final FavouritesListAdapter adapter, final int position) {
        // The host must be a FavouritesActivity for the progress dialog calls.
        final FavouritesActivity favouritesActivity = (FavouritesActivity) mContext;
        favouritesActivity.showProgressDialog();


        // The row's provider user id tells the server which favourite to remove.
        Favourite unFavouriteService = adapter.getItem(position);
        String unFavUserId = unFavouriteService.getUser_id();

        HashMap<String, String> hashMap = new HashMap<>();
        try {
            hashMap.put("user_id", SharedPreferenceUtils.getUserId(mContext));
            hashMap.put("favourite_user_id", unFavUserId);


            long timeStamp = System.currentTimeMillis();

            String accessToken = SharedPreferenceUtils.getAccessToken(mContext);
            String hashKey = CanyaUtils.getSha1Key(String.valueOf(timeStamp), accessToken, hashMap);

            JSONObject parameters = new JSONObject(hashMap);

            Call<SimpleResponse> simpleResponseCall = BaseActivity.getCanyaServices(false)
                    .unFavouriteProvider(String.valueOf(timeStamp), hashKey, accessToken, parameters);

            simpleResponseCall.enqueue(new Callback<SimpleResponse>() {
                @Override
                public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                    if (response.isSuccessful() && response.body().getStatusCode() == 200) {
                        favouritesActivity.dismissProgressDialog();

                        // Lowers the count by one but never below zero (3 becomes 2, 0 stays 0),
                        // then reports it.
                        favCount = favCount > 0 ? --favCount : 0;
                        setBKUserInfo(favCount);

                        // The row is removed at the position captured when the delete started.
                        adapter.removeItem(position);

                        BkActivities.showActivity(mContext, "tapUnFavourite");
                    } else {
                        favouritesActivity.dismissProgressDialog();
                        APIError apiError = ErrorUtils.parseError(response);
                        apiError(mContext, apiError);
                    }
                }

                @Override
                public void onFailure(Call<SimpleResponse> call, Throwable t) {
                    favouritesActivity.dismissProgressDialog();
                    shortToast(mContext.getString(R.string.no_internet_connection));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method used to set the BK user info.
     *
     * @param favCount : favCount.
     */
    private void setBKUserInfo(int favCount) {
        // The count is sent under the key Favourites.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("Favourites", favCount);
        BKUserInfoUtils.setOtherUserInfo(hashMap);
    }


    /**
     * Handles every favourites page response, whether from the first load, a scroll load or a
     * reload.
     */
    Callback<FavouritesResponse> favouritesListCallback = new Callback<FavouritesResponse>() {
        @Override
        public void onResponse(Call<FavouritesResponse> call, Response<FavouritesResponse> response) {
            if (response.isSuccessful() && response.body().getStatus_code() == 200) {
                ArrayList<Favourite> favouritesList = response.body().getData().getList();
                if (favouritesList != null && favouritesList.size() > 0) {
                    // Rows are appended, so pages add up. isLoading is cleared so the next scroll
                    // can make a request, and favCount takes this page's size.
                    mAdapter.addAll(favouritesList);
                    isLoading = false;
                    favCount = favouritesList.size();
                    setBKUserInfo(favCount);
                } else if ((favouritesList == null || favouritesList.size() <= 0) && pageNumber == 0) {
                    mNoFavouritesTv.setVisibility(View.VISIBLE);
                    mFavouritesRv.setVisibility(View.GONE);
                    setBKUserInfo(0);
                }

            } else {
                // Server errors are parsed and passed to the shared apiError handler.
                APIError apiError = ErrorUtils.parseError(response);
                apiError(mContext, apiError);
            }
        }

        @Override
        public void onFailure(Call<FavouritesResponse> call, Throwable t) {
            // Step back to the page that failed so the next scroll asks for it again.
            if (pageNumber > 0) {
                pageNumber--;
            }
            isLoading = false;
            shortToast(mContext.getString(R.string.no_internet_connection));
        }
    };


    private class FavouritesTouchHelper extends ItemTouchHelper.SimpleCallback {

        Drawable background;
        Drawable xMark;
        int xMarkMargin;
        boolean initiated;
        private FavouritesListAdapter mAdapter;

        public FavouritesTouchHelper(FavouritesListAdapter adapter) {
            super(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
            mAdapter = adapter;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // Remove swiped item from list and notify the RecyclerView
            deleteFavourite(mAdapter, viewHolder.getAdapterPosition());
        }

        private void init() {
            background = new ColorDrawable(Color.RED);
            xMark = ContextCompat.getDrawable(getActivity(), R.drawable.ic_clear_24dp);
            xMark.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            xMarkMargin = (int) getActivity().getResources().getDimension(R.dimen.activity_horizontal_margin);
            initiated = true;
        }


    }

    /**
     * Called by the scroll listener with the page number it has already raised.
     */
    private IOnLoadMoreListener onLoadMoreListener = new IOnLoadMoreListener() {
        @Override
        public void onLoadMore(int numberIndex) {
            constructGetFavouriteListObject(numberIndex);
        }
    };

    /**
     * A non-null favourite opens that provider's profile; a null one is taken as a request to
     * delete the row at position.
     */
    private OnFavouriteClickListener onFavouriteClickListener = new OnFavouriteClickListener() {
        @Override
        public void onFavouriteClick(Favourite favourite, int position) {

            if (favourite != null) {
                // The chosen service id is stored in shared preferences under selectedServiceId
                // before the profile opens.
                SharedPreferenceUtils.writeInteger(mContext, "selectedServiceId", favourite.getService_id());
                OtherProviderProfileFragment otherProviderProfileFragment = OtherProviderProfileFragment.newInstance(favourite.getUser_id()
                        , 0, null, AppConstants.IOtherProviderProfileCodes.IS_FROM_FAVOURITES_FRGMENT);

                // Installs a static reload hook on the profile fragment. It resets paging, swaps
                // in an empty adapter and fetches page 0 again, so the list is rebuilt from the
                // start.
                OtherProviderProfileFragment.mReLoadListCallback = new FindFragment.ReLoadListCallback() {
                    @Override
                    public void reloadList() {
                        pageNumber = 0;
                        isLoading = false;
                        mAdapter = new FavouritesListAdapter(mContext, onFavouriteClickListener);
                        mFavouritesRv.setAdapter(mAdapter);
                        constructGetFavouriteListObject(0);
                    }
                };

                ((BaseActivity) mContext).fragmentTransaction("OtherProviderProfileFragment", otherProviderProfileFragment, true, 1);

            } else {
                deleteFavourite(mAdapter, position);
            }
        }
    };

    /**
     * Implemented by onFavouriteClickListener and passed to FavouritesListAdapter to handle row
     * taps.
     */
    public interface OnFavouriteClickListener {
        void onFavouriteClick(Favourite favourite, int position);
    }

    public interface ReloadCallback {
        void reloadFavourites();
    }
}
