/*
 * Serializable bundle that pairs an ActivityType describing the ad with its list of AdItem
 * entries; both fields stay null until assigned.
 */
package com.quadavan.activity.ads.model;

import com.quadavan.activitymanager.ActivityType;

import java.io.Serializable;
import java.util.ArrayList;

public class AdGroup implements Serializable {
	public ActivityType adInfo;
	public ArrayList<AdItem> items;

	public ActivityType getAdInfo() {
		return adInfo;
	}

	public ArrayList<AdItem> getItems() {
		return items;
	}

}
