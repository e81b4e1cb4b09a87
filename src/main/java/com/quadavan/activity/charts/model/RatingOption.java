/*
 * Serializable record for one choice of a rating question: a numeric id, the label shown, the
 * value kept for it, and whether it is currently selected. Fields are public and start at 0, empty
 * strings and false.
 */
package com.quadavan.activity.charts.model;

import java.io.Serializable;

public class RatingOption implements Serializable {
    public int id = 0;
    public String label = "";
    public String value = "";
    public boolean selected = false;

    public void setId(int id) {
        this.id = id;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    public void setValue(String value) {
        this.value = value;
    }
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
    public boolean isSelected() {
        return selected;
    }

    public int getId()
    {
        return this.id;
    }

    public String getLabel()
    {
        return this.label;
    }

    public String getValue()
    {
        return this.value;
    }

}
