/*
 * Copies each rating-bar change into the option of its RatingQuestionRow, then recomputes the
 * answered flags and notifies the row's DismissListener. Plain and emoji rating questions track a
 * single value, so any rating above zero marks both the option and the question answered. For
 * other types the option is marked first, and the question counts as answered if any of its
 * options is.
 */
package com.quadavan.activity.rating2;

import com.quadavan.activity.survey.SurveyEnums.QuestionType;
import com.quadavan.activity.survey.model.SurveyOption;
import com.quadavan.activity.survey.model.SurveyQuestion;
import com.quadavan.widget.BaseRatingBar;

import java.util.Iterator;

class RatingChangeListener implements BaseRatingBar.OnRatingChangeListener {
    final RatingQuestionRow outer;

    RatingChangeListener(RatingQuestionRow gridRow) {
        super();

        this.outer = gridRow;
    }

    @Override
    public void onRatingChanged(BaseRatingBar ratingBar, float rating, boolean fromUser) {
        outer.option.setRating(rating);
        if (outer.question.getQuestionType() == QuestionType.Q_RATING || outer.question.getQuestionType() == QuestionType.Q_EMOJI_RATING) {
            SurveyQuestion question = outer.question;
            // A rating of exactly 0 clears both flags, so resetting the bar to zero un-answers the
            // question.
            if (rating > 0.0F) {
                outer.option.setAnswered(true);
                question.setAnswered(true);
                outer.answers.onDismiss();
            } else {
                question.setAnswered(false);
                outer.option.setAnswered(false);
                outer.answers.onDismiss();
            }
        } else {
            Object value = ratingBar.getTag();
            // Without an Integer tag on the bar, only the rating is stored: no flag changes and no
            // callback fires.
            if (value instanceof Integer) {
                int ratingQuestionIdentifier = (Integer) value;
                outer.option.setAnswered(rating > 0.0F);
                // the question counts as answered once any of its options is
                boolean complete = false;
                Iterator iterator = outer.question.getOptions().iterator();

                while (iterator.hasNext()) {
                    SurveyOption option = (SurveyOption) iterator.next();
                    // Because of the OR, an empty option list leaves complete false.
                    complete |= option.isAnswered();
                }

                outer.question.setAnswered(complete);
                outer.answers.onDismiss();
            }
        }


    }
}
