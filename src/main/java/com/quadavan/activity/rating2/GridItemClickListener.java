/*
 * Keeps the SurveyRatingResponseView that registers it on its option grid; its onItemClick body is
 * empty, so grid item clicks change nothing.
 */
package com.quadavan.activity.rating2;

import android.view.View;
import android.widget.AdapterView;

class GridItemClickListener implements AdapterView.OnItemClickListener {
    final SurveyRatingResponseView outer;

    GridItemClickListener(SurveyRatingResponseView responseView) {
        super();

        outer = responseView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
