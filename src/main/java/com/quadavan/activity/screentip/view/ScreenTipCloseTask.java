/*
 * Dismisses the tip when the delayed timer posted by ScreenTipDialog.closeAfter fires.
 */
package com.quadavan.activity.screentip.view;

class ScreenTipCloseTask implements Runnable {
    final ScreenTipDialog dialog;
    ScreenTipCloseTask(ScreenTipDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
    }
}
