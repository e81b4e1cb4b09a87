/*
 * Lets the user pick a service category to add, filtering a list fetched from the server as they
 * type, or submit a category name that is not listed. onCreate builds the views, starts the fetch
 * and removes names passed in "ExistedCategories". A pick either returns straight to the caller or
 * goes through ChangeCategoriesRateActivity, whose result is relayed back. When the typed text
 * matches nothing, a "can't find" area slides in above mainLay by animating mainLay's top margin
 * between minus that area's height and zero. Submitting a name posts a signed request and, on
 * success, opens a mail composer addressed to support.
 */
package com.weltavio.canya.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.adapters.CategoryListAdapter;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.bk.BKCustomEvents;
import com.weltavio.canya.bk.BKData;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.CanyaEditTextWithClear;
import com.weltavio.canya.custom.ViewRenderObserver;
import com.weltavio.canya.fragments.ProviderProfileFragment;
import com.weltavio.canya.models.AddServiceCategoryResponse;
import com.weltavio.canya.models.ServiceCategoryList;
import com.weltavio.canya.models.ServiceResponse;
import com.weltavio.canya.utils.AppConstants;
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
import java.util.Map;

import org.json.JSONObject;

public class AddServiceCategoryActivity extends BaseActivity implements View.OnClickListener {
    private CanyaActionbar mCanyaActionbar;
    private CanyaEditTextWithClear mAddNewCategoryEt;
    private TextView mSubmitCategoryTv;
    private ListView mServiceCategoryListVw;
    private CategoryListAdapter mCategoryListAdapter;
    /**
     * Full list from the server, minus the caller's existing names; it is replaced as a whole on
     * each successful fetch.
     */
    private List<ServiceCategoryList> mServiceCategoryList;
    /**
     * Filter results for the current text; while this is empty, list clicks index into
     * mServiceCategoryList instead.
     */
    private List<ServiceCategoryList> searchLists;
    /**
     * Set by a list pick or by the submit button, then reused in the mail subject, the analytics
     * event and the result relayed after the rate screen.
     */
    private String mCategoryName = "";
    private int mServiceId;
    /**
     * Names the caller already has; each is matched case-insensitively and dropped from the
     * fetched list.
     */
    private List<String> mExistingCategories;
    private ImageView mTextClear;

