/*
 * Runnable posted from the interstitial's display tracking that calls deleteImpression on that
 * activity when it runs.
 */
package com.quadavan.activity.ads;

class ImpressionDeleteTask implements Runnable {
    final BKInterstitialAdActivity activity;

    ImpressionDeleteTask(BKInterstitialAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.deleteImpression();
    }
}
