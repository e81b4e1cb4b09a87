/*
 * Shows the invoice for one job and, in the client's job-invoice mode, lets the client pay it.
 * onCreateView inflates the layout once, reads the mode flags and requests the invoice from
 * InvoiceDetailsHelper. The reply arrives in onInvoiceDetailsResponse, which stores it and runs
 * initViews, then initListeners and initActionbar, then initObjects and setJobStatusView, in that
 * order. Paying runs from the Pay Now tap through an optional card-adding screen to
 * PaymentApiHelper, whose reply sends a chat message and opens the review screen. Profile taps go
 * through UserTypeChecker, which answers in showProfile.
 */
package com.weltavio.canya.fragments.bookings;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.CashCautionActivity;
import com.weltavio.canya.activities.JobInvoiceActivity;
import com.weltavio.canya.activities.PaymentActivity;
import com.weltavio.canya.activities.PhotoViewerActivity;
import com.weltavio.canya.adapters.MaterialsListAdapter;
import com.weltavio.canya.bk.BKCustomEvents;
import com.weltavio.canya.bk.BKData;
import com.weltavio.canya.bk.BkActivities;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.IPaymentApiHelper;
import com.weltavio.canya.custom.InvoiceDetailsHelper;
import com.weltavio.canya.custom.InvoiceDetailsInterface;
import com.weltavio.canya.custom.MasterDataAPIHelper;
import com.weltavio.canya.custom.PaymentApiHelper;
import com.weltavio.canya.custom.PdfHelper;
import com.weltavio.canya.custom.RoundedCornersTransformWithRadius;
import com.weltavio.canya.custom.StatusBar;
import com.weltavio.canya.custom.UserTypeChecker;
import com.weltavio.canya.custom.UserTypeCheckerInterface;
import com.weltavio.canya.fragments.BaseFragment;
import com.weltavio.canya.fragments.JobCompletionFragment;
import com.weltavio.canya.fragments.find.OtherProviderProfileFragment;
import com.weltavio.canya.fragments.work.OtherUserProfileFragment;
import com.weltavio.canya.models.PaymentApiResponse;
import com.weltavio.canya.models.ProfileData;
import com.weltavio.canya.models.bookings.InvoiceDetailsData;
import com.weltavio.canya.models.bookings.Job;
import com.weltavio.canya.models.bookings.JobDetailsClient;
import com.weltavio.canya.models.bookings.JobDetailsData;
import com.weltavio.canya.models.bookings.JobDetailsProvider;
import com.weltavio.canya.models.work.Material;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Fragment to display the invoice details and pay online for a completed job
 */
