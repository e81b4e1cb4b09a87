/*
 * Shared flow for the camera and gallery senders. requestSend starts the subclass's pick intent
 * with its own request code. The activity must forward its results to onActivityResult, which
 * checks the code and takes a Bitmap from pickedImage. It sends that Bitmap as a three-part image
 * built by ThreePartImageUtils.
 */
package com.calroto.atlas.messagetypes.threepartimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.calroto.atlas.messagetypes.AttachmentSender;

import java.lang.ref.WeakReference;

/**
 * Starts an activity that picks an image and sends the picked image as a three-part image
 * message.
 */
abstract class ImagePickSender extends AttachmentSender {
    private final WeakReference<Activity> activityRef;
    private final int requestCode;

    ImagePickSender(String title, int icon, Activity activity, int requestCode) {
        super(title, icon);
        this.activityRef = new WeakReference<>(activity);
        this.requestCode = requestCode;
    }

    abstract Intent pickIntent();

    abstract Bitmap pickedImage(Activity activity, Intent data);

    @Override
    public boolean requestSend() {
        Activity activity = activityRef.get();
        if (activity == null || getConversation() == null) return false;
        activity.startActivityForResult(pickIntent(), requestCode);
        return true;
    }

    @Override
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Returning false lets the caller offer the result to other senders.
        if (requestCode != this.requestCode) return false;
        // A cancelled or empty result is still claimed as handled, but nothing is sent.
        if (resultCode != Activity.RESULT_OK || data == null) return true;
        Bitmap image = pickedImage(activity, data);
        // A null image sends nothing, and send returns false if the conversation was cleared while
        // the picker was open.
        if (image != null) send(ThreePartImageUtils.newThreePartImageMessage(getLayerClient(), image));
        return true;
    }
}
