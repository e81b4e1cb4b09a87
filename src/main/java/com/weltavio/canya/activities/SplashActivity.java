/*
 * Shows the splash layout, checks for Google Play Services, then starts the master data API
 * through MasterDataAPIHelper and waits for its listener. The listener's callbacks lead to one of
 * two outcomes. One is a timed delay followed by navigation to MainActivity or
 * UserAuthenticationActivity. The other is an optional, non-forced AppUpdateActivity screen whose
 * result comes back through onActivityResult. The Play Services error dialog also reports back
 * through onActivityResult, which re-checks the services and starts the API only once they are
 * available.
 */
package com.weltavio.canya.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.weltavio.canya.R;
import com.weltavio.canya.custom.MasterDataAPIHelper;
import com.weltavio.canya.models.MasterData.MasterData;
import com.weltavio.canya.models.MasterData.MasterDataResponse;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.MasterDataResponseListener;
import com.weltavio.canya.utils.MasterDataSharedPreferenceUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;

import retrofit2.Response;

/**
 * SplashActivity displays the splash image while the master data is retrieved, and then opens
 * the next screen depending on whether the user is logged in.
 */

public class SplashActivity extends AppCompatActivity implements AppConstants {

    /**
     * Request code for the Google Play Services error dialog; onActivityResult matches it to retry
     * the check.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Read by the delayed runnable; navigation happens only while this is true.
     */
    private boolean isKilled = true;
    private MasterDataAPIHelper masterDataAPIHelper;

    /**
     * Request code for AppUpdateActivity; a RESULT_OK with this code continues to the splash
     * delay.
     */
    private static final int SPLASH_REQUEST_CODE = 789;

    /**
     * Receives the master data API outcomes. Every path that does not save data ends in
     * splashScreenDelay, either directly or after the update screen.
     */
    private MasterDataResponseListener masterDataResponseListener = new MasterDataResponseListener() {

        //---onFailure---
        @Override
        public void onFailure() {
            splashScreenDelay();
        }

        //---onStartActivityForResult---
        @Override
        public void onStartActivityForResult(boolean isSettings) {
            // The stored time defaults to 0 when never written. With 0, the check below is true
            // for any current clock, so the update screen shows on first use.
            long timeStamp = MasterDataSharedPreferenceUtils.readLong(SplashActivity.this,
                    "weeklyUpdateNotificationTime", 0L);

            // 86,400,000 ms per day times 7 gives 604,800,000 ms.
            long WEEK_MILLI_SEC = 86400000L * 7; // 7 days

            // The update screen opens only when the stored time is more than a week older than
            // now; otherwise the app goes straight to the splash delay.
            if (timeStamp < System.currentTimeMillis() - WEEK_MILLI_SEC) {
                final Intent intent = new Intent(SplashActivity.this, AppUpdateActivity.class);
                // Non-forced update screen; isSettings is passed through unchanged from the
                // helper.
                intent.putExtra("isForceUpdate", false);
                intent.putExtra("isSettings", isSettings);
                startActivityForResult(intent, SPLASH_REQUEST_CODE);
            } else {
               splashScreenDelay();
            }
        }

        //---onSuccess---
        @Override
        public void onSuccess(Response<MasterDataResponse> callResponse) {
            // Both the HTTP success and a body status of 200 are required; any other response
            // falls back to the splash delay.
            if (callResponse.isSuccessful() && callResponse.body().getStatusCode() == 200) {
                MasterData masterData = callResponse.body().getData();
                // Non-null data is handed to the helper, and this branch schedules no navigation
                // itself.
                if (masterData != null) {
                    //Saving Master data
                    saveMasterData(masterData);
                } else {
                    splashScreenDelay();
                }
            } else {
                splashScreenDelay();
            }
        }
    };

    /**
     * The data must be set on the helper before saveMasterData is called, since saving takes no
     * argument.
     */
    private void saveMasterData(MasterData masterData) {
        masterDataAPIHelper.setMasterData(masterData);
        masterDataAPIHelper.saveMasterData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // These flags are set before super.onCreate so the layout can extend under the navigation
        // bar.
        final View decor_view = getWindow().getDecorView();
        decor_view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The API starts only with Play Services available; otherwise the dialog result path in
        // onActivityResult starts it.
        if (checkPlayServices()) {
            masterDataAPIHelper = new MasterDataAPIHelper(this);
            masterDataAPIHelper.initMasterDataAPI(masterDataResponseListener);
        }

        // Logs the current Firebase instance ID token for debugging.
        CanYaLog.d("SplashActivity", "Refreshed token==" + FirebaseInstanceId.getInstance().getToken());
    }

    /***
     * Delay of 1.5 seconds to display Canya splash image.
     */
    private void splashScreenDelay() {
        // Created on the UI thread, so the runnable runs on the main looper after SPLASH_SCREEN_DELAY ms.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Checked at run time, after the delay, rather than when the runnable is posted.
                if (isKilled) {
                    checkUserLoginAndLoadScreen();
                }
            }
        };
        // The runnable runs after SPLASH_SCREEN_DELAY on the handler's looper.
        handler.postDelayed(runnable, AppConstants.SPLASH_SCREEN_DELAY);
    }

    /**
     * method to check user login data.
     */
    private void checkUserLoginAndLoadScreen() {
        // A non-zero stored tab opens MainActivity; zero opens the authentication flow.
        if (SharedPreferenceUtils.getTabToShow(this) != 0) {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
        } else {
            startActivity(new Intent(SplashActivity.this, UserAuthenticationActivity.class));
        }
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Finishing removes the splash from the back stack, so back from the next screen does not
        // return here.
        finish();
    }

    /**
     * @return true if google play services is available, otherwise false.
     */
    private boolean checkPlayServices() {
        // Returns false both when the user can resolve the error and when they cannot; only
        // SUCCESS returns true.
        boolean isAvailable = true;
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                // Shows the Play Services dialog, whose result returns with request code 9000.
                googleAPI.getErrorDialog(this, result, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                // An unresolvable error shows a plain message, and OK closes the activity.
                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.google_play_services_error))
                        .setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        })
                        .show();
            }
            isAvailable = false;
        }
        return isAvailable;
    }

    /**
     * Left empty so back does nothing while the splash is loading.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = getIntent();
        Uri data = intent.getData();

        if (null != data && data.isHierarchical()) {
            String uri = intent.getDataString();
            CanYaLog.e("Canya", "Deep link clicked " + uri);
            CanYaLog.e("Canya", "Deep link Data" + data.toString());
        }
    }

    //---onActivityResult---
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SPLASH_REQUEST_CODE) {
            // Any other result from the update screen leaves the splash open without scheduling
            // navigation.
            if (resultCode == RESULT_OK) {
                masterDataResponseListener.onFailure(); //Code to display splash screen.
            }
        } else if (requestCode == PLAY_SERVICES_RESOLUTION_REQUEST) {
            // Re-checks after the dialog returns; if services are still missing, the check shows
            // another dialog.
            if (checkPlayServices()) {
                masterDataAPIHelper = new MasterDataAPIHelper(this);
                masterDataAPIHelper.initMasterDataAPI(masterDataResponseListener);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
