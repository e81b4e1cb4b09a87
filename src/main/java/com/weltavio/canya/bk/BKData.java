/*
 * Holds the values of one analytics event as plain public fields, with no methods, checks or
 * accessors, and nothing requires any field to be set. Unset Strings stay null, ints 0 and
 * creditAdjustment 0.0, so a zero cannot be told apart from a value never set. Most field names
 * mirror keys in BKConstants' event interfaces, for example emailTax for
 * EventSendJobInvoice.EMAIL_TAX.
 */
package com.weltavio.canya.bk;

/**
 * This will contain all the data obtaining in CanYa events
 */
public class BKData {
    public String emailTax;
    public String abn;
    public String registrationType;
    public String processFlow;
    public String status;
    public String providerState;
    public String providerCity;
    public String providerCountry;
    public String referThrough;
    public String referralId;
    public String referralName;
    public String country;
    public String city;
    public String userName;
    public String state;
    public String providerId;
    public String providerName;
    /**
     * Numeric, unlike providerId and userId, which are Strings.
     */
    public int categoryId;
    public String categoryName;
    public String jobType;
    public String rateType;
    public String startTime;
    public String endTime;
    public String jobDescription;
    public String userId;
    public String userType;
    public int rate;
    public String calloutEnabled;
    /**
     * Pairs with the Callout key; calloutEnabled above is a String, not a boolean.
     */
    public int calloutValue;
    public String source;
    public String action;
    public String selectProviderBasedOn;
    public int rank;
    public String inviteScreen;
    public String jobDate;
    public String loginType;
    public String referralCode;
    public String referralCodeUsed;
    public String timeChanged;
    public String dateChanged;
    public int photoCount;
    public String categoryChanged;
    public String reviewMessage;
    public int valueRating;
    public int timelinessRating;
    public int communicationRating;
    public String isAnonymousReview;
    public int overallRating;
    /**
     * accountNumber and bsb are int, so each holds whole numbers only up to 2,147,483,647.
     */
    public int accountNumber;
    public int bsb;
    public String name;
    public int jobId;
    public int totalAmount;
    public int estimatedCost;
    public int youWillEarn;
    public int total;
    public String expiryDate;
    public String expiryMonth;
    public String expiryYear;
    public int canYaClientFee;
    public String jobNotes;
    /**
     * The only double field; every other amount here is an int.
     */
    public double creditAdjustment;
    public int workCost;
    public String extraCharges;
    public String invoiceType;
    public int workedMinutes;
    public int cancellationPeriod;
    public int flatRate;
    public int subTotal;
    public String searchString;
    /**
     * A String, while photoCount and the ratings are ints.
     */
    public String resultCount;
    public String receiverId;
    public String senderId;
    /**
     * One String per weekday, each paired with an EventAvailability key.
     */
    public String thursday;
    public String sunday;
    public String saturday;
    public String wednesday;
    public String tuesday;
    public String friday;
    public String monday;
    public String registeredForGst;


}
