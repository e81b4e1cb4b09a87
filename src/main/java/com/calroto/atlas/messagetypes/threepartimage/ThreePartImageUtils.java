/*
 * Builds and recognizes one fixed layout: the JPEG full image at index 0, a PNG preview at 1, and
 * JSON with both sizes at 2. isThreePartImage checks the part count and each position's MIME type.
 * newThreePartImageMessage scales a preview, records both sizes, compresses both bitmaps and
 * assembles the parts in that order.
 */
package com.calroto.atlas.messagetypes.threepartimage;

import android.graphics.Bitmap;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.messaging.MessageOptions;
import com.calroto.sdk.messaging.MessagePart;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

/**
 * A three-part image message: the full image, a small preview, and the sizes of both.
 */
public class ThreePartImageUtils {
    public static final String MIME_TYPE_FULL = "image/jpeg";
    public static final String MIME_TYPE_PREVIEW = "image/png+preview";
    public static final String MIME_TYPE_INFO = "application/json+imageSize";
    /**
     * These are positions in the part list; the builder adds parts in this order, and readers
     * index by these positions.
     */
    public static final int PART_INDEX_FULL = 0;
    public static final int PART_INDEX_PREVIEW = 1;
    public static final int PART_INDEX_INFO = 2;
    private static final int PREVIEW_MAX_SIZE = 512;

    public static boolean isThreePartImage(Message message) {
        return message.getMessageParts().size() == 3
                && message.getMessageParts().get(PART_INDEX_FULL).getMimeType().equals(MIME_TYPE_FULL)
                && message.getMessageParts().get(PART_INDEX_PREVIEW).getMimeType().equals(MIME_TYPE_PREVIEW)
                && message.getMessageParts().get(PART_INDEX_INFO).getMimeType().equals(MIME_TYPE_INFO);
    }

    public static Message newThreePartImageMessage(LayerClient layerClient, Bitmap image) {
        // Example: 2048x1536 gives a scale of 512 / 2048 = 0.25, so the preview is 512x384; a
        // 300x200 image keeps scale 1 and its own size.
        float scale = Math.min(1f, (float) PREVIEW_MAX_SIZE / Math.max(image.getWidth(), image.getHeight()));
        // max(1, ...) keeps a thin side from rounding to 0; for example, 4000x3 at scale 0.128
        // gives 512x1.
        Bitmap preview = Bitmap.createScaledBitmap(image, Math.max(1, Math.round(image.getWidth() * scale)),
                Math.max(1, Math.round(image.getHeight() * scale)), true);
        JSONObject info = new JSONObject();
        try {
            info.put("width", image.getWidth()).put("height", image.getHeight())
                    .put("preview_width", preview.getWidth()).put("preview_height", preview.getHeight());
        } catch (JSONException e) {
            // put only throws for non-finite numbers, which int values cannot be, so the checked
            // exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        MessagePart full = layerClient.newMessagePart(MIME_TYPE_FULL, compress(image, Bitmap.CompressFormat.JPEG));
        MessagePart previewPart = layerClient.newMessagePart(MIME_TYPE_PREVIEW, compress(preview, Bitmap.CompressFormat.PNG));
        MessagePart infoPart = layerClient.newMessagePart(MIME_TYPE_INFO, info.toString().getBytes());
        // The parts go in the order PART_INDEX_* expects.
        return layerClient.newMessage(new MessageOptions(), full, previewPart, infoPart);
    }

    private static byte[] compress(Bitmap bitmap, Bitmap.CompressFormat format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 90 affects the JPEG; PNG is lossless and ignores the quality value.
        bitmap.compress(format, 90, out);
        return out.toByteArray();
    }
}
