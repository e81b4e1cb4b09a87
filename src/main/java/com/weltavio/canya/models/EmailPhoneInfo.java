/*
 * Carries the fields of one verification step as a plain holder without Gson names, filled through
 * its setters. Nothing here ties a field to a case. Every string stays null until it is set.
 */
package com.weltavio.canya.models;

/**
 * What one email/phone verification step sends. whichCase: 1 sends the email code, 2 validates
 * it, 3 sends the phone code, 4 validates it.
 */
public class EmailPhoneInfo {

    private String countryCode;
    private String email;
    private String phone;
    private String verificationCode;
    /**
     * This defaults to 0, which is none of the four cases, until setWhichCase is called.
     */
    private int whichCase;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public int getWhichCase() {
        return whichCase;
    }

    public void setWhichCase(int whichCase) {
        this.whichCase = whichCase;
    }
}
