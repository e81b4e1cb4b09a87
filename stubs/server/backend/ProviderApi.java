package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.StubServer.Access.SESSION;

/**
 * Stands in for the backend's provider profile endpoints: the service
 * catalogue for the builder with the skills and licences providers of each service hold, asking
 * for a new category, the profile picture, saving a listing as a draft or publishing it, removing,
 * snoozing and re-listing it, the listings and the profile, editing a listing's prices, and the
 * provider's default and date-wise availability. Listings live in {@link ProviderListings}; a
 * listed one is also put in {@link Providers} (so the find lists show it) and priced in
 * {@link Jobs} (so quotes and invoices use its terms).
 */
public final class ProviderApi implements Endpoints {

    @Override
    public void register(StubServer s) {
        Store store = s.store;
        Providers data = store.part(Providers.class);
        try {
            data.seed(store);
        } catch (Exception e) {
            throw new IllegalStateException("stubs/find-seed.json", e);
        }
        ProviderListings mine = store.part(ProviderListings.class);
        Jobs jobs = store.part(Jobs.class);

        s.app("POST", "service/list", SESSION, r -> {
            r.requireSelf();
            List<Object> list = new ArrayList<>();
            List<Providers.ServiceType> services = new ArrayList<>(data.services.values());
            services.sort((a, b) -> a.name.compareToIgnoreCase(b.name));
            for (Providers.ServiceType service : services) {
                list.add(Reply.map("service_id", service.id, "name", service.name,
                        "skills_set", skillsOf(data, mine, service.id), "licences", licencesOf(data, service.id)));
            }
            return Reply.ok("Service categories", list);
        });

        s.app("POST", "service/request-add-new", SESSION, r -> {
            r.requireSelf();
            String name = r.required("service_name", "Please enter the name of the category");
            for (Providers.ServiceType service : data.services.values()) {
                if (service.name.equalsIgnoreCase(name)) {
                    throw new Fail(409, name + " is already a category. Please choose it from the list.");
                }
            }
            mine.categoryRequests.add(r.user.id + ": " + name);
            s.outbox.send("email", "support", "New category requested by " + r.user.username + ": " + name, null);
            return Reply.ok("Thanks! We will let you know when " + name + " is added.", null);
        });

        s.app("POST", "user/save-profile-image-url", SESSION, r -> {
            r.requireSelf();
            String url = r.required("profile_image_url", "Please choose a picture");
            if ("2".equals(r.str("user_type"))) {
                r.user.providerProfileImageUrl = url;
            } else {
                r.user.clientProfileImageUrl = url;
            }
            return Reply.ok("Your picture was saved", null);
        });

        s.app("POST", "provider/save-service-profile", SESSION, r -> {
            int serviceId = serviceId(r, data);
            boolean draft = !"0".equals(r.str("is_drafted"));
            if (!draft) {
                if (r.str("display_name").isEmpty()) {
                    throw new Fail(422, "Please enter the name clients will see");
                }
                if (number(r.str("rate")) <= 0) {
                    throw new Fail(422, "Please enter a rate above $0");
                }
                if (r.str("description").isEmpty()) {
                    throw new Fail(422, "Please describe your service");
                }
            }
            ProviderListings.Listing l = mine.put(r.user.id, serviceId);
            for (Map.Entry<String, JsonElement> e : r.attributes().entrySet()) {
                l.fields.add(e.getKey(), e.getValue());
            }
            if (draft) {
                l.state = ProviderListings.DRAFTED;
                unlist(data, jobs, l);
                return Reply.ok("Your listing was saved as a draft", null);
            }
            if (!ProviderListings.SNOOZED.equals(l.state)) {
                l.state = ProviderListings.LISTED;
            }
            publish(store, data, mine, jobs, l);
            return Reply.ok("Your listing is live", null);
        });

        s.app("POST", "provider/remove-profile", SESSION, r -> {
            r.requireSelf();
            ProviderListings.Listing l = mine.remove(r.user.id, serviceId(r, data));
            if (l == null) {
                throw new Fail(404, "You have no listing for this category");
            }
            unlist(data, jobs, l);
            return Reply.ok("Your listing was removed", null);
        });

        s.app("POST", "provider/re-list", SESSION, r -> {
            ProviderListings.Listing l = mine.get(r.user.id, serviceId(r, data));
            if (l == null || ProviderListings.DRAFTED.equals(l.state)) {
                throw new Fail(404, "You have no published listing for this category");
            }
            l.state = ProviderListings.LISTED.equals(l.state) ? ProviderListings.SNOOZED : ProviderListings.LISTED;
            publish(store, data, mine, jobs, l);
            return Reply.ok(ProviderListings.LISTED.equals(l.state) ? "Your listing is live again"
                    : "Your listing is snoozed; clients will not find it until you re-list it", null);
        });

        s.app("POST", "provider/listing", SESSION, r -> {
            r.requireSelf();
            List<Object> listed = new ArrayList<>(), drafted = new ArrayList<>(), snoozed = new ArrayList<>();
            for (ProviderListings.Listing l : mine.of(r.user.id)) {
                Map<String, Object> row = listingRow(store, data, mine, l);
                (ProviderListings.LISTED.equals(l.state) ? listed
                        : ProviderListings.SNOOZED.equals(l.state) ? snoozed : drafted).add(row);
            }
            return Reply.ok("Your listings", Reply.map("list", listed, "drafted", drafted, "snoozed", snoozed));
        });

        s.app("POST", "user/profile", SESSION, r -> {
            String id = r.str("user_id").isEmpty() ? r.user.id : r.str("user_id");
            User u = store.users.get(id);
            if (u == null) {
                throw new Fail(404, "This user is no longer on CanYa");
            }
            return Reply.ok("Profile", profile(store, data, mine, u, r.user));
        });

        s.app("POST", "user/update-provider-profile", SESSION, r -> {
            r.requireSelf();
            if (!r.str("username").isEmpty()) {
                r.user.username = r.str("username");
            }
            r.user.timeZone = r.str("time_zone").isEmpty() ? r.user.timeZone : r.str("time_zone");
            JsonElement services = r.attributes().get("services");
            for (JsonElement e : services != null && services.isJsonArray() ? services.getAsJsonArray() : new JsonArray()) {
                JsonObject service = e.getAsJsonObject();
                ProviderListings.Listing l = mine.get(r.user.id, service.get("service_id").getAsInt());
                if (l == null) {
                    continue;
                }
                for (String name : new String[]{"call_out", "call_out_enabled", "rate", "rate_type",
                        "registered_for_GST", "no_cancellation_period"}) {
                    if (service.has(name)) {
                        l.fields.add(name, service.get(name));
                    }
                }
                for (String name : new String[]{"business_name", "abn", "city", "state", "country", "zip",
                        "latitude", "longitude", "qualifications"}) {
                    if (r.attributes().has(name)) {
                        l.fields.add(name, r.attributes().get(name));
                    }
                }
                if (r.attributes().has("address1")) {
                    l.fields.add("business_address1", r.attributes().get("address1"));
                    l.fields.add("business_address2", r.attributes().get("address2"));
                }
                if (!ProviderListings.DRAFTED.equals(l.state)) {
                    publish(store, data, mine, jobs, l);
                }
            }
            return Reply.ok("Your profile was updated", profile(store, data, mine, r.user, r.user));
        });

        s.app("POST", "service/edit-provider-service", SESSION, r -> {
            r.requireSelf();
            ProviderListings.Listing l = mine.get(r.user.id, serviceId(r, data));
            if (l == null) {
                throw new Fail(404, "You have no listing for this category");
            }
            if (number(r.str("rate")) <= 0) {
                throw new Fail(422, "Please enter a rate above $0");
            }
            for (String name : new String[]{"call_out", "call_out_enabled", "rate", "rate_type",
                    "registered_for_GST", "no_cancellation_period", "abn"}) {
                if (r.attributes().has(name)) {
                    l.fields.add(name, r.attributes().get(name));
                }
            }
            if (!ProviderListings.DRAFTED.equals(l.state)) {
                publish(store, data, mine, jobs, l);
            }
            return Reply.ok("The category was updated", null);
        });

        s.app("POST", "service/remove-provider-service", SESSION, r -> {
            r.requireSelf();
            ProviderListings.Listing l = mine.remove(r.user.id, serviceId(r, data));
            if (l == null) {
                throw new Fail(404, "You have no listing for this category");
            }
            unlist(data, jobs, l);
            return Reply.ok("The category was removed", null);
        });

        s.app("POST", "service/get-provider-service", SESSION, r -> {
            r.requireSelf();
            int serviceId = serviceId(r, data);
            ProviderListings.Listing l = mine.get(r.user.id, serviceId);
            if (l != null) {
                return Reply.ok("Your prices", service(store, data, mine, l));
            }
            for (Providers.Listing seeded : data.listingsOf(r.user.id)) {
                if (seeded.serviceId == serviceId) {
                    return Reply.ok("Your prices", seededService(data, seeded));
                }
            }
            throw new Fail(404, "You have no listing for this category");
        });

        s.app("POST", "provider-availability/save-default", SESSION, r -> {
            r.requireSelf();
            JsonArray slots = array(r, "available");
            for (JsonElement e : slots) {
                JsonObject slot = e.getAsJsonObject();
                int day = slot.has("day_of_the_week") ? slot.get("day_of_the_week").getAsInt() : 0;
                if (day < 1 || day > 7) {
                    throw new Fail(422, "Unknown day of the week");
                }
                requireTimes(slot);
            }
            JsonObject availability = data.profile(r.user.id).availability;
            availability.addProperty("allow_double_bookings", number(r.str("allow_double_bookings")) == 1 ? 1 : 0);
            if (!r.str("time_zone").isEmpty()) {
                availability.addProperty("time_zone", r.str("time_zone"));
            }
            availability.add("default", slots);
            return Reply.ok("Your availability was saved", availability);
        });

        s.app("POST", "provider-availability/save-datewise", SESSION, r -> {
            r.requireSelf();
            JsonArray available = array(r, "available"), unavailable = array(r, "unavailable");
            Set<String> dates = new LinkedHashSet<>();
            for (JsonArray list : new JsonArray[]{available, unavailable}) {
                for (JsonElement e : list) {
                    JsonObject slot = e.getAsJsonObject();
                    try {
                        dates.add(LocalDate.parse(slot.get("date").getAsString()).toString());
                    } catch (RuntimeException ex) {
                        throw new Fail(422, "The date is not valid");
                    }
                    requireTimes(slot);
                }
            }
            if (dates.isEmpty()) {
                throw new Fail(422, "Please choose at least one date");
            }
            JsonObject availability = data.profile(r.user.id).availability;
            if (!r.str("time_zone").isEmpty()) {
                availability.addProperty("time_zone", r.str("time_zone"));
            }
            availability.add("datewise", replaceDates(availability.getAsJsonArray("datewise"), dates, available));
            availability.add("unavailable", replaceDates(availability.getAsJsonArray("unavailable"), dates, unavailable));
            return Reply.ok("Your availability was saved", availability);
        });
    }

