package com.weltavio.canya.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import backend.TestServer;
import com.calroto.atlas.messagetypes.text.JobMessageSender;
import com.calroto.atlas.util.JobParticipants;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.listeners.LayerAuthenticationListener;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.ConversationOptions;
import com.calroto.sdk.messaging.MessageOptions;
import com.sinch.android.rtc.Sinch;
import com.sinch.android.rtc.SinchClient;
import com.sinch.android.rtc.calling.Call;
import com.sinch.android.rtc.calling.CallClient;
import com.sinch.android.rtc.calling.CallClientListener;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.api.CanyaApi;
import com.weltavio.canya.fragments.ExistingAccount;
import com.weltavio.canya.models.LoginData;
import com.weltavio.canya.utils.CanyaApp;
import com.weltavio.canya.utils.CanyaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * Another user of the app, on another device: signed up on the backend stand-in (as the app's
 * sign-up does), signed in to chat with the backend's identity token, reachable for calls.
 */
public final class OtherParty {
    public final LoginData account;
    public final String phone;
    public final String countryCode;
    private LayerClient chat;
    private SinchClient calls;
    public final List<Call> incomingCalls = new ArrayList<>();
    private String nonce;

    private OtherParty(String countryCode, String phone, LoginData account) {
        this.countryCode = countryCode;
        this.phone = phone;
        this.account = account;
    }

    /** A new account with a new mobile number in the given country (e.g. "+1"). */
    public static OtherParty signUp(String countryCode) throws Exception {
        TestServer.start();
        String phone = ExistingAccount.newPhone();
        return new OtherParty(countryCode, phone, ExistingAccount.signUp(countryCode, phone));
    }

    public String id() {
        return account.getUserId();
    }

    public String name() {
        return account.getUserName();
    }

    /** This user's chat client, signed in with a token of chat/generate-identity-token. */
    public LayerClient chat() {
        if (chat == null) {
            Application app = RuntimeEnvironment.getApplication();
            chat = LayerClient.newInstance(app, CanyaApp.getLayerAppId(), new LayerClient.Options());
            chat.registerAuthenticationListener(new LayerAuthenticationListener() {
                @Override
                public void onAuthenticationChallenge(LayerClient client, String challenge) {
                    try {
                        Map<String, String> p = map("user_id", id(), "nonce", challenge);
                        String sig = sign(account.getAccessToken(), p);
                        client.answerAuthenticationChallenge(api().getIdentityToken(nonce, sig, account.getAccessToken(), json(p))
                                .execute().body().getData().getIdentityToken());
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                }

                @Override
                public void onAuthenticated(LayerClient client, String userId) {
                    client.connect();
                }

                @Override
                public void onDeauthenticated(LayerClient client) {
                }

                @Override
                public void onAuthenticationError(LayerClient client, LayerException e) {
                    throw new AssertionError(e);
                }
            });
            chat.authenticate();
            for (int i = 0; i < 3; i++) shadowOf(Looper.getMainLooper()).idle();
        }
        return chat;
    }

    /** The distinct conversation of this user and the other, made now or found. */
    public Conversation conversationWith(String userId) {
        try {
            return chat().newConversationWithUserIds(new ConversationOptions().distinct(true), userId);
        } catch (com.calroto.sdk.exceptions.LayerConversationException e) {
            return e.getConversation();
        }
    }

    /**
     * Sends a message of the app's kinds ("text/plain" or a job type) as the app's JobMessageSender
     * does, this user being the provider of the job and the other user its client.
     */
    public void send(Conversation conversation, String text, String type, String clientId, String clientName) {
        JobMessageSender sender = new JobMessageSender();
        sender.init(RuntimeEnvironment.getApplication(), chat());
        sender.setConversation(conversation);
        JobParticipants participants = new JobParticipants();
        participants.setProviderUserId(id());
        participants.setProviderName(name());
        participants.setClientUserId(clientId);
        participants.setClientUserName(clientName);
        sender.sendMessage(text, type, name(), participants, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A plain reply, without metadata. */
    public void reply(Conversation conversation, String text) {
        conversation.send(chat().newMessage(new MessageOptions(), chat().newMessagePart("text/plain", text.getBytes())));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** This user, as a client, asks the given provider for a job (a direct request). */
    public void requestJobFrom(String providerId) throws Exception {
        Map<String, String> p = map("user_id", id(), "provider_id", providerId, "service_id", "101",
                "job_description", "Fix the tap", "latitude", "-33.86", "longitude", "151.2",
                "schedule_type", "anytime", "is_instant", "no");
        String sig = sign(account.getAccessToken(), p);
        assertEquals(200, api().directJobRequest(nonce, sig, account.getAccessToken(), new JSONObject(p)).execute().code());
    }

    /**
     * This user, as a client, books the given provider instantly (a direct request with the
     * booked times) for one hour at this UTC date and time; gives the job's id.
     */
    public String bookInstantly(String providerId, String date, String time) throws Exception {
        Map<String, String> p = map("user_id", id(), "provider_id", providerId, "service_id", "101",
                "job_description", "Fix the tap", "latitude", "-33.86", "longitude", "151.2",
                "schedule_type", "time", "start_date", date, "end_date", date, "start_time", time,
                "end_time", time, "is_instant", "yes", "total_work_time", "60");
        String sig = sign(account.getAccessToken(), p);
        return String.valueOf(api().directJobRequest(nonce, sig, account.getAccessToken(), new JSONObject(p))
                .execute().body().getJobCodeData().getJobId());
    }

    /** This user, as the provider, accepts an instant booking. */
    public void confirmInstantBooking(String jobId) throws Exception {
        Map<String, String> p = map("job_id", jobId, "provider_id", id());
        String sig = sign(account.getAccessToken(), p);
        assertEquals(200, api().confirmBooking(nonce, sig, account.getAccessToken(), new JSONObject(p)).execute().code());
    }

    /** This user, as a provider, lists a service (the profile builder's save): the account is a provider's. */
    public void listService() throws Exception {
        Map<String, String> p = map("user_id", id(), "service_id", "101", "is_drafted", "0", "display_name", name(),
                "rate", "50", "rate_type", "1", "description", "Plumbing", "instant_bookings", "yes");
        String sig = sign(account.getAccessToken(), p);
        assertEquals(200, api().saveProfileBuilder(nonce, sig, account.getAccessToken(), json(p)).execute().code());
    }

    /** This user's call client, started and listening; incoming calls are kept in incomingCalls. */
    public SinchClient calls() {
        if (calls == null) {
            calls = Sinch.getSinchClientBuilder().context(RuntimeEnvironment.getApplication()).userId(id())
                    .applicationKey("key").applicationSecret("secret").environmentHost("clientapi.sinch.com").build();
            calls.setSupportCalling(true);
            calls.startListeningOnActiveConnection();
            calls.getCallClient().addCallClientListener(new CallClientListener() {
                @Override
                public void onIncomingCall(CallClient callClient, Call call) {
                    incomingCalls.add(call);
                }
            });
            calls.start();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return calls;
    }

    private String sign(String token, Map<String, String> params) {
        nonce = "" + System.currentTimeMillis();
        return CanyaUtils.getSha1Key(nonce, token, params);
    }

    private static CanyaApi api() {
        return BaseActivity.getCanyaServices(false);
    }

    private static String json(Map<String, String> params) {
        return new JSONObject(params).toString();
    }

    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }
}
