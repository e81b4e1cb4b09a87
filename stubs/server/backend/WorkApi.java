package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import static backend.Jobs.*;
import static backend.StubServer.Access.SESSION;

/**
 * Stands in for the backend's provider work endpoints: the requests sent
 * to a provider and the open jobs of the services he lists, the upcoming work pipeline, quoting
 * (send, edit, re-quote), marking a job complete, the credit a provider owes from cash jobs, the
 * invoice, and the month's jobs for the calendar. It works on the jobs clients request
 * ({@link Jobs}, shared with the client side), priced with the providers' terms there.
 */
public final class WorkApi implements Endpoints {
    /** Page size of the requests list. */
    private static final int PAGE = 10;
    /** The commission the backend takes from providers (the app's tiered formula). */
    private static final double DEFAULT_PER = 12, TIER1_PER = 10, TIER2_PER = 8, TIER1_CUTOFF = 1000, TIER2_CUTOFF = 5000;
    /** Quotes above this are refused (the app checks the same). */
    private static final int MAX_COST = 6000;

    @Override
    public void register(StubServer s) {
        Store store = s.store;
        Jobs jobs = store.part(Jobs.class);

        s.app("POST", "job/list-work-available-requests", SESSION, r -> {
            r.requireSelf();
            List<Object> direct = new ArrayList<>(), open = new ArrayList<>();
            for (Job job : jobs.byId.values()) {
                if (job.status != REQUEST && job.status != QUOTED) {
                    continue;
                }
                if (job.jobType == DIRECT && r.user.id.equals(job.providerId) && (job.quotes.isEmpty() || "yes".equals(job.isInstant))) {
                    direct.add(request(store, jobs, job, r.user));
                } else if (job.jobType == BROADCAST && offers(jobs, r.user.id, job.serviceId)
                        && !r.user.id.equals(job.clientId) && !job.declinedBy.contains(r.user.id)
                        && !job.quotes.containsKey(r.user.id)) {
                    open.add(request(store, jobs, job, r.user));
                }
            }
            int page = Math.max(0, ProviderApi.number(r.str("page")));
            int upcoming = upcomingCount(jobs, r.user.id);
            return Reply.ok("Work available", Reply.map("work_requests_count", direct.size() + open.size(),
                    "work_upcoming_count", upcoming,
                    "list", Reply.map("direct_requests", page(direct, page), "open_jobs", page(open, page))));
        });

        s.app("POST", "job/list-upcoming-work-available", SESSION, r -> {
            r.requireSelf();
            List<Object> confirmed = new ArrayList<>(), quoted = new ArrayList<>(), invoice = new ArrayList<>(),
                    suspended = new ArrayList<>(), payment = new ArrayList<>(), review = new ArrayList<>();
            int requests = 0, history = 0;
            for (Job job : jobs.byId.values()) {
                Quote mine = job.quotes.get(r.user.id);
                boolean booked = r.user.id.equals(job.providerId);
                if (booked && job.status == CONFIRMED) {
                    confirmed.add(upcoming(store, jobs, job, mine));
                } else if (mine != null && (job.status == QUOTED || job.status == REQUOTED)
                        && (job.providerId == null || booked || job.jobType == BROADCAST && job.status == QUOTED)) {
                    quoted.add(upcoming(store, jobs, job, mine));
                } else if (booked && job.status == MARKED_COMPLETE) {
                    invoice.add(upcoming(store, jobs, job, mine));
                } else if (booked && job.status == SUSPENDED) {
                    suspended.add(upcoming(store, jobs, job, mine));
                } else if (booked && job.status == AWAITING_PAYMENT) {
                    payment.add(row(store, jobs, job, mine));
                } else if (booked && (job.status == AWAITING_REVIEW || job.status == CLIENT_REVIEWED)) {
                    review.add(row(store, jobs, job, mine));
                } else if (booked && job.status >= PROVIDER_REVIEWED) {
                    history++;
                }
                if (job.status == REQUEST && (r.user.id.equals(job.providerId)
                        || job.jobType == BROADCAST && offers(jobs, r.user.id, job.serviceId) && !r.user.id.equals(job.clientId))) {
                    requests++;
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", Reply.map("confirmed", confirmed, "quoted", quoted, "awaiting_invoice", invoice,
                    "suspend_payment", suspended, "awaiting_payment", payment, "awaiting_review", review));
            data.put("work_upcoming_count", confirmed.size() + quoted.size() + invoice.size() + suspended.size()
                    + payment.size() + review.size());
            data.put("work_requests_count", requests);
            data.put("work_history_count", history);
            commissions(data);
            return Reply.ok("Upcoming work", data);
        });

        s.app("POST", "job/send-quotation", SESSION, r -> {
            Job job = jobs.get(r);
            if (job.jobType == DIRECT ? !r.user.id.equals(job.providerId)
                    : !offers(jobs, r.user.id, job.serviceId) || job.declinedBy.contains(r.user.id)) {
                throw new Fail(403, "This request is not for you");
            }
            if (r.user.id.equals(job.clientId)) {
                throw new Fail(403, "You cannot quote your own job");
            }
            if (job.status != REQUEST && job.status != QUOTED || job.quotes.containsKey(r.user.id) && !"yes".equals(job.isInstant)) {
                throw new Fail(409, "This request can no longer be quoted");
            }
            // On an instant booking not yet accepted, his quote takes the place of the automatic one.
            job.quotes.put(r.user.id, quote(r, jobs, job));
            job.status = QUOTED;
            job.isInstant = "no";
            return Reply.ok("Your quote was sent", null);
        });

        s.app("POST", "job/edit-quotation", SESSION, r -> {
            Job job = jobs.get(r);
            if (!job.quotes.containsKey(r.user.id) || (job.status != QUOTED && job.status != REQUOTED)) {
                throw new Fail(409, "There is no open quote of yours on this job");
            }
            job.quotes.put(r.user.id, quote(r, jobs, job));
            return Reply.ok("Your quote was updated", null);
        });

        s.app("POST", "job/re-quote-job", SESSION, r -> {
            Job job = jobs.get(r);
            if (!r.user.id.equals(job.providerId) || job.status != CONFIRMED) {
                throw new Fail(409, "Only a confirmed booking of yours can be re-quoted");
            }
            job.quotes.put(r.user.id, quote(r, jobs, job));
            job.status = REQUOTED;
            return Reply.ok("Your new quote was sent; the client will confirm it", null);
        });

        s.app("POST", "job/complete", SESSION, r -> {
            r.requireSelf();
            Job job = jobs.get(r);
            if (!r.user.id.equals(job.providerId) || job.status != CONFIRMED) {
                throw new Fail(409, "Only a confirmed booking of yours can be marked complete");
            }
            job.jobNotes = r.str("job_notes");
            job.status = MARKED_COMPLETE;
            return Reply.ok("The job is marked complete; you can send the invoice now", null);
        });

        s.app("POST", "bookings/get-credit-adjustment", SESSION, r ->
                Reply.ok("Credit adjustment", Reply.map("credit_adjustment", owed(jobs, r.user.id))));

        s.app("POST", "job/send-invoice", SESSION, r -> {
            Job job = jobs.get(r);
            if (!r.user.id.equals(job.providerId)) {
                throw new Fail(403, "This job is not yours");
            }
            if (job.status != CONFIRMED && job.status != MARKED_COMPLETE && job.status != AWAITING_PAYMENT
                    && job.status != SUSPENDED) {
                throw new Fail(409, "This job can not be invoiced now");
            }
            Terms t = jobs.terms(job.providerId, job.serviceId);
            int minutes = ProviderApi.number(r.str("worked_minutes"));
            if (t.rateType != 2 && minutes <= 0) {
                throw new Fail(422, "Please enter the time you worked");
            }
            int payment = ProviderApi.number(r.str("payment_type"));
            if (payment != 1 && payment != 2) {
                throw new Fail(422, "Please choose card or cash");
            }
            List<Map<String, Object>> materials = new ArrayList<>();
            for (JsonElement e : array(r, "materials")) {
                JsonObject m = e.getAsJsonObject();
                String name = m.has("item_name") ? m.get("item_name").getAsString().trim() : "";
                int price = m.has("item_price") && !m.get("item_price").isJsonNull() ? m.get("item_price").getAsInt() : 0;
                if (name.isEmpty() || price <= 0) {
                    throw new Fail(422, "Each extra charge needs a name and a price");
                }
                materials.add(Reply.map("item_name", name, "item_price", price,
                        "image_url", m.has("image_url") ? m.get("image_url").getAsString() : ""));
            }
            job.workedMinutes = minutes;
            job.paymentType = payment;
            job.materials.clear();
            job.materials.addAll(materials);
            job.invoiceDate = JobsApi.today();
            // A card payment settles what the provider owes from cash jobs, up to his share.
            job.creditAdjustment = 0;
            if (payment == 1) {
                double due = owed(jobs, r.user.id);
                double earned = invoiceCost(jobs, job) - commission(invoiceCost(jobs, job));
                job.creditAdjustment = Math.max(0, Math.min(due, earned));
            }
            job.status = AWAITING_PAYMENT;
            return Reply.ok("Your invoice was sent to the client", null);
        });

        s.app("POST", "job/calendar-list", SESSION, r -> {
            r.requireSelf();
            int month = ProviderApi.number(r.required("month", "Please choose a month"));
            int year = ProviderApi.number(r.required("year", "Please choose a year"));
            if (month < 1 || month > 12 || year < 2000) {
                throw new Fail(422, "The month is not valid");
            }
            TimeZone tz = zone(r.user);
            List<Object> list = new ArrayList<>();
            for (Job job : jobs.byId.values()) {
                Quote q = job.quotes.get(r.user.id);
                boolean mine = r.user.id.equals(job.providerId) && q != null
                        && (job.status == CONFIRMED || job.status == REQUOTED || job.status >= MARKED_COMPLETE);
                if (!mine || q.startDate.isEmpty()) {
                    continue;
                }
                String[] start = local(q.startDate, q.startTime, tz);
                if (start[0].startsWith(String.format("%04d-%02d", year, month))) {
                    list.add(calendarRow(store, jobs, job, q));
                }
            }
            return Reply.ok("Your jobs", Reply.map("list", list));
        });
    }

