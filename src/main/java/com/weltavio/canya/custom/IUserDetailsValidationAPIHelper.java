/*
 * Receives a validation message and its numeric code.
 */
package com.weltavio.canya.custom;

public interface IUserDetailsValidationAPIHelper {
    void onValidationSuccess(String message, int code);
}
