/*
 * Lists the signed-in user's chat conversations in a RecyclerView and opens one on tap. onResume
 * registers the fragment with the chat client and loads the list, each change event while
 * registered reloads it, and onPause unregisters. Each row's title and the extras sent to the
 * conversation screen come from chatParticipants, which reads the job details stored in the
 * conversation's metadata and orients them so the other party is the provider.
 */
package com.weltavio.canya.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.chat.MessageListActivity;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;
import com.calroto.atlas.messagetypes.image.ImageCellFactory;
import com.calroto.atlas.messagetypes.text.JobMessageSender;
import com.calroto.atlas.messagetypes.text.TextCellFactory;
import com.calroto.atlas.messagetypes.text.TextCellFactory2;
import com.calroto.atlas.messagetypes.threepartimage.ThreePartImageUtils;
import com.calroto.atlas.util.JobParticipants;
import com.calroto.atlas.util.ChatUtils;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.changes.LayerChangeEvent;
import com.calroto.sdk.listeners.LayerChangeEventListener;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Identity;
import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.messaging.Metadata;
import com.calroto.sdk.query.Query;
import com.calroto.sdk.query.SortDescriptor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The Chat tab of MainActivity: the signed-in user's conversations, the most recent first, each
 * with the other participants and its last message. A tap opens the conversation in
 * MessageListActivity, started from the activity with request CHAT_VIEW so that its result refreshes
 * the tab's unread badge.
 */
public class ChatFragment extends BaseFragment implements LayerChangeEventListener {

