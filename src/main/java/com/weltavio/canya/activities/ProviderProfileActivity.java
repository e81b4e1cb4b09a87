/*
 * Hosts a single ProviderProfileFragment, which gets the launch intent's extras as arguments.
 * Other screens pass booking options, prices, skills and qualifications to that fragment through
 * this activity, and each forwarder does nothing when the fragment is null. Back presses go to an
 * externally assigned listener.
 */
package com.weltavio.canya.activities;

import android.os.Bundle;

import com.weltavio.canya.R;
import com.weltavio.canya.custom.BackClickListener;
import com.weltavio.canya.fragments.ProviderProfileFragment;
import com.weltavio.canya.models.Qualification;
import com.weltavio.canya.models.SkillsSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that hosts the provider profile fragment.
 */
public class ProviderProfileActivity extends CommonActivity {

    /**
     * Created in onCreate.
     */
    private ProviderProfileFragment fragment;

    /**
     * Set from outside this class; onBackPressed calls it and never calls super, so the activity
     * does not finish on its own.
     */
    public BackClickListener backClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_availability);

        Bundle bundle = getIntent().getExtras();
        initCanyaActionBar();

        fragment = new ProviderProfileFragment();
        // The fragment gets the activity's intent extras as its arguments.
        fragment.setArguments(bundle);
        fragmentTransaction(ProviderProfileFragment.class.getSimpleName(), fragment, false, 5);
    }

    @Override
    public void onBackPressed() {
        backClickListener.onBackClicked();
    }

    @Override
    public void initCanyaActionBar() {

    }

    /**
     * Passes booking-window and auto-accept settings to the hosted fragment.
     */
    public void setBookingOptionsFromBookingOptionsFragment
            (int daysToBook, int bookingTimer, boolean
                    enableBooking, boolean autoAccept) {
        if (fragment != null) {
            fragment.setBookingOptionsFromBookingOptionsFragment(daysToBook,
                    bookingTimer, enableBooking, autoAccept);
        }
    }

    /**
     * method to set prices from the @see(CategoryPriceFragment)
     * @param categoryPrice int
     * @param categoryName String
     * @param travelPrice int
     * @param travelText String
     */
    public void setPricesFromCategoryPriceFragment(int categoryPrice, String
            categoryName, int travelPrice, String travelText) {
        if (fragment != null) {
            fragment.setPricesFromCategoryPriceFragment(categoryPrice, categoryName,
                    travelPrice, travelText);
        }
    }

    /**
     * Passes the chosen skills list to the hosted fragment unchanged.
     */
    public void setSkillsAssignedFromSkillsFragment(List<SkillsSet> skillsSetList) {
        if (fragment != null) {
            fragment.setSkillsAssigned(skillsSetList);
        }
    }

    /**
     * method to set licence details to the provider profile fragment from
     * @see(QualificationFragment)
     * @param qualifications - ArrayList<Qualification>
     */
    public void setLicenceFromQualificationFragment(ArrayList<Qualification> qualifications) {
        if (fragment != null) {
            fragment.setQualifications(qualifications);
        }
    }
}
