package com.weltavio.canya.adapters;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.weltavio.canya.models.ListRowType;
import com.weltavio.canya.utils.IAdapterFactoryInterface;
import com.weltavio.canya.utils.IViewHolderData;

/**
 * Factory for section header rows, view type 1 in HomeListAdapter. The adapter passes the binding
 * to the returned holder directly.
 */
public class HeaderViewHolder implements IAdapterFactoryInterface {



	public HeaderViewHolder(){

	}

	@Override
	public IViewHolderData getHolder(View view) {
		IViewHolderData viewHolderData=new HomeListHeaderViewHolder(view);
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
