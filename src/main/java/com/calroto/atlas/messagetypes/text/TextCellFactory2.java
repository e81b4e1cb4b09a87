/*
 * Renders plain-text messages as chat bubbles and lets the user copy a bubble's text with a long
 * press. The base factory drives the flow. isSupported accepts a message whose first part is
 * text/plain, and parseContent turns it into a CellModel. createViewHolder inflates and styles the
 * bubble. bindCell puts the model's text in the view and tags the view with the model, which
 * onLongClick later reads back.
 */
package com.calroto.atlas.messagetypes.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calroto.atlas.R;
import com.calroto.atlas.messagetypes.AtlasCellFactory;
import com.calroto.atlas.util.Util;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.Identity;
import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.messaging.MessagePart;

public class TextCellFactory2 extends AtlasCellFactory<TextCellFactory2.CellModel, TextCellFactory2.ViewHolder> implements View.OnLongClickListener {
    public TextCellFactory2() {
        super(262144);
    }

    /**
     * Reads only the first message part and returns "" while its content is not ready. The bytes
     * are decoded with the platform default charset, and context is not used.
     */
    public static String getMessageText(Context context, Message message) {
        MessagePart part = message.getMessageParts().get(0);
        if (part.isContentReady()) {
            return new String(part.getData());
        }
        return "";
    }

    /**
     * Only the first part's MIME type is checked, so a message is rejected if its first part is
     * not text/plain, even when later parts are.
     */
    public static boolean isPlainText(Message message) {
        return (message.getMessageParts().get(0).getMimeType().equals("text/plain"));
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup cellView, boolean isMe, LayoutInflater layoutInflater) {
        return inflateViewHolder(cellView, isMe, layoutInflater);
    }

    @Override
    public CellModel parseContent(LayerClient layerClient, Message message) {
        return buildCellModel(layerClient, message);
    }

    @Override
    public void bindCell(ViewHolder viewHolder, CellModel cellModel, Message message, AtlasCellFactory.CellHolderSpecs cellHolderSpecs, Context context) {
        bindTextCell(viewHolder, cellModel, message, cellHolderSpecs, context);
    }

    /**
     * Only the text is bound here. The tag must be the CellModel, because onLongClick casts it
     * back.
     */
    public void bindTextCell(ViewHolder viewHolder, CellModel cellModel, Message message, AtlasCellFactory.CellHolderSpecs cellHolderSpecs, Context context) {
        viewHolder.cellText.setText(cellModel.getText());
        viewHolder.cellText.setTag(cellModel);
        viewHolder.cellText.setOnLongClickListener(this);
    }

    @Override
    public boolean isSupported(Message message) {
        return isPlainText(message);
    }

    public ViewHolder inflateViewHolder(ViewGroup cellView, boolean isMe, LayoutInflater layoutInflater) {
        // With attachToRoot true, inflate returns cellView itself, so the view holder searches the
        // whole cell for its views.
        View v = layoutInflater.inflate(R.layout.atlas_message_item_cell_text, cellView, true);
        TextView cellText = (TextView) v.findViewById(R.id.cell_text);
        // Both bubble drawables must be GradientDrawable shapes, since the background is cast to
        // that type to recolour it from messageStyle.
        cellText.setBackgroundResource(isMe ? R.drawable.atlas_message_item_cell_me : R.drawable.atlas_message_item_cell_them);
        ((GradientDrawable) cellText.getBackground()).setColor(isMe ? messageStyle.getMyBubbleColor() : messageStyle.getOtherBubbleColor());
        cellText.setTextColor(isMe ? Color.WHITE : Color.BLACK);
        cellText.setLinkTextColor(isMe ? messageStyle.getMyLinkTextColor() : messageStyle.getOtherLinkTextColor());
        cellText.setTypeface(isMe ? messageStyle.getMyTextTypeface() : messageStyle.getOtherTextTypeface(),
                isMe ? messageStyle.getMyTextStyle() : messageStyle.getOtherTextStyle());
        // Text is left-aligned on both sides; only colours, typeface and background differ between
        // isMe true and false.
        cellText.setGravity(Gravity.LEFT);
        return new ViewHolder(v);
    }

    /**
     * Content that is not ready yields empty text. A null sender gives an empty name and avatar
     * URL; otherwise the display name gets a trailing ": ".
     */
    public CellModel buildCellModel(LayerClient layerClient, Message message) {
        MessagePart part = message.getMessageParts().get(0);
        String text = part.isContentReady() ? new String(part.getData()) : "";

        Identity sender = message.getSender();
        String senderName = "";
        String senderAvatarUrl = "";
        if (sender != null) {
            senderName = Util.getDisplayName(sender) + ": ";
            senderAvatarUrl = sender.getAvatarImageUrl();
        }

        return new CellModel(text, senderName, senderAvatarUrl);
    }

    @Override
    public boolean onLongClick(View view) {
        // Relies on the tag set in bindTextCell. Returning true consumes the long press.
        TextCellFactory2.CellModel cellModel = (TextCellFactory2.CellModel) view.getTag();
        String text = cellModel.getText();
        Util.copyToClipboard(view.getContext(), R.string.atlas_text_cell_factory_clipboard_description, text);

        Toast.makeText(view.getContext(), R.string.atlas_text_cell_factory_copied_to_clipboard, Toast.LENGTH_SHORT).show();
        return true;
    }

    public static class ViewHolder extends AtlasCellFactory.CellHolder {
        TextView cellText;
        ImageView avatarView;
        TextView nameText;

        public ViewHolder(View v) {
            cellText = (TextView) v.findViewById(R.id.cell_text);
            nameText = (TextView) v.findViewById(R.id.name_text);
            avatarView = (ImageView) v.findViewById(R.id.message_avatar);
        }
    }

    public static class CellModel implements AtlasCellFactory.ParsedContent {
        private final String text;
        private final String senderName;
        private final String avatarUrl;
        /**
         * Computed once in the constructor from the platform default charset and returned as the
         * size estimate. For example, "héllo" is 5 chars but 6 bytes in UTF-8. The text must not
         * be null, or this line throws.
         */
        private final int byteLength;

        public CellModel(String text, String senderName, String avatarUrl) {
            this.text = text;
            this.senderName = senderName;
            this.avatarUrl = avatarUrl;
            byteLength = this.text.getBytes().length;
        }

        @Override
        public int getSizeEstimate() {
            return byteLength;
        }

        public String getText() {
            return text;
        }
    }
}
