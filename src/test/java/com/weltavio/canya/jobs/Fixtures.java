/*
 * Builds server-side job states for tests by calling CanyaApi directly, as the client, a seeded
 * provider or a freshly signed-up account. Each call passes n() as its first argument and
 * sign(...) as its second; Java evaluates arguments left to right, so the nonce that sign reads is
 * the one just sent. Job builders chain, each returning the job id: requestedJob leads to
 * quotedJob, and confirmedJob leads to either cancelledJob or invoicedJob, then paidJob, then
 * reviewedJob. The query methods read details, bookings, reviews and open jobs back for a given
 * account.
 */
package com.weltavio.canya.jobs;

import android.app.Activity;
import android.content.Intent;

import backend.TestServer;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.DirectJobCreationActivity1;
import com.weltavio.canya.api.CanyaApi;
import com.weltavio.canya.chat.OtherParty;
import com.weltavio.canya.fragments.ExistingAccount;
import com.weltavio.canya.models.CategoryListProvider;
import com.weltavio.canya.models.DefaultAvailabilityData;
import com.weltavio.canya.models.LoginData;
import com.weltavio.canya.models.badgesReviews.ClientReviews;
import com.weltavio.canya.models.bookings.BookingsHistoryList;
import com.weltavio.canya.models.bookings.JobDetailsData;
import com.weltavio.canya.models.bookings.UpcomingBookingsList;
import com.weltavio.canya.models.work.WorkDirectRequest;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;
import org.json.JSONObject;

/**
 * The people and jobs around the signed-in client, made through the app's CanyaApi calls as the
 * other people's apps make them: a provider's quote, finished work and invoice.
 */
final class Fixtures {
    /**
     * Sent as service_id in requests and listings, and also stored as the selectedServiceId
     * preference.
     */
    static final int PLUMBER = 101;
    final CanyaApi api;
    final LoginData client, provider, other;
    /**
     * Used to look up the client's chat conversation with the provider.
     */
    private final OtherParty clientsOtherDevice;
    /**
     * Written by n() and read by sign and signIn, so it always holds the nonce of the call in
     * progress.
     */
    private String nonce;

    /** Around the signed-in client; the client's chat is reached as from another device of theirs. */
    Fixtures(OtherParty client) throws Exception {
        api = BaseActivity.getCanyaServices(false);
        this.client = client.account;
        clientsOtherDevice = client;
        provider = signIn("0411000201");    // paula_pipes, a plumber near the client
        // A new phone number is used on every construction, so this account starts without jobs.
        other = signUp();
    }

    int requestedJob() throws Exception {
        return requestedJobOf(client);
    }

    int requestedJobOf(LoginData who) throws Exception {
        return send(who, request(who));
    }

    /**
     * A direct request sent as the client's app sends it; for the signed-in client, the job's chat
     * with the provider follows (chat/update-conversation-id-to-job).
     */
    private int send(LoginData who, Map<String, String> p) throws Exception {
        // The request is signed with the token of the requesting account.
        int job = api.directJobRequest(n(), sign(who, p), who.getAccessToken(), new JSONObject(p)).execute()
                .body().getJobCodeData().getJobId();
        // This is an identity comparison, so only the client object gets the chat linked; requests
        // from other go without a conversation.
        if (who == client) {
            String chat = clientsOtherDevice.conversationWith(provider.getUserId()).getId().toString();
            Map<String, String> c = map("job_id", "" + job, "chat_conversation_id", chat.replace("layer:///conversations/", ""));
            api.updateConversationIdToJob(n(), sign(client, c), client.getAccessToken(), new JSONObject(c)).execute();
        }
        return job;
    }

    /** A request the provider quoted (the provider app's job/send-quotation). */
    int quotedJob() throws Exception {
        int job = requestedJob();
        // The total of 120 matches 60 minutes at a rate of 80 plus the 40 call-out.
        Map<String, String> q = map("user_id", provider.getUserId(), "job_id", "" + job, "schedule_type", "time",
                "start_date", "2030-05-01", "end_date", "2030-05-01", "start_time", "09:00", "end_time", "10:00",
                "total_work_time", "60", "rate", "80", "rate_type", "1", "call_out_enabled", "1", "call_out", "40",
                "total_cost_excluding_taxes", "120", "quote_notes", "");
        api.sendQuotation(n(), sign(provider, q), provider.getAccessToken(), new JSONObject(q)).execute();
        return job;
    }

