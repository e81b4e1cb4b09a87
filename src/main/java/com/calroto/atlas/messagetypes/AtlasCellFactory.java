package com.calroto.atlas.messagetypes;

import android.content.Context;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.Message;

/**
 * Makes the cells of one kind of message for the messages list: says which messages it draws,
 * parses a message's content once (kept in a cache of the given size in bytes), makes a cell's
 * views and binds parsed content to them.
 *
 * @param <P> the parsed content of a message
 * @param <H> the views of a cell
 */
public abstract class AtlasCellFactory<P extends AtlasCellFactory.ParsedContent, H extends AtlasCellFactory.CellHolder> {
    private final LruCache<Message, P> cache;
    protected MessageStyle messageStyle;

    public AtlasCellFactory(int cacheBytes) {
        cache = new LruCache<Message, P>(cacheBytes) {
            @Override
            protected int sizeOf(Message key, P value) {
                return Math.max(1, value.getSizeEstimate());
            }
        };
    }

    public void setStyle(MessageStyle messageStyle) {
        this.messageStyle = messageStyle;
    }

    public abstract boolean isSupported(Message message);

    /** Inflates the cell's views into cellView (attached) and holds them. */
    public abstract H createViewHolder(ViewGroup cellView, boolean isMe, LayoutInflater layoutInflater);

    public abstract P parseContent(LayerClient layerClient, Message message);

    public abstract void bindCell(H cellHolder, P parsed, Message message, CellHolderSpecs specs, Context context);

    /** Told when the list starts or stops scrolling. */
    public void onScrollStateChanged(int newState) {
    }

    /** The parsed content of a message, parsed once. */
    public P getParsedContent(LayerClient layerClient, Message message) {
        P parsed = cache.get(message);
        if (parsed == null) {
            parsed = parseContent(layerClient, message);
            if (parsed != null) cache.put(message, parsed);
        }
        return parsed;
    }

    /** The views of one cell. */
    public static abstract class CellHolder {
    }

    /** What a cell is bound with besides its message. */
    public static class CellHolderSpecs {
        public String currentUserId;
        /** The conversation's title as the list shows it. */
        public String lastName;
        public int maxWidth;
        public int maxHeight;
    }

    /** The content of a message parsed for its cell. */
    public interface ParsedContent {
        /** Bytes it takes in the cache. */
        int getSizeEstimate();
    }
}
