package com.weltavio.canya.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import backend.TestServer;
import com.weltavio.canya.R;
import com.weltavio.canya.host.Host;
import com.weltavio.canya.host.HostedCanyaApp;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.weltavio.canya.host.HostRunner;
import org.robolectric.annotation.Config;

/**
 * The Facebook button hands over to Facebook's own login (the served SDK's LoginManager);
 * Facebook's side is not rebuilt here, so its answer (the Graph "me" profile) is given to the
 * app's callback as FacebookUtils does. A profile without an e-mail asks for one.
 */
@RunWith(HostRunner.class)
@Config(sdk = 35, application = HostedCanyaApp.class)
public class FacebookTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void signUpWithFacebookAskingForTheMissingEmail() throws Exception {
        Host host = new Host();
        host.launch();
        host.click(R.id.sign_up);
        host.click(R.id.sign_up_facebook);
        Intent login = host.otherApps().get(host.otherApps().size() - 1);
        assertEquals("com.facebook.FacebookActivity", login.getComponent().getClassName());

        String id = "fb" + ExistingAccount.newPhone();
        SignUpFragment signUp = (SignUpFragment) ((FragmentActivity) host.current())
                .getSupportFragmentManager().findFragmentByTag("SignUpFragment");
        signUp.onSuccess(new JSONObject().put("id", id).put("first_name", "Bo").put("last_name", "Lee").put("name", "Bo Lee"));
        host.settle();
        host.type(R.id.fb_empty_email, "bo@example");
        assertEquals(false, host.current().findViewById(R.id.continue_btn).isShown());
        host.type(R.id.fb_empty_email, "bo" + id + "@example.com");
        host.click(R.id.continue_btn);
        assertEquals("Registered successfully", host.lastMessage());
        assertTrue(host.current().findViewById(R.id.referral_code_layout).isShown());
    }
}
