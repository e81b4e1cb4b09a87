/*
 * Turns an in-app message element's numeric action code into a redirect: an in-app web page, a
 * deep link handed to the host app, a phone dialer, an external URL view, or the share picker. The
 * redirect target is taken once from the element in the constructor, and handleAction picks the
 * route. The helpers build the intents, with bundle keys matching what BKIAMWebActivity and
 * BKIAMShareActivity read.
 */
package com.quadavan.activity.inappmessage;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.quadavan.SdkState;
import com.quadavan.activity.survey.SurveyCallback;
import com.quadavan.activity.inappmessage.model.InAppElement;
import com.quadavan.activity.inappmessage.model.InAppMessage;
import com.quadavan.activitymanager.ActivityType;
import com.quadavan.utils.BkLogger;

import java.util.HashMap;

public class InAppActionHandler {

    private SurveyCallback callback;
    private String deepLink = "";
    private Context context;
    private InAppElement section;
    private InAppMessage inAppMessage;


    public InAppActionHandler(Context context, InAppElement section, SurveyCallback callback, InAppMessage message) {
        this.context = context;
        this.section = section;
        this.callback = callback;
        // getRedirectValue must not return null, since isEmpty is called on it; an empty value is
        // stored as empty.
        this.deepLink = (section.getRedirectValue().isEmpty()) ? "" : section.getRedirectValue();
        this.inAppMessage = message;
    }

    /**
     * Packs the element and message as serializable extras under the keys
     * BKIAMShareActivity.onCreate reads. It then closes the message through the callback once the
     * picker has been started.
     */
    private void openShareActivity(InAppElement section,String path,int actType){
        Bundle bundleCntnr = new Bundle();
        bundleCntnr.putSerializable("sectionObject", section);
        bundleCntnr.putSerializable("iamObject", inAppMessage);
        bundleCntnr.putString("imagePath", path);
        bundleCntnr.putInt("actType",actType);
        context.startActivity(new Intent(context, BKIAMShareActivity.class).putExtras(bundleCntnr));
        callback.onClose();

    }
    private void openUrl(String url) {
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // The resolve check means nothing happens when no installed app handles the URL.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            BkLogger.logException("bk_test","Exception:",e);
        }
    }

    /**
     * "from" must be present or BKIAMWebActivity ignores the URL.
     */
    private void openWebPage(String url) {
        Bundle bundleCntnr = new Bundle();
        bundleCntnr.putString("from", "redirections");
        bundleCntnr.putInt("redirectAction", 3);
        bundleCntnr.putString("url", url);
        context.startActivity(new Intent(context, BKIAMWebActivity.class).putExtras(bundleCntnr));
    }

    private void dialPhone(String number) {
        final PackageManager pm = context.getPackageManager();
        // Only devices that report telephony get the dialer. ACTION_DIAL opens it with the number
        // filled in and does not place the call.
        if (pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            BkLogger.logError("bk_test","redirect to call:"+number);
            try {
                final Uri uri = Uri.parse("tel:" + number);
                final Intent dial = new Intent(Intent.ACTION_DIAL, uri);
                context.startActivity(dial);
            } catch (ActivityNotFoundException e) {
                BkLogger.logException("bk_test", "Exception", e);
            }
        }
    }


    /**
     * Codes 1 and 3 both open the in-app web view, and codes without a case, such as 6, do
     * nothing. path and actType are used only by code 7.
     */
    public void handleAction(int action,String path,int actType) {
        switch (action) {
            case 1:
                openWebPage(deepLink);
                break;
            case 2: // deep link
                // The host receives the link in a map under "deepLink"; if no host callback is
                // registered, the action is dropped.
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("deepLink", deepLink);
                if (SdkState.getInstance().activityCallback != null)
                    SdkState.getInstance().activityCallback.quadaVanActivityPerformedActionWithParams(ActivityType.ACTIVITY_IN_APP_MESSAGE, map);
                break;
            case 3: // web view
                openWebPage(deepLink);
                break;

            case 4:
                // With no host callback, neither the dialer nor the close happens. Otherwise the
                // host decides between dialing and closing the message.
                if (SdkState.getInstance().activityCallback != null) {
                    if (SdkState.getInstance().activityCallback.quadaVanShouldRedirectForActivityType(ActivityType.ACTIVITY_IN_APP_MESSAGE)) {
                        dialPhone(deepLink);
                    }
                    else {
                        callback.onClose();
                    }
                }
                break;
            case 5:
                openUrl(deepLink);
            break;
            case 7:
                openShareActivity(section,path,actType);
            break;
        }
    }
}
