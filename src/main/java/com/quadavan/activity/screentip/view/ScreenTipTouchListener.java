/*
 * On any touch of the outer layout, dismisses the tip if dismissOnTouch is set and the dialog is
 * not yet cleared; returns false so the event is not consumed.
 */
package com.quadavan.activity.screentip.view;

import android.view.MotionEvent;
import android.view.View;

class ScreenTipTouchListener implements View.OnTouchListener {
    final ScreenTipDialog dialog;
    ScreenTipTouchListener(ScreenTipDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (dialog.dismissOnTouch && dialog.dialog != null) {
            dialog.dismiss();
        }
        return false;
    }
}
