package com.weltavio.canya.money;

import android.app.Activity;
import android.content.Intent;

import backend.TestServer;
import com.facebook.FacebookActivity;
import com.weltavio.canya.R;
import com.weltavio.canya.activities.ConnectFacebookActivity;
import com.weltavio.canya.fragments.profile_builder.PPBConnectWithFacebookFragment;
import com.weltavio.canya.host.Host;
import com.weltavio.canya.host.HostRunner;
import com.weltavio.canya.host.HostedCanyaApp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static com.weltavio.canya.money.Money.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * "Connect Facebook" on the profile hands the login to the Facebook SDK's LoginManager
 * (its login screen, request code 64206); the login is Facebook's part, not rebuilt here: the
 * user backs out of it, is told so, and nothing is connected.
 */
@RunWith(HostRunner.class)
@Config(sdk = 35, application = HostedCanyaApp.class, qualifiers = "en-rAU")
public class ConnectFacebookTest {

    @Test
    public void connectFacebookAsksTheFacebookSdkToLogIn() throws Exception {
        Host host = signedUp("Gus", "0412345677");
        fromDrawer(host, R.id.profile_item_ll);
        until(host, () -> host.current().findViewById(R.id.connect_facebook_tv) != null);
        click(host, R.id.connect_facebook_tv);
        Activity connect = host.current();
        assertEquals(ConnectFacebookActivity.class, connect.getClass());

        view(host, R.id.connect_tv).performClick();
        ShadowActivity.IntentForResult login = shadowOf(connect).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(64206, login.requestCode);

        shadowOf(connect).receiveResult(login.intent, Activity.RESULT_CANCELED, new Intent());
        host.settle();
        assertEquals(ConnectFacebookActivity.class, host.current().getClass());
        assertEquals("You have cancelled login for Facebook.", toast());

        // Facebook gives the account, but the line is down and the screen is turned as it is sent.
        PPBConnectWithFacebookFragment screen = (PPBConnectWithFacebookFragment) ((ConnectFacebookActivity) connect)
                .getSupportFragmentManager().findFragmentByTag("PPBConnectWithFacebookFragment");
        TestServer.stop();
        connect.recreate();
        screen.onSuccess(new JSONObject().put("id", "1234567890"));
        host.settle();
        assertEquals(connect.getString(R.string.no_internet_connection), toast());
        TestServer.start();
    }
}
