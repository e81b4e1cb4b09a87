/*
 * Single-method callback interface whose scrollListener takes no arguments and returns nothing.
 */
package com.weltavio.canya.custom;

public interface ScaleScrollInterface {

	void scrollListener();
}
