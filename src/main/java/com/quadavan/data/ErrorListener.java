/*
 * Callback that receives an integer error code.
 */
package com.quadavan.data;

public interface ErrorListener {
	void onError(int errorCode);
}
