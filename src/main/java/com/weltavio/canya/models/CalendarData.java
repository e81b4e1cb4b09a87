/*
 * Gson target for the "list" array of the calendar payload.
 */
package com.weltavio.canya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CalendarData {

    /**
     * The element type List is this package's own class, not java.util.List.
     */
    @SerializedName("list")
    @Expose
    public java.util.List<List> list = new ArrayList<>();

}