    /** An instant booking the provider accepted. */
    int confirmedJob() throws Exception {
        // The ordinary request body is reused with two keys added; it goes through send, so the
        // chat link follows as well.
        Map<String, String> p = request(client);
        p.put("is_instant", "yes");
        p.put("total_work_time", "60");
        int job = send(client, p);
        Map<String, String> c = map("user_id", provider.getUserId(), "job_id", "" + job, "provider_id", provider.getUserId());
        // The provider accepts the booking, signed with the provider's own token.
        api.confirmBooking(n(), sign(provider, c), provider.getAccessToken(), new JSONObject(c)).execute();
        return job;
    }

    int cancelledJob() throws Exception {
        int job = confirmedJob();
        Map<String, String> c = map("user_id", client.getUserId(), "job_id", "" + job, "cancellation_reason", "x",
                "cancel_future_jobs", "0");
        // The client cancels a booking that the provider has already confirmed.
        api.cancelBookingByClient(n(), sign(client, c), client.getAccessToken(), new JSONObject(c)).execute();
        return job;
    }

    /** Work marked complete and invoiced by the provider (job/complete, job/send-invoice). */
    int invoicedJob() throws Exception {
        int job = confirmedJob();
        Map<String, String> done = map("user_id", provider.getUserId(), "job_id", "" + job, "job_notes", "Done");
        // Completion is sent before the invoice, both signed by the provider.
        api.setJobCompletion(n(), sign(provider, done), provider.getAccessToken(), new JSONObject(done)).execute();
        Map<String, String> inv = map("user_id", provider.getUserId(), "job_id", "" + job, "worked_minutes", "60",
                "payment_type", "1", "materials", "[]");
        api.sendInvoice(n(), sign(provider, inv), provider.getAccessToken(), new JSONObject(inv)).execute();
        return job;
    }

    JobDetailsData jobDetails(LoginData who, int job) throws Exception {
        Map<String, String> p = map("user_id", who.getUserId(), "job_id", "" + job, "job_type", "2", "status_type", "1");
        // who may be the client or the provider; the request is signed with that account's token.
        return api.getJobDetails(n(), sign(who, p), who.getAccessToken(), new JSONObject(p)).execute().body().getData();
    }

    /**
     * What OtherProviderProfileFragment's "Get a quote" starts for a plumber listed near the
     * client, with the profile and availability it loaded.
     */
    Intent providerIntent(Activity from, String username) throws Exception {
        // Stores the same service id that the listing query below uses in the app's preferences.
        SharedPreferenceUtils.writeInteger(from, "selectedServiceId", PLUMBER);
        Map<String, String> p = map("user_id", client.getUserId(), "service_id", "" + PLUMBER, "latitude", "-34.93",
                "longitude", "138.6");
        String id = null;
        // Keeps the user id of the last listed entry with a matching username; if none matches, id
        // stays null and the later calls send it as such.
        for (CategoryListProvider listed : api.getProvidersListByService(n(), sign(client, p), client.getAccessToken(),
                new JSONObject(p).toString()).execute().body().getProviderListData().getData()) {
            id = username.equals(listed.getUsername()) ? listed.getUserId() : id;
        }
        p = map("user_id", client.getUserId(), "other_user_id", id);
        // service_id goes into the body only after p is built, so the signature covers just
        // user_id and other_user_id.
        JSONObject body = new JSONObject(p).put("service_id", PLUMBER);
        CategoryListProvider profile = api.getOtherProviderProfile(n(), sign(client, p), client.getAccessToken(), body.toString())
                .execute().body().getProviderData();
        p = map("user_id", id);
        // The provider's availability is fetched, but the call is signed as the client.
        DefaultAvailabilityData availability = api.getDefaultAvailability(n(), sign(client, p), client.getAccessToken(),
                new JSONObject(p).toString()).execute().body().getData();
        Intent intent = new Intent(from, DirectJobCreationActivity1.class).putExtra("other_provider_profile_object", profile)
                .putExtra("other_provider_availability_object", availability);
        // The instant-booking extra is added only when the first listed service reports yes;
        // otherwise the intent carries no such extra.
        return "yes".equals(profile.getServicesList().get(0).getInstant_bookings()) ? intent.putExtra("isInstantBookingAllowed", true) : intent;
    }

    /** Test code only: sets the stand-in card processor's answer (null = declined, as it starts). */
    static void billing(BiPredicate<String, Double> decide) throws Exception {
        // Loading through the system class loader sets the field on that loader's copy of the
        // class, not on a copy from the test's own loader; a null decide becomes a predicate that
        // declines every charge.
        Class.forName("backend.Billing", true, ClassLoader.getSystemClassLoader()).getField("charge")
                .set(null, decide != null ? decide : (BiPredicate<String, Double>) (u, a) -> false);
    }

