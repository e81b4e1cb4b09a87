package backend;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the backend's reviews table: what a client wrote about a provider's job (with the
 * four ratings the app asks for) and what a provider wrote about a client. The job endpoints that
 * take reviews (job/review-provider, job/review-client) record them here through {@link #add};
 * the badges and review lists read them.
 */
public final class Reviews {
    /** One review. */
    public static final class Review {
        public String jobId;
        public int serviceId;
        public String serviceName = "";
        /** Who wrote it and about whom. */
        public String byUserId, aboutUserId;
        /** true: a client reviewed the provider; false: a provider reviewed the client. */
        public boolean ofProvider;
        public float quality, timeliness, communication, value, overall;
        public String message = "";
        public boolean anonymous;
        public String createdDate = Wallet.now();
    }

    final List<Review> all = new ArrayList<>();

    public synchronized void add(Review review) {
        all.add(review);
    }

    /** The reviews about the user as a provider (ofProvider) or as a client, newest first; serviceId 0 = all. */
    synchronized List<Review> about(String userId, boolean ofProvider, int serviceId) {
        List<Review> list = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            Review r = all.get(i);
            if (r.aboutUserId.equals(userId) && r.ofProvider == ofProvider && (serviceId <= 0 || r.serviceId == serviceId)) {
                list.add(r);
            }
        }
        return list;
    }

    /** The mean of the reviews' overall ratings, to one decimal ("0.0" with none). */
    static String overall(List<Review> list) {
        float sum = 0;
        for (Review r : list) {
            sum += r.overall;
        }
        return String.format(java.util.Locale.ROOT, "%.1f", list.isEmpty() ? 0 : sum / list.size());
    }
}
