/*
 * Serializable holder for one parsed activity: its ActivityType, name, description and one slot
 * for each kind of activity. The type-specific parsers dispatched from
 * ActivityParser.parseActivity return instances of it. Getters and setters only copy references,
 * and nothing checks that the slot that is filled matches activityType. Java serialization writes
 * every non-null field, so an instance serializes only if the object in each filled slot is itself
 * Serializable.
 */
package com.quadavan.activitymanager;

import com.quadavan.activity.inappmessage.model.InAppMessage;
import com.quadavan.activity.charts.model.RatingConfig;
import com.quadavan.activity.rating.model.RatingData;
import com.quadavan.activity.screentip.model.ScreenTipGroup;
import com.quadavan.activity.survey.model.SurveyActivity;
import com.quadavan.activity.tutorials.TutorialActivity;
import com.quadavan.activity.view.ScreenTipActivity;

import java.io.Serializable;

public class ActivityModel implements Serializable {
    private ActivityType activityType;
    private String name;
    private String description;
    private ScreenTipActivity screenTipActivity;
    private InAppMessage inAppMessageActivity;
    /**
     * Opinion polls are kept as a RatingConfig, a separate type from the RatingData in
     * ratingsActivity.
     */
    private RatingConfig opinionPollActivity;
    private SurveyActivity surveyActivity;
    private RatingData ratingsActivity;
    private TutorialActivity tutorialActivity;
    /**
     * Badges are kept as a ScreenTipGroup and are read back through getBadgesActivity.
     */
    private ScreenTipGroup badgesActivity;

    public ScreenTipGroup getBadgesActivity() {
        return badgesActivity;
    }

    public void setScreenTipActivity(ScreenTipActivity screenTipActivity) {
        this.screenTipActivity = screenTipActivity;
    }

    public void setOpinionPollActivity(RatingConfig opinionPollActivity) {
        this.opinionPollActivity = opinionPollActivity;
    }


    public void setRatingsActivity(RatingData ratingsActivity) {
        this.ratingsActivity = ratingsActivity;
    }

    public void setBadgesActivity(ScreenTipGroup badgesActivity) {
        this.badgesActivity = badgesActivity;
    }

    public void setSurveyActivity(SurveyActivity surveyActivity) {
        this.surveyActivity = surveyActivity;
    }


    public void setInAppMessageActivity(InAppMessage inAppMessageActivity) {
        this.inAppMessageActivity = inAppMessageActivity;
    }

    public void setTutorialActivity(TutorialActivity tutorialActivity) {
        this.tutorialActivity = tutorialActivity;
    }

    public void setActivityType(ActivityType activityType) {
        this.activityType = activityType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ScreenTipActivity getScreenTipActivity() {
        return screenTipActivity;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public InAppMessage getInAppMessageActivity() {
        return inAppMessageActivity;
    }

    public RatingConfig getOpinionPollActivity() {
        return opinionPollActivity;
    }


    public RatingData getRatingsActivity() {
        return ratingsActivity;
    }

    public SurveyActivity getSurveyActivity() {
        return surveyActivity;
    }



    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public ActivityType getActivityType() {
        return activityType;
    }

    public TutorialActivity getTutorialActivity() {
        return tutorialActivity;
    }
}
