/*
 * Renders chat messages that contain an image part as a tappable picture cell. isSupported and
 * parseContent both pick the first part whose MIME type starts with "image/", and parseContent
 * stores that part's id as the URI in an ImageCellSpec. bindCell loads that URI through Picasso
 * into the holder's ImageView and shows the progress bar until the load ends, whether it succeeds
 * or fails. Every load carries one shared tag, so onScrollStateChanged can pause and resume them
 * all as the list scrolls. The spec is also kept as the view's tag, which onClick reads to open
 * the full-size popup activity.
 */
package com.calroto.atlas.messagetypes.image;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.calroto.atlas.messagetypes.AtlasCellFactory;
import com.calroto.atlas.util.imagepopup.AtlasImagePopupActivity;
import com.calroto.atlas.util.picasso.transformations.RoundedTransform;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.messaging.MessagePart;

import java.lang.ref.WeakReference;

public class ImageCellFactory extends AtlasCellFactory<ImageCellFactory.ImageCellSpec,
        ImageCellFactory.ImageViewHolder> implements View.OnClickListener {
    private static final String TAG = ImageCellFactory.class.getSimpleName();
    /**
     * Drawable Picasso shows in the ImageView while a load is still in flight.
     */
    private static final int placeholderResId = com.calroto.atlas.R.drawable.atlas_message_item_cell_placeholder;

    private final Picasso picasso;
    /**
     * Held weakly so this factory does not keep the activity from being garbage-collected; once it
     * has been collected, onClick does nothing.
     */
    private final WeakReference<Activity> activityRef;
    private final LayerClient layerClient;
    /**
     * Built once from the cell corner-radius dimension and reused for every load in bindCell.
     */
    private final Transformation transformation;

    public ImageCellFactory(Activity activity, LayerClient layerClient, Picasso picasso) {
        super(1024 * 256); // 256K
        activityRef = new WeakReference<>(activity);
        this.layerClient = layerClient;
        this.picasso = picasso;

        float radius = activity.getResources().getDimension(com.calroto.atlas.R.dimen.atlas_message_item_cell_radius);
        transformation = new RoundedTransform(radius);
    }

    /**
     * Scans parts in order and stops at the first whose MIME type begins with "image/". A message
     * with no parts, or only non-image parts such as "text/plain", yields false.
     */
    public static boolean isImageMessage(Message message) {
        boolean supported = false;
        for (MessagePart part : message.getMessageParts()) {
            if (part.getMimeType().startsWith("image/")) {
                supported = true;
                break;
            }
        }
        return supported;
    }

    @Override
    public ImageViewHolder createViewHolder(ViewGroup parent, boolean parentAttached, LayoutInflater inflater) {
        // With attachToRoot set to true, inflate returns parent itself, so the holder looks up
        // cell_image and cell_progress within parent.
        View v = inflater.inflate(com.calroto.atlas.R.layout.atlas_message_item_cell_image, parent, true);
        return new ImageViewHolder(v);
    }

    @Override
    public ImageCellSpec parseContent(LayerClient layerClient, Message message) {
        ImageCellSpec parsed = null;

        // Uses the same first-image-part rule as isImageMessage; for parts [text/plain, image/png,
        // image/jpeg] the image/png part is chosen. Returns null when no part matches.
        for (MessagePart part : message.getMessageParts()) {
            if (part.getMimeType().startsWith("image/")) {
                parsed = new ImageCellSpec(part.getId());
                break;
            }
        }

        return parsed;
    }

    @Override
    public boolean isSupported(Message message) {
        return isImageMessage(message);
    }

    @Override
    public void bindCell(final ImageViewHolder holder, ImageCellSpec parsed, Message message, AtlasCellFactory.CellHolderSpecs metadata, Context context) {
        // The spec is stored as the tag so the shared click listener, this factory, can tell which
        // image was tapped.
        holder.imageView.setTag(parsed);
        holder.imageView.setOnClickListener(this);

        holder.progressBar.show();
        // centerInside with resize fits the image within maxWidth x maxHeight and keeps its aspect
        // ratio, while onlyScaleDown leaves smaller images at their own size. In a 500x500 box a
        // 2000x1000 image becomes 500x250 and a 300x200 one stays 300x200. The TAG tag groups
        // these requests for onScrollStateChanged.
        picasso.load(parsed.uri)
                .tag(TAG)
                .placeholder(placeholderResId)
                .centerInside()
                .resize(metadata.maxWidth, metadata.maxHeight)
                .onlyScaleDown()
                .transform(transformation)
                .into(holder.imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        holder.progressBar.hide();
                    }

                    // A failed load hides the bar just like a successful one, so the bar never
                    // stays visible after the request ends.
                    @Override
                    public void onError() {
                        holder.progressBar.hide();
                    }
                });
    }

    @Override
    public void onScrollStateChanged(int scrollState) {
        // Tagged requests are paused while the user drags the list and resumed on idle or fling;
        // any other state leaves them as they are.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                picasso.pauseTag(TAG);
                break;

            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                picasso.resumeTag(TAG);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The client is passed to the popup activity statically; the intent itself carries only
        // the image URI, under "fullId".
        AtlasImagePopupActivity.init(layerClient);
        Activity activity = activityRef.get();
        if (activity == null) return;

        Intent intent = new Intent(activity, AtlasImagePopupActivity.class);
        Uri imageUri = ((ImageCellSpec) v.getTag()).uri;
        intent.putExtra("fullId", imageUri);
        // On API 21 and later the tapped view is shared with the popup under the transition name
        // "image"; older versions start the popup without that animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity, v, "image").toBundle());
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Returns one fixed localized label whatever the message contains.
     */
    public static String getPreviewText(Context context, Message message) {
        return context.getString(com.calroto.atlas.R.string.atlas_message_preview_image);
    }

    /**
     * Parsed form of an image message: only the URI of its image part.
     */
    public static class ImageCellSpec implements AtlasCellFactory.ParsedContent {
        public final Uri uri;

        public ImageCellSpec(Uri uri) {
            this.uri = uri;
        }

        @Override
        public int getSizeEstimate() {
            // The estimate is the URI string's byte length in the platform default charset, not
            // the size of the image.
            return uri.toString().getBytes().length;
        }
    }

    public static class ImageViewHolder extends AtlasCellFactory.CellHolder {
        ImageView imageView;
        ContentLoadingProgressBar progressBar;

        public ImageViewHolder(View v) {
            imageView = (ImageView) v.findViewById(com.calroto.atlas.R.id.cell_image);
            progressBar = (ContentLoadingProgressBar) v.findViewById(com.calroto.atlas.R.id.cell_progress);
        }
    }
}
