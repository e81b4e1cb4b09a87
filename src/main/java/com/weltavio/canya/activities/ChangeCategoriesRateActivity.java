/*
 * Lets a provider set the rates for one service category: call-out fee, rate, rate type, GST with
 * ABN, cancellation period and description. It either edits a Service passed in the intent or
 * collects values for a new category. onCreate sets the layout and action bar, then initViews
 * loads the master-data label lists, reads the intent extras, prefills the fields and attaches
 * listeners last. Taps on toggles and rows change several paired flags at once. validateFields
 * checks the input and returns the result through setResult: end_code "202" for save, "201" for
 * back, "203" for remove. A separate network path, editServiceCategoryHeaders followed by
 * editServiceCategoryApi, builds signed parameters, posts them and also finishes with an
 * "isAPISuccessfull" flag.
 */
package com.weltavio.canya.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.CanyaEditText;
import com.weltavio.canya.custom.CanyaEditTextWithClear;
import com.weltavio.canya.custom.MasterDataAPIHelper;
import com.weltavio.canya.models.EditServiceCategoryResponse;
import com.weltavio.canya.models.ProfileData;
import com.weltavio.canya.models.Service;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.KeyboardHandler;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;

import org.json.JSONObject;

public class ChangeCategoriesRateActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Filled from the "categoryName" extra when that extra is present, and otherwise stays empty.
     */
    public String mSelectedCategoryName = "";
    private CanyaActionbar mCanyaActionbar;
    private RelativeLayout mRootLyt;
    private TextView mSaveTv;
    /**
     * Starts as the "abn" extra and is cleared when GST is turned off. validateFields overwrites
     * it with the ABN field text, and that text must be exactly 11 characters when it is not
     * empty.
     */
    private String mAbnVal = "";
    private String mServiceDescription = "";
    private CanyaEditText mCallOutEt, mRateEt;
    private ImageView mCallOutToggle, mGSTToggle, mCancellationToggle;
    private TextView mRateTypeTv, mCancellationHoursTv, mRemoveCategoryTv;
    /**
     * Label lists from master data, shown in the two choice dialogs. An index into these arrays is
     * a dialog position, not a server id.
     */
    private String[] rate_type_arr, no_cancellation_hours_arr;
    /**
     * Map each label to its server id, so a dialog position is turned into an id by looking up the
     * label at that position.
     */
    private HashMap<String, Integer> rateTypeHashMap, noCancellationPeriodHashMap;
    /**
     * Checkbox states for call-out, GST and cancellation. Each decides which branch a tap on its
     * toggle takes, so it must stay in step with the drawable shown and with the matching 0/1 int
     * flag.
     */
    private boolean isClicked, isGstClicked, isCancellationClicked;
    /**
     * A cancellation value of 1 means no period. Turning the toggle off resets it to 1, initViews
     * only turns the toggle on for values above 1, and validateFields rejects an enabled toggle
     * with 1.
     */
    private int mSelectedRateType = 1, mSelectedCancellationHours = 1;
    /**
     * Position in rate_type_arr that the rate type dialog preselects.
     */
    private int mSelectedIndex = 0;
    /**
     * Kept as Integer because the Service's call-out can be null, which is shown as an empty
     * field.
     */
    private Integer mRate, mCallOutVal;
    private EditText mAbnEt;
    /**
     * mGstEnabled and mCancellationHourEnabled are 0/1 flags. mCancellationHourSelectedIndex is a
     * position in no_cancellation_hours_arr.
     */
    private int mGstEnabled, mCancellationHourSelectedIndex, mCancellationHourEnabled;
    private CanyaEditTextWithClear mDescribeServiceEt;
    /**
     * The Service being edited, from the "categoryListObject" extra. Null means a new category.
     * When set, validateFields changes it in place and sends it back.
     */
    private Service categoryListObject;
    /**
     * 0 or 1. It is sent as call_out_enabled and returned as callOutEnabled.
     */
    private int mCallOutEnabledVal;
    private int mServiceId;
    /**
     * Index of the service in the profile's services list. It comes from the intent, is echoed
     * back in the save and remove results, and selects the entry in editServiceCategoryHeaders.
     */
    private int position;
    private boolean isServiceIdAvailable = false;
    /**
     * Touching the call-out field turns call-out on and empties the field, and touching the rate
     * field empties it. Returning false leaves the touch unconsumed, so the field still gets its
     * normal focus and cursor handling.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (view.getId()) {
                case R.id.call_out_val_et:
                    CanyaUtils.showSoftKeyboard(ChangeCategoriesRateActivity.this, mCallOutEt);
                    isClicked = true;
                    mCallOutToggle.setImageDrawable(getResources().getDrawable(R.drawable.check_active));
                    mCallOutEt.setCursorVisible(true);
                    mCallOutEnabledVal = 1;
                    mCallOutEt.setText("");
                    break;
                case R.id.rate_val_et:
                    mRateEt.setText("");
                    break;

            }
            return false;
        }
    };

    /**
     * Sends the signed edit request asynchronously behind a progress dialog. Every outcome,
     * whether success, server error or network failure, ends the activity with end_code "202" and
     * an "isAPISuccessfull" boolean.
     */
    private void editServiceCategoryApi(String timestamp, String sha1Key, String accessToken, String paraJSON, final Intent intent) {
        showProgressDialog();
        Call<EditServiceCategoryResponse> editProviderServiceCategory = getCanyaServices(false).editProviderServiceCateogry(timestamp, sha1Key, accessToken, paraJSON);
        editProviderServiceCategory.enqueue(new Callback<EditServiceCategoryResponse>() {
            @Override
            public void onResponse(Call<EditServiceCategoryResponse> call, Response<EditServiceCategoryResponse> response) {
                dismissProgressDialog();
                // Counts as success only when both the HTTP response succeeds and the body's own
                // status code is 200.
                if (response.isSuccessful() && response.body().getStatusCode() == 200) {
                    // Stores the ABN only when it is not empty, so a blank value never overwrites
                    // the one already saved.
                    if (!TextUtils.isEmpty(mAbnVal))
                        SharedPreferenceUtils.writeString(ChangeCategoriesRateActivity.this, "abn", mAbnVal);
                    intent.putExtra("isAPISuccessfull", true);
                    setIntentAndFinishActivity(intent);
                } else {
                    // The result is set and finish is called before the error is parsed and
                    // reported through apiError with this activity.
                    intent.putExtra("isAPISuccessfull", false);
                    setIntentAndFinishActivity(intent);
                    APIError apiError = ErrorUtils.parseError(response);
                    apiError(ChangeCategoriesRateActivity.this,apiError);
                }
            }

            @Override
            public void onFailure(Call<EditServiceCategoryResponse> call, Throwable t) {
                // Network-level failure: shows a toast, then returns false the same way the
                // server-error branch does.
                shortToast(getString(R.string.no_network_message));
                dismissProgressDialog();
                intent.putExtra("isAPISuccessfull", false);
                setIntentAndFinishActivity(intent);
            }
        });
    }

    /**
     * Mixes two sources. call_out, rate and rate_type are read from the service at position in
     * dataObject, while the enabled flags, GST, cancellation period and ABN come from this
     * screen's fields. If any step throws, for example on a bad position, the stack trace is
     * printed and no request is sent.
     */
    private void editServiceCategoryHeaders(ProfileData dataObject, Intent intent) {
        HashMap<String, String> paraMap = new HashMap<>();
        try {
            paraMap.put("user_id", SharedPreferenceUtils.getUserId(this));
            paraMap.put("service_id", String.valueOf(mServiceId));
            // A null call-out is sent as an empty string, because String.valueOf on a null Integer
            // would otherwise produce the text "null".
            if (dataObject.getServicesList().get(position).getCallOut() != null) {
                paraMap.put("call_out", String.valueOf(dataObject.getServicesList().get(position).getCallOut()));
            } else {
                paraMap.put("call_out", "");
            }
            paraMap.put("call_out_enabled", String.valueOf(mCallOutEnabledVal));
            paraMap.put("rate", String.valueOf(dataObject.getServicesList().get(position).getRate()));
            paraMap.put("rate_type", String.valueOf(dataObject.getServicesList().get(position).getRateType()));
            paraMap.put("registered_for_GST", String.valueOf(mGstEnabled));
            paraMap.put("no_cancellation_period", String.valueOf(mSelectedCancellationHours));
            paraMap.put("abn", String.valueOf(mAbnVal));

            // The timestamp is turned into a string once and that same string is both signed and
            // sent with the request.
            long currentTimeStamp = System.currentTimeMillis();
            String accessToken = SharedPreferenceUtils.getAccessToken(this);
            // The signature covers the timestamp, the access token and the whole parameter map, so
            // every parameter must be in the map before this call.
            String sha1 = CanyaUtils.getSha1Key(currentTimeStamp + "", accessToken, paraMap);
            JSONObject paraJson = new JSONObject(paraMap);
            editServiceCategoryApi(currentTimeStamp + "", sha1, accessToken, paraJson.toString(), intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The back text hides the keyboard and goes through onBackPressed, so that exit also sets
     * end_code "201".
     */
    private void initListeners() {
        KeyboardHandler.setKeyboardHandler(this, mRootLyt);
        mCanyaActionbar.setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CanyaUtils.hideSoftKeyboard(ChangeCategoriesRateActivity.this, v);
                onBackPressed();
            }
        });
        // The dummy layouts are tap areas over the call-out and rate rows. Their clicks are
        // handled in onClick.
        findViewById(R.id.call_out_lyt_dummy).setOnClickListener(this);
        findViewById(R.id.rate_val_lyt_dummy).setOnClickListener(this);
        mCanyaActionbar.setCanyaDarkBackround();
        mSaveTv.setOnClickListener(this);
        mRateTypeTv.setOnClickListener(this);
        mGSTToggle.setOnClickListener(this);
        mCancellationToggle.setOnClickListener(this);
        mCancellationHoursTv.setOnClickListener(this);
        mRemoveCategoryTv.setOnClickListener(this);
        mCallOutToggle.setOnClickListener(this);
        mGSTToggle.setOnClickListener(this);
    }

    /**
     * Master-data lists are loaded first because later lines read element 0 of both arrays, so
     * each list must hold at least one label.
     */
    private void initViews() {

        MasterDataAPIHelper masterDataAPIHelper = new MasterDataAPIHelper(this);
        rate_type_arr = masterDataAPIHelper.getTypesList(AppConstants.IMasterDataSharedPreferenceKeys.RATE_TYPE_ARRAY_TYPE);
        no_cancellation_hours_arr = masterDataAPIHelper.getTypesList(AppConstants.IMasterDataSharedPreferenceKeys.CANCELLATION_ARRAY_TYPE);
        rateTypeHashMap = masterDataAPIHelper.getTypesArrayHashMapFromSharedPreferences(AppConstants.IMasterDataSharedPreferenceKeys.RATE_TYPE_ARRAY_TYPE);
        noCancellationPeriodHashMap = masterDataAPIHelper.getTypesArrayHashMapFromSharedPreferences(AppConstants.IMasterDataSharedPreferenceKeys.CANCELLATION_ARRAY_TYPE);

        mRootLyt = (RelativeLayout) findViewById(R.id.mainLyt);
        mSaveTv = (TextView) findViewById(R.id.save_tv);
        mCallOutEt = (CanyaEditText) findViewById(R.id.call_out_val_et);
        mRateEt = (CanyaEditText) findViewById(R.id.rate_val_et);
        mCallOutToggle = (ImageView) findViewById(R.id.call_out_toggle);
        mRateTypeTv = (TextView) findViewById(R.id.rate_type_tv);
        mCancellationHoursTv = (TextView) findViewById(R.id.cancellation_hour_tv);
        mGSTToggle = (ImageView) findViewById(R.id.gst_toggle);
        mCancellationToggle = (ImageView) findViewById(R.id.no_cancellation_toggle);
        mAbnEt = (CanyaEditText) findViewById(R.id.abn_et);
        mDescribeServiceEt = (CanyaEditTextWithClear) findViewById(R.id.describe_service_et);
        mRemoveCategoryTv = (TextView) findViewById(R.id.remove_category_tv);


        // Makes the description a top-aligned, multi-line field of up to four lines with sentence
        // capitalisation.
        mDescribeServiceEt.setGravity(Gravity.TOP);
        mDescribeServiceEt.setSingleLine(false);
        mDescribeServiceEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        mDescribeServiceEt.setHorizontalScrollBarEnabled(false);
        mDescribeServiceEt.setMaxLines(4);

        // Each extra is read only when present, so a missing one leaves its default: an empty
        // string, 0 or null.
        if (getIntent().hasExtra("categoryName")) {
            mSelectedCategoryName = getIntent().getStringExtra("categoryName");
        }

        if (getIntent().hasExtra("abn")) {
            mAbnVal = getIntent().getStringExtra("abn");
        }

        if (getIntent().hasExtra("serviceID")) {
            mServiceId = getIntent().getIntExtra("serviceID", 0);
        }

        if (getIntent().hasExtra("categoryListObject")) {
            categoryListObject = (Service) getIntent().getSerializableExtra("categoryListObject");
        }

        if (getIntent().hasExtra("ServiceClickedPosition")) {
            position = getIntent().getIntExtra("ServiceClickedPosition", 0);
        }

        // A known ABN means GST is registered. The same rule is applied again after the Service's
        // stored GST flag is loaded, so the ABN wins over that flag.
        if (!TextUtils.isEmpty(mAbnVal)) {
            mAbnEt.setVisibility(View.VISIBLE);
            mAbnEt.setText(mAbnVal);
            mGstEnabled = 1;
        }

        // Shows the first labels by default. The rate type label is replaced below when a saved id
        // matches, and the cancellation label is replaced when the saved period is above 0.
        mRateTypeTv.setText(rate_type_arr[0].toString());
        mCancellationHoursTv.setText(no_cancellation_hours_arr[0].toString());

        if (categoryListObject != null) {
            mCallOutVal = categoryListObject.getCallOut();
            mRate = categoryListObject.getRate();
            mCallOutEnabledVal = categoryListObject.getCallOutEnabled();
            mSelectedRateType = categoryListObject.getRateType();
            mGstEnabled = categoryListObject.getRegisteredForGST();
            mSelectedCancellationHours = categoryListObject.getNoCancellationPeriod();
            mServiceDescription = categoryListObject.getService_description();
            if (!TextUtils.isEmpty(mAbnVal)) {
                mGstEnabled = 1;
            }
            // Only a saved period above 1 turns the cancellation toggle on. A period of 1 counts
            // as off.
            if (mSelectedCancellationHours > 1)
                mCancellationHourEnabled = 1;

            // A call-out of null or 0 shows an empty field.
            mCallOutEt.setText((mCallOutVal == null || mCallOutVal == 0) ? "" : String.valueOf(mCallOutVal));
            mRateEt.setText(String.valueOf(mRate));
            mDescribeServiceEt.setText(TextUtils.isEmpty(mServiceDescription) ? "" : mServiceDescription);

            // An empty call-out forces the flag off even when the Service says enabled. For
            // example, callOut 0 with callOutEnabled 1 shows an unchecked toggle and sends 0.
            if (mCallOutVal == null || mCallOutVal == 0) {
                mCallOutEnabledVal = 0;
            }

            if (mCallOutEnabledVal == 1) {
                mCallOutToggle.setImageDrawable(getResources().getDrawable(R.drawable.check_active));
                isClicked = true;
            } else {
                mCallOutToggle.setImageDrawable(getResources().getDrawable(R.drawable.check_border_status));
                isClicked = false;
            }

            // Finds the list position whose label maps to the saved id; keeps the default if none does.
            for (int i = 0; i < rate_type_arr.length; i++) {
                // The Integer id is unboxed against the int, so the values are compared. For
                // example, if saved rate type 3 is the id of the third label, mSelectedIndex
                // becomes 2.
                Integer id = rateTypeHashMap.get(rate_type_arr[i]);
                if (id != null && id == mSelectedRateType) {
                    mSelectedIndex = i;
                    mRateTypeTv.setText(rate_type_arr[i].toString());
                    break;
                }
            }

            if (mGstEnabled == 1) {
                mGSTToggle.setImageDrawable(getResources().getDrawable(R.drawable.check_active));
                isGstClicked = true;
            } else {
                mGSTToggle.setImageDrawable(getResources().getDrawable(R.drawable.check_border_status));
                isGstClicked = false;
            }

            if (mCancellationHourEnabled == 1) {
                mCancellationToggle.setImageDrawable(getResources().getDrawable(R.drawable.check_active));
                isCancellationClicked = true;
                mCancellationHoursTv.setVisibility(View.VISIBLE);
            } else {
                mCancellationToggle.setImageDrawable(getResources().getDrawable(R.drawable.check_border_status));
                isCancellationClicked = false;
                mCancellationHoursTv.setVisibility(View.GONE);
            }

            // Turns the saved period directly into a list position as the value minus one. For
            // example, period 3 selects index 2. The check for a value above 0 keeps a 0 period
            // from giving index -1.
            if (mSelectedCancellationHours > 0) {
                mCancellationHourSelectedIndex = mSelectedCancellationHours - 1;
                mCancellationHoursTv.setText(no_cancellation_hours_arr[mCancellationHourSelectedIndex]);
            }
            // Removing is offered only when an existing Service is being edited.
            mRemoveCategoryTv.setVisibility(View.VISIBLE);
        } else {
            mRemoveCategoryTv.setVisibility(View.GONE);
        }

        // Listeners are attached last, after every view field has been found.
        initListeners();
    }

    /**
     * end_code "202" marks a save, as against "201" for back and "203" for remove.
     */
    private void setIntentAndFinishActivity(Intent intent) {
        intent.putExtra("end_code", "202");
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showRateTypeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ChangeCategoriesRateActivity.this, R.style.AppCompatAlertDialogStyle);
        // Preselects mSelectedIndex. A choice stores the index, looks up the label's id in
        // rateTypeHashMap, updates the label and closes at once, with no confirm button.
        builder.setTitle(R.string.rate_type_dialog_title).setSingleChoiceItems(rate_type_arr, mSelectedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mSelectedIndex = which;
                mSelectedRateType = rateTypeHashMap.get(rate_type_arr[which]);
                mRateTypeTv.setText(rate_type_arr[which]);
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void initCanyaActionBar() {
        mCanyaActionbar.setLeftText(getString(R.string.back));
        mCanyaActionbar.setScreenTitle(getString(R.string.rates));
        mCanyaActionbar.setDrawableForLeftText(R.drawable.back_arrrow);
    }

    @Override
    public void onBackPressed() {
        // The back result carries only end_code "201" and no field values.
        Intent backPressIntent = new Intent();
        backPressIntent.putExtra("end_code", "201");
        setResult(RESULT_OK, backPressIntent);
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_tv:
                // Hides the keyboard before validating, so error toasts are not covered by it.
                CanyaUtils.hideSoftKeyboard(ChangeCategoriesRateActivity.this, v);
                validateFields();
                break;

            // Flips call-out. Turning it on enables, empties and focuses the field with the
            // keyboard. Turning it off disables and empties the field, and validateFields then
            // discards any call-out text.
            case R.id.call_out_toggle:
                if (!isClicked) {
                    isClicked = true;
                    mCallOutToggle.setImageDrawable(getResources().getDrawable(R.drawable.check_active));
                    mCallOutEnabledVal = 1;
                    mCallOutEt.requestFocus();
                    mCallOutEt.setEnabled(true);
                    mCallOutEt.getText().clear();
                    CanyaUtils.showSoftKeyboard(ChangeCategoriesRateActivity.this, v);
                } else {
                    mCallOutToggle.setImageDrawable(getResources().getDrawable(R.drawable.check_border_status));
                    isClicked = false;
                    mCallOutEnabledVal = 0;
                    mCallOutEt.setEnabled(false);
                    mCallOutEt.getText().clear();
                }

                break;
            // Tapping the row always turns call-out on, unlike the toggle, which flips. The field
            // is emptied either way.
            case R.id.call_out_lyt_dummy:
                isClicked = true;
                mCallOutToggle.setImageDrawable(getResources().getDrawable(R.drawable.check_active));
                mCallOutEnabledVal = 1;
                mCallOutEt.requestFocus();
                mCallOutEt.setEnabled(true);
                mCallOutEt.getText().clear();
                CanyaUtils.showSoftKeyboard(ChangeCategoriesRateActivity.this, v);
                break;

            case R.id.rate_val_lyt_dummy:
                mRateEt.requestFocus();
                CanyaUtils.showSoftKeyboard(ChangeCategoriesRateActivity.this, mRateEt);
                // Puts the cursor after the existing rate text instead of at the start.
                mRateEt.setSelection(mRateEt.getText().toString().length());
                break;

            case R.id.rate_type_tv:
                CanyaUtils.hideSoftKeyboard(ChangeCategoriesRateActivity.this, v);
                showRateTypeDialog();
                break;

            case R.id.gst_toggle:
                // Turning GST on shows the ABN field filled with mAbnVal. Turning it off hides the
                // field and clears both mAbnVal and the field, so validateFields then reads an
                // empty ABN and skips the length check.
                if (!isGstClicked) {
                    isGstClicked = true;
                    mGSTToggle.setImageDrawable(getResources().getDrawable(R.drawable.check_active));
                    mGstEnabled = 1;
                    mAbnEt.setVisibility(View.VISIBLE);
                    mAbnEt.setText(mAbnVal);
                    mAbnEt.requestFocus();
                    CanyaUtils.showSoftKeyboard(ChangeCategoriesRateActivity.this, mAbnEt);
                } else {
                    mGSTToggle.setImageDrawable(getResources().getDrawable(R.drawable.check_border_status));
                    mAbnEt.setVisibility(View.GONE);
                    mAbnVal = "";
                    mAbnEt.setText("");
                    CanyaUtils.hideSoftKeyboard(ChangeCategoriesRateActivity.this, mAbnEt);
                    isGstClicked = false;
                    mGstEnabled = 0;
                }
                break;
            case R.id.no_cancellation_toggle:
                // Turning cancellation on restores the last chosen position and looks up its id.
                // For example, if the label at index 2 maps to 4, mSelectedCancellationHours
                // becomes 4. Turning it off resets the value to 1.
                if (!isCancellationClicked) {
                    isCancellationClicked = true;
                    mCancellationToggle.setImageDrawable(getResources().getDrawable(R.drawable.check_active));
                    mCancellationHourEnabled = 1;
                    mCancellationHoursTv.setVisibility(View.VISIBLE);
                    mCancellationHoursTv.setText(no_cancellation_hours_arr[mCancellationHourSelectedIndex]);
                    mSelectedCancellationHours = noCancellationPeriodHashMap.get(no_cancellation_hours_arr[mCancellationHourSelectedIndex]);

                } else {
                    mCancellationToggle.setImageDrawable(getResources().getDrawable(R.drawable.check_border_status));
                    isCancellationClicked = false;
                    mCancellationHourEnabled = 0;
                    mSelectedCancellationHours = 1;
                    mCancellationHoursTv.setVisibility(View.GONE);
                }

                break;
            case R.id.cancellation_hour_tv:
                CanyaUtils.hideSoftKeyboard(ChangeCategoriesRateActivity.this, v);
                AlertDialog.Builder cBuilder = new AlertDialog.Builder(ChangeCategoriesRateActivity.this, R.style.AppCompatAlertDialogStyle);
                // Preselects the current position. A choice stores the position and the id mapped
                // from its label, then closes at once.
                cBuilder.setTitle(R.string.cancellation_period_dialog_title).setSingleChoiceItems(no_cancellation_hours_arr, mCancellationHourSelectedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mCancellationHourSelectedIndex = which;
                        mSelectedCancellationHours = noCancellationPeriodHashMap.get(no_cancellation_hours_arr[mCancellationHourSelectedIndex]);
                        mCancellationHoursTv.setText(no_cancellation_hours_arr[mCancellationHourSelectedIndex]);
                        dialog.dismiss();
                    }
                });
                AlertDialog cAlertDialog = cBuilder.create();
                cAlertDialog.show();
                break;
            case R.id.remove_category_tv:
                // Remove only returns end_code "203" with the position, and makes no network call
                // here.
                Intent delIntent = new Intent();
                delIntent.putExtra("end_code", "203");
                delIntent.putExtra("ServiceClickedPosition", position);
                setResult(RESULT_OK, delIntent);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before the action bar lookup and initViews' findViewById calls.
        // initCanyaActionBar needs mCanyaActionbar to be assigned first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_service_categories_rate);
        mCanyaActionbar = getCanyaActionBar();
        initCanyaActionBar();
        initViews();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.call_out_val_et:
                if (!hasFocus) {
                    String callOutText = mCallOutEt.getText().toString().trim();
                    if (!TextUtils.isEmpty(callOutText)) {
                        mCallOutEt.setText(CanyaUtils.getFormattedValue(callOutText));
                    }
                    // If the call-out field ends up empty, call-out is turned off: the toggle is
                    // unchecked and the flag becomes 0.
                    if (TextUtils.isEmpty(mCallOutEt.getText().toString()) && !mCallOutEt.getText().toString().equalsIgnoreCase("0")) {
                        isClicked = false;
                        mCallOutToggle.setImageDrawable(getResources().getDrawable(R.drawable.check_border_status));
                        mCallOutEnabledVal = 0;
                    }
                }
                break;
            case R.id.rate_val_et:
                if (!hasFocus) {
                    String rateText = mRateEt.getText().toString().trim();
                    if (!TextUtils.isEmpty(rateText)) {
                        mRateEt.setText(CanyaUtils.getFormattedValue(rateText));
                    }
                }
                break;
        }
    }

    /**
     * Checks run in a fixed order and only the first failing one shows a toast: the rate must be
     * non-empty and above 0, call-out is required when enabled, ABN is required when GST is on, a
     * given ABN must be 11 characters, and an enabled cancellation needs a value above 1. The rate
     * and any call-out text must parse as int.
     */
    private void validateFields() {
        String callOutText = mCallOutEt.getText().toString().trim();
        String ratePerHourText = mRateEt.getText().toString().trim();


        // A disabled call-out discards typed text, so it is returned as an empty string or stored
        // as null.
        if (mCallOutEnabledVal == 0) {
            callOutText = "";
        }

        // The ABN is read from the field even when the field is hidden. The hidden field was
        // emptied when GST was turned off.
        mAbnVal = mAbnEt.getText().toString();

        if (TextUtils.isEmpty(ratePerHourText)) {
            shortToast(getString(R.string.please_enter_rate));
        } else if (Integer.parseInt(ratePerHourText) <= 0) {
            shortToast(getString(R.string.please_enter_rate));
        } else if (mCallOutEnabledVal == 1 && TextUtils.isEmpty(callOutText)) {
            shortToast(getString(R.string.please_enter_callOut));
        } else if (mGstEnabled == 1 && TextUtils.isEmpty(mAbnVal)) {
            shortToast(getString(R.string.mandatory_fields_empty));
        } else if (!TextUtils.isEmpty(mAbnVal) && mAbnVal.length() != 11) {
            shortToast(getString(R.string.abn_should_11_digit));
        } else if (mCancellationHourEnabled == 1 && mSelectedCancellationHours <= 1) {
            shortToast(getString(R.string.cancellation_alert));
        } else {
            Intent intent = new Intent();
            // Edit mode changes the passed Service and returns it serialized. The description is
            // replaced only when the field is not empty, so clearing the field keeps the old
            // description.
            if (categoryListObject != null) {
                if (!TextUtils.isEmpty(callOutText)) {
                    categoryListObject.setCallOut(Integer.parseInt(callOutText));
                } else {
                    categoryListObject.setCallOut(null);
                }
                categoryListObject.setRate(Integer.parseInt(ratePerHourText));
                categoryListObject.setCallOutEnabled(mCallOutEnabledVal);
                categoryListObject.setRateType(mSelectedRateType);
                categoryListObject.setRegisteredForGST(mGstEnabled);
                categoryListObject.setNoCancellationPeriod(mSelectedCancellationHours);

                if (!TextUtils.isEmpty(mDescribeServiceEt.getText().toString()))
                    categoryListObject.setService_description(mDescribeServiceEt.getText().toString());

                intent.putExtra("ServiceClickedPosition", position);
                intent.putExtra("categoryListObject", categoryListObject);
                intent.putExtra("abn", mAbnVal);
                // The ABN is stored locally only when given.
                if (!TextUtils.isEmpty(mAbnVal))
                    SharedPreferenceUtils.writeString(ChangeCategoriesRateActivity.this, "abn", mAbnVal);

                setIntentAndFinishActivity(intent);
            } else {
                // New category: the values go back as separate extras, with callOut and rate as
                // strings and the rest as ints. The description is always a string, empty when not
                // filled in.
                intent.putExtra("callOut", callOutText);
                intent.putExtra("rate", ratePerHourText);
                intent.putExtra("rateType", mSelectedRateType);
                intent.putExtra("callOutEnabled", mCallOutEnabledVal);
                intent.putExtra("gstEnabled", mGstEnabled);
                intent.putExtra("abn", mAbnVal);
                intent.putExtra("cancellationHours", mSelectedCancellationHours);
                intent.putExtra("category_description", (TextUtils.isEmpty(mDescribeServiceEt.getText().toString())) ? "" : mDescribeServiceEt.getText().toString());
                setIntentAndFinishActivity(intent);
            }

        }
    }

}
