/*
 * Pages between a pay tab at position 0 and a get-paid tab at position 1. Both fragments are
 * created once in the constructor, and getItem returns those same instances, so their objects live
 * as long as the adapter. The tab count comes from the constructor, and getItem returns null for
 * positions other than 0 and 1.
 */
package com.weltavio.canya.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.weltavio.canya.fragments.BaseFragment;
import com.weltavio.canya.fragments.GetPaidFragment;
import com.weltavio.canya.fragments.PayFragment;

public class PaymentTabsPagerAdapter extends FragmentPagerAdapter {

    private final PayFragment payFragment;
    private final GetPaidFragment getPaidFragment;
    int mNumOfTabs;

    public PaymentTabsPagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        payFragment = new PayFragment();
        getPaidFragment = GetPaidFragment.newInstance(false);
    }

    @Override
    public Fragment getItem(int position) {

        BaseFragment fragment = null;

        switch (position) {
            case 0:
                fragment = payFragment;
                break;
            case 1:
                fragment = getPaidFragment;
                break;
        }

        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

}
