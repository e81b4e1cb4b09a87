/*
 * A single callback with no arguments, fired on a press.
 */
package com.quadavan.data;

public interface PressListener {

	public void onPress();
}
