/*
 * Shows the provider's service categories during profile building, lets the user add a category
 * through AddServiceCategoryActivity, and edit or delete one through ChangeCategoriesRateActivity.
 * The user can continue to the qualification step only once at least one category exists.
 * mCategoryList holds the categories and is handed back to the adapter after every change. Results
 * from both activities come back through onActivityResult, which picks the add or edit handler by
 * request code. onAttach must run before onCreateView, because initViews and initActionbar use the
 * context and action bar it captures. A delete request to the server is also built here: the user
 * and service ids, a timestamp and the access token go to CanyaUtils.getSha1Key, and the key it
 * returns is sent with the request.
 */
package com.weltavio.canya.fragments.profile_builder;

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
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.AddServiceCategoryActivity;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.ChangeCategoriesRateActivity;
import com.weltavio.canya.activities.ProviderProfileBuilderActivity;
import com.weltavio.canya.adapters.IRemoveCategoryCallBack;
import com.weltavio.canya.adapters.ServiceCategoryViewAdapter;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.fragments.BaseFragment;
import com.weltavio.canya.models.RemoveServiceCategoryResponse;
import com.weltavio.canya.models.Service;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements IRemoveCategoryCallBack so the adapter, which gets this fragment in initViews, can
 * report row clicks and removals back to it.
 */
public class PPBAddCategoryFragment extends BaseFragment implements IRemoveCategoryCallBack {

    private static final String TAG = PPBAddCategoryFragment.class.getSimpleName();
    private View mRootView;
    private TextView mContinueTv;
    /**
     * Created empty at construction and never reassigned, so handlers can add to it, set on it or
     * remove from it at once.
     */
    private List<Service> mCategoryList = new ArrayList<>();
    private String mCategoryName;
    /**
     * Holds the ABN from the most recent add or edit result; it is written into the activity's
     * profile data when the user continues.
     */
    private String mAbn;
    private ServiceCategoryViewAdapter mServiceCategoryViewAdapter;
    private RecyclerView mServiceCategoriesEditListVw;
    private TextView mAddCategoryTv;
    private CanyaActionbar mCanyaActionbar;
    private ProviderProfileBuilderActivity activityContext;
    private Context mContext;
    private View mHorizontalLineVw;
    /**
     * Set by removeCategory and read later by removeServiceCategoryHeaders as the service_id to
     * send.
     */
    private int mServiceId;


