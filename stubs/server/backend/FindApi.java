package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.StubServer.Access.KEY;
import static backend.StubServer.Access.SESSION;

/**
 * Stands in for the backend's find-and-hire endpoints: services
 * near a location (service/list-services-by-location, by super-category), the search over
 * services and providers, a service's providers as a list and for the map, a provider's profile
 * with availability (provider-availability/get, get-availability-and-bookings-by-date),
 * favourites, the main screen's badge counts and wallet balance, and user/edit-location. Answers
 * are computed from {@link Providers} (seeded from stubs/find-seed.json, added to by what
 * providers do in the app): distances from the listings' addresses, ratings from the reviews,
 * availability from the providers' weekly slots, bookings and days off.
 */
public final class FindApi implements Endpoints {
    static final int PAGE_SIZE = 20;

    @Override
    public void register(StubServer s) {
        Store store = s.store;
        Providers data = store.part(Providers.class);
        try {
            data.seed(store);
        } catch (Exception e) {
            throw new IllegalStateException("stubs/find-seed.json", e);
        }

        s.app("POST", "service/list-services-by-location", SESSION, r -> {
            r.requireSelf();
            Point at = point(r);
            double maxKm = maxKm(r, "distance_kms");
            List<Map<String, Object>> services = serviceRows(data, store, at, maxKm, 0, "");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("services", page(services, page(r)));
            d.put("super_categories", superCategories(data, store, at, maxKm));
            d.put("popular", popular(services, data));
            d.put("size", services.size());
            return Reply.ok("Services near you", d);
        });

        s.app("POST", "service/list-services-by-super-category", SESSION, r -> {
            int superCategory = integer(r, "super_category_id");
            if (!data.superCategories.containsKey(superCategory)) {
                throw new Fail(404, "No such category");
            }
            List<Map<String, Object>> services = serviceRows(data, store, point(r), Double.MAX_VALUE, superCategory, "");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("services", page(services, page(r)));
            d.put("size", services.size());
            return Reply.ok("Services", d);
        });

        s.app("POST", "service/search-services-and-providers-by-location", SESSION, r -> {
            r.requireSelf();
            return search(r, data, store, 0, maxKm(r, "distance_kms"));
        });

        s.app("POST", "service/search-services-and-providers-by-super-category", SESSION, r ->
                search(r, data, store, integer(r, "super_category_id"), Double.MAX_VALUE));

        s.app("POST", "service/list-providers-by-service", SESSION, r -> {
            r.requireSelf();
            int serviceId = integer(r, "service_id");
            if (data.service(serviceId) == null) {
                throw new Fail(404, "No such service");
            }
            Point at = point(r);
            String keyword = r.str("search_keyword").toLowerCase(Locale.ROOT);
            List<Providers.Listing> found = new ArrayList<>();
            for (Providers.Listing l : data.listings) {
                User provider = store.users.get(l.userId);
                if (l.listed && provider != null && l.serviceId == serviceId && matches(keyword, provider, l)) {
                    found.add(l);
                }
            }
            sort(found, r.str("sort_type"), data, store, at);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Providers.Listing l : page(found, page(r))) {
                rows.add(providerRow(data, store, l, r.user));
            }
            return Reply.ok("Providers", Reply.map("providers", rows, "size", found.size()));
        });

