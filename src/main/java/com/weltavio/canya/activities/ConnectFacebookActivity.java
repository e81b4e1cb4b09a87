/*
 * Hosts the connect fragment outside the profile builder, with isProfileBuilder set to false.
 * setResultFromActivity hands the obtained socialId back to the caller with RESULT_OK and closes
 * the screen.
 */
package com.weltavio.canya.activities;

import android.content.Intent;
import android.os.Bundle;

import com.weltavio.canya.R;
import com.weltavio.canya.fragments.profile_builder.PPBConnectWithFacebookFragment;
import com.weltavio.canya.utils.FacebookUtils;

public class ConnectFacebookActivity extends CommonActivity  {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_availability);
		// Created before the fragment is shown, so CommonActivity.onActivityResult reuses this
		// instance instead of creating one.
		mFacebookUtils = new FacebookUtils(ConnectFacebookActivity.this);
		Bundle data = new Bundle();
		data.putBoolean("isProfileBuilder", false);
		PPBConnectWithFacebookFragment connectFacebookFragment = new PPBConnectWithFacebookFragment();
		connectFacebookFragment.setArguments(data);
		fragmentTransaction("PPBConnectWithFacebookFragment", connectFacebookFragment, false, 5);
	}
	
	public void setResultFromActivity(String socialId){
		Intent data = new Intent();
		data.putExtra("socialId", socialId);
		setResult(RESULT_OK, data);
		finish();
	}
}
