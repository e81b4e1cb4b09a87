/*
 * Draws three-part image messages recognized by ThreePartImageUtils.isThreePartImage. Parsing
 * keeps only the Uri ids of the preview and full parts. bindCell loads the preview through
 * Picasso, scaled down to fit the specs' box and rounded, with a progress bar shown until loading
 * ends. A tap opens AtlasImagePopupActivity with the full part's id as the "fullId" extra.
 */
package com.calroto.atlas.messagetypes.threepartimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calroto.atlas.R;
import com.calroto.atlas.messagetypes.AtlasCellFactory;
import com.calroto.atlas.util.imagepopup.AtlasImagePopupActivity;
import com.calroto.atlas.util.picasso.transformations.RoundedTransform;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.Message;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.lang.ref.WeakReference;

/**
 * Cells of three-part image messages: the preview as a rounded thumbnail; a tap shows the full
 * image.
 */
public class ThreePartImageCellFactory extends AtlasCellFactory<ThreePartImageCellFactory.Spec,
        ThreePartImageCellFactory.Holder> implements View.OnClickListener {
    /**
     * Marks every Picasso request from this factory with the same tag.
     */
    private static final String TAG = ThreePartImageCellFactory.class.getSimpleName();

    private final WeakReference<Activity> activityRef;
    private final LayerClient layerClient;
    private final Picasso picasso;
    private final Transformation transformation;

    public ThreePartImageCellFactory(Activity activity, LayerClient layerClient, Picasso picasso) {
        // The cache budget is 256 * 1024 units; each entry costs its two Uri string lengths.
        super(256 * 1024);
        activityRef = new WeakReference<>(activity);
        this.layerClient = layerClient;
        this.picasso = picasso;
        // getDimension returns the corner radius in pixels.
        transformation = new RoundedTransform(activity.getResources().getDimension(R.dimen.atlas_message_item_cell_radius));
    }

    @Override
    public boolean isSupported(Message message) {
        return ThreePartImageUtils.isThreePartImage(message);
    }

    @Override
    public Holder createViewHolder(ViewGroup cellView, boolean isMe, LayoutInflater layoutInflater) {
        return new Holder(layoutInflater.inflate(R.layout.atlas_message_item_cell_image, cellView, true));
    }

    @Override
    public Spec parseContent(LayerClient layerClient, Message message) {
        // Reads the preview from index 1 and the full image from index 0; this relies on
        // isSupported having matched that layout.
        return new Spec(message.getMessageParts().get(ThreePartImageUtils.PART_INDEX_PREVIEW).getId(),
                message.getMessageParts().get(ThreePartImageUtils.PART_INDEX_FULL).getId());
    }

    @Override
    public void bindCell(final Holder holder, Spec parsed, Message message, CellHolderSpecs specs, Context context) {
        // All cells share one click listener, so the tag tells onClick which full image to open.
        holder.imageView.setTag(parsed);
        holder.imageView.setOnClickListener(this);
        // ContentLoadingProgressBar shows only after a short delay, so fast loads do not flash it.
        holder.progressBar.show();
        picasso.load(parsed.previewId)
                .tag(TAG)
                .placeholder(R.drawable.atlas_message_item_cell_placeholder)
                .centerInside()
                .resize(specs.maxWidth, specs.maxHeight)
                .onlyScaleDown()
                .transform(transformation)
                .into(holder.imageView, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        holder.progressBar.hide();
                    }

                    @Override
                    public void onError() {
                        // Hiding on error as well keeps the spinner from staying up when a load
                        // fails.
                        holder.progressBar.hide();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Hands the client to AtlasImagePopupActivity before launching it.
        AtlasImagePopupActivity.init(layerClient);
        Activity activity = activityRef.get();
        if (activity == null) return;
        Intent intent = new Intent(activity, AtlasImagePopupActivity.class);
        intent.putExtra("fullId", ((Spec) v.getTag()).fullId);
        activity.startActivity(intent);
    }

    public static class Spec implements AtlasCellFactory.ParsedContent {
        final Uri previewId;
        final Uri fullId;

        Spec(Uri previewId, Uri fullId) {
            this.previewId = previewId;
            this.fullId = fullId;
        }

        @Override
        public int getSizeEstimate() {
            // The estimate is the sum of the two Uri string lengths.
            return previewId.toString().length() + fullId.toString().length();
        }
    }

    public static class Holder extends AtlasCellFactory.CellHolder {
        final ImageView imageView;
        final android.support.v4.widget.ContentLoadingProgressBar progressBar;

        Holder(View v) {
            imageView = (ImageView) v.findViewById(R.id.cell_image);
            progressBar = (android.support.v4.widget.ContentLoadingProgressBar) v.findViewById(R.id.cell_progress);
        }
    }
}
