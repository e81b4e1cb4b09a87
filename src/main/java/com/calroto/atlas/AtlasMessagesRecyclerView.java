/*
 * Shows a conversation's messages in a list, oldest at the top. The list is filled by querying the
 * client for the conversation's messages sorted by position. That query runs again when the
 * conversation is set, when the view is attached and when a relevant change event arrives. Each
 * message gets a view type that encodes both which factory draws it and which side it is drawn on.
 * Messages no factory supports, and the optional footer in the last slot, use negative types and
 * get an empty frame. The change listener is registered only while the view is attached and has a
 * client.
 */
package com.calroto.atlas;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calroto.atlas.messagetypes.AtlasCellFactory;
import com.calroto.atlas.messagetypes.MessageStyle;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.changes.LayerChange;
import com.calroto.sdk.changes.LayerChangeEvent;
import com.calroto.sdk.listeners.LayerChangeEventListener;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Identity;
import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.messaging.LayerObject;
import com.calroto.sdk.query.Predicate;
import com.calroto.sdk.query.Query;
import com.calroto.sdk.query.SortDescriptor;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The messages of a conversation in the order they were sent, each drawn by the first cell
 * factory that supports it; the current user's on the right. Messages of others are marked read
 * as they are shown. It follows the chat client's changes while it is attached.
 */
public class AtlasMessagesRecyclerView extends RecyclerView implements LayerChangeEventListener {
    /**
     * Negative view types get a plain frame with no factory. -1 marks the footer slot, and -2
     * marks a message no factory supports.
     */
    private static final int FOOTER_TYPE = -1;

    private final List<AtlasCellFactory> factories = new ArrayList<>();
    private final MessagesAdapter adapter = new MessagesAdapter();
    /**
     * Starts empty, so the adapter can count and bind before the first query runs.
     */
    private List<Message> messages = Collections.emptyList();
    private LayerClient layerClient;
    private String currentUserId;
    private String title;
    private Conversation conversation;
    private View footer;

