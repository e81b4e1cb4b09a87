/*
 * Shows an update prompt on a dialog-styled screen, either optional or forced depending on the
 * "isForceUpdate" extra. The OK action opens system settings when "isSettings" is set, and
 * otherwise the app's store page. When an optional prompt closes, the time is recorded in
 * master-data preferences; a forced prompt hides cancel, ignores back and records nothing.
 */
package com.weltavio.canya.activities;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.weltavio.canya.R;
import com.weltavio.canya.databinding.ActivityAppUpdateBinding;
import com.weltavio.canya.utils.MasterDataSharedPreferenceUtils;

public class AppUpdateActivity extends AppCompatActivity implements View.OnClickListener {

    private ActivityAppUpdateBinding binding;
    private boolean isSettings;
    private boolean isForceUpdate;

    /**
     * Runs on every close path, including cancel and back, so the "weeklyUpdateNotificationTime"
     * stamp is written whenever an optional prompt ends.
     */
    @Override
    public void finish() {
        super.finish();
        if (!isForceUpdate) {
            MasterDataSharedPreferenceUtils.writeLong(this, "weeklyUpdateNotificationTime",
                    System.currentTimeMillis());
        }
    }

    @Override
    public void onBackPressed() {
        // In forced mode, back does nothing, which leaves OK as the only action.
        if (!isForceUpdate) {
            setResult(RESULT_OK);
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tv:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.ok_tv:
                if (isSettings) {
                    startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                } else {
                    final String appPackageName = getPackageName();
                    // The store-app URI is tried first; if no activity handles it, the web store
                    // page opens instead.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                                + appPackageName)));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google" +
                                ".com/store/apps/details?id="
                                + appPackageName)));
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate to take effect; API levels above 19 get the
        // Material light dialog theme.
        if (android.os.Build.VERSION.SDK_INT > 19) {
            setTheme(android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        } else {
            setTheme(android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        }
        super.onCreate(savedInstanceState);
        // Touching outside the dialog does not close it.
        setFinishOnTouchOutside(false);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_app_update);

        if (getIntent() != null) {
            isForceUpdate = getIntent().getBooleanExtra("isForceUpdate", false);
            isSettings = getIntent().getBooleanExtra("isSettings", false);
        }

        if (isForceUpdate) {
            binding.cancelTv.setVisibility(View.GONE);
            binding.okTv.setOnClickListener(this);
            // The message text comes from master-data preferences and is empty if the key is
            // missing.
            binding.messageTv.setText(MasterDataSharedPreferenceUtils.readString(this,
                    "mandatory_msg_android", ""));
        } else {
            binding.messageTv.setText(MasterDataSharedPreferenceUtils.readString(this,
                    "optional_msg_android", ""));
            binding.cancelTv.setOnClickListener(this);
            binding.okTv.setOnClickListener(this);
        }
    }
}
