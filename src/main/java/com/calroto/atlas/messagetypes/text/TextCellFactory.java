/*
 * Renders job and call event messages as centered one-line log entries in a conversation.
 * isSupported accepts a message only when its first part's MIME type is one of a fixed set of
 * "Custom/..." types, and parseContent turns that part's bytes into a TextCellSpec. bindCell
 * builds the shown sentence from four inputs: the MIME type, whether the current user sent the
 * message, the sender's display name, and either the payload text or a localized string. The spec
 * is also stored as the TextView's tag so onLongClick can copy its payload to the clipboard.
 * getLogText returns the raw payload for use outside a cell.
 */
package com.calroto.atlas.messagetypes.text;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calroto.atlas.messagetypes.AtlasCellFactory;
import com.calroto.atlas.util.Util;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.Identity;
import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.messaging.MessagePart;

public class TextCellFactory extends AtlasCellFactory<TextCellFactory.TextCellSpec, TextCellFactory.TextViewHolder> implements View.OnLongClickListener {

    public TextCellFactory() {
        super(1024 * 256); // 256K
    }

    /**
     * Only the first part is examined, so the message must have at least one part. The result
     * rests purely on that part's MIME type, matched exactly and case-sensitively; any type
     * outside the list, such as "text/plain", returns false.
     */
    public static boolean isLogMessage(Message message) {
        boolean supported;
        MessagePart part = message.getMessageParts().get(0);
        String mime = part.getMimeType();
        switch (mime) {
            case "Custom/JobRequest":
            case "Custom/JobQuoted":
            case "Custom/JobReQuoted":
            case "Custom/JobConfirmed":
            case "Custom/JobStart":
            case "Custom/JobComplete":
            case "Custom/JobPaymentDone":
            case "Custom/JobCreditInvoiveGenerated":
            case "Custom/JobCashInvoiveGenerated":
            case "Custom/JobCreditInvoiveUpdated":
            case "Custom/JobCashInvoiveUpdated":
            case "Custom/JobInvoiceDisputed":
            case "Custom/JobReview":

            case "Custom/ConfirmedJobCancelledByClent":
            case "Custom/ConfirmedJobCancelledByProvider":
            case "Custom/JobQuoteDeclined":
            case "Custom/JobRequestCancelByClient":
            case "Custom/JobRequestCancelByProvider":
            case "Custom/MissedCall":
            case "Custom/ReceivedCall":
            case "Custom/JobAccepted":
            case "Custom/JobRequested":
            case "Custom/AddNewPersonToChat":

                supported = true;
                break;

            default:
                supported = false;
                break;

        }
        return supported;
    }

    @Override
    public TextViewHolder createViewHolder(ViewGroup parent, boolean parentAttached, LayoutInflater inflater) {
        // attachToRoot is true, so inflate returns parent and logs_cell_text is found within it.
        View v = inflater.inflate(com.calroto.atlas.R.layout.atlas_message_item_logs_cell_text, parent, true);
        TextView tv = (TextView) v.findViewById(com.calroto.atlas.R.id.logs_cell_text);
        // Styling is applied once per holder here, not on each bind: fixed black text, link color
        // and typeface from messageStyle, and centering on both axes.
        tv.setTextColor(Color.BLACK);
        // The listener is attached here, but a long press only works after bindCell has set the
        // tag it reads.
        tv.setOnLongClickListener(this);
        tv.setLinkTextColor(messageStyle.getLinkTextColor());
        tv.setTypeface(messageStyle.getTypeface(), messageStyle.getTextStyle());
        tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        return new TextViewHolder(v);
    }

    @Override
    public TextCellSpec parseContent(LayerClient layerClient, Message message) {
        MessagePart part = message.getMessageParts().get(0);
        // The payload is decoded with the platform default charset. If the part's content is not
        // ready yet, the text is empty rather than null, which TextCellSpec needs because it
        // measures the text's bytes.
        String text = part.isContentReady() ? new String(part.getData()) : "";
        Identity sender = message.getSender();
        // senderName gets a trailing ": " separator, or is empty when the message has no sender.
        String senderName = sender != null ? Util.getDisplayName(sender) + ": " : "";
        TextCellSpec parsed = new TextCellSpec(text, senderName);

        return parsed;
    }

    @Override
    public boolean isSupported(Message message) {
        return isLogMessage(message);
    }

