/*
 * Implements PushMarker and only keeps the QuadaVanSdk reference.
 */
package com.quadavan;

import com.quadavan.auth.PushMarker;

class ListenerHolder implements PushMarker {
    final QuadaVanSdk sdk;

    ListenerHolder(QuadaVanSdk sdk) {
        super();
        this.sdk = sdk;
    }

}