        s.app("POST", "service/list-providers-for-map-view", SESSION, r -> {
            int serviceId = integer(r, "service_id");
            Point at = point(r);
            double radiusKm = maxKm(r, "search_distance");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Providers.Listing l : data.listings) {
                if (l.listed && l.serviceId == serviceId && store.users.containsKey(l.userId)
                        && at.km(l.address.latitude, l.address.longitude) <= radiusKm) {
                    rows.add(providerRow(data, store, l, r.user));
                }
            }
            return Reply.ok("Providers", Reply.map("providers", rows, "size", rows.size()));
        });

        // The app signs user_id and other_user_id and adds service_id to the body afterwards.
        s.app("POST", "user/provider-profile", KEY, r -> {
            requireSignedWithout(r, "service_id");
            r.requireSelf();
            User provider = store.users.get(r.required("other_user_id", "No provider given"));
            if (provider == null || data.listingsOf(provider.id).isEmpty()) {
                throw new Fail(404, "This provider is no longer on CanYa");
            }
            Providers.Profile profile = data.profile(provider.id);
            if (!provider.id.equals(r.user.id)) {
                profile.profileViews++;
            }
            return Reply.ok("Provider profile", profile(data, store, provider, r.user, r.str("service_id")));
        });

        s.app("POST", "provider-availability/get", SESSION, r -> {
            User provider = store.users.get(r.required("user_id", "No provider given"));
            if (provider == null) {
                throw new Fail(404, "No such provider");
            }
            return Reply.ok("Availability", data.profile(provider.id).availability);
        });

        s.app("POST", "provider-availability/get-availability-and-bookings-by-date", SESSION, r -> {
            r.requireSelf();
            User provider = store.users.get(r.required("provider_id", "No provider given"));
            if (provider == null) {
                throw new Fail(404, "No such provider");
            }
            LocalDate date;
            ZoneId zone;
            try {
                date = LocalDate.parse(r.required("date", "Please choose a date"));
                zone = ZoneId.of(r.str("time_zone").isEmpty() ? "UTC" : r.str("time_zone"));
            } catch (RuntimeException e) {
                throw new Fail(422, "The date or time zone is not valid");
            }
            return Reply.ok("Availability", dayAvailability(data, provider.id, r.user.id, date, zone));
        });

        s.app("POST", "user/set-favourite", SESSION, r -> {
            r.requireSelf();
            User provider = store.users.get(r.required("favourite_user_id", "No provider given"));
            if (provider == null || data.listingsOf(provider.id).isEmpty()) {
                throw new Fail(404, "This provider is no longer on CanYa");
            }
            if (provider.id.equals(r.user.id)) {
                throw new Fail(422, "You can't add yourself to your favourites");
            }
            if (data.isFavourite(r.user.id, provider.id)) {
                throw new Fail(409, provider.username + " is already in your favourites");
            }
            Providers.Favourite f = new Providers.Favourite();
            f.clientId = r.user.id;
            f.providerId = provider.id;
            f.serviceId = integerOr(r, "service_id", data.listingsOf(provider.id).get(0).serviceId);
            data.favourites.add(0, f);
            provider.favouritesCount = data.favouritesCount(provider.id);
            return Reply.ok(provider.username + " added to your favourites", null);
        });

        s.app("POST", "user/delete-favourited-user", SESSION, r -> {
            r.requireSelf();
            String providerId = r.required("favourite_user_id", "No provider given");
            if (!data.favourites.removeIf(f -> f.clientId.equals(r.user.id) && f.providerId.equals(providerId))) {
                throw new Fail(404, "This provider is not in your favourites");
            }
            User provider = store.users.get(providerId);
            if (provider != null) {
                provider.favouritesCount = data.favouritesCount(providerId);
            }
            return Reply.ok((provider == null ? "Provider" : provider.username) + " removed from your favourites", null);
        });

        s.app("POST", "user/favourites-list", SESSION, r -> {
            r.requireSelf();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Providers.Favourite f : data.favourites) {
                User provider = store.users.get(f.providerId);
                if (f.clientId.equals(r.user.id) && provider != null) {
                    list.add(favouriteRow(data, provider, f));
                }
            }
            return Reply.ok("Favourites", Reply.map("list", page(list, page(r))));
        });

        s.app("POST", "bookings/get-badges-count", SESSION, r -> {
            r.requireSelf();
            int[] counts = jobCounts(store.part(Jobs.class), data, r.user.id);
            return Reply.ok("Badge counts", Reply.map("bookings_upcoming__count", counts[0],
                    "bookings_history_count", counts[1], "work_requests_count", counts[2], "work_upcoming_count", counts[3]));
        });

        s.app("GET", "user/get-wallet-balance", SESSION, r ->
                Reply.ok("Wallet balance", Reply.map("balance", store.part(Wallets.class).balance(r.user.id).toPlainString())));

        s.app("POST", "user/edit-location", SESSION, r -> {
            r.requireSelf();
            Point at = point(r);
            Providers.Address address = new Providers.Address();
            address.address1 = r.str("address1");
            address.address2 = r.str("address2");
            address.city = r.str("city");
            address.state = r.str("state");
            address.zip = r.str("zip");
            address.latitude = at.lat;
            address.longitude = at.lng;
            address.country = store.part(GooglePlaces.class).nearest(at.lat, at.lng).country();
            if ("2".equals(r.str("user_type"))) {
                // A new provider's address (the profile builder) waits for the first listing.
                data.businessAddresses.put(r.user.id, address);
                for (Providers.Listing l : data.listingsOf(r.user.id)) {
                    l.address = address;
                }
            } else {
                data.homes.put(r.user.id, address);
            }
            return Reply.ok("Location updated", Reply.map("updatedContactDetails",
                    Reply.map("city", address.city, "state", address.state, "country", address.country)));
        });
    }

    /**
     * A user's jobs as the tab badges count them: {upcoming bookings (requested, quoted or
     * confirmed), booking history (the rest), work requests (requests to the user as a provider:
     * direct ones, and broadcasts for a service the user lists that nobody is booked for and the
     * user has neither quoted nor declined), upcoming work (booked or quoted by the user, up to
     * payment)}. Jobs the user removed from their history don't count.
     */
    static int[] jobCounts(Jobs jobs, Providers data, String userId) {
        int[] counts = new int[4];
        for (Jobs.Job job : jobs.byId.values()) {
            if (job.hiddenFor.contains(userId)) {
                continue;
            }
            boolean cancelled = job.status == Jobs.CANCELLED_BY_CLIENT || job.status == Jobs.CANCELLED_BY_PROVIDER;
            if (Jobs.isClient(job, userId)) {
                counts[job.status <= Jobs.REQUOTED && !cancelled ? 0 : 1]++;
            }
            boolean offered = false;
            for (Providers.Listing l : data.listingsOf(userId)) {
                offered |= l.serviceId == job.serviceId;
            }
            if (job.status == Jobs.REQUEST && (job.jobType == Jobs.DIRECT ? userId.equals(job.providerId)
                    : job.providerId == null && offered && !job.declinedBy.contains(userId) && !job.quotes.containsKey(userId))) {
                counts[2]++;
            } else if (userId.equals(job.providerId) || job.quotes.containsKey(userId)) {
                switch (job.status) {
                    case Jobs.QUOTED:
                    case Jobs.REQUOTED:
                    case Jobs.CONFIRMED:
                    case Jobs.MARKED_COMPLETE:
                    case Jobs.AWAITING_PAYMENT:
                    case Jobs.SUSPENDED:
                        counts[3]++;
                        break;
                    default:
                        break;
                }
            }
        }
        return counts;
    }

    /** A latitude/longitude pair sent as text. */
    static final class Point {
        final double lat, lng;

        Point(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }

        /** Great-circle distance in km. */
        double km(double lat2, double lng2) {
            double p1 = Math.toRadians(lat), p2 = Math.toRadians(lat2);
            double dp = p2 - p1, dl = Math.toRadians(lng2 - lng);
            double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
            return 6371.0088 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        }
    }

    static Point point(Request r) {
        try {
            return new Point(Double.parseDouble(r.required("latitude", "Your location is missing")),
                    Double.parseDouble(r.required("longitude", "Your location is missing")));
        } catch (NumberFormatException e) {
            throw new Fail(422, "Your location is not valid");
        }
    }

    private static double maxKm(Request r, String name) {
        String v = r.str(name);
        try {
            return v.isEmpty() ? Double.MAX_VALUE : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new Fail(422, "The distance is not valid");
        }
    }

    private static int integer(Request r, String name) {
        try {
            return Integer.parseInt(r.required(name, "The " + name.replace('_', ' ') + " is missing"));
        } catch (NumberFormatException e) {
            throw new Fail(422, "The " + name.replace('_', ' ') + " is not valid");
        }
    }

    private static int integerOr(Request r, String name, int fallback) {
        return r.str(name).isEmpty() || "0".equals(r.str(name)) ? fallback : integer(r, name);
    }

    private static int page(Request r) {
        return r.str("page").isEmpty() ? 0 : integer(r, "page");
    }

    private static <T> List<T> page(List<T> all, int page) {
        int from = Math.min(all.size(), page * PAGE_SIZE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    /** The request was signed over its attributes without the named ones (added after signing). */
    private static void requireSignedWithout(Request r, String... names) {
        JsonObject signed = r.attributes().deepCopy();
        for (String name : names) {
            signed.remove(name);
        }
        String key = r.header("x-canya-authentication-key");
        String nonce = r.header("x-canya-nonce");
        if (nonce == null || !Signature.of(nonce, key, signed.toString()).equals(r.header("x-canya-signature"))) {
            throw new Fail(401, "Invalid request signature");
        }
    }

    private static boolean matches(String keyword, User provider, Providers.Listing l) {
        return keyword.isEmpty()
                || provider.username.toLowerCase(Locale.ROOT).contains(keyword)
                || (provider.firstName + " " + provider.lastName).toLowerCase(Locale.ROOT).contains(keyword)
                || l.businessName.toLowerCase(Locale.ROOT).contains(keyword);
    }

    /**
     * The services with listed providers within maxKm, nearest first, each with its providers'
     * count, rate range and pictures; superCategory 0 means all.
     */
    private static List<Map<String, Object>> serviceRows(Providers data, Store store, Point at, double maxKm,
                                                         int superCategory, String keyword) {
        List<Map<String, Object>> rows = new ArrayList<>();
        Map<Map<String, Object>, Double> nearest = new java.util.IdentityHashMap<>();
        for (Providers.ServiceType service : data.services.values()) {
            if ((superCategory != 0 && service.superCategoryId != superCategory)
                    || !service.name.toLowerCase(Locale.ROOT).contains(keyword)) {
                continue;
            }
            List<Providers.Listing> near = new ArrayList<>();
            double closest = Double.MAX_VALUE;
            for (Providers.Listing l : data.listings) {
                if (l.listed && l.serviceId == service.id && store.users.containsKey(l.userId)) {
                    double km = at.km(l.address.latitude, l.address.longitude);
                    if (km <= maxKm) {
                        near.add(l);
                        closest = Math.min(closest, km);
                    }
                }
            }
            if (!near.isEmpty()) {
                Map<String, Object> row = serviceRow(data, store, service, near);
                rows.add(row);
                nearest.put(row, closest);
            }
        }
        rows.sort(Comparator.comparing(nearest::get));
        return rows;
    }

    private static Map<String, Object> serviceRow(Providers data, Store store, Providers.ServiceType service,
                                                  List<Providers.Listing> near) {
        boolean hourly = false;
        for (Providers.Listing l : near) {
            hourly |= l.rateType == 1;
        }
        int rateType = hourly ? 1 : 2;
        int min = Integer.MAX_VALUE, max = 0;
        List<Map<String, Object>> providers = new ArrayList<>();
        for (Providers.Listing l : near) {
            if (l.rateType == rateType) {
                min = Math.min(min, l.rate);
                max = Math.max(max, l.rate);
            }
            User u = store.users.get(l.userId);
            providers.add(Reply.map("user_id", u.id, "provider_username", u.username,
                    "provider_profile_image_url", u.providerProfileImageUrl, "service_id", service.id));
        }
        return Reply.map("service", service.name, "service_id", service.id, "providers_count", near.size(),
                "min_rate", String.valueOf(min), "max_rate", String.valueOf(max), "rate_type", rateType,
                "availability_status", "available", "providers", providers);
    }

    private static List<Map<String, Object>> superCategories(Providers data, Store store, Point at, double maxKm) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Providers.SuperCategory c : data.superCategories.values()) {
            if (!serviceRows(data, store, at, maxKm, c.id, "").isEmpty()) {
                out.add(Reply.map("super_category_id", c.id, "name", c.name, "image_url", c.imageUrl));
            }
        }
        return out;
    }

    private static List<Map<String, Object>> popular(List<Map<String, Object>> services, Providers data) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : services) {
            if (data.service((Integer) row.get("service_id")).popular) {
                out.add(row);
            }
        }
        return out;
    }

    /** Services whose name has the keyword and providers whose name or business has it. */
    private static Reply search(Request r, Providers data, Store store, int superCategory, double maxKm) {
        String keyword = r.required("search_keyword", "Please type what you are looking for").toLowerCase(Locale.ROOT);
        Point at = point(r);
        int page = page(r);
        List<Map<String, Object>> services = serviceRows(data, store, at, maxKm, superCategory, keyword);
        List<Providers.Listing> found = new ArrayList<>();
        for (Providers.Listing l : data.listings) {
            User provider = store.users.get(l.userId);
            Providers.ServiceType service = data.service(l.serviceId);
            if (l.listed && provider != null && service != null
                    && (superCategory == 0 || service.superCategoryId == superCategory)
                    && at.km(l.address.latitude, l.address.longitude) <= maxKm && matches(keyword, provider, l)) {
                found.add(l);
            }
        }
        found.sort(Comparator.comparingDouble(l -> at.km(l.address.latitude, l.address.longitude)));
        List<Map<String, Object>> providers = new ArrayList<>();
        for (Providers.Listing l : page(found, page)) {
            providers.add(providerRow(data, store, l, r.user));
        }
        return Reply.ok(services.isEmpty() && found.isEmpty() ? "No results" : "Search results",
                Reply.map("services", page == 0 ? services : new ArrayList<>(), "providers", providers,
                        "size", services.size() + found.size()));
    }

    /** ranking: CanYa points, high first; price: rate, low first; availability: next free time first. */
    private static void sort(List<Providers.Listing> list, String sortType, Providers data, Store store, Point at) {
        switch (sortType) {
            case "price":
                list.sort(Comparator.comparingInt(l -> l.rate));
                break;
            case "availability":
                list.sort(Comparator.comparing(l -> nextAvailable(data, l.userId)));
                break;
            default:
                list.sort(Comparator.comparingInt((Providers.Listing l) -> -store.users.get(l.userId).canyaPoints)
                        .thenComparingDouble(l -> at.km(l.address.latitude, l.address.longitude)));
        }
    }

    /** A provider as the lists, the map and the profile read it (models.CategoryListProvider). */
    private static Map<String, Object> providerRow(Providers data, Store store, Providers.Listing l, User viewer) {
        User u = store.users.get(l.userId);
        Providers.ServiceType service = data.service(l.serviceId);
        Map<String, Object> row = Reply.map("user_id", u.id, "provider_username", u.username,
                "first_name", u.firstName, "last_name", u.lastName, "service_id", l.serviceId,
                "service_name", service == null ? "" : service.name, "rate", String.valueOf(l.rate),
                "rate_type", l.rateType, "call_out", String.valueOf(l.callOut), "business_name", l.businessName,
                "business_logo_url", l.businessLogoUrl, "abn", l.abn, "city", l.address.city, "state", l.address.state,
                "latitude", String.valueOf(l.address.latitude), "longitude", String.valueOf(l.address.longitude),
                "provider_profile_image_url", u.providerProfileImageUrl,
                "provider_overall_rating", data.rating(u.id), "provider_reviews_count", data.reviewedJobs(u.id).size(),
                "canya_points", u.canyaPoints, "profile_points", u.profilePoints,
                "followers_count", u.followersCount, "favourites_count", data.favouritesCount(u.id),
                "is_favourited", viewer != null && data.isFavourite(viewer.id, u.id) ? 1 : 0,
                "phone_verified", u.phoneVerified, "email_verified", u.emailVerified,
                "id_proof_verified", u.idProofVerified, "social_id", u.socialId,
                "no_cancellation_period", l.noCancellationPeriod, "registered_for_GST", l.registeredForGst);
        String next = nextAvailable(data, u.id);
        if (!next.isEmpty()) {
            row.put("availability_date", next);
        }
        return row;
    }

    private static Map<String, Object> profile(Providers data, Store store, User u, User viewer, String serviceId) {
        Providers.Profile p = data.profile(u.id);
        List<Providers.Listing> listings = data.listingsOf(u.id);
        Providers.Listing shown = listings.get(0);
        for (Providers.Listing l : listings) {
            if (String.valueOf(l.serviceId).equals(serviceId)) {
                shown = l;
            }
        }
        Map<String, Object> d = providerRow(data, store, shown, viewer);
        List<Map<String, Object>> services = new ArrayList<>();
        for (Providers.Listing l : listings) {
            Providers.ServiceType service = data.service(l.serviceId);
            services.add(Reply.map("service_id", l.serviceId, "name", service == null ? "" : service.name,
                    "rate", l.rate, "rate_type", l.rateType, "call_out", l.callOut, "call_out_enabled", l.callOut > 0 ? 1 : 0,
                    "about_me", p.personalMessage, "description", l.description, "business_name", l.businessName,
                    "business_logo_url", l.businessLogoUrl, "abn", l.abn, "abn_verified", l.abnVerified,
                    "display_image_url", l.displayImageUrl, "instant_bookings", l.instantBookings,
                    "repeat_bookings", l.repeatBookings, "no_cancellation_period", l.noCancellationPeriod,
                    "registered_for_GST", l.registeredForGst,
                    "business_address", Reply.map("address1", l.address.address1, "address2", l.address.address2,
                            "city", l.address.city, "state", l.address.state, "country", l.address.country,
                            "zip", l.address.zip, "latitude", String.valueOf(l.address.latitude),
                            "longitude", String.valueOf(l.address.longitude), "type", 2)));
        }
        d.put("services", services);
        List<Map<String, Object>> skills = new ArrayList<>();
        for (int i = 0; i < p.skills.size(); i++) {
            skills.add(Reply.map("skill_id", String.valueOf(i + 1), "skill_name", p.skills.get(i)));
        }
        d.put("skills_assigned", skills);
        d.put("qualifications", p.qualifications);
        d.put("workImageUrls", p.workImageUrls);
        d.put("personal_message", p.personalMessage);
        d.put("referral_code", u.referralCode);
        d.put("completion_rate", p.completionRate);
        d.put("provider_quote_response_time", p.quoteResponseSeconds);
        d.put("job_points", p.jobPoints);
        d.put("profile_views_count", p.profileViews);
        d.put("last_seen_date", p.lastSeen);
        d.put("updated_to_provider_date", p.providerSince);
        List<Jobs.Job> reviewed = data.reviewedJobs(u.id);
        if (!reviewed.isEmpty()) {
            Jobs.Job job = reviewed.get(0);
            Map<String, Object> review = job.clientReview;
            User client = store.users.get(job.clientId);
            Providers.ServiceType service = data.service(job.serviceId);
            d.put("recent_provider_review", Reply.map("overall_rating", review.get("overall_rating"), "user_id", job.clientId,
                    "review_message", review.get("review_message"), "created_date", job.paidDate,
                    "client_profile_image_url", client == null ? "" : client.clientProfileImageUrl,
                    "client_username", client == null ? "" : client.username,
                    "service_name", service == null ? "" : service.name, "is_anonymous_review", review.get("is_anonymous_review")));
        }
        // The backend's client fee settings, which booking the provider is priced with.
        d.put("client_fee_per", String.valueOf(JobsApi.CLIENT_FEE_PER));
        d.put("capped_client_fee", String.valueOf(JobsApi.CAPPED_CLIENT_FEE));
        return d;
    }

    private static Map<String, Object> favouriteRow(Providers data, User provider, Providers.Favourite f) {
        List<String> services = new ArrayList<>();
        String city = "";
        for (Providers.Listing l : data.listingsOf(provider.id)) {
            Providers.ServiceType service = data.service(l.serviceId);
            if (service != null) {
                services.add(service.name);
            }
            if (l.serviceId == f.serviceId || city.isEmpty()) {
                city = l.address.city;
            }
        }
        return Reply.map("user_id", provider.id, "service_id", f.serviceId, "provider_username", provider.username,
                "provider_profile_image_url", provider.providerProfileImageUrl, "city", city,
                "provider_overall_rating", String.valueOf(data.rating(provider.id)),
                "provider_reviews_count", data.reviewedJobs(provider.id).size(), "services", services);
    }

    /** The start of the provider's next free time from now, UTC "yyyy-MM-dd HH:mm", or "". */
    static String nextAvailable(Providers data, String providerId) {
        LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
        for (int day = 0; day < 28; day++) {
            LocalDate date = now.toLocalDate().plusDays(day);
            for (LocalDateTime[] slot : free(data, providerId, date.atStartOfDay(), date.plusDays(1).atStartOfDay())) {
                if (slot[1].isAfter(now)) {
                    return (slot[0].isAfter(now) ? slot[0] : now).format(Providers.MINUTES);
                }
            }
        }
        return "";
    }

    /**
     * What the availability scale shows for a day in the viewer's time zone: the provider's free
     * times that day, the viewer's own bookings with the provider and the other bookings.
     */
    private static Map<String, Object> dayAvailability(Providers data, String providerId, String viewerId,
                                                       LocalDate date, ZoneId zone) {
        LocalDateTime from = ZonedDateTime.of(date, LocalTime.MIDNIGHT, zone).withZoneSameInstant(ZoneOffset.UTC).toLocalDateTime();
        LocalDateTime to = ZonedDateTime.of(date.plusDays(1), LocalTime.MIDNIGHT, zone).withZoneSameInstant(ZoneOffset.UTC).toLocalDateTime();
        List<Map<String, Object>> available = new ArrayList<>();
        for (LocalDateTime[] slot : free(data, providerId, from, to)) {
            available.add(Reply.map("start_time", slot[0].format(Providers.MINUTES), "end_time", slot[1].format(Providers.MINUTES)));
        }
        List<Map<String, Object>> mine = new ArrayList<>();
        List<Map<String, Object>> others = new ArrayList<>();
        List<String> clients = new ArrayList<>();
        List<LocalDateTime[]> booked = data.bookings(providerId, clients);
        for (int i = 0; i < booked.size(); i++) {
            LocalDateTime[] b = booked.get(i);
            if (b[0].isBefore(to) && b[1].isAfter(from)) {
                Map<String, Object> row = Reply.map("start_date", b[0].toLocalDate().toString(),
                        "end_date", b[1].toLocalDate().toString(), "start_time", b[0].toLocalTime().format(Providers.HOURS),
                        "end_time", b[1].toLocalTime().format(Providers.HOURS));
                (viewerId.equals(clients.get(i)) ? mine : others).add(row);
            }
        }
        JsonElement doubleBookings = data.profile(providerId).availability.get("allow_double_bookings");
        return Reply.map("unavailable", available.isEmpty() ? 1 : 0, "available", available, "my_bookings", mine,
                "other_bookings", others, "allow_double_bookings", doubleBookings == null ? 0 : doubleBookings.getAsInt());
    }

    /**
     * The provider's free times between two UTC moments: each UTC day's date-wise slots, or its
     * weekly default slots when it has none, less the times marked unavailable, merged.
     */
    static List<LocalDateTime[]> free(Providers data, String providerId, LocalDateTime from, LocalDateTime to) {
        JsonObject availability = data.profile(providerId).availability;
        List<LocalDateTime[]> slots = new ArrayList<>();
        for (LocalDate day = from.toLocalDate(); !day.isAfter(to.toLocalDate()); day = day.plusDays(1)) {
            List<LocalDateTime[]> daySlots = slotsOn(availability.getAsJsonArray("datewise"), day, -1);
            if (daySlots.isEmpty()) {
                daySlots = slotsOn(availability.getAsJsonArray("default"), day, day.getDayOfWeek().getValue());
            }
            for (LocalDateTime[] off : slotsOn(availability.getAsJsonArray("unavailable"), day, -1)) {
                daySlots = subtract(daySlots, off);
            }
            slots.addAll(daySlots);
        }
        List<LocalDateTime[]> out = new ArrayList<>();
        slots.sort(Comparator.comparing(s -> s[0]));
        for (LocalDateTime[] s : slots) {
            LocalDateTime start = s[0].isBefore(from) ? from : s[0];
            LocalDateTime end = s[1].isAfter(to) ? to : s[1];
            if (!start.isBefore(end)) {
                continue;
            }
            LocalDateTime[] last = out.isEmpty() ? null : out.get(out.size() - 1);
            if (last != null && !start.isAfter(last[1].plusMinutes(1))) {
                last[1] = end.isAfter(last[1]) ? end : last[1];
            } else {
                out.add(new LocalDateTime[]{start, end});
            }
        }
        return out;
    }

    /** Entries for one UTC day: date-wise ones by "date", weekly ones by day_of_the_week (1 = Monday). */
    private static List<LocalDateTime[]> slotsOn(JsonArray entries, LocalDate day, int dayOfWeek) {
        List<LocalDateTime[]> out = new ArrayList<>();
        if (entries == null) {
            return out;
        }
        for (JsonElement e : entries) {
            JsonObject o = e.getAsJsonObject();
            boolean onDay = dayOfWeek < 0
                    ? o.has("date") && day.toString().equals(o.get("date").getAsString())
                    : o.has("day_of_the_week") && o.get("day_of_the_week").getAsInt() == dayOfWeek;
            if (onDay) {
                LocalTime start = LocalTime.parse(o.get("start_time").getAsString());
                LocalTime end = LocalTime.parse(o.get("end_time").getAsString());
                out.add(new LocalDateTime[]{day.atTime(start), end.equals(LocalTime.MIDNIGHT) ? day.plusDays(1).atStartOfDay() : day.atTime(end)});
            }
        }
        return out;
    }

    private static List<LocalDateTime[]> subtract(List<LocalDateTime[]> slots, LocalDateTime[] off) {
        List<LocalDateTime[]> out = new ArrayList<>();
        for (LocalDateTime[] s : slots) {
            if (!off[0].isBefore(s[1]) || !off[1].isAfter(s[0])) {
                out.add(s);
                continue;
            }
            if (s[0].isBefore(off[0])) {
                out.add(new LocalDateTime[]{s[0], off[0]});
            }
            if (off[1].isBefore(s[1])) {
                out.add(new LocalDateTime[]{off[1], s[1]});
            }
        }
        return out;
    }
}
