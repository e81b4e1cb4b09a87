package com.quadavan.activity.rating2;

import com.quadavan.activity.survey.SurveyEnums.QuestionType;

/**
 * What the choice question types need from their option list.
 */
public class QuestionTypeHelper {

    /**
     * The "with free form" choice types close their option list with the question's free-form
     * field.
     */
    public static boolean showSubmit(QuestionType type) {
        return type == QuestionType.Q_SINGLE_SELECTION_WITH_FREE_FORM
                || type == QuestionType.Q_MULTIPLE_SELECTION_WITH_FREE_FORM;
    }

    /**
     * Single-selection types keep one option checked at a time.
     */
    public static boolean isSingleChoice(QuestionType type) {
        return type == QuestionType.Q_SINGLE_SELECTION_WITH_FREE_FORM
                || type == QuestionType.Q_SINGLE_SELECTION_WITHOUT_FREE_FORM;
    }
}
