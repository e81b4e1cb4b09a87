/*
 * Pair of callbacks for a primary and a secondary action.
 */
package com.quadavan.data;

public interface ActionListener {
	void onPrimaryAction();

	void onSecondaryAction();
}
