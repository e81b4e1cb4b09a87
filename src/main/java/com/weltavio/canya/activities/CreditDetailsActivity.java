/*
 * Opens the account screen. It sets the credit summary layout, logs the "tapMenuAccount" screen
 * event and shows an AccountDetailsFragment, with customScreenName set to that fragment's class
 * name.
 */
package com.weltavio.canya.activities;

import android.os.Bundle;

import com.weltavio.canya.R;
import com.weltavio.canya.bk.BkActivities;
import com.weltavio.canya.fragments.creditSummary.AccountDetailsFragment;

public class CreditDetailsActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_credit_summary);
        BkActivities.showActivity(this, "tapMenuAccount");
        AccountDetailsFragment f = new AccountDetailsFragment();
        customScreenName = f.getClass().getSimpleName();
        fragmentTransaction(f, false, 5);
    }

    @Override
    public void initCanyaActionBar() {

    }
}