    @Override
    public void bindCell(TextViewHolder viewHolder, TextCellSpec parsed, Message message, AtlasCellFactory.CellHolderSpecs metadata, Context context) {
        MessagePart part = message.getMessageParts().get(0);
        String mime = part.getMimeType();
        // Logs every bind at error level with the payload and the MIME type.
        Log.e("parsed.getString()", "parsed.getString()=" + parsed.getString()+"  ::" + mime);
        String currentUserID = metadata.currentUserId;
        String senderName = Util.getDisplayName(message.getSender());
        String lastName = metadata.lastName;
        boolean meAsSender = false;
        // A case-insensitive comparison of user ids picks between the third-person wording and the
        // "You ..." wording used by every case below.
        if (currentUserID.equalsIgnoreCase(message.getSender().getUserId())) {
            meAsSender = true;
        }
        // Starts empty, so an unlisted MIME type, or an exception thrown while a case builds its
        // text, leaves the cell blank.
        String strName = "";
        switch (mime) {
            // The payload sits between the two names. With sender "Sam" and payload "sent a
            // request to", another user sees "Sam sent a request to you".
            case "Custom/JobRequest":
                try {
                    if (!meAsSender) {
                        strName = strName + senderName + " " + parsed.getString() + " you";
                    } else {
                        strName = strName + "You " + parsed.getString() + " " + senderName;
                    }
                } catch (Exception e) {

                }
                break;

            // These four cases share one template: the actor ("You " or the sender's name plus a
            // space) followed by the payload. For example, "Ana " plus "sent a quote" gives "Ana
            // sent a quote".
            case "Custom/JobQuoted":
            case "Custom/JobReQuoted":
            case "Custom/JobConfirmed":
            case "Custom/JobStart":
                try {
                    if (!meAsSender) {
                        strName = strName + senderName + " ";
                    } else {
                        strName = strName + "You ";
                    }
                    strName = strName + parsed.getString();
                } catch (Exception e) {

                }
                break;
            // From here most cases append a localized resource string instead of the payload, so
            // the message text matters only for the cases that call parsed.getString().
            case "Custom/JobComplete":
                try {
                    if (!meAsSender) {
                        strName = strName + senderName + " " + context.getString(com.calroto.atlas.R.string.job_completed);
                    } else {
                        strName = strName + "You " + context.getString(com.calroto.atlas.R.string.job_completed);
                    }
                } catch (Exception e) {

                }
                break;
            case "Custom/JobPaymentDone":
                try {
                    if (!meAsSender) {
                        strName = strName + senderName + " " + context.getString(com.calroto.atlas.R.string.the_invoice);
                    } else {
                        strName = strName + "You " + context.getString(com.calroto.atlas.R.string.the_invoice);
                    }
                } catch (Exception e) {

                }
                break;
            case "Custom/JobCreditInvoiveGenerated":
                try {
                    if (!meAsSender) {
                        strName = strName + senderName + " " + context.getString(com.calroto.atlas.R.string.credit_invoiced);
                    } else {
                        strName = strName + "You " + context.getString(com.calroto.atlas.R.string.credit_invoiced);
                    }
                } catch (Exception e) {

                }
                break;
            case "Custom/JobCashInvoiveGenerated":
                try {
                    if (!meAsSender) {
                        strName = strName + senderName + " " + context.getString(com.calroto.atlas.R.string.cash_invoiced);
                    } else {
                        strName = strName + "You " + context.getString(com.calroto.atlas.R.string.cash_invoiced);
                    }
                } catch (Exception e) {

                }
                break;
            case "Custom/JobCreditInvoiveUpdated":
                try {
                    if (!meAsSender) {
                        strName = strName + senderName + " " + context.getString(com.calroto.atlas.R.string.amended_invoice);
                    } else {
                        strName = strName + "You " + context.getString(com.calroto.atlas.R.string.amended_invoice);
                    }
                } catch (Exception e) {

                }
                break;
            // Unlike the other invoice cases, the two sides use different strings: invoice_updated
            // for other users and you_updated_invoice for the sender.
            case "Custom/JobCashInvoiveUpdated":
                try {
                    if (!meAsSender) {
                        strName = strName + senderName + " " + context.getString(com.calroto.atlas.R.string.invoice_updated);
                    } else {
                        strName = strName + "You " + context.getString(com.calroto.atlas.R.string.you_updated_invoice);
                    }
                } catch (Exception e) {

                }
                break;
            case "Custom/JobInvoiceDisputed":
                try {
                    if (!meAsSender) {
                        strName = strName + senderName + " " + parsed.getString();
                    } else {
                        strName = strName + "You " + parsed.getString();
                    }
                } catch (Exception e) {

                }
                break;
            // As with JobRequest, the other side's text ends with "you", while the sender's own
            // view ends with senderName.
            case "Custom/JobReview":
                try {
                    if (!meAsSender) {
                        strName = strName + senderName + " " + context.getString(com.calroto.atlas.R.string.reviewed) + " you";
                    } else {
                        strName = strName + "You " + context.getString(com.calroto.atlas.R.string.reviewed) + " " + senderName;
                    }
                } catch (Exception e) {

                }
                break;
            case "Custom/ConfirmedJobCancelledByClent":
                try {
                    if (!meAsSender) {
                        strName = strName + senderName + " " + parsed.getString();
                    } else {
                        strName = strName + "You " + parsed.getString();
                    }
                } catch (Exception e) {

                }
                break;
            case "Custom/ConfirmedJobCancelledByProvider":
                try {
                    if (!meAsSender) {
                        strName = strName + senderName + " " + parsed.getString();
                    } else {
                        strName = strName + "You " + parsed.getString();
                    }
                } catch (Exception e) {

                }
                break;
            case "Custom/JobQuoteDeclined":
                try {
                    if (!meAsSender) {
                        strName = strName + senderName + " " + parsed.getString();
                    } else {
                        strName = strName + "You " + parsed.getString();
                    }
                } catch (Exception e) {

                }
                break;
            case "Custom/JobRequestCancelByClient":
                try {
                    if (!meAsSender) {
                        strName = strName + senderName + " " + parsed.getString();
                    } else {
                        strName = "You " + parsed.getString();
                    }
                } catch (Exception e) {

                }
                break;
            case "Custom/JobRequestCancelByProvider":
                try {
                    if (!meAsSender) {
                        strName = strName + senderName + " " + parsed.getString();
                    } else {
                        strName = "You " + parsed.getString();
                    }
                } catch (Exception e) {

                }
                break;
            // For the receiving side, call events put the localized phrase first, here
            // missed_call_from followed by the caller's name. The caller's side reads "You " plus
            // dialed plus senderName, and ReceivedCall uses the same dialed wording for the
            // caller.
            case "Custom/MissedCall":
                try {
                    if (!meAsSender) {
                        strName = strName + context.getString(com.calroto.atlas.R.string.missed_call_from) + " " + senderName;
                    } else {
                        strName = strName + "You " + context.getString(com.calroto.atlas.R.string.dialed) + " " + senderName;
                    }
                } catch (Exception e) {

                }
                break;
            case "Custom/ReceivedCall":
                try {
                    if (!meAsSender) {
                        strName = strName + context.getString(com.calroto.atlas.R.string.received_call_from) + " " + senderName;
                    } else {
                        strName = strName + "You " + context.getString(com.calroto.atlas.R.string.dialed) + " " + senderName;
                    }
                } catch (Exception e) {

                }
                break;
            case "Custom/JobAccepted":
                try {
                    if (!meAsSender) {
                        strName = strName + senderName + " " + context.getString(com.calroto.atlas.R.string.confirmed_booking);
                    } else {
                        strName = strName + "You " + context.getString(com.calroto.atlas.R.string.confirmed_booking);
                    }
                } catch (Exception e) {

                }
                break;
            case "Custom/JobRequested":
                try {
                    if (!meAsSender) {
                        strName = strName + senderName + " " + context.getString(com.calroto.atlas.R.string.sent_you_booking_request);
                    } else {
                        strName = strName + "You " + context.getString(com.calroto.atlas.R.string.requested_booking) + senderName;
                    }
                } catch (Exception e) {

                }
                break;

            // context.getResources().getString resolves the same resource that context.getString
            // would.
            case "Custom/AddNewPersonToChat":
                try {
                    if (!meAsSender) {
                        strName = strName + senderName + " " + context.getResources().getString(com.calroto.atlas.R.string.added_to_job);
                    } else {
                        strName = strName + "You " + context.getResources().getString(com.calroto.atlas.R.string.added_to_job);
                    }
                } catch (Exception e) {

                }
                break;


        }
        // The tag is the parsed spec, not the composed sentence shown here.
        viewHolder.textView.setText(strName);
        viewHolder.textView.setTag(parsed);
    }