    // ---- rules -------------------------------------------------------------------------------

    /** Whether the provider lists the service (so its broadcast jobs reach him). */
    private static boolean offers(Jobs jobs, String providerId, int serviceId) {
        return jobs.terms.containsKey(providerId + ":" + serviceId);
    }

    /**
     * A quote from the request: the schedule, and a cost that must be the rate for the work time
     * (or the flat rate), plus the call-out and the items, between $1 and $6000.
     */
    private static Quote quote(Request r, Jobs jobs, Job job) {
        Quote q = new Quote();
        q.providerId = r.user.id;
        q.scheduleType = r.required("schedule_type", "Please choose when you will do the job");
        q.startDate = r.required("start_date", "Please choose a date");
        q.endDate = r.str("end_date");
        q.startTime = r.str("start_time");
        q.endTime = r.str("end_time");
        q.totalWorkTime = ProviderApi.number(r.str("total_work_time"));
        int rate = ProviderApi.number(r.str("rate"));
        int rateType = ProviderApi.number(r.str("rate_type")) == 2 ? 2 : 1;
        int callOut = ProviderApi.number(r.str("call_out_enabled")) == 1 ? ProviderApi.number(r.str("call_out")) : 0;
        if (rate <= 0) {
            throw new Fail(422, "Please enter a rate above $0");
        }
        if (rateType == 1 && q.totalWorkTime <= 0) {
            throw new Fail(422, "Please choose how long the job takes");
        }
        int items = 0;
        for (JsonElement e : array(r, "items")) {
            JsonObject item = e.getAsJsonObject();
            int price = item.has("price") ? item.get("price").getAsInt() : 0;
            String name = item.has("name") ? item.get("name").getAsString().trim() : "";
            if (name.isEmpty() || price <= 0) {
                throw new Fail(422, "Each extra item needs a name and a price");
            }
            items += price;
            q.items.add(Reply.map("item_name", name, "item_price", price));
        }
        long labour = rateType == 2 ? rate : Math.round(rate * q.totalWorkTime / 60.0);
        long expected = labour + callOut + items;
        q.totalCost = ProviderApi.number(r.str("total_cost_excluding_taxes"));
        if (Math.abs(q.totalCost - expected) > 1) {
            throw new Fail(422, "The total does not match the rate, call-out and items ($" + expected + ")");
        }
        if (q.totalCost <= 0 || q.totalCost > MAX_COST) {
            throw new Fail(422, "A quote must be between $1 and $" + MAX_COST);
        }
        q.notes = r.str("quote_notes");
        q.createdDate = JobsApi.today();
        return q;
    }

