/*
 * Static helpers for sizing, coloring and styling in-app message views. They cover a unit
 * conversion, a color parser that lightens its result, dialog sizing from screen metrics, bitmap
 * backgrounds chosen by API level, and text alignment and style handling. They share no state;
 * each takes the view or context it works on.
 */
package com.quadavan.activity.inappmessage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadavan.utils.BkLogger;

import java.util.ArrayList;

public class InAppViewUtils {
    /**
     * Falls back to system resources when context is null. The value is scaled as dp by density
     * and then divided by scaledDensity. With density 2 and scaledDensity 2.4, 14 becomes 28 and
     * then about 11.67; when the two match, the input comes back unchanged.
     */
    public static final float spToPx(float sp, Context context) {
        final Resources res;
        if (context == null) {
            res = Resources.getSystem();
        } else {
            res = context.getResources();
        }
        float result = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sp, res.getDisplayMetrics());
        return result/res.getDisplayMetrics().scaledDensity;
    }

    /**
     * Moves a channel toward white by factor times 255 and caps it at 255. With factor 0.5, 100
     * gives 227 after truncating 227.5, while 200 gives 255. No lower bound is applied.
     */
    public static int adjustChannel(int value, float factor) {
        final int newValue = (int) (value + 255f * factor);

        if (newValue <= 255) return newValue;

        return 255;

    }

    public static final int parseHexColor(final String hexColor) {
        // Accepts only a trimmed length of 7, such as "#204060". The first character is dropped
        // unchecked, and non-hex digits make parseInt throw NumberFormatException.
        if (hexColor != null && hexColor.trim().length()==7) {
            final int longColor = Integer.parseInt(hexColor.trim().substring(1), 16);
            final int b = longColor & 0xff;
            final int g = (longColor >> 8) & 0xff;
            final int r = (longColor >> 16) & 0xff;

            // Each channel is lightened halfway to white, so "#204060" yields red 159, green 191
            // and blue 223.
            return Color.rgb(adjustChannel(r, 0.5f), adjustChannel(g, 0.5f), adjustChannel(b, 0.5f));
        }
        else {
            // Logs "null" or the wrong trimmed length before falling back to black.
            BkLogger.logDebug("bk_test", "" + (hexColor == null ? "null" : hexColor.trim().length()));
        }
        return Color.BLACK;
    }

    public static int getDialogSize(boolean isWidth, int percentage, Context ctx) {
        int size;
        final WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        if(wm!=null) {
            // If the window manager is missing, metrics stay zero and the size returned is 0.
            wm.getDefaultDisplay().getMetrics(metrics);
        }
        if (isWidth) {
            // For width, only a percentage of 0 selects 80 percent, so 1080 becomes 864; any other
            // value returns the full width. Height uses integer math, so 1920 at 50 gives 960.
            size = (percentage == 0) ? (int) ((double) metrics.widthPixels * 0.8) : metrics.widthPixels;
        } else {
            size = metrics.heightPixels * percentage / 100;
        }
        return size;
    }

    public static void setViewBackgroundBitmap(Bitmap bitmap, ImageView imageView, Context context) {
        // Lollipop and later pass resources so the drawable takes the display density, and they
        // also set CENTER_INSIDE. Older versions use the deprecated calls without resources.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            imageView.setBackground(new BitmapDrawable(context.getResources(), bitmap));
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        else {
            imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
    }

    public static void setLayoutBackgroundBitmap(Bitmap bitmap, LinearLayout layout, Context context){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            layout.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        }
        else {
            layout.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
    }

    public static void setTextAlignment(String alignment, TextView textView) {
        // Unknown values fall back to center. A null alignment throws NullPointerException from
        // the string switch.
        switch (alignment) {
            case "left":
                textView.setGravity(Gravity.START);
                break;
            case "right":
                textView.setGravity(Gravity.END);
                break;
            case "center":
                textView.setGravity(Gravity.CENTER);
                break;
            default:
                textView.setGravity(Gravity.CENTER);
                break;
        }
    }

    /**
     * text is used only for underlining, where it replaces the view's text with a span over its
     * whole length. Bold with italic sets bold-italic, and exactly one of them, tested by the XOR,
     * sets just that style. With neither, the typeface is left alone.
     */
    public static void applyTextStyles(ArrayList<String> textStyles, TextView textView, String text) {
        if (textStyles.contains("bold") && textStyles.contains("italic")) {
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
        }

        if (textStyles.contains("underline")) {
            SpannableString content = new SpannableString(text);
            content.setSpan(new UnderlineSpan(), 0, text.length(), 0);
            textView.setText(content);
        }
        if (textStyles.contains("bold") ^ textStyles.contains("italic")) {
            for (int j = 0; j < textStyles.size(); j++) {
                String s = textStyles.get(j);
                switch (s) {
                    case "bold": {
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        break;
                    }
                    case "italic": {
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                        break;
                    }
                }
            }
        }
    }
}
