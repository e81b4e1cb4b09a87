package com.quadavan.activity.rating2;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item-click listener bound to one SurveyRatingItemView.
 */
class RatingItemClickListener implements AdapterView.OnItemClickListener {
    final ChoiceQuestionView outer;

    RatingItemClickListener(ChoiceQuestionView itemView) {
        super();

        outer = itemView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
