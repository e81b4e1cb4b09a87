/*
 * Callbacks for removing or tapping a child addressed by group and child position.
 */
package com.weltavio.canya.adapters;

public interface IRemoveCategoryCallBack {

	public void removeCategory(int groupPosition, int childPosition, boolean removeParent);
	public void onItemClick(int groupPosition, int childPosition);
}
