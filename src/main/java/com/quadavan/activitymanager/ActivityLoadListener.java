/*
 * Receives the result of loading stored activities: a success flag and the rows as ContentValues.
 */
package com.quadavan.activitymanager;

import android.content.ContentValues;

import java.util.ArrayList;

public interface ActivityLoadListener {
    void onActivitiesLoaded(boolean isLoaded, ArrayList<ContentValues> activities);
}
