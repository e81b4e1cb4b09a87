package com.weltavio.canya.models;

/**
 * The reply of sign-in and sign-up: the signed-in user in data.
 */
public class LoginResponse extends SimpleResponse {

    private LoginData data;

    public LoginData getData() {
        return data;
    }
}
