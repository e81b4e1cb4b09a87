package com.weltavio.canya.models;

/**
 * The reply of setting the user identity: status and message only.
 */
public class UserIdentityResponse extends SimpleResponse {
}
