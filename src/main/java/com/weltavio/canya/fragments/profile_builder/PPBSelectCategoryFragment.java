/*
 * Lets a provider pick a service category from a server list, filter it by typing, or submit a new
 * category name when nothing matches. initViews runs once from onCreateView: it wires the views,
 * starts the category request and prepares animators that slide a "can't find" section into view
 * when the filter matches nothing and hide it again when something matches. When the list arrives,
 * names in the builder activity's mExistingCategories are pruned and the current service id is
 * marked. Under the builder activity a tap stores the chosen id on the shared ProfileBuilderData
 * and opens the price screen, first removing the existing profile for drafted listings; under the
 * other host it only pops the back stack.
 */
package com.weltavio.canya.fragments.profile_builder;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.CommonActivity;
import com.weltavio.canya.activities.ProviderProfileActivity;
import com.weltavio.canya.activities.ProviderProfileBuilderActivity;
import com.weltavio.canya.adapters.CategoryListAdapter;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.bk.BKCustomEvents;
import com.weltavio.canya.bk.BKData;
import com.weltavio.canya.custom.BackClickListener;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.CanyaEditTextWithClear;
import com.weltavio.canya.custom.ProviderProfileInterface;
import com.weltavio.canya.custom.UpdateProfileApiHelper;
import com.weltavio.canya.custom.ViewRenderObserver;
import com.weltavio.canya.fragments.BaseFragment;
import com.weltavio.canya.models.AddServiceCategoryResponse;
import com.weltavio.canya.models.ProfileBuilderData;
import com.weltavio.canya.models.ServiceCategoryList;
import com.weltavio.canya.models.ServiceResponse;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.NetworkUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * select/add service category from the list. If no category exists then go for add category
 */

public class PPBSelectCategoryFragment extends BaseFragment implements View.OnClickListener, BackClickListener {

    private View mRootView;
    private Toolbar mActivityToolbar;
    private CategoryListAdapter mCategoryListAdapter;
    private CanyaActionbar mCanyaActionbar;
    private ProviderProfileBuilderActivity providerProfileBuilderActivity;
    private ProviderProfileActivity providerProfileActivity;
    private List<ServiceCategoryList> mServiceCategoryList;
    private ListView mServiceCategoryListVw;
    private Context mContext;
    private CanyaEditTextWithClear mAddNewCategoryEt;
    private ImageView mTextClear;
    private TextView mSubmitCategoryTv;
    /**
     * Trimmed text of the last submitted category, read later by the analytics event and the
     * support mail.
     */
    private String mCategoryName = "";
    private int mServiceId;
    /**
     * Nullable; it stays null until the server list or a tap supplies an id, and
     * setSelectedServiceForList skips marking rows while it is null.
     */
    private Integer selectedServiceId;
    /**
     * Filtered subset of mServiceCategoryList that the text watcher rebuilds; while it is empty,
     * item taps index into the full list, which is what the adapter shows before any text is
     * typed.
     */
    private List<ServiceCategoryList> searchLists;
    private View mainLay;
    private View cantFindLay1, cantFindLay2;
    /**
     * The fade/slide set in progress; a new one is built only when none is running, so filter
     * changes made mid-animation start no second animation.
     */
    private AnimatorSet animatorSet;
    /**
     * The fade-in animators run alpha from 0 to 1, while the fade-out ones give only the end value
     * 0, so they start from whatever alpha the view has at that moment.
     */
    private ObjectAnimator fadeIn1, fadeOut1, fadeIn2, fadeOut2;
    /**
     * One ValueAnimator is reused for both directions; fadeIn and fadeOut clear its update
     * listeners first so only one listener writes mainLay's top margin.
     */
    private ValueAnimator slideIn;

