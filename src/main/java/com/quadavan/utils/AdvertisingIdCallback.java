/*
 * Marker listener that keeps a reference to the advertising id fetcher that built it.
 */
package com.quadavan.utils;

import com.quadavan.data.MarkerListener;

class AdvertisingIdCallback implements MarkerListener {
    final AdvertisingIdFetcher owner;

    AdvertisingIdCallback(AdvertisingIdFetcher owner) {
        this.owner = owner;
    }
}