    /** What the invoice charges the client before fees: labour (or the quote) and the items. */
    private static double invoiceCost(Jobs jobs, Job job) {
        Terms t = jobs.terms(job.providerId, job.serviceId);
        Quote q = job.quote(null);
        double labour = t.rateType == 2 || t.rate == 0 ? (q == null ? t.rate : q.totalCost)
                : Math.ceil(t.rate * job.workedMinutes / 60.0) + (t.callOutEnabled == 1 ? t.callOut : 0);
        double items = 0;
        for (Map<String, Object> m : job.materials) {
            items += ((Number) m.get("item_price")).doubleValue();
        }
        return labour + items;
    }

    /** The backend's commission on a cost (default rate, lower rates above the cut-offs). */
    private static double commission(double cost) {
        double c = cost * DEFAULT_PER / 100;
        if (cost > TIER1_CUTOFF) {
            c -= (DEFAULT_PER - TIER1_PER) / 100 * (cost - TIER1_CUTOFF);
        }
        if (cost > TIER2_CUTOFF) {
            c -= (TIER1_PER - TIER2_PER) / 100 * (cost - TIER2_CUTOFF);
        }
        return Math.round(c * 100) / 100.0;
    }

    /**
     * What a provider owes: the commission of the cash jobs he invoiced (the client paid him
     * directly), less what card invoices have already settled.
     */
    private static double owed(Jobs jobs, String providerId) {
        double owed = 0;
        for (Job job : jobs.byId.values()) {
            if (!providerId.equals(job.providerId) || job.invoiceDate.isEmpty()) {
                continue;
            }
            owed += job.paymentType == 2 ? commission(invoiceCost(jobs, job)) : -job.creditAdjustment;
        }
        return Math.max(0, Math.round(owed * 100) / 100.0);
    }

