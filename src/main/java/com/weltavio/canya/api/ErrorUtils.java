package com.weltavio.canya.api;

import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.models.LocationError;
import com.weltavio.canya.models.PinErrorDetails;

import e.e_2;
import e.l;

import java.io.IOException;
import java.lang.annotation.Annotation;

public class ErrorUtils {
    /**
     * Returns an empty APIError instead of throwing when the body can't be converted, so callers
     * must cope with a null message.
     */
    public static APIError parseError(l<?> response) {
        // The converter comes from the shared client in BaseActivity, so it decodes the same way
        // the normal responses do.
        e_2 converter = BaseActivity.getRetrofit().b(APIError.class, new Annotation[0]);

        APIError error;

        try {
            error = (APIError) converter.a(response.d());
        } catch (IOException e) {
            return new APIError();
        }

        return error;
    }

    /**
     * This follows the same pattern as parseError. A failed read gives a blank LocationError.
     */
    public static LocationError parseLocationError(l<?> response) {
        e_2 converter = BaseActivity.getRetrofit().b(LocationError.class, new Annotation[0]);

        LocationError error;

        try {
            error = (LocationError) converter.a(response.d());
        } catch (IOException e) {
            return new LocationError();
        }

        return error;
    }

    /**
     * This follows the same pattern as parseError. A failed read gives a blank PinErrorDetails.
     */
    public static PinErrorDetails parsePinError(l<?> response) {
        e_2 converter = BaseActivity.getRetrofit().b(PinErrorDetails.class, new Annotation[0]);

        PinErrorDetails error;

        try {
            error = (PinErrorDetails) converter.a(response.d());
        } catch (IOException e) {
            return new PinErrorDetails();
        }

        return error;
    }
}
