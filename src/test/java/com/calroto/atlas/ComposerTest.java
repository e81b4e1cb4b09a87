/*
 * Drives the message composer on the provider's side of a distinct two-user conversation and
 * checks what the client's side then shows. setUp signs both users in through ChatUsers and wires
 * the composer to the provider with a job text sender, a gallery attachment sender and a counting
 * sent listener. It also builds a Picasso that loads message parts through the client. Each test
 * acts on the composer or sends a message directly, drains the main looper with ChatUsers.idle(),
 * and then reads the client's conversation, a typing indicator or a client-bound messages list.
 * loaded() waits for images that Picasso decodes off the main thread.
 */
package com.calroto.atlas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.calroto.atlas.messagetypes.image.ImageCellFactory;
import com.calroto.atlas.messagetypes.text.JobMessageSender;
import com.calroto.atlas.messagetypes.text.TextCellFactory2;
import com.calroto.atlas.messagetypes.threepartimage.ThreePartImageCellFactory;
import com.calroto.atlas.util.JobParticipants;
import com.calroto.atlas.util.imagepopup.AtlasImagePopupActivity;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.ConversationOptions;
import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.messaging.MessageOptions;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ComposerTest {
    private Activity activity;
    private LayerClient provider;
    private LayerClient client;
    private Conversation providerSide;
    private AtlasMessageComposer composer;
    /**
     * Incremented by the composer's MessageSentListener; a single send must leave it at 1.
     */
    private int sentCallbacks;
    private Picasso picasso;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChatUsers users = new ChatUsers(RuntimeEnvironment.getApplication());
        provider = users.signIn("prov-1", false);
        client = users.signIn("client-1", false);
        // A distinct conversation that the provider creates with client-1; the client reaches the
        // same conversation through its id.
        providerSide = provider.newConversationWithUserIds(new ConversationOptions().distinct(true), "client-1");
        JobParticipants participants = new JobParticipants();
        participants.setProviderUserId("prov-1");
        participants.setClientUserId("client-1");
        composer = new AtlasMessageComposer(activity, null)
                .init(provider).setTextSender(new JobMessageSender()).setUserName("Pat")
                .setMessageSentListener(new MessageSentListener() {
                    @Override
                    public void messageSend() {
                        sentCallbacks++;
                    }
                })
                .addAttachmentSenders(new com.calroto.atlas.messagetypes.threepartimage.GallerySender("Gallery", 0, activity));
        composer.setConversation(providerSide);
        composer.setParticipants(participants, false);
        // Picasso resolves message-part images through the client's LayerClient, so client-side
        // cells can load what the provider sent. tearDown shuts it down so its threads do not
        // outlive the test.
        picasso = new Picasso.Builder(activity).addRequestHandler(new com.calroto.atlas.util.picasso.requesthandlers.MessagePartRequestHandler(client)).build();
    }

    @After
    public void tearDown() {
        picasso.shutdown();
    }

    @Test
    public void typedTextIsAnnouncedWhileTypingThenSentAndTheComposerEmptied() {
        // The indicator watches the client's copy of the conversation, so it reports the
        // provider's typing as the other user sees it.
        com.calroto.atlas.AtlasTypingIndicator indicator = new com.calroto.atlas.AtlasTypingIndicator(activity).init(client).setTypingIndicatorFactory(new com.calroto.atlas.typingindicators.TextTypingIndicatorFactory());
        final boolean[] active = new boolean[1];
        indicator.setTypingActivityListener(new com.calroto.atlas.AtlasTypingIndicator.TypingActivityListener() {
            @Override
            public void onTypingActivityChange(com.calroto.atlas.AtlasTypingIndicator typingIndicator, boolean isActive) {
                active[0] = isActive;
            }
        });
        indicator.setConversation(client.getConversation(providerSide.getId()));
        EditText text = composer.findViewById(R.id.atlas_message_composer_text);

        // Setting the text counts as typing. After one idle the indicator is active, and its first
        // child shows the typing user's id, not the name Pat.
        text.setText("On my way");
        ChatUsers.idle();
        assertTrue(active[0]);
        assertEquals("prov-1 typing…", ((TextView) indicator.getChildAt(0)).getText().toString());

        // Sending clears the field, fires the sent listener once and ends the typing activity. The
        // client then holds a text/plain part containing the typed words.
        composer.findViewById(R.id.atlas_message_composer_send).performClick();
        ChatUsers.idle();
        assertEquals("", text.getText().toString());
        assertEquals(1, sentCallbacks);
        assertTrue(!active[0]);
        Message last = client.getConversation(providerSide.getId()).getLastMessage();
        assertEquals("text/plain", last.getMessageParts().get(0).getMimeType());
        assertEquals("On my way", new String(last.getMessageParts().get(0).getData()));
    }

    @Test
    public void aGalleryImageIsSentAsThreePartImageAndTheOtherSideSeesItsPreviewAndFullImage() throws Exception {
        // The upload button opens a popup of attachment senders whose first item is Gallery;
        // choosing it must start a get-content pick for a result.
        composer.findViewById(R.id.atlas_message_composer_upload).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Gallery", menu.getMenu().getItem(0).getTitle().toString());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        // An 800 x 600 red PNG; its 4:3 shape matches the 512 x 384 preview, since 600 * 512 / 800
        // = 384.
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/1");
        // Robolectric's content resolver serves the PNG bytes for the picked uri. onActivityResult
        // gets the pick's own request code, so the result is matched to that request.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        composer.onActivityResult(activity, pick.requestCode, Activity.RESULT_OK, new Intent().setData(picked));

        // Client-side list with text and three-part image cells; setCurrentUserId makes client-1
        // the reader.
        AtlasMessagesRecyclerView list = new AtlasMessagesRecyclerView(activity, null)
                .init(client, picasso).setCurrentUserId("client-1").setTitle("Pat")
                .addCellFactories(new TextCellFactory2(), new ThreePartImageCellFactory(activity, client, picasso));
        activity.setContentView(list);
        list.setConversation(client.getConversation(providerSide.getId()));
        ChatUsers.idle();
        // The cell's image loads asynchronously, so loaded() polls until its drawable is a bitmap.
        ImageView image = loaded(list.getChildAt(0).findViewById(R.id.cell_image));
        // The 512 x 384 preview, scaled down into the cell's 224 px width.
        assertEquals(168, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());

        // Tapping the preview starts the popup activity, which is then built from that intent. The
        // first child of its content shows the full image at the photo's 800 px width.
        image.performClick();
        Intent popup = shadowOf(activity).getNextStartedActivity();
        assertEquals(AtlasImagePopupActivity.class.getName(), popup.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(AtlasImagePopupActivity.class, popup).setup().get();
        ImageView full = (ImageView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(800, ((BitmapDrawable) full.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void aSingleImagePartIsDrawnByTheImageCellAndOpensFullScreen() throws Exception {
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        providerSide.send(provider.newMessage(new MessageOptions(), provider.newMessagePart("image/jpeg", jpeg.toByteArray())));

        AtlasMessagesRecyclerView list = new AtlasMessagesRecyclerView(activity, null)
                .init(client, picasso).setCurrentUserId("client-1").setTitle("Pat")
                .addCellFactories(new TextCellFactory2(), new ThreePartImageCellFactory(activity, client, picasso),
                        new ImageCellFactory(activity, client, picasso));
        activity.setContentView(list);
        list.setConversation(client.getConversation(providerSide.getId()));
        ChatUsers.idle();
        // A single 300 x 200 image/jpeg part is drawn by the ImageCellFactory. At the cell's 224
        // px width its height is 200 * 224 / 300 = 149.3, which gives 149.
        ImageView image = loaded(list.getChildAt(0).findViewById(R.id.cell_image));
        // Scaled down into the cell's 224 px width.
        assertEquals(149, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());

        // For a single-part image, the popup intent carries the part's id under fullId.
        image.performClick();
        Intent popup = shadowOf(activity).getNextStartedActivity();
        assertEquals(client.getConversation(providerSide.getId()).getLastMessage().getMessageParts().get(0).getId(),
                popup.getParcelableExtra("fullId"));
    }

    /**
     * Polls up to 100 times. Each round sleeps 20 ms of real time so Picasso's worker threads can
     * finish, then advances the main looper 250 ms so delivered results are applied. That is at
     * most about 2 s of real sleep, and the test fails if no bitmap arrives.
     */
    private static ImageView loaded(ImageView image) throws InterruptedException {
        for (int i = 0; i < 100 && !(image.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        return image;
    }
}
