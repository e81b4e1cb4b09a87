/*
 * Reports the location, network and Bluetooth enabled flags in one call.
 */
package com.quadavan.data;

public interface FlagsListener {

	public void onFlagsChanged(boolean isLocationEnabled, boolean isNetworkEnabled, boolean isBluetoothEnabled);
}
