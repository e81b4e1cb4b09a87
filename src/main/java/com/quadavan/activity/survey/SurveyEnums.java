package com.quadavan.activity.survey;

/**
 * The kinds of survey questions and the directions a survey can page in.
 */
public class SurveyEnums {

    /**
     * The code of each type is its position, which is also the number the backend sends as
     * "questionType".
     */
    public enum QuestionType {
        Q_TEXT,
        Q_SINGLE_SELECTION_WITH_FREE_FORM,
        Q_SINGLE_SELECTION_WITHOUT_FREE_FORM,
        Q_MULTIPLE_SELECTION_WITHOUT_FREE_FORM,
        Q_MULTIPLE_SELECTION_WITH_FREE_FORM,
        Q_RATING,
        Q_RATING_MULTIPLE,
        Q_EMOJI_RATING,
        Q_MULTIPLE_EMOJI,
        Q_MULTIPLE_SLIDER,
        Q_SLIDER_RATING;

        public int getCode() {
            return ordinal();
        }
    }

    public enum Orientation {
        O_HORIZONTAL,
        O_VERTICAL
    }
}
