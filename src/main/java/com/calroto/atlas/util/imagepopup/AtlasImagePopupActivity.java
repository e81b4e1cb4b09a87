/*
 * Full-screen viewer for one message image: it builds a single ImageView in code, looks the part
 * up through a statically held client and decodes the part's bytes in onCreate on the main thread.
 */
package com.calroto.atlas.util.imagepopup;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.MessagePart;

/**
 * Shows the image part named by the Uri extra "fullId" full screen; a tap closes it.
 */
public class AtlasImagePopupActivity extends Activity {
    /**
     * Shared by every instance; init must run before this activity starts, otherwise the lookup
     * below is skipped and only the black background shows.
     */
    private static LayerClient layerClient;

    public static void init(LayerClient client) {
        layerClient = client;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(0xFF000000);
        imageView.setTransitionName("image");
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(imageView);

        Uri fullId = getIntent().getParcelableExtra("fullId");
        MessagePart part = layerClient == null || fullId == null ? null : layerClient.getMessagePart(fullId);
        // A part whose content has not been downloaded leaves the view empty, and nothing here
        // starts a download.
        if (part != null && part.isContentReady()) {
            imageView.setImageBitmap(BitmapFactory.decodeByteArray(part.getData(), 0, part.getData().length));
        }
    }
}
