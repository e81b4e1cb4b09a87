package com.weltavio.canya.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.weltavio.canya.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image helpers: blurred backgrounds, photos made small enough to upload, bitmaps drawn from views
 * and resources.
 */
public class ImageUtils {

    /**
     * A soft blur of a shrunk copy, for header backgrounds behind a profile picture.
     */
    public static Bitmap blur(Context context, Bitmap image) {
        return blur(image, 0.4f, 8);
    }

    /**
     * A blur strong enough that only the colours of the picture remain.
     */
    public static Bitmap fullBlur(Context context, Bitmap image) {
        return blur(image, 0.2f, 20);
    }

    private static Bitmap blur(Bitmap image, float scale, int radius) {
        int width = Math.max(1, Math.round(image.getWidth() * scale));
        int height = Math.max(1, Math.round(image.getHeight() * scale));
        Bitmap out = Bitmap.createScaledBitmap(image, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        out.getPixels(pixels, 0, width, 0, 0, width, height);
        boxBlur(pixels, width, height, radius, true);
        boxBlur(pixels, width, height, radius, false);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    // One pass of a box blur along the rows (horizontal) or the columns.
    private static void boxBlur(int[] pixels, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                line[i] = pixels[horizontal ? l * width + i : i * width + l];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = line[k];
                    a += Color.alpha(c);
                    r += Color.red(c);
                    g += Color.green(c);
                    b += Color.blue(c);
                    n++;
                }
                pixels[horizontal ? l * width + i : i * width + l] = Color.argb(a / n, r / n, g / n, b / n);
            }
        }
    }

    /**
     * Writes a copy of the photo at path, at most 1280 px on its longer side, as a JPEG of quality
     * 80, and returns the copy's path (the given path when the photo can't be read).
     */
    public static String compressImage(String path) {
        return scaleToFile(path, 1280, 80);
    }

    /**
     * Like compressImage for profile pictures: at most 800 px on the longer side, quality 90.
     */
    public static String resizeImage(String path) {
        return scaleToFile(path, 800, 90);
    }

    private static String scaleToFile(String path, int maxSide, int quality) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return path;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= maxSide) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        float ratio = Math.min(1f, (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (ratio < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio),
                    Math.round(bitmap.getHeight() * ratio), true);
        }
        File file = new File(System.getProperty("java.io.tmpdir"), "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        }
        return file.getAbsolutePath();
    }

    /**
     * The file path behind a picked image: the media store's file for a content uri, the path
     * itself for a file uri; null when none is known.
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Lays the view out at its own size and draws it into a bitmap (a map marker made from a
     * layout).
     */
    public static Bitmap createDrawableFromView(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()),
                Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static int getNotificationIcon() {
        return R.drawable.c_notification;
    }

    public static Picasso getPicasso(Context context) {
        return Picasso.with(context);
    }

    /**
     * The bitmap scaled to width x height with its corners rounded by radius, inset by margin on
     * every side.
     */
    public static Bitmap roundedImageCorners(Bitmap bitmap, int width, int height, int radius, int margin) {
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);
        return out;
    }

    /**
     * The drawable (600 x 315 when it has no size of its own) with the text written in white,
     * centred near its bottom (the referral code on the share picture).
     */
    public static Bitmap writeTextOnDrawable(Context context, int drawableId, String text) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 600;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 315;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(bitmap.getHeight() / 10f);
        canvas.drawText(text, bitmap.getWidth() / 2f, bitmap.getHeight() * 0.85f, paint);
        return bitmap;
    }
}
