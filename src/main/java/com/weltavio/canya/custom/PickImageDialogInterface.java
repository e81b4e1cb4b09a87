package com.weltavio.canya.custom;

import android.content.Intent;

/**
 * Interface to get picked image on the screen
 */
public interface PickImageDialogInterface {
    void displayPickedImage(String path);

    /**
     * The caller starts the intent; reqCode is 100 for the camera and 101 for the gallery.
     */
    void handleIntent(Intent takePictureIntent, int reqCode);
}
