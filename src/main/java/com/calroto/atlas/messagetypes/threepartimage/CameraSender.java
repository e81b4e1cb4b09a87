package com.calroto.atlas.messagetypes.threepartimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

/**
 * The composer's camera attachment: takes a photo and sends it as a three-part image.
 */
public class CameraSender extends ImagePickSender {
    private static final int REQUEST_CODE = 47001;

    public CameraSender(String title, int icon, Activity activity) {
        super(title, icon, activity, REQUEST_CODE);
    }

    @Override
    Intent pickIntent() {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    }

    /** Without an output Uri the camera returns the photo as the "data" extra. */
    @Override
    Bitmap pickedImage(Activity activity, Intent data) {
        return data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
    }
}
