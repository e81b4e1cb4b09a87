/*
 * Builds a white, padded vertical panel with a centred message over one button, and forwards each
 * button tap to the callback.
 */
package com.quadavan.ui.alert;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A small alert body: a message above one button, whose tap goes to the callback.
 */
public class AlertView extends LinearLayout implements View.OnClickListener {

    private final AlertCallback callback;

    public AlertView(Context context, AlertCallback callback, String message, String buttonText) {
        super(context);
        this.callback = callback;
        // 16 dp in pixels, used for all four paddings and the gap above the button; at density 2.0
        // it is 32.
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics()));
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        setPadding(padding, padding, padding, padding);

        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextColor(Color.BLACK);
        // setTextSize takes sp here, so the message scales with the user's font setting.
        messageView.setTextSize(16);
        messageView.setGravity(Gravity.CENTER);
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        Button button = new Button(context);
        button.setText(buttonText);
        button.setOnClickListener(this);
        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = padding;
        addView(button, buttonParams);
    }

    @Override
    public void onClick(View v) {
        // The view only reports the tap; closing or removing it is up to the callback.
        callback.onButtonClick();
    }
}
