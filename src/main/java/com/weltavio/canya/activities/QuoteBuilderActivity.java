package com.weltavio.canya.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.weltavio.canya.R;

public class QuoteBuilderActivity extends BuilderActivity {
    public String jobQuoteString;
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Three pages, matching the three fixed progress titles.
        setNumberOfPages(3);
        setFragments(getResources().getStringArray(R.array.quote_builder_fragments));
        setProgressTitles(getResources().getStringArray(R.array.quote_builder_titles));
        setBottomBarArray(getResources().getStringArray(R.array.quote_builder_bottom_bar));
        // Page 0 receives the launching intent's extras, which may be null.
        replaceFragment(0, getIntent().getExtras(), true);
    }

    /**
     * This function is to set the titles for the progress; the titles are fixed,
     * the given array is not used.
     *
     * @param titles ${titles} List of titles for the progress bar.
     */
    private void setProgressTitles(String[] titles) {
        // Three labels, one per page.
        binding.fragProgressTitle1.setText("Time");
        binding.fragProgressTitle2.setText("Cost");
        binding.fragProgressTitle3.setText("Message");
    }
}
