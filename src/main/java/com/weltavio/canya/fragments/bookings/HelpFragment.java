/*
 * Shows a help screen for a job invoice whose one action suspends payment for that job. The job id
 * and invoice data come from the fragment arguments read in initViews. Tapping the suspend view
 * sends the request through PaymentApiHelper with this fragment as delegate, so the result arrives
 * in onPaymentApiResponse. A response that carries simplePaymentResponse logs an analytics event
 * built from the invoice, shows an activity, posts a dispute message to the job's chat
 * conversation and finishes the host activity.
 */
package com.weltavio.canya.fragments.bookings;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.JobInvoiceActivity;
import com.weltavio.canya.bk.BKCustomEvents;
import com.weltavio.canya.bk.BKData;
import com.weltavio.canya.bk.BkActivities;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.IPaymentApiHelper;
import com.weltavio.canya.custom.MasterDataAPIHelper;
import com.weltavio.canya.custom.PaymentApiHelper;
import com.weltavio.canya.fragments.BaseFragment;
import com.weltavio.canya.models.PaymentApiResponse;
import com.weltavio.canya.models.bookings.InvoiceDetailsData;
import com.weltavio.canya.models.bookings.JobDetailsData;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.SharedPreferenceUtils;

public class HelpFragment extends BaseFragment implements IPaymentApiHelper{

	 private View mRootView;

	 private CanyaActionbar mCanyaActionbar;

	 private InvoiceDetailsData mInvoiceDetailsData;
	 private int mJobId;
	 public static JobInvoiceFragment.JobInvoiceFragmentCallback mJobInvoiceFragmentCallback;

	 @Override
	 public void initObjects() {

	 }

