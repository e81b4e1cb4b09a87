package com.calroto.atlas.messagetypes.threepartimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calroto.atlas.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * The composer's gallery attachment: picks an image and sends it as a three-part image.
 */
public class GallerySender extends ImagePickSender {
    /**
     * Differs from the camera's request code, so each sender claims only its own result.
     */
    private static final int REQUEST_CODE = 47002;

    public GallerySender(String title, int icon, Activity activity) {
        super(title, icon, activity, REQUEST_CODE);
    }

    @Override
    Intent pickIntent() {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
    }

    @Override
    Bitmap pickedImage(Activity activity, Intent data) {
        // A null here means ImagePickSender sends nothing.
        if (data.getData() == null) return null;
        // try-with-resources closes the stream, and decodeStream returns null for data it cannot
        // decode.
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.e("Cannot read the picked image: " + e);
            return null;
        }
    }
}
