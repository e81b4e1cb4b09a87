/*
 * Provides a chat input: an edit box, a send button and a button that opens a menu of attachment
 * senders. Pressing send passes the typed text, the push title, the participants and the key-path
 * flag to the text sender. The text is cleared only when that sender reports success. Editing the
 * box raises and lowers a typing flag, which is sent to the conversation only when it changes. The
 * client and the conversation are held here and passed on to every sender. Because each setter
 * also passes them to senders added earlier, the setters can be called in any order.
 */
package com.calroto.atlas;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupMenu;

import com.calroto.atlas.messagetypes.AttachmentSender;
import com.calroto.atlas.messagetypes.text.JobMessageSender;
import com.calroto.atlas.util.JobParticipants;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.listeners.LayerTypingIndicatorListener;
import com.calroto.sdk.messaging.Conversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Text input with a send button and an attachment menu. Text goes out through the job message
 * sender as plain text with the user's name as push title and the job participants as
 * conversation metadata; typing is announced to the other participants.
 */
public class AtlasMessageComposer extends FrameLayout {
    private final EditText editText;
    private final View sendButton;
    private final View attachButton;
    /**
     * The position of a sender in this list becomes its menu item id. It also decides which sender
     * sees an activity result first.
     */
    private final List<AttachmentSender> attachmentSenders = new ArrayList<>();
    private LayerClient layerClient;
    private JobMessageSender textSender;
    private String userName;
    private MessageSentListener listener;
    private Conversation conversation;
    private JobParticipants participants;
    private boolean useKeyPaths;
    /**
     * Holds the last typing state sent, so STARTED and FINISHED each go out once per change rather
     * than on every keystroke.
     */
    private boolean typing;

    public AtlasMessageComposer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is attached to this frame, so the findViewById calls below search its
        // children.
        LayoutInflater.from(context).inflate(R.layout.atlas_message_composer, this, true);
        editText = (EditText) findViewById(R.id.atlas_message_composer_text);
        sendButton = findViewById(R.id.atlas_message_composer_send);
        attachButton = findViewById(R.id.atlas_message_composer_upload);
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        attachButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAttachmentMenu();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing "h" reports true, and clearing the box reports false. This includes the
                // setText("") after a successful send, which ends the typing state.
                announceTyping(s.length() > 0);
            }
        });
        // When the view is first built there is no conversation and no senders. Both buttons start
        // disabled and the attach button starts hidden.
        updateEnabled();
    }

    public AtlasMessageComposer init(LayerClient layerClient) {
        this.layerClient = layerClient;
        // Senders added before init got a null client from their own setter. Calling init here
        // gives them the real one.
        if (textSender != null) textSender.init(getContext(), layerClient);
        for (AttachmentSender sender : attachmentSenders) sender.init(getContext(), layerClient);
        return this;
    }

    public AtlasMessageComposer setTextSender(JobMessageSender textSender) {
        this.textSender = textSender;
        textSender.init(getContext(), layerClient);
        textSender.setConversation(conversation);
        return this;
    }

    /** The name the push of a sent text is titled with. */
    public AtlasMessageComposer setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public AtlasMessageComposer setMessageSentListener(MessageSentListener listener) {
        this.listener = listener;
        return this;
    }

    public AtlasMessageComposer addAttachmentSenders(AttachmentSender... senders) {
        // Duplicates are kept, and each copy gets its own menu entry.
        Collections.addAll(attachmentSenders, senders);
        for (AttachmentSender sender : senders) {
            sender.init(getContext(), layerClient);
            sender.setConversation(conversation);
        }
        // The first sender added makes the attach button visible.
        updateEnabled();
        return this;
    }

    public AtlasMessageComposer setTextFocusChangeListener(OnFocusChangeListener focusChangeListener) {
        editText.setOnFocusChangeListener(focusChangeListener);
        return this;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
        if (textSender != null) textSender.setConversation(conversation);
        for (AttachmentSender sender : attachmentSenders) sender.setConversation(conversation);
        updateEnabled();
    }

    /**
     * The job participants written into the conversation metadata with each text; for a
     * conversation that existed already they are written key by key.
     */
    public void setParticipants(JobParticipants participants, boolean useKeyPaths) {
        this.participants = participants;
        this.useKeyPaths = useKeyPaths;
    }

    /** Hands the result of an attachment's picking to the sender that started it. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (AttachmentSender sender : attachmentSenders) {
            // The first sender that returns true handles the result, and senders after it are not
            // asked. If none returns true, the result is dropped.
            if (sender.onActivityResult(activity, requestCode, resultCode, data)) return;
        }
    }

    private void updateEnabled() {
        sendButton.setEnabled(conversation != null);
        attachButton.setEnabled(conversation != null);
        attachButton.setVisibility(attachmentSenders.isEmpty() ? GONE : VISIBLE);
    }

    private void sendText() {
        if (textSender == null || conversation == null) return;
        // If sendMessage returns false, the text stays in the box and the listener is not called,
        // so the user can press send again.
        if (textSender.sendMessage(editText.getText().toString(), "text/plain", userName, participants, useKeyPaths)) {
            editText.setText("");
            if (listener != null) listener.messageSend();
        }
    }

    private void announceTyping(boolean nowTyping) {
        // When the client is not authenticated, typing is left unchanged, so the next edit tries
        // again. Example: "h" sends STARTED, "hi" sends nothing, and clearing the box sends
        // FINISHED.
        if (nowTyping == typing || conversation == null || layerClient == null || !layerClient.isAuthenticated()) return;
        typing = nowTyping;
        conversation.send(nowTyping ? LayerTypingIndicatorListener.TypingIndicator.STARTED
                : LayerTypingIndicatorListener.TypingIndicator.FINISHED);
    }

    private void showAttachmentMenu() {
        PopupMenu menu = new PopupMenu(getContext(), attachButton);
        for (int i = 0; i < attachmentSenders.size(); i++) {
            // Each item uses the list index as both its id and its order, so items appear in the
            // order the senders were added.
            menu.getMenu().add(Menu.NONE, i, i, attachmentSenders.get(i).getTitle()).setIcon(attachmentSenders.get(i).getIcon());
        }
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The item id is used as a list index to find the sender. The value requestSend
                // returns tells the menu whether the click was handled.
                return attachmentSenders.get(item.getItemId()).requestSend();
            }
        });
        menu.show();
    }
}
