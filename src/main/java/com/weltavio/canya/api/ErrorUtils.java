/*
 * Turns the error body of a failed Retrofit response into a typed object, using the converter of
 * the shared Retrofit instance that BaseActivity supplies. All three methods follow the same steps
 * and differ only in the target class. A read or parse failure yields an empty object rather than
 * an exception.
 */
package com.weltavio.canya.api;

import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.models.LocationError;
import com.weltavio.canya.models.PinErrorDetails;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Response;

import java.io.IOException;
import java.lang.annotation.Annotation;

public class ErrorUtils {
    public static APIError parseError(Response<?> response) {
        // No annotations are passed, so Retrofit picks the converter by the target class alone.
        Converter<ResponseBody, ?> converter = BaseActivity.getRetrofit().responseBodyConverter(APIError.class, new Annotation[0]);

        APIError error;

        try {
            error = (APIError) converter.convert(response.errorBody());
        } catch (IOException e) {
            // On an IOException the caller gets a blank APIError, with status zero and null
            // message and response, so it must handle those defaults.
            return new APIError();
        }

        return error;
    }

    public static LocationError parseLocationError(Response<?> response) {
        Converter<ResponseBody, ?> converter = BaseActivity.getRetrofit().responseBodyConverter(LocationError.class, new Annotation[0]);

        LocationError error;

        try {
            error = (LocationError) converter.convert(response.errorBody());
        } catch (IOException e) {
            return new LocationError();
        }

        return error;
    }

    public static PinErrorDetails parsePinError(Response<?> response) {
        Converter<ResponseBody, ?> converter = BaseActivity.getRetrofit().responseBodyConverter(PinErrorDetails.class, new Annotation[0]);

        PinErrorDetails error;

        try {
            error = (PinErrorDetails) converter.convert(response.errorBody());
        } catch (IOException e) {
            return new PinErrorDetails();
        }

        return error;
    }
}
