/*
 * Fallback cell factory: it accepts every message and shows a gray, centred line listing each
 * part's MIME type and size. Parsing builds that line once. The base class caches it per message,
 * counting its character length against a 32 KiB budget.
 */
package com.calroto.atlas.messagetypes.generic;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calroto.atlas.R;
import com.calroto.atlas.messagetypes.AtlasCellFactory;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.messaging.MessagePart;

/**
 * Cells of any message no other factory draws: its parts' MIME types and sizes. Registered last.
 */
public class GenericCellFactory extends AtlasCellFactory<GenericCellFactory.Description, GenericCellFactory.Holder> {

    public GenericCellFactory() {
        // The budget is 32 * 1024 = 32768 units, and each entry costs its text length.
        super(32 * 1024);
    }

    @Override
    public boolean isSupported(Message message) {
        return true;
    }

    @Override
    public Holder createViewHolder(ViewGroup cellView, boolean isMe, LayoutInflater layoutInflater) {
        // Inflating with attachToRoot true returns cellView itself, so findViewById searches the
        // whole cell.
        TextView text = (TextView) layoutInflater.inflate(R.layout.atlas_message_item_logs_cell_text, cellView, true)
                .findViewById(R.id.logs_cell_text);
        text.setTextColor(Color.GRAY);
        text.setGravity(Gravity.CENTER);
        return new Holder(text);
    }

    @Override
    public Description parseContent(LayerClient layerClient, Message message) {
        StringBuilder line = new StringBuilder();
        for (MessagePart part : message.getMessageParts()) {
            // Example: parts text/plain of 12 bytes and image/jpeg of 2048 bytes give "text/plain
            // (12 bytes), image/jpeg (2048 bytes)"; a message with no parts gives an empty line.
            if (line.length() > 0) line.append(", ");
            line.append(part.getMimeType()).append(" (").append(part.getSize()).append(" bytes)");
        }
        return new Description(line.toString());
    }

    @Override
    public void bindCell(Holder holder, Description parsed, Message message, CellHolderSpecs specs, Context context) {
        holder.text.setText(parsed.text);
    }

    public static class Description implements AtlasCellFactory.ParsedContent {
        final String text;

        Description(String text) {
            this.text = text;
        }

        @Override
        public int getSizeEstimate() {
            // The character count stands as the byte estimate; an empty text still costs 1 through
            // the base class's sizeOf.
            return text.length();
        }
    }

    public static class Holder extends AtlasCellFactory.CellHolder {
        final TextView text;

        Holder(TextView text) {
            this.text = text;
        }
    }
}
