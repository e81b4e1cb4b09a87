package com.quadavan.data;

/**
 * Callback that receives a single boolean result.
 */
public interface ResultListener {
	void onResult(boolean result);
}
