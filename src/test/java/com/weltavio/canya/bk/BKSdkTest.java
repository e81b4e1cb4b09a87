/*
 * Drives the engagement SDK through the app's bk classes and checks what the test server received,
 * which SdkApi.received returns by kind ("init", "event", "userInfo", "crash"). Most tests
 * authenticate first, then poll with await, which idles the main looper and rechecks a condition
 * every 25 ms for up to 15 seconds. The find helpers scan the received payloads in arrival order
 * and return the first match, so each test picks out its own record by an id, email or reason. One
 * test runs the whole hosted app, including its sign-in screens.
 */
package com.weltavio.canya.bk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.quadavan.QuadaVanSdk;
import com.quadavan.SdkProcess;
import com.quadavan.SdkState;
import com.quadavan.data.AuthenticationListener;
import com.quadavan.database.DatabaseProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import com.weltavio.canya.R;
import com.weltavio.canya.host.Host;
import com.weltavio.canya.host.HostRunner;
import com.weltavio.canya.host.HostedCanyaApp;

import backend.SdkApi;
import backend.TestServer;

/**
 * The engagement SDK core through the app's bk calls, against the stand-in SDK backend.
 */
@RunWith(HostRunner.class)
@Config(application = android.app.Application.class)
public class BKSdkTest {

    /**
     * The Robolectric application, reassigned in each setUp and used for the SDK's preferences and
     * database.
     */
    private Context context;

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Before
    public void setUp() {
        // Reset before anything else so SDK state from an earlier test does not carry into this
        // one.
        SdkProcess.reset();
        context = RuntimeEnvironment.getApplication();
        // The SDK's event dispatch interval (its preference Dispatch_Event_Time, 10 s by default).
        context.getSharedPreferences("QuadaVan", Context.MODE_PRIVATE).edit().putLong("Dispatch_Event_Time", 300L).commit();
    }

    @After
    public void tearDown() {
        SdkProcess.reset();
    }

    @Test
    public void theSdkAuthenticatesTheAppAgainstItsBackend() throws Exception {
        // The number of init payloads so far; the await below waits for one more, so an init from
        // an earlier test cannot satisfy it.
        int inits = SdkApi.received("init").size();
        // The listener writes into this one-element array; it stays null until the listener is
        // called.
        final Boolean[] result = new Boolean[1];
        new AuthenticateBK(context, new AuthenticationListener() {
            @Override
            public void onAuthenticationComplete(boolean ok, QuadaVanSdk sdk) {
                // True only when authentication succeeded and an SDK instance came with it.
                result[0] = ok && sdk != null;
            }
        });
        await(() -> result[0] != null && SdkApi.received("init").size() > inits);
        assertTrue(result[0]);
        assertNotNull(QuadaVanSdk.getInstance());
        List<String> received = SdkApi.received("init");
        // The last init payload is the one this test's authentication sent.
        JSONObject init = new JSONObject(received.get(received.size() - 1));
        assertEquals("YOUR_BK_APPLICATION_ID", init.getString("appId"));
        assertEquals("YOUR_BK_APPLICATION_OWNER_ID", init.getString("ownerId"));
    }

    @Test
    public void aCachedSignInWhoseStoredStatusIsInactiveIsStillAnswered() throws Exception {
        authenticate();
        // an earlier sign-in of this process was taken from the stored status; the stored status is now inactive
        SdkState.getInstance().authCached = true;
        final boolean[] updated = new boolean[1];
        // The update's callback is answered on the main looper, so await idles it until the row
        // has been changed.
        DatabaseProvider.getAdapter(context).query("UPDATE BKPreferences SET AppStatus = 'false'", 1,
                (values, status, code) -> updated[0] = true);
        await(() -> updated[0]);
        final Boolean[] result = new Boolean[1];
        // Even with the stored status now inactive, this second authentication must still call
        // back, and with ok true.
        new AuthenticateBK(context, (ok, sdk) -> result[0] = ok);
        await(() -> result[0] != null);
        assertTrue(result[0]);
    }

    @Test
    public void aPageViewTheAppRecordsReachesTheEventsHost() throws Exception {
        authenticate();
        String eventId = BKPageViewEvent.createPageEvent("JobDetails");
        // The returned id ends in "$p" and is also the key of the event that reaches the server.
        assertTrue(eventId.endsWith("$p"));
        BKPageViewEvent.closePageEvent(eventId);
        await(() -> find("event", "eventId", eventId) != null);
        JSONObject event = find("event", "eventId", eventId);
        // 112 is the same sub-event the page-view test filters on; param2 carries the page name
        // given to createPageEvent.
        assertEquals(112, event.getInt("subEvent"));
        assertEquals("JobDetails", event.getString("param2"));
    }

    @Test
    public void aPageViewPayloadWithoutItsPageIsRefusedNotACrash() throws Exception {
        authenticate();
        String eventId = BKPageViewEvent.createPageEvent("JobDetails");
        HashMap<String, Object> data = new HashMap<>();
        data.put("pageFrom", "Home");
        // With pageTo null, trackEvent must refuse this payload without throwing, and the event
        // sent on close still carries the page from createPageEvent.
        data.put("pageTo", null);
        QuadaVanSdk.getInstance().trackEvent(eventId, data);
        BKPageViewEvent.closePageEvent(eventId);
        await(() -> find("event", "eventId", eventId) != null);
        assertEquals("JobDetails", find("event", "eventId", eventId).getString("param2"));
    }

