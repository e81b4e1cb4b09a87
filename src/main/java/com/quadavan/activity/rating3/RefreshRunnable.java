/*
 * Each run calls slideViewIn and then slideViewOut on host.rootLayout, in that order.
 */
package com.quadavan.activity.rating3;

class RefreshRunnable implements Runnable {
    final RatingPopup host;

    RefreshRunnable(RatingPopup host) {
        super();
        this.host = host;
    }

    public void run() {
        host.slideViewIn(host.rootLayout);
        host.slideViewOut(host.rootLayout);
    }
}
