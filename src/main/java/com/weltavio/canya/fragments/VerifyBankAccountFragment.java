/*
 * Lets the user confirm a bank account by typing the small deposit amount that was credited to it.
 * The verification amount and creation date arrive as fragment arguments and are read in onCreate,
 * before the view exists; initObjects then pre-fills the amount field and the deposit text. The
 * verify action in the action bar checks that the entry is a positive number and hands the raw
 * text to PaymentApiHelper, with this fragment as its delegate. A response carrying a simple
 * payment result notifies the shared bank-details callback and returns to the previous screen.
 */
package com.weltavio.canya.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.PaymentActivity;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.CanyaEditText;
import com.weltavio.canya.custom.IPaymentApiHelper;
import com.weltavio.canya.custom.PaymentApiHelper;
import com.weltavio.canya.models.PaymentApiResponse;
import com.weltavio.canya.utils.CanyaUtils;

public class VerifyBankAccountFragment extends BaseFragment
        implements View.OnClickListener, IPaymentApiHelper {

    /**
     * Static and shared by every instance; it must be assigned before a successful verification
     * response arrives, since onPaymentApiResponse calls it without a check.
     */
    public static GetPaidFragment.IBankDetails bankDetailsCallback;
    private View mRootView;
    private Context mContext;
    private LinearLayout mCreditAmountLayout;
    private CanyaEditText mAmountCreditedEt;
    private String mVerificationAmount;
    private TextView mVerifyBankAccountDepositText;
    private CanyaActionbar mCanyaActionbar;
    private String mCreatedDate;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context == null) {
            mContext = getActivity();
        } else {
            mContext = context;
        }
        // The host must be a BaseActivity; initActionbar also casts it to PaymentActivity.
        mCanyaActionbar = ((BaseActivity) mContext).getCanyaActionBar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and filled once and reused afterwards, so initObjects resets the
        // amount field only on first creation.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_verify_bank_account, container, false);
            initViews();
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }

        return mRootView;
    }

    //    <------ to get the arguments from the calling class ====---->
    private void initArguments() {
        if (getArguments() != null) {
            mVerificationAmount = getArguments().getString("verification_amount");
            mCreatedDate = getArguments().getString("created_date");
        }
    }

    @Override
    protected void initActionbar() {
        CanyaUtils.changeStatusBarColor((PaymentActivity) mContext, true);
        // The label is set in lower case, and the click handler compares it ignoring case, so the
        // check below still matches.
        mCanyaActionbar.setRightText(getString(R.string.verify_account).toLowerCase());
        mCanyaActionbar.setDrawableForLeftText(R.drawable.back_arrrow);
        mCanyaActionbar.setLeftText(getString(R.string.back));
        mCanyaActionbar.setScreenTitle(getString(R.string.verify_bank));
        mCanyaActionbar.setCanyaDarkBackround();
        ((PaymentActivity) mContext).setToolbarBackground(true);

        mCanyaActionbar.setOnRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mCanyaActionbar.getRightText().equalsIgnoreCase(getString(R.string.verify_account))) {
                    hideKeyboard(mRootView);

                    String amountCreditedValue = mAmountCreditedEt.getText().toString();
                    Float amountCredited = 0f;

                    // A blank or non-numeric entry throws and leaves 0, which the check below
                    // rejects; "0." parses to 0.0 and is also rejected, while "0.32" passes. The
                    // request sends the original text, not the parsed float.
                    try {
                        amountCredited = Float.parseFloat(mAmountCreditedEt.getText().toString());
                    } catch (Exception e) {

                    }

                    if (!TextUtils.isEmpty(amountCreditedValue) && amountCredited > 0) {
                        PaymentApiHelper paymentApiHelper = new PaymentApiHelper(mContext);
                        paymentApiHelper.delegate = VerifyBankAccountFragment.this;
                        paymentApiHelper.verifyBankAccount(amountCreditedValue);
                    } else {
                        shortToast(getString(R.string.bank_account_verification_validation));
                    }
                }
            }
        });

        mCanyaActionbar.setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(mRootView);
                getFragmentManager().popBackStack();
            }
        });
    }

    @Override
    protected void initViews() {
        mAmountCreditedEt = (CanyaEditText) mRootView.findViewById(R.id.credited_amount_et);
        mCreditAmountLayout = (LinearLayout) mRootView.findViewById(R.id.credited_amount_layout);
        mVerifyBankAccountDepositText = (TextView) mRootView.findViewById(R.id.verify_bank_account_deposit_text);
        initListeners();
        initObjects();
    }

    @Override
    protected void initListeners() {
        mCreditAmountLayout.setOnClickListener(this);
    }

    @Override
    public void initObjects() {
        // Both comparisons are between fixed strings that differ, so the else branch runs and the
        // field always starts as "0.", not the verification amount.
        if ("UATProduction".equalsIgnoreCase("staging") ||
                "UATProduction".equalsIgnoreCase("UATstaging")) {
            mAmountCreditedEt.setText(mVerificationAmount);
        } else {
            mAmountCreditedEt.setText("0.");
        }

        // The creation date argument is formatted for display and inserted into the deposit
        // explanation text.
        mVerifyBankAccountDepositText.setText(String.format(getString(R.string.verify_bank_account_small_deposit_text),
                CanyaUtils.getTodayDateInCalendarUIFormat(mCreatedDate)));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.credited_amount_layout:
                mAmountCreditedEt.requestFocus();
                break;
        }
    }

    @Override
    public void onResume() {
        // The action bar is reconfigured on each resume, and the keyboard is opened on the amount
        // field.
        super.onResume();
        initActionbar();
        showSoftKeyboard(mAmountCreditedEt);
    }

    @Override
    public void onPaymentApiResponse(PaymentApiResponse paymentApiResponse) {
        // A null response, or one with no simple payment result, leaves the user on this screen
        // with no message from this method.
        if (paymentApiResponse != null && paymentApiResponse.simplePaymentResponse != null) {
            bankDetailsCallback.getBankDetailsCallback();
            getFragmentManager().popBackStack();
        }
    }
}