    @Test
    @Config(sdk = 35, application = HostedCanyaApp.class)
    public void theScreensAUserOpensArriveAsPageViewsInOrder() throws Exception {
        // The hosted app is launched, login is tapped and then back is pressed; only page views
        // recorded for this run's SDK user are compared.
        Host host = new Host();
        host.launch();
        host.click(R.id.login);
        host.current().onBackPressed();
        host.settle();
        // this run's SDK user (earlier tests' events may still arrive)
        String user = context.getSharedPreferences("QuadaVan", Context.MODE_PRIVATE).getString("User_Id", "");
        final List<String> pages = new ArrayList<>();
        await(() -> {
            // Rebuilt on each poll so that a repeated pass does not add the same events twice.
            pages.clear();
            for (String item : SdkApi.received("event")) {
                JSONObject event = new JSONObject(item);
                if (event.getInt("subEvent") == 112 && user.equals(event.getString("userId"))) {
                    pages.add(event.getString("param1") + " > " + event.getString("param2"));
                }
            }
            // Polling stops at two or more pages; if more than two have arrived, the exact
            // comparison below fails.
            return pages.size() >= 2;
        });
        assertEquals(Arrays.asList("Launch > Login options", "Login options > Sign in"), pages);
    }

    @Test
    public void theUsersProfileIsUploaded() throws Exception {
        authenticate();
        BKUserProfile profile = new BKUserProfile();
        profile.userId = "u-77";
        profile.userName = "pat";
        profile.emailId = "pat@example.com";
        profile.firstName = "Pat";
        // The upload is found by email, and its data object must carry firstName and the user id
        // as external_ids.appuid.
        BKUserInfoUtils.setUserInfo(profile);
        await(() -> findUpload("pat@example.com") != null);
        JSONObject data = findUpload("pat@example.com").getJSONObject("data");
        assertEquals("Pat", data.getString("firstName"));
        assertEquals("u-77", data.getJSONObject("external_ids").getString("appuid"));
    }

    @Test
    public void theCampaignActivitiesAreSyncedIntoTheSdkDatabase() throws Exception {
        authenticate();
        final List<ContentValues> rows = new ArrayList<>();
        await(() -> {
            // Cleared on each poll so rows holds only the latest query's answer.
            rows.clear();
            DatabaseProvider.getAdapter(context).query("SELECT * FROM Activities INNER JOIN ActivityTags"
                    + " ON Activities.ActID = ActivityTags.ActID WHERE ActivityTags.ActTag = 'tapMenuPayment'", 1,
                    (values, status, code) -> {
                        // A null values is skipped, which leaves rows empty so polling continues.
                        if (values != null) {
                            rows.addAll(values);
                        }
                    });
            // The query is issued inside the condition, after await's own idle, so this second
            // idle delivers its answer before rows is checked.
            shadowOf(Looper.getMainLooper()).idle();
            return !rows.isEmpty();
        });
        ContentValues row = rows.get(0);
        assertEquals("a-survey-1", row.getAsString("ActID"));
        // ContentValues.getAsString gives the numeric columns as strings, hence "0".
        assertEquals("0", row.getAsString("ActType"));
        assertEquals("c-payments", row.getAsString("CampaignID"));
        assertEquals("0", row.getAsString("ActStatus"));
    }

    @Test
    public void aCrashOfTheAppIsReported() throws Exception {
        authenticate();
        // The exception is left uncaught on its own thread, and join waits for that thread to end
        // before polling for a crash upload that names it.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("booking list broke");
        });
        crashing.start();
        crashing.join();
        // find with a null value matches any crash payload; findCrash then requires this test's
        // reason.
        await(() -> find("crash", "fileName", null) != null && findCrash("booking list broke") != null);
        JSONObject crash = findCrash("booking list broke");
        assertEquals("IllegalStateException", crash.getJSONObject("report").getString("name"));
        assertTrue(crash.getString("fileName").startsWith("crash"));
    }

    private void authenticate() {
        final boolean[] done = new boolean[1];
        // done is set only when ok is true; await also requires a non-null SDK instance.
        new AuthenticateBK(context, (ok, sdk) -> done[0] = ok);
        await(() -> done[0] && QuadaVanSdk.getInstance() != null);
    }

    private static JSONObject find(String kind, String key, String value) throws Exception {
        for (String item : SdkApi.received(kind)) {
            JSONObject object = new JSONObject(item);
            // A null value matches the first payload of the kind; optString gives "" for a missing
            // key instead of throwing.
            if (value == null || value.equals(object.optString(key))) {
                return object;
            }
        }
        return null;
    }

    private static JSONObject findUpload(String email) throws Exception {
        for (String item : SdkApi.received("userInfo")) {
            JSONObject upload = new JSONObject(item);
            // An upload without a data object makes getJSONObject throw, which await turns into a
            // failure rather than a retry.
            if (email.equals(upload.getJSONObject("data").optString("email"))) {
                return upload;
            }
        }
        return null;
    }

    private static JSONObject findCrash(String reason) throws Exception {
        for (String item : SdkApi.received("crash")) {
            JSONObject crash = new JSONObject(item);
            if (reason.equals(crash.getJSONObject("report").optString("reason"))) {
                return crash;
            }
        }
        return null;
    }

    /** Runs the main looper (where the SDK's database answers) until the condition holds. */
    private static void await(Callable<Boolean> condition) {
        // A 15-second deadline measured from the first call.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                // Main-looper work runs before each check, so callbacks posted there are seen by
                // the condition.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out");
                }
                // The short pause gives background threads time to progress between checks.
                Thread.sleep(25);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
