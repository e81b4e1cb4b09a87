/*
 * Shows the reviews layout by inflating it, with no setup in the BaseFragment hooks.
 */
package com.weltavio.canya.fragments.find;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weltavio.canya.R;
import com.weltavio.canya.fragments.BaseFragment;

/**
 * A simple {@link android.support.v4.app.Fragment} subclass.
 */
public class ViewReviewsFragment extends BaseFragment {


    /**
     * Android recreates fragments through this no-argument public constructor after a
     * configuration change.
     */
    public ViewReviewsFragment() {
        // Required empty public constructor
    }

    @Override
    protected void initActionbar() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void initObjects() {

    }

    @Override
    protected void initViews() {

    }

    /**
     * The container is passed only for layout parameters, since the fragment manager attaches the
     * view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_view_reviews, container, false);
    }
}
