/*
 * Binds a section header row of the home list by showing the HomeHeader's name; setBinder must
 * come first, and the click listener is ignored.
 */
package com.weltavio.canya.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.weltavio.canya.databinding.CategoryHeaderBinding;
import com.weltavio.canya.models.HomeHeader;
import com.weltavio.canya.models.ListRowType;
import com.weltavio.canya.utils.CatAndProClickListeners;
import com.weltavio.canya.utils.IViewHolderData;

public class HomeListHeaderViewHolder extends RecyclerView.ViewHolder implements IViewHolderData {

	private CategoryHeaderBinding binding = null;

	public HomeListHeaderViewHolder(View itemView) {
		super(itemView);
	}

	public void setBinder(CategoryHeaderBinding view) {
		binding = view;
	}

	@Override
	public void setData(ListRowType itemData, CatAndProClickListeners catAndProClickListeners) {
		// Only row type 1 entries reach this holder through the adapter's type switch, so the cast
		// holds for them.
		HomeHeader homeHeader = (HomeHeader) itemData;
		binding.headerNameTv.setText(homeHeader.getName());
	}



}
