/*
 * Inflates the work-details layout once and hands back the same root view each time the view is
 * recreated. The location and map callbacks it implements have empty bodies, so a location, an
 * address result or a ready map changes nothing on this screen.
 */
package com.weltavio.canya.fragments.JobDetails;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weltavio.canya.R;
import com.weltavio.canya.databinding.FragmentJobDetailsWorkDetailsBinding;
import com.weltavio.canya.fragments.BaseFragment;
import com.weltavio.canya.maps.LocationResponseInterface;
import com.weltavio.canya.models.CustomLatLng;
import com.weltavio.canya.models.mapLocation.Result;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

public class JobDetailsWorkDetailsFragment extends BaseFragment implements LocationResponseInterface, OnMapReadyCallback {

    private FragmentJobDetailsWorkDetailsBinding binding;
    /**
     * Kept between view creations so the layout is inflated only once.
     */
    private View mRootView;

    public JobDetailsWorkDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    protected void initViews() {


    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initActionbar() {

    }

    @Override
    public void initObjects() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        if (mRootView == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_job_details_work_details, container, false);
            mRootView = binding.getRoot();
            initViews();
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }


        return mRootView;
    }


    /**
     * Empty bodies: callbacks delivered to this fragment have no effect.
     */
    @Override
    public void onLocationReceived(CustomLatLng customLntLng) {

    }

    @Override
    public void onLocationDetailsResponse(Result result) {

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

    }

}
