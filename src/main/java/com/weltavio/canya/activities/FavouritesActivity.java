/*
 * Hosts FavouritesFragment under the tag "FavouritesFragment" and logs the "tapMenuFavourites"
 * screen event. It creates mFacebookUtils before setting the layout and clears customScreenName on
 * every pause.
 */
package com.weltavio.canya.activities;

import android.os.Bundle;

import com.weltavio.canya.R;
import com.weltavio.canya.bk.BkActivities;
import com.weltavio.canya.fragments.FavouritesFragment;
import com.weltavio.canya.utils.FacebookUtils;

/**
 * Hosts the favourites screen
 */
public class FavouritesActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFacebookUtils = new FacebookUtils(this);
        setContentView(R.layout.activity_availability);
        BkActivities.showActivity(this, "tapMenuFavourites");
        FavouritesFragment f = new FavouritesFragment();
        customScreenName = f.getClass().getSimpleName();
        fragmentTransaction("FavouritesFragment", f, false, 5);
    }

    @Override
    protected void onPause() {
        super.onPause();
        customScreenName = null;
    }

    @Override
    public void initCanyaActionBar() {

    }

}
