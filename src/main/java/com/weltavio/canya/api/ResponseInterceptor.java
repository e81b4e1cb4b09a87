package com.weltavio.canya.api;

import c.ab;
import c.t;

import java.io.IOException;

/**
 * Hands each request on and returns the response unchanged.
 */
public class ResponseInterceptor implements t {
    @Override public ab intercept(t.a_2 chain) throws IOException {

        ab response = chain.a(chain.a());

        return response;
    }
}
