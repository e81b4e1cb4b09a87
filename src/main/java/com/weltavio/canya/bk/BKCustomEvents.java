/*
 * Turns a BKData snapshot into custom analytics events for the QuadaVan SDK, with one static
 * method per event kind. Each method copies the fields its event needs into a new HashMap under
 * fixed string keys. Only when QuadaVanSdk.getInstance() is non-null does it pass that map to
 * recordEvent, with the BK_EVENT_CUSTOM category, a BKConstants.BKEventId constant and false, and
 * then hand the returned id and the map to CanYaLog. The methods share no state and read only
 * their argument, so they can be called in any order and need no setup in this class. Some
 * optional fields are skipped when null or empty; the rest are put as they stand, null included,
 * which HashMap permits.
 */
package com.weltavio.canya.bk;

import android.text.TextUtils;

import com.quadavan.BkEventTypes;
import com.quadavan.QuadaVanSdk;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.CanyaApp;

import java.util.HashMap;

/**
 * Holds only static methods and no fields, so nothing carries over between calls. Every method
 * reads fields of its BKData argument before doing anything else, so a null argument throws
 * NullPointerException at the first put, before the SDK is touched.
 */
public class BKCustomEvents {
    /**
     * Builds the favourite event from user type, provider name and id, action, and optional
     * location. The four leading keys are always present, even when their values are null; only
     * City, State and Country can be missing.
     */
    public static void bkEventAddFav(BKData bkData) {
        HashMap<String,Object> addFav=new HashMap<>();
        addFav.put("UserType",bkData.userType);
        addFav.put("Providername",bkData.providerName);
        addFav.put("ProviderId",bkData.providerId);
        addFav.put("Action",bkData.action);
        // TextUtils.isEmpty is true for both null and "", so a blank city leaves the City key out
        // entirely rather than sending an empty value. The same rule holds for State and Country
        // here and in every method that adds location keys.
        if(!TextUtils.isEmpty(bkData.city))
            addFav.put("City",bkData.city);
        if(!TextUtils.isEmpty(bkData.state))
            addFav.put("State",bkData.state);
        if(!TextUtils.isEmpty(bkData.country))
            addFav.put("Country",bkData.country);
        // eventId stays null when QuadaVanSdk.getInstance() returns null. Then nothing is sent and nothing is
        // logged, so the event is dropped with no trace.
        String eventId = null;
        // The instance is looked up again for the recordEvent call rather than kept in a local
        // from this check, so each send calls getInstance twice.
        if(QuadaVanSdk.getInstance() != null) {
            // The event number is a BKConstants.BKEventId constant, and the log line below prints
            // the same constant. Each of those constants is used by exactly one method in this
            // class, so a new event needs a constant of its own.
            eventId = QuadaVanSdk.getInstance().recordEvent(BkEventTypes.EventCategory.BK_EVENT_CUSTOM,
                    BKConstants.BKEventId.USER_DID_FAV, addFav, false);

            // Concatenating the map uses HashMap.toString, which lists entries in hash order, not
            // the order they were put in, so the logged Data text does not follow the source
            // order.
            CanYaLog.e("Upshot","Event::"+ BKConstants.BKEventId.USER_DID_FAV +" ::EventId:"+eventId+"Data:"+addFav);
        }
    }

    /**
     * Builds the add-category event from the provider's category settings. It uses the same key
     * set and presence rules as bkEventRemoveServiceCategory; only the event constant differs, so
     * a change to one payload usually belongs in both.
     */
    public static void bkEventAddNewServiceCategory(BKData bkData) {
        CanyaApp.getInstance();
        HashMap<String,Object> addNewServCatData=new HashMap<>();
        addNewServCatData.put("CategoryName",bkData.categoryName);
        addNewServCatData.put("Callout",bkData.calloutValue);
        addNewServCatData.put("CalloutEnabled",bkData.calloutEnabled);
        addNewServCatData.put("Rate",bkData.rate);
        // This check is only for null, so an empty rateType is still sent as RateType "", unlike
        // bkEventInvoicePay, which drops it. The Abn check below behaves the same way.
        if(bkData.rateType!=null) {
            addNewServCatData.put("RateType", bkData.rateType);
        }
        // RegisteredForGST, CancellationPeriod and CategoryId are put with no check, so a null
        // field becomes a null value under its key rather than a missing key.
        addNewServCatData.put("RegisteredForGST",bkData.registeredForGst);
        addNewServCatData.put("CancellationPeriod",bkData.cancellationPeriod);
        addNewServCatData.put("CategoryId",bkData.categoryId);
        if(bkData.abn!=null) {
            addNewServCatData.put("Abn", bkData.abn);
        }
        addNewServCatData.put("ProviderId",bkData.providerId);
        addNewServCatData.put("Providername",bkData.providerName);
        if(!TextUtils.isEmpty(bkData.city))
            addNewServCatData.put("City",bkData.city);
        if(!TextUtils.isEmpty(bkData.state))
            addNewServCatData.put("State",bkData.state);
        if(!TextUtils.isEmpty(bkData.country))
            addNewServCatData.put("Country",bkData.country);
        String eventId = null;
        if(QuadaVanSdk.getInstance() != null) {
            eventId = QuadaVanSdk.getInstance().recordEvent(BkEventTypes.EventCategory.BK_EVENT_CUSTOM,
                    BKConstants.BKEventId.PROV_ADDCAT, addNewServCatData, false);

            CanYaLog.e("Upshot","Event::"+ BKConstants.BKEventId.PROV_ADDCAT +" ::EventId:"+eventId+"Data:"+addNewServCatData);
        }
    }
    /**
     * Sends the provider's weekly availability as seven day keys, Monday to Sunday, each always
     * present, plus provider id and name. No location keys are added here.
     */
    public static void bkEventAvailability(BKData bkData) {
        HashMap<String,Object> availability=new HashMap<>();
        availability.put("ProviderId",bkData.providerId);
        availability.put("Providername",bkData.providerName);
        availability.put("Monday",bkData.monday);
        availability.put("Tuesday",bkData.tuesday);
        availability.put("Wednesday",bkData.wednesday);
        availability.put("Thursday",bkData.thursday);
        availability.put("Friday",bkData.friday);
        availability.put("Saturday",bkData.saturday);
        availability.put("Sunday",bkData.sunday);
        String eventId = null;
        if(QuadaVanSdk.getInstance() != null) {
            eventId = QuadaVanSdk.getInstance().recordEvent(BkEventTypes.EventCategory.BK_EVENT_CUSTOM,
                    BKConstants.BKEventId.AVAILABILITY, availability, false);

            CanYaLog.e("Upshot","Event::"+ BKConstants.BKEventId.AVAILABILITY +" ::EventId:"+eventId+"Data:"+availability);
        }
    }