	 @Override
	 protected void initViews() {

            // Both values must be set before a payment response arrives, because the response
            // handler and the analytics event read mInvoiceDetailsData directly.
            if (getArguments() != null) {
                mJobId =  getArguments().getInt("job_id");
                mInvoiceDetailsData = (InvoiceDetailsData) getArguments().getSerializable("job_details");
            }

	 	mRootView.findViewById(R.id.suspend_payment_tv).setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 // A new helper is made on each tap, and setting the delegate is what routes its
				 // result back to onPaymentApiResponse on this fragment.
				 PaymentApiHelper paymentApiHelper = new PaymentApiHelper(mContext);
				 paymentApiHelper.delegate = HelpFragment.this;
				 paymentApiHelper.suspendPayment(mJobId);

			 }
		 });

	 }

	 /**
	  * Copies the six identifying fields (client, provider, service name and id, job id and code)
	  * into a JobDetailsData, the form the chat message call takes.
	  */
	 private JobDetailsData getJobDetailsDataFromInvoiceDetails(InvoiceDetailsData invoiceDetailsData) {

		 JobDetailsData jobDetailsData = new JobDetailsData();
		 jobDetailsData.setClient(invoiceDetailsData.getClient());
		 jobDetailsData.setProvider(invoiceDetailsData.getProvider());
		 jobDetailsData.setServiceName(invoiceDetailsData.getServiceName());
		 jobDetailsData.setServiceId(invoiceDetailsData.getServiceId());
		 jobDetailsData.setJobId(invoiceDetailsData.getJobId());
		 jobDetailsData.setJobCode(invoiceDetailsData.getJobCode());
		 return jobDetailsData;
	 }

	 @Override
	 protected void initListeners() {

	 }

	 @Override
	 protected void initActionbar() {
		 mCanyaActionbar.setLeftText(getString(R.string.back));
		 mCanyaActionbar.setDrawableForLeftText(R.drawable.back_arrrow);
		 mCanyaActionbar.disableSubTitle();
		 mCanyaActionbar.setScreenTitle(getString(R.string.help));

		 // The right side of the shared action bar is hidden, leaving only the back text and the
		 // title.
		 mCanyaActionbar.enableRightLayout(false);
		 mCanyaActionbar.setOnLeftTextClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 // Going back pops the fragment back stack and leaves the host activity running.
				 getFragmentManager().popBackStack();
			 }
		 });

	 }

	 @Override
	 public void onAttach(Context activity) {
		 super.onAttach(activity);
		 mCanyaActionbar = mContext.getCanyaActionBar();
	 }

	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container,
							  Bundle savedInstanceState) {

		 // The view is inflated only once per fragment instance, so initViews and initActionbar
		 // run only on the first pass. On later passes the cached view is detached from its old
		 // parent first, because Android lets a view have only one parent and adding it again
		 // would throw.
		 if (mRootView == null) {
			 mRootView = inflater.inflate(R.layout.fragment_help, container, false);
			 initViews();
			 initActionbar();
		 } else {
			 if (mRootView.getParent() != null) {
				 ((ViewGroup) mRootView.getParent()).removeView(mRootView);
			 }
		 }

		 return mRootView;
	 }

	@Override
	public void onPaymentApiResponse(PaymentApiResponse response) {

		// A null response, or one without simplePaymentResponse, is ignored: no event is sent and
		// the screen stays open.
		if(response!=null&&response.simplePaymentResponse!=null){
			// The analytics event is sent before the chat message, with status "Success".
			setUserWillPayBkEvent("Success");
			CanYaLog.v("HelpFrag:::","JobDetails::" + mInvoiceDetailsData + ":::" +
					mInvoiceDetailsData.getProvider().getProviderUsername()
			);

			final String providerPic = (!TextUtils.isEmpty(mInvoiceDetailsData.getProvider().
					getProviderProfileImageUrl()) ?  mInvoiceDetailsData.getProvider().
					getProviderProfileImageUrl() : "");
			final String clientPic =  (!TextUtils.isEmpty(mInvoiceDetailsData.getProvider().
					getProviderProfileImageUrl()) ?
					mInvoiceDetailsData.getClient().getClientProfileImageUrl() : "");
			final String from = mInvoiceDetailsData.getClient().getClientUsername();


			// Finishing the activity last lets the activity display and the chat message start
			// while mContext is still a live activity.
			BkActivities.showActivity(mContext ,"userSuspendPayment");

			// Sending the dispute message to chat.
			((JobInvoiceActivity)mContext).mApp.sendMessageToExistingConversation(getJobDetailsDataFromInvoiceDetails(mInvoiceDetailsData), getString(R.string.disputed_invoice), "Custom/JobInvoiceDisputed", mInvoiceDetailsData.getChatConversationId());

			mContext.finish();
		}

	}
	/**
	 * Fills one BKData from the invoice, its provider and the stored user id, and passes it to the
	 * invoice pay event. The status argument is passed through unchanged.
	 */
	private void setUserWillPayBkEvent(String string) {

		MasterDataAPIHelper masterApiHelper = new MasterDataAPIHelper(mContext);
		BKData bkData = new BKData();
		bkData.action = "SuspendPayment";
		bkData.calloutValue = mInvoiceDetailsData.getProvider().getCallOut();
		bkData.rate = mInvoiceDetailsData.getProvider().getRate();
		// The provider's numeric rate type is turned into its name through the master data helper.
		bkData.rateType = masterApiHelper.getRateTypeForId(mInvoiceDetailsData.getProvider().getRateType());
		// Only a value of exactly 1 gives "Yes"; 0 or any other value gives "No".
		bkData.calloutEnabled = (mInvoiceDetailsData.getProvider().getCallOutEnabled()==1)?"Yes":"No";
		bkData.providerId = mInvoiceDetailsData.getProvider().getUserId();
		bkData.providerName = mInvoiceDetailsData.getProvider().getProviderUsername();
		bkData.userId = SharedPreferenceUtils.getUserId(mContext);
		bkData.jobId = mInvoiceDetailsData.getJobId();
		bkData.categoryName = mInvoiceDetailsData.getServiceName();
		bkData.categoryId = mInvoiceDetailsData.getServiceId();
		bkData.creditAdjustment = mInvoiceDetailsData.getCreditAdjustment();
		bkData.workedMinutes = mInvoiceDetailsData.getTotalWorkTime();
		// The cast to int drops any fractional part, so 12.75 would be sent as 12; the same holds
		// for subTotal below.
		bkData.canYaClientFee = (int) mInvoiceDetailsData.getTotalAdditionalCostForClient();
		bkData.total = mInvoiceDetailsData.getTotalcostExcludingTaxes();
		bkData.status = string;
		bkData.subTotal = (int) mInvoiceDetailsData.getNetTotalCostForClient();
		bkData.city = mInvoiceDetailsData.getProvider().getCity();
		bkData.state = mInvoiceDetailsData.getProvider().getState();
		bkData.country = mInvoiceDetailsData.getProvider().getCountry();
		BKCustomEvents.bkEventInvoicePay(bkData);

	}
	 }
