/*
 * Signs a user in through the hosted app, has other accounts send chat messages from their own
 * clients, and checks what the chat tab and a conversation screen show. The inbox test orders rows
 * by where the names appear among the visible texts. The job chat test sends a text and a photo
 * from the screen and receives a reply. It then reads the message list through its adapter and
 * opens the job from the panel.
 */
package com.weltavio.canya.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.calroto.sdk.messaging.Conversation;
import com.weltavio.canya.host.HostedCanyaApp;
import com.weltavio.canya.R;
import com.weltavio.canya.activities.JobDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.weltavio.canya.host.HostRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The chat inbox, a job's chat with its messages, and its job panel. */
@RunWith(HostRunner.class)
@Config(sdk = 35, application = HostedCanyaApp.class)
public class ChatTest {

    @Test
    public void theInboxShowsEachConversationWithItsLastMessageTheLatestFirst() throws Exception {
        AppUser me = AppUser.signedIn();
        OtherParty plumber = OtherParty.signUp(me.account.countryCode);
        OtherParty painter = OtherParty.signUp(me.account.countryCode);
        Conversation withPlumber = plumber.conversationWith(me.account.id());
        plumber.send(withPlumber, "I can come on Monday", "text/plain", me.account.id(), me.account.name());
        Conversation withPainter = painter.conversationWith(me.account.id());
        painter.send(withPainter, "Which colour?", "text/plain", me.account.id(), me.account.name());
        // This reply comes after the painter's message, so the plumber's conversation holds the
        // latest message and must be listed first, showing "Or Tuesday".
        plumber.reply(withPlumber, "Or Tuesday");

        me.openTab(2);

        List<String> texts = me.host.visibleTexts();
        int plumberRow = texts.indexOf(plumber.name());
        int painterRow = texts.indexOf(painter.name());
        // Each row's last message is expected as the text right after the other party's name.
        assertEquals("Or Tuesday", texts.get(plumberRow + 1));
        assertEquals("Which colour?", texts.get(painterRow + 1));
        assertTrue(texts.toString(), plumberRow < painterRow);
    }

    @Test
    public void aJobsChatShowsTextAndImageSentAndTheReplyInOrderAndItsPanelOpensTheJob() throws Exception {
        AppUser me = AppUser.signedIn();
        OtherParty plumber = OtherParty.signUp(me.account.countryCode);
        // A job request from this user to the plumber; the chat screen is then expected to show
        // "Job with" and the plumber's name.
        me.account.requestJobFrom(plumber.id());
        Conversation chat = plumber.conversationWith(me.account.id());
        plumber.send(chat, "I can fix it today", "text/plain", me.account.id(), me.account.name());
        me.openTab(2);
        me.host.clickText(plumber.name());
        assertEquals(MessageListActivity.class, me.screen().getClass());
        assertTrue(me.host.visibleTexts().toString(), me.host.visibleTexts().contains("Job with " + plumber.name()));

        me.type(com.calroto.atlas.R.id.atlas_message_composer_text, "Great, see you at 3");
        me.click(com.calroto.atlas.R.id.atlas_message_composer_send);
        sendPhoto(me);
        plumber.reply(chat, "On my way");
        me.host.settle();

        List<String> shown = messages((RecyclerView) me.screen().findViewById(R.id.messages_list));
        // Expected order: the plumber's first message, the typed text, the photo, then the
        // plumber's reply.
        assertEquals("I can fix it today, Great, see you at 3, [image], On my way", String.join(", ", shown));

        me.click(R.id.job_panel_lyt);
        assertEquals(JobDetailsActivity.class, me.screen().getClass());
    }

    /** Picks a photo from the gallery through the composer's attachment menu. */
    private static void sendPhoto(AppUser me) throws Exception {
        Activity screen = me.screen();
        me.click(com.calroto.atlas.R.id.atlas_message_composer_upload);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Menu item 1 is chosen, and its listener starts an activity for result, which is read
        // next.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(1));
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // A 400x300 blue PNG is registered on the content resolver under the picked URI, so the
        // app can open it from there.
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/7");
        shadowOf(screen.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        // The result goes to the screen captured before the click, with the picked URI as its
        // data.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        me.host.settle();
    }

    /** The messages the list holds, in order, each as its cell shows it: its text, or "[image]". */
    private static List<String> messages(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each item is bound into a fresh view holder, so every message is read, including any
            // not laid out on screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View cell = holder.itemView;
            TextView text = (TextView) cell.findViewById(com.calroto.atlas.R.id.cell_text);
            TextView log = (TextView) cell.findViewById(com.calroto.atlas.R.id.logs_cell_text);
            // A text cell is checked first, then a log cell, then an image cell; a cell with none
            // of these is left out of the list.
            if (text != null) {
                shown.add(text.getText().toString());
            } else if (log != null) {
                shown.add(log.getText().toString());
            } else if (cell.findViewById(com.calroto.atlas.R.id.cell_image) != null) {
                shown.add("[image]");
            }
        }
        return shown;
    }
}
