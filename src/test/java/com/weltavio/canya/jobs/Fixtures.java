package com.weltavio.canya.jobs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.ConfirmBookingActivity;
import com.weltavio.canya.activities.JobInvoiceActivity;
import com.weltavio.canya.api.CanyaApi;
import com.weltavio.canya.chat.AuthenticationProvider;
import com.weltavio.canya.fragments.ExistingAccount;
import com.weltavio.canya.models.LoginData;
import com.weltavio.canya.models.bookings.BookingsHistoryList;
import com.weltavio.canya.models.bookings.Job;
import com.weltavio.canya.models.bookings.JobDetailsData;
import com.weltavio.canya.models.bookings.UpcomingBookingsList;
import com.weltavio.canya.utils.CanyaApp;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

/**
 * The people and jobs around the signed-in client, made through the app's CanyaApi calls as the
 * other people's apps make them: a provider's quote, finished work and invoice.
 */
final class Fixtures {
    static final int SERVICE = 3;
    final CanyaApi api;
    final LoginData client, provider, other;
    private String nonce;

    Fixtures() throws Exception {
        api = BaseActivity.getCanyaServices(false);
        client = signUp();
        provider = signUp();
        other = signUp();
    }

    /** What VerifyMobileNumberFragment keeps after sign-in. */
    void signIn(Context c, LoginData who) {
        SharedPreferenceUtils.writeString(c, "userId", who.getUserId());
        SharedPreferenceUtils.writeString(c, "accessToken", who.getAccessToken());
        SharedPreferenceUtils.writeString(c, "referralCode", who.getReferralCode());
        SharedPreferenceUtils.writeString(c, "userName", who.getClient_username());
        SharedPreferenceUtils.writeString(c, "country_code", "+61");
        SharedPreferenceUtils.writeInteger(c, "userType", who.getUserType());
        SharedPreferenceUtils.writeInteger(c, "isCardAdded", 1);
        SharedPreferenceUtils.writeInteger(c, "tabToShow", 1);
        new AuthenticationProvider(c).setCredentials(new AuthenticationProvider.Credentials(CanyaApp.getLayerAppId(), who.getUserId()));
    }

    int requestedJob() throws Exception {
        return requestedJobOf(client);
    }

    int requestedJobOf(LoginData who) throws Exception {
        Map<String, String> p = request(who);
        return api.directJobRequest(n(), sign(who, p), who.getAccessToken(), new JSONObject(p)).execute()
                .body().getJobCodeData().getJobId();
    }

    /** A request the provider quoted (the provider app's job/send-quotation). */
    int quotedJob() throws Exception {
        int job = requestedJob();
        Map<String, String> q = map("user_id", provider.getUserId(), "job_id", "" + job, "schedule_type", "time",
                "start_date", "2030-05-01", "end_date", "2030-05-01", "start_time", "09:00", "end_time", "10:00",
                "total_work_time", "60", "total_cost_excluding_taxes", "80", "quote_notes", "");
        api.sendQuotation(n(), sign(provider, q), provider.getAccessToken(), new JSONObject(q)).execute();
        return job;
    }

    /** An instant booking the provider accepted. */
    int confirmedJob() throws Exception {
        Map<String, String> p = request(client);
        p.put("is_instant", "yes");
        p.put("total_work_time", "60");
        int job = api.directJobRequest(n(), sign(client, p), client.getAccessToken(), new JSONObject(p)).execute()
                .body().getJobCodeData().getJobId();
        Map<String, String> c = map("user_id", provider.getUserId(), "job_id", "" + job, "provider_id", provider.getUserId());
        api.confirmBooking(n(), sign(provider, c), provider.getAccessToken(), new JSONObject(c)).execute();
        return job;
    }

    int cancelledJob() throws Exception {
        int job = confirmedJob();
        Map<String, String> c = map("user_id", client.getUserId(), "job_id", "" + job, "cancellation_reason", "x",
                "cancel_future_jobs", "0");
        api.cancelBookingByClient(n(), sign(client, c), client.getAccessToken(), new JSONObject(c)).execute();
        return job;
    }

