/*
 * Compares boxed timestamps by value with Long.compare; the held SessionUpdater plays no part in
 * ordering.
 */
package com.quadavan.analytics;

import java.util.Comparator;

/**
 * Orders timestamps ascending. Two equal values give 0.
 */
class SessionTimeComparator implements Comparator<Long> {
   final SessionUpdater sessionUpdater;

    SessionTimeComparator(SessionUpdater updater) {
        sessionUpdater = updater;

    }

    @Override
    public int compare(Long date1, Long date2) {
        // A null argument throws NullPointerException when unboxed.
        int compare = Long.compare(date1, date2);
        return compare;
    }
}
