/*
 * Inflates the job-cost layout the first time its view is requested and returns that same root on
 * later requests. Every BaseFragment hook here is empty, so the layout shows only what its XML
 * defines.
 */
package com.weltavio.canya.fragments.JobDetails;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weltavio.canya.R;
import com.weltavio.canya.databinding.FragmentJobDetailsWorkJobCostBinding;
import com.weltavio.canya.fragments.BaseFragment;

public class JobDetailsWorkJobCostFragment extends BaseFragment {

    private FragmentJobDetailsWorkJobCostBinding binding;
    /**
     * Cached root view. It is reused on later onCreateView calls instead of being inflated again.
     */
    private View mRootView;

    public JobDetailsWorkJobCostFragment() {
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
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_job_details_work_job_cost, container, false);
            mRootView = binding.getRoot();
            initViews();
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }


        return mRootView;
    }

}
