package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the backend's data about services and providers (part of the app's backend,
 * kept in memory through {@code store.part(Providers.class)}): the services catalogue with its
 * super-categories, each provider's listings (one per service offered, with rate, business and
 * address), profile, availability (as provider-availability/save-default keeps it: weekly slots
 * in UTC), the clients' favourites, and users' home and business addresses. It starts from stubs/find-seed.json (catalogue, providers, client accounts, and the
 * providers' reviews as completed jobs their clients reviewed); the provider and job endpoints add
 * to it what providers and clients do in the app. Ratings and reviews are read from the jobs
 * ({@link Jobs}), whose service names and providers' terms the seed fills in for its listings,
 * and so are the bookings on providers' calendars.
 */
public final class Providers {
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter HOURS = DateTimeFormatter.ofPattern("HH:mm");

    public static final class SuperCategory {
        public int id;
        public String name;
        public String imageUrl;
    }

    public static final class ServiceType {
        public int id;
        public String name;
        public int superCategoryId;
        public boolean popular;
    }

    public static final class Address {
        public String address1 = "", address2 = "", city = "", state = "", country = "", zip = "";
        public double latitude, longitude;
    }

    /** One service a provider offers (a provider listing). */
    public static final class Listing {
        public String userId;
        public int serviceId;
        public int rate;
        /** 1 = hourly, 2 = flat rate (master data rate_types). */
        public int rateType = 1;
        public int callOut;
        public String businessName = "", businessLogoUrl = "", abn = "", abnVerified = "no";
        public String description = "", displayImageUrl = "";
        public String instantBookings = "no", repeatBookings = "no";
        public int noCancellationPeriod;
        public int registeredForGst;
        public Address address = new Address();
        /** False while the provider has snoozed the listing. */
        public boolean listed = true;
    }

    /** What a provider's profile shows besides the account and the listings. */
    public static final class Profile {
        public String userId;
        public String personalMessage = "";
        public List<String> skills = new ArrayList<>();
        /** {qualification, license, qualification_image_url (absent without a picture)}. */
        public List<JsonObject> qualifications = new ArrayList<>();
        public List<String> workImageUrls = new ArrayList<>();
        public int completionRate;
        public long quoteResponseSeconds;
        public int jobPoints;
        public int profileViews;
        /** UTC "yyyy-MM-dd HH:mm:ss". */
        public String lastSeen;
        public String providerSince;
        /** As provider-availability/get answers it: allow_double_bookings, time_zone, default, datewise, unavailable. */
        public JsonObject availability = emptyAvailability();
    }

    public static final class Favourite {
        public String clientId;
        public String providerId;
        public int serviceId;
    }

    public final Map<Integer, SuperCategory> superCategories = new LinkedHashMap<>();
    public final Map<Integer, ServiceType> services = new LinkedHashMap<>();
    public final List<Listing> listings = new ArrayList<>();
    public final Map<String, Profile> profiles = new LinkedHashMap<>();
    public final List<Favourite> favourites = new ArrayList<>();
    /** Users' home addresses (user/edit-location with user_type 1). */
    public final Map<String, Address> homes = new LinkedHashMap<>();
    /** Providers' business addresses (user/edit-location with user_type 2), also for listings to come. */
    public final Map<String, Address> businessAddresses = new LinkedHashMap<>();
    private Jobs jobs;
    private boolean seeded;

    /** Loads stubs/find-seed.json into the store once: catalogue, providers and client accounts. */
    public synchronized void seed(Store store) throws Exception {
        if (seeded) {
            return;
        }
        seeded = true;
        jobs = store.part(Jobs.class);
        String text = new String(Files.readAllBytes(new File(StubServer.stubsDir(), "find-seed.json").toPath()),
                StandardCharsets.UTF_8);
        JsonObject seed = JsonParser.parseString(text).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("super_categories")) {
            JsonObject o = e.getAsJsonObject();
            SuperCategory c = new SuperCategory();
            c.id = o.get("id").getAsInt();
            c.name = o.get("name").getAsString();
            c.imageUrl = o.get("image_url").getAsString();
            superCategories.put(c.id, c);
        }
        for (JsonElement e : seed.getAsJsonArray("services")) {
            JsonObject o = e.getAsJsonObject();
            ServiceType s = new ServiceType();
            s.id = o.get("id").getAsInt();
            s.name = o.get("name").getAsString();
            s.superCategoryId = o.get("super_category_id").getAsInt();
            s.popular = o.get("popular").getAsBoolean();
            services.put(s.id, s);
            jobs.serviceNames.put(s.id, s.name);
        }
        for (JsonElement e : seed.getAsJsonArray("clients")) {
            account(store, e.getAsJsonObject(), 1);
        }
        LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
        for (JsonElement e : seed.getAsJsonArray("providers")) {
            JsonObject o = e.getAsJsonObject();
            User u = account(store, o, 2);
            u.canyaPoints = o.get("canya_points").getAsInt();
            u.profilePoints = o.get("profile_points").getAsInt();
            u.followersCount = o.get("followers_count").getAsInt();
            u.phoneVerified = o.get("phone_verified").getAsInt();
            u.emailVerified = o.get("email_verified").getAsInt();
            u.idProofVerified = o.get("id_proof_verified").getAsInt();
            u.timeZone = o.get("time_zone").getAsString();
            Profile p = new Profile();
            p.userId = u.id;
            p.personalMessage = o.get("personal_message").getAsString();
            p.jobPoints = o.get("job_points").getAsInt();
            p.completionRate = o.get("completion_rate").getAsInt();
            p.quoteResponseSeconds = o.get("quote_response_minutes").getAsLong() * 60;
            p.lastSeen = now.minusMinutes(o.get("last_seen_minutes_ago").getAsLong()).format(DATE_TIME);
            p.providerSince = o.get("since").getAsString();
            p.profileViews = o.get("profile_views").getAsInt();
            for (JsonElement s : o.getAsJsonArray("skills")) {
                p.skills.add(s.getAsString());
            }
            for (JsonElement q : o.getAsJsonArray("qualifications")) {
                p.qualifications.add(q.getAsJsonObject().deepCopy());
            }
            for (JsonElement w : o.getAsJsonArray("work_image_urls")) {
                p.workImageUrls.add(w.getAsString());
            }
            p.availability = weeklyAvailability(o.getAsJsonArray("weekly"), u.timeZone);
            profiles.put(u.id, p);
            for (JsonElement l : o.getAsJsonArray("listings")) {
                Listing listing = listing(u.id, l.getAsJsonObject());
                listings.add(listing);
                terms(listing);
            }
            for (JsonElement r : o.getAsJsonArray("reviews")) {
                reviewedJob(store, u, r.getAsJsonObject(), now);
            }
        }
    }

    /** The listing's prices and business as the job endpoints price quotes and bookings with. */
    public void terms(Listing l) {
        Jobs.Terms t = new Jobs.Terms();
        ServiceType service = services.get(l.serviceId);
        t.serviceName = service == null ? "" : service.name;
        t.rate = l.rate;
        t.rateType = l.rateType;
        t.callOut = l.callOut;
        t.callOutEnabled = l.callOut > 0 ? 1 : 0;
        t.noCancellationPeriod = l.noCancellationPeriod;
        t.businessName = l.businessName;
        t.abn = l.abn;
        jobs.terms.put(l.userId + ":" + l.serviceId, t);
    }

    /** A seeded review: a completed job of the reviewing client, paid days ago and reviewed. */
    private void reviewedJob(Store store, User provider, JsonObject o, LocalDateTime now) {
        User client = null;
        for (User u : store.users.values()) {
            if (u.username.equals(o.get("client").getAsString())) {
                client = u;
            }
        }
        Jobs.Job job = new Jobs.Job();
        job.jobType = Jobs.DIRECT;
        job.status = Jobs.CLIENT_REVIEWED;
        job.clientId = client.id;
        job.providerId = provider.id;
        job.serviceId = o.get("service_id").getAsInt();
        String paid = now.minusDays(o.get("days_ago").getAsLong()).format(DATE_TIME);
        job.createdDate = paid;
        job.paidDate = paid;
        // Done on the day it was paid, as every job has a schedule (the provider's work list shows it).
        job.scheduleType = "time";
        job.startDate = job.endDate = paid.substring(0, 10);
        job.startTime = "09:00";
        job.endTime = "10:00";
        int overall = o.get("overall").getAsInt();
        job.clientReview.put("overall_rating", overall);
        job.clientReview.put("review_message", o.get("message").getAsString());
        for (String k : new String[]{"quality_rating", "communication_rating", "timeliness_rating", "value_rating"}) {
            job.clientReview.put(k, overall);
        }
        job.clientReview.put("is_anonymous_review", o.get("anonymous").getAsInt());
        jobs.add(job);
    }

    private static User account(Store store, JsonObject o, int userType) {
        User u = new User();
        u.username = o.get("username").getAsString();
        u.firstName = o.get("first_name").getAsString();
        u.lastName = o.get("last_name").getAsString();
        u.email = o.get("email").getAsString();
        u.countryCode = o.get("country_code").getAsString();
        u.phone = o.get("phone").getAsString();
        u.userType = userType;
        u.phoneVerified = 1;
        // Seeded accounts have been asked for a friend's referral code and skipped it.
        u.referralVerified = 1;
        u.referralCode = store.newReferralCode();
        u.createdTime = LocalDateTime.now(ZoneOffset.UTC).format(DATE_TIME);
        return store.add(u);
    }

    private static Listing listing(String userId, JsonObject o) {
        Listing l = new Listing();
        l.userId = userId;
        l.serviceId = o.get("service_id").getAsInt();
        l.rate = o.get("rate").getAsInt();
        l.rateType = o.get("rate_type").getAsInt();
        l.callOut = o.get("call_out").getAsInt();
        l.businessName = o.get("business_name").getAsString();
        l.abn = o.get("abn").getAsString();
        l.abnVerified = o.get("abn_verified").getAsString();
        l.description = o.get("description").getAsString();
        l.instantBookings = o.get("instant_bookings").getAsString();
        l.repeatBookings = o.get("repeat_bookings").getAsString();
        l.noCancellationPeriod = o.get("no_cancellation_period").getAsInt();
        l.displayImageUrl = o.get("display_image_url").getAsString();
        JsonObject a = o.getAsJsonObject("address");
        l.address.address1 = a.get("address1").getAsString();
        l.address.address2 = a.get("address2").getAsString();
        l.address.city = a.get("city").getAsString();
        l.address.state = a.get("state").getAsString();
        l.address.country = a.get("country").getAsString();
        l.address.zip = a.get("zip").getAsString();
        l.address.latitude = a.get("latitude").getAsDouble();
        l.address.longitude = a.get("longitude").getAsDouble();
        return l;
    }

    static JsonObject emptyAvailability() {
        JsonObject a = new JsonObject();
        a.addProperty("allow_double_bookings", 0);
        a.addProperty("time_zone", "UTC");
        a.add("default", new JsonArray());
        a.add("datewise", new JsonArray());
        a.add("unavailable", new JsonArray());
        return a;
    }

    /**
     * Weekly hours given in the provider's local time become the default slots the app keeps:
     * day_of_the_week 1 (Monday) to 7 and "HH:mm" in UTC, a slot crossing UTC midnight split in two
     * (as DefaultAvailabilityFragment sends them).
     */
    static JsonObject weeklyAvailability(JsonArray weekly, String timeZone) {
        JsonObject a = emptyAvailability();
        a.addProperty("time_zone", timeZone);
        ZoneId zone = ZoneId.of(timeZone);
        // The current week's offsets, as the app converts local hours when it saves them.
        LocalDate monday = LocalDate.now(zone).with(java.time.temporal.TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        for (JsonElement e : weekly) {
            JsonObject w = e.getAsJsonObject();
            LocalTime from = LocalTime.parse(w.get("from").getAsString());
            LocalTime to = LocalTime.parse(w.get("to").getAsString());
            for (JsonElement d : w.getAsJsonArray("days")) {
                LocalDate day = monday.plusDays(d.getAsInt() - 1);
                ZonedDateTime start = ZonedDateTime.of(day, from, zone).withZoneSameInstant(ZoneOffset.UTC);
                ZonedDateTime end = ZonedDateTime.of(day, to, zone).withZoneSameInstant(ZoneOffset.UTC);
                if (start.toLocalDate().equals(end.toLocalDate())) {
                    a.getAsJsonArray("default").add(slot(start.getDayOfWeek().getValue(), start.toLocalTime(), end.toLocalTime()));
                } else {
                    a.getAsJsonArray("default").add(slot(start.getDayOfWeek().getValue(), start.toLocalTime(), LocalTime.of(23, 59)));
                    a.getAsJsonArray("default").add(slot(end.getDayOfWeek().getValue(), LocalTime.MIDNIGHT, end.toLocalTime()));
                }
            }
        }
        return a;
    }

    private static JsonObject slot(int dayOfWeek, LocalTime start, LocalTime end) {
        JsonObject s = new JsonObject();
        s.addProperty("day_of_the_week", dayOfWeek);
        s.addProperty("start_time", start.format(HOURS));
        s.addProperty("end_time", end.format(HOURS));
        return s;
    }

    public ServiceType service(int id) {
        return services.get(id);
    }

    public Profile profile(String userId) {
        Profile p = profiles.get(userId);
        if (p == null) {
            p = new Profile();
            p.userId = userId;
            profiles.put(userId, p);
        }
        return p;
    }

    public List<Listing> listingsOf(String userId) {
        List<Listing> out = new ArrayList<>();
        for (Listing l : listings) {
            if (l.userId.equals(userId)) {
                out.add(l);
            }
        }
        return out;
    }

    /** The jobs on which clients reviewed the provider, newest payment first. */
    public List<Jobs.Job> reviewedJobs(String providerId) {
        List<Jobs.Job> out = new ArrayList<>();
        for (Jobs.Job job : jobs.byId.values()) {
            if (providerId.equals(job.providerId) && !job.clientReview.isEmpty()) {
                out.add(job);
            }
        }
        out.sort((a, b) -> b.paidDate.compareTo(a.paidDate));
        return out;
    }

    /** The provider's booked jobs (confirmed) as UTC {start, end}, from the booked quote's times. */
    public List<LocalDateTime[]> bookings(String providerId, List<String> clientIds) {
        List<LocalDateTime[]> out = new ArrayList<>();
        for (Jobs.Job job : jobs.byId.values()) {
            Jobs.Quote q = job.quote(null);
            String date = q != null ? q.startDate : job.startDate;
            if (job.status != Jobs.CONFIRMED || !providerId.equals(job.providerId) || date.isEmpty()) {
                continue;
            }
            try {
                LocalDateTime start = LocalDateTime.parse(date + " " + (q != null ? q.startTime : job.startTime), MINUTES);
                LocalDateTime end = LocalDateTime.parse((q != null ? q.endDate : job.endDate) + " " + (q != null ? q.endTime : job.endTime), MINUTES);
                out.add(new LocalDateTime[]{start, end});
                clientIds.add(job.clientId);
            } catch (RuntimeException e) {
                // A booking without exact times ("any time") is not on the scale.
            }
        }
        return out;
    }

    /** The provider's average overall rating over the clients' reviews, one decimal; 0 without reviews. */
    public double rating(String providerId) {
        List<Jobs.Job> list = reviewedJobs(providerId);
        if (list.isEmpty()) {
            return 0;
        }
        double sum = 0;
        for (Jobs.Job job : list) {
            sum += ((Number) job.clientReview.get("overall_rating")).doubleValue();
        }
        return Math.round(sum / list.size() * 10) / 10.0;
    }

    public boolean isFavourite(String clientId, String providerId) {
        for (Favourite f : favourites) {
            if (f.clientId.equals(clientId) && f.providerId.equals(providerId)) {
                return true;
            }
        }
        return false;
    }

    /** Clients who have the provider among their favourites. */
    public int favouritesCount(String providerId) {
        java.util.Set<String> clients = new java.util.HashSet<>();
        for (Favourite f : favourites) {
            if (f.providerId.equals(providerId)) {
                clients.add(f.clientId);
            }
        }
        return clients.size();
    }
}
