/*
 * A single callback with no arguments, fired on completion.
 */
package com.quadavan.data;

public interface CompletionListener {

	void onComplete();
}
