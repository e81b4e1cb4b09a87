/*
 * Shows the signed-in user's provider listings inside a ProfileActivity host and opens the builder
 * or profile screen for them. onCreateView builds the view once: setAdapter wires the
 * RecyclerView, then initObjects takes the listings response that ProfileActivity holds, fills the
 * adapter and picks the list or the "not a provider" panel. Item clicks and the add button all
 * launch screens with request code 126. A RESULT_OK from any of them makes the host reload
 * listings. The fragment reads and writes state on the host through casts, so the host must be a
 * ProfileActivity that is also a BaseActivity.
 */
package com.weltavio.canya.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.ProfileActivity;
import com.weltavio.canya.activities.ProviderProfileActivity;
import com.weltavio.canya.activities.ProviderProfileBuilderActivity;
import com.weltavio.canya.adapters.IRemoveCategoryCallBack;
import com.weltavio.canya.adapters.ProviderListingsRecyclerAdapter;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.models.CategoriesListService;
import com.weltavio.canya.models.CategoryListProvider;
import com.weltavio.canya.models.ProfileBuilderData;
import com.weltavio.canya.models.ProviderListingsDataResponse;
import com.weltavio.canya.utils.CatAndProClickListeners;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class ProviderListingsFragment extends BaseFragment implements IRemoveCategoryCallBack {

    // Member Variables
    private static final String TAG = ProviderListingsFragment.class
            .getSimpleName();

    /**
     * Selectors for showLayout: LAYOUT_LISTINGS shows the recycler, LAYOUT_ERROR shows the
     * not-provider panel.
     */
    private static final int LAYOUT_LISTINGS = 0;
    private static final int LAYOUT_ERROR = 1;


    private View mRootView;
    private Context mContext;

    private RecyclerView mProviderListingsRecyclerView;
    private CanyaActionbar mCanyaActionbar;
    private ProviderListingsRecyclerAdapter mProviderListingsRecyclerAdapter;
    /**
     * Set in initObjects from the host ProfileActivity, and the same object is handed to the
     * adapter.
     */
    public ProviderListingsDataResponse mProviderListingsDataResponse;
    private Button mAddListingButton;
    private View mNotProviderLyt;
    /**
     * Non-empty service names of the current listings, sent as "ExistedCategories" with each
     * builder or profile launch; it is assigned only when listings exist.
     */
    private ArrayList<String> mExistingCategories;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            addListing();
        }
    };

    /**
     * Starts the builder for a new listing with the host's profile data; the flags mark it as a
     * builder start and not a draft, and the result comes back to onActivityResult under code 126.
     */
    private void addListing() {
        Intent profileBuilderCategoriesIntent = new Intent(mContext,
                ProviderProfileBuilderActivity.class);
        profileBuilderCategoriesIntent.putExtra("profileData",
                ((ProfileActivity) mContext).mUserProfileData);
        profileBuilderCategoriesIntent.putExtra("isFromProfileBuilder", true);
        profileBuilderCategoriesIntent.putExtra("isFromDraftedItem", false);
        profileBuilderCategoriesIntent.putExtra("ExistedCategories", mExistingCategories);
        startActivityForResult(profileBuilderCategoriesIntent,
                126);
    }

    /**
     * Click callbacks handed to the adapter; each item view carries its ProfileBuilderData as its
     * tag, which is read back here.
     */
    private CatAndProClickListeners catAndProClickListeners = new CatAndProClickListeners() {
        @Override
        public void onItemClick(View view) {
            ProfileBuilderData profileBuilderData = (ProfileBuilderData) view
                    .getTag();
            // Launches the ProviderProfile screen.
            Intent providerProfile = new Intent(mContext,
                    ProviderProfileActivity.class);
            providerProfile.putExtra("profileData",
                    profileBuilderData);
            startActivityForResult(providerProfile,
                    126);
        }

        // Provider-category clicks are ignored in this list.
        @Override
        public void onItemClick(View view, CategoryListProvider categoryListProvider) {
        }

        @Override
        public void onItemClick(View view, CategoriesListService categoriesListService) {
            ProfileBuilderData profileBuilderData = (ProfileBuilderData) view.getTag();
            Intent profileIntent;
            // Case-insensitive match: a "drafted" listing reopens the builder with the draft data,
            // and any other type opens the profile screen.
            if (profileBuilderData.getListingType().equalsIgnoreCase("drafted")) {
                profileIntent =
                        new Intent(mContext, ProviderProfileBuilderActivity.class);
                profileIntent.putExtra("profileBuilderData",
                        profileBuilderData);
                profileIntent.putExtra("isFromDraftedItem", true);
                profileIntent.putStringArrayListExtra("ExistedCategories", mExistingCategories);
            } else {
                // Launches the ProviderProfile screen.
                profileIntent =
                        new Intent(mContext, ProviderProfileActivity.class);
                profileIntent.putExtra("profileData",
                        profileBuilderData);
                profileIntent.putStringArrayListExtra("ExistedCategories", mExistingCategories);
            }
            startActivityForResult(profileIntent,
                    126);
        }
    };

    /**
     * Keeps listing order, skips null or empty names and keeps duplicates; for example "Cleaning",
     * "", "Tutoring" gives ["Cleaning", "Tutoring"].
     */
    private List<String> getServiceNamesList(List<ProfileBuilderData> providerListing) {
        List<String> servicesList = new ArrayList<>();
        for (ProfileBuilderData profileBuilderData : providerListing) {
            String serviceName = profileBuilderData.getServiceName();
            if (!TextUtils.isEmpty(serviceName)) {
                servicesList.add(serviceName);
            }
        }
        return servicesList;
    }

    // initialize the adapter
    private void setAdapter() {
        // Finds the views and attaches the adapter; this must run before initListeners and
        // initObjects, which use the button and the adapter.
        mNotProviderLyt = mRootView.findViewById(R.id.not_provider_lyt);
        mAddListingButton = (Button) mRootView
                .findViewById(R.id.provider_listing_add_listing_btn);
        mProviderListingsRecyclerView = (RecyclerView) mRootView
                .findViewById(R.id.provider_listing_recycler_view);
        mProviderListingsRecyclerAdapter = new ProviderListingsRecyclerAdapter(
                mContext, catAndProClickListeners);
        mProviderListingsRecyclerView.setLayoutManager(new LinearLayoutManager(
                mContext));
        mProviderListingsRecyclerView
                .setAdapter(mProviderListingsRecyclerAdapter);
    }

    private void showLayout(int whichLayout) {
        // The error branch also hides the add-skills text and clears the action bar's right text
        // and listener, so the availability action is gone while there are no listings; the
        // listings branch leaves the action bar untouched.
        if (whichLayout == LAYOUT_ERROR) {
            // error layout
            mProviderListingsRecyclerView.setVisibility(View.GONE);
            mNotProviderLyt.setVisibility(View.VISIBLE);
            ((TextView) mRootView.findViewById(R.id.add_your_skills))
                    .setVisibility(View.GONE);
            mCanyaActionbar.enableRightLayout(false);
            mCanyaActionbar.setRightText("");
            mCanyaActionbar.setOnRightTextClickListener(null);

        } else if (whichLayout == LAYOUT_LISTINGS) {
            mProviderListingsRecyclerView.setVisibility(View.VISIBLE);
            mNotProviderLyt.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initActionbar() {
        // Shows the availability action, whose click is handled by ProfileActivity's own listener.
        mCanyaActionbar.enableRightLayout(true);
        mCanyaActionbar.setRightText(getString(R.string.availability));
        mCanyaActionbar
                .setOnRightTextClickListener(((ProfileActivity) mContext).availabilityClickListener);
    }

    @Override
    protected void initListeners() {
        mAddListingButton.setOnClickListener(onClickListener);
    }

    @Override
    public void initObjects() {
        // Uses whatever response the host last loaded; the adapter builds the combined listing
        // that is checked below.
        mProviderListingsDataResponse = ((ProfileActivity) mContext).mProviderListingsDataResponse;
        mProviderListingsRecyclerAdapter
                .addData(mProviderListingsDataResponse);
        List<ProfileBuilderData> providerListing = mProviderListingsRecyclerAdapter.getProviderListing();
        if (providerListing.size() != 0) {
            // tabToShow becomes 2 when either the snoozed or the provider list has entries, and 0
            // otherwise; for example, 0 snoozed and 3 provider entries gives 2.
            if(mProviderListingsDataResponse.getProviderSnoozeList().size() > 0
                    || mProviderListingsDataResponse.getProviderList().size() > 0) {
                SharedPreferenceUtils.writeInteger(mContext, "tabToShow", 2);
            } else {
                SharedPreferenceUtils.writeInteger(mContext, "tabToShow", 0);
            }
            // The cast holds because getServiceNamesList builds an ArrayList.
            mExistingCategories = (ArrayList<String>) getServiceNamesList(providerListing);
            showLayout(LAYOUT_LISTINGS);
        } else {
            SharedPreferenceUtils.writeInteger(mContext, "tabToShow", 0);
            showLayout(LAYOUT_ERROR);
        }
    }

    @Override
    protected void initViews() {
        // Order matters: views and adapter first, then the button listener, then the data.
        setAdapter();
        initListeners();
        initObjects();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every launch here uses code 126, so a RESULT_OK from the builder or from a profile
        // screen reloads listings through the host; other results do nothing.
        switch (requestCode) {
            case 126:
                if (Activity.RESULT_OK == resultCode) {
                    ((ProfileActivity) mContext).callListingsApi(1);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Falls back to getActivity() for a null context; the action bar comes from the host,
        // which must be a BaseActivity.
        if (context != null) {
            mContext = context;
        } else {
            mContext = getActivity();
        }
        mCanyaActionbar = ((BaseActivity) mContext).getCanyaActionBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is kept and initViews runs only on first creation; on reuse it is detached
        // from its old parent, because a view can have only one parent and adding it again would
        // throw.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_provider_listings,
                    container, false);
            initViews();
        } else {
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
        }
        return mRootView;
    }

    /**
     * Interface callback with no effect in this fragment.
     */
    @Override
    public void onItemClick(int position, int id) {
    }

    /**
     * Category removal is not handled here; the callback does nothing.
     */
    @Override
    public void removeCategory(int index, int type, boolean error) {
    }
}
