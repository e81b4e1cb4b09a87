/*
 * Draws location messages: isSupported matches exactly one part of LocationSender's MIME type.
 * parseContent reads lat, lon and an optional label from that part's JSON. bindCell writes label
 * and coordinates into a bubble tinted by the style, and stores the parsed Location as the view's
 * tag. The factory is the click listener for every cell; it reads the tag back to build a geo: URI
 * and opens it.
 */
package com.calroto.atlas.messagetypes.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calroto.atlas.R;
import com.calroto.atlas.messagetypes.AtlasCellFactory;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.Message;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Cells of location messages (one "location/coordinate" part: JSON lat, lon, label): the label
 * and coordinates in a bubble; a tap opens them in a maps app.
 */
public class LocationCellFactory extends AtlasCellFactory<LocationCellFactory.Location, LocationCellFactory.Holder> implements View.OnClickListener {
    /**
     * Weak so the factory does not keep the activity reachable; once the activity is collected,
     * taps do nothing.
     */
    private final WeakReference<Activity> activityRef;

    /** The picasso of the app is taken for symmetry with the image cells; a location has no image. */
    public LocationCellFactory(Activity activity, Picasso picasso) {
        super(32 * 1024);
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public boolean isSupported(Message message) {
        return message.getMessageParts().size() == 1
                && message.getMessageParts().get(0).getMimeType().equals(LocationSender.MIME_TYPE);
    }

    @Override
    public Holder createViewHolder(ViewGroup cellView, boolean isMe, LayoutInflater layoutInflater) {
        View v = layoutInflater.inflate(R.layout.atlas_message_item_cell_text, cellView, true);
        TextView text = (TextView) v.findViewById(R.id.cell_text);
        text.setBackgroundResource(isMe ? R.drawable.atlas_message_item_cell_me : R.drawable.atlas_message_item_cell_them);
        ((GradientDrawable) text.getBackground()).setColor(isMe ? messageStyle.getMyBubbleColor() : messageStyle.getOtherBubbleColor());
        text.setTextColor(isMe ? Color.WHITE : Color.BLACK);
        return new Holder(text);
    }

    @Override
    public Location parseContent(LayerClient layerClient, Message message) {
        try {
            // The bytes are decoded with the platform's default charset.
            JSONObject o = new JSONObject(new String(message.getMessageParts().get(0).getData()));
            // lat and lon are required, while optString returns "" when label is absent.
            return new Location(o.getDouble("lat"), o.getDouble("lon"), o.optString("label"));
        } catch (JSONException e) {
            // Malformed JSON or a missing lat or lon gives 0, 0 with no label, rather than failing
            // the cell.
            return new Location(0, 0, "");
        }
    }

    @Override
    public void bindCell(Holder holder, Location location, Message message, CellHolderSpecs specs, Context context) {
        // Locale.US keeps a dot as the decimal separator; for example, 52.5200066 prints as
        // "52.52001".
        String coordinates = String.format(Locale.US, "%.5f, %.5f", location.lat, location.lon);
        // Example: "Home\n52.52001, 13.40495"; with an empty label only the coordinates show.
        holder.text.setText(location.label.isEmpty() ? coordinates : location.label + "\n" + coordinates);
        // One listener serves all cells, so the tag carries each cell's location to onClick.
        holder.text.setTag(location);
        holder.text.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Activity activity = activityRef.get();
        if (activity == null) return;
        Location location = (Location) v.getTag();
        // %f prints six decimals with a dot, e.g. geo:52.520007,13.404954?q=52.520007,13.404954.
        Uri uri = Uri.parse(String.format(Locale.US, "geo:%f,%f?q=%f,%f", location.lat, location.lon, location.lat, location.lon));
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public static class Location implements AtlasCellFactory.ParsedContent {
        final double lat;
        final double lon;
        final String label;

        Location(double lat, double lon, String label) {
            this.lat = lat;
            this.lon = lon;
            this.label = label;
        }

        @Override
        public int getSizeEstimate() {
            // Counts 16 for the two doubles at 8 bytes each, plus the label's length.
            return 16 + label.length();
        }
    }

    public static class Holder extends AtlasCellFactory.CellHolder {
        final TextView text;

        Holder(TextView text) {
            this.text = text;
        }
    }
}
