/*
 * Fits one line of text to the view's width by stepping the text size down one pixel at a time
 * from the layout size. It stops at an 8sp floor. It refits on every text change and whenever the
 * width changes.
 */
package com.weltavio.canya.custom;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Single-line text that shrinks its text size until the text fits the view's width. The size set
 * in the layout is the largest it takes.
 */
public class AutofitTextView extends TextView {

    private final float maxTextSize;
    private final float minTextSize;

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        maxTextSize = getTextSize();
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Before layout getWidth() is 0, so refitText returns early and onSizeChanged fits the
        // text once a width exists.
        refitText(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            refitText(w);
        }
    }

    private void refitText(int width) {
        int available = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (available <= 0) {
            return;
        }
        String text = getText().toString();
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        paint.setTextSize(size);
        // Example: layout size 40px and text wider than the space until 34px gives six steps. At
        // the floor the loop stops even if the text is still too wide.
        while (size > minTextSize && paint.measureText(text) > available) {
            size -= 1;
            paint.setTextSize(size);
        }
        // The size is applied in pixels because it was measured in pixels; SP would scale it a
        // second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
