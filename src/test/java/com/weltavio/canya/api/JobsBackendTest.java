/*
 * Exercises the job calls of CanyaApi and the app's S3 helpers against TestServer under
 * Robolectric. Before each test a fresh client and a fresh provider are registered. A test builds
 * a request with request(), signs and sends it through call(), and reads the result back from the
 * upcoming and history listings. As in the app, each call is signed just before it is made,
 * because sign() replaces the shared nonce the call sends. The last two tests need no accounts:
 * one uploads through S3Util's client, the other copies a content URI to a file.
 */
package com.weltavio.canya.api;

import static org.junit.Assert.assertEquals;

import backend.TestServer;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectResult;
import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.host.HostRunner;
import com.weltavio.canya.host.HostedCanyaApp;
import com.weltavio.canya.models.LoginData;
import com.weltavio.canya.models.bookings.Job;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.S3Util;
import java.io.ByteArrayInputStream;
import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import retrofit2.Response;
import retrofit2.Retrofit;

/** The client job calls of CanyaApi (signed by CanyaUtils) and the S3 upload, against the stand-in. */
@RunWith(HostRunner.class)
@Config(sdk = 35, application = HostedCanyaApp.class)
public class JobsBackendTest {
    private Retrofit retrofit;
    private CanyaApi api;
    private String nonce;
    /**
     * Both accounts are new for every test, so listings such as upcoming(client) hold only what
     * the test itself created, and index 0 is that job.
     */
    private LoginData client, provider;

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Before
    public void twoAccounts() throws Exception {
        connect();
        client = signUp();
        provider = signUp();
    }

    @Test
    public void aRequestWithoutADescriptionIsRefusedAndAFullOneIsListed() throws Exception {
        // Only job_description is dropped from an otherwise complete request, so that field alone
        // explains the refusal.
        Map<String, String> p = request(provider);
        p.remove("job_description");
        assertEquals("Please describe the job", error(call("direct", client, p)).message());

        // The unchecked cast is needed because call() returns Response<?>. The returned job code
        // is then expected at the head of the client's requests.
        String code = ((Response<com.weltavio.canya.models.JobRequestResponse>) call("direct", client, request(provider)))
                .body().getJobCodeData().getJobCode();
        assertEquals(code, upcoming(client).getRequests().get(0).getJobCode());
    }

    @Test
    public void anInstantBookingIsConfirmedCancelledThenDeleted() throws Exception {
        Map<String, String> p = request(provider);
        // is_instant and total_work_time make the timed request an instant booking. The provider
        // must confirm it before it shows among the client's confirmed jobs.
        p.put("is_instant", "yes");
        p.put("total_work_time", "60");
        int job = ((Response<com.weltavio.canya.models.JobRequestResponse>) call("direct", client, p)).body().getJobCodeData().getJobId().intValue();
        Map<String, String> ids = map("user_id", provider.getUserId(), "job_id", "" + job, "provider_id", provider.getUserId());
        assertEquals(200, call("confirm", provider, ids).code());
        assertEquals(job, upcoming(client).getConfirmed().get(0).getJobId());

        Map<String, String> cancel = map("user_id", client.getUserId(), "job_id", "" + job, "cancellation_reason", "Not needed",
                "cancel_future_jobs", "0");
        // Cancelling the same job twice gives 200 and then 409. The job then appears once in the
        // cancelled history, and deleting it leaves that list empty.
        assertEquals(200, call("cancelBooking", client, cancel).code());
        assertEquals(409, call("cancelBooking", client, cancel).code());
        assertEquals(1, history(client).size());
        assertEquals(200, call("delete", client, map("user_id", client.getUserId(), "job_id", "" + job)).code());
        assertEquals(0, history(client).size());
    }

    @Test
    public void aJobCodeAddsSomeoneOnceAndUnknownCodesAreRefused() throws Exception {
        String code = ((Response<com.weltavio.canya.models.JobRequestResponse>) call("direct", client, request(provider)))
                .body().getJobCodeData().getJobCode();
        LoginData friend = signUp();
        assertEquals(200, call("join", friend, map("user_id", friend.getUserId(), "job_code", code)).code());
        // Joining a second time with the same code is refused with status 406, and a code no job
        // has gives 404. The joiner then sees the job among their own requests.
        assertEquals(406, error(call("join", friend, map("user_id", friend.getUserId(), "job_code", code))).status());
        assertEquals(404, error(call("join", friend, map("user_id", friend.getUserId(), "job_code", "ZZZZZZ"))).status());
        assertEquals(code, upcoming(friend).getRequests().get(0).getJobCode());
    }

    @Test
    public void anUploadThroughTheAppsS3ClientIsStoredUnderItsKey() {
        byte[] photo = "photo bytes".getBytes();
        ObjectMetadata meta = new ObjectMetadata();
        meta.setContentLength(photo.length);
        PutObjectResult result = S3Util.getS3Client().putObject("canya-assets", "job-photo.jpg", new ByteArrayInputStream(photo), meta);
        // An ETag of 32 characters matches the length of a hex MD5 digest, which is what S3
        // returns for a single-part put.
        assertEquals(32, result.getETag().length());
    }

