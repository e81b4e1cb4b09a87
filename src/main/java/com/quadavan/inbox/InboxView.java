/*
 * Callbacks a presenter uses to drive the inbox screen: close it, report errors, toggle loading,
 * and deliver loaded groups keyed by label.
 */
package com.quadavan.inbox;

import java.util.ArrayList;
import java.util.HashMap;

import com.quadavan.inbox.model.ActivityGroup;

public interface InboxView {

	public void close();

	public void onError(String errorMsg);

	public void setLoading(boolean loading);

	public void onLoaded(boolean hasData,ArrayList<ActivityGroup> items,ArrayList<String> labels,
						 HashMap<String, ArrayList<ActivityGroup>> groups);

}
