/*
 * Shows a static points screen. It has a back action that finishes the activity and five rating
 * bars set to fixed values. No data is loaded: initViews binds the bars and initObjects fills them
 * in one pass, straight after the action bar is set up.
 */
package com.weltavio.canya.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;

import com.weltavio.canya.R;
import com.weltavio.canya.custom.CanyaActionbar;

public class BadgesReviewsProfileActivity extends BaseActivity {

    private CanyaActionbar mCanyaActionbar;
    private RatingBar mValueofJob1;
    private RatingBar mValueofJob2;
    private RatingBar mValueofJob3;
    private RatingBar mValueofJob4;
    private RatingBar mValueofJob5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_badges_reviews_profile);
        mCanyaActionbar = getCanyaActionBar();
        initCanyaActionBar();
        initViews();
    }

    @Override
    public void initCanyaActionBar() {
        // The back text carries an arrow drawable, and tapping it simply finishes the activity.
        mCanyaActionbar.setLeftText(getString(R.string.back));
        mCanyaActionbar.setScreenTitle(getString(R.string.canya_points));
        mCanyaActionbar.setDrawableForLeftText(R.drawable.back_arrrow);
        mCanyaActionbar.setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        mValueofJob1 = (RatingBar) findViewById(R.id.job1_rating);
        mValueofJob2 = (RatingBar) findViewById(R.id.job2_rating);
        mValueofJob3 = (RatingBar) findViewById(R.id.job3_rating);
        mValueofJob4 = (RatingBar) findViewById(R.id.job4_rating);
        mValueofJob5 = (RatingBar) findViewById(R.id.job5_rating);
        initObjects();
    }

    /**
     * The ratings are fixed and fall from 5 on job1 down to 1 on job5, whatever the user.
     */
    private void initObjects() {
        mValueofJob1.setRating(5);
        mValueofJob2.setRating(4);
        mValueofJob3.setRating(3);
        mValueofJob4.setRating(2);
        mValueofJob5.setRating(1);
    }
}
