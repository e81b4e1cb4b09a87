package com.weltavio.canya.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * Hides the soft keyboard when the user touches anything in a screen other than a text field.
 */
public class KeyboardHandler {

    /**
     * Walks the view tree under root and gives every view that is not an EditText a touch
     * listener that hides the keyboard. The touch is not consumed.
     */
    public static void setKeyboardHandler(final Context context, View root) {
        if (!(root instanceof EditText)) {
            root.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    CanyaUtils.hideSoftKeyboard(context, v);
                    return false;
                }
            });
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                setKeyboardHandler(context, group.getChildAt(i));
            }
        }
    }
}
