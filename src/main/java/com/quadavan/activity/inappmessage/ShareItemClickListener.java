/*
 * Completes a share when a grid cell is tapped. It points the shared send intent at the chosen
 * app, launches it through a chooser, closes the picker and records the share. Grid position i
 * maps straight into the activity's shareTargets, which also backs the adapter.
 */
package com.quadavan.activity.inappmessage;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;

import com.quadavan.utils.BkLogger;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
     final BKIAMShareActivity activity;
     final Intent shareIntent;

    ShareItemClickListener(BKIAMShareActivity activity, Intent shareIntent) {
        this.activity = activity;
        this.shareIntent = shareIntent;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        activity.selectedActivity = activity.shareTargets.get(i).activityInfo.name;
        BkLogger.logError("bk_test", "clicked" + activity.selectedActivity + "custom text::");
        shareIntent.setClassName(activity.shareTargets.get(i).activityInfo.packageName,
                activity.selectedActivity);
        // Lets the target read the image content URI in the stream extra. The element text is then
        // set as EXTRA_TEXT, even for image-only elements.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_TEXT, activity.section.getText());
        activity.startActivityForResult(Intent.createChooser(shareIntent, activity.section.getText()), 1000);
        activity.finish();
        // Recorded with the chosen activity's class name as the share type and flag 1.
        activity.reportShare(activity.section,activity.actionType,activity.selectedActivity,1);
    }

}
