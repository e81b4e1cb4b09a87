package com.weltavio.canya.adapters;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.weltavio.canya.models.ListRowType;
import com.weltavio.canya.utils.IAdapterFactoryInterface;
import com.weltavio.canya.utils.IViewHolderData;

/**
 * Factory for grid rows, view type 2 in HomeListAdapter. The adapter calls setBinder on the
 * returned holder itself.
 */
class GridViewHolder implements IAdapterFactoryInterface{

	@Override
	public IViewHolderData getHolder(View view) {
		IViewHolderData viewHolderData=new HomeGridViewHolder(view);
		return viewHolderData;
	}

	@Override
	public void setBinder(ViewDataBinding binding) {
		// Not used; the adapter hands the binding to the holder directly.
	}

	@Override
	public void setData(ListRowType listRowType) {
		// Not used; data is set on the holder directly.
	}

}
