/*
 * Serializable record for one inbox entry, with public fields plus getters and setters.
 */
package com.quadavan.inbox.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ActivityItem implements Serializable {
	public int order = 0;
	public String title = "";
	public int level = 0;
	public String subtitle = "";
	public String description = "";
	public int startTime = 0;
	public int endTime = 0;
	/**
	 * imageUrl, thumbnail, labels, link and badge start as null, unlike the string fields that
	 * start empty, so readers must allow for null.
	 */
	public String imageUrl;
	public int status = 0;
	public boolean read = false;
	/**
	 * id starts as an empty string, so an item whose id is never set still returns non-null.
	 */
	public String id = "";
	public String thumbnail;
	public ArrayList<String> labels;
	public String link;
	/**
	 * Held by reference, so setBadge and getBadge share the same Badge object.
	 */
	public Badge badge;

	public String getId() {
		return id;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setBadge(Badge badge) {
		this.badge = badge;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLabels(ArrayList<String> labels) {
		this.labels = labels;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	/**
	 * thumbnail has a setter but no getter.
	 */
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public boolean isRead() {
		return read;
	}

	public int getStatus() {
		return status;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public int getStartTime() {
		return startTime;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getEndTime() {
		return endTime;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Badge getBadge() {
		return badge;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public int getOrder() {
		return order;
	}

	public String getTitle() {
		return title;
	}

	public int getLevel() {
		return level;
	}

	/**
	 * Returns the stored list itself, so changes made by the caller alter this item's labels.
	 */
	public ArrayList<String> getLabels() {
		return labels;
	}

	public String getDescription() {
		return description;
	}

	public String getLink() {
		return link;
	}

	/**
	 * No setter exists for imageUrl; it is assigned directly through the public field.
	 */
	public String getImageUrl() {
		return imageUrl;
	}
}
