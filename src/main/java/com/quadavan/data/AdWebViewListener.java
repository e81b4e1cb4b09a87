package com.quadavan.data;

/**
 * Told when the SDK opens and closes the web page of a tapped ad.
 */
public interface AdWebViewListener {

    void onAdWebViewOpened();

    void onAdWebViewClosed();
}