    private View mRootView;
    private RecyclerView mConversationsRv;
    private TextView mNoConversationsTv;
    private ConversationsAdapter mAdapter;
    private LayerClient mLayerClient;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_chat, container, false);
        // initViews must run before initObjects, which sets the adapter on the RecyclerView that
        // initViews looks up.
        initViews();
        initObjects();
        initListeners();
        return mRootView;
    }

    @Override
    protected void initViews() {
        mConversationsRv = (RecyclerView) mRootView.findViewById(R.id.conversations_rv);
        mNoConversationsTv = (TextView) mRootView.findViewById(R.id.no_conversations_tv);
        mConversationsRv.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public void initObjects() {
        // The chat client comes from the host activity; onResume and onPause add and remove this
        // fragment as its listener.
        mLayerClient = mContext.getLayerClient();
        mAdapter = new ConversationsAdapter();
        mConversationsRv.setAdapter(mAdapter);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initActionbar() {
        CanyaActionbar canyaActionBar = mContext.getCanyaActionBar();
        CanyaUtils.changeStatusBarColor(mContext, false);
        canyaActionBar.setScreenTitle(getString(R.string.chat_title));
        canyaActionBar.disableSubTitle();
        canyaActionBar.setLeftIcon(R.drawable.hamberger_menu);
        canyaActionBar.setOnLeftIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.openOrCloseDrawer();
            }
        });
        canyaActionBar.enableRightLayout(false);
        canyaActionBar.setCanyaGreenBackround();
        mContext.setToolbarBackground(false);
        canyaActionBar.makeSearchLayoutHide();
    }

    /**
     * The list is read again on every resume and on every change the chat client reports while
     * the tab is in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        initActionbar();
        // Registered here and removed in onPause, so change events reach the fragment only while
        // it is resumed.
        mLayerClient.registerEventListener(this);
        loadConversations();
    }

    @Override
    public void onPause() {
        super.onPause();
        mLayerClient.unregisterEventListener(this);
    }

    @Override
    public void onChangeEvent(LayerChangeEvent layerChangeEvent) {
        // Events that reach a detached fragment are dropped; the next onResume reloads the list
        // anyway.
        if (isAdded()) {
            loadConversations();
        }
    }

    /**
     * Queries every conversation, newest last message first, and replaces the adapter's list. A
     * client that is not authenticated yields an empty list, which also makes the no-conversations
     * text visible.
     */
    private void loadConversations() {
        List<Conversation> conversations = new ArrayList<>();
        if (mLayerClient.isAuthenticated()) {
            Query<Conversation> query = Query.builder(Conversation.class)
                    .sortDescriptor(new SortDescriptor(Conversation.Property.LAST_MESSAGE_SENT_AT, SortDescriptor.Order.DESCENDING))
                    .build();
            conversations = mLayerClient.executeQuery(query, Query.ResultType.OBJECTS);
        }
        mAdapter.setConversations(conversations);
        mNoConversationsTv.setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the conversation with the other party as the screen's provider and the signed-in user
     * as its client, as the chat buttons of the job and profile screens do.
     */
    private void openConversation(Conversation conversation) {
        Set<Identity> others = otherParticipants(conversation);
        Intent intent = new Intent(mContext, MessageListActivity.class);
        // The receiving screen gets the conversation id, the oriented participants, and the other
        // participants' names joined into one string.
        intent.putExtra("layer-conversation-id", conversation.getId());
        intent.putExtra("layer-metadata", chatParticipants(conversation));
        intent.putExtra("participants", ChatUtils.joinParticipantNames(others));
        intent.putExtra("", others.size());
        mContext.startActivityForResult(intent, AppConstants.RequestCodes.CHAT_VIEW);
    }

    private Set<Identity> otherParticipants(Conversation conversation) {
        // Removes the authenticated user from the set getParticipants returns, leaving the other
        // participants; in a one-to-one chat that is a single identity.
        Set<Identity> others = conversation.getParticipants();
        others.remove(mLayerClient.getAuthenticatedUser());
        return others;
    }

    /**
     * The job participants the conversation's metadata holds, turned so that the other party is
     * the provider: when the signed-in user is the metadata's provider, the client's details are
     * the other party's.
     */
    private JobParticipants chatParticipants(Conversation conversation) {
        Metadata metadata = conversation.getMetadata();
        JobMessageSender keys = new JobMessageSender();
        // Decides the orientation by matching the stored user id against the metadata's provider
        // id. A missing provider id reads as an empty string through value, so the user counts as
        // provider only when the two ids are equal.
        boolean iAmProvider = SharedPreferenceUtils.getUserId(mContext).equals(value(metadata, keys.providerUserIdKey));

        JobParticipants participants = new JobParticipants();
        // Each provider field takes the client key when the user is the provider, else the
        // provider key; e.g. with the user as provider, the provider name is read from the client
        // user name key.
        participants.setProviderUserId(value(metadata, iAmProvider ? keys.clientUserIdKey : keys.providerUserIdKey));
        participants.setProviderName(value(metadata, iAmProvider ? keys.clientUserNameKey : keys.providerNameKey));
        participants.setProviderProfileImage(value(metadata, iAmProvider ? keys.clientProfileImageKey : keys.providerProfileImageKey));
        participants.setProviderCity(value(metadata, iAmProvider ? keys.clientCityKey : keys.providerCityKey));
        participants.setProviderState(value(metadata, iAmProvider ? keys.clientStateKey : keys.providerStateKey));
        participants.setProviderBusinessName(value(metadata, iAmProvider ? keys.clientBusinessNameKey : keys.providerBusinessNameKey));
        // The client name is the signed-in user's stored name, not a metadata value; the client
        // image and business name below take the keys opposite to the provider fields.
        participants.setClientUserName(SharedPreferenceUtils.readString(mContext, "userName", ""));
        participants.setClientProfileImage(value(metadata, iAmProvider ? keys.providerProfileImageKey : keys.clientProfileImageKey));
        participants.setClientBusinessName(value(metadata, iAmProvider ? keys.providerBusinessNameKey : keys.clientBusinessNameKey));
        // Service id and name are read the same way whichever side the user is on.
        participants.setServiceId(value(metadata, keys.serviceIdKey));
        participants.setServiceName(value(metadata, keys.serviceNameKey));

        // A conversation no job message has described yet names its other participant only.
        if (participants.getProviderUserId().isEmpty()) {
            Set<Identity> others = otherParticipants(conversation);
            // Only a single other participant supplies a user id; with several, the id stays empty
            // and the name becomes all their names joined.
            if (others.size() == 1) {
                participants.setProviderUserId(others.iterator().next().getUserId());
            }
            participants.setProviderName(ChatUtils.joinParticipantNames(others));
        }
        return participants;
    }

    private static String value(Metadata metadata, String key) {
        // A stored value is turned to text with toString, and a missing key becomes an empty
        // string, so callers can test isEmpty and compare with equals directly.
        Object value = metadata.get(key);
        return value == null ? "" : value.toString();
    }

    /**
     * The line a conversation shows under its title: the text of its last message, a word for an
     * image, nothing for other content.
     */
    private String lastMessageText(Conversation conversation) {
        Message message = conversation.getLastMessage();
        if (message == null) {
            return "";
        }
        // The checks run in order and the first match wins: plain text, then a log message, then
        // either image format; a message matching none shows nothing.
        if (TextCellFactory2.isPlainText(message)) {
            return TextCellFactory2.getMessageText(mContext, message);
        }
        if (TextCellFactory.isLogMessage(message)) {
            return TextCellFactory.getLogText(mContext, message);
        }
        if (ThreePartImageUtils.isThreePartImage(message) || ImageCellFactory.isImageMessage(message)) {
            return ImageCellFactory.getPreviewText(mContext, message);
        }
        return "";
    }

    private class ConversationsAdapter extends RecyclerView.Adapter<ConversationViewHolder> {
        private final List<Conversation> conversations = new ArrayList<>();

        /**
         * Copies the entries into the adapter's own list and redraws every row; an empty list
         * clears the view.
         */
        void setConversations(List<Conversation> list) {
            conversations.clear();
            conversations.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public ConversationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_conversation, parent, false);
            return new ConversationViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ConversationViewHolder holder, int position) {
            final Conversation conversation = conversations.get(position);
            // The title is the provider name after orientation, so it shows the other party, or
            // the joined participant names when the metadata has no job.
            holder.title.setText(chatParticipants(conversation).getProviderName());
            holder.lastMessage.setText(lastMessageText(conversation));
            // Set on every bind because holders are reused for other positions; the listener
            // captures the conversation bound now.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openConversation(conversation);
                }
            });
        }

        @Override
        public int getItemCount() {
            return conversations.size();
        }
    }

    private static class ConversationViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView lastMessage;

        ConversationViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.conversation_title_tv);
            lastMessage = (TextView) view.findViewById(R.id.conversation_last_message_tv);
        }
    }
}
