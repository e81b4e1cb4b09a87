/*
 * Hosts a multi-step job creation flow: each step is a fragment named by class in an array and
 * shown in a single container. replaceFragment swaps a step in and keeps a map from step index to
 * fragment. It then refreshes the action bar, the progress segments and the bottom button text for
 * that index. The next button forwards to the fragment under the highest contiguous index, and a
 * back press becomes a click on the toolbar's left or cancel icon. setFragments must be called
 * before the first replaceFragment, and setNumberOfPages before progress can be painted.
 */
package com.weltavio.canya.activities;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.weltavio.canya.R;
import com.weltavio.canya.databinding.ActivityDirectJobCreation1Binding;
import com.weltavio.canya.fragments.JobRequestBaseFragment;
import com.weltavio.canya.utils.CanyaApp;

import java.util.HashMap;

public class BuilderActivity extends CommonActivity {

    protected ActivityDirectJobCreation1Binding binding;
    /**
     * Step fragments keyed by step index; a forward move adds an entry and a backward move drops
     * the entry one above the target, so the keys normally run from 0 to size minus one.
     */
    protected HashMap<Integer, Fragment> stack;
    protected String[] bottomTitles;
    protected String[] fragments;
    /**
     * Count of progress segments to paint; stays 0 until setNumberOfPages is called, and while it
     * is 0 changeProgressStatus paints nothing.
     */
    private int mNumberOfPages;
    private View canyaActionBar;
    public CanyaApp mApp;
    public boolean isInstantBookingsAllowed;
    public boolean isRepeatBookingsAllowed;

    @Override
    public void initCanyaActionBar() {
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Uses size minus one as the key of the current step, which holds only while
                // entries were added in order from index 0; the stored fragment must extend
                // JobRequestBaseFragment or the cast throws.
                case R.id.next_tv:
                    ((JobRequestBaseFragment) stack.get(stack.size() - 1)).onNext();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (ActivityDirectJobCreation1Binding) DataBindingUtil.
                setContentView(this, R.layout.activity_direct_job_creation1);
        setSupportActionBar(binding.toolbar);
        // Created after the binding so that replaceFragment and the next button have a map to work
        // with.
        stack=new HashMap<Integer, Fragment>();
        initListeners();
    }

    protected void initListeners() {
        binding.nextTv.setOnClickListener(onClickListener);
    }

    /**
     * To replace the fragment in the container
     *
     * @param fragmentId index of the fragment to be shown
     * @param bundle     arguments to be passed to the fragment
     * @param instant    true to move forward to the fragment, false to go back to it
     */
    public void replaceFragment(int fragmentId, Bundle bundle, boolean instant) {
        // A step already in the map is reused with its existing arguments, so bundle only reaches
        // a newly instantiated fragment.
        Fragment fragment = stack.get(fragmentId);
        if(fragment==null) {
            fragment = Fragment.instantiate(this, fragments[fragmentId]);
            fragment.setArguments(bundle);
        }
        FragmentManager manager=getSupportFragmentManager();
        FragmentTransaction transaction=manager.beginTransaction();
        if(instant) {
            transaction.setCustomAnimations(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
            // Moving forward to step 2, for example, stores the fragment under key 2.
            stack.put(fragmentId, fragment);
        } else {
            transaction.setCustomAnimations(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
            // Going back to step 1 removes key 2, so a map that held keys 0, 1 and 2 drops to size
            // 2 and the next-button lookup lands on key 1 again.
            stack.remove(fragmentId + 1);
        }
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
        // Runs the commit at once so the fragment is attached before the toolbar and bars below
        // are updated for it.
        manager.executePendingTransactions();
        // All three read state for fragmentId, and updateCanyaActionBar fetches that index from
        // stack, so the map must already hold it.
        updateCanyaActionBar(fragmentId);
        changeProgressStatus(fragmentId);
        setBottomLayout(fragmentId);
    }

    /**
     * To set the text for bottom segment of the layout
     */
    public void setBottomBarArray(String[] bottomTitles) {
        this.bottomTitles = bottomTitles;
    }

    /**
     * To set the activity's fragments
     */
    public void setFragments(String[] fragments) {
        this.fragments=fragments;
    }

    /**
     * To show the part of progress layout as completed or pending
     */
    private void changeProgressStatus(int position) {
        // Segments 0 through position get the completed background and the rest get the pending
        // one; with 4 pages and position 1, segments 0 and 1 show completed and 2 and 3 show
        // pending. The bar view is the second child of each segment.
        for (int i = 0; i < mNumberOfPages; i++) {
            View onBoardProgressChild = ((LinearLayout) binding.
                    jobCompletionProgressLayout.getChildAt(i)).getChildAt(1);
            if (i <= position) {
                onBoardProgressChild.setBackground(getResources().getDrawable(R.drawable.job_request_completion_bg));
            } else {
                onBoardProgressChild.setBackground(getResources().getDrawable(R.drawable.search_bg));
            }
        }
    }

    /**
     * To set the progress layout's number of segments
     */

    public void setNumberOfPages(int num) {
        mNumberOfPages = num;
        // With fewer than 4 pages, the fourth segment title is hidden and the weight sum drops to
        // 3 so the remaining segments share the width.
        if(mNumberOfPages<4) {
            isInstantBookingsAllowed=false;
            binding.jobCompletionProgressLayout.setWeightSum(3);
            binding.fragProgressTitleLayout4.setVisibility(View.GONE);
        } else {
            isInstantBookingsAllowed=true;
        }
    }

    /**
     * To set the activity's bottom segment texts
     */
    private void setBottomLayout(int position) {
        if (bottomTitles != null) {
            // A position past the array end reuses the last title; with 3 titles, position 4
            // becomes 2 and the arrow is hidden as on the final step.
            if (bottomTitles.length <= position){
                position = bottomTitles.length -1;
            }

            binding.nextTv.setText(bottomTitles[position]);
            if (position == bottomTitles.length - 1) {
                binding.nextIv.setVisibility(View.GONE);
            } else {
                binding.nextIv.setVisibility(View.VISIBLE);
            }
        }
    }

    public void updateCanyaActionBar(int position) {
        // Step 0 gets the first toolbar layout and every later step gets the second.
        if (position == 0) {
            binding.actionbarview.loadLayout(com.weltavio.canya.R.layout.toolbar_type_1);
        } else {
            binding.actionbarview.loadLayout(com.weltavio.canya.R.layout.toolbar_type_2);
        }
        final JobRequestBaseFragment jobRequestBaseFragment = ((JobRequestBaseFragment)
                stack.get(position));
        // The step fragment fills in the freshly loaded toolbar through the shared binding.
        jobRequestBaseFragment.updateView(binding);
    }

    @Override
    public void onBackPressed() {
        // Back is handled by whichever icon the loaded toolbar contains: left_iv when present,
        // otherwise cancel_iv.
        View canyaActionBar = binding.actionbarview.findViewById(R.id.left_iv);
        if(canyaActionBar != null) {
            canyaActionBar.performClick();
        } else {
            canyaActionBar=binding.actionbarview.findViewById(R.id.cancel_iv);
            canyaActionBar.performClick();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stack.clear();
        // stack is null from here on, so nothing that reads it may run after the activity is
        // destroyed.
        stack = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
