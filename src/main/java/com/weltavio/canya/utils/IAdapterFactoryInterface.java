package com.weltavio.canya.utils;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.weltavio.canya.models.ListRowType;

/**
 * Makes the view holder for one kind of home list row.
 */
public interface IAdapterFactoryInterface {

    IViewHolderData getHolder(View view);

    void setBinder(ViewDataBinding binding);

    void setData(ListRowType item);
}
