package com.weltavio.canya.models.badgesReviews;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

/**
 * Element type of ProviderReviewsList.ratings.
 */
public class ProviderRatings {

    /**
     * All four ratings are primitive floats, so each reads 0.0 when never set. A missing rating
     * cannot be told from a zero one, which matters when averaging them.
     */
    @a_2
    @c_2(a = "communication_rating")
    private float communicationRating;
    @a_2
    @c_2(a = "quality_rating")
    private float qualityRating;
    @a_2
    @c_2(a = "timeliness_rating")
    private float timelinessRating;
    @a_2
    @c_2(a = "value_rating")
    private float valueRating;

    public float getCommunicationRating() {
        return communicationRating;
    }

    public float getQualityRating() {
        return qualityRating;
    }

    public float getTimelinessRating() {
        return timelinessRating;
    }

    public float getValueRating() {
        return valueRating;
    }

    public void setCommunicationRating(float communicationRating) {
        this.communicationRating = communicationRating;
    }

    public void setQualityRating(float qualityRating) {
        this.qualityRating = qualityRating;
    }

    public void setTimelinessRating(float timelinessRating) {
        this.timelinessRating = timelinessRating;
    }

    public void setValueRating(float valueRating) {
        this.valueRating = valueRating;
    }
}
