/*
 * Runs the withdraw-cash screen: it reads a maximum amount from its arguments, fills the amount
 * field with it, and asks PaymentApiHelper for payment details with this fragment as the delegate,
 * so the result arrives in onPaymentApiResponse. Bank details are decrypted on a worker thread,
 * then masked and shown on the UI thread, and only a verified account turns on the action bar's
 * withdraw button. Withdrawing checks that the amount lies between 20 and the maximum, then signs
 * the user id and amount with a timestamp and the access token and posts them. On HTTP 200 it asks
 * the static callback to reload credit details and pops back. The change link opens
 * GetPaidFragment and sets a flag so the details reload on resume.
 */
package com.weltavio.canya.fragments.creditSummary;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.IPaymentApiHelper;
import com.weltavio.canya.custom.PaymentApiHelper;
import com.weltavio.canya.fragments.BaseFragment;
import com.weltavio.canya.fragments.GetPaidFragment;
import com.weltavio.canya.models.BankDetails;
import com.weltavio.canya.models.PaymentApiResponse;
import com.weltavio.canya.models.SimpleResponse;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;

import org.json.JSONObject;

public class WithdrawFundsFragment extends BaseFragment implements View.OnClickListener, IPaymentApiHelper {

    private View mRootView;
    private TextView mNameValTv, mAccountValTv, mBsbValTv, mMaxValTv, mChangeEmailTv, mVerifiedTv;
    private EditText mTotalWithdrawCashEt;
    private Context mContext;
    private CanyaActionbar mCanyaActionbar;
    private BankDetails mBankDetails;
    /**
     * Read from the "withdraw_max_limit" argument, defaulting to 0 when that key is absent; it is
     * the inclusive upper bound checked in onWithdrawClicked.
     */
    private Integer mWithdrawFundsMaxLimit;
    /**
     * Static, so it is shared by every instance and must be set by other code before a withdrawal
     * succeeds; it is used only after an HTTP 200 reply.
     */
    public static AccountDetailsFragment.WithdrawFundsCallback withdrawFundsCallback;
    /**
     * Set when the user leaves to change or add an account, so onResume reloads the details even
     * when none had loaded before.
     */
    private boolean isBankAccountAdded;

    @Override
    public void initObjects() {
        getBankDetails();
    }

