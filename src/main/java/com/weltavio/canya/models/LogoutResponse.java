package com.weltavio.canya.models;

/**
 * The reply of logout and of sending feedback: status and message only.
 */
public class LogoutResponse extends SimpleResponse {
}
