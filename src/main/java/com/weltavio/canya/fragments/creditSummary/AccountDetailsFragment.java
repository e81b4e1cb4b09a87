/*
 * Shows the account screen: cash and credit transaction histories, their totals and a withdraw
 * button, all filled from one signed credit-details request. initViews finds the views, sets up
 * both lists and the listener, then sends the request. The response handler fills both adapters
 * and the totals, and works out the withdrawable amount as the cash balance minus pending
 * payments. That amount and a stored bank-account flag decide what a withdraw tap does: show a
 * toast, show an info dialog, or open the withdraw screen. A callback handed to the withdraw
 * screen marks a withdrawal and sends the request again, so closing this screen afterwards reports
 * RESULT_OK to the activity.
 */
package com.weltavio.canya.fragments.creditSummary;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.CreditDetailsActivity;
import com.weltavio.canya.activities.SettingsWebViewActivity;
import com.weltavio.canya.adapters.CashHistoryRecyclerAdapter;
import com.weltavio.canya.adapters.CreditHistoryRecyclerAdapter;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.bk.BKUserInfoUtils;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.fragments.BaseFragment;
import com.weltavio.canya.models.creditDetails.GetCreditDetailsResponse;
import com.weltavio.canya.models.creditDetails.Transactions;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.NetworkUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AccountDetailsFragment extends BaseFragment implements View.OnClickListener{

    private Context mContext;
    private View mRootView;
    private CanyaActionbar mCanyaActionbar;
    private TextView  mCashTotalTv,mCreditTotalTv,mWithdrawFundsTv;
    private RecyclerView mCreditHistoryRecyclerVw,mCashHistoryRecyclerVw;;
    private  CashHistoryRecyclerAdapter mCashHistoryRecyclerAdapter;
    private CreditHistoryRecyclerAdapter mCreditHistoryRecyclerAdapter;
    /**
     * Starts true; a credit-details response sets it false when the stored bank flag is 0, and
     * onClick checks it before the amount.
     */
    private boolean isBankAccountVerified = true;
    /**
     * Stays false until a response shows at least 20 to withdraw; while it is false, a withdraw
     * tap opens the info dialog instead of the withdraw screen.
     */
    private boolean isValidAmountForWithDrawal = false;
    /**
     * Set by the withdraw callback; the close icon and back press then set RESULT_OK before
     * finishing the activity.
     */
    private boolean isCashWithdrawn = false;
    /**
     * Pending cash in whole units, written by calculatePendingTransactions and subtracted from the
     * cash balance to give withdrawCashAmount.
     */
    private int pendingPaymentTotal;
    /**
     * Cash balance minus the pending total, so it can be negative; the displays clamp it to 0, and
     * it is passed as the max limit to the withdraw screen.
     */
    private Integer withdrawCashAmount = 0;
    /**
     * Referral-bonus count and sum, rebuilt on each response and sent as user info only when the
     * count is above zero.
     */
    private int referralBonusCount;
    private double totalReferralBonusAmount;

    @Override
    protected void initActionbar() {
        mCanyaActionbar.setLeftIcon(R.drawable.cancel);
        // The cancel icon closes the whole activity rather than popping a fragment, hiding the
        // keyboard first; the cast means this fragment must be hosted by CreditDetailsActivity.
        mCanyaActionbar.setOnLeftIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CanyaUtils.hideSoftKeyboard(mContext,v);
                if(isCashWithdrawn) {
                    ((CreditDetailsActivity) mContext).setResult(Activity.RESULT_OK);
                }
                ((CreditDetailsActivity)mContext).finish();
            }
        });
        mCanyaActionbar.setScreenTitle(getString(R.string.account_caption));
        mCanyaActionbar.setCanyaDarkBackround();
        CanyaUtils.changeStatusBarColor(getActivity(), true);
        mCanyaActionbar.setRightText(getString(R.string.gst));
        // The right-hand text pushes the account summary only when a network is available;
        // otherwise it shows the no-connection toast.
        mCanyaActionbar.setOnRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(mContext)) {
                    // push account summary screen into back stack
                    ((BaseActivity)mContext).fragmentTransaction(new AccountSummaryFragment(),true,1);
                } else {
                    shortToast(getString(R.string.no_internet_connection));
                }
            }
        });
    }

    @Override
    protected void initListeners() {
        mWithdrawFundsTv.setOnClickListener(this);
    }

    @Override
    public void initObjects() {
        // Both lists get layout managers and empty adapters before the request is sent, so the
        // response can hand its transaction lists straight to the adapters.
        mCashHistoryRecyclerVw.setLayoutManager(new LinearLayoutManager(mContext));
        mCreditHistoryRecyclerVw.setLayoutManager(new LinearLayoutManager(mContext));
        mCashHistoryRecyclerAdapter= new CashHistoryRecyclerAdapter(mContext);
        mCreditHistoryRecyclerAdapter = new CreditHistoryRecyclerAdapter(mContext);
        mCreditHistoryRecyclerVw.setAdapter(mCreditHistoryRecyclerAdapter);
        mCashHistoryRecyclerVw.setAdapter(mCashHistoryRecyclerAdapter);

    }



    @Override
    protected void initViews() {
        // Views are found before initObjects and initListeners use them, and the request goes out
        // last because its handler writes to these views and adapters.
        mCreditHistoryRecyclerVw = (RecyclerView) mRootView.findViewById(R.id.credit_list);
        mCashHistoryRecyclerVw = (RecyclerView) mRootView.findViewById(R.id.cash_list);
        mCashTotalTv = (TextView) mRootView.findViewById(R.id.total_value_text);
        mCreditTotalTv = (TextView) mRootView.findViewById(R.id.credit_total_value_text);
        mWithdrawFundsTv = (TextView) mRootView.findViewById(R.id.withdraw_funds_tv);
        initObjects();
        initListeners();
        // calling api to fetch credit details
        apiHeaderConstructionGetCreditDetails();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext falls back to the activity when null and is then cast to BaseActivity, so the
        // host must extend it; the action bar comes from the host and is shared with other
        // screens.
        if (context == null) {
            this.mContext = getActivity();
        } else {
            this.mContext = context;
        }
        mCanyaActionbar = ((BaseActivity)mContext).getCanyaActionBar();
    }

    @Override
    public boolean onBackPressed() {
        // Back works like the cancel icon: it finishes the activity, with RESULT_OK only after a
        // withdrawal.
        if(isCashWithdrawn) {
            ((CreditDetailsActivity) mContext).setResult(Activity.RESULT_OK);
        }
        ((CreditDetailsActivity)mContext).finish();

        return super.onBackPressed();
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.withdraw_funds_tv:

                // Bank status is checked first, so an unverified account gets the toast even when
                // the amount qualifies; a verified account below the threshold gets the info
                // dialog.
                if(!isBankAccountVerified) {
                    shortToast(getString(R.string.please_verify_bank_account_details_to_withdraw_cash));
                }else if(!isValidAmountForWithDrawal) {
                    showWithDrawalInfoDialog();
                }else
                {
                    // fragment class is used for back stack operation.
                    WithdrawFundsFragment mWithdrawFundsFragement = new WithdrawFundsFragment();
                    // The callback goes into a static field on WithdrawFundsFragment before the
                    // push, so that screen can ask this one to refetch after a withdrawal.
                    WithdrawFundsFragment.withdrawFundsCallback = withdrawFundsCallback;

                    Bundle args = new Bundle();
                    // Only reached once a credit-details response has allowed the amount.
                    args.putInt("withdraw_max_limit",withdrawCashAmount);
                    mWithdrawFundsFragement.setArguments(args);
                    // push withdraw fragment to back stack
                    ((BaseActivity)mContext).fragmentTransaction(mWithdrawFundsFragement,true,1);

                }

                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated and initialised once per fragment instance; later calls detach and
        // reuse the same view, so the views are not rebuilt and the request is not sent again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_account_details, container, false);
            initViews();
        } else {
            // mRootView已经存在，要把父结点从中删除
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
        }

        return mRootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The action bar belongs to the activity and the summary screen changes it, so this
        // screen's title and buttons are set again on every resume.
        initActionbar();
    }

    private void apiHeaderConstructionGetCreditDetails() {

        HashMap<String,Object> bodyParamMap = new HashMap<String,Object>();
        // The body holds only the user id; the signature covers this map, the access token and the
        // timestamp string, and the same map is then serialised as the body so the two match.
        bodyParamMap.put("user_id", SharedPreferenceUtils.getUserId(mContext));

        // One timestamp reading feeds both the signature and the call argument.
        long timeStamp=System.currentTimeMillis();
        String sha = CanyaUtils.getSha1Key(timeStamp + "", SharedPreferenceUtils.getAccessToken(mContext), bodyParamMap);
        JSONObject finaljsonObj = new JSONObject(bodyParamMap);
        getCreditDetailsApi(timeStamp+"",sha,finaljsonObj.toString());
    }

    /**
     * Passed to the withdraw screen; when called it marks that cash was withdrawn and resends the
     * request, so the totals, lists and withdraw button reflect the new balance.
     */
    WithdrawFundsCallback withdrawFundsCallback = new WithdrawFundsCallback() {

        @Override
        public void callCreditDetailsAPI() {
           // updating  total amount of cash and credit values after cash withdrawn
            isCashWithdrawn = true;
            apiHeaderConstructionGetCreditDetails();
        }
    };


    private Integer calculatePendingTransactions(List<Transactions> cashTrasactions) {

        // The counters are reset on each call, so a refetch after a withdrawal replaces the
        // earlier values instead of adding to them.
        double totalPendingAmount = 0;
        referralBonusCount = 0;
        totalReferralBonusAmount = 0;

        for(int i=0; i< cashTrasactions.size();i++) {

            Transactions transaction = cashTrasactions.get(i);
            // A pendingPayment value of 1 marks an amount that still counts as pending; an empty
            // list leaves every total at 0.
            if(1 == transaction.getPendingPayment()) {
                // Summed with its decimals. A non-numeric amount throws NumberFormatException.
                totalPendingAmount += Double.parseDouble(transaction.getAmount());
            }

            // Account type 5 is tested separately from the pending check, so one transaction can
            // add to both totals.
            if(5 == transaction.getAccountType()) {
                // in case of referral bonus
                referralBonusCount++;
                totalReferralBonusAmount += Double.parseDouble(transaction.getAmount());

            }
        }
        // Kept in a field for the withdrawable amount and the info dialog text, in whole dollars
        // rounded up from the cents, so 12.5 and 7.8 pending give 21 and the withdrawable amount
        // is never more than the cleared cash.
        pendingPaymentTotal = (int) Math.ceil(Math.round(totalPendingAmount * 100) / 100.0);
        return pendingPaymentTotal;

    }


    private void getCreditDetailsApi(String timeStamp, String signature, String bodyString)

    {

        ((BaseActivity)mContext).showProgressDialog();

        // The access token goes as its own argument beside the timestamp and signature; enqueue
        // runs the call asynchronously and delivers the result to the callback below.
        Call<GetCreditDetailsResponse> getCreditDetailsCall = BaseActivity.getCanyaServices(false)
                .getCreditDetails(timeStamp,signature,SharedPreferenceUtils.getAccessToken(mContext),bodyString);
        getCreditDetailsCall.enqueue(new Callback<GetCreditDetailsResponse>() {
            @Override
            public void onResponse(Call<GetCreditDetailsResponse> call, Response<GetCreditDetailsResponse> response) {

                ((BaseActivity)mContext).dismissProgressDialog();
                // The progress dialog is dismissed before branching, so it closes on success, on
                // an error response and in onFailure alike.
                if(response.isSuccessful()){
                    // A successful response with null data updates nothing and leaves the flags at
                    // their last values.
                    if(response.body().data!=null) {
                        // verifying pending payment status of transactions
                        calculatePendingTransactions(response.body().data.getCash().getTransactions());
                        // updating credit details data
                        mCreditHistoryRecyclerAdapter.setCreditHistoryDetailsList(response.body().data.getCredit().getTransactions());
                        // updating cash details data
                        mCashHistoryRecyclerAdapter.setCashHistoryDetailsList(response.body().data.getCash().getTransactions());
                        // updating amount value next to credit field i.e Total
                        String creditTotalAmount = response.body().data.getCredit().getBalanceAmount()+"";
                        mCreditTotalTv.setText((creditTotalAmount == null) ? "0" : CanyaUtils.getDecimalFormattedValue(creditTotalAmount));
                        // updating amount value next to cash list field i.e Total
                        String cashTotalAmount = response.body().data.getCash().getBalanceAmount()+"";
                        mCashTotalTv.setText((cashTotalAmount == null) ? "0" : CanyaUtils.getDecimalFormattedValue(cashTotalAmount));

                        // The balance goes through intValue before the pending total is
                        // subtracted: a balance of 45 with 21 pending gives 24, which reaches 20
                        // and enables withdrawal, while a balance of 30 gives 9 and keeps it
                        // disabled.
                        withdrawCashAmount = response.body().data.getCash().getBalanceAmount().intValue()-pendingPaymentTotal;
                        mWithdrawFundsTv.setText(String.format(mContext.getString(R.string.withdraw_funds),(withdrawCashAmount < 0 ? 0 : withdrawCashAmount)+""));

                        // The bank flag is read from shared preferences with a default of 0, so a
                        // missing key counts as no bank account.
                        int intStatusBankAdded = SharedPreferenceUtils.readInteger(mContext, "isBankAccAdded", 0);

                        if(0 == intStatusBankAdded) {
                            isBankAccountVerified = false;
                        }

                        // Below 20 the button gets the bottom-bar text colour and taps open the
                        // info dialog; 20 or more gives it the black colour and opens the withdraw
                        // screen.
                        if( withdrawCashAmount < 20) {
                            mWithdrawFundsTv.setBackgroundColor(mContext.getResources().getColor(R.color.bottom_bar_text_color));
                            isValidAmountForWithDrawal = false;
                        }else {
                            mWithdrawFundsTv.setBackgroundColor(mContext.getResources().getColor(R.color.canya_black));
                            isValidAmountForWithDrawal = true;
                        }

                        HashMap<String, Object> otherInfoMap = new HashMap<>();
                        // The totals are sent as ints; the referral keys are added only when at
                        // least one type-5 transaction was found.
                        otherInfoMap.put("CashTotalAmount",response.body().data.getCash().getBalanceAmount().intValue());
                        otherInfoMap.put("CreditTotalAmount",response.body().data.getCredit().getBalanceAmount().intValue());

                        if(referralBonusCount>0){
                            otherInfoMap.put("ReferralBonusCount",referralBonusCount);
                            otherInfoMap.put("TotalReferralBonusAmount",totalReferralBonusAmount);
                        }

                        BKUserInfoUtils.setOtherUserInfo(otherInfoMap);

                    }

                }

                else{
                    // A non-success response is parsed into an APIError and passed to the base
                    // fragment's apiError.
                    APIError error = ErrorUtils.parseError(response);
                    apiError(mContext, error);
                }

            }

            @Override
            public void onFailure(Call<GetCreditDetailsResponse> call, Throwable t) {
                ((BaseActivity)mContext).dismissProgressDialog();
                // Any transport failure is reported with the no-connection message.
                shortToast(mContext.getString(R.string.no_internet_connection));
            }
        });

    }

    private void showWithDrawalInfoDialog() {

        //  show alert dialog with withdrawal info
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setTitle(getString(R.string.withdrawal_info));
        // The dialog is not cancelable, so only its two buttons close it; the message shows the
        // withdrawable amount clamped at 0 and the pending total.
        dialog.setCancelable(false);
        dialog.setMessage(String.format(getString(R.string.withdrawal_info_message), (withdrawCashAmount < 0 ? 0 : withdrawCashAmount)+"",pendingPaymentTotal + ""));
        // More info dismisses the dialog and opens the payment help page in
        // SettingsWebViewActivity, titled with the payment_info string.
        dialog.setPositiveButton(getString(R.string.more_info), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                Intent intent = new Intent(mContext, SettingsWebViewActivity.class);
                intent.putExtra("URL", "http://help.provider.example/article/19-getting-paid");
                intent.putExtra("OPTION", getString(R.string.payment_info));
                startActivity(intent);
            }
        });

        dialog.setNegativeButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Lets the withdraw screen ask this fragment to reload its credit details.
     */
    public interface WithdrawFundsCallback {
        void callCreditDetailsAPI();
    }

}
