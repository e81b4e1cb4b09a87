/*
 * Hosts ReferralCodeFragment, passing "HelpCentre" under the "whichFragment" argument. It returns
 * the verification result to its caller via setResultFromActivity.
 */
package com.weltavio.canya.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.weltavio.canya.R;
import com.weltavio.canya.fragments.ReferralCodeFragment;

public class AddReferralCodeActivity extends CommonActivity{

    @Override
    public void initCanyaActionBar() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_availability);
        ReferralCodeFragment frag = new ReferralCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("whichFragment", "HelpCentre");
        frag.setArguments(bundle);
        this.fragmentTransaction("ReferralCodeFragment", frag, false, 5);
    }

    /**
     * Returns RESULT_OK with the response under "referralCodeVerified" and closes, so the caller
     * reads the outcome from that extra rather than from the result code.
     */
    public void setResultFromActivity(Integer response) {
        Intent intent = new Intent();
        intent.putExtra("referralCodeVerified", response);
        setResult(Activity.RESULT_OK, intent);
        finish();//finishing activity
    }
}