    @Test
    public void aContentUriCopiedToAFileIsReadOnceAndClosed() throws Exception {
        android.net.Uri uri = android.net.Uri.parse("content://media/external/images/media/7");
        // A one-element array lets the anonymous stream record its close, because a captured local
        // must be effectively final.
        boolean[] closed = {false};
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream("photo bytes".getBytes()) {
                    @Override
                    public void close() {
                        closed[0] = true;
                    }
                });
        // 11 is the byte length of "photo bytes" (5 + 1 + 5), so the file holds the whole stream
        // and the stream was closed afterwards.
        assertEquals(11, S3Util.copyContentUriToFile(org.robolectric.RuntimeEnvironment.getApplication(), uri).length());
        assertEquals(true, closed[0]);
    }

    private com.weltavio.canya.models.bookings.UpcomingBookingsList upcoming(LoginData who) throws Exception {
        Map<String, String> p = map("user_id", who.getUserId());
        String sig = sign(who.getAccessToken(), p);
        // The listing calls take a JSONObject body, while the sign-up calls take the JSON as a
        // string.
        return api.getUpcomingBookings(nonce, sig, who.getAccessToken(), new JSONObject(p)).execute().body().getData().getList();
    }

    private List<Job> history(LoginData who) throws Exception {
        Map<String, String> p = map("user_id", who.getUserId());
        String sig = sign(who.getAccessToken(), p);
        // Only the cancelled part of the history is returned.
        return api.getBookingsHistory(nonce, sig, who.getAccessToken(), new JSONObject(p))
                .execute().body().getData().getList().getCancelled();
    }

    /**
     * Maps a short name to a signed CanyaApi call made with the caller's token. Any name not
     * listed, such as "join", goes to addJob.
     */
    private Response<?> call(String what, LoginData who, Map<String, String> p) throws Exception {
        String t = who.getAccessToken();
        String sig = sign(t, p);
        JSONObject body = new JSONObject(p);
        switch (what) {
            case "direct": return api.directJobRequest(nonce, sig, t, body).execute();
            case "confirm": return api.confirmBooking(nonce, sig, t, body).execute();
            case "cancelBooking": return api.cancelBookingByClient(nonce, sig, t, body).execute();
            case "delete": return api.deleteConfirmedCancelledJob(nonce, sig, t, body).execute();
            default: return api.addJob(nonce, sig, t, body).execute();
        }
    }

    /** What DirectJobCreationFragment3 sends for a timed job. */
    private Map<String, String> request(LoginData to) {
        // user_id always comes from the client field, whatever account is passed, so each request
        // is from the client to the given account.
        return map("user_id", client.getUserId(), "provider_id", to.getUserId(), "service_id", "3",
                "job_description", "Fix the tap", "job_image_urls", "[]", "latitude", "-33.86", "longitude", "151.2",
                "address1", "1 George St", "address2", "", "city", "Sydney", "state", "NSW", "zip", "2000",
                "start_date", "2030-05-01", "end_date", "2030-05-01", "start_time", "09:00", "end_time", "10:00",
                "schedule_type", "time");
    }

    private LoginData signUp() throws Exception {
        String phone = "4" + java.util.concurrent.ThreadLocalRandom.current().nextInt(10000000, 100000000);
        Map<String, String> p = map("email", phone + "@mail.example", "phone", phone, "country_code", "+61");
        String sig = sign("", p);
        // The result of this step is not checked. lastCode then reads the code the server sent to
        // +61 followed by the phone.
        api.verifyEmailAndMobile(nonce, sig, new JSONObject(p).toString()).execute();
        p.putAll(map("phone_verification_code", TestServer.lastCode("+61" + phone), "username", "user" + phone,
                "first_name", "", "last_name", "", "net_type", "1", "os_type", "2", "social_id", "",
                "social_email_status", "1", "time_zone", "UTC", "device_token", "device"));
        sig = sign("", p);
        return api.registration(nonce, sig, new JSONObject(p).toString()).execute().body().getData();
    }

    /** The app's own client (BaseActivity.getCanyaServices: app headers, trusting only R.raw.canya_cert). */
    private void connect() {
        api = BaseActivity.getCanyaServices(false);
        retrofit = BaseActivity.getRetrofit();
    }

    private String sign(String token, Map<String, String> params) {
        nonce = "" + System.currentTimeMillis();
        return CanyaUtils.getSha1Key(nonce, token, params);
    }

    private APIError error(Response<?> response) throws Exception {
        // Meant for refused calls, since Retrofit fills errorBody only when a response is
        // unsuccessful.
        return retrofit.<APIError>responseBodyConverter(APIError.class, new Annotation[0]).convert(response.errorBody());
    }

    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new HashMap<>();
        // Arguments are read as key, value pairs. An odd count throws, and a repeated key keeps
        // its last value.
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }
}
