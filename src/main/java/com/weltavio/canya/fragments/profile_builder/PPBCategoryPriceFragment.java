/*
 * Edits a provider's prices (call-out fee, rate and rate type) in one of two hosts:
 * ProviderProfileBuilderActivity or ProviderProfileActivity. onAttach must run first, because it
 * sets mContext, the host reference and the shared action bar that initViews relies on. Under the
 * builder host, the fragment loads and writes the host's mProviderBuilderData directly, both in
 * initViews and on every edit. Under the profile host, it reads a ProfileBuilderData from the
 * "profileObject" argument and returns the values only after validateFields passes on back. The
 * call-out state is held in mCallOutEnabledVal and isClicked, which onClick keeps in step with the
 * toggle image.
 */
package com.weltavio.canya.fragments.profile_builder;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.ProviderProfileActivity;
import com.weltavio.canya.activities.ProviderProfileBuilderActivity;
import com.weltavio.canya.custom.BackClickListener;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.CanyaEditText;
import com.weltavio.canya.custom.MasterDataAPIHelper;
import com.weltavio.canya.fragments.BaseFragment;
import com.weltavio.canya.models.ProfileBuilderData;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanyaUtils;

import java.util.HashMap;

public class PPBCategoryPriceFragment extends BaseFragment implements View.OnClickListener, BackClickListener {

