/*
 * Shows a job's code and, when Invite is tapped, gets a Branch link for the job and opens share
 * options. The job comes from the "job_object" extra and must be set before any tap, because every
 * link call reads it. BranchIoHelper first checks for an existing link by job code. Its reply to
 * onBranchApiResponse leads to creating, updating or reusing a link, and onLinkCreatedOrUpdated
 * puts the mail and SMS texts into ShareManager. ShareManager starts share intents through
 * handleIntent and reports the mail channel for the refer-friend event.
 */
package com.weltavio.canya.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.bk.BKCustomEvents;
import com.weltavio.canya.bk.BKData;
import com.weltavio.canya.custom.BranchIoHelper;
import com.weltavio.canya.custom.BranchIoHelperInterface;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.ShareManager;
import com.weltavio.canya.custom.ShareManagerInterface;
import com.weltavio.canya.models.BranchUrlInfo;
import com.weltavio.canya.models.bookings.JobDetailsData;
import com.weltavio.canya.utils.SharedPreferenceUtils;

public class InviteActivity extends CommonActivity {
    private CanyaActionbar mCanyaActionbar;
    private JobDetailsData jobDetailsData;
    private BranchIoHelper mBranchIoHelper;
    private ShareManager mShareManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        initCanyaActionBar();
        initJobCodeText();
        initShareManager();
        findViewById(R.id.invite_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initBranchIOHelper();
            }
        });

    }

    private void initBranchIOHelper() {
        // The helper and its delegate are created once. The progress dialog is shown only on this
        // first tap, and onLinkCreatedOrUpdated dismisses it.
        if (mBranchIoHelper == null) {
            showProgressDialog();
            mBranchIoHelper = new BranchIoHelper(InviteActivity.this);
            mBranchIoHelper.delegate = new BranchIoHelperInterface() {
                @Override
                public void onBranchApiResponse(BranchUrlInfo info) {
                    // A null reply means no link exists yet, so one is created. A reply that is
                    // not updated is updated using its conversation identifier and type key. An
                    // updated reply is reused, with its URL built from the alias.
                    if (info == null) {
                        mBranchIoHelper.createInviteJobDeepLink(jobDetailsData, null, null);
                    } else if (!info.isUpdated()) {
                        mBranchIoHelper.updateInviteBranchUrl(jobDetailsData, info.getData().getConversationIdentifier(), info.getData().getConversationTypeKey());
                    } else if (info.isUpdated()) {
                        onLinkCreatedOrUpdated(("https://links.example/" + info.getAlias()));
                    }
                }

                @Override
                public void onLinkCreatedOrUpdated(String url) {
                    dismissProgressDialog();
                    // A null URL stops here after the dialog closes, so no share dialog appears.
                    if (url == null)
                        return;
                    // The mail text takes service name, URL and job code. The SMS text takes
                    // service name, job code and the URL twice, in the order the string resources
                    // expect.
                    String mailBody = getResources().getString(R.string.share_canya_mail_body, jobDetailsData.getServiceName(), url, jobDetailsData.getJobCode());
                    String smsBody = getResources().getString(R.string.share_canya_msg, jobDetailsData.getServiceName(), jobDetailsData.getJobCode(), url, url);
                    mShareManager.initDialogLayout(url, mailBody, smsBody, true);
                }
            };
        }
        mBranchIoHelper.isInviteJobLinkExists(jobDetailsData.getJobCode());
    }

    private void initJobCodeText() {
        Intent intent = getIntent();
        if (intent != null) {
            jobDetailsData = (JobDetailsData) intent.getSerializableExtra("job_object");
            ((TextView) findViewById(R.id.job_code_tv)).setText(jobDetailsData.getJobCode());
        }
    }

    private void initShareManager() {
        mShareManager = ShareManager.newInstance(this, new ShareManagerInterface() {
            @Override
            public void handleIntent(Intent intent, int requestCode) {
                startActivityForResult(intent, requestCode);

            }

            @Override
            public void setcustomEvent(String type) {
                // Only the mail channel, matched as "Mail" in any case, records an event, and that
                // event is always Success.
                if (type.equalsIgnoreCase("Mail")) {
                    setReferFriendBkEvent("Success", "Mail");
                }
            }
        });
    }

    private void setReferFriendBkEvent(String success, String message) {
        BKData bkData = new BKData();
        bkData.referralCode = SharedPreferenceUtils.readString(this, "referralCode", "");
        bkData.referralId = SharedPreferenceUtils.getUserId(this);
        bkData.referralName = SharedPreferenceUtils.readString(this, "userName", "");
        bkData.inviteScreen = "MenuPane";
        bkData.referThrough = message;
        bkData.status = success;
        bkData.city = SharedPreferenceUtils.readString(this, "city", "");
        bkData.state = SharedPreferenceUtils.readString(this, "state", "");
        bkData.country = SharedPreferenceUtils.readString(this, "country", "");
        bkData.providerCity = SharedPreferenceUtils.readString(this, "providerCity", "");
        bkData.providerState = SharedPreferenceUtils.readString(this, "providerState", "");
        bkData.providerCountry = SharedPreferenceUtils.readString(this, "country", "");
        BKCustomEvents.bkEventReferFriend(bkData);
    }

    @Override
    public void initCanyaActionBar() {
        // The toolbar becomes the support action bar before the custom action bar inside it is set
        // up.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mCanyaActionbar = (CanyaActionbar) findViewById(R.id.actionbarview);
        mCanyaActionbar.setScreenTitle(getString(R.string.invite_to_job));
        mCanyaActionbar.setLeftIcon(R.drawable.cancel);
        mCanyaActionbar.setOnLeftIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel icon behaves like the back button.
                onBackPressed();
            }
        });

    }

}
