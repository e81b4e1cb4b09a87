package com.weltavio.canya.models;

/**
 * The reply of sending a sign-in verification code: status and message only.
 */
public class SendVerificationCodeResponse extends SimpleResponse {
}
