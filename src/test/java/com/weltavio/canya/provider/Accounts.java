package com.weltavio.canya.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import backend.TestServer;
import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.api.CanyaApi;
import com.weltavio.canya.chat.AuthenticationProvider;
import com.weltavio.canya.host.Host;
import com.weltavio.canya.models.LoginData;
import com.weltavio.canya.models.bookings.JobDetailsData;
import com.weltavio.canya.utils.CanyaApp;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * The people and jobs around a provider, made through the app's CanyaApi calls as their apps make
 * them (accounts, a published listing, a client's request, a quote and its confirmation), and the
 * taps a user makes on lists and the drawer.
 */
public final class Accounts {
    private static final AtomicInteger next = new AtomicInteger((int) (System.nanoTime() % 100000));

    /** A job a client requested: its id, the client, the requested times (UTC). */
    static final class Job {
        int id;
        LoginData client;
        Map<String, String> times;
    }

    private Accounts() {
    }

    /** A new account with a profile picture. */
    static LoginData register(String name) throws Exception {
        String phone = "43" + String.format("%08d", next.incrementAndGet());
        Map<String, String> p = map("email", name + phone + "@example.com", "phone", phone, "country_code", "+1");
        String nonce = "" + System.currentTimeMillis();
        api().verifyEmailAndMobile(nonce, CanyaUtils.getSha1Key(nonce, "", p), new JSONObject(p).toString()).execute();
        p.putAll(map("phone_verification_code", TestServer.lastCode("+1" + phone), "username", name, "first_name", "",
                "last_name", "", "net_type", "1", "os_type", "2", "social_id", "", "device_token", "device-" + phone,
                "time_zone", TimeZone.getDefault().getID()));
        nonce = "" + System.currentTimeMillis();
        LoginData me = api().registration(nonce, CanyaUtils.getSha1Key(nonce, "", p), new JSONObject(p).toString())
                .execute().body().getData();
        Map<String, String> picture = map("user_id", me.getUserId(), "user_type", "1",
                "profile_image_url", "https://images.example/users/" + name + ".jpg");
        nonce = "" + System.currentTimeMillis();
        api().updateProfilePictureURL(nonce, CanyaUtils.getSha1Key(nonce, me.getAccessToken(), picture),
                me.getAccessToken(), new JSONObject(picture).toString()).execute();
        return me;
    }

    /** A provider: an account with a live listing of the service, saved as the profile builder saves it. */
    public static LoginData provider(String name, int serviceId, int rate) throws Exception {
        return provider(name, serviceId, rate, false);
    }

    /** A provider whose listing may allow instant bookings. */
    static LoginData provider(String name, int serviceId, int rate, boolean instant) throws Exception {
        LoginData me = register(name);
        Map<String, String> l = map("service_id", "" + serviceId, "first_name", name, "last_name", "Pro",
                "display_name", name, "display_image_url", "https://images.example/users/" + name + ".jpg",
                "about_me", "Reliable.", "business_name", name + " Services", "business_logo_url", "",
                "business_address1", "", "business_address2", "", "city", "Adelaide", "state", "SA",
                "country", "Australia", "zip", "5000", "latitude", "-34.92", "longitude", "138.6", "abn", "",
                "description", "Careful work.", "call_out", "0", "call_out_enabled", "0", "rate", "" + rate,
                "rate_type", "1", "registered_for_GST", "0", "no_cancellation_period", "1", "instant_bookings", instant ? "yes" : "no",
                "repeat_bookings", "no", "time_zone", TimeZone.getDefault().getID(), "qualifications", "[]",
                "workImageUrls", "[]", "is_drafted", "0", "skills_assigned", "[]");
        JSONObject body = new JSONObject(l);
        for (String array : new String[]{"qualifications", "workImageUrls", "skills_assigned"}) {
            body.put(array, new JSONArray());
        }
        String nonce = "" + System.currentTimeMillis();
        api().saveProfileBuilder(nonce, CanyaUtils.getSha1Key(nonce, me.getAccessToken(), l), me.getAccessToken(),
                body.toString()).execute();
        return me;
    }

    /** A client's direct request to the provider, with a photo, for tomorrow 10:00–12:00 local time. */
    static Job request(String clientName, LoginData provider, int serviceId, String description) throws Exception {
        return request(clientName, provider, serviceId, description, false);
    }

    /** The request, or an instant booking as ConfirmBookingActivity sends it (with its work time). */
    static Job request(String clientName, LoginData provider, int serviceId, String description, boolean instant) throws Exception {
        Job job = new Job();
        job.client = register(clientName);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd"), hm = new SimpleDateFormat("HH:mm");
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        hm.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DAY_OF_MONTH, 1);
        at.set(Calendar.HOUR_OF_DAY, 10);
        at.set(Calendar.MINUTE, 0);
        Date start = at.getTime(), end = new Date(start.getTime() + 2 * 3600000L);
        job.times = map("start_date", day.format(start), "end_date", day.format(end), "start_time", hm.format(start),
                "end_time", hm.format(end));
        Map<String, String> j = map("user_id", job.client.getUserId(), "provider_id", provider.getUserId(),
                "service_id", "" + serviceId, "job_description", description, "latitude", "-34.92", "longitude", "138.6",
                "address1", "5 Grote St", "address2", "", "city", "Adelaide", "state", "SA", "zip", "5000",
                "schedule_type", "time", "is_instant", instant ? "yes" : "no",
                "job_image_urls", new JSONArray().put("https://images.example/jobs/" + clientName + ".jpg").toString());
        j.putAll(job.times);
        if (instant) {
            j.put("total_work_time", "120");
        }
        JSONObject body = new JSONObject(j);
        body.put("job_image_urls", new JSONArray(j.get("job_image_urls")));
        String nonce = "" + System.currentTimeMillis();
        job.id = api().directJobRequest(nonce, CanyaUtils.getSha1Key(nonce, job.client.getAccessToken(), j),
                job.client.getAccessToken(), body).execute().body().getJobCodeData().getJobId();
        return job;
    }

    /** The provider's quote for the requested times at the hourly rate, and the client's confirmation. */
    static void quoteAndConfirm(LoginData provider, Job job, int rate) throws Exception {
        Map<String, String> q = map("user_id", provider.getUserId(), "job_id", "" + job.id, "total_work_time", "120",
                "schedule_type", "time", "call_out", "0", "call_out_enabled", "0", "rate", "" + rate, "rate_type", "1",
                "total_cost_excluding_taxes", "" + 2 * rate, "quote_notes", "");
        q.putAll(job.times);
        String nonce = "" + System.currentTimeMillis();
        api().sendQuotation(nonce, CanyaUtils.getSha1Key(nonce, provider.getAccessToken(), q), provider.getAccessToken(),
                new JSONObject(q)).execute();
        confirm(provider, job);
    }

    /** The client confirms the provider's (last) quote. */
    static void confirm(LoginData provider, Job job) throws Exception {
        Map<String, String> c = map("user_id", job.client.getUserId(), "job_id", "" + job.id, "provider_id", provider.getUserId());
        String nonce = "" + System.currentTimeMillis();
        api().confirmBooking(nonce, CanyaUtils.getSha1Key(nonce, job.client.getAccessToken(), c),
                job.client.getAccessToken(), new JSONObject(c)).execute();
    }

    /** The job's details as the app fetches them (job/get-details). */
    static JobDetailsData details(LoginData who, Job job) throws Exception {
        Map<String, String> p = map("user_id", who.getUserId(), "job_id", "" + job.id, "job_type", "2", "status_type", "1");
        String nonce = "" + System.currentTimeMillis();
        return api().getJobDetails(nonce, CanyaUtils.getSha1Key(nonce, who.getAccessToken(), p), who.getAccessToken(),
                new JSONObject(p)).execute().body().getData();
    }

    /**
     * The app started on a device where the user is signed in (what the sign-in screens keep, and
     * the chat session); a provider's device shows the provider tabs.
     */
    public static Host signedIn(LoginData who, boolean provider) {
        Context c = RuntimeEnvironment.getApplication();
        SharedPreferenceUtils.writeString(c, "userId", who.getUserId());
        SharedPreferenceUtils.writeString(c, "accessToken", who.getAccessToken());
        SharedPreferenceUtils.writeString(c, "referralCode", who.getReferralCode());
        SharedPreferenceUtils.writeString(c, "userName", who.getClient_username());
        SharedPreferenceUtils.writeString(c, "country_code", "+1");
        SharedPreferenceUtils.writeInteger(c, "userType", who.getUserType());
        SharedPreferenceUtils.writeInteger(c, "tabToShow", provider ? 2 : 1);
        new AuthenticationProvider(c).setCredentials(new AuthenticationProvider.Credentials(CanyaApp.getLayerAppId(), who.getUserId()));
        Host host = new Host();
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        CanyaApp.getLayerClient().authenticate();
        host.settle();
        host.launch();
        closeCampaigns(host);
        return host;
    }

    /** Closes the engagement SDK's screens (a poll, a message) that open over the app, as a user does. */
    static void closeCampaigns(Host host) {
        while (host.current().getClass().getName().startsWith("com.quadavan.")) {
            host.current().onBackPressed();
            host.settle();
        }
    }

    /** Opens the main screen's drawer (a swipe from the left edge) and taps an item. */
    static void drawer(Host host, int item) {
        closeCampaigns(host);
        ((android.support.v4.widget.DrawerLayout) host.current().findViewById(R.id.drawer_layout))
                .openDrawer(android.view.Gravity.START, false);
        host.settle();
        host.click(item);
    }

    /** Selects a tab of a tab bar of the front screen. */
    static void tab(Host host, int tabs, int position) {
        closeCampaigns(host);
        ((android.support.design.widget.TabLayout) host.current().findViewById(tabs)).getTabAt(position).select();
        host.settle();
        closeCampaigns(host);
    }

    /** Answers the dialog on the screen with its positive or negative button. */
    static void answer(Host host, boolean positive) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog instanceof android.support.v7.app.AlertDialog && dialog.isShowing()) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(positive ? android.content.DialogInterface.BUTTON_POSITIVE
                    : android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        }
        host.settle();
    }

    /** Taps the first (or last) item of an adapter view that shows the text. */
    static void pick(Host host, int listId, String text, boolean last) {
        AdapterView<?> list = host.current().findViewById(listId);
        for (int j = 0; j < list.getChildCount(); j++) {
            int i = last ? list.getChildCount() - 1 - j : j;
            if (texts(list.getChildAt(i)).contains(text)) {
                list.performItemClick(list.getChildAt(i), i + list.getFirstVisiblePosition(), list.getItemIdAtPosition(i));
                host.settle();
                return;
            }
        }
        throw new AssertionError(text + " is not in the list");
    }

    static void pick(Host host, int listId, String text) {
        pick(host, listId, text, false);
    }

    /** Shows tomorrow's month in a calendar grid and taps tomorrow. */
    static void tapTomorrow(Host host) {
        Calendar today = Calendar.getInstance(), tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        if (tomorrow.get(Calendar.MONTH) != today.get(Calendar.MONTH)) {
            host.click(R.id.next_month);
        }
        int day = tomorrow.get(Calendar.DAY_OF_MONTH);
        pick(host, R.id.calendar_gridview, String.valueOf(day), day > 15);
    }

    /** The texts of a recycler list's rows, laid out on a screen-sized area. */
    static List<String> rows(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return texts(list);
    }

    static List<String> rows(Host host, int listId) {
        return rows(host.current().findViewById(listId));
    }

    /** Taps the row of a recycler list that shows the text. */
    static void tapRow(Host host, View list, String text) {
        rows(list);
        ViewGroup rows = (ViewGroup) list;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(text)) {
                clickable(rows.getChildAt(i)).performClick();
                host.settle();
                return;
            }
        }
        throw new AssertionError(text + " is not in the list");
    }

    static void tapRow(Host host, int listId, String text) {
        tapRow(host, host.current().findViewById(listId), text);
    }

    /** The list with the id whose adapter is of the type (pager pages repeat ids). */
    static View list(Host host, int id, Class<?> adapter) {
        List<View> found = new ArrayList<>();
        find(host.current().getWindow().getDecorView(), id, found);
        for (View v : found) {
            if (adapter.isInstance(((android.support.v7.widget.RecyclerView) v).getAdapter())) {
                return v;
            }
        }
        throw new AssertionError("no list of " + adapter.getSimpleName());
    }

    /** The texts a view and its children show or hold. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private static View clickable(View v) {
        if (v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = clickable(((ViewGroup) v).getChildAt(i));
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }

    private static void find(View v, int id, List<View> out) {
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    private static CanyaApi api() {
        return BaseActivity.getCanyaServices(false);
    }

    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }
}
