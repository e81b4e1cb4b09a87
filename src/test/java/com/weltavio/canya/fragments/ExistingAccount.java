package com.weltavio.canya.fragments;

import static org.junit.Assert.assertEquals;

import backend.TestServer;
import com.quadavan.ResourceIds;
import com.quadavan.SdkScreens;
import com.quadavan.activity.ActivityScreens;
import com.quadavan.activitymanager.BKActivity;
import com.weltavio.canya.R;
import com.weltavio.canya.activities.MainActivity;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.api.CanyaApi;
import com.weltavio.canya.host.Host;
import com.weltavio.canya.models.LoginData;
import com.weltavio.canya.utils.CanyaUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/** An account someone already made on the backend stand-in (test data), and fresh phone numbers. */
public final class ExistingAccount {

    private static final AtomicInteger next = new AtomicInteger((int) (System.nanoTime() % 100000));

    private ExistingAccount() {
    }

    /** A mobile number nobody has used in this run. */
    public static String newPhone() {
        return "41" + String.format("%08d", next.incrementAndGet());
    }

    /** Signs up through the app's own API calls; returns the new account (with its referral code). */
    public static LoginData signUp(String countryCode, String phone) throws IOException {
        CanyaApi api = BaseActivity.getCanyaServices(false);
        Map<String, String> p = new HashMap<>();
        p.put("email", "friend" + phone + "@example.com");
        p.put("phone", phone);
        p.put("country_code", countryCode);
        String nonce = "" + System.currentTimeMillis();
        api.verifyEmailAndMobile(nonce, CanyaUtils.getSha1Key(nonce, "", p), new JSONObject(p).toString()).execute();
        p.put("phone_verification_code", TestServer.lastCode(countryCode + phone));
        p.put("username", "friend" + phone);
        p.put("first_name", "");
        p.put("last_name", "");
        p.put("net_type", "1");
        p.put("os_type", "2");
        p.put("social_id", "");
        p.put("device_token", "friend-device");
        nonce = "" + System.currentTimeMillis();
        return api.registration(nonce, CanyaUtils.getSha1Key(nonce, "", p), new JSONObject(p).toString()).execute().body().getData();
    }

    /** Starts the app and signs in with the texted code, skipping the referral code; on the main screen. */
    public static MainActivity signIn(Host host, String phone) {
        host.launch();
        campaignsArrived();
        host.click(R.id.login);
        host.type(R.id.sign_in_mobile_number, phone);
        host.click(R.id.continue_btn);
        host.type(R.id.dummy_et, TestServer.lastCode("+1" + phone));
        host.click(R.id.right_block);
        closeCampaign(host);
        return (MainActivity) host.current();
    }

    /** The engagement SDK, signed in at the start, has its campaigns (the Find tab's poll). */
    public static void campaignsArrived() {
        SdkScreens.await(() -> ActivityScreens.stored("ActivityTags", "ActTag").contains("tabFind"));
    }

    /** Closes the engagement SDK's campaign screen in front (the Find tab's poll), as a user skips it. */
    public static void closeCampaign(Host host) {
        assertEquals(BKActivity.class, host.current().getClass());
        ActivityScreens.tap(host.current().findViewById(ResourceIds.Id.ID_CLOSE_BUTTON));
        host.settle();
    }
}
