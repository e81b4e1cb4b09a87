/*
 * No-argument callback for a finished dispatch.
 */
package com.quadavan.analytics;

public interface DispatchListener {

	void onComplete();

}
