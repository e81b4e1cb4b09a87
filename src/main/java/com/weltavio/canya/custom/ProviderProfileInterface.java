/*
 * Reports success or an APIError failure, keyed by request code.
 */
package com.weltavio.canya.custom;

import com.weltavio.canya.api.APIError;

public interface ProviderProfileInterface {

    void onFailure(int requestCode, APIError error);

    void onSuccess(int requestCode);

}
