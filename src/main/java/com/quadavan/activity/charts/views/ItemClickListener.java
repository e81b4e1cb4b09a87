/*
 * Click handler that passes every tap to its OptionItemView owner's onItemClicked, which then
 * decides whether to select.
 */
package com.quadavan.activity.charts.views;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

	final OptionItemView owner;

	ItemClickListener(OptionItemView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.onItemClicked();
	}
}
