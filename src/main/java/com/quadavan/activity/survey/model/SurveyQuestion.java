/*
 * Holds one question's id, type, required flag, text, free-form label and options, plus two kinds
 * of answer state. One is the per-option selected flags, which getAnsweredCount tallies. The other
 * is a separate answered flag that the views set themselves. Neither is derived from the other, so
 * code that changes one must keep the other in step. Options start as null, not an empty list,
 * until setOptions is called.
 */
package com.quadavan.activity.survey.model;

import com.quadavan.activity.survey.SurveyEnums.QuestionType;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One survey question with its options, and the answer state the question views keep on it.
 */
public class SurveyQuestion implements Serializable {

    private String questionId = "";
    /**
     * Null until setQuestionType is called; there is no default type.
     */
    private QuestionType questionType;
    /**
     * Kept as the raw number given; only exactly 1 reads as required in isRequired, so 0, 2 or -1
     * all count as optional there.
     */
    private int required;
    private String question = "";
    private String freeFormCommentLabel = "";
    private String freeFormAnswer = "";
    private ArrayList<SurveyOption> options;
    private boolean answered;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public QuestionType getQuestionType() {
        return questionType;
    }

    public void setQuestionType(QuestionType questionType) {
        this.questionType = questionType;
    }

    /**
     * 1 marks a question that must be answered before the survey moves on.
     */
    public void setRequired(int required) {
        this.required = required;
    }

    /**
     * Returns the raw flag, unlike isRequired, so a stored 2 comes back as 2 here.
     */
    public int getMandatory() {
        return required;
    }

    public boolean isRequired() {
        return required == 1;
    }

    public String getQuestionText() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getFreeFormCommentLabel() {
        return freeFormCommentLabel;
    }

    public void setFreeFormCommentLabel(String freeFormCommentLabel) {
        this.freeFormCommentLabel = freeFormCommentLabel;
    }

    /**
     * The text typed into the question's free-form field; "" until something is typed.
     */
    public String getFreeFormAnswer() {
        return freeFormAnswer;
    }

    public void setFreeFormAnswer(String freeFormAnswer) {
        this.freeFormAnswer = freeFormAnswer;
    }

    public ArrayList<SurveyOption> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<SurveyOption> options) {
        this.options = options;
    }

    /**
     * How many of the options are checked.
     */
    public int getAnsweredCount() {
        // Null options count as zero; with three options of which two are selected, the result is
        // 2.
        int count = 0;
        if (options != null) {
            for (SurveyOption option : options) {
                if (option.isSelected()) {
                    count++;
                }
            }
        }
        return count;
    }

    public boolean isAnswered() {
        return answered;
    }

    public void setAnswered(boolean answered) {
        this.answered = answered;
    }
}