    // ---- listings ----------------------------------------------------------------------------

    /** The service_id attribute as a known category, else 422. */
    private static int serviceId(Request r, Providers data) {
        int id = number(r.required("service_id", "Please choose a category"));
        if (data.service(id) == null) {
            throw new Fail(422, "Please choose a category");
        }
        return id;
    }

    /**
     * A listed or snoozed listing as the rest of the backend sees it: the listing and the
     * provider's profile in {@link Providers} (snoozed ones are not listed), its price terms in
     * {@link Jobs}, and the account's provider name, picture and type.
     */
    private static void publish(Store store, Providers data, ProviderListings mine, Jobs jobs, ProviderListings.Listing l) {
        User u = store.users.get(l.userId);
        Providers.Listing p = null;
        for (Providers.Listing existing : data.listings) {
            if (existing.userId.equals(l.userId) && existing.serviceId == l.serviceId) {
                p = existing;
            }
        }
        if (p == null) {
            p = new Providers.Listing();
            p.userId = l.userId;
            p.serviceId = l.serviceId;
            data.listings.add(p);
        }
        p.rate = mine.num(l, "rate");
        p.rateType = mine.num(l, "rate_type") == 2 ? 2 : 1;
        p.callOut = mine.num(l, "call_out_enabled") == 1 ? mine.num(l, "call_out") : 0;
        p.businessName = mine.str(l, "business_name");
        p.businessLogoUrl = mine.str(l, "business_logo_url");
        p.abn = mine.str(l, "abn");
        p.description = mine.str(l, "description");
        p.displayImageUrl = mine.str(l, "display_image_url");
        p.instantBookings = yesNo(mine.str(l, "instant_bookings"));
        p.repeatBookings = yesNo(mine.str(l, "repeat_bookings"));
        p.noCancellationPeriod = mine.num(l, "no_cancellation_period");
        p.registeredForGst = mine.num(l, "registered_for_GST");
        p.address.address1 = mine.str(l, "business_address1");
        p.address.address2 = mine.str(l, "business_address2");
        p.address.city = mine.str(l, "city");
        p.address.state = mine.str(l, "state");
        p.address.country = mine.str(l, "country");
        p.address.zip = mine.str(l, "zip");
        p.address.latitude = decimal(mine.str(l, "latitude"));
        p.address.longitude = decimal(mine.str(l, "longitude"));
        p.listed = ProviderListings.LISTED.equals(l.state);

        Providers.Profile profile = data.profile(l.userId);
        if (!mine.str(l, "about_me").isEmpty()) {
            profile.personalMessage = mine.str(l, "about_me");
        }
        for (JsonElement e : mine.array(l, "skills_assigned")) {
            String skill = e.getAsJsonObject().has("skill_name") ? e.getAsJsonObject().get("skill_name").getAsString() : "";
            if (!skill.isEmpty() && !profile.skills.contains(skill)) {
                profile.skills.add(skill);
            }
        }
        if (mine.array(l, "qualifications").size() > 0) {
            profile.qualifications.clear();
            for (JsonElement e : mine.array(l, "qualifications")) {
                profile.qualifications.add(e.getAsJsonObject());
            }
        }
        if (mine.array(l, "workImageUrls").size() > 0) {
            profile.workImageUrls.clear();
            for (JsonElement e : mine.array(l, "workImageUrls")) {
                if (!e.getAsString().isEmpty()) {
                    profile.workImageUrls.add(e.getAsString());
                }
            }
        }
        if (profile.providerSince == null) {
            profile.providerSince = l.created;
        }
        if (profile.lastSeen == null) {
            profile.lastSeen = LocalDateTime.now(ZoneOffset.UTC).format(Providers.DATE_TIME);
        }

        Jobs.Terms t = new Jobs.Terms();
        t.serviceName = data.service(l.serviceId).name;
        t.rate = p.rate;
        t.rateType = p.rateType;
        t.callOut = mine.num(l, "call_out");
        t.callOutEnabled = mine.num(l, "call_out_enabled");
        t.noCancellationPeriod = Math.max(1, p.noCancellationPeriod);
        t.businessName = p.businessName;
        t.abn = p.abn;
        jobs.terms.put(l.userId + ":" + l.serviceId, t);
        jobs.serviceNames.put(l.serviceId, t.serviceName);

        if (u != null) {
            if (u.userType == 1) {
                u.userType = 2;
            }
            if (!mine.str(l, "first_name").isEmpty()) {
                u.firstName = mine.str(l, "first_name");
            }
            if (!mine.str(l, "last_name").isEmpty()) {
                u.lastName = mine.str(l, "last_name");
            }
            if (!mine.str(l, "display_image_url").isEmpty()) {
                u.providerProfileImageUrl = mine.str(l, "display_image_url");
            }
            if (!mine.str(l, "time_zone").isEmpty()) {
                u.timeZone = mine.str(l, "time_zone");
            }
        }
    }

