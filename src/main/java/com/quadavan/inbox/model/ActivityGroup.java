/*
 * Plain holder for one inbox group: identity strings, a count, a display label and its list of
 * items.
 */
package com.quadavan.inbox.model;

import java.util.ArrayList;

public class ActivityGroup {
	public String key = "";
	public String name = "";
	public String code = "";
	public int count = 0;
	/**
	 * Has a setter but no getter, so read it through the public field.
	 */
	public String summary = "";
	public String label = "";
	/**
	 * Starts empty rather than null, but setItems can replace it with any list. The adapters call
	 * size on it.
	 */
	public ArrayList<ActivityItem> items = new ArrayList<ActivityItem>();

	public ArrayList<ActivityItem> getItems() {
		return items;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setItems(ArrayList<ActivityItem> items) {
		this.items = items;
	}

	public String getKey() {
		return key;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public int getCount() {
		return count;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

}
