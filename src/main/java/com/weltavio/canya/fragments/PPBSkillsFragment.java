/*
 * Shows the provider's skills as a pickable list and hands the chosen ones back to whichever
 * activity hosts the screen. The host is either ProviderProfileBuilderActivity or
 * ProviderProfileActivity, decided in onActivityCreated by the context type, and that choice
 * decides whether Continue or back delivers the result. On first view creation getSkillsList
 * merges the full skill set with the already assigned skills into SkillsSelected rows for
 * PPBSkillAdapter; on leaving, getSkillsAssigned turns the rows the user kept back into SkillsSet
 * items. The root view is inflated once and reused, so initViews, initListeners and initObjects
 * run only on the first onCreateView.
 */
package com.weltavio.canya.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.ProviderProfileActivity;
import com.weltavio.canya.activities.ProviderProfileBuilderActivity;
import com.weltavio.canya.adapters.PPBSkillAdapter;
import com.weltavio.canya.custom.BackClickListener;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.models.ProfileBuilderData;
import com.weltavio.canya.models.SkillsSelected;
import com.weltavio.canya.models.SkillsSet;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PPBSkillsFragment extends BaseFragment implements BackClickListener {

    /**
     * Host references: a non-null providerProfileActivity makes onBackClicked return the picks to
     * that activity, while a non-null providerProfileBuilderActivity makes Continue store them in
     * the builder data.
     */
    private ProviderProfileBuilderActivity providerProfileBuilderActivity;
    private ProviderProfileActivity providerProfileActivity;
    private Context mContext;
    private View mRootView;
    private CanyaActionbar mCanyaActionbar;
    private RecyclerView mSelectSkillsRv;
    /**
     * Source of the list: the serialized "profileObject" argument when arguments exist, otherwise
     * the builder activity's shared mProviderBuilderData.
     */
    private ProfileBuilderData mProfileBuilderData;

    // Keeps custom skills and selected ones
    private List<SkillsSet> getSkillsAssigned(List<SkillsSelected> selectedList) {
        // Rows are copied into new SkillsSet objects holding only id and name, in the same order.
        // Example: rows [a selected, b unselected, custom "Plumbing" with empty id] give [a,
        // Plumbing]. A null list gives an empty list, never null.
        List<SkillsSet> skillsSetList = new ArrayList<>();
        if (selectedList != null) {
            for (SkillsSelected skillsSelected : selectedList) {
                if (skillsSelected.isCustomSkill() || skillsSelected.isSelected()) {
                    SkillsSet skillsSet = new SkillsSet();
                    skillsSet.setSkillId(skillsSelected.getSkillId());
                    skillsSet.setSkillName(skillsSelected.getSkillName());
                    skillsSetList.add(skillsSet);
                }
            }
        }
        return skillsSetList;
    }

    /**
     * Continue button. In the builder flow it shows progress, writes the kept skills into the
     * builder activity's mProviderBuilderData, then pushes PPBLicenseQualificationFragment tagged
     * "PPBLicenseQualificationFragment" with isFromAddListing set to true. Outside the builder
     * flow it acts like back, so ProviderProfileActivity receives the picks through onBackClicked.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (providerProfileBuilderActivity != null) {
                providerProfileBuilderActivity.showProgressLayout(true);
                providerProfileBuilderActivity.setProgress(true);
                PPBLicenseQualificationFragment ppbLicenseQualificationFragment = new PPBLicenseQualificationFragment();
                Bundle data = new Bundle();
                data.putBoolean("isFromAddListing", true);
                // The adapter is attached once in initObjects, so this cast relies on the first
                // onCreateView having run.
                PPBSkillAdapter ppbSkillAdapter = (PPBSkillAdapter) mSelectSkillsRv.getAdapter();
                List<SkillsSelected> selectedList = ppbSkillAdapter.getSkillsSelected();
                ((ProviderProfileBuilderActivity) mContext).mProviderBuilderData.setSkillsAssigned(getSkillsAssigned(selectedList));
                ppbLicenseQualificationFragment.setArguments(data);
                providerProfileBuilderActivity.fragmentTransaction("PPBLicenseQualificationFragment", ppbLicenseQualificationFragment, true,
                        1);
            } else {
                onBackClicked();
            }
        }
    };

    @Override
    protected void initActionbar() {
        // The bar comes from the host BaseActivity in onAttach; if it is null the whole setup is
        // skipped.
        if (mCanyaActionbar != null) {
            CanyaUtils.changeStatusBarColor(getActivity(), true);
            mCanyaActionbar.setCanyaDarkBackround();
            mCanyaActionbar.setLeftText(getString(R.string.back));
            mCanyaActionbar.setScreenTitle(getString(R.string.skills));
            mCanyaActionbar.setDrawableForLeftText(R.drawable.back_arrrow);
            mCanyaActionbar.enableRightLayout(false);
            // Clears the right-side text and listener, because the action bar belongs to the
            // activity and is shared by every screen it shows.
            mCanyaActionbar.setRightText("");
            mCanyaActionbar.setOnRightTextClickListener(null);
            mCanyaActionbar.setOnLeftTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideKeyboard(view);
                    // Back from the action bar needs a network connection; without one a toast is
                    // shown and the user stays on this screen.
                    if (NetworkUtils.isNetworkAvailable(mContext)) {
                        onBackClicked();
                    } else {
                        shortToast(getString(R.string.no_internet_connection));
                    }
                }
            });
        }
    }

    @Override
    protected void initListeners() {
        mRootView.findViewById(R.id.select_skills_continue_tv).setOnClickListener(onClickListener);
    }

    /**
     * Builds rows only for assigned skills with an empty id, marking each as custom and
     * unselected; assigned skills that have an id are left out.
     */
    private List<SkillsSelected> getSkillsAssignedFromBuilderData() {
        List<SkillsSelected> skillsSelectedList = new ArrayList<>();
        List<SkillsSet> skillsAssignedList = ((ProviderProfileBuilderActivity) mContext).mProviderBuilderData.getSkillsAssigned();
        if (skillsAssignedList != null) {
            for (SkillsSet skillsSet : skillsAssignedList) {
                if (TextUtils.isEmpty(skillsSet.getSkillId())) {
                    SkillsSelected skillsSelected = new SkillsSelected();
                    skillsSelected.setSkillId(skillsSet.getSkillId());
                    skillsSelected.setSkillName(skillsSet.getSkillName());
                    skillsSelected.setSelected(false);
                    skillsSelected.setCustomSkill(true);
                    skillsSelectedList.add(skillsSelected);
                }
            }
        }
        return skillsSelectedList;
    }

    /**
     * Example: catalogue ids ["a", "b"] and assigned [{id "A"}, {id "", name "Plumbing"}] give
     * three rows: a selected, b unselected, and Plumbing as a custom row. A null argument or a
     * null catalogue list gives an empty list.
     */
    private List<SkillsSelected> getSkillsList(ProfileBuilderData profileBuilderData) {
        List<SkillsSelected> skillsSelectedList = new ArrayList<>();
        if (profileBuilderData != null) {
            List<SkillsSet> skillsSetList = profileBuilderData.getSkillsSet();
            List<SkillsSet> skillsAssignedList = profileBuilderData.getSkillsAssigned();
            if (skillsSetList != null) {
                for (SkillsSet skillsSet : skillsSetList) {
                    SkillsSelected skillsSelected = new SkillsSelected();
                    skillsSelected.setSkillId(skillsSet.getSkillId());
                    skillsSelected.setSkillName(skillsSet.getSkillName());
                    if (skillsAssignedList != null) {
                        for (SkillsSet assignedSet : skillsAssignedList) {
                            // Ids match ignoring case, so assigned id "A" marks catalogue id "a"
                            // as selected; a row with no match keeps the defaults of a new
                            // SkillsSelected.
                            if (skillsSet.getSkillId().equalsIgnoreCase(assignedSet.getSkillId())) {
                                skillsSelected.setSelected(true);
                                skillsSelected.setCustomSkill(false);
                            }
                        }
                    }
                    skillsSelectedList.add(skillsSelected);
                }
                // Assigned skills without an id are custom skills
                if (skillsAssignedList != null) {
                    for (SkillsSet skillsSet : skillsAssignedList) {
                        // Custom rows are appended after all catalogue rows, and only when the
                        // catalogue list itself is non-null.
                        if (TextUtils.isEmpty(skillsSet.getSkillId())) {
                            SkillsSelected skillsSelected = new SkillsSelected();
                            skillsSelected.setSkillId(skillsSet.getSkillId());
                            skillsSelected.setSkillName(skillsSet.getSkillName());
                            skillsSelected.setSelected(false);
                            skillsSelected.setCustomSkill(true);
                            skillsSelectedList.add(skillsSelected);
                        }
                    }
                }
            }
        }
        return skillsSelectedList;
    }

    @Override
    public void initObjects() {
        // The adapter is attached before the list is filled; the same adapter is later read back
        // in onClickListener and onBackClicked.
        PPBSkillAdapter ppbSkillAdapter = new PPBSkillAdapter();
        mSelectSkillsRv.setAdapter(ppbSkillAdapter);
        ppbSkillAdapter.setSkillsList(getSkillsList(mProfileBuilderData));
    }

    @Override
    protected void initViews() {
        Bundle data = getArguments();
        // Arguments are taken to mean the host is ProviderProfileActivity; the cast requires that
        // host, and the data then comes from the argument rather than the builder activity.
        if (data != null) {
            providerProfileActivity = (ProviderProfileActivity) mContext;
            mProfileBuilderData = (ProfileBuilderData) data.getSerializable("profileObject");
        } else {
            mProfileBuilderData = ((ProviderProfileBuilderActivity) mContext).mProviderBuilderData;
        }
        mSelectSkillsRv = (RecyclerView) mRootView.findViewById(R.id.select_skills_rv);
        mSelectSkillsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host role is fixed once the activity exists; any context that is not the builder
        // activity is cast to ProviderProfileActivity.
        if (mContext instanceof ProviderProfileBuilderActivity) {
            providerProfileBuilderActivity = (ProviderProfileBuilderActivity) mContext;
            providerProfileBuilderActivity.backClickListener = this;
        } else {
            providerProfileActivity = (ProviderProfileActivity) mContext;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Falls back to getActivity() when a null context is passed.
        if (context == null) {
            mContext = getActivity();
        } else {
            mContext = context;
        }
        // The host must be a BaseActivity; the action bar reference is kept so that initActionbar
        // can restyle it on each resume.
        mCanyaActionbar = ((BaseActivity) mContext).getCanyaActionBar();
    }

    @Override
    public void onBackClicked() {
        hideKeyboard(mRootView);
        // In the profile flow the back stack is popped and the picks are then returned. Rows with
        // an empty name are removed first, then getSkillsAssigned keeps selected and custom rows.
        // Example: [a selected, custom with empty name, custom "Plumbing"] gives [a, Plumbing].
        if ((providerProfileActivity != null)) {
            getFragmentManager().popBackStack();
            PPBSkillAdapter ppbSkillAdapter = (PPBSkillAdapter) mSelectSkillsRv.getAdapter();
            List<SkillsSelected> skillsSelectedList = ppbSkillAdapter.getSkillsSelected();
            Iterator<SkillsSelected> iterator = skillsSelectedList.iterator();
            while (iterator.hasNext()) {
                if (TextUtils.isEmpty(iterator.next().getSkillName())) {
                    iterator.remove();
                }
            }
            providerProfileActivity.setSkillsAssignedFromSkillsFragment(getSkillsAssigned(skillsSelectedList));
        } else {
            // In the builder flow back only pops the screen; the picks are stored only by
            // Continue.
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A View can have only one parent, so a reused root is detached from its old container
        // before it is returned again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_skills_selection, container, false);
            initViews();
            initListeners();
            initObjects();
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume because the action bar is shared, so returning to this screen
        // reapplies its title, colours and back handler.
        initActionbar();
    }
}
