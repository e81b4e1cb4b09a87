/*
 * An OkHttp interceptor that passes each request down the chain and returns the response
 * unchanged.
 */
package com.weltavio.canya.api;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

public class ResponseInterceptor implements Interceptor {
    @Override public Response intercept(Interceptor.Chain chain) throws IOException {

        Response response = chain.proceed(chain.request());

        return response;
    }
}
