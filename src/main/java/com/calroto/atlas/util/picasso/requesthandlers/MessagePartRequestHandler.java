/*
 * Picasso plug-in that serves message-part images from the messaging client's local store instead
 * of the network; canHandleRequest filters the Uri and load turns the part's bytes into a stream.
 */
package com.calroto.atlas.util.picasso.requesthandlers;

import android.net.Uri;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.MessagePart;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Lets Picasso load message parts: a request for a part's id ({@code layer:///messages/...})
 * decodes that part's content.
 */
public class MessagePartRequestHandler extends RequestHandler {
    private final LayerClient layerClient;

    public MessagePartRequestHandler(LayerClient layerClient) {
        this.layerClient = layerClient;
    }

    @Override
    public boolean canHandleRequest(Request request) {
        Uri uri = request.uri;
        return uri != null && "layer".equals(uri.getScheme()) && uri.getPath() != null && uri.getPath().startsWith("/messages/");
    }

    @Override
    public Result load(Request request, int networkPolicy) throws IOException {
        MessagePart part = layerClient.isAuthenticated() ? layerClient.getMessagePart(request.uri) : null;
        // Throwing makes Picasso report the load as failed; this covers a logged-out client, an
        // unknown part and content not yet downloaded.
        if (part == null || !part.isContentReady()) throw new IOException("No content for " + request.uri);
        return new Result(new ByteArrayInputStream(part.getData()), Picasso.LoadedFrom.DISK);
    }
}