    /** A drafted or removed listing is no longer found nor priced. */
    private static void unlist(Providers data, Jobs jobs, ProviderListings.Listing l) {
        data.listings.removeIf(p -> p.userId.equals(l.userId) && p.serviceId == l.serviceId);
        jobs.terms.remove(l.userId + ":" + l.serviceId);
    }

    /** models.ProfileBuilderData. */
    private static Map<String, Object> listingRow(Store store, Providers data, ProviderListings mine, ProviderListings.Listing l) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String name : new String[]{"first_name", "last_name", "display_name", "business_name", "abn",
                "display_image_url", "business_logo_url", "business_address1", "business_address2", "city",
                "state", "country", "zip", "latitude", "longitude", "about_me", "description", "time_zone",
                "instant_bookings", "repeat_bookings"}) {
            m.put(name, mine.str(l, name));
        }
        m.put("is_drafted", ProviderListings.DRAFTED.equals(l.state) ? 1 : 0);
        m.put("service_id", l.serviceId);
        m.put("service_name", data.service(l.serviceId).name);
        m.put("rate", mine.num(l, "rate"));
        m.put("rate_type", mine.num(l, "rate_type") == 0 ? 1 : mine.num(l, "rate_type"));
        m.put("call_out", mine.num(l, "call_out"));
        m.put("call_out_enabled", mine.num(l, "call_out_enabled"));
        m.put("no_cancellation_period", mine.num(l, "no_cancellation_period") == 0 ? 1 : mine.num(l, "no_cancellation_period"));
        m.put("registered_for_GST", mine.num(l, "registered_for_GST"));
        m.put("category_description", mine.str(l, "description"));
        m.put("personal_message", mine.str(l, "about_me"));
        m.put("skills_set", skillsOf(data, mine, l.serviceId));
        m.put("skills_assigned", mine.array(l, "skills_assigned"));
        m.put("qualifications", mine.array(l, "qualifications"));
        m.put("licences", licencesOf(data, l.serviceId));
        m.put("workImageUrls", mine.array(l, "workImageUrls"));
        m.put("views", data.profile(l.userId).profileViews);
        m.put("likes", data.favouritesCount(l.userId));
        m.put("reviews", data.reviewedJobs(l.userId).size());
        m.put("rating", String.valueOf(data.rating(l.userId)));
        m.put("contactDetails", Reply.map("address1", mine.str(l, "business_address1"),
                "address2", mine.str(l, "business_address2"), "city", mine.str(l, "city"),
                "state", mine.str(l, "state"), "country", mine.str(l, "country"), "zip", mine.str(l, "zip"),
                "latitude", mine.str(l, "latitude"), "longitude", mine.str(l, "longitude")));
        return m;
    }

    /** models.Service of a listing. */
    private static Map<String, Object> service(Store store, Providers data, ProviderListings mine, ProviderListings.Listing l) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("service_id", l.serviceId);
        m.put("name", data.service(l.serviceId).name);
        m.put("rate", mine.num(l, "rate"));
        m.put("rate_type", mine.num(l, "rate_type") == 0 ? 1 : mine.num(l, "rate_type"));
        m.put("call_out", mine.num(l, "call_out"));
        m.put("call_out_enabled", mine.num(l, "call_out_enabled"));
        m.put("registered_for_GST", mine.num(l, "registered_for_GST"));
        m.put("no_cancellation_period", mine.num(l, "no_cancellation_period") == 0 ? 1 : mine.num(l, "no_cancellation_period"));
        m.put("abn", mine.str(l, "abn"));
        m.put("abn_verified", "no");
        m.put("about_me", mine.str(l, "about_me"));
        m.put("business_name", mine.str(l, "business_name"));
        m.put("business_logo_url", mine.str(l, "business_logo_url"));
        m.put("display_image_url", mine.str(l, "display_image_url"));
        m.put("description", mine.str(l, "description"));
        m.put("instant_bookings", yesNo(mine.str(l, "instant_bookings")));
        m.put("repeat_bookings", yesNo(mine.str(l, "repeat_bookings")));
        m.put("business_address", Reply.map("address1", mine.str(l, "business_address1"),
                "address2", mine.str(l, "business_address2"), "city", mine.str(l, "city"),
                "state", mine.str(l, "state"), "country", mine.str(l, "country"), "zip", mine.str(l, "zip"),
                "latitude", mine.str(l, "latitude"), "longitude", mine.str(l, "longitude"), "type", 2));
        return m;
    }

    /** models.Service of a provider that came with the seed (no builder fields). */
    private static Map<String, Object> seededService(Providers data, Providers.Listing l) {
        return Reply.map("service_id", l.serviceId, "name", data.service(l.serviceId).name, "rate", l.rate,
                "rate_type", l.rateType, "call_out", l.callOut, "call_out_enabled", l.callOut > 0 ? 1 : 0,
                "registered_for_GST", l.registeredForGst, "no_cancellation_period", Math.max(1, l.noCancellationPeriod),
                "abn", l.abn, "business_name", l.businessName, "description", l.description,
                "instant_bookings", l.instantBookings, "repeat_bookings", l.repeatBookings);
    }

    /** models.ProfileData of any user (a client's own, or another user's as chat and calls show it). */
    private static Map<String, Object> profile(Store store, Providers data, ProviderListings mine, User u, User viewer) {
        Providers.Profile p = data.profiles.get(u.id);
        String providerName = u.username;
        List<Object> services = new ArrayList<>();
        for (ProviderListings.Listing l : mine.of(u.id)) {
            if (!ProviderListings.DRAFTED.equals(l.state)) {
                services.add(service(store, data, mine, l));
                if (!mine.str(l, "display_name").isEmpty()) {
                    providerName = mine.str(l, "display_name");
                }
            }
        }
        if (services.isEmpty()) {
            for (Providers.Listing l : data.listingsOf(u.id)) {
                services.add(seededService(data, l));
            }
        }
        List<Object> contacts = new ArrayList<>();
        Providers.Address home = data.homes.get(u.id), business = data.businessAddresses.get(u.id);
        if (home != null) {
            contacts.add(contact(home, 1));
        }
        if (business != null) {
            contacts.add(contact(business, 2));
        }
        // The account's own profile first (home address, personal message, ID proof: the user tab).
        Map<String, Object> m = new LinkedHashMap<>(PersonalProfileApi.profileData(u));
        m.put("user_id", u.id);
        m.put("username", u.username);
        m.put("client_username", u.username);
        m.put("provider_username", providerName);
        m.put("first_name", u.firstName);
        m.put("last_name", u.lastName);
        m.put("email", u.email);
        m.put("email_verified", u.emailVerified);
        m.put("country_code", u.countryCode);
        m.put("phone", u.phone);
        m.put("phone_verified", u.phoneVerified);
        m.put("id_proof_verified", u.idProofVerified);
        m.put("social_id", u.socialId);
        m.put("net_type", number(u.netType));
        m.put("user_type", u.userType);
        m.put("status", u.status);
        m.put("referral_code", u.referralCode);
        m.put("client_profile_image_url", u.clientProfileImageUrl);
        m.put("provider_profile_image_url", u.providerProfileImageUrl);
        m.put("profile_image_url", u.clientProfileImageUrl);
        m.put("canya_points", u.canyaPoints);
        m.put("followers_count", u.followersCount);
        m.put("favourites_count", data.favouritesCount(u.id));
        m.put("is_favourited", viewer != null && data.isFavourite(viewer.id, u.id) ? 1 : 0);
        m.put("time_zone", u.timeZone);
        m.put("balance", "0.00");
        m.put("personal_message", p == null ? u.personalMessage : p.personalMessage);
        m.put("about_me", p == null ? "" : p.personalMessage);
        m.put("skills", p == null ? "" : String.join(", ", p.skills));
        m.put("qualifications", p == null ? new ArrayList<>() : p.qualifications);
        m.put("workImageUrls", p == null ? new ArrayList<>() : p.workImageUrls);
        m.put("services", services);
        if (!contacts.isEmpty()) m.put("contactDetails", contacts);
        int reviews = 0;
        double sum = 0;
        for (Jobs.Job job : store.part(Jobs.class).byId.values()) {
            if (u.id.equals(job.clientId) && !job.providerReview.isEmpty()) {
                reviews++;
                sum += ((Number) job.providerReview.get("overall_rating")).doubleValue();
            }
        }
        m.put("client_reviews_count", reviews);
        m.put("client_overall_rating", reviews == 0 ? 0 : Math.round(sum / reviews * 10) / 10.0);
        return m;
    }

    private static Map<String, Object> contact(Providers.Address a, int type) {
        return Reply.map("address1", a.address1, "address2", a.address2, "city", a.city, "state", a.state,
                "country", a.country, "zip", a.zip, "latitude", String.valueOf(a.latitude),
                "longitude", String.valueOf(a.longitude), "type", type);
    }

    /**
     * The skills of a service: those the service's providers hold (their profiles, and what
     * builders assigned), each once, numbered within the service.
     */
    private static List<Object> skillsOf(Providers data, ProviderListings mine, int serviceId) {
        Set<String> names = new LinkedHashSet<>();
        for (Providers.Listing l : data.listings) {
            if (l.serviceId == serviceId) {
                Providers.Profile p = data.profiles.get(l.userId);
                if (p != null) {
                    names.addAll(p.skills);
                }
            }
        }
        for (ProviderListings.Listing l : mine.listings.values()) {
            if (l.serviceId == serviceId) {
                for (JsonElement e : mine.array(l, "skills_assigned")) {
                    JsonObject skill = e.getAsJsonObject();
                    if (skill.has("skill_name") && !skill.get("skill_name").getAsString().isEmpty()) {
                        names.add(skill.get("skill_name").getAsString());
                    }
                }
            }
        }
        List<Object> list = new ArrayList<>();
        int n = 0;
        for (String name : names) {
            list.add(Reply.map("skill_id", serviceId + "-" + (++n), "skill_name", name));
        }
        return list;
    }

    /** Licences of a service: none required; the qualifications its providers hold suggested. */
    private static Map<String, Object> licencesOf(Providers data, int serviceId) {
        Set<String> names = new LinkedHashSet<>();
        for (Providers.Listing l : data.listings) {
            if (l.serviceId == serviceId && data.profiles.get(l.userId) != null) {
                for (JsonObject q : data.profiles.get(l.userId).qualifications) {
                    if (q.has("qualification") && !q.get("qualification").getAsString().isEmpty()) {
                        names.add(q.get("qualification").getAsString());
                    }
                }
            }
        }
        List<Object> suggested = new ArrayList<>();
        int n = 0;
        for (String name : names) {
            suggested.add(Reply.map("licence_id", serviceId + "-L" + (++n), "name", name));
        }
        return Reply.map("required", new ArrayList<>(), "suggested", suggested);
    }

    // ---- availability ------------------------------------------------------------------------

    /** An attribute holding a JSON array (sent as an array, or as its text). */
    private static JsonArray array(Request r, String name) {
        JsonElement e = r.attributes().get(name);
        if (e != null && e.isJsonPrimitive()) {
            String text = e.getAsString().trim();
            e = text.isEmpty() ? null : JsonParser.parseString(text);
        }
        if (e == null) {
            return new JsonArray();
        }
        if (!e.isJsonArray()) {
            throw new Fail(422, name + " must be a list");
        }
        return e.getAsJsonArray();
    }

    /** A slot's start_time and end_time are "HH:mm" and the end comes after the start. */
    private static void requireTimes(JsonObject slot) {
        try {
            LocalTime start = LocalTime.parse(slot.get("start_time").getAsString());
            LocalTime end = LocalTime.parse(slot.get("end_time").getAsString());
            if (!end.isAfter(start)) {
                throw new Fail(422, "The end time must be after the start time");
            }
        } catch (Fail f) {
            throw f;
        } catch (RuntimeException e) {
            throw new Fail(422, "The times are not valid");
        }
    }

    /** The entries of other dates, then the new ones. */
    private static JsonArray replaceDates(JsonArray old, Set<String> dates, JsonArray added) {
        JsonArray out = new JsonArray();
        for (JsonElement e : old == null ? new JsonArray() : old) {
            if (!dates.contains(e.getAsJsonObject().get("date").getAsString())) {
                out.add(e);
            }
        }
        out.addAll(added);
        return out;
    }

    private static String yesNo(String flag) {
        return "yes".equalsIgnoreCase(flag) || "true".equalsIgnoreCase(flag) || "1".equals(flag) ? "yes" : "no";
    }

    static int number(String s) {
        try {
            return (int) Math.round(Double.parseDouble(s.trim()));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static double decimal(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
