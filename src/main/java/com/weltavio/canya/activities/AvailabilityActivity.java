/*
 * Hosts the availability screen. It starts with a DefaultAvailabilityFragment shown through the
 * base class's fragmentTransaction, and it also holds the availability data for that screen. The
 * default, available, date-wise and unavailable lists and a time zone string are stored and read
 * only through the getters and setters. This class never fills them itself, so each getter returns
 * null until its setter has run. setToolbarBackground switches the toolbar between the dark and
 * green colors.
 */
package com.weltavio.canya.activities;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;

import com.weltavio.canya.R;
import com.weltavio.canya.bk.BkActivities;
import com.weltavio.canya.fragments.DefaultAvailabilityFragment;
import com.weltavio.canya.models.Available;
import com.weltavio.canya.models.Datewise;
import com.weltavio.canya.models.Default;
import com.weltavio.canya.models.Unavailable;

import java.util.List;

public class AvailabilityActivity extends BaseActivity {


    private List<Datewise> mDateWiseList;
    private List<Default> mDefault;
    private List<Available> mAvailable;
    private List<Unavailable> unavailable;
    private String timeZone;

    /**
     * Stays 0 unless the launching intent carries an "isProfileBuilder" int extra.
     */
    public int isProfileBuilder = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_availability);
        // The menu-tap event is logged only when extras exist and "isFromCalendarScreen" is false
        // or absent, so a launch with no extras at all logs nothing.
        if(getIntent().getExtras() != null && !(getIntent().getBooleanExtra("isFromCalendarScreen", false)))
            BkActivities.showActivity(this, "tapMenuAvailability");
        if(getIntent().getExtras() != null && getIntent().hasExtra("isProfileBuilder")) {
            isProfileBuilder = getIntent().getIntExtra("isProfileBuilder", 0);
        }
        DefaultAvailabilityFragment defaultAvailabilityFragment = new DefaultAvailabilityFragment();
        // customScreenName takes the fragment's simple class name, here
        // "DefaultAvailabilityFragment".
        customScreenName = defaultAvailabilityFragment.getClass().getSimpleName();
        fragmentTransaction("DefaultAvailabilityFragment",defaultAvailabilityFragment, false, 5);
    }

    @Override
    public void initCanyaActionBar() {

    }

    public List<Default> getDefaultList() {
        return mDefault;
    }

    public void setDefaultList(List<Default> mDefault) {
        this.mDefault = mDefault;
    }

    public List<Available> getAvailabilityList() {
        return mAvailable;
    }

    public void setAvailabilityList(List<Available> mAvailable) {
        this.mAvailable = mAvailable;
    }

    public List<Datewise> getDateWiseList() {
        return mDateWiseList;
    }

    public void setDateWiseList(List<Datewise> mDateWiseList) {
        this.mDateWiseList = mDateWiseList;
    }

    public List<Unavailable> getUnavailableList() {
        return unavailable;
    }

    public void setUnavailableList(List<Unavailable> unavailable) {
        this.unavailable = unavailable;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * true gives the canya_dark color and false gives canya_green; the toolbar is looked up again
     * on every call.
     */
    public void setToolbarBackground(boolean isDarkMode) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if(isDarkMode)
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.canya_dark));
        else
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.canya_green));
    }
}
