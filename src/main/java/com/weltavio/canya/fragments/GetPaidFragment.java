/*
 * Shows and edits the user's payout bank account. On create it requests the stored payment details
 * through PaymentApiHelper, and onPaymentApiResponse either fills the masked summary (verified or
 * unverified) or leaves the add form visible. Saving checks the name, account number and BSB,
 * encrypts them on a worker thread and submits them. A successful add either pops back, when
 * opened from the withdraw-funds flow, or refetches details so the summary and an analytics event
 * update. The Save action lives in the shared CanyaActionbar, so saveClicked swaps its listener in
 * and the summary layout clears it, while verification is handed to VerifyBankAccountFragment with
 * a callback that refetches details.
 */
package com.weltavio.canya.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.CommonActivity;
import com.weltavio.canya.bk.BKCustomEvents;
import com.weltavio.canya.bk.BKData;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.CanyaButton;
import com.weltavio.canya.custom.CanyaEditText;
import com.weltavio.canya.custom.CanyaFontHelveticaNeue;
import com.weltavio.canya.custom.IPaymentApiHelper;
import com.weltavio.canya.custom.PaymentApiHelper;
import com.weltavio.canya.models.BankDetails;
import com.weltavio.canya.models.PaymentApiResponse;
import com.weltavio.canya.models.PaymentDetailsData;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;

public class GetPaidFragment extends BaseFragment implements View.OnClickListener,IPaymentApiHelper
{

	private CanyaEditText mAccountHolderNameEt;
	private CanyaEditText mAccountNumberEt;
	private CanyaEditText mBSBEt;
	private CanyaFontHelveticaNeue mAccountHolderNameTv;
	private CanyaFontHelveticaNeue mAccountNumberTv;
	private CanyaFontHelveticaNeue mBSBTv;
	private CanyaButton mChangeAccountAfterVerification;
	private CanyaButton mChangeAccount;
	private CanyaButton mVerifyAccount;
	private RelativeLayout mAddAccountLayout;
	private RelativeLayout mVerifyAccountLayout;
	private Context mContext;
	private View mRootView;
	private BankDetails mBankDetails;
	private CanyaFontHelveticaNeue mVerifiedIndicator;
	private BankDetails mNewBankDetails;
	/**
	 * Read from the "isFromWithdrawFundsFragment" argument set by newInstance. When true, the
	 * fragment starts in the add form, owns the action bar title, back and save, and pops itself
	 * after a successful add instead of showing the summary.
	 */
	private boolean isFromWithdrawFundsFragment = false;
	private LinearLayout mBottomButtons;
	public boolean isBankAccountAdded = false;
	/**
	 * Set when the user enters edit mode from the summary, and reset once the summary or the
	 * verify layout is shown again.
	 */
	public boolean isChangeAccountclicked = false;
	private PaymentDetailsData mPaymentDetailsData;
	private CanyaActionbar mCanyaActionbar;
	/**
	 * Plain holder name kept from the last save, so the analytics event can report it unencrypted.
	 */
	private String mAccountHolderName;
	/**
	 * Set after a successful add outside the withdraw flow, so the next summary refresh sends the
	 * add-payment event once and then clears the flag.
	 */
	private boolean isAccountChanged;

	interface IBankDetails{
		void getBankDetailsCallback();
	}

	/**
	 * Handed to VerifyBankAccountFragment through its static field, so that screen can make this
	 * fragment refetch its bank details.
	 */
	IBankDetails bankDetailsCallback = new IBankDetails() {

		@Override
		public void getBankDetailsCallback() {
			getBankDetails();
		}
	};


	@Override
	protected void initListeners()
	{
		mVerifyAccount.setOnClickListener(this);
		mChangeAccount.setOnClickListener(this);

	}

	@Override
	public void initObjects()
	{
		// In the withdraw flow the add form is shown straight away, without waiting for the
		// details response.
		if(isFromWithdrawFundsFragment)
		{
			mAddAccountLayout.setVisibility(View.VISIBLE);
			mVerifyAccountLayout.setVisibility(View.GONE);
		}
		// Prefills the holder name from the stored first and last names. If both are missing the
		// field holds a single space, which trims to empty and triggers the name toast on save.
		String accountHolderName = SharedPreferenceUtils.readString(mContext, "firstName", "") + " " + SharedPreferenceUtils.readString(mContext, "lastName", "");
		mAccountHolderNameEt.setText(accountHolderName);
	}

