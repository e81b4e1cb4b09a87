package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
 * Stands in for the backend's client job endpoints: requesting a job
 * (direct to one provider or broadcast to a service, instant booking), tying a chat to it,
 * confirming a quote, declining or cancelling before confirmation, joining with a job code, the
 * bookings lists (upcoming, history, the provider's completed work), removing a cancelled job,
 * job details, cancelling a booking, the invoice, paying (through {@link Billing}), reviews and
 * suspending a payment. Jobs live in {@link Jobs}, shared with the provider side.
 */
public final class JobsApi implements Endpoints {
    /** Backend settings the job answers carry (client fee, cancellation fee, commissions). */
    static final int CLIENT_FEE_PER = 0, CAPPED_CLIENT_FEE = 0;
    private static final int CANCELLATION_FEE_PER = 10, CAPPED_CANCELLATION_FEE = 50;

    @Override
    public void register(StubServer s) {
        Store store = s.store;
        Jobs jobs = store.part(Jobs.class);

        s.app("POST", "job/direct-request", SESSION, r -> {
            r.requireSelf();
            Job job = newJob(r, DIRECT);
            job.providerId = r.required("provider_id", "Please choose a provider");
            if (store.users.get(job.providerId) == null) {
                throw new Fail(404, "This provider is no longer available");
            }
            if (job.providerId.equals(r.user.id)) {
                throw new Fail(422, "You cannot request a job from yourself");
            }
            if ("yes".equalsIgnoreCase(r.str("is_instant"))) {
                job.isInstant = "yes";
                job.totalWorkTime = intOf(r.str("total_work_time"));
                Quote q = new Quote();
                q.providerId = job.providerId;
                q.scheduleType = job.scheduleType;
                q.startDate = job.startDate;
                q.endDate = job.endDate;
                q.startTime = job.startTime;
                q.endTime = job.endTime;
                q.totalWorkTime = job.totalWorkTime;
                Terms t = jobs.terms(job.providerId, job.serviceId);
                q.totalCost = t.rateType == 2 ? t.rate : (int) Math.ceil(t.rate * job.totalWorkTime / 60.0);
                q.totalCost += t.callOutEnabled == 1 ? t.callOut : 0;
                q.createdDate = today();
                job.quotes.put(q.providerId, q);
            }
            jobs.add(job);
            return Reply.ok("Your request was sent", Reply.map("job_code", job.code, "job_id", job.id));
        });

        s.app("POST", "job/broadcast-request", SESSION, r -> {
            r.requireSelf();
            Job job = jobs.add(newJob(r, BROADCAST));
            return Reply.ok("Your request was sent to the providers of this service",
                    Reply.map("job_code", job.code, "job_id", job.id));
        });

        s.app("POST", "chat/update-conversation-id-to-job", SESSION, r -> {
            Job job = jobs.get(r);
            requireParty(job, r.user.id);
            job.chatConversationId = r.required("chat_conversation_id", "Please give the chat of the job");
            List<Object> invited = new ArrayList<>();
            for (String id : job.invited) {
                invited.add(clientView(store, job, id));
            }
            return Reply.ok("The chat was added to the job", Reply.map("invited_users_to_job", invited));
        });

        s.app("POST", "job/confirm-booking", SESSION, r -> {
            Job job = jobs.get(r);
            String provider = r.str("provider_id");
            if (r.user.id.equals(job.providerId) && "yes".equals(job.isInstant)) {
                // The provider accepts an instant booking.
                provider = r.user.id;
            } else if (!Jobs.isClient(job, r.user.id)) {
                throw new Fail(403, "Only the client can confirm this booking");
            }
            if (job.status != REQUEST && job.status != QUOTED && job.status != REQUOTED) {
                throw new Fail(409, "This job can no longer be confirmed");
            }
            Quote q = job.quote(provider);
            if (q == null) {
                throw new Fail(409, "There is no quote to confirm yet");
            }
            job.providerId = q.providerId;
            job.status = CONFIRMED;
            // The other providers' quotes on the request are declined with the booking.
            List<Object> declined = new ArrayList<>();
            for (Quote other : job.quotes.values()) {
                if (!other.providerId.equals(q.providerId)) {
                    job.declinedBy.add(other.providerId);
                    declined.add(row(store, jobs, job, other));
                }
            }
            return Reply.ok("The booking is confirmed", Reply.map("list", Reply.map("declined_quotations", declined)));
        });

        s.app("POST", "job/cancel-job-before-confirmation-by-client", SESSION, r -> {
            Job job = jobs.get(r);
            if (!Jobs.isClient(job, r.user.id)) {
                throw new Fail(403, "Only the client can cancel this request");
            }
            requirePending(job);
            String provider = r.str("provider_id");
            if (job.jobType == BROADCAST && !provider.isEmpty() && job.quotes.size() > 1) {
                // Declining one of several quotes keeps the request open for the others.
                job.quotes.remove(provider);
                job.declinedBy.add(provider);
                return Reply.ok("The quote was declined", null);
            }
            job.status = CANCELLED_BY_CLIENT;
            job.cancellationReason = r.str("cancellation_reason");
            return Reply.ok("The request was cancelled", null);
        });

        s.app("POST", "job/cancel-job-before-confirmation-by-provider", SESSION, r -> {
            Job job = jobs.get(r);
            requirePending(job);
            if (job.jobType == BROADCAST) {
                // A provider leaves a broadcast: its quote goes, the request stays for the others.
                job.quotes.remove(r.user.id);
                job.declinedBy.add(r.user.id);
                return Reply.ok("You declined this request", null);
            }
            if (!r.user.id.equals(job.providerId)) {
                throw new Fail(403, "This request was not sent to you");
            }
            job.status = CANCELLED_BY_PROVIDER;
            job.cancellationReason = r.str("cancellation_reason");
            return Reply.ok("You declined this request", null);
        });

        s.app("POST", "job/invite-user-to-job", SESSION, r -> {
            r.requireSelf();
            String code = r.required("job_code", "Please enter the job code");
            Job job = jobs.byCode(code);
            if (job == null) {
                throw new Fail(404, "No job has this code");
            }
            if (r.user.id.equals(job.clientId) || r.user.id.equals(job.providerId) || job.invited.contains(r.user.id)) {
                throw new Fail(406, "You are already part of this job");
            }
            if (job.status == CANCELLED_BY_CLIENT || job.status == CANCELLED_BY_PROVIDER) {
                throw new Fail(410, "This job was cancelled");
            }
            job.invited.add(r.user.id);
            return Reply.ok("You were added to the job " + job.code, null);
        });

        s.app("POST", "bookings/upcoming-list", SESSION, r -> {
            r.requireSelf();
            List<Object> confirmed = new ArrayList<>(), quoted = new ArrayList<>(), requests = new ArrayList<>();
            for (Job job : jobs.byId.values()) {
                if (!Jobs.isClient(job, r.user.id)) {
                    continue;
                }
                if (job.status == CONFIRMED) {
                    confirmed.add(row(store, jobs, job, job.quote(null)));
                } else if (job.status == REQUEST || job.status == QUOTED || job.status == REQUOTED) {
                    if ("yes".equals(job.isInstant) || job.quotes.isEmpty()) {
                        requests.add(row(store, jobs, job, job.quote(null)));
                    } else {
                        for (Quote q : job.quotes.values()) {
                            quoted.add(row(store, jobs, job, q));
                        }
                    }
                }
            }
            Map<String, Object> list = Reply.map("confirmed", confirmed, "quoted", quoted, "requests", requests);
            return Reply.ok("Upcoming bookings", counts(jobs, r.user.id, list));
        });

        s.app("POST", "bookings/history-list", SESSION, r -> {
            r.requireSelf();
            return Reply.ok("Booking history", counts(jobs, r.user.id, history(store, jobs, r.user.id, false)));
        });

        s.app("POST", "job/calendar-history-list", SESSION, r -> {
            r.requireSelf();
            return Reply.ok("Work history", counts(jobs, r.user.id, history(store, jobs, r.user.id, true)));
        });

        s.app("POST", "bookings/delete-confirmed-cancelled-job", SESSION, r -> {
            r.requireSelf();
            Job job = jobs.get(r);
            requireParty(job, r.user.id);
            if (job.status != CANCELLED_BY_CLIENT && job.status != CANCELLED_BY_PROVIDER) {
                throw new Fail(409, "Only a cancelled job can be deleted");
            }
            job.hiddenFor.add(r.user.id);
            return Reply.ok("The job was deleted", null);
        });

        s.app("POST", "job/get-details", SESSION, r -> {
            Job job = jobs.get(r);
            String provider = r.str("provider_id");
            // Anyone the job's link reaches may look at it: the app shows an invited user the job
            // before adding them to it.
            if (provider.isEmpty() && !Jobs.isClient(job, r.user.id)) {
                provider = r.user.id;
            }
            return Reply.ok("Job details", details(store, jobs, job, provider.isEmpty() ? null : provider));
        });

        s.app("POST", "job/cancel-booking-by-client", SESSION, r -> {
            Job job = jobs.get(r);
            if (!Jobs.isClient(job, r.user.id)) {
                throw new Fail(403, "Only the client can cancel this booking");
            }
            requireConfirmed(job);
            job.status = CANCELLED_BY_CLIENT;
            job.cancellationReason = r.str("cancellation_reason");
            job.cancelFutureJobs = "1".equals(r.str("cancel_future_jobs")) || "true".equals(r.str("cancel_future_jobs"));
            return Reply.ok("The booking was cancelled", null);
        });

        s.app("POST", "job/cancel-booking-by-provider", SESSION, r -> {
            Job job = jobs.get(r);
            if (!r.user.id.equals(job.providerId)) {
                throw new Fail(403, "Only the booked provider can cancel this booking");
            }
            requireConfirmed(job);
            job.status = CANCELLED_BY_PROVIDER;
            job.cancellationReason = r.str("cancellation_reason");
            job.cancelFutureJobs = "1".equals(r.str("cancel_future_jobs")) || "true".equals(r.str("cancel_future_jobs"));
            return Reply.ok("The booking was cancelled", null);
        });

        s.app("POST", "job/get-invoice-details", SESSION, r -> {
            r.requireSelf();
            Job job = jobs.get(r);
            requireParty(job, r.user.id);
            if (job.status < AWAITING_PAYMENT || job.status == CANCELLED_BY_CLIENT || job.status == CANCELLED_BY_PROVIDER) {
                throw new Fail(409, "There is no invoice for this job yet");
            }
            return Reply.ok("Invoice", invoice(store, jobs, job));
        });

        s.app("POST", "job/pay-now", SESSION, r -> {
            Job job = jobs.get(r);
            if (!Jobs.isClient(job, r.user.id)) {
                throw new Fail(403, "Only the client can pay this invoice");
            }
            if (job.status != AWAITING_PAYMENT && job.status != SUSPENDED) {
                throw new Fail(409, "This invoice is not awaiting payment");
            }
            double amount = invoiceTotal(jobs, job);
            if (job.paymentType != 2 && !Billing.charge.test(r.user.id, amount)) {
                throw new Fail(402, "Your card was declined. The invoice is still unpaid.");
            }
            job.status = AWAITING_REVIEW;
            job.paidDate = today();
            if (job.paymentType != 2) {
                store.part(Wallet.class).add(job.providerId, false, Wallet.MONEY_IN, Wallet.JOB,
                        java.math.BigDecimal.valueOf(amount), "Job #" + job.id + " " + jobs.serviceName(job), false);
            }
            return Reply.ok("Thank you, the invoice is paid", null);
        });

        s.app("POST", "job/review-provider", SESSION, r -> {
            r.requireSelf();
            Job job = jobs.get(r);
            if (!Jobs.isClient(job, r.user.id)) {
                throw new Fail(403, "Only the client can review the provider");
            }
            requireReviewable(job, CLIENT_REVIEWED);
            int overall = intOf(r.str("overall_rating"));
            if (overall < 1) {
                throw new Fail(422, "Please rate the provider");
            }
            job.clientReview.put("overall_rating", overall);
            job.clientReview.put("review_message", r.str("review_message"));
            for (String k : new String[]{"quality_rating", "communication_rating", "timeliness_rating", "value_rating", "is_anonymous_review"}) {
                job.clientReview.put(k, intOf(r.str(k)));
            }
            job.status = job.status == PROVIDER_REVIEWED ? COMPLETED : CLIENT_REVIEWED;
            return Reply.ok("Thank you for your review", null);
        });

        s.app("POST", "job/review-client", SESSION, r -> {
            r.requireSelf();
            Job job = jobs.get(r);
            if (!r.user.id.equals(job.providerId)) {
                throw new Fail(403, "Only the provider can review the client");
            }
            requireReviewable(job, PROVIDER_REVIEWED);
            int overall = intOf(r.str("overall_rating"));
            if (overall < 1) {
                throw new Fail(422, "Please rate the client");
            }
            job.providerReview.put("overall_rating", overall);
            job.providerReview.put("review_message", r.str("review_message"));
            job.providerReview.put("is_anonymous_review", intOf(r.str("is_anonymous_review")));
            job.status = job.status == CLIENT_REVIEWED ? COMPLETED : PROVIDER_REVIEWED;
            return Reply.ok("Thank you for your review", null);
        });

        s.app("POST", "job/suspend-payment-by-client", SESSION, r -> {
            r.requireSelf();
            Job job = jobs.get(r);
            if (!Jobs.isClient(job, r.user.id)) {
                throw new Fail(403, "Only the client can suspend this payment");
            }
            if (job.status != AWAITING_PAYMENT) {
                throw new Fail(409, "This invoice is not awaiting payment");
            }
            job.status = SUSPENDED;
            return Reply.ok("The payment is suspended; the provider has been told", null);
        });
    }

    // ---- requests --------------------------------------------------------------------------

    private static Job newJob(Request r, int type) {
        Job job = new Job();
        job.jobType = type;
        job.clientId = r.user.id;
        job.serviceId = intOf(r.required("service_id", "Please choose a service"));
        job.description = r.required("job_description", "Please describe the job");
        job.latitude = r.required("latitude", "Please choose where the job is");
        job.longitude = r.required("longitude", "Please choose where the job is");
        job.address1 = r.str("address1");
        job.address2 = r.str("address2");
        job.city = r.str("city");
        job.state = r.str("state");
        job.zip = r.str("zip");
        job.country = r.str("country");
        job.scheduleType = r.required("schedule_type", "Please choose when the job should be done");
        job.startDate = r.str("start_date");
        job.endDate = r.str("end_date");
        job.startTime = r.str("start_time");
        job.endTime = r.str("end_time");
        if (!"anytime".equalsIgnoreCase(job.scheduleType) && job.startDate.isEmpty()) {
            throw new Fail(422, "Please choose a date");
        }
        if (!r.str("frequency").isEmpty()) {
            job.frequency = r.str("frequency");
        }
        JsonElement images = r.attributes().get("job_image_urls");
        if (images != null && images.isJsonPrimitive()) {
            String text = images.getAsString().trim();
            images = text.isEmpty() ? null : JsonParser.parseString(text);
        }
        if (images != null && images.isJsonArray()) {
            for (JsonElement e : (JsonArray) images) {
                job.imageUrls.add(e.isJsonPrimitive() ? e.getAsString() : e.toString());
            }
        }
        job.createdDate = today();
        return job;
    }

    private static void requireParty(Job job, String userId) {
        if (!Jobs.isClient(job, userId) && !userId.equals(job.providerId)) {
            throw new Fail(403, "You are not part of this job");
        }
    }

    private static void requirePending(Job job) {
        if (job.status != REQUEST && job.status != QUOTED && job.status != REQUOTED) {
            throw new Fail(409, "This job is already booked or closed");
        }
    }

    private static void requireConfirmed(Job job) {
        if (job.status != CONFIRMED) {
            throw new Fail(409, "Only a confirmed booking can be cancelled");
        }
    }

    private static void requireReviewable(Job job, int alreadyDone) {
        if (job.status == alreadyDone || job.status == COMPLETED) {
            throw new Fail(409, "You have already reviewed this job");
        }
        if (job.status != AWAITING_REVIEW && job.status != CLIENT_REVIEWED && job.status != PROVIDER_REVIEWED) {
            throw new Fail(409, "This job can be reviewed once it is paid");
        }
    }

    // ---- answers ---------------------------------------------------------------------------

    private static Map<String, Object> counts(Jobs jobs, String userId, Map<String, Object> list) {
        int upcoming = 0, history = 0;
        for (Job job : jobs.byId.values()) {
            if (!Jobs.isClient(job, userId) || job.hiddenFor.contains(userId)) {
                continue;
            }
            if (job.status <= REQUOTED && job.status != CANCELLED_BY_CLIENT && job.status != CANCELLED_BY_PROVIDER) {
                upcoming++;
            } else {
                history++;
            }
        }
        return Reply.map("bookings_upcoming__count", upcoming, "bookings_history_count", history, "list", list);
    }

    /** The history lists of a client, or (work) of the jobs a provider was booked for. */
    private static Map<String, Object> history(Store store, Jobs jobs, String userId, boolean work) {
        List<Object> invoice = new ArrayList<>(), payment = new ArrayList<>(), review = new ArrayList<>(),
                completed = new ArrayList<>(), cancelled = new ArrayList<>(), suspended = new ArrayList<>();
        for (Job job : jobs.byId.values()) {
            boolean mine = work ? userId.equals(job.providerId) : Jobs.isClient(job, userId);
            if (!mine || job.hiddenFor.contains(userId)) {
                continue;
            }
            Object row = row(store, jobs, job, job.quote(null));
            switch (job.status) {
                case MARKED_COMPLETE: invoice.add(row); break;
                case AWAITING_PAYMENT: payment.add(row); break;
                case SUSPENDED: suspended.add(row); break;
                case AWAITING_REVIEW: review.add(row); break;
                case CLIENT_REVIEWED: (work ? review : completed).add(row); break;
                case PROVIDER_REVIEWED: (work ? completed : review).add(row); break;
                case COMPLETED: completed.add(row); break;
                case CANCELLED_BY_CLIENT:
                case CANCELLED_BY_PROVIDER: cancelled.add(row); break;
                default: break;
            }
        }
        return Reply.map("awaiting_invoice", invoice, "awaiting_payment", payment, "awaiting_review", review,
                "cancelled", cancelled, "completed", completed, "suspend_payment", suspended);
    }

    /** A row of the bookings lists (models.bookings.Job). */
    private static Map<String, Object> row(Store store, Jobs jobs, Job job, Quote q) {
        User client = store.users.get(job.clientId);
        String providerId = q != null ? q.providerId : job.providerId;
        User provider = providerId == null ? null : store.users.get(providerId);
        TimeZone tz = zone(client);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("job_id", job.id);
        m.put("job_code", job.code);
        m.put("job_type", job.jobType);
        m.put("status_type", job.status);
        m.put("is_instant", job.isInstant);
        m.put("service_id", job.serviceId);
        m.put("service_name", jobs.serviceName(job));
        m.put("schedule_type", q != null ? q.scheduleType : job.scheduleType);
        times(m, q != null ? q.startDate : job.startDate, q != null ? q.startTime : job.startTime,
                q != null ? q.endDate : job.endDate, q != null ? q.endTime : job.endTime, tz);
        m.put("address1", job.address1);
        m.put("address2", job.address2);
        m.put("city", job.city);
        m.put("state", job.state);
        m.put("zip", job.zip);
        m.put("country", job.country);
        m.put("user_id", job.clientId);
        m.put("client_username", client == null ? "" : client.username);
        m.put("client_profile_image_url", client == null ? "" : client.clientProfileImageUrl);
        m.put("provider_id", providerId == null ? "" : providerId);
        m.put("provider_username", provider == null ? "" : provider.username);
        m.put("provider_profile_image_url", provider == null ? "" : provider.providerProfileImageUrl);
        m.put("business_name", providerId == null ? "" : jobs.terms(providerId, job.serviceId).businessName);
        m.put("chat_conversation_id", job.chatConversationId);
        int cost = q == null ? 0 : q.totalCost;
        m.put("total_cost_excluding_taxes", String.valueOf(cost));
        m.put("net_total_cost_for_client", String.valueOf(cost + clientFee(cost)));
        return m;
    }

    /** models.bookings.JobDetailsData. */
    private static Map<String, Object> details(Store store, Jobs jobs, Job job, String provider) {
        User client = store.users.get(job.clientId);
        Quote q = job.quote(provider);
        String providerId = q != null ? q.providerId : job.providerId != null ? job.providerId : provider;
        TimeZone tz = zone(client);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("job_id", job.id);
        m.put("job_code", job.code);
        m.put("job_type", job.jobType);
        m.put("status_type", job.status == REQUEST && q != null && !"yes".equals(job.isInstant) ? QUOTED : job.status);
        m.put("is_instant", job.isInstant);
        m.put("service_id", job.serviceId);
        m.put("service_name", jobs.serviceName(job));
        m.put("job_description", job.description);
        m.put("job_image_urls", job.imageUrls);
        m.put("latitude", job.latitude);
        m.put("longitude", job.longitude);
        m.put("schedule_type", job.scheduleType);
        times(m, job.startDate, job.startTime, job.endDate, job.endTime, tz);
        m.put("frequency", job.frequency);
        m.put("instant_total_work_time", job.totalWorkTime);
        m.put("chat_conversation_id", job.chatConversationId);
        int cost = q == null ? 0 : q.totalCost;
        m.put("total_cost_excluding_taxes", cost);
        m.put("costInclusiveTaxes", String.valueOf(cost + clientFee(cost)));
        m.put("client_fee_per", CLIENT_FEE_PER);
        m.put("capped_client_fee", CAPPED_CLIENT_FEE);
        m.put("cancellation_fee_per", CANCELLATION_FEE_PER);
        m.put("capped_cancellation_fee", CAPPED_CANCELLATION_FEE);
        m.put("default_provider_commission_per", "12");
        m.put("tier1_provider_commission_per", "10");
        m.put("tier2_provider_commission_per", "8");
        m.put("tier1_provider_commission_cutoff", "1000");
        m.put("tier2_provider_commission_cutoff", "5000");
        m.put("client", clientView(store, job, job.clientId));
        m.put("provider", providerView(store, jobs, job, providerId));
        if (q != null) {
            Map<String, Object> quote = quoteView(q, tz);
            m.put("quoted_details", quote);
            if (job.status == CONFIRMED || job.status >= MARKED_COMPLETE) {
                m.put("confirmed_details", quote);
            }
        }
        return m;
    }

    private static Map<String, Object> quoteView(Quote q, TimeZone tz) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("schedule_type", q.scheduleType);
        times(m, q.startDate, q.startTime, q.endDate, q.endTime, tz);
        m.put("total_work_time", q.totalWorkTime);
        m.put("total_cost_excluding_taxes", String.valueOf(q.totalCost));
        m.put("created_date", q.createdDate);
        m.put("items", q.items);
        return m;
    }

    /** models.bookings.JobDetailsClient for a client or an invited user. */
    private static Map<String, Object> clientView(Store store, Job job, String userId) {
        User u = store.users.get(userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", userId);
        m.put("client_username", u == null ? "" : u.username);
        m.put("client_profile_image_url", u == null ? "" : u.clientProfileImageUrl);
        m.put("country_code", u == null ? "" : u.countryCode);
        m.put("phone", u == null ? "" : u.phone);
        m.put("address1", job.address1);
        m.put("address2", job.address2);
        m.put("city", job.city);
        m.put("state", job.state);
        m.put("zip", job.zip);
        m.put("country", job.country);
        m.put("latitude", job.latitude);
        m.put("longitude", job.longitude);
        m.put("canya_points", u == null ? 0 : u.canyaPoints);
        m.put("favourites_count", u == null ? 0 : u.favouritesCount);
        m.put("followers_count", u == null ? 0 : u.followersCount);
        return m;
    }

    /** models.bookings.JobDetailsProvider. */
    private static Map<String, Object> providerView(Store store, Jobs jobs, Job job, String providerId) {
        Map<String, Object> m = new LinkedHashMap<>();
        if (providerId == null) {
            return m;
        }
        User u = store.users.get(providerId);
        Terms t = jobs.terms(providerId, job.serviceId);
        m.put("user_id", providerId);
        m.put("provider_username", u == null ? "" : u.username);
        m.put("provider_profile_image_url", u == null ? "" : u.providerProfileImageUrl);
        m.put("country_code", u == null ? "" : u.countryCode);
        m.put("phone", u == null ? "" : u.phone);
        m.put("favourites_count", u == null ? 0 : u.favouritesCount);
        m.put("business_name", t.businessName);
        m.put("abn", t.abn);
        m.put("rate", t.rate);
        m.put("rate_type", t.rateType);
        m.put("call_out", t.callOut);
        m.put("call_out_enabled", t.callOutEnabled);
        m.put("no_cancellation_period_for_client", t.noCancellationPeriod);
        m.put("city", job.city);
        m.put("state", job.state);
        m.put("country", job.country);
        Quote q = job.quotes.get(providerId);
        m.put("quote_notes", q == null ? "" : q.notes);
        return m;
    }

    /** models.bookings.InvoiceDetailsData. */
    private static Map<String, Object> invoice(Store store, Jobs jobs, Job job) {
        Map<String, Object> m = new LinkedHashMap<>();
        Terms t = jobs.terms(job.providerId, job.serviceId);
        int labour = labour(jobs, job);
        int materials = materials(job);
        double total = invoiceTotal(jobs, job);
        m.put("job_id", job.id);
        m.put("job_code", job.code);
        m.put("service_id", job.serviceId);
        m.put("service_name", jobs.serviceName(job));
        m.put("job_description", job.description);
        m.put("job_notes", job.jobNotes);
        m.put("chat_conversation_id", job.chatConversationId);
        m.put("address1", job.address1);
        m.put("address2", job.address2);
        m.put("city", job.city);
        m.put("state", job.state);
        m.put("zip", job.zip);
        m.put("country", job.country);
        m.put("business_name", t.businessName);
        m.put("created_date", job.invoiceDate);
        m.put("auto_payment_date", job.invoiceDate);
        m.put("payment_type", job.paymentType);
        m.put("total_work_time", job.workedMinutes);
        m.put("total_cost_excluding_taxes", labour);
        m.put("additional_materials_cost", materials);
        m.put("materials", job.materials);
        m.put("credit_adjustment", job.creditAdjustment);
        m.put("client_fee_per", CLIENT_FEE_PER);
        m.put("capped_client_fee", CAPPED_CLIENT_FEE);
        m.put("total_additional_cost_for_client", (double) clientFee(labour + materials));
        m.put("net_total_cost_for_client", total);
        m.put("is_gst_included", t.abn.isEmpty() ? 0 : 1);
        m.put("default_provider_commission_per", 12);
        m.put("tier1_provider_commission_per", 10);
        m.put("tier2_provider_commission_per", 8);
        m.put("tier1_provider_commission_cutoff", 1000);
        m.put("tier2_provider_commission_cutoff", 5000);
        m.put("client", clientView(store, job, job.clientId));
        m.put("provider", providerView(store, jobs, job, job.providerId));
        return m;
    }

    private static int labour(Jobs jobs, Job job) {
        Terms t = jobs.terms(job.providerId, job.serviceId);
        Quote q = job.quote(null);
        if (t.rateType == 2 || t.rate == 0) {
            return q == null ? t.rate : q.totalCost;
        }
        return (int) Math.ceil(t.rate * job.workedMinutes / 60.0) + (t.callOutEnabled == 1 ? t.callOut : 0);
    }

    private static int materials(Job job) {
        int sum = 0;
        for (Map<String, Object> m : job.materials) {
            Object p = m.get("item_price");
            sum += p instanceof Number ? ((Number) p).intValue() : intOf(String.valueOf(p));
        }
        return sum;
    }

    private static double invoiceTotal(Jobs jobs, Job job) {
        int sum = labour(jobs, job) + materials(job);
        return sum + clientFee(sum) - job.creditAdjustment;
    }

    private static int clientFee(int cost) {
        int fee = cost * CLIENT_FEE_PER / 100;
        return CAPPED_CLIENT_FEE > 0 ? Math.min(fee, CAPPED_CLIENT_FEE) : fee;
    }

    /** UTC date/time fields as sent, plus the same moments in the user's time zone. */
    private static void times(Map<String, Object> m, String startDate, String startTime, String endDate,
                              String endTime, TimeZone tz) {
        m.put("start_date", startDate);
        m.put("start_time", startTime);
        m.put("end_date", endDate);
        m.put("end_time", endTime);
        String[] start = local(startDate, startTime, tz), end = local(endDate, endTime, tz);
        m.put("localStartDate", start[0]);
        m.put("localStartTime", start[1]);
        m.put("localEndDate", end[0]);
        m.put("localEndTime", end[1]);
    }

    private static String[] local(String date, String time, TimeZone tz) {
        if (date == null || date.isEmpty()) {
            return new String[]{"", time == null ? "" : time};
        }
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            in.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date d = in.parse(date + " " + (time == null || time.isEmpty() ? "00:00" : time));
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd"), hm = new SimpleDateFormat("HH:mm");
            day.setTimeZone(tz);
            hm.setTimeZone(tz);
            return new String[]{day.format(d), time == null || time.isEmpty() ? "" : hm.format(d)};
        } catch (ParseException e) {
            return new String[]{date, time};
        }
    }

    private static TimeZone zone(User u) {
        return u == null || u.timeZone == null || u.timeZone.isEmpty() ? TimeZone.getTimeZone("UTC")
                : TimeZone.getTimeZone(u.timeZone);
    }

    static String today() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    static int intOf(String s) {
        try {
            return (int) Math.round(Double.parseDouble(s.trim()));
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
