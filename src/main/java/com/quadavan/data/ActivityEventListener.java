/*
 * Callbacks for an activity being created, destroyed or failing with a code. It is also asked, per
 * ActivityType, about redirecting and tap gestures, and it receives performed actions along with
 * their parameter map.
 */
package com.quadavan.data;

import com.quadavan.activitymanager.ActivityType;

import java.util.Map;

public interface ActivityEventListener {
	void onActivityCreated();

	void onActivityDestroyed();

	void onActivityError(int errorCode);

	boolean quadaVanShouldRedirectForActivityType(ActivityType activityType);

	boolean quadavanShouldEnableTapGusture(ActivityType activityType);

	void quadaVanActivityPerformedActionWithParams(ActivityType activityType, Map<String, Object> map);
}
