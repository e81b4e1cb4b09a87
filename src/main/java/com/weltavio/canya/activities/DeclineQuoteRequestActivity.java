/*
 * Hosts DeclineQuoteRequestFragment and keeps the optional "providerName" extra in the public
 * mProviderName field, which stays null when the extra is absent. customScreenName is cleared
 * every time the activity pauses.
 */
package com.weltavio.canya.activities;

import android.os.Bundle;

import com.weltavio.canya.R;
import com.weltavio.canya.fragments.DeclineQuoteRequestFragment;

public class DeclineQuoteRequestActivity extends CommonActivity {


    public String mProviderName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_availability);
        if(getIntent().hasExtra("providerName")){
            mProviderName=getIntent().getStringExtra("providerName");
        }
        DeclineQuoteRequestFragment f = new DeclineQuoteRequestFragment();
        fragmentTransaction(customScreenName, f, true, 5);
    }

    @Override
    public void initCanyaActionBar() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        customScreenName = null;
    }


}
