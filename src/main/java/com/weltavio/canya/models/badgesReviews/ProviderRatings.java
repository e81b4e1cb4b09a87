/*
 * Holds four float sub-ratings for communication, quality, timeliness and value as one element of
 * the ratings array in ProviderReviewsList, each read by Gson through SerializedName.
 */
package com.weltavio.canya.models.badgesReviews;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProviderRatings {

    /**
     * All four are primitive floats, so any key absent from the JSON leaves 0.0f, which reads the
     * same as a real zero; a caller averaging them would count missing values as zeros.
     */
    @Expose
    @SerializedName("communication_rating")
    private float communicationRating;
    @Expose
    @SerializedName("quality_rating")
    private float qualityRating;
    @Expose
    @SerializedName("timeliness_rating")
    private float timelinessRating;
    @Expose
    @SerializedName("value_rating")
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
