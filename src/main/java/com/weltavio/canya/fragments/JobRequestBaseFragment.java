/*
 * Abstract base for the steps of a job-request flow. Each step builds its view, refreshes it from
 * a data binding, and handles back and next navigation.
 */
package com.weltavio.canya.fragments;

import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

abstract public class JobRequestBaseFragment extends BaseFragment
{

    @Override
    abstract public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    abstract public void updateView(ViewDataBinding viewDataBinding);

    abstract public void onBack();

    abstract public void onNext();
}
