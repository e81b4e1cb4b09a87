package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the backend's job table: the jobs clients request (direct to one provider or
 * broadcast to a service), the quotes providers send, bookings, invoices, payments and reviews.
 * Shared by every group that reads or changes jobs (reach it with {@code store.part(Jobs.class)}).
 * Status numbers are the app's (AppConstants.IJobStatusKeys): 1 request, 2 quoted, 3 cancelled by
 * the provider, 4 cancelled by the client, 5 confirmed, 6 re-quoted, 7 marked complete (awaiting
 * invoice), 8 awaiting payment, 9 awaiting review, 10 payment suspended, 11 client reviewed,
 * 12 provider reviewed, 13 completed. Job type 1 = broadcast, 2 = direct.
 */
public final class Jobs {

    public static final int REQUEST = 1, QUOTED = 2, CANCELLED_BY_PROVIDER = 3, CANCELLED_BY_CLIENT = 4,
            CONFIRMED = 5, REQUOTED = 6, MARKED_COMPLETE = 7, AWAITING_PAYMENT = 8, AWAITING_REVIEW = 9,
            SUSPENDED = 10, CLIENT_REVIEWED = 11, PROVIDER_REVIEWED = 12, COMPLETED = 13;
    public static final int BROADCAST = 1, DIRECT = 2;

    /** A provider's terms for one service: what a quote, booking or invoice is priced with. */
    public static final class Terms {
        public String serviceName = "";
        public int rate;
        /** 1 = hourly, 2 = flat (master data rate types). */
        public int rateType = 1;
        public int callOut;
        public int callOutEnabled;
        /** A cancellation period type of the master data; 1 = none. */
        public int noCancellationPeriod = 1;
        public String businessName = "";
        public String abn = "";
    }

    /** A provider's quote (or, for an instant booking, the booked times). */
    public static final class Quote {
        public String providerId;
        public String scheduleType = "time";
        public String startDate = "", endDate = "", startTime = "", endTime = "";
        /** Minutes. */
        public int totalWorkTime;
        public int totalCost;
        public String notes = "";
        public String createdDate = "";
        public final List<Map<String, Object>> items = new ArrayList<>();
    }

    public static final class Job {
        public int id;
        public String code;
        public int jobType;
        public int status = REQUEST;
        public String clientId;
        /** The provider asked (direct) or booked; null for a broadcast not yet booked. */
        public String providerId;
        public int serviceId;
        public String description = "";
        public final List<String> imageUrls = new ArrayList<>();
        public String latitude = "", longitude = "";
        public String address1 = "", address2 = "", city = "", state = "", zip = "", country = "";
        public String scheduleType = "", startDate = "", endDate = "", startTime = "", endTime = "";
        public String frequency = "single";
        public String isInstant = "no";
        public int totalWorkTime;
        public String chatConversationId = "";
        public String createdDate = "";
        /** People who joined with the job code. */
        public final Set<String> invited = new LinkedHashSet<>();
        /** Quotes by provider id. */
        public final Map<String, Quote> quotes = new LinkedHashMap<>();
        /** Providers that declined or withdrew from a broadcast. */
        public final Set<String> declinedBy = new LinkedHashSet<>();
        /** Users who removed the job from their history. */
        public final Set<String> hiddenFor = new LinkedHashSet<>();
        public String cancellationReason = "";
        public boolean cancelFutureJobs;
        // Invoice (sent by the provider), payment and reviews.
        public int workedMinutes;
        public String jobNotes = "";
        /** 1 = card, 2 = cash. */
        public int paymentType = 1;
        public double creditAdjustment;
        public final List<Map<String, Object>> materials = new ArrayList<>();
        public String invoiceDate = "";
        public String paidDate = "";
        public final Map<String, Object> clientReview = new LinkedHashMap<>();
        public final Map<String, Object> providerReview = new LinkedHashMap<>();

        /** The quote the job is booked on, else the given provider's, else the only one. */
        public Quote quote(String provider) {
            if (providerId != null && quotes.containsKey(providerId)) {
                return quotes.get(providerId);
            }
            if (provider != null && quotes.containsKey(provider)) {
                return quotes.get(provider);
            }
            return quotes.size() == 1 ? quotes.values().iterator().next() : null;
        }
    }

    public final Map<Integer, Job> byId = new LinkedHashMap<>();
    /** Service names by id, and providers' terms by "providerId:serviceId". */
    public final Map<Integer, String> serviceNames = new LinkedHashMap<>();
    public final Map<String, Terms> terms = new LinkedHashMap<>();
    private int lastId = 7000;

    public Job add(Job job) {
        job.id = ++lastId;
        job.code = Store.random("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 6);
        while (byCode(job.code) != null) {
            job.code = Store.random("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 6);
        }
        byId.put(job.id, job);
        return job;
    }

    public Job byCode(String code) {
        for (Job j : byId.values()) {
            if (j.code.equalsIgnoreCase(code)) {
                return j;
            }
        }
        return null;
    }

    /** The job with the id sent as job_id, else 404. */
    public Job get(Request r) {
        String id = r.required("job_id", "Please choose a job");
        Job job = id.matches("[0-9]+") ? byId.get(Integer.parseInt(id)) : null;
        if (job == null) {
            throw new Fail(404, "This job no longer exists");
        }
        return job;
    }

    public Terms terms(String providerId, int serviceId) {
        Terms t = terms.get(providerId + ":" + serviceId);
        return t == null ? new Terms() : t;
    }

    public String serviceName(Job job) {
        String name = serviceNames.get(job.serviceId);
        if (name == null && job.providerId != null) {
            name = terms(job.providerId, job.serviceId).serviceName;
        }
        return name == null || name.isEmpty() ? "Service " + job.serviceId : name;
    }

    /** Whether the user takes part in the job as its client (its requester or someone invited). */
    public static boolean isClient(Job job, String userId) {
        return userId.equals(job.clientId) || job.invited.contains(userId);
    }
}