    @Override
    protected void initActionbar() {

        mCanyaActionbar.setLeftText(getString(R.string.back));
        mCanyaActionbar.setScreenTitle(getString(R.string.select_category));
        mCanyaActionbar.setDrawableForLeftText(R.drawable.back_arrrow);
        mCanyaActionbar.setCanyaDarkBackround();

        // The keyboard is hidden before leaving so it does not stay open over the previous screen.
        mCanyaActionbar.setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CanyaUtils.hideSoftKeyboard(mContext, v);
                onBack();
            }
        });
    }

    @Override
    protected void initListeners() {
        mSubmitCategoryTv.setOnClickListener(this);
        mTextClear.setOnClickListener(this);

        mServiceCategoryListVw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ServiceCategoryList data;
                // Rows come from the filtered list once a search has matched anything, otherwise
                // from the full list.
                if (searchLists.size() > 0) {
                    data = searchLists.get(position);
                } else {
                    data = mServiceCategoryList.get(position);
                }

                // The previous id is captured before it is overwritten, because the
                // drafted-listing removal call must name the profile that was selected before this
                // tap.
                Integer old_id = selectedServiceId;
                selectedServiceId = data.getServiceId();

                // drafted listings remove the existing provider profile before moving on
                if (mContext instanceof ProviderProfileBuilderActivity) {

                    final ProfileBuilderData profileBuilderData = ((ProviderProfileBuilderActivity) mContext).mProviderBuilderData;
                    // The listing type is compared case-insensitively; a null type takes the
                    // direct path below.
                    if (null != profileBuilderData.getListingType() && profileBuilderData.getListingType().equalsIgnoreCase("drafted")) {
                        UpdateProfileApiHelper updateProfileApiHelper = new UpdateProfileApiHelper(getActivity());

                        // The callback reacts only to the same request type that is passed to
                        // callRemoveProviderProfile below, so results for other request types are
                        // ignored.
                        updateProfileApiHelper.providerProfileInterface = new ProviderProfileInterface() {
                            @Override
                            public void onSuccess(int requestType) {
                                if (requestType == 157) {
                                    // The new id is stored and the screen moves on only after the
                                    // removal succeeds; on failure the user gets a toast and stays
                                    // here.
                                    profileBuilderData.setServiceId(selectedServiceId);
                                    moveToPricesScreen();

                                }
                            }

                            @Override
                            public void onFailure(int requestType, APIError apiError) {
                                // A failure with no parsed error shows nothing.
                                if (null != apiError) {
                                    if (requestType == 157) {
                                        shortToast(apiError.message());
                                    }
                                }
                            }
                        };

                        updateProfileApiHelper.callRemoveProviderProfile(String.valueOf(old_id), 157);
                    } else {
                        profileBuilderData.setServiceId(selectedServiceId);
                        moveToPricesScreen();
                    }

                    // Skills and licence type are copied on every builder tap whichever path ran
                    // above; in the drafted path this happens before the removal response arrives.
                    profileBuilderData.setSkillsSet(data.getSkillsSet());
                    profileBuilderData.setLicensesType(data.getLicensesType());

                } else {
                    // Outside the builder activity, a tap just returns to the previous screen.
                    getFragmentManager().popBackStack();
                }
            }
        });

        mAddNewCategoryEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The clear icon is shown only while the field has text.
                if (s.length() > 0) {
                    mTextClear.setVisibility(View.VISIBLE);
                } else {
                    mTextClear.setVisibility(View.GONE);
                }

                // Case-insensitive substring filter: typing "plu" keeps "Plumbing", and empty text
                // matches every name because contains("") is true, so clearing the field shows the
                // whole list again.
                searchLists.clear();
                for (ServiceCategoryList list : mServiceCategoryList) {
                    if (list.getName().toLowerCase().contains(s.toString().toLowerCase())) {
                        searchLists.add(list);
                    }
                }

                mCategoryListAdapter.setCategoryList(searchLists);

                // Any match hides the "can't find" section; no match slides it into view so the
                // typed name can be submitted instead.
                if (searchLists.size() > 0) {
                    fadeOut();
                } else {
                    fadeIn();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
    }

    @Override
    protected void initViews() {
        mainLay = mRootView.findViewById(R.id.main_lay);
        cantFindLay1 = mRootView.findViewById(R.id.cant_find_tv);
        cantFindLay2 = mRootView.findViewById(R.id.submit_canya_rlyt);

        mActivityToolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
        mServiceCategoryListVw = (ListView) mRootView.findViewById(R.id.category_list_view);
        mAddNewCategoryEt = (CanyaEditTextWithClear) mRootView.findViewById(R.id.add_new_service_category_tv);
        mTextClear = (ImageView) mRootView.findViewById(R.id.close_iv);
        mSubmitCategoryTv = (TextView) mRootView.findViewById(R.id.submit_to_canya_btn);

        mAddNewCategoryEt.setGravity(Gravity.CENTER_HORIZONTAL);

        // Both lists start empty, so filtering and taps see no rows until the server response
        // replaces mServiceCategoryList.
        mServiceCategoryList = new ArrayList<>();
        searchLists = new ArrayList<>();
        mCategoryListAdapter = new CategoryListAdapter(mContext);
        mServiceCategoryListVw.setAdapter(mCategoryListAdapter);

        mActivityToolbar.setVisibility(View.GONE);

        // Any exception thrown while building or sending the request is discarded, so the rest of
        // the screen still sets up.
        try {
            apiHeaderConstructionGetCategories();
        } catch (Exception e) {
        }

        CanyaUtils.hideSoftKeyboard(mContext, mAddNewCategoryEt);
        initListeners();

        // Animators are created once here and reused by fadeIn and fadeOut, which only change the
        // slide range and listeners.
        fadeIn1 = ObjectAnimator.ofFloat(cantFindLay1, "alpha", 0, 1);
        fadeIn2 = ObjectAnimator.ofFloat(cantFindLay2, "alpha", 0, 1);
        fadeOut1 = ObjectAnimator.ofFloat(cantFindLay1, "alpha", 0);
        fadeOut2 = ObjectAnimator.ofFloat(cantFindLay2, "alpha", 0);
        slideIn = new ValueAnimator();

        // Both parts start transparent, matching the hidden state that the pre-draw margin below
        // sets up.
        cantFindLay1.setAlpha(0);
        cantFindLay2.setAlpha(0);

        // hide the "can't find" section above the list once its height is known
        new ViewRenderObserver().setOnObserverCallback(cantFindLay1, new ViewRenderObserver.ViewRenderObserverCallback() {
            @Override
            public void onPreDraw() {
                // Runs once the section has a measured height: a section 120 px tall gives mainLay
                // a top margin of -120, shifting it up by exactly that height.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainLay.getLayoutParams();
                params.topMargin = -cantFindLay1.getHeight();
                mainLay.setLayoutParams(params);
            }
        });
        // Action bar setup runs after the views exist, and onResume repeats it.
        initActionbar();
        initListeners();
    }

    @Override
    public void initObjects() {
    }

    /**
     * Reveals the section only when mainLay is not already at margin 0 and no animation is
     * running.
     */
    private void fadeIn() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainLay.getLayoutParams();

        if (params.topMargin != 0) {
            if (null == animatorSet || !animatorSet.isRunning()) {
                animatorSet = new AnimatorSet();
                slideIn.removeAllUpdateListeners();
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The second part is made visible at the start because a finished fadeOut
                        // leaves it GONE.
                        cantFindLay2.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                slideIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainLay.getLayoutParams();
                        params.topMargin = (int) animation.getAnimatedValue();
                        mainLay.setLayoutParams(params);
                    }
                });
                // The margin slides from minus the section height up to 0, for example from -120
                // to 0 for a 120 px section.
                slideIn.setIntValues(-cantFindLay1.getHeight(), 0);
                // Both fades and the slide run together so the section fades in while the list
                // moves down.
                animatorSet.playTogether(fadeIn1, fadeIn2, slideIn);
                animatorSet.start();
            }
        }

    }

    /**
     * Hides the section unless mainLay already sits at minus its height or an animation is
     * running.
     */
    private void fadeOut() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainLay.getLayoutParams();

        if (params.topMargin != -cantFindLay1.getHeight()) {
            if (null == animatorSet || !animatorSet.isRunning()) {
                animatorSet = new AnimatorSet();
                slideIn.removeAllUpdateListeners();
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The second part stays visible while it fades and is set GONE at the end
                        // so it takes no space or taps while hidden.
                        cantFindLay2.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        cantFindLay2.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                slideIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainLay.getLayoutParams();
                        params.topMargin = (int) animation.getAnimatedValue();
                        mainLay.setLayoutParams(params);
                    }
                });
                // Reverse slide, from 0 to minus the section height.
                slideIn.setIntValues(0, -cantFindLay1.getHeight());
                animatorSet.playTogether(fadeOut1, fadeOut2, slideIn);
                animatorSet.start();
            }
        }

    }

    /**
     * Builds the request body (user id and page "0"), signs it with getSha1Key from one timestamp,
     * the access token and the same map, then sends the map as a JSON string.
     */
    private void apiHeaderConstructionGetCategories() {
        HashMap<String, String> headerData = new HashMap<>();
        headerData.put("user_id", SharedPreferenceUtils.getUserId(mContext));
        headerData.put("page", "0");

        // One timestamp string feeds both the signature and the request, so the two match.
        long timesStamp = System.currentTimeMillis();
        String key = CanyaUtils.getSha1Key("" + timesStamp, SharedPreferenceUtils.getAccessToken(mContext), headerData);
        JSONObject jsonObject = new JSONObject(headerData);
        getServiceCategoriesListApi("" + timesStamp, key, jsonObject.toString());
    }

    /**
     * The progress dialog shown here is dismissed in both callbacks.
     */
    private void getServiceCategoriesListApi(String timeStamp, String key, String dataString) {
        ((BaseActivity) mContext).showProgressDialog();

        BaseActivity.getCanyaServices(false).getServiceCategories(timeStamp, key, SharedPreferenceUtils.getAccessToken(mContext), dataString).enqueue(
                new Callback<ServiceResponse>() {
                    @Override
                    public void onFailure(Call<ServiceResponse> call, Throwable throwable) {
                        ((BaseActivity) mContext).dismissProgressDialog();

                        // Every transport failure is reported as a lost connection, whatever the
                        // cause.
                        shortToast(getString(R.string.no_internet_connection));
                    }

                    @Override
                    public void onResponse(Call<ServiceResponse> call, Response<ServiceResponse> response) {
                        ((BaseActivity) mContext).dismissProgressDialog();

                        if (response.isSuccessful()) {

                            // The server list replaces the local one; searchLists is not touched
                            // until the next text change.
                            mServiceCategoryList = response.body().getData();

                            if (mContext instanceof ProviderProfileBuilderActivity) {
                                ProviderProfileBuilderActivity builderActivity = (ProviderProfileBuilderActivity) mContext;
                                // The id already on the builder data becomes the selection; it may
                                // be null.
                                selectedServiceId = builderActivity.mProviderBuilderData.getServiceId();

                                List<String> existingsList = builderActivity.mExistingCategories;

                                // For each existing name, the first category whose name matches
                                // ignoring case is removed and the scan moves on to the next name.
                                // With existing ["Cleaning"] and Cleaning's id 5: a drafted
                                // listing whose selected id is 5 keeps it, any other listing loses
                                // it.
                                if (null != existingsList && existingsList.size() > 0) {

                                    for (int i = 0; i < existingsList.size(); i++) {

                                        for (int j = 0; j < mServiceCategoryList.size(); j++) {
                                            ServiceCategoryList categoryList = mServiceCategoryList.get(j);

                                            // Logs the pair of indexes for each comparison.
                                            CanYaLog.e("mExistingCategories", j + " :: " + i);

                                            if (categoryList.getName().toString().equalsIgnoreCase(existingsList.get(i).toString())) {

                                                if (null != builderActivity.mProviderBuilderData.getListingType() && builderActivity.mProviderBuilderData.getListingType().equalsIgnoreCase("drafted")) {

                                                    // In a drafted listing the category the draft
                                                    // already uses stays in the list so it can be chosen
                                                    // again.
                                                    if (categoryList.getServiceId().intValue() != selectedServiceId.intValue()) {
                                                        mServiceCategoryList.remove(j);
                                                        break;
                                                    }


                                                } else {
                                                    mServiceCategoryList.remove(j);
                                                    break;
                                                }
                                            }
                                        }

                                    }
                                }
                            }

                            // Runs for both hosts: marks the selected row, shows the full list and
                            // resizes the ListView.
                            setSelectedServiceForList();
                        } else {
                            // An unsuccessful HTTP response is parsed into an APIError and passed
                            // to the shared apiError handler.
                            APIError apiError = ErrorUtils.parseError(response);
                            apiError(mContext, apiError);
                        }
                    }
                }
        );
    }

    /**
     * Marks the newly chosen id before leaving so the list is correct if the user comes back; the
     * casts below assume the builder activity, the only place this is called from.
     */
    private void moveToPricesScreen() {

        setSelectedServiceForList();

        ((CommonActivity) mContext).fragmentTransaction("PPBCategoryPriceFragment", new PPBCategoryPriceFragment(), true, 1);
        ((ProviderProfileBuilderActivity) mContext).showProgressLayout(false);

    }

    /**
     * Pops this screen, then under the builder activity shows its progress layout again.
     */
    private void onBack() {
        getFragmentManager().popBackStack();
        if (mContext instanceof ProviderProfileBuilderActivity) {
            ((ProviderProfileBuilderActivity) mContext).showProgressLayout(true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Under the builder the activity's back listener is cleared; under the other host this
        // fragment registers itself so back presses reach onBackClicked.
        providerProfileBuilderActivity = mContext instanceof ProviderProfileBuilderActivity ? (ProviderProfileBuilderActivity) mContext : null;
        if (null != providerProfileBuilderActivity) {
            providerProfileBuilderActivity.backClickListener = null;
        } else {

            providerProfileActivity = ((ProviderProfileActivity) mContext);

            if (null != providerProfileActivity) {
                providerProfileActivity.backClickListener = this;
            }
        }

    }

    /**
     * Based on size of listview, the height of listview is managed.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // The cast expects the adapter set in initViews; with no adapter the height is left
        // unchanged.
        CategoryListAdapter listAdapter = (CategoryListAdapter) listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes an UNSPECIFIED spec, so each row reports its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Height is all row heights plus the dividers between rows: three 100 px rows with a 2 px
        // divider give 300 + 2 * 2 = 304.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Falls back to getActivity when the given context is null.
        if (context != null) {
            this.mContext = context;
        } else {
            this.mContext = getActivity();
        }

        if (mContext instanceof ProviderProfileBuilderActivity) {
            providerProfileBuilderActivity = ((ProviderProfileBuilderActivity) mContext);
        } else {
            providerProfileActivity = ((ProviderProfileActivity) mContext);
        }

        // The action bar is taken from the host, so the host must be a BaseActivity.
        mCanyaActionbar = ((BaseActivity) mContext).getCanyaActionBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is inflated and initialised only once, so the category request is not repeated
        // when the user comes back to this screen.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.activity_add_service_categories,
                    container, false);
            initViews();
        } else {
            // A view can have only one parent, so the kept view is detached from its old container
            // before being returned again.
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }

        }

        return mRootView;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.close_iv:

                // Clearing the text fires the watcher, which restores the full list and hides the
                // clear icon.
                mAddNewCategoryEt.setText("");
                break;

            case R.id.submit_to_canya_btn:
                // The network check comes before the empty-name check, so offline users see the
                // connection message even for an empty field.
                mCategoryName = mAddNewCategoryEt.getText().toString().trim();
                if (NetworkUtils.isNetworkAvailable(mContext)) {

                    if (TextUtils.isEmpty(mCategoryName)) {
                        shortToast(getString(R.string.category_name_should_not_be_empty));
                    } else {
                        CanyaUtils.hideSoftKeyboard(mContext, v);
                        setHeaderForAddService();
                    }

                } else {
                    shortToast(getString(R.string.no_internet_connection));
                }
                break;

            default:
                break;

        }

    }

    /**
     * Signs and sends the user id with the typed service name, using the same timestamp scheme as
     * the category request.
     */
    private void setHeaderForAddService() {
        HashMap<String, String> headerData = new HashMap<>();
        headerData.put("user_id", SharedPreferenceUtils.getUserId(mContext));
        headerData.put("service_name", mCategoryName);

        long timesStamp = System.currentTimeMillis();
        String key = CanyaUtils.getSha1Key("" + timesStamp, SharedPreferenceUtils.getAccessToken(mContext), headerData);
        JSONObject jsonObject = new JSONObject(headerData);
        callAddServiceApi("" + timesStamp, key, jsonObject.toString());
    }

    private void callAddServiceApi(String timeStamp, String key, String dataString) {
        ((BaseActivity) mContext).showProgressDialog();

        BaseActivity.getCanyaServices(false).addServiceCategories(
                timeStamp,
                key,
                SharedPreferenceUtils.getAccessToken(mContext),
                dataString).enqueue(
                new Callback<AddServiceCategoryResponse>() {
                    @Override
                    public void onFailure(Call<AddServiceCategoryResponse> call, Throwable throwable) {
                        setBkEvent("Fail");
                        ((BaseActivity) mContext).dismissProgressDialog();
                    }

                    @Override
                    public void onResponse(Call<AddServiceCategoryResponse> call, Response<AddServiceCategoryResponse> response) {
                        // Success needs both an HTTP success and a status code of 200 in the body;
                        // anything else is logged as a failure and handed to the error handler.
                        if (response.isSuccessful() && response.body().getStatusCode().intValue() == 200) {
                            setBkEvent("Success");

                            ((BaseActivity) mContext).dismissProgressDialog();

                            // The mail composer opens before the field is cleared; performClick on
                            // the clear icon goes through onClick and empties the field.
                            sendMailToCanyaSupport();
                            mTextClear.performClick();
                        } else {
                            setBkEvent("Fail");
                            ((BaseActivity) mContext).dismissProgressDialog();
                            APIError apiError = ErrorUtils.parseError(response);
                            apiError(mContext, apiError);
                        }
                    }
                }
        );
    }

    /**
     * Opens a plain-text ACTION_SEND with the support address from resources, the requested name
     * in the subject and the stored user name, id and email in the body, started with request code
     * 0.
     */
    private void sendMailToCanyaSupport() {

        String[] addresses = {getString(R.string.support_email_id)};
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        StringBuffer mailTextBuffer = new StringBuffer()
                .append("User Name: " + SharedPreferenceUtils.readString(mContext, "userName", "") + "\n")
                .append("User ID: " + SharedPreferenceUtils.getUserId(mContext) + "\n")
                .append("User email: " + SharedPreferenceUtils.readString(mContext, "email", ""));

        intent.putExtra(Intent.EXTRA_SUBJECT, "Requested Category:" + mCategoryName);
        intent.putExtra(Intent.EXTRA_TEXT, mailTextBuffer.toString());
        intent.putExtra(Intent.EXTRA_EMAIL, addresses);
        startActivityForResult(intent, 0);
    }

    /**
     * The argument is stored as the event status, while the category name always comes from
     * mCategoryName.
     */
    private void setBkEvent(String categoryName) {
        BKData bkData = new BKData();
        bkData.categoryName = mCategoryName;
        bkData.status = categoryName;
        BKCustomEvents.bkEventSubmitCategory(bkData);
    }

    /**
     * With a non-null id, exactly the rows whose id equals it are flagged and all others cleared;
     * with a null id the existing flags stay as they are.
     */
    private void setSelectedServiceForList() {
        if (null != selectedServiceId) {
            for (ServiceCategoryList list : mServiceCategoryList) {

                if (null != list.getServiceId() && list.getServiceId().intValue() == selectedServiceId.intValue()) {
                    list.setSelectedForDraftedListing(true);
                } else {
                    list.setSelectedForDraftedListing(false);
                }
            }
        }

        CanyaUtils.hideSoftKeyboard(mContext, mAddNewCategoryEt);
        // The full list is shown again, replacing any filtered view, and the ListView is resized
        // to fit every row.
        mCategoryListAdapter.setCategoryList(mServiceCategoryList);
        setListViewHeightBasedOnChildren(mServiceCategoryListVw);
    }

    @Override
    public void onBackClicked() {
        // Called by the host activity when this fragment is registered as its back listener.
        onBack();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Applied again on every resume so the shared action bar shows this screen's title and
        // back action.
        initActionbar();
    }
}
