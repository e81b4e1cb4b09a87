/*
 * A single callback with no arguments, fired on a refresh.
 */
package com.quadavan.data;

public interface RefreshListener {
	void onRefresh();
}