public class JobInvoiceFragment extends BaseFragment implements View.OnClickListener, IPaymentApiHelper,
        InvoiceDetailsInterface, UserTypeCheckerInterface {

    /**
     * Taken from the host in onAttach; its title, icons and listeners are set again on every
     * initActionbar call.
     */
    private CanyaActionbar mCanyaActionbar;

    private TextView mAbnTv, mBaseChargeTv, mCallOutTv, mCreditAdjustmentTv, mWorkedDurationPriceTv,
            mWorkedDurationTv, mSubTotalTv, mSubTotalLabelTv, mCreditAdjustmentLabelTv, mCallOutLabelTv, mProviderNameTv,
            mProviderFullNameTv, mProviderServiceTv, mProviderLocationTv, mJobLocationTv, mClientDisplayNameTv,
            mClientFullNameTv, mJobDescriptionTv, mJobDescriptionLabelTv, mHelpTv, mPayNowTv, mCreditDollarSignTv,
            mTotalTv, mPaidDateTv, mProviderAddrTv, mInvoiceNoteTv;

    /**
     * The fields in this block are found by initViews and filled only after invoice data has
     * arrived.
     */
    private ImageView mProviderIv;
    /**
     * Inflated once and kept across view recreation; onCreateView hands the same view back on
     * later calls.
     */
    private View mRootView;
    private RecyclerView mMaterialsRv;

    /**
     * Null until onInvoiceDetailsResponse receives a non-null reply; every binding method reads
     * it, so none of them may run before then.
     */
    private InvoiceDetailsData mInvoiceDetailsData;
    /**
     * Holds the same materials list the adapter shows, so that image taps can build the photo
     * list.
     */
    private ArrayList<Material> mMaterialsArrayList;
    /**
     * Only isSharePdf starts true; the other three start false and are set by initArguments.
     */
    private boolean isJobInvoice, isSuspendPayment, isClientReviewCompleted, isSharePdf = true;
    /**
     * Filled in initObjects, from the invoice or from the host's job when the client review is
     * complete, and written to preferences by showProfile.
     */
    private int serviceId;
    /**
     * Kept so that showProfile can turn the profile it gets back into a JobDetailsClient.
     */
    private UserTypeChecker mUserTypeChecker;
    private RelativeLayout mProviderNameLyt;

    /**
     * Handed to HelpFragment through a static field; it closes the host, cast to
     * JobInvoiceActivity, when the help screen asks to go back.
     */
    JobInvoiceFragmentCallback jobInvoiceFragmentCallback = new JobInvoiceFragmentCallback() {
        @Override
        public void moveBack() {
            ((JobInvoiceActivity)mContext).finish();
        }
    };

    /**
     * Reads mInvoiceDetailsData for the subtitle, so it is called only from initListeners after
     * the data has loaded. The left cancel icon closes the host activity.
     */
    @Override
    protected void initActionbar() {
        mCanyaActionbar.setLeftIcon(R.drawable.cancel);
        mCanyaActionbar.setOnLeftIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.finish();
            }
        });
        if (isJobInvoice) {
            mCanyaActionbar.setScreenTitle(getString(R.string.job_invoice));
        } else {
            mCanyaActionbar.setScreenTitle(getString(R.string.tax_invoice));
        }
        mCanyaActionbar.setSubTitle(mInvoiceDetailsData.getJobCode());
        // The right side is turned off here on each call; initListeners turns it back on just for
        // the tax-invoice PDF share icon.
        mCanyaActionbar.enableRightLayout(false);
        // After a completed client review the status bar, action bar, toolbar and provider header
        // all switch to the dark style.
        if (isClientReviewCompleted) {
            CanyaUtils.changeStatusBarColor((JobInvoiceActivity)mContext,true);
            mCanyaActionbar.setCanyaDarkBackround();
            ((JobInvoiceActivity)mContext).setToolbarBackground(true);
            mProviderNameLyt.setBackgroundColor(ContextCompat.getColor(mContext,R.color.canya_dark));
        }
    }

    /**
     * Chooses one of three modes. A job invoice that is not suspended gets Pay Now and Help. A
     * suspended payment gets only Pay Now. Anything else is a read-only tax invoice. When both
     * isJobInvoice and isSuspendPayment are true, the suspended branch runs. The method ends by
     * binding all data through initObjects.
     */
    @Override
    protected void initListeners() {
        initActionbar();
        // mPayNowTv and mHelpTv get this fragment as listener only here, so a tap reaches onClick
        // only in these modes.
        if (isJobInvoice && !isSuspendPayment) {
            mPayNowTv.setOnClickListener(this);
            mHelpTv.setOnClickListener(this);
            mInvoiceNoteTv.setVisibility(View.VISIBLE);
            customScreenName = "JobInvoiceFragment_client";
        } else if (isSuspendPayment){
            mPayNowTv.setOnClickListener(this);
            mHelpTv.setVisibility(View.GONE);
            mInvoiceNoteTv.setVisibility(View.GONE);
            customScreenName = "";
        } else {
            mPayNowTv.setVisibility(View.GONE);
            mHelpTv.setVisibility(View.GONE);
            mInvoiceNoteTv.setVisibility(View.VISIBLE);
            customScreenName = "JobInvoiceFragment_TaxInvoice";
            BkActivities.showActivity(mContext,"userViewCompletedJob");

            // The PDF share icon appears only on API level 19 and above. Older devices get no
            // right icon, to match the TargetApi(19) mark on the handler.
            if(Build.VERSION.SDK_INT >= 19){
                mCanyaActionbar.enableRightLayout(true);
                mCanyaActionbar.setRightIcon(R.drawable.ic_pdf_share);
                mCanyaActionbar.setOnRightIconClickListener(new View.OnClickListener() {
                    @TargetApi(19)
                    @Override
                    public void onClick(View v) {
                        loadPdfData();
                    }
                });
            }else{
                mCanyaActionbar.enableRightLayout(false);
            }
        }
        // The provider header can be tapped in every mode and leads to onClick, then
        // UserTypeChecker, then showProfile.
        mProviderNameLyt.setOnClickListener(this);
        initObjects();
    }

    /**
     * responsible for initializing all the data
     */
    @Override
    public void initObjects() {
        // The job-location line always comes from the client's address. The provider block then
        // depends on isClientReviewCompleted, and after that come the charges, the materials, the
        // mode-specific subtotal and note, the total, and the status bar.
        JobDetailsProvider mProvider = mInvoiceDetailsData.getProvider();
        JobDetailsClient mClient = mInvoiceDetailsData.getClient();
        serviceId = mInvoiceDetailsData.getServiceId();

        // Each non-empty part but the zip gets ", " after it, so "1 Main St", "Sydney", "NSW",
        // "2000" give "1 Main St, Sydney, NSW, 2000". Empty parts are skipped.
        StringBuffer mJobAddress = new StringBuffer();
        if (!TextUtils.isEmpty(mClient.getAddress1())) {
            mJobAddress.append(mClient.getAddress1() + ", ");
        }
        if (!TextUtils.isEmpty(mClient.getAddress2())) {
            mJobAddress.append(mClient.getAddress2() + ", ");
        }
        if (!TextUtils.isEmpty(mClient.getCity())) {
            mJobAddress.append(mClient.getCity() + ", ");
        }
        if (!TextUtils.isEmpty(mClient.getState())) {
            mJobAddress.append(mClient.getState() + ", ");
        }
        if (!TextUtils.isEmpty(mClient.getZip())) {
            mJobAddress.append(mClient.getZip());
        }

        mJobLocationTv.setText("Job Location: " + mJobAddress);

        // Before the review is complete, the address line under the provider comes from the
        // provider's own address fields.
        if(!isClientReviewCompleted){
            if (!TextUtils.isEmpty(mProvider.getProviderProfileImageUrl())) {

                // The URL goes through CanyaUtils.getImageUrlForType with IMAGE_TYPE_PROFILE. The
                // completed-review branch instead appends a fixed suffix to the raw URL.
                Picasso.with(mContext).load(CanyaUtils.getImageUrlForType(mProvider.getProviderProfileImageUrl(), AppConstants.ImageResolutionKeys.IMAGE_TYPE_PROFILE)).transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0))
                        .resizeDimen(R.dimen.provider_profile_icon_size, R.dimen.provider_profile_icon_size).error(R.drawable.cam).centerCrop
                        ().placeholder(R.drawable.cam).into(mProviderIv);
            }
            mProviderNameTv.setText(mProvider.getProviderUsername());
            mProviderFullNameTv.setText(mProvider.getProviderUsername());
            if (TextUtils.isEmpty(mProvider.getBusinessName())) {
                mProviderServiceTv.setVisibility(View.GONE);
            } else {
                mProviderServiceTv.setText(mProvider.getBusinessName());
            }
            mProviderLocationTv.setText(mProvider.getCity());
            mClientDisplayNameTv.setText(mClient.getClientUsername());
            if (TextUtils.isEmpty(mClient.getBusinessName())) {
                mClientFullNameTv.setVisibility(View.GONE);
            } else {
                mClientFullNameTv.setText(mClient.getBusinessName());
            }

            if (TextUtils.isEmpty(mInvoiceDetailsData.getJobDescription())) {
                mJobDescriptionLabelTv.setVisibility(View.GONE);
                mJobDescriptionTv.setVisibility(View.GONE);
            } else {
                // The divider above the description is shown only when there is a description to
                // show.
                mRootView.findViewById(R.id.horizontalLine).setVisibility(View.VISIBLE);
                mJobDescriptionTv.setText(mInvoiceDetailsData.getJobDescription());
            }

            StringBuffer mAddress = new StringBuffer();
            if (!TextUtils.isEmpty(mProvider.getAddress1())) {
                mAddress.append(mProvider.getAddress1() + ", ");
            }
            if (!TextUtils.isEmpty(mProvider.getAddress2())) {
                mAddress.append(mProvider.getAddress2() + ", ");
            }
            if (!TextUtils.isEmpty(mProvider.getCity())) {
                mAddress.append(mProvider.getCity() + ", ");
            }
            if (!TextUtils.isEmpty(mProvider.getState())) {
                mAddress.append(mProvider.getState() + ", ");
            }
            if (!TextUtils.isEmpty(mProvider.getZip())) {
                mAddress.append(mProvider.getZip());
            }
            mProviderAddrTv.setText(mAddress);
            if (!TextUtils.isEmpty(mProvider.getAbn())) {
                mAbnTv.setText("ABN : " + mProvider.getAbn());
            } else {
                mAbnTv.setVisibility(View.GONE);
            }
        } else{
            // After a completed review, serviceId and the address line come from the host
            // activity's job and not from the invoice, so the host must hold that job.
            Job mJob  = ((JobInvoiceActivity)mContext).mJob;
            serviceId = mJob.getServiceId();
            if (!TextUtils.isEmpty(mProvider.getProviderProfileImageUrl())) {

                Picasso.with(mContext).load(mProvider.getProviderProfileImageUrl() + "_thumb_142.jpg").transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0))
                        .resizeDimen(R.dimen.provider_profile_icon_size, R.dimen.provider_profile_icon_size).error(R.drawable.cam).centerCrop
                        ().placeholder(R.drawable.cam).into(mProviderIv);
            }
            mProviderNameTv.setText(mProvider.getProviderUsername());
            mProviderFullNameTv.setText(mProvider.getProviderUsername());
            mProviderLocationTv.setText(mProvider.getCity());
            if (TextUtils.isEmpty(mProvider.getBusinessName())) {
                mProviderServiceTv.setVisibility(View.GONE);
            } else {
                mProviderServiceTv.setText(mProvider.getBusinessName());
            }
            mClientDisplayNameTv.setText(mClient.getClientUsername());
            if (TextUtils.isEmpty(mClient.getBusinessName())) {
                mClientFullNameTv.setVisibility(View.GONE);
            } else {
                mClientFullNameTv.setText(mClient.getBusinessName());
            }

            if (TextUtils.isEmpty(mInvoiceDetailsData.getJobDescription())) {
                mJobDescriptionLabelTv.setVisibility(View.GONE);
                mJobDescriptionTv.setVisibility(View.GONE);
            } else {
                mRootView.findViewById(R.id.horizontalLine).setVisibility(View.VISIBLE);
                mJobDescriptionTv.setText(mInvoiceDetailsData.getJobDescription());
            }
            if (!TextUtils.isEmpty(mProvider.getAbn())) {
                mAbnTv.setText("ABN : " + mProvider.getAbn());
            } else {
                mAbnTv.setVisibility(View.GONE);
            }

            StringBuffer mAddress = new StringBuffer();
            if (!TextUtils.isEmpty(mJob.getAddress1())) {
                mAddress.append(mJob.getAddress1() + ", ");
            }
            if (!TextUtils.isEmpty(mJob.getAddress2())) {
                mAddress.append(mJob.getAddress2() + ", ");
            }
            if (!TextUtils.isEmpty(mJob.getCity())) {
                mAddress.append(mJob.getCity() + ", ");
            }
            if (!TextUtils.isEmpty(mJob.getState())) {
                mAddress.append(mJob.getState() + ", ");
            }
            if (!TextUtils.isEmpty(mJob.getZip())) {
                mAddress.append(mJob.getZip());
            }
            mProviderAddrTv.setText(mAddress);
        }


        // Rounded up, so an additional cost of 12.2 shows as 13.
        int baseCharge = (int) Math.ceil(mInvoiceDetailsData.getTotalAdditionalCostForClient());
        mBaseChargeTv.setText(baseCharge + "");

        // With a call-out of zero or less, the value, its label and its dollar sign are all
        // hidden.
        if (mProvider.getCallOut() > 0) {
            mCallOutTv.setText(mProvider.getCallOut() + "");
        } else {
            mCallOutTv.setVisibility(View.GONE);
            mCallOutLabelTv.setVisibility(View.GONE);
            mRootView.findViewById(R.id.call_out_dollar).setVisibility(View.GONE);
        }

        // Total work time is in minutes and is split by integer division, so 135 shows as "2 hrs
        // 15 min".
        int workHours = mInvoiceDetailsData.getTotalWorkTime() / 60;
        int workMin = mInvoiceDetailsData.getTotalWorkTime() % 60;
        mWorkedDurationTv.setText(workHours + " hrs " + workMin + " min");
        // The worked-time price is the cost before taxes less the call-out, so 80 and 20 show 60.
        mWorkedDurationPriceTv.setText((mInvoiceDetailsData.getTotalcostExcludingTaxes() - mProvider.getCallOut()) + "");

        // A new adapter is built on every call, so rebinding from onResume shows no duplicate
        // rows. With no materials the list stays empty and its divider is hidden.
        MaterialsListAdapter mMaterialsListAdapter = new MaterialsListAdapter(mContext, onImageClickListener);
        if (mInvoiceDetailsData.getMaterials() != null && mInvoiceDetailsData.getMaterials().size() > 0) {
            mMaterialsListAdapter.addAll(mInvoiceDetailsData.getMaterials());
        } else {
            mRootView.findViewById(R.id.horizontalBreakLine).setVisibility(View.GONE);
        }

        mMaterialsRv.setLayoutManager(new LinearLayoutManager(mContext));
        mMaterialsRv.setAdapter(mMaterialsListAdapter);

        if (isJobInvoice) {
            // A subtotal and credit row appears only when there is a positive credit. The subtotal
            // is the sum of three costs cut to int, so 40.5 + 13.2 + 6.0 = 59.7 shows as 59.
            if (mInvoiceDetailsData.getCreditAdjustment() > 0.0) {
                mSubTotalTv.setText((int) (mInvoiceDetailsData.getTotalcostExcludingTaxes() + mInvoiceDetailsData.getTotalAdditionalCostForClient() + mInvoiceDetailsData.getAdditionalMaterialCost()) + "");
                double creditAdjustment = mInvoiceDetailsData.getCreditAdjustment();
                // intValue drops the fraction, so a credit of 5.9 shows as 5.
                int credit = new Double(creditAdjustment).intValue();
                mCreditAdjustmentTv.setText(credit + "");
            } else {
                mRootView.findViewById(R.id.subtotal_credit_adjustment_container).setVisibility(View.GONE);
            }
            // The note ends with the auto-payment date, formatted by CanyaUtils.
            String string = getString(R.string.job_invoice_note) + " " + CanyaUtils.getTodayDateInCalendarUIFormat(mInvoiceDetailsData.getAutoPaymentDate());
            mInvoiceNoteTv.setText(string);
        } else {
            // A tax invoice hides the subtotal and credit rows. The GST note is kept only when the
            // provider has an ABN.
            mRootView.findViewById(R.id.jobHorizontalBreakLine).setVisibility(View.GONE);
            mRootView.findViewById(R.id.dollar_sign_lyt2).setVisibility(View.GONE);
            mSubTotalLabelTv.setVisibility(View.GONE);
            mSubTotalTv.setVisibility(View.GONE);
            mCreditAdjustmentTv.setVisibility(View.GONE);
            mCreditAdjustmentLabelTv.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mProvider.getAbn())) {
                mInvoiceNoteTv.setText(getString(R.string.total_price_gst));
            } else {
                mInvoiceNoteTv.setVisibility(View.GONE);
            }
        }
        // The total is cut to a whole number, so 59.7 shows "$ 59".
        mTotalTv.setText("$ " + (int) mInvoiceDetailsData.getNetTotalCostForClient());
        setJobStatusView();
    }

    /**
     * Finds every view in mRootView, which must already be inflated, then goes on to
     * initListeners. It is called from onInvoiceDetailsResponse once data is present.
     */
    @Override
    protected void initViews() {
        mProviderNameLyt = (RelativeLayout) mRootView.findViewById(R.id.provider_name_lyt);
        mProviderIv = (ImageView) mRootView.findViewById(R.id.provider_img);
        mProviderNameTv = (TextView) mRootView.findViewById(R.id.provider_name_tv);
        mProviderLocationTv = (TextView) mRootView.findViewById(R.id.provider_location_tv);
        mProviderAddrTv = (TextView) mRootView.findViewById(R.id.provider_address_tv);
        mAbnTv = (TextView) mRootView.findViewById(R.id.abn_val_tv);
        mBaseChargeTv = (TextView) mRootView.findViewById(R.id.base_charge_value_tv);
        mCallOutTv = (TextView) mRootView.findViewById(R.id.call_out_value_tv);
        mCallOutLabelTv = (TextView) mRootView.findViewById(R.id.call_out_label_tv);
        mCallOutTv = (TextView) mRootView.findViewById(R.id.call_out_value_tv);
        mWorkedDurationPriceTv = (TextView) mRootView.findViewById(R.id.worked_duration_price_tv);
        mWorkedDurationTv = (TextView) mRootView.findViewById(R.id.worked_duration_tv);

        mMaterialsRv = (RecyclerView) mRootView.findViewById(R.id.materials_rv);
        mProviderFullNameTv = (TextView) mRootView.findViewById(R.id.providername_tv);
        mProviderServiceTv = (TextView) mRootView.findViewById(R.id.providerlocation_tv);
        mClientDisplayNameTv = (TextView) mRootView.findViewById(R.id.client_name_tv);
        mClientFullNameTv = (TextView) mRootView.findViewById(R.id.client_fullname_tv);
        mJobLocationTv = (TextView) mRootView.findViewById(R.id.client_location_tv);
        mJobDescriptionTv = (TextView) mRootView.findViewById(R.id.job_details_txt_tv);
        mJobDescriptionLabelTv = (TextView) mRootView.findViewById(R.id.job_description_tv);
        mSubTotalTv = (TextView) mRootView.findViewById(R.id.subtotal_value_tv);
        mCreditAdjustmentTv = (TextView) mRootView.findViewById(R.id.credit_value_tv);
        mSubTotalLabelTv = (TextView) mRootView.findViewById(R.id.subtotal_label_tv);
        mCreditAdjustmentLabelTv = (TextView) mRootView.findViewById(R.id.credit_label_tv);
        mTotalTv = (TextView) mRootView.findViewById(R.id.total_value_tv);
        mHelpTv = (TextView) mRootView.findViewById(R.id.help_tv);
        mPayNowTv = (TextView) mRootView.findViewById(R.id.pay_now_tv);
        mPaidDateTv = (TextView) mRootView.findViewById(R.id.paid_date_tv);
        mInvoiceNoteTv = (TextView) mRootView.findViewById(R.id.note_tv);
        mCreditDollarSignTv = (TextView) mRootView.findViewById(R.id.credit_dollar);

        initListeners();
    }

    /**
     * Request 120 comes from PaymentActivity, opened to add a card. When it comes back RESULT_OK,
     * the payment runs straight away.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request SHAREPDF re-enables PDF sharing whatever the result code, since loadPdfData blocks
        // repeat shares until then.
        if (requestCode == AppConstants.RequestCodes.SHAREPDF) {
            isSharePdf = true;
        } else if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 120:
                    proceedToPayNow();
                    break;
            }
        }
    }

    /**
     * mContext is read after super.onAttach and must be non-null here, since getCanyaActionBar is
     * called on it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mCanyaActionbar = mContext.getCanyaActionBar();
    }

    /**
     * Handles taps on Help, Pay Now and the provider header; tapping the status bar also ends up
     * here through performClick.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens HelpFragment with the job id and the whole invoice. The static callback lets
            // that screen close this activity, and onDestroy clears it again.
            case R.id.help_tv: {
                Fragment mHelpFragment = new HelpFragment();
                HelpFragment.mJobInvoiceFragmentCallback = jobInvoiceFragmentCallback;
                Bundle bundle = new Bundle();
                bundle.putInt("job_id", mInvoiceDetailsData.getJobId());
                bundle.putInt("job_id", mInvoiceDetailsData.getJobId());
                bundle.putSerializable("job_details", mInvoiceDetailsData);
                mHelpFragment.setArguments(bundle);
                mContext.fragmentTransaction("HelpFragment", mHelpFragment, true, 1);
                break;
            }
            case R.id.pay_now_tv:
                // A card payment is tried only when the saved country code counts as Australian;
                // any other country opens the cash caution screen.
                if(CanyaUtils.isAustralianCC( SharedPreferenceUtils.getCountryCode(getActivity()))){
                    isCardAdded();
                } else {
                    startActivityForResult(new Intent(getActivity(), CashCautionActivity.class),AppConstants.RequestCodes.CASH_CAUTION);
                }
                break;
            // The check is asynchronous and its answer comes to showProfile. After a completed
            // review it looks up the job's client id; otherwise it looks up the provider's user
            // id.
            case R.id.provider_name_lyt:
                mUserTypeChecker = new UserTypeChecker(mContext, this);
                if (isClientReviewCompleted){
                    mUserTypeChecker.checkUserOrProvider(((JobInvoiceActivity) mContext).mJob.getClientId());
                } else {
                    mUserTypeChecker.checkUserOrProvider(mInvoiceDetailsData.getProvider().getUserId());
                }
                break;
        }
    }

    /**
     * Builds a viewer list of just the materials that have images and opens it at the tapped
     * image. For URLs [a, "", b], tapping position 2 gives the list [a, b] and the start index 1.
     */
    JobCompletionFragment.MaterialImageClickListener onImageClickListener = new JobCompletionFragment.MaterialImageClickListener() {
        @Override
        public void onImageClick(String imageUrl, int position) {
            ArrayList<String> mUrls = new ArrayList<>();
            if (mMaterialsArrayList != null && mMaterialsArrayList.size() > 0) {
                for (int i = 0; i < mMaterialsArrayList.size(); i++) {
                    if (!TextUtils.isEmpty(mMaterialsArrayList.get(i).getImageUrl())) {
                        mUrls.add(mMaterialsArrayList.get(i).getImageUrl());
                    }
                }
            }
            // position indexes the full materials list, while indexOf finds imageUrl in the
            // filtered list, because the two lists' positions differ once empty URLs are removed.
            if (!TextUtils.isEmpty(mMaterialsArrayList.get(position).getImageUrl())) {
                Intent mImageViewerIntent = new Intent(mContext, PhotoViewerActivity.class);
                mImageViewerIntent.putStringArrayListExtra("workImageUrls", mUrls);
                mImageViewerIntent.putExtra("SelectedBitmapPos", mUrls.indexOf(imageUrl));
                startActivity(mImageViewerIntent);
                mContext.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
            }
        }
    };

    /**
     * Loads the data only on the first call; later calls reuse the view already built.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_job_invoice, container, false);
            initArguments();
            getInvoiceDetails();
        } else if ((ViewGroup) mRootView.getParent() != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    /**
     * Hides the progress dialog that getInvoiceDetails opened, whatever the reply. A null reply
     * shows the no-connection toast and leaves the screen unbound.
     */
    @Override
    public void onInvoiceDetailsResponse(InvoiceDetailsData response) {
        mContext.dismissProgressDialog();
        if (response != null) {
            mInvoiceDetailsData = response;
            // Kept separately because the image-click listener reads the materials through this
            // field.
            mMaterialsArrayList  = mInvoiceDetailsData.getMaterials();

            initViews();
        } else {
            shortToast(mContext.getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * Acts only when simplePaymentResponse is present. A null reply, or one without it, changes
     * nothing on screen.
     */
    @Override
    public void onPaymentApiResponse(PaymentApiResponse apiResponse) {
        if (apiResponse != null) {
            if (apiResponse.simplePaymentResponse != null) {
                setUserWillPayBkEvent("Success");
                BkActivities.showActivity(mContext,"userPayNow");
                String username = "";
                username = SharedPreferenceUtils.readString(mContext, "userName", "");
                // Reports the payment in chat. An existing conversation gets the message directly;
                // otherwise a new message goes to the provider with the provider's profile
                // details. The amount is the net total cut to int.
                if (!TextUtils.isEmpty(mInvoiceDetailsData.getChatConversationId())) {
                    ((JobInvoiceActivity) mContext).mApp.sendMessageToExistingConversation(getJobDetailsDataFromInvoiceDetails(mInvoiceDetailsData), (int) mInvoiceDetailsData.getNetTotalCostForClient() + "", "Custom/JobPaymentDone", mInvoiceDetailsData.getChatConversationId());
                } else {
                    ((JobInvoiceActivity) mContext).mApp.sendMessage(mInvoiceDetailsData.getProvider().getUserId(), mInvoiceDetailsData.getProvider().getProviderUsername(), (int) mInvoiceDetailsData.getNetTotalCostForClient() + "", "Custom/JobPaymentDone", mInvoiceDetailsData.getProvider().getProviderProfileImageUrl(), "", mInvoiceDetailsData.getProvider().getCity(), mInvoiceDetailsData.getProvider().getState(), mInvoiceDetailsData.getProvider().getBusinessName(), username, String.valueOf(mInvoiceDetailsData.getServiceId()), mInvoiceDetailsData.getServiceName());
                }

                // After payment the screen moves on to ReviewsFragment, with isProviderReview set
                // to true.
                ReviewsFragment mReviewsFragment = new ReviewsFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isProviderReview", true);
                mReviewsFragment.setArguments(bundle);
                mContext.fragmentTransaction("ReviewsFragment", mReviewsFragment, false, 5);
            }
        }
    }

    /**
     * The first resume usually comes before the reply, so it skips this step. Later resumes, such
     * as coming back from HelpFragment, rebuild the action bar and rebind all data.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mInvoiceDetailsData != null) {
            initListeners();
        }
    }

    /**
     * Clears the static callback only if it still points to this fragment's instance, so a
     * callback set by a newer fragment is left in place.
     */
    @Override
    public void onDestroy() {
        if (HelpFragment.mJobInvoiceFragmentCallback == jobInvoiceFragmentCallback) {
            HelpFragment.mJobInvoiceFragmentCallback = null;
        }
        super.onDestroy();
    }

    /**
     * Answer from UserTypeChecker after a header tap; a null profile is ignored.
     */
    @Override
    public void showProfile(ProfileData profileData) {
        if (profileData != null) {
            // USERTYPE_PROVIDER opens the provider profile. Any other type opens the public client
            // profile.
            if (profileData.getUserType() == AppConstants.IUserTypeValues.USERTYPE_PROVIDER) {
                // The service id is saved to preferences before the provider profile opens.
                SharedPreferenceUtils.writeInteger(mContext, "selectedServiceId", serviceId);
                OtherProviderProfileFragment mOtherProviderProfileFragment = OtherProviderProfileFragment.newInstance(profileData.getUserId(), 0, null, 17);
                mContext.fragmentTransaction("OtherProviderProfileFragment", mOtherProviderProfileFragment, true, 1);
            } else {
                // mUserTypeChecker is the instance onClick created for this lookup, so it is
                // non-null here.
                JobDetailsClient mClient = mUserTypeChecker.getJobDetailsClient(profileData);
                Bundle bundle = new Bundle();
                bundle.putSerializable("clientObject", mClient);
                bundle.putBoolean("isFromReviewsFragment", true);
                Fragment mPublicProfileFragment = new OtherUserProfileFragment();
                mPublicProfileFragment.setArguments(bundle);
                mContext.fragmentTransaction("OtherProviderProfileFragment", mPublicProfileFragment, true, 1);
            }
        }
    }

    /**
     * Pays right away when a card is saved, otherwise opens the payment screen to add one
     */
    private boolean isCardAdded() {
        // A stored value of 1 means a card is saved and the payment starts at once. Any other
        // value opens PaymentActivity, and its result 120 resumes through onActivityResult.
        if (SharedPreferenceUtils.readInteger(mContext, "isCardAdded", 0) == 1) {
            proceedToPayNow();
        } else {
            Intent intent = new Intent(mContext, PaymentActivity.class);
            intent.putExtra("addPaymentNavigationKey", AppConstants.IAddPaymentNavigationCodes.IS_FROM_JOB_INVOICE_FRAGMENT);
            startActivityForResult(intent, 120);
        }
        return false;
    }

    /**
     * The job id comes from the host activity's job. The delegate is set before the request so
     * that the reply reaches onInvoiceDetailsResponse.
     */
    private void getInvoiceDetails(){
        InvoiceDetailsHelper mInvoiceDetailsHelper = new InvoiceDetailsHelper(mContext);
        mInvoiceDetailsHelper.delegate = this;
        mInvoiceDetailsHelper.getInvoiceDetails(String.valueOf(((JobInvoiceActivity)mContext).mJob.getJobId()));
        // The dialog opened here is closed in onInvoiceDetailsResponse.
        mContext.showProgressDialog();
    }

    /**
     * Shows the payment status bar for job invoices and suspended payments, hides it otherwise
     */
    private void setJobStatusView(){
        // Job invoices and suspended payments show the status bar. In both modes Pay Now has a
        // listener, so tapping the bar starts payment.
        if (isJobInvoice || isSuspendPayment){
            TextView mStatusTv = (TextView) mRootView.findViewById(R.id.job_status_val_tv);
            TextView mStatusOptionalCaptionTv = (TextView) mRootView.findViewById(R.id.job_status_optional_caption_tv);
            StatusBar mStatusBar = (StatusBar) mRootView.findViewById(R.id.job_status_view);
            mStatusTv.setTextColor(ContextCompat.getColor(mContext, R.color.canya_blue));
            mStatusBar.setState(3, 0);
            mStatusTv.setText(getString(R.string.user_pay));
            mStatusTv.setTextColor(ContextCompat.getColor(mContext, R.color.canya_blue));
            String[] mStates = getResources().getStringArray(R.array.user_statuses_array);
            // If the states text cannot be set, the exception is printed and setup carries on,
            // which still fits the click listener.
            try{
                mStatusBar.setStatesTextArray(mStates);
            }catch (Exception e){
                e.printStackTrace();
            }
            mStatusBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPayNowTv.performClick();
                }
            });
        } else{
            ((RelativeLayout)mRootView.findViewById(R.id.include_job_status)).setVisibility(View.GONE);
        }
    }

    /**
     * Responsible for proceeding to payment at the end
     */
    private void proceedToPayNow() {
        // PaymentApiHelper calls onPaymentApiResponse with its reply. The job id comes from the
        // loaded invoice, so this runs only after data has arrived.
        PaymentApiHelper payNow = new PaymentApiHelper(mContext);
        payNow.delegate = this;
        payNow.payNow(mInvoiceDetailsData.getJobId());
    }

    /**
     * Copies six fields into a new JobDetailsData for the chat call; the other fields keep the
     * defaults of that class.
     */
    private JobDetailsData getJobDetailsDataFromInvoiceDetails(InvoiceDetailsData invoiceDetailsData) {
        JobDetailsData jobData = new JobDetailsData();
        jobData.setClient(invoiceDetailsData.getClient());
        jobData.setProvider(invoiceDetailsData.getProvider());
        jobData.setServiceName(invoiceDetailsData.getServiceName());
        jobData.setServiceId(invoiceDetailsData.getServiceId());
        jobData.setJobId(invoiceDetailsData.getJobId());
        jobData.setJobCode(invoiceDetailsData.getJobCode());
        return jobData;
    }

    /**
     * Missing keys fall back to their defaults: isJobInvoice true, the other two false. With no
     * arguments at all, all three stay false, which means tax-invoice mode.
     */
    private void initArguments(){
        if (getArguments() != null ) {
            isJobInvoice = getArguments().getBoolean("isJobInvoice", true);
            isSuspendPayment = getArguments().getBoolean("isSuspendPayment", false);
            isClientReviewCompleted = getArguments().getBoolean("isClientReviewCompleted", false);
        }
    }

    /**
     * Sends a Pay Now analytics event built from the invoice and provider data, with the status
     * given.
     */
    private void setUserWillPayBkEvent(String status){
        MasterDataAPIHelper mMasterDataAPIHelper = new MasterDataAPIHelper(mContext);
        BKData bkData = new BKData();
        bkData.action = "Pay Now";
        bkData.calloutValue = mInvoiceDetailsData.getProvider().getCallOut();
        bkData.rate = mInvoiceDetailsData.getProvider().getRate();
        bkData.rateType = mMasterDataAPIHelper.getRateTypeForId(mInvoiceDetailsData.getProvider().getRateType());
        // The Yes/No text depends only on whether getCallOutEnabled equals 1.
        bkData.calloutEnabled = mInvoiceDetailsData.getProvider().getCallOutEnabled() == 1 ? "Yes" : "No";
        bkData.providerId = mInvoiceDetailsData.getProvider().getUserId();
        bkData.providerName = mInvoiceDetailsData.getProvider().getProviderUsername();
        bkData.userId = SharedPreferenceUtils.getUserId(mContext);
        bkData.jobId = mInvoiceDetailsData.getJobId();
        bkData.categoryName = mInvoiceDetailsData.getServiceName();
        bkData.categoryId = mInvoiceDetailsData.getServiceId();
        bkData.creditAdjustment = mInvoiceDetailsData.getCreditAdjustment();
        bkData.workedMinutes = mInvoiceDetailsData.getTotalWorkTime();
        bkData.total = mInvoiceDetailsData.getTotalcostExcludingTaxes();
        bkData.status = status;
        // subTotal is taken from the net total and canYaClientFee from the client's additional
        // cost, both cut to int.
        bkData.subTotal = (int) mInvoiceDetailsData.getNetTotalCostForClient();
        bkData.canYaClientFee = (int) mInvoiceDetailsData.getTotalAdditionalCostForClient();
        bkData.city = mInvoiceDetailsData.getProvider().getCity();
        bkData.state = mInvoiceDetailsData.getProvider().getState();
        bkData.country = mInvoiceDetailsData.getProvider().getCountry();
        BKCustomEvents.bkEventInvoicePay(bkData);
    }

    /**
     * Implemented by jobInvoiceFragmentCallback and used by HelpFragment through its static field.
     */
    public interface JobInvoiceFragmentCallback {
        void moveBack();
    }

    /**
     * Builds the invoice PDF and shares it, once until sharing returns
     */
    private void loadPdfData(){
        // Guards against building and sharing the PDF twice. The flag stays false until request
        // SHAREPDF returns.
        if(isSharePdf){
            // The helper builds the PDF from the invoice and reports back through
            // launchSharePdfIntent.
            PdfHelper mPdfHelper = new PdfHelper(getActivity());
            mPdfHelper.setShareListener(launchSharePdfIntent);
            mPdfHelper.setPDFData(mInvoiceDetailsData);
            isSharePdf = false;
        }
    }

    /**
     * Builds a two-button dialog on the dialog_gps_access layout, titled for adding payment
     * information.
     */
    private void showAddCardAlert(){
        final Dialog mDialog = CanyaUtils.createDialog(R.layout.dialog_gps_access, getString(R.string.app_name), mContext);
        TextView parseTitleTv = (TextView) mDialog.findViewById(R.id.title_tv);
        TextView messageTv = (TextView) mDialog.findViewById(R.id.message_tv);
        TextView negativeTv = (TextView) mDialog.findViewById(R.id.no_tv);
        TextView positiveTv = (TextView) mDialog.findViewById(R.id.yes_tv);
        parseTitleTv.setText(getString(R.string.add_payment_info));
        messageTv.setText(getResources().getString(R.string.canya_add_card_message));
        // The positive button is labelled cancel job and only closes the dialog; the negative
        // button is labelled add payment.
        positiveTv.setText(getResources().getString(R.string.cancel_job));
        positiveTv.setTextColor(getResources().getColor(R.color.canya_orange));
        negativeTv.setText(getResources().getString(R.string.add_payment_caption));
        // Opens PaymentActivity with request 120, the same path that isCardAdded uses, so a
        // RESULT_OK return starts the payment.
        negativeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                Intent intent = new Intent(mContext, PaymentActivity.class);
                intent.putExtra("addPaymentNavigationKey", AppConstants.IAddPaymentNavigationCodes.IS_FROM_JOB_INVOICE_FRAGMENT);
                startActivityForResult(intent, 120);
            }
        });

        positiveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.setCancelable(true);
    }
}