    /**
     * Runs from initViews and again on every onResume, so the title and back button come back when
     * the fragment is shown again from the back stack.
     */
    @Override
    protected void initActionbar() {
        CanyaUtils.changeStatusBarColor((ProviderProfileBuilderActivity) mContext, false);
        mCanyaActionbar.setScreenTitle(getString(R.string.add_a_profile));
        mCanyaActionbar.disableSubTitle();
        mCanyaActionbar.setLeftText(getString(R.string.back));
        mCanyaActionbar.setDrawableForLeftText(R.drawable.back_arrrow);
        mCanyaActionbar.setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Progress is reset and the points moved back before the pop, so the previous page
                // shows the right state.
                activityContext.setProgress(false);
                activityContext.moveBackPoints(2);
                getFragmentManager().popBackStack();
            }
        });
        mCanyaActionbar.setCanyaDarkBackround();
        ((ProviderProfileBuilderActivity) mContext).setToolbarBackground(false);

    }

    @Override
    protected void initListeners() {
        mAddCategoryTv.setOnClickListener(addCategoryClickListener);
        mContinueTv.setOnClickListener(addCategoryClickListener);
    }


    @Override
    public void initObjects() {

    }

    @Override
    protected void initViews() {
        mContinueTv = (TextView) mRootView.findViewById(R.id.continue_tv);
        mAddCategoryTv = (TextView) mRootView.findViewById(R.id.add_service_categories_btn);
        mServiceCategoriesEditListVw = (RecyclerView) mRootView.findViewById(R.id.service_categories_view_listVw);
        // The adapter gets this fragment as its callback, which is how onItemClick and
        // removeCategory are reached.
        mServiceCategoryViewAdapter = new ServiceCategoryViewAdapter(mContext, this);
        mServiceCategoriesEditListVw.setLayoutManager(new LinearLayoutManager(mContext));
        mServiceCategoriesEditListVw.setAdapter(mServiceCategoryViewAdapter);
        mHorizontalLineVw = mRootView.findViewById(R.id.horizontalLineview);
        // Listeners and the action bar are set up only after every view above has been found,
        // because both use them.
        initListeners();
        initActionbar();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled; ADD_SERVICE_CATEGORY comes from addServiceCategory and 104 from onItemClick,
        // so these codes must stay in step with those calls.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case AppConstants.RequestCodes.ADD_SERVICE_CATEGORY:
                    onAddingServiceCategory(data);
                    break;
                case 104:
                    onEditingServiceCategory(data);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * One listener serves both the add button and the continue button and tells them apart by view
     * id.
     */
    View.OnClickListener addCategoryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.add_service_categories_btn:
                    addServiceCategory();
                    break;
                case R.id.continue_tv:
                    // Continuing is blocked with a toast while the list is empty.
                    if (mCategoryList != null && mCategoryList.size() > 0) {
                        activityContext.setProgress(true);
                        activityContext.setPreviousPagePoints(5);
                        ((ProviderProfileBuilderActivity)mContext).mProviderProfileData.setAbn(mAbn);
                        hideKeyboard(mRootView);
                        ((ProviderProfileBuilderActivity) mContext).fragmentTransaction("PPBAddQualificationFragment", new PPBAddQualificationFragment(), true, 1);
                    } else {
                        shortToast(getString(R.string.please_add_atleast_one_category));
                    }
                    break;
            }
        }
    };

    private void addServiceCategory() {
        Intent intent = new Intent(mContext, AddServiceCategoryActivity.class);
        // The activity's current categories are sent along; the request code must match the case
        // handled in onActivityResult.
        intent.putExtra("ExistedCategories", ((ProviderProfileBuilderActivity)mContext).mExistingCategories);
        startActivityForResult(intent, AppConstants.RequestCodes.ADD_SERVICE_CATEGORY);
    }

    private void onAddingServiceCategory(Intent data) {
        // A result whose end_code equals "203" (ignoring case) adds nothing. Any other code builds
        // a new Service from the extras.
        if (!data.getStringExtra("end_code").equalsIgnoreCase("203")) {

            Service intentCategoryObj = new Service();
            // Missing extras fall back to defaults: serviceID 0, rateType 1, callOutEnabled 0,
            // gstEnabled 0, cancellationHours 1.
            int serviceId = data.getIntExtra("serviceID", 0);
            String callOut = data.getStringExtra("callOut");
            String rate = data.getStringExtra("rate");
            int rateType = data.getIntExtra("rateType", 1);
            int callOutEnable = data.getIntExtra("callOutEnabled", 0);
            int gstEnabled = data.getIntExtra("gstEnabled", 0);
            int cancellationHours = data.getIntExtra("cancellationHours", 1);
            mAbn = data.getStringExtra("abn");
            mCategoryName = data.getStringExtra("categoryName");
            String title = data.getStringExtra("category_description");
            intentCategoryObj.setName(mCategoryName);
            intentCategoryObj.setServiceId(serviceId);
            // A blank or missing call-out becomes null rather than 0. For example, "" gives null
            // and "30" gives 30.
            if (!TextUtils.isEmpty(callOut)) {
                intentCategoryObj.setCallOut(Integer.parseInt(callOut));
            } else {
                intentCategoryObj.setCallOut(null);
            }
            // rate must be an integer string, such as "45" giving 45, because Integer.parseInt
            // accepts nothing else.
            intentCategoryObj.setRate(Integer.parseInt(rate));
            intentCategoryObj.setRateType(rateType);
            intentCategoryObj.setCallOutEnabled(callOutEnable);
            intentCategoryObj.setRegisteredForGST(gstEnabled);
            intentCategoryObj.setNoCancellationPeriod(cancellationHours);
            // Marks the entry as existing only locally, not yet saved on the server.
            intentCategoryObj.setAddedOnServer(false);
            intentCategoryObj.setService_description(title);
            mCategoryList.add(intentCategoryObj);
            // The whole list is pushed to the adapter again, and the divider is shown once at
            // least one item exists.
            mServiceCategoryViewAdapter.setCategoryList(mCategoryList);
            mHorizontalLineVw.setVisibility(View.VISIBLE);
        }
    }

    private void onEditingServiceCategory(Intent data) {
        String endCode = data.getStringExtra("end_code");
        // The clicked position comes back from the edit screen and defaults to 0 if it is missing.
        int selectedIndex = data.getIntExtra("ServiceClickedPosition", 0);
        if (endCode.equalsIgnoreCase("203")) {
            // end_code "203" means the entry is deleted, using the service id stored in the list
            // at that index.
            removeCategory(selectedIndex, mCategoryList.get(selectedIndex).getServiceId(), true);
        } else {
            // The entry is replaced in place, and the ABN updated, only when the edit screen
            // returned a Service object.
            if (data.hasExtra("categoryListObject")) {
                Service serviceObject = (Service) data.getSerializableExtra("categoryListObject");
                mCategoryList.set(selectedIndex, serviceObject);
                mAbn = data.getStringExtra("abn");
                mServiceCategoryViewAdapter.setCategoryList(mCategoryList);
                mAddCategoryTv.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across back-stack trips so the list survives. On reuse it is
        // detached from its old parent first, because Android throws if a view is added while it
        // still has a parent. initViews runs only once.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_ppbadd_category, container, false);
            initViews();

        } else {
            if (mRootView.getParent() != null)
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Falls back to getActivity when the context is null. Either way the host must be a
        // ProviderProfileBuilderActivity and a BaseActivity, or the casts throw.
        if (context != null) {
            mContext = context;
        } else {
            mContext = getActivity();
        }
        activityContext = (ProviderProfileBuilderActivity) mContext;
        mCanyaActionbar = ((BaseActivity) mContext).getCanyaActionBar();
    }

    @Override
    public void onItemClick(int position, int serviceId) {
        Intent intent = new Intent(mContext, ChangeCategoriesRateActivity.class);
        // With an empty list no Service object is sent, and mCategoryName keeps its previous
        // value.
        if (mCategoryList.size() > 0) {
            mCategoryName = mCategoryList.get(position).getName().toString();
            intent.putExtra("categoryListObject", mCategoryList.get(position));
        }

        intent.putExtra("serviceID", serviceId);
        intent.putExtra("abn", mAbn);
        intent.putExtra("categoryName", mCategoryName);
        intent.putExtra("ServiceClickedPosition", position);
        // 104 is the request code onActivityResult routes to onEditingServiceCategory.
        startActivityForResult(intent, 104);

    }


    @Override
    public void removeCategory(int position, int serviceId, boolean isLastCategory) {
        if (mCategoryList != null && mCategoryList.get(position) != null) {
            mServiceId = serviceId;
            if (mCategoryList.size() > 0) {
                mCategoryList.remove(position);
                mServiceCategoryViewAdapter.setCategoryList(mCategoryList);
                mAddCategoryTv.setVisibility(View.VISIBLE);
            }

        } else {
            shortToast(getString(R.string.service_cateogries_mandetory));
        }

    }

    /**
     * Builds the same two fields twice: as strings for the key and as a JSON body in which
     * service_id is a number. The one timestamp goes to both the key and the request. Any
     * exception is printed and no request is sent.
     */
    private void removeServiceCategoryHeaders(int removePos) {
        HashMap<String, String> mapList = new HashMap<>();
        try {

            mapList.put("user_id", SharedPreferenceUtils.getUserId(mContext));
            mapList.put("service_id", String.valueOf(mServiceId));

            long timeStamp = System.currentTimeMillis();
            String accessToken = SharedPreferenceUtils.getAccessToken(mContext);
            String sha1Key = CanyaUtils.getSha1Key(timeStamp + "", accessToken, mapList);

            JSONObject object = new JSONObject();
            object.put("user_id", SharedPreferenceUtils.getUserId(mContext));
            object.put("service_id", mServiceId);

            removeServiceCategoryApi(timeStamp + "", sha1Key, accessToken, object.toString(), removePos);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removeServiceCategoryApi(String timeStamp, String sha1Key, String accessToken, String object, final int pos) {
        ((BaseActivity) mContext).showProgressDialog();
        BaseActivity.getCanyaServices(false).removeProviderServiceCategory(timeStamp, sha1Key, accessToken, object).enqueue(new Callback<RemoveServiceCategoryResponse>() {
            @Override
            public void onResponse(Call<RemoveServiceCategoryResponse> call, Response<RemoveServiceCategoryResponse> response) {
                ((BaseActivity) mContext).dismissProgressDialog();

                // Only an HTTP success whose body reports status 200 removes the entry at the
                // position captured when the request was made. Every other response shows the
                // message parsed by ErrorUtils.
                if (response.isSuccessful() && response.body().getStatusCode().intValue() == 200) {
                    mCategoryList.remove(pos);
                    mServiceCategoryViewAdapter.setCategoryList(mCategoryList);

                } else {
                    APIError error = ErrorUtils.parseError(response);
                    shortToast(error.message());
                }
            }

            @Override
            public void onFailure(Call<RemoveServiceCategoryResponse> call, Throwable t) {
                ((BaseActivity) mContext).dismissProgressDialog();
                // A transport failure leaves the list unchanged and shows the no-network message.
                shortToast(getString(R.string.no_network_message));
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        initActionbar();
    }


}
