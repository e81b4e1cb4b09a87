/*
 * Shows the profile builder's opening screen, whose start button begins the flow by showing
 * progress and switching the host to PPBDisplayNamePictureFragment. onAttach stores the context
 * and casts it to ProviderProfileBuilderActivity, so the fragment only works inside that activity.
 * onActivityCreated registers the fragment as the activity's back-click listener, and back clicks
 * go to onBackPressed. The action bar is set up when the view is built and again on every resume.
 */
package com.weltavio.canya.fragments.profile_builder;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.CommonActivity;
import com.weltavio.canya.activities.ProviderProfileBuilderActivity;
import com.weltavio.canya.custom.BackClickListener;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.fragments.BaseFragment;

public class PPBGetStartedFragment extends BaseFragment implements
        BackClickListener {
    private TextView mStartTv;
    private CanyaActionbar mCanyaActionbar;
    private View mRootView;
    private Context mContext;
    private ProviderProfileBuilderActivity activityContext;

    /**
     * Invokes when the Start button is clicked
     */
    View.OnClickListener startButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // Turns on the activity's progress display before the transaction swaps in the
            // display-name and picture step.
            activityContext.showProgressLayout(true);
            activityContext.setProgress(true);
            ((CommonActivity) mContext)
                    .fragmentTransaction("PPBDisplayNamePictureFragment",
                            new PPBDisplayNamePictureFragment(), false,
                            1);
        }
    };

    /**
     * Init Action Bar.
     */
    @Override
    protected void initActionbar() {
        // The left cancel icon closes the whole profile builder activity, and the right layout is
        // disabled, so there is no skip action on this screen.
        mCanyaActionbar.setScreenTitle(getString(R.string.add_a_profile));
        mCanyaActionbar.disableSubTitle();
        mCanyaActionbar.setLeftIcon(R.drawable.cancel);
        mCanyaActionbar
                .setOnLeftIconClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ((ProviderProfileBuilderActivity) mContext).finish();
                    }
                });
        mCanyaActionbar.enableRightLayout(false);
        mCanyaActionbar.setCanyaDarkBackround();
    }

    @Override
    protected void initListeners() {
        mStartTv.setOnClickListener(startButtonClickListener);
    }

    @Override
    public void initObjects() {

    }

    @Override
    protected void initViews() {
        // Runs once, from the first onCreateView; the cached view is reused after that.
        mStartTv = (TextView) mRootView.findViewById(R.id.start_tv);
        initListeners();
        initActionbar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ProviderProfileBuilderActivity profileBuilderActivity = (ProviderProfileBuilderActivity) mContext;
        // Lets the activity pass back clicks to this fragment through onBackClicked.
        if (profileBuilderActivity != null)
            profileBuilderActivity.backClickListener = this;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context != null) {
            mContext = context;
        } else {
            mContext = getActivity();
        }
        // This cast fails unless the host is a ProviderProfileBuilderActivity, so the fragment
        // cannot be used elsewhere.
        activityContext = (ProviderProfileBuilderActivity) mContext;
        mCanyaActionbar = ((BaseActivity) mContext).getCanyaActionBar();
    }

    @Override
    public void onBackClicked() {
        onBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup,
            Bundle savedinstanceState) {
        // The layout is inflated once and cached. On a later call the view is only detached from
        // its previous parent so it can be attached again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_ppbget_started,
                    viewGroup, false);
            initViews();
        } else {
            // Do not inflate the layout again.
            // Recreate request is unnecessary.
            // The parent of the cached view must be removed before the fragment's view is re-used.
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
        }

        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setup is repeated here because other steps change the shared action bar while this
        // fragment is in the background.
        initActionbar();
    }

}
