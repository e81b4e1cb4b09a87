/*
 * Callback that receives a page number to load more items for.
 */
package com.weltavio.canya.adapters;

public interface IOnLoadMoreListener {

	public void onLoadMore(int page);
}