    private static int upcomingCount(Jobs jobs, String providerId) {
        int n = 0;
        for (Job job : jobs.byId.values()) {
            boolean booked = providerId.equals(job.providerId);
            if (booked && job.status >= CONFIRMED && job.status <= SUSPENDED && job.status != REQUOTED
                    || job.quotes.containsKey(providerId) && (job.status == QUOTED || job.status == REQUOTED)) {
                n++;
            }
        }
        return n;
    }

    // ---- answers -----------------------------------------------------------------------------

    /** models.work.WorkDirectRequest. */
    private static Map<String, Object> request(Store store, Jobs jobs, Job job, User provider) {
        User client = store.users.get(job.clientId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("job_id", job.id);
        m.put("job_code", job.code);
        m.put("job_type", job.jobType);
        m.put("is_instant", job.isInstant);
        m.put("schedule_type", job.scheduleType);
        m.put("start_date", job.startDate);
        m.put("end_date", job.endDate);
        m.put("start_time", job.startTime);
        m.put("end_time", job.endTime);
        m.put("client_id", job.clientId);
        m.put("user_id", job.clientId);
        m.put("client_username", client == null ? "" : client.username);
        m.put("client_profile_image_url", client == null ? "" : client.clientProfileImageUrl);
        m.put("client_overall_rating", "0");
        m.put("city", job.city);
        m.put("frequency", job.frequency);
        m.put("service_id", job.serviceId);
        m.put("service_name", jobs.serviceName(job));
        m.put("status_type", job.status);
        return m;
    }

    /** models.work.WorkAvailableUpcomingJob. */
    private static Map<String, Object> upcoming(Store store, Jobs jobs, Job job, Quote q) {
        User client = store.users.get(job.clientId);
        User provider = q == null ? null : store.users.get(q.providerId);
        Terms t = q == null ? new Terms() : jobs.terms(q.providerId, job.serviceId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("job_id", job.id);
        m.put("job_code", job.code);
        m.put("job_type", job.jobType);
        m.put("status_type", job.status);
        m.put("service_id", job.serviceId);
        m.put("service_name", jobs.serviceName(job));
        m.put("user_id", job.clientId);
        m.put("client_username", client == null ? "" : client.username);
        m.put("client_profile_image_url", client == null ? "" : client.clientProfileImageUrl);
        m.put("provider_profile_image_url", provider == null ? "" : provider.providerProfileImageUrl);
        m.put("business_name", t.businessName);
        m.put("chat_conversation_id", job.chatConversationId);
        m.put("rate", String.valueOf(t.rate));
        m.put("rate_type", t.rateType);
        m.put("call_out", String.valueOf(t.callOut));
        m.put("call_out_enabled", String.valueOf(t.callOutEnabled));
        m.put("registered_for_GST", t.abn.isEmpty() ? 0 : 1);
        m.put("overall_rating", 0);
        m.put("address1", job.address1);
        m.put("address2", job.address2);
        m.put("city", job.city);
        m.put("zip", job.zip);
        m.put("frequency", job.frequency);
        m.put("schedule_type", q == null ? job.scheduleType : q.scheduleType);
        m.put("start_date", q == null ? job.startDate : q.startDate);
        m.put("start_time", q == null ? job.startTime : q.startTime);
        m.put("end_date", q == null ? job.endDate : q.endDate);
        m.put("end_time", q == null ? job.endTime : q.endTime);
        m.put("total_work_time", q == null ? job.totalWorkTime : q.totalWorkTime);
        m.put("items", q == null ? new ArrayList<>() : q.items);
        int cost = q == null ? 0 : q.totalCost;
        int materials = 0;
        for (Map<String, Object> item : job.materials) {
            materials += ((Number) item.get("item_price")).intValue();
        }
        m.put("additional_materials_cost", String.valueOf(materials));
        m.put("total_cost_excluding_taxes", String.valueOf(cost));
        m.put("net_total_cost_for_client", String.valueOf(cost + materials));
        return m;
    }

    /** models.bookings.Job (the awaiting payment and review rows). */
    private static Map<String, Object> row(Store store, Jobs jobs, Job job, Quote q) {
        Map<String, Object> m = upcoming(store, jobs, job, q);
        User provider = store.users.get(job.providerId);
        m.put("provider_id", job.providerId);
        m.put("provider_username", provider == null ? "" : provider.username);
        m.put("is_instant", job.isInstant);
        m.put("state", job.state);
        m.put("country", job.country);
        m.put("net_total_cost_for_client", String.valueOf(Math.round((invoiceCost(jobs, job) - job.creditAdjustment) * 100) / 100.0));
        return m;
    }

    /** models.List (a calendar entry). */
    private static Map<String, Object> calendarRow(Store store, Jobs jobs, Job job, Quote q) {
        User client = store.users.get(job.clientId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("job_id", job.id);
        m.put("job_code", job.code);
        m.put("job_type", job.jobType);
        m.put("status_type", job.status);
        m.put("user_id", job.clientId);
        m.put("client_username", client == null ? "" : client.username);
        m.put("client_profile_image_url", client == null ? "" : client.clientProfileImageUrl);
        m.put("client_overall_rating", "0");
        m.put("service_id", job.serviceId);
        m.put("service_name", jobs.serviceName(job));
        m.put("schedule_type", q.scheduleType);
        m.put("start_date", q.startDate);
        m.put("start_time", q.startTime);
        m.put("end_date", q.endDate);
        m.put("end_time", q.endTime);
        m.put("address1", job.address1);
        m.put("address2", job.address2);
        m.put("city", job.city);
        m.put("state", job.state);
        m.put("zip", job.zip);
        m.put("country", job.country);
        m.put("total_cost_excluding_taxes", String.valueOf(q.totalCost));
        return m;
    }

    private static void commissions(Map<String, Object> data) {
        data.put("client_fee_per", "0");
        data.put("capped_client_fee", "0");
        data.put("default_provider_commission_per", String.valueOf((int) DEFAULT_PER));
        data.put("tier1_provider_commission_per", String.valueOf((int) TIER1_PER));
        data.put("tier2_provider_commission_per", String.valueOf((int) TIER2_PER));
        data.put("tier1_provider_commission_cutoff", String.valueOf((int) TIER1_CUTOFF));
        data.put("tier2_provider_commission_cutoff", String.valueOf((int) TIER2_CUTOFF));
    }

    private static <T> List<T> page(List<T> all, int page) {
        int from = Math.min(all.size(), page * PAGE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    /** An attribute holding a JSON array (sent as an array, or as its text). */
    private static JsonArray array(Request r, String name) {
        JsonElement e = r.attributes().get(name);
        if (e != null && e.isJsonPrimitive()) {
            String text = e.getAsString().trim();
            e = text.isEmpty() ? null : JsonParser.parseString(text);
        }
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static TimeZone zone(User u) {
        return u == null || u.timeZone == null || u.timeZone.isEmpty() ? TimeZone.getTimeZone("UTC")
                : TimeZone.getTimeZone(u.timeZone);
    }

    /** A UTC date and time as the user's local date and time. */
    private static String[] local(String date, String time, TimeZone tz) {
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            in.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date d = in.parse(date + " " + (time == null || time.isEmpty() ? "00:00" : time));
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd"), hm = new SimpleDateFormat("HH:mm");
            day.setTimeZone(tz);
            hm.setTimeZone(tz);
            return new String[]{day.format(d), hm.format(d)};
        } catch (ParseException e) {
            return new String[]{date, time};
        }
    }
}
