/*
 * Shows the tax invoice screen by inflating its layout, with no data binding or listeners.
 */
package com.weltavio.canya.fragments.bookings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weltavio.canya.R;

public class TaxInvoiceFragment extends Fragment {

    public TaxInvoiceFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves adding the view to the fragment manager, and
        // container only supplies layout parameters.
        View rootView = inflater.inflate(R.layout.fragment_tax_invoice, container, false);
        return rootView;
    }

}
