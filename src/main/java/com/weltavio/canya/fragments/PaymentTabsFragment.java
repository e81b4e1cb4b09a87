/*
 * Hosts the Pay and Get paid tabs of the payment screen in a ViewPager and restyles the shared
 * action bar for the visible tab. Tabs and pages stay in step both ways: swiping moves the tab
 * through TabLayoutOnPageChangeListener, and picking a tab moves the pager in onTabSelected.
 * setActionBarDependingOnTab keeps references to the child fragments, which the close icon and the
 * Save button then use. onResume applies the common bar first and the tab-specific style second,
 * so the tab's colours win.
 */
package com.weltavio.canya.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.PaymentActivity;
import com.weltavio.canya.adapters.PaymentTabsPagerAdapter;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.utils.CanyaUtils;

public class PaymentTabsFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {

    private View mRootView;
    private Context mContext;
    private TabLayout mPaymentTabLayout;
    private ViewPager mPaymentViewPager;
    private CanyaActionbar mCanyaActionbar;
    private PayFragment payFragment;
    private GetPaidFragment paidFragment;

    @Override
    protected void initActionbar() {
        // Common bar setup: close icon, payment title and green background, with no right-side
        // action until a tab adds one.
        mPaymentViewPager.getCurrentItem();
        CanyaUtils.changeStatusBarColor((PaymentActivity) mContext, true);
        mCanyaActionbar.setLeftIcon(R.drawable.cancel);
        mCanyaActionbar.setScreenTitle(getString(R.string.payment_caption));
        mCanyaActionbar.setCanyaGreenBackround();
        mCanyaActionbar.enableRightLayout(false);
        mCanyaActionbar.setOnLeftIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While Get paid is in change-account mode, the close icon leaves that mode
                // instead of closing; otherwise the activity finishes with a slide-down animation.
                if (paidFragment != null) {
                    if (paidFragment.isChangeAccountclicked) {
                        paidFragment.changeAccountTransition();
                    } else {
                        ((PaymentActivity) mContext).finish();
                        ((PaymentActivity) mContext).overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
                    }
                } else {
                    ((PaymentActivity) mContext).finish();
                    ((PaymentActivity) mContext).overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
                }
            }
        });
    }

    @Override
    protected void initListeners() {
        // Built after initViews has added both tabs, so the adapter is given a page count of 2.
        final PaymentTabsPagerAdapter paymentsTabPagerAdapter =
                new PaymentTabsPagerAdapter(getChildFragmentManager(), mPaymentTabLayout.getTabCount());
        mPaymentViewPager.setAdapter(paymentsTabPagerAdapter);
        mPaymentViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mPaymentTabLayout));
        mPaymentTabLayout.setOnTabSelectedListener(this);
        // ViewPager raises limits below 1 to 1, so the neighbouring page is still kept alive.
        mPaymentViewPager.setOffscreenPageLimit(0);
    }

    @Override
    public void initObjects() {

    }

    @Override
    protected void initViews() {
        mPaymentTabLayout = (TabLayout) mRootView.findViewById(R.id.payment_tab_layout);
        mPaymentTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mPaymentTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mPaymentTabLayout.addTab(mPaymentTabLayout.newTab().setText(getString(R.string.pay_tab)));
        mPaymentTabLayout.addTab(mPaymentTabLayout.newTab().setText(getString(R.string.get_paid_tab)));
        mPaymentViewPager = (ViewPager) mRootView.findViewById(R.id.payment_view_pager);
        // Listeners are wired here because they need the tabs and pager found above.
        initListeners();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context == null) {
            mContext = getActivity();
        } else {
            mContext = context;
        }
        // The host must be a PaymentActivity, which also supplies the shared action bar.
        mCanyaActionbar = ((PaymentActivity) mContext).getCanyaActionBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_payment_tabs, container, false);
            initViews();
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        initActionbar();
        // Restores the style of whichever page is showing, since initActionbar alone always sets
        // the Pay look.
        setActionBarDependingOnTab(mPaymentViewPager.getCurrentItem());
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        hideKeyboard(mPaymentTabLayout);
        // Moves the pager to the chosen tab, then restyles the bar for that position.
        mPaymentViewPager.setCurrentItem(tab.getPosition());
        setActionBarDependingOnTab(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    public void setActionBarDependingOnTab(int tabPosition) {
        // Position 1 is Get paid, with a dark bar and Save handling; every other position is
        // treated as Pay, with a green bar and no right-side action.
        if (tabPosition == 1) {
            paidFragment = (GetPaidFragment) ((PaymentTabsPagerAdapter) mPaymentViewPager.getAdapter()).getItem(tabPosition);
            mCanyaActionbar.setCanyaDarkBackround();
            CanyaUtils.changeStatusBarColor((PaymentActivity) mContext, true);
            ((PaymentActivity) mContext).setToolbarBackground(true);
            setGetPaidActionbar();
        } else {
            payFragment = (PayFragment) ((PaymentTabsPagerAdapter) mPaymentViewPager.getAdapter()).getItem(tabPosition);
            mCanyaActionbar.setCanyaGreenBackround();
            CanyaUtils.changeStatusBarColor((PaymentActivity) mContext, false);
            ((PaymentActivity) mContext).setToolbarBackground(false);
            setPayActionbar();
        }
    }

    public void setGetPaidActionbar() {
        // Save is hidden only when a bank account exists and the user is not changing it.
        // Otherwise Save is shown and wired to saveClicked, and saveClicked is also called once
        // right away.
        if (paidFragment.isBankAccountAdded && !paidFragment.isChangeAccountclicked) {
            mCanyaActionbar.enableRightLayout(false);
            mCanyaActionbar.setRightText("");
        } else {
            mCanyaActionbar.enableRightLayout(true);
            mCanyaActionbar.setRightText(getString(R.string.save));
            mCanyaActionbar.setOnRightTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    paidFragment.saveClicked();
                }
            });
            paidFragment.saveClicked();
        }
    }

    public void setPayActionbar() {
        // Pay has no right-side action, so the right layout is turned off.
        mCanyaActionbar.enableRightLayout(false);
    }
}
