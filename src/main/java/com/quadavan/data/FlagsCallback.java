/*
 * Reports the GPS, mobile network and Bluetooth enabled states together.
 */
package com.quadavan.data;

public interface FlagsCallback {

	public void onStateUpdate(boolean isGpsEnabled, boolean isMobileNetworkEnabled, boolean isBluetoothEnabled);
}
