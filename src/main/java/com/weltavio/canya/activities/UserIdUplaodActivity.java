/*
 * Hosts PPBIdProofUploadFragment outside the profile builder, giving it the SetIdProofData
 * received in the launching intent. It returns that same object to the caller when the fragment
 * reports success.
 */
package com.weltavio.canya.activities;

import android.content.Intent;
import android.os.Bundle;

import com.weltavio.canya.R;
import com.weltavio.canya.fragments.profile_builder.PPBIdProofUploadFragment;
import com.weltavio.canya.models.SetIdProofData;

public class UserIdUplaodActivity extends CommonActivity {

    /**
     * Null when the intent carries no "setIdProofData" extra; null is then passed on to the
     * fragment.
     */
    private SetIdProofData msetIdProofData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_availability);

        if (getIntent() != null) {
            msetIdProofData = (SetIdProofData) getIntent().getSerializableExtra("setIdProofData");
        }

        Bundle mIdProofBundle = new Bundle();
        // False marks the regular flow rather than the profile builder.
        mIdProofBundle.putBoolean("isProfileBuilder", false);
        mIdProofBundle.putSerializable("setIdProofData", msetIdProofData);

        PPBIdProofUploadFragment idProofUploadFragment = new PPBIdProofUploadFragment();
        idProofUploadFragment.setArguments(mIdProofBundle);

        fragmentTransaction("PPBIdProofUploadFragment", idProofUploadFragment, false, 5);
    }

    @Override
    protected void onResume() {
        super.onResume();
        customScreenName = "UserIdUplaodActivity";
    }

    public void setResultFromActivity(boolean result) {
        // On false, no result is set, so the caller receives RESULT_CANCELED.
        if (result) {
            Intent intent = new Intent();
            // Returns the object originally received, under a different key.
            intent.putExtra("id_proof_type", msetIdProofData);
            setResult(RESULT_OK, intent);
        }
        finish();
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }
}
