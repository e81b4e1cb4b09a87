/*
 * Exercises voice calls between the signed-in user and another party, whose call client plays the
 * far end. An outgoing call starts from the chat with that party, and incoming calls reach a user
 * who signed in on an earlier run. The checks cover the call screen shown, its texts and actions,
 * and the end cause each side records. The microphone permission is granted before each test.
 */
package com.weltavio.canya.sinch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.calroto.sdk.messaging.Conversation;
import com.sinch.android.rtc.calling.Call;
import com.sinch.android.rtc.calling.CallEndCause;
import com.weltavio.canya.host.HostedCanyaApp;
import com.weltavio.canya.R;
import com.weltavio.canya.chat.AppUser;
import com.weltavio.canya.chat.MessageListActivity;
import com.weltavio.canya.chat.OtherParty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.weltavio.canya.host.HostRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

/** Calling the other party of a job, and taking or declining a call. */
@RunWith(HostRunner.class)
@Config(sdk = 35, application = HostedCanyaApp.class)
public class CallsTest {

    /** The user lets the app use the microphone, as Android asks on a device. */
    @Before
    public void allowMicrophone() {
        // Granted before every test, so placing or answering a call finds the permission already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void callingTheOtherPartyFromTheChatShowsTheCallScreenUntilTheCallIsEnded() throws Exception {
        AppUser me = AppUser.signedIn();
        OtherParty plumber = OtherParty.signUp(me.account.countryCode);
        // Starts the plumber's call client, whose incomingCalls list is read after the call is
        // placed.
        plumber.calls();
        Conversation chat = plumber.conversationWith(me.account.id());
        // The plumber's message makes the conversation, listed under the plumber's name, appear on
        // tab 2.
        plumber.send(chat, "Call me if you like", "text/plain", me.account.id(), me.account.name());
        me.openTab(2);
        me.host.clickText(plumber.name());

        // The chat's right-hand action places the call.
        me.click(R.id.right_block);

        assertEquals(OnGoingCallScreenActivity.class, me.screen().getClass());
        assertTrue(me.host.visibleTexts().contains(plumber.name()));
        assertTrue(me.host.visibleTexts().contains("Calling…"));
        Call ringing = plumber.incomingCalls.get(0);
        // The plumber answers on its own client; settle lets the app see the answer before the
        // audio actions are checked.
        ringing.answer();
        me.host.settle();
        assertEquals(View.VISIBLE, me.screen().findViewById(R.id.caller_audio_actions_lay).getVisibility());

        // Ending from the caller's side returns to the chat, and the callee records HUNG_UP.
        me.click(R.id.end_call_lay);
        assertEquals(MessageListActivity.class, me.screen().getClass());
        assertEquals(CallEndCause.HUNG_UP, ringing.getDetails().getEndCause());
    }

    /*
     * Calls come in to the call client the app starts at its start for the user signed in then
     * (CanyaApp.onServiceConnected): the callee is a user who signed in on an earlier run.
     */
    @Test
    public void anIncomingCallRingsOnItsScreenAndIsAnswered() throws Exception {
        AppUser me = AppUser.returning("+1");
        OtherParty plumber = OtherParty.signUp(me.account.countryCode);
        HashMap<String, String> caller = new HashMap<>();
        // Caller details travel as headers keyed call_Name and call_City.
        caller.put("call_Name", plumber.name());
        caller.put("call_City", "Sydney");
        Call outgoing = plumber.calls().getCallClient().callUser(me.account.id(), caller);
        // Settling delivers the call, which opens the call screen in the incoming state.
        me.host.settle();

        assertEquals(OnGoingCallScreenActivity.class, me.screen().getClass());
        assertTrue(me.host.visibleTexts().contains("Incoming call…"));
        me.click(R.id.answer_call_lay);
        assertEquals(View.VISIBLE, me.screen().findViewById(R.id.caller_audio_actions_lay).getVisibility());

        // The caller hangs up and the screen must leave the call.
        outgoing.hangup();
        me.host.settle();
        assertTrue(me.screen().getClass() != OnGoingCallScreenActivity.class);
    }

    @Test
    public void theIncomingCallScreenClosesWhenTheCallerHangsUp() throws Exception {
        AppUser me = AppUser.returning("+1");
        OtherParty plumber = OtherParty.signUp(me.account.countryCode);
        Call outgoing = plumber.calls().getCallClient().callUser(me.account.id(), new HashMap<String, String>());
        me.host.settle();
        // A second screen is built for the same call by its CALL_ID extra, so it closes when the
        // caller hangs up.
        IncomingCallScreenActivity ringing = Robolectric.buildActivity(IncomingCallScreenActivity.class,
                new Intent().putExtra("CALL_ID", outgoing.getCallId())).setup().get();

        outgoing.hangup();
        me.host.settle();
        assertTrue(ringing.isFinishing());
    }

    @Test
    public void declinedCallEndsForTheCaller() throws Exception {
        AppUser me = AppUser.returning("+1");
        OtherParty plumber = OtherParty.signUp(me.account.countryCode);
        Call outgoing = plumber.calls().getCallClient().callUser(me.account.id(), new HashMap<String, String>());
        me.host.settle();

        // On the incoming screen, ending the call declines it, and the caller records DENIED
        // rather than HUNG_UP.
        me.click(R.id.end_call_lay);

        assertEquals(CallEndCause.DENIED, outgoing.getDetails().getEndCause());
        assertTrue(me.screen().getClass() != OnGoingCallScreenActivity.class);
    }
}
