/*
 * Recenters the tip box horizontally through updatePosition on every layout pass of the dialog
 * content, so changes in its width are followed.
 */
package com.quadavan.activity.screentip.view;

import android.view.ViewTreeObserver;

class ScreenTipPositionListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ScreenTipDialog dialog;
    ScreenTipPositionListener(ScreenTipDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onGlobalLayout() {
        dialog.updatePosition();
    }

}
