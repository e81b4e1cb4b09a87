/*
 * Callback for a tapped ad; FullScreenAdView calls it when its image is clicked.
 */
package com.quadavan.activity.ads.listener;

public interface AdClickListener {

	void onAdClicked();
}
