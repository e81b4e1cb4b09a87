/*
 * Host callbacks that ShareManager uses to report share events and start intents with a request
 * code.
 */
package com.weltavio.canya.custom;

import android.content.Intent;

public interface ShareManagerInterface {

	public void setcustomEvent(String event);

	public void handleIntent(Intent targetIntent, final int requestCode);

}
