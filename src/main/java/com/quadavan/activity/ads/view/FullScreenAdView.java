/*
 * Shows one bitmap inside a RelativeLayout and forwards taps on it to an AdClickListener. The
 * constructor stores the listener before building the image view, and that view uses this layout
 * as its click handler.
 */
package com.quadavan.activity.ads.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadavan.ResourceIds;
import com.quadavan.activity.ads.listener.AdClickListener;

public class FullScreenAdView extends RelativeLayout implements View.OnClickListener {
	private AdClickListener listener;

	public FullScreenAdView(Context context, Bitmap imageBmp, AdClickListener listener) {
		super(context);
		this.listener = listener;
		addView(createImageView(imageBmp));
	}

	public View createImageView(Bitmap imageBmp) {
		ImageView img = new ImageView(getContext());
		img.setOnClickListener(this);
		img.setId(ResourceIds.Id.FULL_SCREEN_IMAGE_ID);
		// The image keeps its natural size: wrap_content in both directions, with no rule placing
		// it in the parent.
		RelativeLayout.LayoutParams layParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		img.setImageBitmap(imageBmp);
		img.setLayoutParams(layParams);
		return img;
	}

	@Override
	public void onClick(View v) {
		// Only a view carrying the fixed image id triggers the callback; clicks from any other
		// view are ignored.
		if (v.getId() == ResourceIds.Id.FULL_SCREEN_IMAGE_ID)
			listener.onAdClicked();
	}
}
