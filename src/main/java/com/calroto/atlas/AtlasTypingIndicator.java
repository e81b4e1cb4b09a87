/*
 * Tracks who is typing in one conversation and shows it through a single child view. Typing events
 * from the client arrive in onTypingIndicator. init registers the view with a client and
 * unregisters it from the previous one. setTypingIndicatorFactory puts the factory's view in
 * place, and setConversation resets the set to empty. Every change goes through update, which
 * replaces the set, rebinds the child view and tells the listener only when the set goes from
 * empty to non-empty or back.
 */
package com.calroto.atlas;

import android.app.Activity;
import android.widget.FrameLayout;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.listeners.LayerTypingIndicatorListener;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Identity;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Typing indicator: shows who of the other participants of the conversation is typing, and tells
 * its listener when that starts and stops.
 */
public class AtlasTypingIndicator extends FrameLayout implements LayerTypingIndicatorListener {
    /**
     * Insertion-ordered set of the users typing in this.conversation; update replaces it
     * wholesale.
     */
    private final Set<Identity> typists = new LinkedHashSet<>();
    private LayerClient layerClient;
    private com.calroto.atlas.typingindicators.TextTypingIndicatorFactory factory;
    private TypingActivityListener listener;
    private Conversation conversation;

    public AtlasTypingIndicator(Activity activity) {
        super(activity);
    }

    public AtlasTypingIndicator init(LayerClient layerClient) {
        // Unregistering first stops events from the previous client; calling init again with the
        // same client unregisters it and registers it again.
        if (this.layerClient != null) this.layerClient.unregisterTypingIndicator(this);
        this.layerClient = layerClient;
        layerClient.registerTypingIndicator(this);
        return this;
    }

    public AtlasTypingIndicator setTypingIndicatorFactory(com.calroto.atlas.typingindicators.TextTypingIndicatorFactory factory) {
        this.factory = factory;
        // Keeps exactly one child, because update binds only child 0.
        removeAllViews();
        addView(factory.createView(getContext()));
        return this;
    }

    public AtlasTypingIndicator setTypingActivityListener(TypingActivityListener listener) {
        this.listener = listener;
        return this;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
        // Changing conversation empties the set, so if someone was typing the listener gets
        // active=false.
        update(new LinkedHashSet<Identity>());
    }

    @Override
    public void onTypingIndicator(LayerClient client, Conversation conversation, Identity user, TypingIndicator indicator) {
        // Events for other conversations, or any event before setConversation, are dropped.
        if (this.conversation == null || !this.conversation.equals(conversation)) return;
        // Works on a copy so update can compare the old set's emptiness with the new one. Any
        // indicator other than FINISHED adds the user, and adding a user already present changes
        // nothing.
        Set<Identity> now = new LinkedHashSet<>(typists);
        if (indicator == TypingIndicator.FINISHED) {
            now.remove(user);
        } else {
            now.add(user);
        }
        update(now);
    }

    private void update(Set<Identity> now) {
        boolean wasActive = !typists.isEmpty();
        typists.clear();
        typists.addAll(now);
        if (factory != null && getChildCount() > 0) factory.bindView(getChildAt(0), typists);
        boolean active = !typists.isEmpty();
        // Example: {A} to {A,B} has wasActive and active both true, so there is no call; {A} to {}
        // calls with false.
        if (listener != null && active != wasActive) listener.onTypingActivityChange(this, active);
    }

    /** Told when somebody starts typing (active) and when nobody types any more. */
    public interface TypingActivityListener {
        void onTypingActivityChange(AtlasTypingIndicator typingIndicator, boolean active);
    }
}
