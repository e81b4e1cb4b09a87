/*
 * Serializable holder for the settings of one rating question: its texts, a numeric rating type,
 * logo and required flags, and the list of choices. Every field is public with a default, so
 * callers may set fields directly or through the setters; texts start empty, the type at 0 and
 * both flags false.
 */
package com.quadavan.activity.charts.model;

import java.io.Serializable;
import java.util.ArrayList;

public class RatingConfig implements Serializable {
    public String title = "";
    public String subtitle = "";
    public String description = "";
    public String footer = "";
    public String hint = "";
    public String submitLabel = "";

    public int ratingType = 0;
    public boolean showLogo = false;
    public boolean required = false;
    /**
     * Null until setOptions runs; the setter and getter hand over the same list object, so changes
     * a caller makes to it afterwards show up here.
     */
    public ArrayList<RatingOption> options;

    public void setRatingType(int ratingType) {
        this.ratingType = ratingType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOptions(ArrayList<RatingOption> options) {
        this.options = options;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isRequired() {
        return required;
    }

    public String getSubmitLabel() {
        return submitLabel;
    }

    public void setSubmitLabel(String submitLabel) {
        this.submitLabel = submitLabel;
    }

    public void setShowLogo(boolean showLogo) {
        this.showLogo = showLogo;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public boolean isShowLogo() {
        return showLogo;
    }

    public int getRatingType() {
        return ratingType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public String getFooter() {
        return footer;
    }

    public ArrayList<RatingOption> getOptions() {
        return options;
    }

}
