/*
 * Dismisses the tip when its box is tapped; ScreenTipDialog.createView attaches it to tipLayout.
 */
package com.quadavan.activity.screentip.view;

import android.view.View;

class ScreenTipClickListener implements View.OnClickListener {
    final ScreenTipDialog dialog;
    ScreenTipClickListener(ScreenTipDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