    /** Work marked complete and invoiced by the provider (job/complete, job/send-invoice). */
    int invoicedJob() throws Exception {
        int job = confirmedJob();
        Map<String, String> done = map("user_id", provider.getUserId(), "job_id", "" + job, "job_notes", "Done");
        api.setJobCompletion(n(), sign(provider, done), provider.getAccessToken(), new JSONObject(done)).execute();
        Map<String, String> inv = map("user_id", provider.getUserId(), "job_id", "" + job, "total_work_time", "60",
                "payment_type", "1", "materials", "[]");
        api.sendInvoice(n(), sign(provider, inv), provider.getAccessToken(), new JSONObject(inv)).execute();
        return job;
    }

    JobDetailsData jobDetails(int job) throws Exception {
        Map<String, String> p = map("user_id", client.getUserId(), "job_id", "" + job, "job_type", "2", "status_type", "1");
        return api.getJobDetails(n(), sign(client, p), client.getAccessToken(), new JSONObject(p)).execute().body().getData();
    }

    /** What OtherProviderProfileFragment's "Book now" hands ConfirmBookingActivity. */
    Intent instantBookingIntent(Activity from) throws Exception {
        HashMap<String, String> request = new HashMap<>(request(client));
        JobDetailsData job = jobDetails(confirmedJob());
        return new Intent(from, ConfirmBookingActivity.class).putExtra("job_object", job)
                .putExtra("isInstantBookingAllowed", true).putExtra("directJobRequestMap", request);
    }

    Intent invoiceIntent(Activity from, int jobId) throws Exception {
        return new Intent(from, JobInvoiceActivity.class).putExtra("view_type", 8).putExtra("job_object", row(jobId));
    }

    Intent reviewIntent(Activity from, int jobId) throws Exception {
        return new Intent(from, JobInvoiceActivity.class).putExtra("view_type", 9).putExtra("job_object", row(jobId));
    }

    int paidJob() throws Exception {
        int job = invoicedJob();
        Class.forName("backend.Billing", true, ClassLoader.getSystemClassLoader()).getField("charge")
                .set(null, (java.util.function.BiPredicate<String, Double>) (u, a) -> true);
        Map<String, String> p = map("job_id", "" + job);
        api.payNow(n(), sign(client, p), client.getAccessToken(), new JSONObject(p)).execute();
        return job;
    }

    UpcomingBookingsList upcoming(LoginData who) throws Exception {
        Map<String, String> p = map("user_id", who.getUserId());
        return api.getUpcomingBookings(n(), sign(who, p), who.getAccessToken(), new JSONObject(p)).execute()
                .body().getData().getList();
    }

    BookingsHistoryList history(LoginData who) throws Exception {
        Map<String, String> p = map("user_id", who.getUserId());
        return api.getBookingsHistory(n(), sign(who, p), who.getAccessToken(), new JSONObject(p)).execute()
                .body().getData().getList();
    }

    /** The client's history row of the job. */
    private Job row(int jobId) throws Exception {
        BookingsHistoryList h = history(client);
        for (java.util.List<Job> list : java.util.Arrays.asList(h.getAwaitingPayment(), h.getAwaitingReview(),
                h.getSuspendPayment(), h.getCompleted())) {
            for (Job j : list) {
                if (j.getJobId() == jobId) {
                    return j;
                }
            }
        }
        throw new IllegalStateException("no history row for job " + jobId);
    }

    private Map<String, String> request(LoginData from) {
        return map("user_id", from.getUserId(), "provider_id", provider.getUserId(), "service_id", "" + SERVICE,
                "job_description", "Fix the tap", "job_image_urls", "[]", "latitude", "-33.86", "longitude", "151.2",
                "address1", "1 George St", "address2", "", "city", "Sydney", "state", "NSW", "zip", "2000",
                "start_date", "2030-05-01", "end_date", "2030-05-01", "start_time", "09:00", "end_time", "10:00",
                "schedule_type", "time");
    }

    private static LoginData signUp() throws Exception {
        return ExistingAccount.signUp("+61", ExistingAccount.newPhone());
    }

    private String n() {
        nonce = "" + System.currentTimeMillis();
        return nonce;
    }

    private String sign(LoginData who, Map<String, String> p) {
        return CanyaUtils.getSha1Key(nonce, who.getAccessToken(), p);
    }

    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }
}