    /**
     * The payload holds a single Action key, so nothing but the action identifies which job was
     * cancelled.
     */
    public static void bkEventCancelJob(BKData bkData) {
        HashMap<String,Object> cancelJob=new HashMap<>();
        cancelJob.put("Action",bkData.action);
        String eventId = null;
        if(QuadaVanSdk.getInstance() != null) {
            eventId = QuadaVanSdk.getInstance().recordEvent(BkEventTypes.EventCategory.BK_EVENT_CUSTOM,
                    BKConstants.BKEventId.PROV_CANCEL_JOB, cancelJob, false);

            CanYaLog.e("Upshot","Event::"+ BKConstants.BKEventId.PROV_CANCEL_JOB +"EventId:"+eventId+"Data:"+cancelJob);
        }
    }
    /**
     * Sends sender and receiver ids with optional location. bkEventVoip builds the same keys under
     * the same rules; only the event constant tells a message from a call.
     */
    public static void bkEventChat(BKData bkData) {
        HashMap<String,Object> chatV2=new HashMap<>();
        chatV2.put("SenderId",bkData.senderId);
        chatV2.put("ReceiverId",bkData.receiverId);
        if(!TextUtils.isEmpty(bkData.city))
            chatV2.put("City",bkData.city);
        if(!TextUtils.isEmpty(bkData.state))
            chatV2.put("State",bkData.state);
        if(!TextUtils.isEmpty(bkData.country))
            chatV2.put("Country",bkData.country);
        String eventId = null;
        if(QuadaVanSdk.getInstance() != null) {
            eventId = QuadaVanSdk.getInstance().recordEvent(BkEventTypes.EventCategory.BK_EVENT_CUSTOM,
                    BKConstants.BKEventId.USER_DID_MESSAGE, chatV2, false);

            CanYaLog.e("Upshot","Event::"+ BKConstants.BKEventId.USER_DID_MESSAGE +" ::EventId:"+eventId+"Data:"+chatV2);
        }
    }
    /**
     * Records a login attempt with its Status and LoginType, both always present even if null.
     */
    public static void bkEventDidLogin(BKData bkData) {
        HashMap<String,Object> didLoginV2=new HashMap<>();
        didLoginV2.put("Status",bkData.status);
        didLoginV2.put("LoginType",bkData.loginType);
        String eventId = null;
        if(QuadaVanSdk.getInstance() != null) {
            eventId = QuadaVanSdk.getInstance().recordEvent(BkEventTypes.EventCategory.BK_EVENT_CUSTOM,
                    BKConstants.BKEventId.DID_LOGIN, didLoginV2, false);

            CanYaLog.e("Upshot","Event::"+ BKConstants.BKEventId.DID_LOGIN +" ::EventId:"+eventId+"Data:"+didLoginV2);
        }
    }
    /**
     * Records a help email as a single Status key.
     */
    public static void bkEventEmailHelp(BKData bkData) {
        HashMap<String,Object> emailHelp=new HashMap<>();
        emailHelp.put("Status",bkData.status);
        String eventId = null;
        if(QuadaVanSdk.getInstance() != null) {
            eventId = QuadaVanSdk.getInstance().recordEvent(BkEventTypes.EventCategory.BK_EVENT_CUSTOM,
                    BKConstants.BKEventId.EMAIL_HELP, emailHelp, false);

            CanYaLog.e("Upshot","Event::"+ BKConstants.BKEventId.EMAIL_HELP +" ::EventId:"+eventId+"Data:"+emailHelp);
        }
    }
    /**
     * Sends the payout details Name, AccountNumber and BSB exactly as held in BKData, with no
     * check on any of them.
     */
    public static void bkEventGetPaid(BKData bkData) {
        HashMap<String,Object> getPaid=new HashMap<>();
        getPaid.put("Name",bkData.name);
        getPaid.put("AccountNumber",bkData.accountNumber);
        getPaid.put("BSB",bkData.bsb);
        String eventId = null;
        if(QuadaVanSdk.getInstance() != null) {
            eventId = QuadaVanSdk.getInstance().recordEvent(BkEventTypes.EventCategory.BK_EVENT_CUSTOM,
                    BKConstants.BKEventId.PROV_DID_ADD_PAYMENT, getPaid, false);

            CanYaLog.e("Upshot","Event::"+ BKConstants.BKEventId.PROV_DID_ADD_PAYMENT +" ::EventId:"+eventId+"Data:"+getPaid);
        }
    }
    /**
     * Records the help-centre use as a single Action key under HELP_CENTRE.
     */
    public static void bkEventHelpCentre(BKData bkData) {
        HashMap<String,Object> helpCentre=new HashMap<>();
        helpCentre.put("Action",bkData.action);
        String eventId = null;
        if(QuadaVanSdk.getInstance() != null) {
            eventId = QuadaVanSdk.getInstance().recordEvent(BkEventTypes.EventCategory.BK_EVENT_CUSTOM,
                    BKConstants.BKEventId.HELP_CENTRE, helpCentre, false);

            CanYaLog.e("Upshot","Event::"+ BKConstants.BKEventId.HELP_CENTRE +" ::EventId:"+eventId+"Data:"+helpCentre);
        }
    }
    /**
     * Builds the largest payment payload: pricing, ids, category, worked minutes, fees, status,
     * totals and flat rate are always put. RateType, JobType and the location keys are dropped
     * when empty.
     */
    public static void bkEventInvoicePay(BKData bkData) {
        HashMap<String,Object> invoicePay=new HashMap<>();
        invoicePay.put("Action",bkData.action);
        invoicePay.put("Callout",bkData.calloutValue);
        invoicePay.put("Rate",bkData.rate);
        // Here RateType uses TextUtils.isEmpty, so both null and "" leave the key out, a stricter
        // rule than the null-only check used by the category and confirm events.
        if(!TextUtils.isEmpty(bkData.rateType))
            invoicePay.put("RateType",bkData.rateType);
        invoicePay.put("CalloutEnabled",bkData.calloutEnabled);
        invoicePay.put("ProviderId",bkData.providerId);
        invoicePay.put("Providername",bkData.providerName);
        invoicePay.put("UserId",bkData.userId);
        invoicePay.put("JobId",bkData.jobId);
        invoicePay.put("CategoryName",bkData.categoryName);
        invoicePay.put("CategoryId",bkData.categoryId);
        invoicePay.put("CreditAdjustment",bkData.creditAdjustment);
        invoicePay.put("WorkedMinutes",bkData.workedMinutes);
        invoicePay.put("CanYaClientFee",bkData.canYaClientFee);
        invoicePay.put("Status",bkData.status);

        // SubTotal and Total go in unconditionally and nothing here checks that they add up, so
        // the event carries whatever values the caller computed.
        invoicePay.put("SubTotal",bkData.subTotal);
        invoicePay.put("Total",bkData.total);
        if(!TextUtils.isEmpty(bkData.jobType))
            invoicePay.put("JobType",bkData.jobType);
        if(!TextUtils.isEmpty(bkData.city))
            invoicePay.put("City",bkData.city);
        if(!TextUtils.isEmpty(bkData.state))
            invoicePay.put("State",bkData.state);
        if(!TextUtils.isEmpty(bkData.country))
            invoicePay.put("Country",bkData.country);

        // FlatRate is put after the location keys, but a HashMap keeps no order, so where this
        // line sits has no effect on the recorded data.
        invoicePay.put("FlatRate",bkData.flatRate);

        String eventId = null;
        if(QuadaVanSdk.getInstance() != null) {
            eventId = QuadaVanSdk.getInstance().recordEvent(BkEventTypes.EventCategory.BK_EVENT_CUSTOM,
                    BKConstants.BKEventId.USER_WILL_PAY, invoicePay, false);

            CanYaLog.e("Upshot","Event::"+ BKConstants.BKEventId.USER_WILL_PAY +" ::EventId:"+eventId+"Data:"+invoicePay);
        }
    }
    /**
     * Builds the provider's job confirmation. It uses the same pricing and location keys as
     * bkEventUserDidConfirm and adds JobNotes, but drops RateType when it is empty rather than
     * only when it is null.
     */
    public static void bkEventProvConfirmJob(BKData bkData) {
        HashMap<String,Object> provConfirmJob=new HashMap<>();
        provConfirmJob.put("Action",bkData.action);
        provConfirmJob.put("Callout",bkData.calloutValue);
        provConfirmJob.put("Rate",bkData.rate);
        provConfirmJob.put("CalloutEnabled",bkData.calloutEnabled);
        if(!TextUtils.isEmpty(bkData.city))
            provConfirmJob.put("City",bkData.city);
        if(!TextUtils.isEmpty(bkData.state))
            provConfirmJob.put("State",bkData.state);
        if(!TextUtils.isEmpty(bkData.country))
            provConfirmJob.put("Country",bkData.country);
        // JobType is put without a check here, so a null or empty job type is still sent, while
        // bkEventInvoicePay and bkEventProvDidInvoice leave it out in that case.
        provConfirmJob.put("JobType",bkData.jobType);
        provConfirmJob.put("ProviderId",bkData.providerId);
        provConfirmJob.put("Providername",bkData.providerName);
        if(!TextUtils.isEmpty(bkData.rateType))
            provConfirmJob.put("RateType",bkData.rateType);
        provConfirmJob.put("UserId",bkData.userId);
        provConfirmJob.put("JobId",bkData.jobId);
        provConfirmJob.put("CategoryName",bkData.categoryName);
        provConfirmJob.put("CategoryId",bkData.categoryId);
        // EstimatedCost and JobNotes are always present; a missing note arrives as a null value,
        // not a missing key.
        provConfirmJob.put("EstimatedCost",bkData.estimatedCost);
        provConfirmJob.put("JobNotes",bkData.jobNotes);
        String eventId = null;
        if(QuadaVanSdk.getInstance() != null) {
            eventId = QuadaVanSdk.getInstance().recordEvent(BkEventTypes.EventCategory.BK_EVENT_CUSTOM,
                    BKConstants.BKEventId.PROV_CONF_JOB, provConfirmJob, false);

            CanYaLog.e("Upshot","Event::"+ BKConstants.BKEventId.PROV_CONF_JOB +" ::EventId:"+eventId+"Data:"+provConfirmJob);
        }
    }
    /**
     * Builds the provider invoice event from invoice type, charges, tax, worked minutes, costs,
     * ids, category and pricing. ExtraCharges, JobType and location are the only keys that can be
     * left out.
     */
    public static void bkEventProvDidInvoice(BKData bkData) {
        HashMap<String,Object> provDidInvoice=new HashMap<>();
        provDidInvoice.put("InvoiceType",bkData.invoiceType);
        // extraCharges is passed to TextUtils.isEmpty, so it is held as text, not a number. No
        // extra charges, as null or "", means the key is absent, not zero.
        if(!TextUtils.isEmpty(bkData.extraCharges))
            provDidInvoice.put("ExtraCharges",bkData.extraCharges);
        provDidInvoice.put("EmailTax",bkData.emailTax);
        provDidInvoice.put("WorkedMinutes",bkData.workedMinutes);
        provDidInvoice.put("WorkCost",bkData.workCost);
        provDidInvoice.put("CanYaClientFee",bkData.canYaClientFee);

        // TotalAmount and YouWillEarn are copied as given and are never derived from WorkCost or
        // CanYaClientFee in this method.
        provDidInvoice.put("TotalAmount",bkData.totalAmount);

        provDidInvoice.put("ProviderId",bkData.providerId);
        provDidInvoice.put("UserId",bkData.userId);
        provDidInvoice.put("JobId",bkData.jobId);
        provDidInvoice.put("CategoryName",bkData.categoryName);
        provDidInvoice.put("CategoryId",bkData.categoryId);
        provDidInvoice.put("YouWillEarn",bkData.youWillEarn);
        provDidInvoice.put("Callout",bkData.calloutValue);
        provDidInvoice.put("Rate",bkData.rate);
        provDidInvoice.put("CalloutEnabled",bkData.calloutEnabled);
        if(!TextUtils.isEmpty(bkData.jobType))
            provDidInvoice.put("JobType",bkData.jobType);
        if(!TextUtils.isEmpty(bkData.city))
            provDidInvoice.put("City",bkData.city);
        if(!TextUtils.isEmpty(bkData.state))
            provDidInvoice.put("State",bkData.state);
        if(!TextUtils.isEmpty(bkData.country))
            provDidInvoice.put("Country",bkData.country);

        String eventId = null;
        if(QuadaVanSdk.getInstance() != null) {
            eventId = QuadaVanSdk.getInstance().recordEvent(BkEventTypes.EventCategory.BK_EVENT_CUSTOM,
                    BKConstants.BKEventId.PROV_DID_INVOICE, provDidInvoice, false);

            CanYaLog.e("Upshot","Event::"+ BKConstants.BKEventId.PROV_DID_INVOICE +" ::EventId:"+eventId+"Data:"+provDidInvoice);
        }
    }
    /**
     * Builds the provider quote event. It has the confirm-style pricing and location keys plus
     * optional schedule fields and the amounts EstimatedCost and YouWillEarn.
     */
    public static void bkEventProvDidQuote(BKData bkData) {
        HashMap<String,Object> provDidQuote=new HashMap<>();
        provDidQuote.put("Action",bkData.action);
        provDidQuote.put("Callout",bkData.calloutValue);
        provDidQuote.put("Rate",bkData.rate);
        provDidQuote.put("CalloutEnabled",bkData.calloutEnabled);
        if(!TextUtils.isEmpty(bkData.city))
            provDidQuote.put("City",bkData.city);
        if(!TextUtils.isEmpty(bkData.state))
            provDidQuote.put("State",bkData.state);
        if(!TextUtils.isEmpty(bkData.country))
            provDidQuote.put("Country",bkData.country);
        provDidQuote.put("JobType",bkData.jobType);
        provDidQuote.put("ProviderId",bkData.providerId);
        provDidQuote.put("Providername",bkData.providerName);
        if(!TextUtils.isEmpty(bkData.rateType))
            provDidQuote.put("RateType",bkData.rateType);
        provDidQuote.put("UserId",bkData.userId);
        provDidQuote.put("JobId",bkData.jobId);
        provDidQuote.put("CategoryName",bkData.categoryName);
        provDidQuote.put("CategoryId",bkData.categoryId);
        // JobDate, TimeChanged, DateChanged, StartTime and EndTime are checked only for null, so
        // an empty string is still sent. bkEventUserDidRequest drops an empty JobDate, StartTime
        // or EndTime, so the same blank input yields different payloads in the two events.
        if(bkData.jobDate!=null)
            provDidQuote.put("JobDate",bkData.jobDate);
        if(bkData.timeChanged!=null)
            provDidQuote.put("TimeChanged",bkData.timeChanged);
        if(bkData.dateChanged!=null)
            provDidQuote.put("DateChanged",bkData.dateChanged);
        provDidQuote.put("EstimatedCost",bkData.estimatedCost);
        provDidQuote.put("YouWillEarn",bkData.youWillEarn);
        if(bkData.startTime!=null)
            provDidQuote.put("StartTime",bkData.startTime);
        if(bkData.endTime!=null)
            provDidQuote.put("EndTime",bkData.endTime);
        String eventId = null;
        if(QuadaVanSdk.getInstance() != null) {
            eventId = QuadaVanSdk.getInstance().recordEvent(BkEventTypes.EventCategory.BK_EVENT_CUSTOM,
                    BKConstants.BKEventId.PROV_DID_QUOTE, provDidQuote, false);

            CanYaLog.e("Upshot","Event::"+ BKConstants.BKEventId.PROV_DID_QUOTE +" ::EventId:"+eventId+"Data:"+provDidQuote);
        }
    }
    /**
     * Sends a review with its four ratings, anonymity flag, message and both user and provider
     * identity. Every key is always present.
     */
    public static void bkEventRateReview(BKData bkData) {
        HashMap<String,Object> rateReview=new HashMap<>();
        rateReview.put("Action",bkData.action);
        rateReview.put("UserType",bkData.userType);
        rateReview.put("Providername",bkData.providerName);
        rateReview.put("ProviderId",bkData.providerId);
        rateReview.put("OverallRating",bkData.overallRating);
        rateReview.put("CommunicationRating",bkData.communicationRating);
        rateReview.put("TimelinessRating",bkData.timelinessRating);
        rateReview.put("ValueRating",bkData.valueRating);
        rateReview.put("JobId",bkData.jobId);
        // IsAnonymousReview is put beside UserId and Username with no condition, so an anonymous
        // review still carries the reviewer's id and name in the payload.
        rateReview.put("IsAnonymousReview",bkData.isAnonymousReview);
        rateReview.put("ReviewMessage",bkData.reviewMessage);
        rateReview.put("UserId",bkData.userId);
        rateReview.put("Username",bkData.userName);
        String eventId = null;
        if(QuadaVanSdk.getInstance() != null) {
            eventId = QuadaVanSdk.getInstance().recordEvent(BkEventTypes.EventCategory.BK_EVENT_CUSTOM,
                    BKConstants.BKEventId.USER_PROV_DID_REVIEW, rateReview, false);

            CanYaLog.e("Upshot","Event::"+ BKConstants.BKEventId.USER_PROV_DID_REVIEW +" ::EventId:"+eventId+"Data:"+rateReview);
        }
    }
    /**
     * Records a referral action with referral id, name, code, invite screen and channel always
     * present. It has two separate optional location sets, one for the user and one for the
     * provider.
     */
    public static void bkEventReferFriend(BKData bkData) {
        HashMap<String,Object> referFriend=new HashMap<>();
        referFriend.put("Status",bkData.status);
        referFriend.put("ReferralId",bkData.referralId);
        referFriend.put("ReferralName",bkData.referralName);
        referFriend.put("ReferralCode",bkData.referralCode);
        referFriend.put("InviteScreen",bkData.inviteScreen);
        referFriend.put("ReferThrough",bkData.referThrough);
        if(!TextUtils.isEmpty(bkData.country))
            referFriend.put("Country",bkData.country);
        if(!TextUtils.isEmpty(bkData.city))
            referFriend.put("City",bkData.city);
        if(!TextUtils.isEmpty(bkData.state))
            referFriend.put("State",bkData.state);
        // The provider location keys are checked independently of the user's, so, for example, a
        // blank user city with a provider city of "Sydney" yields ProviderCity but no City.
        if(!TextUtils.isEmpty(bkData.providerCountry))
            referFriend.put("ProviderCountry",bkData.providerCountry);
        if(!TextUtils.isEmpty(bkData.providerCity))
            referFriend.put("ProviderCity",bkData.providerCity);
        if(!TextUtils.isEmpty(bkData.providerState))
            referFriend.put("ProviderState",bkData.providerState);

        String eventId = null;
        if(QuadaVanSdk.getInstance() != null) {
            eventId = QuadaVanSdk.getInstance().recordEvent(BkEventTypes.EventCategory.BK_EVENT_CUSTOM,
                    BKConstants.BKEventId.REFER_A_FRIEND, referFriend, false);

            CanYaLog.e("Upshot","Event::"+ BKConstants.BKEventId.REFER_A_FRIEND +" ::EventId:"+eventId+"Data:"+referFriend);
        }
    }
    /**
     * Builds the remove-category event with exactly the keys and rules of
     * bkEventAddNewServiceCategory, including the null-only checks on RateType and Abn, under the
     * PROV_REMCAT constant.
     */
    public static void bkEventRemoveServiceCategory(BKData bkData) {
        CanyaApp.getInstance();
        HashMap<String,Object> removeServiceCategory=new HashMap<>();
        removeServiceCategory.put("CategoryName",bkData.categoryName);
        removeServiceCategory.put("Callout",bkData.calloutValue);
        removeServiceCategory.put("CalloutEnabled",bkData.calloutEnabled);
        removeServiceCategory.put("Rate",bkData.rate);
        if(bkData.rateType!=null) {
            removeServiceCategory.put("RateType", bkData.rateType);
        }
        removeServiceCategory.put("RegisteredForGST",bkData.registeredForGst);
        removeServiceCategory.put("CancellationPeriod",bkData.cancellationPeriod);
        removeServiceCategory.put("CategoryId",bkData.categoryId);
        if(bkData.abn!=null) {
            removeServiceCategory.put("Abn", bkData.abn);
        }
        removeServiceCategory.put("ProviderId",bkData.providerId);
        removeServiceCategory.put("Providername",bkData.providerName);
        if(!TextUtils.isEmpty(bkData.city))
            removeServiceCategory.put("City",bkData.city);
        if(!TextUtils.isEmpty(bkData.state))
            removeServiceCategory.put("State",bkData.state);
        if(!TextUtils.isEmpty(bkData.country))
            removeServiceCategory.put("Country",bkData.country);
        String eventId = null;
        if(QuadaVanSdk.getInstance() != null) {
            eventId = QuadaVanSdk.getInstance().recordEvent(BkEventTypes.EventCategory.BK_EVENT_CUSTOM,
                    BKConstants.BKEventId.PROV_REMCAT, removeServiceCategory, false);

            CanYaLog.e("Upshot","Event::"+ BKConstants.BKEventId.PROV_REMCAT +" ::EventId:"+eventId+"Data:"+removeServiceCategory);
        }
    }
    /**
     * Records a search with its SearchString and ResultCount. A search with no hits still sends
     * ResultCount with whatever zero or null value the caller set.
     */
    public static void bkEventSearchCategory(BKData bkData) {
        HashMap<String,Object> searchCategory=new HashMap<>();
        searchCategory.put("SearchString",bkData.searchString);
        searchCategory.put("ResultCount",bkData.resultCount);
        String eventId = null;
        if(QuadaVanSdk.getInstance() != null) {
            eventId = QuadaVanSdk.getInstance().recordEvent(BkEventTypes.EventCategory.BK_EVENT_CUSTOM,
                    BKConstants.BKEventId.USER_DID_SEARCH, searchCategory, false);

            CanYaLog.e("Upshot","Event::"+ BKConstants.BKEventId.USER_DID_SEARCH +" ::EventId:"+eventId+"Data:"+searchCategory);
        }
    }
    /**
     * Records which ordering the user picked for the provider list as a single key, sent under the
     * USER_DID_ORDERLIST constant.
     */
    public static void bkEventSelectProviderBasedOn(BKData bkData) {
        HashMap<String,Object> selectProviderBased=new HashMap<>();
        selectProviderBased.put("SelectProviderbasedOn",bkData.selectProviderBasedOn);
        String eventId = null;
        if(QuadaVanSdk.getInstance() != null) {
            eventId = QuadaVanSdk.getInstance().recordEvent(BkEventTypes.EventCategory.BK_EVENT_CUSTOM,
                    BKConstants.BKEventId.USER_DID_ORDERLIST, selectProviderBased, false);

            CanYaLog.e("Upshot","Event::"+ BKConstants.BKEventId.USER_DID_ORDERLIST +" ::EventId:"+eventId+"Data:"+selectProviderBased);
        }
    }
    /**
     * Records a sign-up details step with Status and RegistrationType.
     */
    public static void bkEventSignUpDetail(BKData bkData) {
        HashMap<String,Object> signUpDetail=new HashMap<>();
        signUpDetail.put("Status",bkData.status);
        signUpDetail.put("RegistrationType",bkData.registrationType);
        String eventId = null;
        if(QuadaVanSdk.getInstance() != null) {
            eventId = QuadaVanSdk.getInstance().recordEvent(BkEventTypes.EventCategory.BK_EVENT_CUSTOM,
                    BKConstants.BKEventId.SIGNUP_DETAILS, signUpDetail, false);

            CanYaLog.e("Upshot","Event::"+ BKConstants.BKEventId.SIGNUP_DETAILS +" ::EventId:"+eventId+"Data:"+signUpDetail);
        }
    }
    /**
     * Records the identity step with Status, UserType and ProcessFlow. ProcessFlow also appears in
     * the mobile and referral steps, which ties the sign-up events together in the data.
     */
    public static void bkEventSignUpIdentity(BKData bkData) {
        HashMap<String,Object> signUpIdentity=new HashMap<>();
        signUpIdentity.put("Status",bkData.status);
        signUpIdentity.put("UserType",bkData.userType);
        signUpIdentity.put("ProcessFlow",bkData.processFlow);
        String eventId = null;
        if(QuadaVanSdk.getInstance() != null) {
            eventId = QuadaVanSdk.getInstance().recordEvent(BkEventTypes.EventCategory.BK_EVENT_CUSTOM,
                    BKConstants.BKEventId.SIGNUP_IDENTITY, signUpIdentity, false);

            CanYaLog.e("Upshot","Event::"+ BKConstants.BKEventId.SIGNUP_IDENTITY +" ::EventId:"+eventId+"Data:"+signUpIdentity);
        }
    }
    /**
     * Records the mobile step with Status, Action and ProcessFlow, all always present.
     */
    public static void bkEventSignUpMobile(BKData bkData) {
        HashMap<String,Object> signUpMobile=new HashMap<>();
        signUpMobile.put("Status",bkData.status);
        signUpMobile.put("Action",bkData.action);
        signUpMobile.put("ProcessFlow",bkData.processFlow);
        String eventId = null;
        if(QuadaVanSdk.getInstance() != null) {
            eventId = QuadaVanSdk.getInstance().recordEvent(BkEventTypes.EventCategory.BK_EVENT_CUSTOM,
                    BKConstants.BKEventId.SIGNUP_MOBILE, signUpMobile, false);

            CanYaLog.e("Upshot","Event::"+ BKConstants.BKEventId.SIGNUP_MOBILE +" ::EventId:"+eventId+"Data:"+signUpMobile);
        }
    }
    /**
     * Records the referral step of sign-up. ReferralCode is included only when non-null, while
     * ReferralCodeUsed is always sent.
     */
    public static void bkEventSignUpReferral(BKData bkData) {
        HashMap<String,Object> signUpReferral=new HashMap<>();
        signUpReferral.put("Status",bkData.status);
        signUpReferral.put("Action",bkData.action);
        // Because the check is for null only, an empty referral code is still sent as ReferralCode
        // "".
        if(bkData.referralCode!=null) {
            signUpReferral.put("ReferralCode", bkData.referralCode);
        }
        signUpReferral.put("ReferralCodeUsed",bkData.referralCodeUsed);
        signUpReferral.put("ProcessFlow",bkData.processFlow);
        String eventId = null;
        if(QuadaVanSdk.getInstance() != null) {
            eventId = QuadaVanSdk.getInstance().recordEvent(BkEventTypes.EventCategory.BK_EVENT_CUSTOM,
                    BKConstants.BKEventId.SIGNUP_REFERRAL, signUpReferral, false);

            CanYaLog.e("Upshot","Event::"+ BKConstants.BKEventId.SIGNUP_REFERRAL +" ::EventId:"+eventId+"Data:"+signUpReferral);
        }
    }
    /**
     * Records a category submission as CategoryName and Status.
     */
    public static void bkEventSubmitCategory(BKData bkData) {
        HashMap<String,Object> submitCategory=new HashMap<>();
        submitCategory.put("CategoryName",bkData.categoryName);
        submitCategory.put("Status",bkData.status);
        String eventId = null;
        if(QuadaVanSdk.getInstance() != null) {
            eventId = QuadaVanSdk.getInstance().recordEvent(BkEventTypes.EventCategory.BK_EVENT_CUSTOM,
                    BKConstants.BKEventId.PROV_SUBMITCAT, submitCategory, false);

            CanYaLog.e("Upshot","Event::"+ BKConstants.BKEventId.PROV_SUBMITCAT +" ::EventId:"+eventId+"Data:"+submitCategory);
        }
    }
    /**
     * Sends a card event with Action, ExpiryMonth, ExpiryYear and Source only, so the payload has
     * no card number field.
     */
    public static void bkEventUserDidAddCard(BKData bkData) {
        HashMap<String,Object> userDidAddCard=new HashMap<>();
        userDidAddCard.put("Action",bkData.action);
        userDidAddCard.put("ExpiryMonth",bkData.expiryMonth);
        userDidAddCard.put("ExpiryYear",bkData.expiryYear);
        userDidAddCard.put("Source",bkData.source);
        String eventId = null;
        if(QuadaVanSdk.getInstance() != null) {
            eventId = QuadaVanSdk.getInstance().recordEvent(BkEventTypes.EventCategory.BK_EVENT_CUSTOM,
                    BKConstants.BKEventId.USER_DID_ADDCARD, userDidAddCard, false);

            CanYaLog.e("Upshot","Event::"+ BKConstants.BKEventId.USER_DID_ADDCARD +" ::EventId:"+eventId+"Data:"+userDidAddCard);
        }
    }
    /**
     * Builds the user's booking confirmation. It has the same keys and rules as
     * bkEventUserWillConfirm, so the two events differ only in their constant. RateType is kept
     * when non-null, even if empty.
     */
    public static void bkEventUserDidConfirm(BKData bkData) {
        HashMap<String,Object> userDidConfirm=new HashMap<>();
        userDidConfirm.put("Action",bkData.action);
        userDidConfirm.put("Callout",bkData.calloutValue);
        userDidConfirm.put("Rate",bkData.rate);
        userDidConfirm.put("CalloutEnabled",bkData.calloutEnabled);
        if(!TextUtils.isEmpty(bkData.city))
            userDidConfirm.put("City",bkData.city);
        if(!TextUtils.isEmpty(bkData.state))
            userDidConfirm.put("State",bkData.state);
        if(!TextUtils.isEmpty(bkData.country))
            userDidConfirm.put("Country",bkData.country);
        // JobType, ProviderId and Providername are always put here, whatever the job type, unlike
        // the request events, which add provider keys only for direct jobs.
        userDidConfirm.put("JobType",bkData.jobType);
        userDidConfirm.put("ProviderId",bkData.providerId);
        userDidConfirm.put("Providername",bkData.providerName);
        if(bkData.rateType!=null) {
            userDidConfirm.put("RateType", bkData.rateType);
        }
        userDidConfirm.put("UserId",bkData.userId);
        userDidConfirm.put("JobId",bkData.jobId);
        userDidConfirm.put("CategoryName",bkData.categoryName);
        userDidConfirm.put("CategoryId",bkData.categoryId);
        userDidConfirm.put("EstimatedCost",bkData.estimatedCost);
        String eventId = null;
        if(QuadaVanSdk.getInstance() != null) {
            eventId = QuadaVanSdk.getInstance().recordEvent(BkEventTypes.EventCategory.BK_EVENT_CUSTOM,
                    BKConstants.BKEventId.USER_DID_CONFIRM, userDidConfirm, false);

            CanYaLog.e("Upshot","Event::"+ BKConstants.BKEventId.USER_DID_CONFIRM +" ::EventId:"+eventId+"Data:"+userDidConfirm);
        }
    }
    /**
     * Builds the user's job request event. Provider keys are added only for direct jobs, and the
     * optional description and schedule fields are left out when empty.
     */
    public static void bkEventUserDidRequest(BKData bkData) {
        HashMap<String,Object> userDidRequest=new HashMap<>();
        userDidRequest.put("UserType",bkData.userType);
        userDidRequest.put("CategoryName",bkData.categoryName);
        userDidRequest.put("CategoryId",bkData.categoryId);
        userDidRequest.put("UserId",bkData.userId);
        if(!TextUtils.isEmpty(bkData.city))
            userDidRequest.put("City",bkData.city);
        if(!TextUtils.isEmpty(bkData.state))
        userDidRequest.put("State",bkData.state);
        if(!TextUtils.isEmpty(bkData.country))
        userDidRequest.put("Country",bkData.country);
        // JobType is put without any check, so a null job type reaches the SDK as a null value
        // while the Direct test below is still skipped.
        userDidRequest.put("JobType",bkData.jobType);
        // Calling equalsIgnoreCase on the literal means a null jobType just skips this block. The
        // match ignores case, so "direct" or "DIRECT" also add the provider keys.
        if("Direct".equalsIgnoreCase(bkData.jobType)){
            userDidRequest.put("ProviderId",bkData.providerId);
            userDidRequest.put("Providername",bkData.providerName);
        }

        // CategoryChanged, JobDescription, JobDate, StartTime and EndTime all use
        // TextUtils.isEmpty, so any of them that is blank is omitted rather than sent empty.
        if(!TextUtils.isEmpty(bkData.categoryChanged))
        userDidRequest.put("CategoryChanged",bkData.categoryChanged);
        if(!TextUtils.isEmpty(bkData.jobDescription))
        userDidRequest.put("JobDescription",bkData.jobDescription);
        if(!TextUtils.isEmpty(bkData.jobDate))
        userDidRequest.put("JobDate",bkData.jobDate);
        // PhotoCount is always present, so a request with no photos still reports a count.
        userDidRequest.put("PhotoCount",bkData.photoCount);
        if(!TextUtils.isEmpty(bkData.startTime))
        userDidRequest.put("StartTime",bkData.startTime);
        if(!TextUtils.isEmpty(bkData.endTime))
        userDidRequest.put("EndTime",bkData.endTime);
        String eventId = null;
        if(QuadaVanSdk.getInstance() != null) {
            eventId = QuadaVanSdk.getInstance().recordEvent(BkEventTypes.EventCategory.BK_EVENT_CUSTOM,
                    BKConstants.BKEventId.USER_DID_REQUEST, userDidRequest, false);

            CanYaLog.e("Upshot","Event::"+ BKConstants.BKEventId.USER_DID_REQUEST +" ::EventId:"+eventId+"Data:"+userDidRequest);
        }
    }
    public static void bkEventUserWillConfirm(BKData bkData) {
        HashMap<String,Object> userWillConfirm=new HashMap<>();
        userWillConfirm.put("Action",bkData.action);
        userWillConfirm.put("Callout",bkData.calloutValue);
        userWillConfirm.put("Rate",bkData.rate);
        userWillConfirm.put("CalloutEnabled",bkData.calloutEnabled);
        if(!TextUtils.isEmpty(bkData.city))
            userWillConfirm.put("City",bkData.city);
        if(!TextUtils.isEmpty(bkData.state))
            userWillConfirm.put("State",bkData.state);
        if(!TextUtils.isEmpty(bkData.country))
            userWillConfirm.put("Country",bkData.country);
        userWillConfirm.put("JobType",bkData.jobType);
        userWillConfirm.put("ProviderId",bkData.providerId);
        userWillConfirm.put("Providername",bkData.providerName);
        if(bkData.rateType!=null) {
            userWillConfirm.put("RateType", bkData.rateType);
        }
        userWillConfirm.put("UserId",bkData.userId);
        userWillConfirm.put("JobId",bkData.jobId);
        userWillConfirm.put("CategoryName",bkData.categoryName);
        userWillConfirm.put("CategoryId",bkData.categoryId);
        userWillConfirm.put("EstimatedCost",bkData.estimatedCost);
        String eventId = null;
        if(QuadaVanSdk.getInstance() != null) {
            eventId = QuadaVanSdk.getInstance().recordEvent(BkEventTypes.EventCategory.BK_EVENT_CUSTOM,
                    BKConstants.BKEventId.USER_WILL_CONFIRM, userWillConfirm, false);

            CanYaLog.e("Upshot","Event::"+ BKConstants.BKEventId.USER_WILL_CONFIRM +" ::EventId:"+eventId+"Data:"+userWillConfirm);
        }
    }
    /**
     * Builds the event sent before a request is made. CategoryName and JobType are put only when
     * non-null, and rank and provider keys are added only for direct jobs.
     */
    public static void bkEventUserWillRequest(BKData bkData) {
        HashMap<String,Object> userWillRequest=new HashMap<>();
        userWillRequest.put("UserType",bkData.userType);
        if(bkData.categoryName!=null) {
            userWillRequest.put("CategoryName", bkData.categoryName);
        }
        userWillRequest.put("CategoryId",bkData.categoryId);
        userWillRequest.put("UserId",bkData.userId);
        if(!TextUtils.isEmpty(bkData.city))
            userWillRequest.put("City",bkData.city);
        if(!TextUtils.isEmpty(bkData.state))
            userWillRequest.put("State",bkData.state);
        if(!TextUtils.isEmpty(bkData.country))
            userWillRequest.put("Country",bkData.country);
        // JobType is guarded here but not in bkEventUserDidRequest, so a null job type is a
        // missing key in this event and a null value in that one.
        if(bkData.jobType!=null) {
            userWillRequest.put("JobType", bkData.jobType);
        }
        // Example: with jobType "direct" and rank 0, ProviderId and Providername are added but
        // Rank is not; with rank 3, Rank is added as 3 as well. Any other job type, or null, adds
        // none of the three.
        if("Direct".equalsIgnoreCase(bkData.jobType)){
            // A rank of zero is treated as no rank, so zero can never be recorded as a Rank value.
            if(bkData.rank!=0)
                userWillRequest.put("Rank",bkData.rank);
            userWillRequest.put("ProviderId",bkData.providerId);
            userWillRequest.put("Providername",bkData.providerName);
        }
        String eventId = null;

        if(QuadaVanSdk.getInstance() != null) {
            eventId = QuadaVanSdk.getInstance().recordEvent(BkEventTypes.EventCategory.BK_EVENT_CUSTOM,
                    BKConstants.BKEventId.USER_WILL_REQUEST, userWillRequest, false);

            CanYaLog.e("Upshot","Event::"+ BKConstants.BKEventId.USER_WILL_REQUEST +" ::EventId:"+eventId+"Data:"+userWillRequest);
        }
    }
    /**
     * Records a call between sender and receiver with optional location, using the same payload
     * rules as bkEventChat but under USER_DID_CALL.
     */
    public static void bkEventVoip(BKData bkData) {
        HashMap<String,Object> voip=new HashMap<>();
        voip.put("SenderId",bkData.senderId);
        voip.put("ReceiverId",bkData.receiverId);
        if(!TextUtils.isEmpty(bkData.city))
            voip.put("City",bkData.city);
        if(!TextUtils.isEmpty(bkData.state))
            voip.put("State",bkData.state);
        if(!TextUtils.isEmpty(bkData.country))
            voip.put("Country",bkData.country);
        String eventId = null;
        if(QuadaVanSdk.getInstance() != null) {
            eventId = QuadaVanSdk.getInstance().recordEvent(BkEventTypes.EventCategory.BK_EVENT_CUSTOM,
                    BKConstants.BKEventId.USER_DID_CALL, voip, false);

            CanYaLog.e("Upshot","Event::"+ BKConstants.BKEventId.USER_DID_CALL +" ::EventId:"+eventId+"Data:"+voip);
        }
    }
}
