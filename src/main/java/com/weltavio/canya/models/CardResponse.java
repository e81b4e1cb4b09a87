/*
 * Plain card record with no Gson annotations, so JSON keys must match the camelCase field names
 * unless the Gson instance sets a naming policy.
 */
package com.weltavio.canya.models;

public class CardResponse {
    public String name;
    public Object primary;
    public String token;
    public Integer expiryMonth;
    public Integer expiryYear;
    public Object customerToken;
    public String scheme;
    public String addressCity;
    public String addressCountry;
    public String addressLine1;
    public String addressLine2;
    public String addressPostcode;
    public String addressState;
    public String displayNumber;
}
