/*
 * Groups bank details and a token in public fields with no accessors.
 */
package com.weltavio.canya.models;

public class SmsBookingResponse {
    public String bankName;
    public String bsb;
    public String branch;
    public String name;
    public String number;
    public String token;
}
