package com.weltavio.canya.fragments;

/**
 * This interface will help us to set the badge count to the tabs from fragment .
 */

public interface TabApiResponseCallback {

	/**
	 * Implementers receive a tab index, a count and a threshold from the fragment.
	 */
	void setBadgeCount(int tabPosition, int response, int minThreshold);
}