    public AtlasMessagesRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        // With a short list, the messages sit at the bottom next to the input rather than at the
        // top.
        manager.setStackFromEnd(true);
        setLayoutManager(manager);
        setAdapter(adapter);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Passes scroll state changes on to every factory.
                for (AtlasCellFactory factory : factories) factory.onScrollStateChanged(newState);
            }
        });
    }

    /** The cells load images through their factories' own Picasso; this one is not needed here. */
    public AtlasMessagesRecyclerView init(LayerClient layerClient, Picasso picasso) {
        // Removes the listener from the previous client first, so that after switching clients
        // this view does not receive events from both.
        if (this.layerClient != null) this.layerClient.unregisterEventListener(this);
        this.layerClient = layerClient;
        // A view that is not yet attached registers later, in onAttachedToWindow.
        if (isAttachedToWindow()) layerClient.registerEventListener(this);
        return this;
    }

    /** The id of the current user, whose messages are drawn on the right. */
    public AtlasMessagesRecyclerView setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
        return this;
    }

    public AtlasMessagesRecyclerView setTitle(String title) {
        this.title = title;
        return this;
    }

    /** The cell factories, asked in this order. */
    public AtlasMessagesRecyclerView addCellFactories(AtlasCellFactory... cellFactories) {
        // All factories added in one call share a single style object.
        MessageStyle style = new MessageStyle(getContext());
        for (AtlasCellFactory factory : cellFactories) {
            factory.setStyle(style);
            factories.add(factory);
        }
        adapter.notifyDataSetChanged();
        return this;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
        refresh();
    }

    /** Shows the view below the last message, or removes it when null. */
    public void setFooterView(View typingIndicator) {
        footer = typingIndicator;
        adapter.notifyDataSetChanged();
        // With the footer in place, the last position is the footer slot.
        if (footer != null) scrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (layerClient != null) {
            layerClient.registerEventListener(this);
            // Queries again on attach, because events that arrived while detached were not
            // received.
            refresh();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (layerClient != null) layerClient.unregisterEventListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onChangeEvent(LayerChangeEvent event) {
        if (conversation == null) return;
        boolean inserted = false;
        boolean changed = false;
        for (LayerChange change : event.getChanges()) {
            if (change.getObjectType() != LayerObject.Type.MESSAGE) continue;
            // Skips messages that belong to other conversations.
            if (!conversation.equals(((Message) change.getObject()).getConversation())) continue;
            if (change.getChangeType() == LayerChange.Type.INSERT) inserted = true;
            // A change to "recipientStatus" alone does not refresh the list. An insert counts as a
            // change unless its attribute name is that one.
            if (!"recipientStatus".equals(change.getAttributeName())) changed = true;
        }
        if (changed) refresh();
        // Runs after the refresh, so the item count already includes the new message.
        if (inserted) scrollToPosition(adapter.getItemCount() - 1);
    }

    private void refresh() {
        // Without a client, a conversation or an authenticated session, the list is empty and only
        // the footer can show.
        if (layerClient == null || conversation == null || !layerClient.isAuthenticated()) {
            messages = Collections.emptyList();
        } else {
            messages = layerClient.executeQuery(Query.builder(Message.class)
                    .predicate(new Predicate(Message.Property.CONVERSATION, Predicate.Operator.EQUAL_TO, conversation))
                    .sortDescriptor(new SortDescriptor(Message.Property.POSITION, SortDescriptor.Order.ASCENDING))
                    .build(), Query.ResultType.OBJECTS);
        }
        adapter.notifyDataSetChanged();
    }

    private boolean isMe(Message message) {
        Identity sender = message.getSender();
        if (sender == null) return false;
        // The user id is compared ignoring case. The authenticated identity is used only when no
        // id has been set.
        if (currentUserId != null) return currentUserId.equalsIgnoreCase(sender.getUserId());
        return sender.equals(layerClient.getAuthenticatedUser());
    }

    private int factoryIndex(Message message) {
        for (int i = 0; i < factories.size(); i++) {
            // The first factory that supports the message wins, so the order in which factories
            // are added matters when more than one match.
            if (factories.get(i).isSupported(message)) return i;
        }
        return -1;
    }

    private static class CellViewHolder extends ViewHolder {
        final AtlasCellFactory factory;
        final AtlasCellFactory.CellHolder cellHolder;

        CellViewHolder(View row, AtlasCellFactory factory, AtlasCellFactory.CellHolder cellHolder) {
            super(row);
            this.factory = factory;
            this.cellHolder = cellHolder;
        }
    }

    private class MessagesAdapter extends Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            return messages.size() + (footer == null ? 0 : 1);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == messages.size()) return FOOTER_TYPE;
            Message message = messages.get(position);
            int index = factoryIndex(message);
            // Example: a message drawn by factory 2 gets type 5 if it was sent by the current user
            // and 4 otherwise. An unsupported message gets -2.
            return index < 0 ? FOOTER_TYPE - 1 : index * 2 + (isMe(message) ? 1 : 0);
        }

        @Override
        @SuppressWarnings("unchecked")
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Both negative types get an empty frame. An unsupported message therefore takes up a
            // row that stays blank.
            if (viewType < 0) {
                FrameLayout frame = new FrameLayout(parent.getContext());
                frame.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                return new CellViewHolder(frame, null, null);
            }
            // Type 5 decodes to "me" because 5 % 2 == 1, and to factory 2 because 5 / 2 == 2.
            boolean me = viewType % 2 == 1;
            AtlasCellFactory factory = factories.get(viewType / 2);
            View row = inflater.inflate(R.layout.atlas_message_item, parent, false);
            ((LinearLayout) row).setGravity(me ? Gravity.END : Gravity.START);
            ViewGroup cell = (ViewGroup) row.findViewById(R.id.atlas_message_cell);
            AtlasCellFactory.CellHolder cellHolder = factory.createViewHolder(cell, me, inflater);
            // A cell that fills the width (a log line) gets the whole row.
            if (cell.getChildCount() > 0 && cell.getChildAt(0).getLayoutParams().width == LayoutParams.MATCH_PARENT) {
                cell.getLayoutParams().width = LayoutParams.MATCH_PARENT;
            }
            return new CellViewHolder(row, factory, cellHolder);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            CellViewHolder cell = (CellViewHolder) holder;
            if (cell.factory == null) {
                FrameLayout frame = (FrameLayout) cell.itemView;
                frame.removeAllViews();
                if (position == messages.size() && footer != null) {
                    // A view can have only one parent. When the footer is bound into a new frame,
                    // it must be removed from its old one first, or addView throws.
                    if (footer.getParent() != null) ((ViewGroup) footer.getParent()).removeView(footer);
                    frame.addView(footer);
                }
                return;
            }
            Message message = messages.get(position);
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            AtlasCellFactory.CellHolderSpecs specs = new AtlasCellFactory.CellHolderSpecs();
            specs.currentUserId = currentUserId;
            specs.lastName = title;
            // Before layout, getWidth() is 0, so the screen width is used instead. For example,
            // 1080 pixels gives a maximum width of 756, and a screen height of 1920 gives a
            // maximum height of 960.
            specs.maxWidth = (int) (0.7f * (getWidth() > 0 ? getWidth() : metrics.widthPixels));
            specs.maxHeight = (int) (0.5f * metrics.heightPixels);
            cell.factory.bindCell(cell.cellHolder, cell.factory.getParsedContent(layerClient, message), message, specs, getContext());
            // Called each time a message from someone else is bound, including when it is bound
            // again after scrolling back to it.
            if (!isMe(message)) message.markAsRead();
        }
    }
}
