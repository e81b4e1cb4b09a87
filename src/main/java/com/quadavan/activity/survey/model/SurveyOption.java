package com.quadavan.activity.survey.model;

import java.io.Serializable;

/**
 * One option of a survey question as the backend sends it, and the answer given to it: checked,
 * rated, or explained in its free-form field.
 */
public class SurveyOption implements Serializable {

    /**
     * The option's text.
     */
    public String title = "";
    /**
     * Whether the option is answered: checked, or given a rating.
     */
    public boolean selected;
    private String id = "";
    private int min;
    private int max;
    private boolean explanationRequired;
    private String commentLabel = "";
    private int bitValue;
    private float rating;
    private String answerText = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOption() {
        return title;
    }

    public void setOption(String option) {
        this.title = option;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    /**
     * An option that asks for an explanation shows a free-form field, hinted by its comment label.
     */
    public boolean isExplanationRequired() {
        return explanationRequired;
    }

    public void setExplanationRequired(boolean explanationRequired) {
        this.explanationRequired = explanationRequired;
    }

    public boolean hasFreeForm() {
        return explanationRequired;
    }

    public String getHint() {
        return commentLabel;
    }

    public void setCommentLabel(String commentLabel) {
        this.commentLabel = commentLabel;
    }

    public int getBitValue() {
        return bitValue;
    }

    public void setBitValue(int bitValue) {
        this.bitValue = bitValue;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * A rated option counts as answered the way a checked one does.
     */
    public boolean isAnswered() {
        return selected;
    }

    public void setAnswered(boolean answered) {
        this.selected = answered;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    /**
     * The text typed into the option's free-form field; "" until something is typed.
     */
    public String getAnswerText() {
        return answerText;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }
}
