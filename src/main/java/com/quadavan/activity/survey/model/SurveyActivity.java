package com.quadavan.activity.survey.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A survey: title, description, thank-you text, whether it may be skipped, and its questions.
 */
public class SurveyActivity implements Serializable {

    public ArrayList<SurveyQuestion> questions = new ArrayList<>();
    private String title = "";
    private String description = "";
    private String thankYouMessage = "";
    private boolean allowSkip;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThankYouMessage() {
        return thankYouMessage;
    }

    public void setThankyouMessage(String thankYouMessage) {
        this.thankYouMessage = thankYouMessage;
    }

    /**
     * Whether the survey may be closed without answering, i.e. whether its close button shows.
     */
    public boolean getSkipVisibility() {
        return allowSkip;
    }

    public void setAllowSkip(boolean allowSkip) {
        this.allowSkip = allowSkip;
    }

    public ArrayList<SurveyQuestion> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<SurveyQuestion> questions) {
        this.questions = questions;
    }
}
