/*
 * Holds the AnimatedLayoutListener that created it and is passed to handlePushPayload as a
 * PushMarker, declaring no methods of its own.
 */
package com.quadavan.enhancedpush;

import com.quadavan.auth.PushMarker;

class InstanceCallback implements PushMarker {

    final AnimatedLayoutListener  listener;

    InstanceCallback(final AnimatedLayoutListener listener) {
        super();
        this.listener = listener;
    }
}
