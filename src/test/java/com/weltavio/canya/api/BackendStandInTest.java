/*
 * Calls the app's Retrofit CanyaApi directly against TestServer, signing each request as the app
 * does, to check master data, sign-up, sign-in with the texted code, refused requests, logout and
 * referral checks. Each test first connects through BaseActivity. Each request then follows the
 * same order: build the parameter map, call sign, which sets the shared nonce and returns the
 * signature over it, and send the call with that nonce and the map as JSON. Error bodies are
 * parsed with the client's own Retrofit converters.
 */
package com.weltavio.canya.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import backend.TestServer;
import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.host.HostRunner;
import com.weltavio.canya.host.HostedCanyaApp;
import com.weltavio.canya.models.LoginData;
import com.weltavio.canya.models.LoginResponse;
import com.weltavio.canya.models.MasterData.MasterDataResponse;
import com.weltavio.canya.utils.CanyaUtils;
import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import retrofit2.Response;
import retrofit2.Retrofit;

/** The app's CanyaApi calls, signed by CanyaUtils, answered by the backend stand-in. */
@RunWith(HostRunner.class)
@Config(sdk = 35, application = HostedCanyaApp.class)
public class BackendStandInTest {
    private Retrofit retrofit;
    private CanyaApi api;
    /**
     * Set by sign() and read by the call that follows it, so each call must be signed just before
     * it is made. A later sign() replaces the value.
     */
    private String nonce;

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Test
    public void masterDataComesFromTheStandIn() throws Exception {
        connect();
        // Master data is signed with generateSignature over the nonce and two empty strings, not
        // with getSha1Key, so the nonce is set here by hand.
        nonce = "" + System.currentTimeMillis();
        MasterDataResponse body = api.getMasterData(nonce, CanyaUtils.generateSignature(nonce, "", ""), "").execute().body();
        assertEquals(200, body.getStatusCode());
        assertEquals("Hourly", body.getData().getRateTypes().get(0).getName());
    }

    @Test
    public void signUpThenSignInWithTheTextedCode() throws Exception {
        connect();
        String phone = newPhone();
        LoginData account = signUp(phone);
        assertEquals(0, account.getReferralVerified());
        assertEquals(1, account.getUserType());

        Map<String, String> p = map("country_code", "+61", "phone", phone);
        String sig = sign("", p);
        assertEquals(200, api.sendVerificationCode(nonce, sig, json(p)).execute().code());
        // The same map is reused. putAll adds the code the server last sent to that number, plus
        // the device fields, and the map is signed again because its contents changed.
        p.putAll(map("phone_verification_code", TestServer.lastCode("+61" + phone), "net_type", "1", "social_id", "",
                "os_type", "2", "device_token", "device"));
        sig = sign("", p);
        LoginData login = api.authenticate(nonce, sig, json(p)).execute().body().getData();
        assertEquals(account.getUserId(), login.getUserId());
        // Sign-in finds the account created at sign-up but returns a new access token.
        assertNotEquals(account.getAccessToken(), login.getAccessToken());
    }

    @Test
    public void aWrongCodeABadSignatureAndAnEndedSessionAreRefused() throws Exception {
        connect();
        String phone = newPhone();
        String token = signUp(phone).getAccessToken();
        Map<String, String> p = map("country_code", "+61", "phone", phone, "phone_verification_code", "000",
                "net_type", "1", "social_id", "", "os_type", "2", "device_token", "device");
        String sig = sign("", p);
        assertEquals("The verification code is not correct", error(api.authenticate(nonce, sig, json(p)).execute()).message());
        // A wrong code with a valid signature gives an error body with a message. Appending one
        // character to the valid signature gives a 401 instead.
        assertEquals(401, api.authenticate(nonce, sig + "0", json(p)).execute().code());

        Map<String, String> out = map("device_token", "device", "os_type", "2");
        sig = sign(token, out);
        assertEquals(200, api.logout(nonce, sig, token, json(out)).execute().body().getStatusCode());
        // Re-signing gives the second logout its own nonce, so the 412 comes from the token whose
        // session the first logout ended.
        sig = sign(token, out);
        assertEquals(412, error(api.logout(nonce, sig, token, json(out)).execute()).status());
    }

    @Test
    public void aFriendsReferralCodeIsVerifiedAnUnknownOneIsNot() throws Exception {
        connect();
        LoginData friend = signUp(newPhone());
        LoginData me = signUp(newPhone());
        // The server reports 3 for an unknown code and 2 for the code of an existing account.
        assertEquals(3, referral(me, "AAAAAA"));
        assertEquals(2, referral(me, friend.getReferralCode()));
    }

    private int referral(LoginData me, String code) throws Exception {
        Map<String, String> p = map("referral_code", code, "skip", "0", "user_id", me.getUserId());
        String sig = sign(me.getAccessToken(), p);
        // Signed with the account's own access token, which is also passed as the token argument.
        return api.validateReferralCode(nonce, sig, me.getAccessToken(), json(p)).execute().body().getData().getReferral_verified();
    }

    /** Sign-up as SignUpFragment and VerifyMobileNumberFragment do it, with the code from the outbox. */
    private LoginData signUp(String phone) throws Exception {
        // The e-mail is built from the phone number, so each random phone gives a distinct
        // address.
        Map<String, String> p = map("email", phone + "@mail.example", "phone", phone, "country_code", "+61");
        String sig = sign("", p);
        assertEquals(200, api.verifyEmailAndMobile(nonce, sig, json(p)).execute().code());
        p.putAll(map("phone_verification_code", TestServer.lastCode("+61" + phone), "username", "user" + phone,
                "first_name", "", "last_name", "", "net_type", "1", "os_type", "2", "social_id", "",
                "social_email_status", "1", "time_zone", "Australia/Sydney", "device_token", "device"));
        sig = sign("", p);
        LoginResponse body = api.registration(nonce, sig, json(p)).execute().body();
        assertEquals(200, body.getStatusCode());
        return body.getData();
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

    /** The error body as ErrorUtils.parseError reads it. */
    private APIError error(Response<?> response) throws Exception {
        // Uses the converter Retrofit holds for APIError on the error body, which Retrofit fills
        // only for unsuccessful responses.
        return retrofit.<APIError>responseBodyConverter(APIError.class, new Annotation[0])
                .convert(response.errorBody());
    }

    private static String json(Map<String, String> params) {
        return new JSONObject(params).toString();
    }

    private static String newPhone() {
        // nextInt's upper bound is exclusive, so this gives 4 followed by eight digits, for
        // example 412345678. Random numbers keep accounts in one server run apart, though a repeat
        // is not ruled out.
        return "4" + java.util.concurrent.ThreadLocalRandom.current().nextInt(10000000, 100000000);
    }

    private static Map<String, String> map(String... kv) {
        // Arguments are read as key, value pairs. An odd count throws at kv[i + 1], and a repeated
        // key keeps its last value.
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }
}