    int paidJob() throws Exception {
        int job = invoicedJob();
        // Every charge is approved from here on, and the setting stays in place after this method
        // returns.
        billing((u, a) -> true);
        Map<String, String> p = map("job_id", "" + job);
        api.payNow(n(), sign(client, p), client.getAccessToken(), new JSONObject(p)).execute();
        return job;
    }

    /** A paid job the client then rated (the reviews screen's job/review-provider). */
    int reviewedJob() throws Exception {
        int job = paidJob();
        Map<String, String> p = map("user_id", client.getUserId(), "job_id", "" + job, "overall_rating", "5",
                "review_message", "Great work");
        api.setProviderReviews(n(), sign(client, p), client.getAccessToken(), new JSONObject(p)).execute();
        return job;
    }

    /** What providers wrote about the client (the client reviews screen's job/list-user-client-reviews). */
    List<ClientReviews> clientReviews(LoginData who) throws Exception {
        Map<String, String> p = map("user_id", who.getUserId());
        // The review list is reached through the response's data field directly.
        return api.getClientReviewsDetails(n(), sign(who, p), who.getAccessToken(), new JSONObject(p).toString()).execute()
                .body().data.getReviewsList().getReviews();
    }

    UpcomingBookingsList upcoming(LoginData who) throws Exception {
        Map<String, String> p = map("user_id", who.getUserId());
        return api.getUpcomingBookings(n(), sign(who, p), who.getAccessToken(), new JSONObject(p)).execute()
                .body().getData().getList();
    }

    /** The ids of the open (broadcast) jobs the provider's Work requests list. */
    List<Integer> openJobs(LoginData who) throws Exception {
        // Only page 0 is requested, so later pages of open jobs are not included.
        Map<String, String> p = map("user_id", who.getUserId(), "page", "0");
        List<Integer> ids = new ArrayList<>();
        for (WorkDirectRequest open : api.getWorkAvailableRequests(n(), sign(who, p), who.getAccessToken(), new JSONObject(p))
                .execute().body().getData().getList().getOpen_jobs()) {
            ids.add(open.getJobId());
        }
        return ids;
    }

    BookingsHistoryList history(LoginData who) throws Exception {
        Map<String, String> p = map("user_id", who.getUserId());
        return api.getBookingsHistory(n(), sign(who, p), who.getAccessToken(), new JSONObject(p)).execute()
                .body().getData().getList();
    }

    /**
     * Returns a new mutable HashMap, so callers such as confirmedJob may add keys before sending.
     */
    private Map<String, String> request(LoginData from) {
        return map("user_id", from.getUserId(), "provider_id", provider.getUserId(), "service_id", "" + PLUMBER,
                "job_description", "Fix the tap", "job_image_urls", "[]", "latitude", "-33.86", "longitude", "151.2",
                "address1", "1 George St", "address2", "", "city", "Sydney", "state", "NSW", "zip", "2000",
                "start_date", "2030-05-01", "end_date", "2030-05-01", "start_time", "09:00", "end_time", "10:00",
                "schedule_type", "time");
    }

    private static LoginData signUp() throws Exception {
        return ExistingAccount.signUp("+61", ExistingAccount.newPhone());
    }

    /** A provider of the stand-in's seed data signs in on their phone with the texted code. */
    private LoginData signIn(String phone) throws Exception {
        Map<String, String> p = map("country_code", "+61", "phone", phone);
        // No account exists yet, so the code request is signed with an empty token; n() runs first
        // and sets the nonce that getSha1Key reads.
        api.sendVerificationCode(n(), CanyaUtils.getSha1Key(nonce, "", p), new JSONObject(p).toString()).execute();
        // The texted code is read from the server for the full number, the country code followed
        // by the phone.
        p.putAll(map("phone_verification_code", TestServer.lastCode("+61" + phone), "net_type", "1", "social_id", "",
                "os_type", "2", "device_token", "device"));
        return api.authenticate(n(), CanyaUtils.getSha1Key(nonce, "", p), new JSONObject(p).toString()).execute().body().getData();
    }

    private String n() {
        // A millisecond timestamp, so two calls within the same millisecond give the same nonce.
        nonce = "" + System.currentTimeMillis();
        return nonce;
    }

    private String sign(LoginData who, Map<String, String> p) {
        // The signature covers the nonce most recently made by n(), the account's token and the
        // parameters, so it must follow n() within the same call.
        return CanyaUtils.getSha1Key(nonce, who.getAccessToken(), p);
    }

    /**
     * Keys and values alternate in kv, and a repeated key keeps its last value.
     */
    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }
}
