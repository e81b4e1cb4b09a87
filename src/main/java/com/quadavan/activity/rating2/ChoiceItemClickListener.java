/*
 * Keeps a reference to a GridQuestionView and implements AdapterView item clicks with an empty
 * body, so a click here changes no state.
 */
package com.quadavan.activity.rating2;

import android.view.View;
import android.widget.AdapterView;

class ChoiceItemClickListener implements AdapterView.OnItemClickListener {
    final GridQuestionView outer;

    ChoiceItemClickListener(GridQuestionView choiceRow) {
        super();

        this.outer = choiceRow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
