/*
 * File helpers: one writes a bitmap as a JPEG to a full path after creating its parent folders,
 * and two delete files by relative name under the app's internal files directory.
 */
package com.quadavan.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtils {
    public static void saveJpeg(String externalStoratePath,Bitmap bitmapImage) {

        try {
            // The text before the last separator is the parent directory; a path with no separator
            // logs an error and writes nothing.
            int lastIndex = externalStoratePath.lastIndexOf(File.separator);
            if(lastIndex == -1) {
                BkLogger.logError("bk_test","File doesn't exists with given externalStoratePath :"+externalStoratePath);
            } else {
                String directoryPath = externalStoratePath.substring(0,lastIndex);
                File file = new File(directoryPath);
                if(!file.exists() || (file.exists() && !file.isDirectory())) {
                    file.mkdirs();
                }
                FileOutputStream in = new FileOutputStream(externalStoratePath);
                // Uses quality 90 on the 0 to 100 scale. Any failure here or while opening the
                // file is caught and only printed, so the caller gets no sign of it.
                bitmapImage.compress(Bitmap.CompressFormat.JPEG, 90, in);
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean deleteFile(Context context,String userArtifactImagePath) {
        // Use context.getFilesDir() to get the location for the filename.
        boolean deletedFile = false;
        File internalCameraFileStorageDirectory = context.getFilesDir();
        File cameraGalleryPictureFile = new File(internalCameraFileStorageDirectory, userArtifactImagePath);
        // Returns false both when the file is absent and when delete fails, so callers cannot tell
        // these cases apart.
        if(cameraGalleryPictureFile.exists()) {
            deletedFile = cameraGalleryPictureFile.delete();
        }
        return deletedFile;
    }

    public static boolean deleteFileInDir(Context context, String directoryName, String userArtifactImagePath) {
        // Use context.getFilesDir() to get the location for the filename.
        boolean deletedFile = false;
        File imageDir = context.getFilesDir();
        // The name resolves as filesDir/directoryName/userArtifactImagePath, with the same false
        // result for a missing file.
        File internalCameraFileStorageDirectory = new File(imageDir, directoryName);
        File cameraGalleryPictureFile = new File(internalCameraFileStorageDirectory, userArtifactImagePath);
        if(cameraGalleryPictureFile.exists()) {
            deletedFile = cameraGalleryPictureFile.delete();
        }
        return deletedFile;
    }
}
