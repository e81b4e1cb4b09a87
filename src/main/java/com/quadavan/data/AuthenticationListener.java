/*
 * Reports whether authentication succeeded, together with the QuadaVanSdk instance.
 */
package com.quadavan.data;

import com.quadavan.QuadaVanSdk;

public interface AuthenticationListener {

	public void onAuthenticationComplete(boolean isSuccessful, QuadaVanSdk quadaVanSdk);
}
