package com.weltavio.canya.models;

/**
 * The reply of a password reset request: status and message only.
 */
public class ResetPasswordResponse extends SimpleResponse {
}
