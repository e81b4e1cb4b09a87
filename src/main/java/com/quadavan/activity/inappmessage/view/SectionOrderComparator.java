/*
 * Compares sections by ascending priority value, exactly like PriorityComparator. getImageUrls
 * sorts with it before choosing the element image, and buildLayout later sorts with
 * PriorityComparator, giving the same order.
 */
package com.quadavan.activity.inappmessage.view;

import java.util.Comparator;

import com.quadavan.activity.inappmessage.model.InAppSection;

/**
 * comparator class to comapre 2 sections
 * 
 */
class SectionOrderComparator implements Comparator<InAppSection> {
	final InAppMessageView view;

	SectionOrderComparator(InAppMessageView inAppMessageView) {
		view = inAppMessageView;
	}

	public int compareSectionOrder(InAppSection x, InAppSection y) {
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
		return compareSectionOrder(lhs, rhs);
	}
}
