/*
 * Orders message sections by ascending priority value, so InAppMessageView's Collections.sort puts
 * lower values first. Equal priorities compare as 0 and keep their relative order because that
 * sort is stable.
 */
package com.quadavan.activity.inappmessage.view;

import java.util.Comparator;

import com.quadavan.activity.inappmessage.model.InAppSection;

/**
 * comparator class to comapre 2 sections
 * 
 */
class PriorityComparator implements Comparator<InAppSection> {
	final InAppMessageView view;

	PriorityComparator(InAppMessageView inAppMessageView) {
		view = inAppMessageView;
	}

	/**
	 * Comparing instead of subtracting cannot overflow for extreme priority values.
	 */
	public int comparePriority(InAppSection x, InAppSection y) {
		int priorityX = x.getPriority();
		int priorityY = y.getPriority();

		if (priorityX == priorityY) {
			return 0;
		} else if (priorityX > priorityY) {
			return 1;
		} else {
			return -1;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(InAppSection lhs, InAppSection rhs) {
		return comparePriority(lhs, rhs);
	}
}
