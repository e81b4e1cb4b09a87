/*
 * Acts as a row factory that wraps a given view in a HomeListRowViewHolder; its binder and data
 * setters do nothing.
 */
package com.weltavio.canya.adapters;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.weltavio.canya.models.ListRowType;
import com.weltavio.canya.utils.IAdapterFactoryInterface;
import com.weltavio.canya.utils.IViewHolderData;

public class RowViewHolder implements IAdapterFactoryInterface {
    @Override
    public IViewHolderData getHolder(View view) {
        // Creates a new holder on each call and caches none.
        return new HomeListRowViewHolder(view);
    }

    @Override
    public void setBinder(ViewDataBinding binder) {

    }

    @Override
    public void setData(ListRowType oItem) {

    }
}
