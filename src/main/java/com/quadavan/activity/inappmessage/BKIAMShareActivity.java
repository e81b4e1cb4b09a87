/*
 * Shows a bottom-anchored grid of apps that can receive an in-app message element, and records
 * whether the user shared or backed out. onCreate reads the element, message and image path that
 * InAppActionHandler packs into the launch extras. It builds an ACTION_SEND intent whose payload
 * depends on the element type and asks the package manager which activities accept it. That list
 * feeds both ShareAppsAdapter and ShareItemClickListener, which reads these package-private fields
 * to finish the share. reportShare is called from the back key and from that listener.
 */
package com.quadavan.activity.inappmessage;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.GridView;
import android.widget.Toast;

import com.quadavan.BkEventTypes;
import com.quadavan.QuadaVanSdk;
import com.quadavan.ResourceIds;
import com.quadavan.activity.inappmessage.model.InAppElement;
import com.quadavan.activity.inappmessage.model.InAppMessage;
import com.quadavan.activitymanager.ActivityType;
import com.quadavan.utils.BkLogger;

import java.util.HashMap;
import java.util.List;

public class BKIAMShareActivity extends Activity {

    private GridView gridView;
    private InAppMessage inAppMessage;
    InAppElement section;
    /**
     * The same list instance is handed to the adapter, so a grid position indexes this list
     * directly in the click listener.
     */
    List<ResolveInfo> shareTargets;
    int actionType;
    String selectedActivity="";


    /**
     * Sends a responded event tagged with the campaign, activity and element ids. flag is 1 for a
     * completed share and 0 for a cancel, and shareType carries either "Cancel" or the chosen
     * activity's class name. Nothing is recorded when the SDK instance is null.
     */
    final void reportShare(InAppElement section, int activityType,String shareType, int flag){
        HashMap<String, Object> shareData = new HashMap<>();
        shareData.put("campaignId", inAppMessage.getDetails().getCampaignId());
        shareData.put("activityId", inAppMessage.getDetails().getActivityId());
        shareData.put("activityType", activityType);
        shareData.put("elementId", section.getElementId());
        shareData.put("reT", section.getActionType());
        shareData.put("shareType", shareType);
        shareData.put("shared", flag);
        QuadaVanSdk shareInstance = QuadaVanSdk.getInstance();
        if (shareInstance != null) {
            String configresult = shareInstance.recordEvent(BkEventTypes.EventCategory.BK_EVENT_ACTIVITY, BkEventTypes.EventType.BK_SEVENT_ACTIVITY_RESPONDED.getCode(), shareData, false);
            BkLogger.logError("bk_test", configresult + "data: " + shareData);

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super, which finishes the activity, so every back press yields a cancel
        // event with flag 0.
        reportShare(section,actionType,"Cancel",0);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setGravity(Gravity.BOTTOM);
        this.setContentView(ResourceIds.Layout2.sharelist);
        gridView = (GridView) findViewById(ResourceIds.Id.shareGridView);
        final Bundle extras = getIntent().getExtras();
        String imagePath = extras.getString("imagePath");
        inAppMessage = (InAppMessage) extras.get("iamObject");
        section = (InAppElement) extras.get("sectionObject");
        // Defaults to the in-app message activity code when the launcher sets no "actType".
        actionType = extras.getInt("actType", ActivityType.ACTIVITY_IN_APP_MESSAGE.getCode());

        if(section!=null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // Type 1 shares only the image, 2 only text, and 3 both under an image MIME type. Any
            // other type leaves the intent with just its action and no MIME type.
            switch (section.getType()) {
                case 1:
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imagePath));
                    shareIntent.setType("image/jpeg");
                    BkLogger.logError("bk_test", "Image path showShareIntent:" + imagePath);
                    break;
                case 2:
                    shareIntent.putExtra(Intent.EXTRA_TEXT, section.getText());
                    shareIntent.setType("text/plain");
                    break;
                case 3:
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imagePath));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, section.getText());
                    shareIntent.setType("image/jpeg");
                    break;
            }

            PackageManager packageManager = getPackageManager();
            // Flag 0 applies no extra match filtering, so the list holds every activity that can
            // handle this send intent.
            shareTargets = packageManager.queryIntentActivities(shareIntent, 0);
            if (!shareTargets.isEmpty()) {
                for (ResolveInfo shareTarget : shareTargets) {
                }
                if (shareTargets.isEmpty()) {
                    Toast.makeText(this, "Cant share your data", Toast.LENGTH_SHORT).show();
                    return;
                }
    
            }
            // Without a section none of this runs and the grid stays empty.
            gridView.setAdapter(new ShareAppsAdapter(getApplicationContext(), shareTargets));
            gridView.setOnItemClickListener(new ShareItemClickListener(this, shareIntent));
        }

    }
}
