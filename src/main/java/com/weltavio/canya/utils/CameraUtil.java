/*
 * Rewrites a stored photo so its pixels sit upright. imageOrientationValidator reads the EXIF
 * orientation tag, and rotateImage turns the decoded bitmap by 90, 180 or 270 degrees. saveBitmap
 * then writes the result as JPEG to a temporary file, which replaces the original. Any other
 * orientation leaves the file untouched, and I/O failures are printed rather than passed to the
 * caller.
 */
package com.weltavio.canya.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CameraUtil {

    // Rotates the stored image upright according to its EXIF orientation and overwrites the file
    public static void imageOrientationValidator(String picturePath) {
        // The whole image is decoded before the orientation is known, even when no rotation
        // follows.
        Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
        ExifInterface ei = null;
        try {
            ei = new ExifInterface(picturePath);
            // A missing tag reads as ORIENTATION_NORMAL. That value, and any mirrored orientation,
            // falls to the default branch and writes nothing.
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    Bitmap btmap = rotateImage(bitmap, 90);
                    saveBitmap(picturePath, btmap);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    Bitmap btmap180 = rotateImage(bitmap, 180);
                    saveBitmap(picturePath, btmap180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    Bitmap btmap270 = rotateImage(bitmap, 270);
                    saveBitmap(picturePath, btmap270);
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static Bitmap rotateImage(Bitmap bitmap, float rotateDegree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotateDegree);
        Bitmap rotatedBitmap = null;
        try {
            // With filter set to true the pixels are resampled; at 90 and 270 degrees width and
            // height swap, e.g. 4000x3000 becomes 3000x4000.
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError oe) {
            oe.printStackTrace();
        }
        return rotatedBitmap;
    }

    private static File saveBitmap(String picturePath, Bitmap bitmap) throws IOException {
        File file = new File(picturePath);
        // A null bitmap leaves the file as it was.
        if (bitmap == null) {
            return file;
        }
        // The image is written beside the original first, so a failed write leaves the original intact.
        File tmp = new File(picturePath + ".tmp");
        OutputStream fos = null;
        try {
            fos = new FileOutputStream(tmp);
            // The rewritten file is always JPEG at the highest quality setting, whatever format it
            // had before.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                throw new IOException("Bitmap could not be compressed");
            }
            fos.flush();
        } catch (Exception e) {
            // The stream is closed and nulled here so the finally block does not close it a second
            // time; then the partial temporary file is removed and the cause is rethrown wrapped.
            if (fos != null) {
                fos.close();
                fos = null;
            }
            tmp.delete();
            throw new IOException(e);
        } finally {
            if (fos != null) {
                fos.close();
            }
        }
        // The original is replaced only when the rename succeeds; on failure the temporary file is
        // removed and the original stays as it was.
        if (!tmp.renameTo(file)) {
            tmp.delete();
            throw new IOException("Rotated image could not replace " + picturePath);
        }
        return file;
    }
}