    /**
     * mainLay is the content that slides; cantFindLay1 and cantFindLay2 fade in and out together
     * above it.
     */
    private View mainLay, cantFindLay1, cantFindLay2;
    /**
     * fadeOut1 and fadeOut2 give only an end value, so they start from whatever alpha the view has
     * when they run.
     */
    private ObjectAnimator fadeIn1, fadeIn2, fadeOut1, fadeOut2;
    /**
     * Shared by fadeIn and fadeOut; each call clears its update listeners and sets new int values,
     * so only the current direction drives the margin.
     */
    private ValueAnimator slideIn;
    /**
     * Kept so that a new slide is skipped while the previous one is still running.
     */
    private AnimatorSet animatorSet;
    /**
     * Forwarded to the rate screen and overwritten by the value that screen returns.
     */
    private String mAbn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_service_categories);

        mCanyaActionbar = getCanyaActionBar();
        initCanyaActionBar();
        initViews();
    }

    @Override
    public void initCanyaActionBar() {

        mCanyaActionbar.setLeftText(getString(R.string.back));
        mCanyaActionbar.setScreenTitle(getString(R.string.select_category));
        mCanyaActionbar.setDrawableForLeftText(R.drawable.back_arrrow);
        mCanyaActionbar.setCanyaDarkBackround();
        // initListeners sets another left-text listener later in onCreate, which also hides the
        // keyboard before finishing.
        mCanyaActionbar.setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        mainLay = findViewById(R.id.main_lay);
        cantFindLay1 = findViewById(R.id.cant_find_tv);
        cantFindLay2 = findViewById(R.id.submit_canya_rlyt);
        mServiceCategoryListVw = (ListView) findViewById(R.id.category_list_view);
        mAddNewCategoryEt = (CanyaEditTextWithClear) findViewById(R.id.add_new_service_category_tv);
        mTextClear = (ImageView) findViewById(R.id.close_iv);
        mSubmitCategoryTv = (TextView) findViewById(R.id.submit_to_canya_btn);
        mAddNewCategoryEt.setGravity(Gravity.CENTER_HORIZONTAL);
        mServiceCategoryList = new ArrayList<>();
        searchLists = new ArrayList<>();
        mCategoryListAdapter = new CategoryListAdapter(this);
        mServiceCategoryListVw.setAdapter(mCategoryListAdapter);
        // Both extras are optional; without "ExistedCategories" the list keeps every fetched
        // entry, and without "abn" a null is forwarded.
        if (getIntent().hasExtra("ExistedCategories")) {
            mExistingCategories = getIntent().getStringArrayListExtra("ExistedCategories");
        }
        if (getIntent().hasExtra("abn")) {
            mAbn = getIntent().getStringExtra("abn");
        }
        // Any exception thrown while building or queuing the fetch is dropped, and the list stays
        // empty.
        try {
            apiHeaderConstructionGetCategories();
        } catch (Exception ignored) { }
        CanyaUtils.hideSoftKeyboard(this, mAddNewCategoryEt);
        initListeners();

        fadeIn1 = ObjectAnimator.ofFloat(cantFindLay1, "alpha", 0f, 1f);
        fadeIn2 = ObjectAnimator.ofFloat(cantFindLay2, "alpha", 0f, 1f);
        fadeOut1 = ObjectAnimator.ofFloat(cantFindLay1, "alpha", 0f);
        fadeOut2 = ObjectAnimator.ofFloat(cantFindLay2, "alpha", 0f);
        slideIn = new ValueAnimator();

        // Both views start transparent, so nothing of the "can't find" area shows until fadeIn
        // runs.
        cantFindLay1.setAlpha(0);
        cantFindLay2.setAlpha(0);
        // The callback moves mainLay up by cantFindLay1's height. That -height margin is the
        // collapsed position: fadeOut treats it as already done, and fadeIn slides from it back to
        // 0.
        new ViewRenderObserver().setOnObserverCallback(cantFindLay1,
                () -> {
                    RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) mainLay.getLayoutParams();
                    rp.topMargin = -cantFindLay1.getHeight();
                    mainLay.setLayoutParams(rp);
                });
    }

    private void initListeners() {
        mCanyaActionbar.setOnLeftTextClickListener(view -> {
            CanyaUtils.hideSoftKeyboard(AddServiceCategoryActivity.this, view);
            finish();
        });
        mSubmitCategoryTv.setOnClickListener(this);
        mTextClear.setOnClickListener(this);
        // Before any typing, searchLists is empty, so the position refers to the full list; once a
        // filter has matches, the adapter shows searchLists and the position refers to that list.
        mServiceCategoryListVw.setOnItemClickListener((parent, view, position, id) -> {
            ServiceCategoryList category;
            if (searchLists.size() > 0) {
                category = searchLists.get(position);
            } else {
                category = mServiceCategoryList.get(position);
            }
            // Already-added categories stay in the list, but tapping one only shows a toast.
            if (category.isAlreadyAdded()) {
                CanyaUtils.showToast(AddServiceCategoryActivity.this,
                        getString(R.string.service_category_already_added));
            } else {
                mCategoryName = category.getName().toString();
                mServiceId = category.getServiceId();

                // The caller must supply "fromNavigation". Otherwise getStringExtra returns null
                // and this comparison throws. Coming from ProviderProfileFragment, the pick is
                // returned directly. Any other caller goes to the rate screen, whose answer
                // arrives under request code CHANGE_RATE.
                if (getIntent().getStringExtra("fromNavigation").equalsIgnoreCase(
                        ProviderProfileFragment.class.getSimpleName())) {
                    // Only the id and name go back on this path; no rate details are included.
                    Intent intent = new Intent();
                    intent.putExtra("serviceID", mServiceId);
                    intent.putExtra("serviceName", mCategoryName);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Intent intent = new Intent(AddServiceCategoryActivity.this,
                            ChangeCategoriesRateActivity.class);
                    intent.putExtra("abn", mAbn);
                    intent.putExtra("categoryName", mCategoryName);
                    intent.putExtra("serviceID", mServiceId);
                    startActivityForResult(intent, AppConstants.RequestCodes.CHANGE_RATE);
                }
            }
        });
        mAddNewCategoryEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while the field holds text.
                if (s.length() > 0) {
                    mTextClear.setVisibility(View.VISIBLE);
                } else {
                    mTextClear.setVisibility(View.GONE);
                }
                // Case-insensitive substring match over the full list. For example, "PLU" matches
                // "Plumbing", and empty text matches every entry, which restores the whole list.
                searchLists.clear();
                for (ServiceCategoryList category : mServiceCategoryList) {
                    if (category.getName().toLowerCase().contains(s.toString().toLowerCase())) {
                        searchLists.add(category);
                    }
                }
                mCategoryListAdapter.setCategoryList(searchLists);
                // Any match hides the "can't find" area; no match shows it.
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

    /**
     * Slides mainLay's margin from -h to 0, where h is cantFindLay1's height (e.g. -120 to 0),
     * while fading both areas to full alpha. It does nothing if the margin is already 0 or an
     * animation is running, so a change of direction mid-animation is dropped rather than queued.
     */
    private void fadeIn() {
        RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) mainLay.getLayoutParams();
        if (rp.topMargin != 0) {
            if (animatorSet == null || !animatorSet.isRunning()) {
                animatorSet = new AnimatorSet();
                // Removes the previous direction's listener so that two listeners never write the
                // margin at once.
                slideIn.removeAllUpdateListeners();
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // A finished fadeOut leaves cantFindLay2 GONE, so it is made visible again
                        // as the slide starts.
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
                slideIn.addUpdateListener(valueAnimator -> {
                    RelativeLayout.LayoutParams rp1 = (RelativeLayout.LayoutParams) mainLay
                            .getLayoutParams();
                    rp1.topMargin = (int) valueAnimator.getAnimatedValue();
                    mainLay.setLayoutParams(rp1);
                });
                slideIn.setIntValues(-cantFindLay1.getHeight(), 0);
                animatorSet.playTogether(fadeIn1, fadeIn2, slideIn);
                animatorSet.start();
            }
        }
    }

    /**
     * Mirror of fadeIn: the margin goes from 0 to -h while both areas fade to alpha 0. It is
     * skipped when the margin already equals -h or an animation is running.
     */
    private void fadeOut() {
        RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) mainLay.getLayoutParams();
        if (rp.topMargin != -cantFindLay1.getHeight()) {
            if (animatorSet == null || !animatorSet.isRunning()) {
                animatorSet = new AnimatorSet();
                slideIn.removeAllUpdateListeners();
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        cantFindLay2.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Once faded, cantFindLay2 is also taken out of the layout.
                        cantFindLay2.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                slideIn.addUpdateListener(valueAnimator -> {
                    RelativeLayout.LayoutParams rp12 = (RelativeLayout.LayoutParams) mainLay
                            .getLayoutParams();
                    rp12.topMargin = (int) valueAnimator.getAnimatedValue();
                    mainLay.setLayoutParams(rp12);
                });
                slideIn.setIntValues(0, -cantFindLay1.getHeight());
                animatorSet.playTogether(fadeOut1, fadeOut2, slideIn);
                animatorSet.start();
            }
        }
    }

    /**
     * Builds a plain-text send intent with the requested category in the subject and the stored
     * user name, id and email in the body; a missing name or email reads as an empty string.
     */
    private void sendMailToCanyaSupport() {
        String[] mailId = {getString(R.string.support_email_id)};
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        StringBuffer sb = new StringBuffer();
        sb.append("User Name: " + SharedPreferenceUtils.readString(this, "userName", "") + "\n");
        sb.append("User ID: " + SharedPreferenceUtils.getUserId(this) + "\n");
        sb.append("User email: " + SharedPreferenceUtils.readString(this, "email", ""));
        i.putExtra(Intent.EXTRA_SUBJECT, "Requested Category:" + mCategoryName);
        i.putExtra(Intent.EXTRA_TEXT, sb.toString());
        i.putExtra(Intent.EXTRA_EMAIL, mailId);
        // Request code 0 has no case in onActivityResult, so returning from mail only clears the
        // search box.
        this.startActivityForResult(i, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        mAddNewCategoryEt.setText("");
        if (responseCode == RESULT_OK) {
            switch (requestCode) {
                case AppConstants.RequestCodes.CHANGE_RATE:
                    // The rate screen must put "end_code" in its result. "201" keeps this screen
                    // open, "203" is passed straight back, and any other code is relayed as "202"
                    // together with the rate details.
                    String categoryCode = data.getStringExtra("end_code");
                    if (!categoryCode.equalsIgnoreCase("201")) {
                        if (categoryCode.equalsIgnoreCase("203")) {
                            Intent i = new Intent();
                            i.putExtra("end_code", "203");
                            setResult(RESULT_OK, i);
                            finish();
                        } else {
                            String callOut = data.getStringExtra("callOut");
                            String rate = data.getStringExtra("rate");
                            // Defaults used when the rate screen omits a value: rateType 1,
                            // callOutEnabled 0, gstEnabled 0, cancellationHours 1.
                            int rateType = data.getIntExtra("rateType", 1);
                            int callOutEnabled = data.getIntExtra("callOutEnabled", 0);
                            int gstEnabled = data.getIntExtra("gstEnabled", 0);
                            int cancellationHours = data.getIntExtra("cancellationHours", 1);
                            String description = data.getStringExtra("category_description");
                            mAbn = data.getStringExtra("abn");

                            // The caller receives the name and id picked here plus the rate
                            // details from the rate screen.
                            Intent intent = new Intent();
                            intent.putExtra("categoryName", mCategoryName);
                            intent.putExtra("serviceID", mServiceId);
                            intent.putExtra("end_code", "202");
                            intent.putExtra("callOut", callOut);
                            intent.putExtra("callOutEnabled", callOutEnabled);
                            intent.putExtra("rate", rate);
                            intent.putExtra("rateType", rateType);
                            intent.putExtra("gstEnabled", gstEnabled);
                            intent.putExtra("cancellationHours", cancellationHours);
                            intent.putExtra("category_description", description);
                            intent.putExtra("abn", mAbn);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                    break;
            }

        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_to_canya_btn:
                // The name is trimmed, so input of only spaces counts as empty. The network check
                // comes first, so an offline user sees the connection toast even when the name is
                // empty.
                mCategoryName = mAddNewCategoryEt.getText().toString().trim();
                if (NetworkUtils.isNetworkAvailable(this)) {
                    if (TextUtils.isEmpty(mCategoryName)) {
                        shortToast(getString(R.string.category_name_should_not_be_empty));
                    } else {
                        CanyaUtils.hideSoftKeyboard(this, v);
                        setHeaderForAddService();
                    }
                } else {
                    shortToast(getString(R.string.no_internet_connection));
                }
                break;
            case R.id.close_iv:
                mAddNewCategoryEt.setText("");
                break;
        }

    }

    /**
     * Signs and posts the new category name. The same timestamp string goes to getSha1Key and to
     * the request, and the signed map is also the JSON body, so both must be changed together if
     * fields are added.
     */
    private void setHeaderForAddService() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", SharedPreferenceUtils.getUserId(this));
        map.put("service_name", mCategoryName);
        long timeStamp = System.currentTimeMillis();
        String sha = CanyaUtils.getSha1Key(timeStamp + "", SharedPreferenceUtils.getAccessToken(this), map);
        JSONObject reqBody = new JSONObject(map);
        callAddServiceApi(timeStamp + "", sha, reqBody.toString());
    }

    /**
     * Uses the same signing scheme as setHeaderForAddService and asks for page "0" of the
     * categories.
     */
    private void apiHeaderConstructionGetCategories() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", SharedPreferenceUtils.getUserId(this));
        map.put("page", "0");
        long timeStamp = System.currentTimeMillis();
        String sha = CanyaUtils.getSha1Key(timeStamp + "", SharedPreferenceUtils.getAccessToken(this), map);
        JSONObject reqBody = new JSONObject(map);
        getServiceCategoriesListApi(timeStamp + "", sha, reqBody.toString());
    }

    private void callAddServiceApi(String timeStamp, String sha, String reqBody) {
        showProgressDialog();
        Call<AddServiceCategoryResponse> addServiceCategoriesCall = getCanyaServices(false).addServiceCategories(timeStamp,
                sha, SharedPreferenceUtils.getAccessToken(this), reqBody);

        addServiceCategoriesCall.enqueue(new Callback<AddServiceCategoryResponse>() {
            @Override
            public void onResponse(Call<AddServiceCategoryResponse> call, Response<AddServiceCategoryResponse> response) {
                // Success needs both an HTTP success and a body statusCode of 200; only then is
                // the support mail opened.
                if (response.isSuccessful() && response.body().getStatusCode() == 200) {
                    setBkEvent("Success");
                    dismissProgressDialog();
                    sendMailToCanyaSupport();
                } else {
                    setBkEvent("Fail");
                    dismissProgressDialog();
                    APIError error = ErrorUtils.parseError(response);
                    apiError(AddServiceCategoryActivity.this, error);
                }
            }

            @Override
            public void onFailure(Call<AddServiceCategoryResponse> call, Throwable t) {
                setBkEvent("Fail");
                dismissProgressDialog();
            }
        });

    }

    /**
     * Reports the submit outcome, "Success" or "Fail", together with the current mCategoryName.
     */
    private void setBkEvent(String data) {
        BKData bkdata = new BKData();
        bkdata.categoryName = mCategoryName;
        bkdata.status = data;
        BKCustomEvents.bkEventSubmitCategory(bkdata);
    }

    private void getServiceCategoriesListApi(String timeStamp, String sha, String reqBody) {
        showProgressDialog();
        Call<ServiceResponse> serviceCall = getCanyaServices(false).getServiceCategories(timeStamp,
                sha, SharedPreferenceUtils.getAccessToken(this), reqBody);

        serviceCall.enqueue(new Callback<ServiceResponse>() {
            @Override
            public void onResponse(Call<ServiceResponse> call, Response<ServiceResponse> response) {
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    // Replaces the list, so any text filtering after this point works on the
                    // fetched data.
                    mServiceCategoryList = response.body().getData();
                    if (mExistingCategories != null && mExistingCategories.size() > 0) {
                        // For each existing name, the first case-insensitive match is removed and
                        // the inner loop stops. For example, existing ["plumbing"] with fetched
                        // [Cleaning, Plumbing, Painting] leaves [Cleaning, Painting].
                        for (int i = 0; i < mExistingCategories.size(); i++) {
                            for (int j = 0; j < mServiceCategoryList.size(); j++) {
                                ServiceCategoryList serviceCategoryList = mServiceCategoryList.get(j);
                                CanYaLog.e("mExistingCategories", j + " :: " + i);
                                if (serviceCategoryList.getName().toString().equalsIgnoreCase(
                                        mExistingCategories.get(i).toString())) {
                                    mServiceCategoryList.remove(j);
                                    break;
                                }
                            }
                        }
                    }
                    CanyaUtils.hideSoftKeyboard(AddServiceCategoryActivity.this, mAddNewCategoryEt);
                    mCategoryListAdapter.setCategoryList(mServiceCategoryList);
                    // Sizes the ListView to the full height of its content.
                    setListViewHeightBasedOnChildren(mServiceCategoryListVw);
                } else {
                    APIError error = ErrorUtils.parseError(response);
                    apiError(AddServiceCategoryActivity.this, error);
                }
            }

            @Override
            public void onFailure(Call<ServiceResponse> call, Throwable t) {
                dismissProgressDialog();
                // Every transport failure is reported to the user as no internet connection.
                shortToast(getString(R.string.no_internet_connection));
            }
        });
    }

    /**** Sets the height of the ListView to the total height of its items and dividers. ****/
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // The cast requires the adapter to be a CategoryListAdapter; a null adapter leaves the
        // height unchanged.
        CategoryListAdapter listAdapter = (CategoryListAdapter) listView.getAdapter();
        if (listAdapter == null)
            return;

        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            view = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED for both sides, so each row reports its natural
            // height.
            view.measure(0, 0);
            totalHeight += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows: three 100px rows with 2px dividers give 300
        // + 2*2 = 304.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
}