	@Override
	protected void initViews()
	{
		mAddAccountLayout = (RelativeLayout) mRootView.findViewById(R.id.add_account_layout);
		mVerifyAccountLayout = (RelativeLayout) mRootView.findViewById(R.id.verify_account_layout);
		mBottomButtons = (LinearLayout) mRootView.findViewById(R.id.two_buttons_layout);
		mAccountHolderNameEt = (CanyaEditText) mRootView.findViewById(R.id.account_holder_name_et);
		mAccountNumberEt = (CanyaEditText) mRootView.findViewById(R.id.account_number_et);
		mBSBEt = (CanyaEditText) mRootView.findViewById(R.id.bsb_et);
		mAccountHolderNameTv = (CanyaFontHelveticaNeue) mRootView.findViewById(R.id.account_holder_name_text);
		mAccountNumberTv = (CanyaFontHelveticaNeue) mRootView.findViewById(R.id.account_number);
		mBSBTv = (CanyaFontHelveticaNeue) mRootView.findViewById(R.id.bsb_number);
		mVerifiedIndicator = (CanyaFontHelveticaNeue) mRootView.findViewById(R.id.verified);
		mChangeAccountAfterVerification = (CanyaButton)mRootView.findViewById(R.id.change_account_after_verification);
		mChangeAccount = (CanyaButton)mRootView.findViewById(R.id.change_account);
		mVerifyAccount = (CanyaButton)mRootView.findViewById(R.id.verify_account);
		// The views must be found before initObjects and initListeners use them.
		initObjects();
		initListeners();
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		if(context == null)
		{
			mContext = getActivity();
		}
		else
		{
			mContext = context;
		}
		// Requires the host to be a BaseActivity. The shared action bar is cached here for the
		// click and save handlers.
		mCanyaActionbar = ((BaseActivity)mContext).getCanyaActionBar();
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		// Both change buttons switch to the add form and arm the Save action in the action bar.
		case R.id.change_account :
		case R.id.change_account_after_verification :
			isChangeAccountclicked = true;
			mAddAccountLayout.setVisibility(View.VISIBLE);
			mVerifyAccountLayout.setVisibility(View.GONE);
			mCanyaActionbar.enableRightLayout(true);
			mCanyaActionbar.setRightText(getString(R.string.save));
			mCanyaActionbar.setOnRightTextClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					if(mCanyaActionbar.getRightText().equalsIgnoreCase(getString(R.string.save)))
					{
						// saveClicked replaces this listener with the validating handler.
						saveClicked();
					}

				}
			});
			// Replaces the listener set just above with the validating handler, so the first Save
			// tap already validates and submits.
			saveClicked();

			break;
		case R.id.verify_account :
			VerifyBankAccountFragment verifyBankAccountFragment = new VerifyBankAccountFragment();
			Bundle bundle = new Bundle();
			// Passes the verification amount and creation date of the loaded account. mBankDetails
			// must already have been filled by a details response.
			bundle.putString("verification_amount",mBankDetails.getVerificationAmount());
			bundle.putString("created_date",mBankDetails.getCreatedDate());
			verifyBankAccountFragment.setArguments(bundle);
			// The refetch callback goes through a static field rather than the bundle, since the
			// bundle only carries strings here.
			VerifyBankAccountFragment.bankDetailsCallback = bankDetailsCallback;
			((BaseActivity)mContext).fragmentTransaction(verifyBankAccountFragment,true,1);
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Details are requested as soon as the fragment is created, before its view exists.
		isFromWithdrawFundsFragment = getArguments().getBoolean("isFromWithdrawFundsFragment",false);
		getBankDetails();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The inflated view is kept when the view is recreated. Reusing it means detaching it from
		// its old parent first, since a view can have only one parent.
		if(mRootView == null)
		{
			mRootView = inflater.inflate(R.layout.fragment_get_paid, container, false);
			isFromWithdrawFundsFragment = getArguments().getBoolean("isFromWithdrawFundsFragment",false);
			initViews();
		}
		else
		{
			if (mRootView.getParent() != null)
			{
				((ViewGroup)mRootView.getParent()).removeView(mRootView);
			}
		}

		return mRootView;
	}

	private void addBankAccountApi(BankDetails bankDetails)
	{
		PaymentApiHelper paymentApiHelper = new PaymentApiHelper(mContext);
		paymentApiHelper.delegate = this;
		paymentApiHelper.addBankAccount(bankDetails);

	}

	public static GetPaidFragment newInstance(boolean isFromWithdrawFundsFragment)
	{
		Bundle args = new Bundle();
		args.putBoolean("isFromWithdrawFundsFragment", isFromWithdrawFundsFragment);
		GetPaidFragment getPaidFragment = new GetPaidFragment();
		getPaidFragment.setArguments(args);
		return getPaidFragment;
	}

	/**
	 * Handles both calls this fragment makes: a details fetch fills paymentDetailsData and an add
	 * fills addBankAccountData. A null response is ignored.
	 */
	@Override
	public void onPaymentApiResponse(PaymentApiResponse paymentApiResponse)
	{
		if(paymentApiResponse!=null)
		{
			if(paymentApiResponse.paymentDetailsData != null)
			{
				mBankDetails = paymentApiResponse.paymentDetailsData.getBankDetails();
				if(mBankDetails!=null)
				{
					// In the withdraw flow the summary is never shown, so the form stays up.
					if(!isFromWithdrawFundsFragment)
					{
						setBankAccountDetailsLayout();
					}

				}
				else
				{
					// With no stored account, the add form is shown.
					mAddAccountLayout.setVisibility(View.VISIBLE);
				}
			}
			else if(paymentApiResponse.addBankAccountData != null)
			{
				if(isFromWithdrawFundsFragment)
				{
					getFragmentManager().popBackStack();
				}
				else
				{
					// Refetches so the summary shows the new account, and the flag makes that
					// refresh fire the analytics event.
					isAccountChanged = true;
					getBankDetails();
				}
			}
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		customScreenName = GetPaidFragment.class.getSimpleName();
		// Only the withdraw flow configures the action bar here; otherwise it is set up when edit
		// mode starts.
		if(isFromWithdrawFundsFragment)
		{
			initActionbar();
		}



	}

	@Override
	protected void initActionbar()
	{
		if(isFromWithdrawFundsFragment)
		{
			mCanyaActionbar.setScreenTitle(getString(R.string.change_account));
			mCanyaActionbar.setLeftText(getString(R.string.back));
			mCanyaActionbar.setDrawableForLeftText(R.drawable.back_arrrow);
			mCanyaActionbar.setOnLeftTextClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					getFragmentManager().popBackStack();
				}
			});
			mCanyaActionbar.enableRightLayout(true);
			mCanyaActionbar.setRightText(getString(R.string.save));
			mCanyaActionbar.setOnRightTextClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					if(mCanyaActionbar.getRightText().equalsIgnoreCase(getString(R.string.save)))
					{
						saveClicked();
					}

				}
			});
			// Immediately swaps in the validating Save handler, as onClick does.
			saveClicked();
		}
	}

	private void removeBankAccountApi()
	{
		PaymentApiHelper paymentApiHelper = new PaymentApiHelper(mContext);
		paymentApiHelper.delegate = this;
		paymentApiHelper.removeCreditCardOrBankAccount(false);
	}

	/**
	 * Returns from the add form to the summary and hides the Save action without calling the API.
	 */
	public void changeAccountTransition()
	{
		isChangeAccountclicked = false;
		mVerifyAccountLayout.setVisibility(View.VISIBLE);
		mAddAccountLayout.setVisibility(View.GONE);
		mCanyaActionbar.enableRightLayout(false);
		mCanyaActionbar.setRightText("");
	}

	// Installs the save handler: validates the input, then encrypts and submits it off the UI thread
	public void saveClicked()
	{
		mCanyaActionbar.setOnRightTextClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				hideKeyboard(mRootView);
				final String accountHolderName = mAccountHolderNameEt.getText().toString().trim();
				final String accountNumber = mAccountNumberEt.getText().toString().trim();
				final String bsb = mBSBEt.getText().toString().trim();
				// The rules are a non-empty name, an account number of at least four characters
				// and a BSB of exactly six. For example, name "A", account "123" and BSB "123456"
				// fail with the four-digit toast.
				if(accountHolderName.length() > 0 && accountNumber.length() > 0 && bsb.length() == 6 && accountNumber.length() > 3)
				{
					((CommonActivity)mContext).showProgressDialogNotCancellable();
					new Thread(new Runnable() {

						@Override
						public void run() {
							// Encryption runs off the UI thread. The encrypted copy is kept in
							// mNewBankDetails and the plain name in mAccountHolderName for the
							// analytics event.
							mNewBankDetails = new BankDetails();
							mAccountHolderName = accountHolderName;
							mNewBankDetails.setBankAccountName(CanyaUtils.getEncryptedString(accountHolderName));
							mNewBankDetails.setBankAccountNo(CanyaUtils.getEncryptedString(accountNumber));
							mNewBankDetails.setBsbCode(CanyaUtils.getEncryptedString(bsb));
							// Skips the API call if the fragment was detached while encrypting.
							if (isAdded()) {
								addBankAccountApi(mNewBankDetails);
							}
						}
					}).start();

				}
				else
				{
					// The checks run in order, and only the first failing rule is shown as a
					// toast.
					int bsbLength = bsb.length(); 
					if(accountHolderName.length() <= 0)
					{
						shortToast("Please enter Account Holder Name");
					}
					else if(accountNumber.length() <= 0)
					{
						shortToast("Please enter valid Account Number");
					}
					else if(accountNumber.length() < 4)
					{
						shortToast("Account Number should be at least 4 digits");
					}
					else if(bsbLength <= 0)
					{
						shortToast("Please enter BSB");
					}
					else if(bsbLength != 6)
					{
						shortToast("BSB should be 6 digits");
					}
				}

			}
		});
	}

	public void getBankDetails()
	{
		PaymentApiHelper paymentApiHelper = new PaymentApiHelper(mContext);
		paymentApiHelper.delegate = this;
		paymentApiHelper.getPaymentDetails();
	}

	/**
	 * Decrypts the stored account on a worker thread, then updates the views on the UI thread.
	 * Does nothing if mBankDetails is null.
	 */
	public void setBankAccountDetailsLayout()
	{
		if(mBankDetails != null)
		{
			((CommonActivity)mContext).showProgressDialog();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Only the tails returned by getLastNCharacters are shown, with 4 for the
					// account and 3 for the BSB, each behind a fixed star mask.
					final String lastFourCharsForAccount = CanyaUtils.getLastNCharacters(CanyaUtils.getDecryptedString(mBankDetails.getBankAccountNo()),4);
					final String lastThreeCharsForBsb = CanyaUtils.getLastNCharacters(CanyaUtils.getDecryptedString(mBankDetails.getBsbCode()),3);
					// The view update needs an attached activity. If the fragment is detached,
					// only the progress dialog is dismissed, posted through the main looper.
					if(isAdded()) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							isBankAccountAdded = true;
							mAccountHolderNameTv.setText(CanyaUtils.getDecryptedString(mBankDetails.getBankAccountName()));
							mAccountNumberTv.setText("***** " + lastFourCharsForAccount);
							mBSBTv.setText("**** " + lastThreeCharsForBsb);
							// Clears the number fields so edit mode starts empty except for the
							// holder name.
							mBSBEt.setText("");
							mAccountNumberEt.setText("");
							mAddAccountLayout.setVisibility(View.GONE);
							mVerifyAccountLayout.setVisibility(View.VISIBLE);
							mCanyaActionbar.enableRightLayout(false);
							mCanyaActionbar.setRightText("");
							// Fires the analytics event only for the refresh that follows this
							// fragment's own successful add.
							if (isAccountChanged) {
								setAddPaymentBKEvent(lastThreeCharsForBsb, lastFourCharsForAccount);
								isAccountChanged = false;
							}
							isChangeAccountclicked = false;

							// A verified account (flag 1) hides the bottom buttons and shows the
							// post-verification change button. The "isBankAccAdded" preference
							// mirrors the state as 1 or 0.
							if (mBankDetails.getIsVerified() == 1) {
								mVerifiedIndicator.setVisibility(View.VISIBLE);
								mBottomButtons.setVisibility(View.GONE);
								mChangeAccountAfterVerification.setVisibility(View.VISIBLE);
								SharedPreferenceUtils.writeInteger(mContext, "isBankAccAdded", 1);
							} else {
								mVerifiedIndicator.setVisibility(View.GONE);
								mBottomButtons.setVisibility(View.VISIBLE);
								mChangeAccountAfterVerification.setVisibility(View.GONE);
								SharedPreferenceUtils.writeInteger(mContext, "isBankAccAdded", 0);

							}
							// Sends the post-verification button to the same onClick as the other
							// change button.
							mChangeAccountAfterVerification.setOnClickListener(GetPaidFragment.this);
							((CommonActivity) mContext).dismissProgressDialog();
						}
					});
				} else {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							((CommonActivity) mContext).dismissProgressDialog();
						}
					});
				}
				}
			}).start();
		}
	}

	/**
	 * Builds the get-paid analytics payload from the masked tails. Integer.parseInt drops leading
	 * zeros, so a BSB tail "045" is sent as 45.
	 */
	private void setAddPaymentBKEvent(String bsb,String accountNumber)
	{
		BKData bkData = new BKData();
		// Uses the plain name from this fragment's last save when one exists, otherwise the name
		// shown in the summary.
		bkData.name = mNewBankDetails != null ? mAccountHolderName : mAccountHolderNameTv.getText().toString();
		bkData.accountNumber = Integer.parseInt(accountNumber);
		bkData.bsb = Integer.parseInt(bsb);
		BKCustomEvents.bkEventGetPaid(bkData);
	}

}
