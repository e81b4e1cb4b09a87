/*
 * Callback that receives one string argument named markerId.
 */
package com.quadavan.data;

public interface MessageListener {

	void onMessage(String markerId);
}
