/*
 * Lets the user take a photo or pick one from the gallery, and delivers a compressed file path to
 * the delegate. initDialogLayout builds each intent and passes it to the delegate with request
 * code 100 (camera) or 101 (gallery). The host activity must pass the result back to
 * onActivityResult. That method compresses the image on a worker thread, then shows the path or an
 * error on the UI thread. realPathFromUri carries the camera file path from launch to result, so
 * the same instance must handle both. The activity is cast to BaseActivity for its progress dialog
 * and toasts.
 */
package com.weltavio.canya.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.ImageUtils;

import java.io.File;
import java.io.Serializable;

/**
 * Dialog with two options to either pick image from gallery or capture image from camera
 */
public class PickImageDialog implements Serializable {

    /**
     * Must be set before the dialog is used: it starts the intents and receives the final path.
     */
    public PickImageDialogInterface mImageHandlingDelegate;
    private Activity mActivity;
    private String IMAGE_STR = "image/*";
    /**
     * Set to the camera's target file before launch, then replaced by the compressed file's path,
     * or by the gallery image's path.
     */
    private String realPathFromUri;

    public PickImageDialog(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Send image uri to activity.
     *
     * @param uri, the image uri
     */
    private void sendImageUriToActivity(Uri uri) {
        String path;
        // Nothing reaches the delegate when the uri is null or has no file path.
        if (uri != null) {
            path = ImageUtils.getRealPathFromURI(mActivity, uri);
            if (path != null) {
                mImageHandlingDelegate.displayPickedImage(path);
            }
        }
    }

    /**
     * Display an alert dialog with two options to pick image from gallery and click image from camera.
     *
     **/
    public void initDialogLayout() {

        // The array's order sets the choices: index 0 opens the camera and index 1 the gallery.
        final String[] items = mActivity.getResources().getStringArray(R.array.select_image_list);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, android.R.style.Theme_Material_Light_Dialog_Alert);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        // capture photo
                        dialog.dismiss();
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // With no camera app installed, nothing is launched and the dialog just
                        // closes.
                        if (takePictureIntent.resolveActivity(mActivity.getPackageManager()) != null) {
                            // Named by the current time in milliseconds, in the public DCIM
                            // folder.
                            File photoFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                                    + "/" + System.currentTimeMillis()
                                    + ".jpg");
                            realPathFromUri = photoFile.getAbsolutePath();
                            // From Android 7 a file URI may not leave the app, so the camera gets
                            // the file through the app's FileProvider.
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(photoFile)
                                    : FileProvider.getUriForFile(mActivity, AppConstants.FILE_PROVIDER_AUTHORITY, photoFile));
                            // Request code 100 tells onActivityResult to read the file saved at
                            // realPathFromUri.
                            mImageHandlingDelegate.handleIntent(takePictureIntent, 100);
                        }

                        break;
                    case 1:
                        // gallery picture
                        dialog.dismiss();
                        Intent getImageFromGalleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        getImageFromGalleryIntent.setType(IMAGE_STR);
                        // Request code 101 tells onActivityResult to read the image uri from the
                        // returned intent.
                        mImageHandlingDelegate.handleIntent(getImageFromGalleryIntent, 101);
                        break;
                }
            }
        });
        builder.setCancelable(true);
        builder.create().show();
    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Cancelled or failed results are ignored, and no progress dialog is shown for them.
        if (resultCode == Activity.RESULT_OK) {
            ((BaseActivity) mActivity).showProgressDialog();
            switch (requestCode) {
                case 100:
                    // Compression runs off the main thread; the path is handed to the delegate
                    // back on the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            realPathFromUri = ImageUtils.compressImage(realPathFromUri);
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CanYaLog.e("PickImageDialog", realPathFromUri);
                                    ((BaseActivity) mActivity).dismissProgressDialog();
                                    mImageHandlingDelegate.displayPickedImage(realPathFromUri);
                                }
                            });
                        }
                    }).start();
                    break;

                case 101:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Resolves the picked content uri to a file path. A null path or a
                            // missing file produces a toast instead of an image.
                            realPathFromUri = ImageUtils.getRealPathFromURI(mActivity, data.getData());
                            if (realPathFromUri != null && new File(realPathFromUri).exists()) {
                                realPathFromUri = ImageUtils.compressImage(realPathFromUri);
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        CanYaLog.e("PickImageDialog", realPathFromUri);
                                        ((BaseActivity) mActivity).dismissProgressDialog();
                                        mImageHandlingDelegate.displayPickedImage(realPathFromUri);
                                    }
                                });
                            } else {
                                // UI calls must run on the main thread
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((BaseActivity) mActivity).dismissProgressDialog();
                                        ((BaseActivity) mActivity).shortToast(mActivity.getString(R.string.image_might_be_corrupted));
                                    }
                                });
                            }
                        }
                    }).start();
                    break;
            }
        }
    }

}
