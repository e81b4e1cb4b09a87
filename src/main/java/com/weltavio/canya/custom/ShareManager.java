/*
 * Shows a share dialog and sends content by mail, SMS, Facebook, or to the clipboard for invites.
 * initDialogLayout stores the mail and message texts, builds the dialog via
 * CanyaUtils.createDialog and wires its buttons. Mail and SMS first need READ_CONTACTS; when it is
 * missing, the permission is requested and the host activity must pass the answer to
 * onRequestPermissionsResult, which runs callShare with the remembered share type. SMS is launched
 * through the delegate with request code 502, and the host must forward onActivityResult so the
 * outcome is reported to the delegate.
 */
package com.weltavio.canya.custom;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.CommonActivity;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.NetworkUtils;

import java.io.Serializable;

public class ShareManager implements Serializable {

    /**
     * Cast to CommonActivity in the Facebook and SMS error paths, so the activity must be one
     * there.
     */
    private Activity mContext;
    public AlertDialog myAlertDialog;
    private ShareManagerInterface delegate;
    private AlertDialog.Builder builder;
    private Dialog mDialog;
    private String mMailText;
    private String mMsgText;
    private boolean isDialogShown, isFromInvite;
    /**
     * 0 selects mail and 1 SMS; stored because callShare may run later, after the permission
     * answer.
     */
    private int mShareType;

    private ShareManager(Activity activity, final ShareManagerInterface smi) {
        mContext = activity;
        delegate = smi;
    }

    private void callShare() {
        // Invite shares use their own mail subject; callShare does nothing for share types other
        // than 0 and 1.
        String subject = isFromInvite ? mContext.getString(R.string.share_canya_mail_invite_subject) : mContext.getString(R.string.share_canya_mail_subject);
        switch (mShareType) {
            case 0:
                shareViaMail(subject, mMailText);
                break;
            case 1:
                shareViaMessage(mMsgText);
                break;
        }
    }

    private void copyToClipBoard(final String copiedString) {
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text", copiedString);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(mContext, "copied the link to be shared", Toast.LENGTH_SHORT).show();
    }

    public static ShareManager newInstance(Activity activity, final ShareManagerInterface smi) {

        return new ShareManager(activity, smi);
    }

    private void shareViaFacebook() {
        // Without a network the Facebook share is skipped and a toast tells the user.
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            ((CommonActivity) mContext).mFacebookUtils.shareData(mContext.getString(R.string.app_name), mMailText);
        } else {
            ((CommonActivity) mContext).shortToast(mContext.getString(R.string.no_internet_connection));
        }
    }

    private void shareViaMail(String _mSubject, String mBodyPart) {
        // The "Mail" event is reported before launching; if no app handles a plain-text
        // ACTION_SEND, startActivity throws here.
        delegate.setcustomEvent("Mail");
        Intent mIntent = new Intent(Intent.ACTION_SEND);
        mIntent.setType("text/plain");
        mIntent.putExtra(Intent.EXTRA_SUBJECT, _mSubject);
        mIntent.putExtra(Intent.EXTRA_TEXT, mBodyPart);
        mContext.startActivity(mIntent);
    }

    private void shareViaMessage(String mMsgText) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // sms_body with the mms-sms type opens the messaging app with the text filled in; any
            // exception from the delegate shows an error toast instead.
            intent.putExtra("sms_body", mMsgText);
            intent.setType("vnd.android-dir/mms-sms");
            // 502 is the request code onActivityResult checks.
            delegate.handleIntent(intent, 502);
        } catch (final Exception e) {
            ((CommonActivity) mContext).shortToast(mContext.getString(R.string.message_app_not_working));
        }
    }

    private void showAllowServicesDialog(String mContentString) {
        // When granted, the share runs at once; otherwise it waits for onRequestPermissionsResult
        // with request code 1982.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.READ_CONTACTS},
                    MY_PERMISSIONS_REQUEST_READ_CONTACTS);
        } else {
            callShare();
        }
    }

    private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 1982;

    public void initDialogLayout(final String url, String mContentString) {
        // Uses the same text for mail and SMS and the non-invite subject and buttons.
        initDialogLayout(url, mContentString, mContentString, false);
    }

    public void initDialogLayout(final String url, final String mContentString, final String msgString, final boolean isFromInvite) {

        // Kept in fields because the button handlers and callShare read them later, possibly after
        // a permission prompt.
        mMailText = mContentString;
        mMsgText = msgString;
        this.isFromInvite = isFromInvite;

        mDialog = CanyaUtils.createDialog(R.layout.dialog_location_access,
                mContext.getString(R.string.app_name), mContext);

        final TextView titleView = (TextView) mDialog
                .findViewById(R.id.title_tv);

        final TextView messageView = (TextView) mDialog
                .findViewById(R.id.message_tv);

        final TextView noView = (TextView) mDialog.findViewById(R.id.no_tv);

        final TextView mailView = (TextView) mDialog.findViewById(R.id.mail_tv);

        final TextView smsView = (TextView) mDialog.findViewById(R.id.sms_tv);

        final TextView facebookView = (TextView) mDialog
                .findViewById(R.id.facebook_tv);
        if(isFromInvite){
            // For invites the third button copies the link instead of sharing to Facebook.
            facebookView.setText(mContext.getString(R.string.copy_clipboard));
        }
        titleView.setText(mContext.getString(R.string.share_via));

        messageView.setText(url);

        noView.setText(mContext.getResources().getString(R.string.cancel));
        noView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                isDialogShown = false;
                mShareType = 0;
                // Each share button closes the dialog and records the chosen type before the
                // permission check.
                showAllowServicesDialog(mMailText);
            }
        });

        smsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                isDialogShown = false;
                mShareType = 1;
                showAllowServicesDialog(mMsgText);
            }

        });

        facebookView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                isDialogShown = false;
                if(isFromInvite){
                    // The clipboard gets the url, while Facebook shares mMailText.
                    copyToClipBoard(url);
                }else {
                    shareViaFacebook();
                }
            }
        });

        // The back key can cancel the dialog.
        mDialog.setCancelable(true);
        isDialogShown = true;

    }

    public boolean isDialogOpen() {
        // False before initDialogLayout has built a dialog.
        return (mDialog != null ? mDialog.isShowing() : false);

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 502: {
                // Every result other than RESULT_OK, including cancel, counts as Fail.
                if (resultCode == Activity.RESULT_OK) {
                    delegate.setcustomEvent("Success");
                } else {
                    delegate.setcustomEvent("Fail");
                }
            }
        }

    }

    public void onRequestPermissionsResult(int requestCode,
                                    String permissions[], int[] grantResults) {
        switch (requestCode) {
            // On denial or an empty result nothing is shared and no event is reported.
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    callShare();

                }

            }
        }
    }
}
