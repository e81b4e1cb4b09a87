package com.weltavio.canya.utils;

import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

/**
 * Common utility for all view oriented operations
 *
 */
public class ViewUtils {

    /**
     * Changes the text color of a number picker, including its selector
     * wheel paint, which is reached through reflection.
     *
     * @param np
     *            NumberPicker control whose text color to be changed
     * @param color
     *            Color code to change the text color to
     * @return Boolean true- success, false-failed
     */
    public static boolean setNumberPickerTextColor(NumberPicker np, int color) {
        // The color is a packed ARGB int, applied to both the wheel paint and the EditText.
        final int count = np.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = np.getChildAt(i);
            if (child instanceof EditText) {
                try {
                    // Looked up on the runtime class. getDeclaredField ignores inherited fields,
                    // so a NumberPicker subclass fails here.
                    Field field = np.getClass().getDeclaredField(
                            "mSelectorWheelPaint");
                    field.setAccessible(true);
                    Paint paint = (Paint) field.get(np);
                    paint.setColor(color);
                    ((EditText) child).setTextColor(color);
                    np.invalidate();
                    // Stops at the first EditText that succeeds. False means no EditText child, or
                    // every reflection attempt failed.
                    return true;
                } catch (NoSuchFieldException e) {
                    CanYaLog.w("setNumberPickerTextColor", e);
                } catch (IllegalAccessException e) {
                    CanYaLog.w("setNumberPickerTextColor", e);
                } catch (IllegalArgumentException e) {
                    CanYaLog.w("setNumberPickerTextColor", e);
                }
            }
        }

        return false;
    }
}
