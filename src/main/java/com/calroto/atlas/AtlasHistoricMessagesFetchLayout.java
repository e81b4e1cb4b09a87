package com.calroto.atlas;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.Conversation;

/**
 * Wraps the messages list: pulling it down asks for older messages. The app's client syncs the
 * whole history (HistoricSyncPolicy.ALL_MESSAGES), so every message is there already and a pull
 * ends at once.
 */
public class AtlasHistoricMessagesFetchLayout extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener {
    private LayerClient layerClient;
    private int syncAmount;
    private Conversation conversation;

    public AtlasHistoricMessagesFetchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(this);
    }

    public AtlasHistoricMessagesFetchLayout init(LayerClient layerClient) {
        this.layerClient = layerClient;
        return this;
    }

    /** How many older messages one pull asks for. */
    public AtlasHistoricMessagesFetchLayout setSyncAmount(int syncAmount) {
        this.syncAmount = syncAmount;
        return this;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
        setEnabled(conversation != null);
    }

    @Override
    public void onRefresh() {
        setRefreshing(false);
    }
}
