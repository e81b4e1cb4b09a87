/*
 * Inflates the work-main layout once and reuses the root view on later onCreateView calls,
 * detaching it from its previous parent first. It implements the click listener and
 * JobDetailsInterface, but every one of those methods is empty, so favourite, complete, cancel and
 * details events delivered here have no effect.
 */
package com.weltavio.canya.fragments.JobDetails;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weltavio.canya.R;
import com.weltavio.canya.custom.JobDetailsInterface;
import com.weltavio.canya.databinding.FragmentJobDetailsWorkMainBinding;
import com.weltavio.canya.fragments.BaseFragment;
import com.weltavio.canya.models.bookings.JobDetailsData;

public class JobDetailsWorkMainFragment extends BaseFragment implements View.OnClickListener, JobDetailsInterface {

    private FragmentJobDetailsWorkMainBinding binding;
    /**
     * Root view kept across view recreations, so the layout is inflated only once.
     */
    private View mRootView;

    public JobDetailsWorkMainFragment() {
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
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_job_details_work_main, container, false);
            mRootView = binding.getRoot();
            initViews();
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }


        return mRootView;
    }

    /**
     * No views are registered with this listener here, and the body is empty.
     */
    @Override
    public void onClick(View view) {

    }

    @Override
    public void onFavouriteSelected(String providerId) {

    }

    @Override
    public void onJobComplete(String jobId) {

    }

    @Override
    public void onJobCancelled(String providerId, int amount )
    {

    }

    @Override
    public void onJobDetailsResponse(JobDetailsData response)
    {

    }
}