    @Override
    protected void initActionbar() {
        mCanyaActionbar.setLeftText(getString(R.string.back));
        mCanyaActionbar.setDrawableForLeftText(R.drawable.back_arrrow);
        mCanyaActionbar.setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CanyaUtils.hideSoftKeyboard(mContext, mTotalWithdrawCashEt);
                getFragmentManager().popBackStack();
            }
        });
        mCanyaActionbar.setScreenTitle(getString(R.string.withdraw_cash));
        mCanyaActionbar.setCanyaDarkBackround();
        // The withdraw action starts disabled and is turned on only by setDatatoFields once a
        // verified account has loaded.
        mCanyaActionbar.enableRightLayout(false);
        mCanyaActionbar.setRightText("");
        CanyaUtils.changeStatusBarColor(getActivity(), true);
    }

    public void getBankDetails(){
        PaymentApiHelper paymentApiHelper = new PaymentApiHelper(mContext);
        // Without the delegate, the response never reaches onPaymentApiResponse and the fields
        // stay empty.
        paymentApiHelper.delegate = this;
        paymentApiHelper.getPaymentDetails();
    }

    @Override
    protected void initViews() {
        mNameValTv = (TextView) mRootView.findViewById(R.id.name_value_text);
        mAccountValTv = (TextView) mRootView.findViewById(R.id.account_value_text);
        mBsbValTv = (TextView) mRootView.findViewById(R.id.bsb_value_text);
        mMaxValTv = (TextView) mRootView.findViewById(R.id.max_amount_text);
        mTotalWithdrawCashEt = (EditText) mRootView.findViewById(R.id.amount_val_et);
        mChangeEmailTv = (TextView) mRootView.findViewById(R.id.change_it_text);
        mVerifiedTv = (TextView) mRootView.findViewById(R.id.verified);
        CanyaUtils.showSoftKeyboard(mContext, mTotalWithdrawCashEt);
        if (getArguments() != null)
            mWithdrawFundsMaxLimit = getArguments().getInt("withdraw_max_limit", 0);
        // With a limit of 150 the label is filled with "$ 150" and the field below is prefilled
        // with "150".
        mMaxValTv.setText(String.format(getString(R.string.maximum), "$ " + mWithdrawFundsMaxLimit));
        mTotalWithdrawCashEt.setText("" + mWithdrawFundsMaxLimit);
        // initViews runs only when the root view is first inflated, so this first fetch happens
        // once per inflation; later fetches come from onResume.
        initObjects();
        initListeners();
    }

    @Override
    protected void initListeners() {
        mChangeEmailTv.setOnClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Falls back to the hosting activity when no context is passed; the cast below requires
        // that host to be a BaseActivity.
        if (context == null) mContext = getActivity();
        else mContext = context;

        mCanyaActionbar = ((BaseActivity) mContext).getCanyaActionBar();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_it_text: {
                isBankAccountAdded = true;
                // The new fragment is added through the activity's own transaction helper, so this
                // fragment stays on the back stack and resumes when the user returns.
                GetPaidFragment fragment = GetPaidFragment.newInstance(true);
                ((BaseActivity) mContext).fragmentTransaction(fragment, true, 1);
            }
            break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across back-stack trips, so views and fetched data survive
        // without inflating again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_withdraw_cash, container, false);
            initViews();
        } else {
            // A view that still has a parent cannot be returned for attaching again, so it is
            // detached from its old container first.
            if (mRootView.getParent() != null) ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    private void onWithdrawClicked() {
        int amount = 0;
        // An empty field leaves the amount at 0, which fails the minimum of 20 below.
        if (!TextUtils.isEmpty(mTotalWithdrawCashEt.getText().toString()))
            amount = Integer.parseInt(mTotalWithdrawCashEt.getText().toString());
        // With a maximum of 150, an entry of 10 or 200 shows the limit toast, while 20 through 150
        // goes on to the request.
        if (amount < 20 || amount > mWithdrawFundsMaxLimit) {
            shortToast(getString(R.string.withdraw_funds_limit));
        } else {
            CanyaUtils.hideSoftKeyboard(mContext, mTotalWithdrawCashEt);
            apiHeaderConstructionWithdrawFunds(amount);
        }
    }

    @Override
    public void onPaymentApiResponse(PaymentApiResponse response) {
        // The dialog shown here is dismissed by setDatatoFields on either branch; a null response
        // or null data leaves the fields unchanged.
        if (response != null && response.paymentDetailsData != null) {
            ((BaseActivity) mContext).showProgressDialogNotCancellable();
            mBankDetails = response.paymentDetailsData.getBankDetails();
            setDatatoFields(mBankDetails);
        }
    }

    private void setDatatoFields(final BankDetails mBankDetails) {
        if (mBankDetails != null) {
            // Decrypt the bank details off the main thread, then update the views on it
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Only the last four characters of the decrypted account number and the last
                    // three of the BSB code are shown, after a row of asterisks.
                    final String _accountNumber =
                            CanyaUtils.getLastNCharacters(CanyaUtils.getDecryptedString(mBankDetails.getBankAccountNo()), 4);
                    final String _bsbCode =
                            CanyaUtils.getLastNCharacters(CanyaUtils.getDecryptedString(mBankDetails.getBsbCode()), 3);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mNameValTv.setText(CanyaUtils.getDecryptedString(mBankDetails.getBankAccountName()));
                            mAccountValTv.setText("***** " + _accountNumber);
                            mBsbValTv.setText("**** " + _bsbCode);
                            // Only a value of exactly 1 counts as verified; any other value keeps
                            // the withdraw action hidden and the verified label unchanged.
                            if (mBankDetails.getIsVerified() == 1) {
                                mVerifiedTv.setVisibility(View.VISIBLE);
                                mCanyaActionbar.enableRightLayout(true);
                                mCanyaActionbar.setRightText(getString(R.string.withdraw));
                                mCanyaActionbar.setOnRightTextClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        onWithdrawClicked();
                                    }
                                });
                            } else {
                                mCanyaActionbar.enableRightLayout(false);
                                mCanyaActionbar.setRightText("");
                            }
                            ((BaseActivity) mContext).dismissProgressDialog();
                        }
                    });
                }
            });
            thread.start();
        } else {
            // With no bank details the account block and wrong-account note are hidden, and the
            // change link is relabelled so that tapping it adds an account instead.
            mRootView.findViewById(R.id.account_info_container).setVisibility(View.GONE);
            ((TextView) mRootView.findViewById(R.id.note_text)).setText("Add your bank account to withdraw funds");
            ((TextView) mRootView.findViewById(R.id.wrong_account_text)).setVisibility(View.GONE);
            ((TextView) mRootView.findViewById(R.id.change_it_text)).setText(getString(R.string.add_account));
            mCanyaActionbar.enableRightLayout(false);
            mCanyaActionbar.setRightText("");
            ((BaseActivity) mContext).dismissProgressDialog();
        }
    }

    private void apiHeaderConstructionWithdrawFunds(int amount) {
        HashMap<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("user_id", SharedPreferenceUtils.getUserId(mContext));
        jsonParams.put("amount", String.valueOf(amount));
        // One clock reading is used both for the signature and for the timestamp sent with it, so
        // the two always match.
        long timestamp = System.currentTimeMillis();
        // The key is a SHA-1 built from the timestamp, the access token and the same parameter map
        // that is serialised as the request body.
        String key = CanyaUtils.getSha1Key(timestamp + "", SharedPreferenceUtils.getAccessToken(mContext), jsonParams);
        JSONObject jsonObject = new JSONObject(jsonParams);
        withdrawFundsApi(timestamp + "", key, jsonObject.toString());
    }

    private void withdrawFundsApi(String timestamp, String key, String jsonData) {
        ((BaseActivity)mContext).showProgressDialog();
        BaseActivity.getCanyaServices(false)
                .withdrawFunds(timestamp, key, SharedPreferenceUtils.getAccessToken(mContext), jsonData)
                .enqueue(new Callback<SimpleResponse>() {
            @Override
            public void onResponse(retrofit2.Call<SimpleResponse> call, Response<SimpleResponse> response) {
                ((BaseActivity)mContext).dismissProgressDialog();
                // isSuccessful accepts any 2xx code; every 2xx reply shows its message, but only
                // 200 triggers the credit reload and the return.
                if(response.isSuccessful()) {
                    SimpleResponse data = response.body();
                    shortToast(data.getMessage());
                    if(response.code() == 200){
                        WithdrawFundsFragment.withdrawFundsCallback.callCreditDetailsAPI();
                        getFragmentManager().popBackStack();
                    }
                } else {
                    // A non-2xx reply is parsed into an APIError and handed to the shared error
                    // display.
                    APIError error = ErrorUtils.parseError(response);
                    apiError(mContext,error);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<SimpleResponse> call, Throwable t) {
                ((BaseActivity)mContext).dismissProgressDialog();
                // Every transport failure is reported as a missing internet connection, whatever
                // the actual cause.
                shortToast(getString(R.string.no_internet_connection));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The action bar is shared by the activity, so it is reset here on every resume. This also
        // clears the withdraw action until the details reload enables it again, so details already
        // loaded are loaded again.
        initActionbar();
        // Details are fetched again only when they loaded before or the user went off to add or
        // change an account, which covers returning from GetPaidFragment.
        if(isBankAccountAdded || mBankDetails != null){
            ((BaseActivity) mContext).showProgressDialogNotCancellable();
            getBankDetails();
        }
    }
}
