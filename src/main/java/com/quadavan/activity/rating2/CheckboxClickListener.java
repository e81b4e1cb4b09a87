/*
 * Handles a click on an OptionRow by flipping the selected flag of the row's option. When the
 * option ends up selected and allows free-form text, it shows the row's answer box, focuses it and
 * asks for the soft keyboard. In every case it then passes the option to the row's adapter.
 */
package com.quadavan.activity.rating2;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quadavan.utils.BkLogger;

class CheckboxClickListener implements View.OnClickListener {
    final OptionRow outer;

    CheckboxClickListener(OptionRow checkboxRow) {
        super();

        outer = checkboxRow;
    }

    @Override
    public void onClick(View view) {
        boolean isClicked = !outer.option.isSelected();
        BkLogger.logError("bk_test", " checkbox isChecked after click ==" + isClicked);
        outer.option.setSelected(isClicked);
        if (outer.option.isSelected()) {
            BkLogger.logError("bk_test", " checkbox visibility ==" + outer.option.hasFreeForm());
            if (outer.option.hasFreeForm()) {
                outer.answerEdit.setVisibility(View.VISIBLE);
                outer.answerEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) outer.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // getSystemService can return null, so the keyboard is requested only when a
                // manager exists.
                if (null != imm) {
                    imm.showSoftInput(outer.answerEdit, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }

        outer.adapter.onAnswerSelected(outer.option);
    }
}