    private ProviderProfileActivity providerProfileActivity;
    private ProviderProfileBuilderActivity providerProfileBuilderActivity;
    private View mRootView;
    private Context mContext;
    private ImageView mCallOutToggle;
    private CanyaActionbar mCanyaActionbar;
    private CanyaEditText mCallOutEt, mRateEt;
    private String[] rate_type_arr;
    private TextView mRateTypeTv, mContinueTv;
    private HashMap<String, Integer> rateTypeHashMap;
    private ProfileBuilderData userProfileData;
    /**
     * mSelectedRateType holds a rate type id, not a list position; mSelectedIndex holds the
     * matching position in rate_type_arr for the dialog.
     */
    private int mSelectedRateType = 1, mSelectedIndex = 0, mCallOutEnabledVal;
    private Integer mCallOutVal, mRate;
    private boolean isClicked;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached across view re-creation, so it is detached from its old
        // parent first; adding a view that still has a parent throws IllegalStateException.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_prices, container, false);
            initViews();
        } else {
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    protected void initViews() {

        // 201 is the master data type id for rate types
        MasterDataAPIHelper masterDataAPIHelper = new MasterDataAPIHelper(mContext);
        // The labels and the label-to-id map come from the same master data key; the array gives
        // display order and the map turns a chosen label back into its id.
        rate_type_arr = masterDataAPIHelper.getTypesList(AppConstants.IMasterDataSharedPreferenceKeys.RATE_TYPE_ARRAY_TYPE);
        rateTypeHashMap = masterDataAPIHelper.getTypesArrayHashMapFromSharedPreferences(AppConstants.IMasterDataSharedPreferenceKeys.RATE_TYPE_ARRAY_TYPE);

        mCallOutEt = (CanyaEditText) mRootView.findViewById(R.id.call_out_val_et);
        mRateEt = (CanyaEditText) mRootView.findViewById(R.id.rate_val_et);
        mCallOutToggle = (ImageView) mRootView.findViewById(R.id.call_out_toggle);
        mRateTypeTv = (TextView) mRootView.findViewById(R.id.rate_type_tv);
        mContinueTv = (TextView) mRootView.findViewById(R.id.continue_tv);

        // Shows the first label as a default, which assumes at least one rate type is stored.
        mRateTypeTv.setText(rate_type_arr[0].toString());

        if (providerProfileBuilderActivity != null)
            userProfileData = providerProfileBuilderActivity.mProviderBuilderData;
        else {
            Bundle bundle = getArguments();
            // Under the profile host the arguments must carry "profileObject"; there is no
            // fallback if they are absent.
            userProfileData = (ProfileBuilderData) bundle.getSerializable("profileObject");
        }

        if (userProfileData != null) {
            mCallOutVal = userProfileData.getCallOut();
            mRate = userProfileData.getRate();
            mCallOutEnabledVal = userProfileData.getCallOutEnabled();

            if (userProfileData.getRateType() != null) {
                mSelectedRateType = userProfileData.getRateType();
            }

            // A null or zero amount shows an empty field rather than "0".
            mCallOutEt.setText((mCallOutVal != null && mCallOutVal != 0) ? String.valueOf(mCallOutVal) : "");
            mRateEt.setText(String.valueOf((mRate != null && mRate != 0) ? String.valueOf(mRate) : ""));

            // A missing or zero call-out always unchecks the box, whatever flag was saved; for
            // example callOut 0 with callOutEnabled 1 is shown and stored as disabled.
            if (mCallOutVal == null || mCallOutVal == 0)
                mCallOutEnabledVal = 0;

            if (mCallOutEnabledVal == 1) {
                mCallOutToggle.setImageDrawable(getResources().getDrawable(R.drawable.check_active));
                isClicked = true;
            } else {
                mCallOutToggle.setImageDrawable(getResources().getDrawable(R.drawable.check_border_status));
                isClicked = false;
            }

            // Finds the list position whose label maps to the saved id; keeps the default if none does.
            for (int i = 0; i < rate_type_arr.length; i++) {
                Integer id = rateTypeHashMap.get(rate_type_arr[i]);
                if (id != null && id == mSelectedRateType) {
                    mSelectedIndex = i;
                    mRateTypeTv.setText(rate_type_arr[i].toString());
                    break;
                }
            }

            // Writes the normalised values back so the builder data matches the screen even if the
            // user leaves without editing; for example a saved flag of 1 with a zero fee becomes 0
            // here.
            if (providerProfileBuilderActivity != null) {
                if (mCallOutVal != null)
                    providerProfileBuilderActivity.mProviderBuilderData.setCallOut(mCallOutVal);
                if (mRate != null)
                    providerProfileBuilderActivity.mProviderBuilderData.setRate(mRate);

                providerProfileBuilderActivity.mProviderBuilderData.setCallOutEnabled(mCallOutEnabledVal);
                providerProfileBuilderActivity.mProviderBuilderData.setRateType(mSelectedRateType);
            }
        }

        // Outside the builder there is no continue step; saving happens through the back path
        // instead.
        if (providerProfileBuilderActivity == null)
            mContinueTv.setVisibility(View.GONE);

        initActionbar();
        initListeners();
    }

    @Override
    protected void initActionbar() {
        mCanyaActionbar.setLeftText(getString(R.string.back));
        mCanyaActionbar.setScreenTitle(getString(R.string.prices));
        mCanyaActionbar.enableRightLayout(false);
        mCanyaActionbar.setDrawableForLeftText(R.drawable.back_arrrow);
        mCanyaActionbar.setCanyaDarkBackround();
        mCanyaActionbar.setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CanyaUtils.hideSoftKeyboard(mContext, v);
                onBack();
            }
        });
    }

    private void onBack() {
        // The builder host only pops, because its data was already updated live by the watchers
        // and the dialog.
        if (providerProfileBuilderActivity != null) {
            getFragmentManager().popBackStack();
        } else {
            validateFields();
        }
    }

    /**
     * Checks run in order: rate first, then a call-out that is required when enabled, then a
     * positive call-out. When the toggle is off, any leftover text is blanked. For example, rate
     * "0" gives the rate message; rate "20" with the toggle on and an empty fee gives the call-out
     * message.
     */
    private void validateFields() {
        String callOutText = mCallOutEt.getText().toString().trim();
        String rateText = mRateEt.getText().toString().trim();

        if (mCallOutEnabledVal == 0) {
            callOutText = "";
        }
        if (TextUtils.isEmpty(rateText) || Integer.parseInt(rateText) <= 0) {
            shortToast(getString(R.string.please_enter_rate));
        } else if (mCallOutEnabledVal == 1 && TextUtils.isEmpty(callOutText)) {
            shortToast(getString(R.string.please_enter_callOut));
        } else if (!TextUtils.isEmpty(callOutText) && Integer.parseInt(callOutText) <= 0) {
            shortToast(getString(R.string.please_enter_callOut));
        } else {
            if (providerProfileActivity != null) {
                // The screen is popped before the strings are handed over; callOutText is "" when
                // call-out is disabled.
                getFragmentManager().popBackStack();
                providerProfileActivity.setPricesFromCategoryPriceFragment(mCallOutEnabledVal, callOutText, mSelectedRateType, rateText);
            } else if (providerProfileBuilderActivity != null) {
                providerProfileBuilderActivity.fragmentTransaction("PPBBookingOptionsFragment", new PPBBookingOptionsFragment(), true, 1);
            }

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the profile host routes its back press here (through onBackClicked), so validation
        // runs before leaving; the builder host's listener is cleared.
        if (providerProfileBuilderActivity != null)
            providerProfileBuilderActivity.backClickListener = null;
        else if (providerProfileActivity != null)
            providerProfileActivity.backClickListener = this;
    }

    @Override
    public void initObjects() {

    }

    @Override
    protected void initListeners() {

        mContinueTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continue only acts under the builder host, where a passing validation moves on
                // to PPBBookingOptionsFragment.
                if (providerProfileBuilderActivity != null) {
                    providerProfileBuilderActivity.showProgressLayout(false);
                    validateFields();
                }
            }
        });

        // Taps on these layouts are routed to onClick, which focuses the related field.
        mRootView.findViewById(R.id.call_out_lyt_dummy).setOnClickListener(this);
        mRootView.findViewById(R.id.rate_val_lyt_dummy).setOnClickListener(this);

        mCanyaActionbar.setCanyaDarkBackround();
        mCallOutEt.addTextChangedListener(callOutEditTextListener);
        mRateEt.addTextChangedListener(rateEditTextListener);
        mRateTypeTv.setOnClickListener(this);
        mCallOutToggle.setOnClickListener(this);
    }

    TextWatcher callOutEditTextListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Under the builder host, typed digits set the fee and mark call-out enabled. Emptying
            // the field marks it disabled but keeps the last stored fee. Clearing the text in
            // onClick also fires this, so enabling the toggle first stores disabled until a digit
            // is typed.
            if (providerProfileBuilderActivity != null) {
                if (!TextUtils.isEmpty(s) && s.length() > 0) {
                    providerProfileBuilderActivity.mProviderBuilderData.setCallOut(Integer.parseInt(mCallOutEt.getText().toString().trim()));
                    providerProfileBuilderActivity.mProviderBuilderData.setCallOutEnabled(1);
                } else if (TextUtils.isEmpty(s)) {
                    providerProfileBuilderActivity.mProviderBuilderData.setCallOutEnabled(0);
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    TextWatcher rateEditTextListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An emptied rate field leaves the last stored rate in the builder data unchanged.
            if (!TextUtils.isEmpty(s) && s.length() > 0 && providerProfileBuilderActivity != null) {
                providerProfileBuilderActivity.mProviderBuilderData.setRate(Integer.parseInt(mRateEt.getText().toString().trim()));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Runs before onCreateView, so every later method can use mContext and the host reference.
        if (context != null)
            mContext = context;
        else
            mContext = getActivity();

        // Any host other than the builder is cast to ProviderProfileActivity.
        if (mContext instanceof ProviderProfileBuilderActivity)
            providerProfileBuilderActivity = (ProviderProfileBuilderActivity) mContext;
        else
            providerProfileActivity = (ProviderProfileActivity) mContext;

        // The action bar belongs to the host activity, which must be a BaseActivity.
        mCanyaActionbar = ((BaseActivity) mContext).getCanyaActionBar();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the row always enables call-out (it does not toggle) and clears the field
            // for a fresh entry.
            case R.id.call_out_lyt_dummy:
                isClicked = true;
                mCallOutToggle.setImageDrawable(getResources().getDrawable(R.drawable.check_active));
                mCallOutEnabledVal = 1;
                mCallOutEt.requestFocus();
                mCallOutEt.setEnabled(true);
                mCallOutEt.getText().clear();
                showSoftKeyboard(mCallOutEt);
                break;
            case R.id.call_out_toggle:
                // The toggle flips on isClicked; turning it off disables and empties the field.
                if (!isClicked) {
                    isClicked = true;
                    mCallOutToggle.setImageDrawable(getResources().getDrawable(R.drawable.check_active));
                    mCallOutEnabledVal = 1;
                    mCallOutEt.requestFocus();
                    mCallOutEt.setEnabled(true);
                    mCallOutEt.getText().clear();
                    showSoftKeyboard(mCallOutEt);
                } else {
                    mCallOutToggle.setImageDrawable(getResources().getDrawable(R.drawable.check_border_status));
                    isClicked = false;
                    mCallOutEnabledVal = 0;
                    mCallOutEt.setEnabled(false);
                    mCallOutEt.getText().clear();
                }
                break;
            case R.id.rate_val_lyt_dummy:
                mRateEt.requestFocus();
                showSoftKeyboard(mRateEt);
                // Moves the cursor to the end of the existing rate so typing appends.
                mRateEt.setSelection(mRateEt.getText().toString().length());
                break;
            case R.id.rate_type_tv:
                // The keyboard is hidden before the dialog so it does not cover the list.
                CanyaUtils.hideSoftKeyboard(mContext, v);
                showRateTypeDialog();
                break;
        }
    }

    private void showRateTypeDialog() {
        // The dialog opens with the current position checked. A pick updates the index, the id
        // looked up by label and the shown label, and under the builder host it is stored at once.
        new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle).setTitle(R.string.rate_type_dialog_title).setSingleChoiceItems(rate_type_arr, mSelectedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mSelectedIndex = which;
                mSelectedRateType = rateTypeHashMap.get(rate_type_arr[which]);
                mRateTypeTv.setText(rate_type_arr[which]);
                if (providerProfileBuilderActivity != null) {
                    providerProfileBuilderActivity.mProviderBuilderData.setRateType(mSelectedRateType);
                }
                dialog.dismiss();
            }
        }).create().show();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-applied on each resume so the shared action bar shows this screen's title and back
        // handling again after another screen has changed it.
        initActionbar();
    }

    @Override
    public void onBackClicked() {
        onBack();
    }
}
