/*
 * Opens the payment section as either an add-card form or the tabbed payment screen. The launching
 * screen passes a code under "addPaymentNavigationKey", and an absent extra reads as 0. The five
 * listed codes, from job creation, booking confirmation, invoice, edit-invoice and job-completion
 * flows, add AddCardFragment and set isAddPaymentMethod. Any other code adds PaymentTabsFragment.
 */
package com.weltavio.canya.activities;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;

import com.weltavio.canya.R;
import com.weltavio.canya.bk.BkActivities;
import com.weltavio.canya.fragments.AddCardFragment;
import com.weltavio.canya.fragments.PaymentTabsFragment;
import com.weltavio.canya.utils.AppConstants;

public class PaymentActivity extends CommonActivity {

    /**
     * Set to true only for the five add-payment codes and otherwise left false.
     */
    public boolean isAddPaymentMethod;
    public Integer addPaymentNavigationCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        // Records the opening of this screen with BkActivities under the name "tapMenuPayment".
        BkActivities.showActivity(this,"tapMenuPayment");

        if (getIntent() != null) {
            addPaymentNavigationCode = getIntent().getIntExtra("addPaymentNavigationKey", 0);
        }

        switch (addPaymentNavigationCode) {


            case AppConstants.IAddPaymentNavigationCodes.IS_FROM_DIRECT_JOB_CREATION_ACTIVITY:
            case AppConstants.IAddPaymentNavigationCodes.IS_FROM_JOB_INVOICE_FRAGMENT:
            case AppConstants.IAddPaymentNavigationCodes.IS_FROM_CONFIRM_BOOKING_ACTIVITY:
            case AppConstants.IAddPaymentNavigationCodes.IS_FROM_JOB_COMPLETION_FRAGMENT:
            case AppConstants.IAddPaymentNavigationCodes.IS_FROM_EDIT_INVOICE_FRAGMENT:
                isAddPaymentMethod=true;
                fragmentTransaction(new AddCardFragment(),false, 5);
                break;

            default:
                fragmentTransaction(new PaymentTabsFragment(), false, 5);
                break;

        }
    }

    @Override
    public void initCanyaActionBar() {
    }

    @Override
    public void setToolbarBackground(boolean flag) {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (flag) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this,R.color.canya_dark));

        } else {
            toolbar.setBackgroundColor(ContextCompat.getColor(this,R.color.canya_green));

        }
    }
}
