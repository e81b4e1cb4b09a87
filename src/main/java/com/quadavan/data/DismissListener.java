/*
 * A single callback with no arguments, fired on dismissal.
 */
package com.quadavan.data;

public interface DismissListener {

	void onDismiss();
}
