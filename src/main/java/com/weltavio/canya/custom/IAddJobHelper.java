/*
 * Reports the outcome of an add-job request: a response with an error object, or a bare failure.
 */
package com.weltavio.canya.custom;

import com.weltavio.canya.api.APIError;
import com.weltavio.canya.models.SimpleResponse;

public interface IAddJobHelper {

    void onAddJobSuccess(SimpleResponse response, APIError errorData);
    void onAddJobFailure();
}
