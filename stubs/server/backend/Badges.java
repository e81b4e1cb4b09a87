package backend;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the backend's count of a user's jobs shown as the main screen's tab badges
 * (bookings/get-badges-count, kept through {@code store.part(Badges.class)}): the job endpoints
 * add a counter that counts the user's upcoming bookings, booking history, work requests and
 * upcoming work in the jobs they keep; the badges are the sums.
 */
public final class Badges {

    /** Counts for one user: {bookings upcoming, bookings history, work requests, work upcoming}. */
    public interface Counter {
        int[] count(User user);
    }

    public final List<Counter> counters = new ArrayList<>();

    public int[] count(User user) {
        int[] total = new int[4];
        for (Counter counter : counters) {
            int[] c = counter.count(user);
            for (int i = 0; i < total.length; i++) {
                total[i] += c[i];
            }
        }
        return total;
    }
}
