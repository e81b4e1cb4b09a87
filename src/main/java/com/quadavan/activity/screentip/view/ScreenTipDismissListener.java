/*
 * Finishes a dismissal once the exit animations end: it closes the dialog, asks the store for the
 * activity row with request 21111 and calls callback.onClose. It acts only when the dialog's
 * context is an Activity.
 */
package com.quadavan.activity.screentip.view;

import android.animation.Animator;
import android.app.Activity;
import android.os.Build;

import com.quadavan.utils.BkLogger;

class ScreenTipDismissListener implements Animator.AnimatorListener {
    final ScreenTipDialog dialog;
    ScreenTipDismissListener(ScreenTipDialog dialog){
        this.dialog = dialog;
    }
    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (dialog.context != null && dialog.context instanceof Activity) {
            // Activity.isDestroyed exists from API 17, so newer devices skip everything for a
            // destroyed activity, while older ones attempt it and log any exception.
            if (Build.VERSION.SDK_INT >= 17) {
                if (!((Activity) dialog.context).isDestroyed()) {
                    dialog.dialog.dismiss();
                    dialog.eventReporter.selectActivity(dialog.activityInfo.getDescription(), dialog.activityInfo.getName(), 21111, dialog.responseListener);
                    dialog.callback.onClose();
                }
            } else {
                try {
                    dialog.dialog.dismiss();
                    dialog.eventReporter.selectActivity(dialog.activityInfo.getDescription(), dialog.activityInfo.getName(), 21111, dialog.responseListener);
                    dialog.callback.onClose();
                } catch (Exception e) {
                    BkLogger.logException("bk_test", "Exception", e);

                } finally {
                    // Clearing dialog.dialog stops ScreenTipTouchListener from dismissing again.
                    dialog.dialog = null;
                }
            }

        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
