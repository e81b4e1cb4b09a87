package com.quadavan.utils;

import com.quadavan.inbox.model.ActivityGroup;

import java.util.Comparator;

/**
 * Raw Comparator that orders groups by label.
 */
public class InboxMessageComparator implements Comparator {

    public int compareInboxMessages(ActivityGroup m1, ActivityGroup m2) {
        return m1.getLabel().compareTo(m2.getLabel());
    }

    /**
     * @param o1
     * @param o2
     * @return a negative integer, zero, or a positive integer as the first
     * argument is less than, equal to, or greater than the second.
     */
    @Override
    public int compare(Object o1, Object o2) {
        // Both arguments must be ActivityGroup, or the cast throws ClassCastException.
        return compareInboxMessages((ActivityGroup) o1, (ActivityGroup) o2);
    }
}
