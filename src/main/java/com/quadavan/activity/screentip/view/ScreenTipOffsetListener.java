/*
 * Places the tip box vertically after each layout pass, from changePosition and the box's measured
 * height.
 */
package com.quadavan.activity.screentip.view;

import android.view.ViewTreeObserver;

import com.quadavan.utils.BkLogger;

class ScreenTipOffsetListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ScreenTipDialog dialog;
    ScreenTipOffsetListener(ScreenTipDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onGlobalLayout() {
        int tipHeight = dialog.tipLayout.getMeasuredHeight();
        // changePosition is the tip's distance from the bottom as a percentage of the screen height.
        int top = dialog.getScreenHeight() - (dialog.getScreenHeight() * dialog.changePosition / 100 + tipHeight);
        if (top < 0) {
            top = 0;
        }
        BkLogger.logError("bk_test", "top:" + top + " changeposition:" + dialog.changePosition + "tipHeight:" + tipHeight + "screenHeight:" + dialog.getScreenHeight());
        dialog.tipLayout.setY(top);
    }
}