    @Override
    public boolean onLongClick(View v) {
        // Reads the spec set by bindCell, so the copied text is the raw payload, such as "sent a
        // quote", without the names and wording bindCell adds. Returning true marks the long press
        // as consumed.
        TextCellSpec tag = (TextCellSpec) v.getTag();
        String text = tag.getString();
        Util.copyToClipboard(v.getContext(), com.calroto.atlas.R.string.atlas_text_cell_factory_clipboard_description, text);
        Toast.makeText(v.getContext(), com.calroto.atlas.R.string.atlas_text_cell_factory_copied_to_clipboard, Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * Holds the decoded payload and the sender prefix. The byte count is computed once in the
     * constructor, so text must not be null.
     */
    public static class TextCellSpec implements AtlasCellFactory.ParsedContent {
        private final String text;
        private final int byteCount;
        private final String senderName;

        public TextCellSpec(String text, String senderName) {
            this.text = text;
            this.senderName = senderName;
            // Measured in the platform default charset; in UTF-8, "héllo" counts as 6 bytes.
            this.byteCount = this.text.getBytes().length;

        }

        @Override
        public int getSizeEstimate() {
            return byteCount;
        }

        public String getString() {
            return text;
        }
    }

    public static class TextViewHolder extends AtlasCellFactory.CellHolder {
        TextView textView;

        public TextViewHolder(View v) {
            textView = (TextView) v.findViewById(com.calroto.atlas.R.id.logs_cell_text);
        }
    }

    /**
     * Decodes the same way as parseContent but adds no names or wording: returns the first part's
     * raw text, or an empty string while its content is not ready.
     */
    public static String getLogText(Context context, Message message) {
        MessagePart textPart = message.getMessageParts().get(0);
        String text = "";
        if (textPart.isContentReady()) text = new String(textPart.getData());
        return text;
    }

}
