package com.weltavio.canya.models;

/**
 * The reply of sending a registration verification code: status and message only.
 */
public class SendVerificationCodeTempResponse extends SimpleResponse {
}
