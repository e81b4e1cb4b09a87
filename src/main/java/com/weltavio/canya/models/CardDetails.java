/*
 * Holds one payment card and its billing address as eleven string fields, each bound by Gson to
 * the snake_case key in its @SerializedName. Renaming a Java field therefore leaves the JSON
 * unchanged, while editing an annotation changes the key that is read and written. Every getter
 * and setter stores or returns the value exactly as given, with no checks or conversion. Any key
 * missing from the JSON leaves its field null.
 */
package com.weltavio.canya.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A payment card. Number, CCV and expiry are held encrypted, the holder name and address as plain
 * text.
 */
public class CardDetails implements Serializable {

    @SerializedName("card_holder_name")
    private String cardHolderName;
    @SerializedName("card_no")
    private String cardNo;
    /**
     * The JSON key is spelled "ccv", and the setter accepts any string, including null or empty.
     */
    @SerializedName("ccv")
    private String ccv;
    /**
     * Month and year are kept as separate strings, so a value such as "07" keeps its leading zero;
     * nothing here checks that it is a real month or year.
     */
    @SerializedName("expiry_month")
    private String expiryMonth;
    @SerializedName("expiry_year")
    private String expiryYear;
    @SerializedName("address1")
    private String address1;
    @SerializedName("address2")
    private String address2;
    @SerializedName("city")
    private String city;
    @SerializedName("state")
    private String state;
    @SerializedName("country")
    private String country;
    /**
     * The zip is text, so codes with letters or leading zeros survive a round trip unchanged.
     */
    @SerializedName("zip")
    private String zip;

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getCardNo() {
        return cardNo;
    }

    /**
     * The card number is stored as given: it is neither parsed, trimmed nor masked here.
     */
    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCcv() {
        return ccv;
    }

    public void setCcv(String ccv) {
        this.ccv = ccv;
    }

    public String getExpiryMonth() {
        return expiryMonth;
    }

    public void setExpiryMonth(String expiryMonth) {
        this.expiryMonth = expiryMonth;
    }

    public String getExpiryYear() {
        return expiryYear;
    }

    public void setExpiryYear(String expiryYear) {
        this.expiryYear = expiryYear;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }
}
