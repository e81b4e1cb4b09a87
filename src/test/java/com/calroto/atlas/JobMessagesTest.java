/*
 * Sends job-typed and plain messages from the provider through JobMessageSender and checks what
 * reaches the client: the cells drawn, the push broadcast, the conversation metadata and the read
 * state. setUp signs both users in through ChatUsers, with push turned on only for the client. It
 * binds the sender to the provider's distinct conversation with client-1 and fills JobParticipants
 * with a name, city and service but no client name or job id. Each test sends first, then builds a
 * client-side messages list or reads the client's conversation, and drains the main looper
 * wherever cells must be drawn.
 */
package com.calroto.atlas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calroto.atlas.messagetypes.text.JobMessageSender;
import com.calroto.atlas.messagetypes.text.TextCellFactory;
import com.calroto.atlas.messagetypes.text.TextCellFactory2;
import com.calroto.atlas.util.JobParticipants;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.ConversationOptions;
import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.messaging.Metadata;
import com.calroto.sdk.messaging.PushNotificationPayload;
import com.calroto.sdk.query.Predicate;
import com.calroto.sdk.query.Query;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JobMessagesTest {
    private Activity activity;
    private LayerClient provider;
    private LayerClient client;
    private Conversation providerSide;
    private JobMessageSender sender;
    private JobParticipants participants;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChatUsers users = new ChatUsers(RuntimeEnvironment.getApplication());
        provider = users.signIn("prov-1", false);
        // Only the client signs in with push, which the push test relies on when it expects
        // exactly one push broadcast.
        client = users.signIn("client-1", true);
        providerSide = provider.newConversationWithUserIds(new ConversationOptions().distinct(true), "client-1");
        sender = new JobMessageSender();
        sender.init(activity, provider);
        sender.setConversation(providerSide);
        participants = new JobParticipants();
        participants.setProviderUserId("prov-1");
        participants.setProviderName("Pat");
        participants.setProviderCity("Perth");
        participants.setClientUserId("client-1");
        participants.setServiceName("Plumbing");
    }

    @Test
    public void jobAndTextMessagesReachTheOtherSideInOrderAndAreDrawn() {
        // Both sends must report true and arrive in this order.
        assertTrue(sender.sendMessage("quoted $120", "Custom/JobQuoted", "Pat", participants, false));
        assertTrue(sender.sendMessage("See you at 9", "text/plain", "Pat", participants, false));

        // TextCellFactory draws the job message as a log line prefixed with the sender's user id,
        // and TextCellFactory2 draws the plain text in a chat cell.
        AtlasMessagesRecyclerView list = new AtlasMessagesRecyclerView(activity, null)
                .init(client, null).setCurrentUserId("client-1").setTitle("Pat")
                .addCellFactories(new TextCellFactory2(), new TextCellFactory());
        activity.setContentView(list);
        list.setConversation(client.getConversation(providerSide.getId()));
        ChatUsers.idle();

        assertEquals(2, list.getChildCount());
        assertEquals("prov-1 quoted $120", ((TextView) list.getChildAt(0).findViewById(R.id.logs_cell_text)).getText().toString());
        assertEquals("See you at 9", ((TextView) list.getChildAt(1).findViewById(R.id.cell_text)).getText().toString());
    }

    @Test
    public void aJobStartIsDrawnWithItsOwnTextNotAsACompletedJob() {
        // Only TextCellFactory is added here, and the JobStart message must read with its own
        // words.
        sender.sendMessage("started the job", "Custom/JobStart", "Pat", participants, false);
        AtlasMessagesRecyclerView list = new AtlasMessagesRecyclerView(activity, null)
                .init(client, null).setCurrentUserId("client-1").setTitle("Pat").addCellFactories(new TextCellFactory());
        activity.setContentView(list);
        list.setConversation(client.getConversation(providerSide.getId()));
        ChatUsers.idle();

        assertEquals("prov-1 started the job", ((TextView) list.getChildAt(0).findViewById(R.id.logs_cell_text)).getText().toString());
    }

    @Test
    public void theJobMessagePushIsHandedToTheOtherParticipantsDevice() {
        sender.sendMessage("quoted $120", "Custom/JobQuoted", "Pat", participants, false);

        // Broadcasts are filtered by the SDK's push action; one job message must yield exactly one
        // push.
        List<Intent> pushes = new ArrayList<>();
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.calroto.sdk.PUSH".equals(i.getAction())) pushes.add(i);
        }
        assertEquals(1, pushes.size());
        PushNotificationPayload payload = PushNotificationPayload.fromLayerPushExtras(pushes.get(0).getExtras());
        // The push uses the sender name Pat, whereas the log cell uses the user id.
        assertEquals("Job Notification", payload.getTitle());
        assertEquals("Pat quoted $120", payload.getText());
        assertEquals(providerSide.getId(), pushes.get(0).getParcelableExtra("layer-conversation-id"));
    }

    @Test
    public void theJobParticipantsBecomeTheConversationMetadataAndABroadcastOnlyFlagsIt() {
        sender.sendMessage("requested", "Custom/JobRequest", "Pat", participants, false);
        // The participants become conversation metadata as the client sees it, and fields that
        // were never set come back as empty strings.
        Metadata seen = client.getConversation(providerSide.getId()).getMetadata();
        assertEquals("Pat", seen.get("providerName"));
        assertEquals("Perth", seen.get("providerCity"));
        assertEquals("client-1", seen.get("clientUserID"));
        assertEquals("", seen.get("clientUserName"));
        assertEquals("", seen.get("jobId"));

        // A broadcast job sent after the name change leaves providerName unchanged and only adds
        // the isBroadCast flag.
        participants.setProviderName("Pat B");
        sender.sendMessage("broadcast", "Custom/BroadCastJob", "Pat", participants, false);
        seen = client.getConversation(providerSide.getId()).getMetadata();
        assertEquals("Pat", seen.get("providerName"));
        assertEquals("broadCastJobRequested", seen.get("isBroadCast"));
    }

    @Test
    public void shownMessagesAreMarkedReadSoTheConversationIsNoLongerUnread() {
        sender.sendMessage("See you at 9", "text/plain", "Pat", participants, false);
        // A query for the client's conversations that have unread messages; the one message just
        // sent makes the count 1.
        Query<Conversation> unread = Query.builder(Conversation.class)
                .predicate(new Predicate(Conversation.Property.HAS_UNREAD_MESSAGES, Predicate.Operator.EQUAL_TO, true)).build();
        assertEquals(1, client.executeQuery(unread, Query.ResultType.OBJECTS).size());

        AtlasMessagesRecyclerView list = new AtlasMessagesRecyclerView(activity, null)
                .init(client, null).setCurrentUserId("client-1").setTitle("Pat").addCellFactories(new TextCellFactory2());
        activity.setContentView(list);
        list.setConversation(client.getConversation(providerSide.getId()));
        ChatUsers.idle();

        // Showing the cell marks the message read, so the query comes back empty and the provider
        // sees READ for the client.
        assertEquals(View.VISIBLE, list.getChildAt(0).getVisibility());
        assertTrue(client.executeQuery(unread, Query.ResultType.OBJECTS).isEmpty());
        assertEquals(Message.RecipientStatus.READ,
                providerSide.getLastMessage().getRecipientStatus().get(client.getAuthenticatedUser()));
    }
}
