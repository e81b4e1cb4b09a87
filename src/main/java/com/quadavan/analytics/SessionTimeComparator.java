package com.quadavan.analytics;

import java.util.Comparator;

/**
 * Orders timestamps ascending. Two equal values give 1, so compare never returns 0.
 */
class SessionTimeComparator implements Comparator<Long> {
   final SessionUpdater sessionUpdater;

    SessionTimeComparator(SessionUpdater updater) {
        sessionUpdater = updater;

    }

    @Override
    public int compare(Long date1, Long date2) {
        int compare = date1 < date2 ? -1 : 1;
        return compare;
    }
}
