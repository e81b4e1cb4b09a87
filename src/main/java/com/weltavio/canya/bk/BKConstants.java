/*
 * Collects the fixed analytics identifiers for the BK layer in nested interfaces: numeric event
 * ids, user-profile attribute names, shared action and value labels, tap and screen tags, push
 * action keys, and one set of field keys per event type. Every constant is public, static and
 * final, so it is read through its interface, as in BKConstants.BKEventId.DID_LOGIN, with no
 * instance. The per-event key sets line up with fields of BKData, for example
 * EventSendJobInvoice.EMAIL_TAX with BKData.emailTax. Two constants with equal strings are equal
 * under String.equals whatever their names, and strings such as "Status" and "UserId" recur across
 * several interfaces.
 */
package com.weltavio.canya.bk;

/**
 * This is keys of events supported in BK analytics.
 */
public interface BKConstants {
    /**
     * Event ids run from 1 to 29 with no gap and no repeat, so each number names exactly one
     * event; keeping that rule means a new event takes the next free number, 30.
     */
    public interface BKEventId {
        /**
         * Ids 1 to 4 cover the sign-up steps and share their names with the EventSignUpDetails,
         * EventSignUpMobile, EventSignUpReferal and EventSignUpIdentity key sets below.
         */
        public static final int SIGNUP_DETAILS = 1;
        public static final int SIGNUP_MOBILE = 2;
        public static final int SIGNUP_REFERRAL = 3;
        public static final int SIGNUP_IDENTITY = 4;
        /**
         * Named like the EventDidLogin key set, which carries LoginType and Status.
         */
        public static final int DID_LOGIN = 5;
        public static final int PROV_ADDCAT = 6;
        public static final int PROV_REMCAT = 7;
        public static final int PROV_SUBMITCAT = 8;
        public static final int REFER_A_FRIEND = 9;
        public static final int HELP_CENTRE = 10;
        public static final int USER_WILL_REQUEST = 11;
        public static final int USER_DID_REQUEST = 12;
        public static final int PROV_DID_QUOTE = 13;
        public static final int USER_WILL_CONFIRM = 14;
        public static final int USER_DID_CONFIRM = 15;
        public static final int USER_DID_ADDCARD = 16;
        public static final int PROV_CONF_JOB = 17;
        public static final int PROV_DID_INVOICE = 18;
        public static final int USER_WILL_PAY = 19;
        public static final int AVAILABILITY = 20;
        public static final int USER_DID_ORDERLIST = 21;
        public static final int USER_PROV_DID_REVIEW = 22;
        public static final int USER_DID_FAV = 23;
        public static final int USER_DID_SEARCH = 24;
        public static final int USER_DID_MESSAGE = 25;
        public static final int USER_DID_CALL = 26;
        public static final int PROV_DID_ADD_PAYMENT = 27;
        public static final int EMAIL_HELP = 28;
        public static final int PROV_CANCEL_JOB = 29;

    }

    /**
     * Profile attribute names: counts, amounts, verification flags, contact details and location,
     * many split into provider and user variants. Matching is by exact string, so case and any
     * embedded spaces are part of each key.
     */
    public interface BKUserProfileKeys {
        public static final String PROVIDER_QUOTED_COUNT = "ProviderQuotedCount";
        public static final String PROVIDER_CONFIRMED_COUNT = "ProviderConfirmedCount";
        public static final String PROVIDER_AWAITING_INVOICE_COUNT = "ProviderAwaitingInvoiceCount";
        public static final String PROVIDER_AWAITING_PAYMENT_COUNT = "ProviderAwaitingPaymentCount";
        public static final String PROVIDER_AWAITING_REVIEW_COUNT = "ProviderAwaitingReviewCount";
        public static final String PROVIDER_COMPLETED_COUNT = "ProviderCompletedCount";
        public static final String PROVIDER_CANCELLED_COUNT = "ProviderCancelledCount";
        public static final String CATEGORY_LIST_COUNT = "CategoryCount";
        /**
         * With OPEN_JOBS_COUNT, this is one of only two values in this set that contain spaces;
         * both must be copied exactly, spaces included.
         */
        public static final String JOB_REQUESTS_COUNT = "Job Requests Count";
        public static final String USER_REQUESTS_COUNT = "UserRequestsCount";
        public static final String FAVOURITES = "Favourites";
        public static final String OPEN_JOBS_COUNT = "Open jobsCount";
        public static final String CARD_COUNT = "CardCount";
        public static final String USER_QUOTED_COUNT = "UserQuotedCount";
        public static final String USER_CONFIRMED_COUNT = "UserConfirmedCount";
        public static final String USER_AWAITING_PAYMENT_COUNT = "UserAwaitingPaymentCount";
        public static final String USER_AWAITING_REVIEW_COUNT = "UserAwaitingReviewCount";
        public static final String USER_COMPLETED_COUNT = "UserCompletedCount";
        public static final String USER_CANCELLED_COUNT = "UserCancelledCount";
        public static final String CASH_TOTAL_AMOUNT = "CashTotalAmount";
        public static final String CREDIT_TOTAL = "CreditTotalAmount";
        public static final String JOBPOINTS = "JobPoints";
        public static final String CANYA_POINTS = "CanyaPoints";
        /**
         * ReferralCodeUsed here and ReferralUsed in REFERRAL_USED are two different keys, though
         * the names look alike.
         */
        public static final String REFERRAL_CODE_USED = "ReferralCodeUsed";
        public static final String REFERRAL_BONUS_COUNT = "ReferralBonusCount";
        public static final String TOTAL_REFERRAL_BONUS_AMOUNT = "TotalReferralBonusAmount";
        /**
         * The constant name is LISt_OF_CATEGORIES with a lower-case t, and references must use
         * that spelling; its value is ListOfCategories.
         */
        public static final String LISt_OF_CATEGORIES = "ListOfCategories";
        public static final String EMAIL_VERIFICATION = "EmailVerification";
        public static final String FB_VERIFICATION = "FBVerification";
        public static final String PHONE_VERIFICATION = "PhoneVerification";
        public static final String ID_PROOF_VERIFICATION = "IDProofVerification";
        public static final String PHONE = "Phone";
        public static final String EMAIL_ID = "EmailId";
        public static final String FACEBOOK_ID = "FacebookId";
        public static final String CLIENT_REVIEWS_COUNT = "ClientReviewsCount";
        public static final String PROVIDER_REVIEWS_COUNT = "ProviderReviewsCount";
        public static final String USER_NAME = "Username";
        public static final String ACCESS_YOUR_LOCATION = "AccessYourLocation";
        public static final String PROVIDER_PROFILE_PIC = "ProviderProfilePic";
        /**
         * Its value is ProfileLink, without the Provider prefix its neighbours carry.
         */
        public static final String PROVIDER_LINK = "ProfileLink";
        public static final String ABOUT = "About";
        public static final String QUALIFICATION = "Qualification";
        public static final String BUSINESS_NAME = "BusinessName";
        public static final String LAST_NAME = "LastName";
        public static final String FIRST_NAME = "FirstName";
        /**
         * The same ReferralCode string as BKKeyConstants.REFERRAL_CODE,
         * EventSignUpReferal.REFERRAL_CODE and EventReferFriend.REFERRAL_CODE, so all four are
         * equal keys.
         */
        public static final String REFERRAL_CODE = "ReferralCode";
        public static final String REFERRAL_USED = "ReferralUsed";
        public static final String USER_PROFILE_PIC = "UserProfilePic";
        /**
         * Value Name, the same string as EventGetPaid.NAME.
         */
        public static final String USER_DISPLAY_NAME = "Name";
        /**
         * City, State and Country here equal EventReferFriend's USER_ keys and the bare CITY,
         * STATE and COUNTRY keys in the job, booking and category key sets.
         */
        public static final String USER_CITY = "City";
        public static final String USER_STATE = "State";
        public static final String USER_COUNTRY = "Country";
        /**
         * UserId recurs in EventQuotedJob, EventQuoteRequest and EventUserStartBooking; UserType
         * recurs in EventQuoteRequest, EventUserStartBooking, EventRateReview and
         * EventSignUpIdentity.
         */
        public static final String USER_ID = "UserId";
        public static final String USER_TYPE = "UserType";
        /**
         * These provider location keys match EventReferFriend's PROVIDER_ keys string for string.
         */
        public static final String PROVIDER_DISPLAY_NAME = "ProviderDisplayName";
        public static final String PROVIDER_CITY = "ProviderCity";
        public static final String PROVIDER_COUNTRY = "ProviderCountry";
        public static final String PROVIDER_STATE = "ProviderState";
    }

    /**
     * Shared labels for actions, channels, outcomes, menu entries and answers. The strings mix
     * camel case, embedded spaces and full upper case, so each must be reused exactly as written.
     */
    public interface BKKeyConstants
    {
        public static final String MESSAGE = "Message";
        public static final String ADDFAV = "AddFav";
        public static final String UNFAV = "UnFav";
        public static final String BROADCAST = "BroadCast";
        public static final String AVAILABILITY = "Availability";
        public static final String LOGIN = "Login";
        /**
         * BOOKING and PAYMENT hold plural strings, Bookings and Payments.
         */
        public static final String BOOKING = "Bookings";
        public static final String REGISTRATION = "Registration";
        public static final String PAYMENT = "Payments";
        public static final String RANKING = "Ranking";
        public static final String FACEBOOK = "Facebook";
        public static final String SMS = "SMS";
        public static final String MAIL = "Mail";
        public static final String HELP_CENTRE = "HelpCentre";
        /**
         * SUCCESS and FAIL are the two outcome labels here; any comparison must use Success and
         * Fail in this exact case.
         */
        public static final String SUCCESS = "Success";
        public static final String FAIL = "Fail";
        public static final String VIEW_CATEGORY_PAGE = "ViewCategoryPage";
        public static final String CARD = "Card";
        public static final String CASH = "Cash";
        public static final String PROVIDER = "Provider";
        public static final String USER = "User";
        public static final String BOOK_PROVIDER = "BookProvider";
        public static final String QUOTE = "Quote";
        public static final String REQUOTE = "Requote";
        public static final String DIRECT = "Direct";
        /**
         * CANCEL_QUOTE holds Cancel Quote with a space, unlike QUOTE and REQUOTE.
         */
        public static final String CANCEL_QUOTE = "Cancel Quote";
        public static final String PRICE = "Price";
        public static final String CONFIRM = "Confirm";
        public static final String COMPLETE = "Complete";
        public static final String DECLINE = "Decline";
        public static final String SKIP = "Skip";
        public static final String CANCEL = "Cancel";
        /**
         * The only value in this set that starts with a lower-case letter.
         */
        public static final String IS_PUSH = "isPush";
        /**
         * Yes and No differ from YES_CAP and NO_CAP only in case, and String.equals treats them as
         * different values.
         */
        public static final String YES = "Yes";
        public static final String NO = "No";
        public static final String REMOVE = "Remove";
        public static final String REFERRAL_CODE = "ReferralCode";
        public static final String DEEP_LINK = "DeepLink";
        /**
         * CANYA_REWARDS, TERMS_SERVICE, PRIVACY_POLICY and FEES_CHARGES hold display-style strings
         * with spaces rather than camel case.
         */
        public static final String CANYA_REWARDS = "CanYa Rewards";
        public static final String TERMS_SERVICE = "Terms of service";
        public static final String PRIVACY_POLICY = "Privacy Policy";
        public static final String FEES_CHARGES = "Fees and Charges";
        public static final String HELP = "Help";
        public static final String MENU_PANE = "MenuPane";
        public static final String CONTACT_CANYA = "Contact Canya";
        public static final String PAY_NOW = "Pay Now";
        public static final String DISMISS = "Dismiss";
        public static final String SIGN_OUT = "SignOut";
        public static final String YES_CAP = "YES";
        public static final String NO_CAP = "NO";
        public static final String SUBMIT_OTP = "Submit OTP";
        public static final String RESEND_CODE = "Resend Code";
        public static final String SAVE = "Save";
        public static final String SUSPEND_PAYMENT = "SuspendPayment";
        /**
         * CANCEL_JOB holds Cancel, the same string as CANCEL, so the two constants compare equal.
         */
        public static final String CANCEL_JOB = "Cancel";
        public static final String CANCELLATION_POLICY_VIEW = "CancellationPolicyView";
        public static final String CANCELLED = "Cancelled";



    }

    /**
     * Tap, tab and view tags; every value starts with tap, tab, view, user or prov except TEST,
     * whose value is TestTag. Several names here also exist in BKKeyConstants with other strings,
     * such as PAY_NOW, SIGN_OUT, AVAILABILITY and CANCEL_JOB, so a class that implements both
     * interfaces must qualify those names or the reference is ambiguous and will not compile.
     */
    public interface BKTriggeredEvents {
        public static final String MENU = "tapMenu";
        public static final String INVITE = "tapToShare";
        public static final String FAVOURITES = "tapMenuFavourites";
        public static final String ACCOUNT = "tapMenuAccount";
        public static final String AVAILABILITY = "tapMenuAvailability";
        public static final String REFER = "tapMenuRefer";
        public static final String PAYMENT = "tapMenuPayment";
        public static final String BADGES_REVIEWS = "tapMenuBadges&Reviews";
        /**
         * SETTINGS holds tapMenuHelpCentre; no other constant in this set holds that value.
         */
        public static final String SETTINGS = "tapMenuHelpCentre";
        public static final String CONTACT_CANYA = "tapContactCanya";
        public static final String VIEW_PROVIDER_LIST = "viewProviderList";
        public static final String MAP = "userMap";
        public static final String CALL = "userCall";
        public static final String CHAT = "tabChat";
        public static final String BOOK = "userDirectBook";
        public static final String CANCEL_CONFIRM_BOOK = "userCancelConfirmBooking";
        public static final String BOOK_PROVIDER = "userConfirmBooking";
        public static final String PROV_LIST_CLOSE = "userProviderListClose";
        public static final String TAP_FAVOURITE = "tapFavourite";
        public static final String TAP_UN_FAVOURITE = "tapUnFavourite";
        public static final String WORK = "tabWorkRequests";
        public static final String PROFILE = "viewUserProfile";
        public static final String JOB = "userJobBroadcast";
        public static final String JOB_REQ_CLOSE = "userJobRequestClose";
        public static final String REQUEST_QUOTE = "userRequestQuote";
        public static final String VIEW_PROVIDER_PROFILE = "viewProviderProfile";
        public static final String VIEW_OTHER_PROVIDER_PROFILE = "viewOtherProviderProfile";
        public static final String VIEW_MESSAGE_THREAD = "viewMessageThread";
        public static final String TAP_CHAT = "userChat";
        public static final String SELECT_DATE = "userSelectDate";
        public static final String BOOKINGS = "tabBookingsUpcoming";
        public static final String BOOKINGS_COMPLETED = "tabBookingsCompleted";
        public static final String TAB_WORK_UPCOMING = "tabWorkUpcoming";
        public static final String TAB_WORK_COMPLETED = "tabWorkCompleted";
        public static final String USER_VIEW_QUOTED_JOB = "userViewQuotedJob";
        public static final String CONFIRM_QUOTED_JOB = "userConfirmQuotedJob";
        public static final String DECLINE_QUOTED_JOB = "userDeclineQuotedJob";
        public static final String USER_VIEW_CONFIRMED_JOB = "userViewConfirmedJob";
        /**
         * userPayNow, while BKKeyConstants.PAY_NOW is Pay Now; the interface named in the
         * reference decides which string is used.
         */
        public static final String PAY_NOW = "userPayNow";
        public static final String SUSPEND_PAYMENT = "userSuspendPayment";
        public static final String USER_VIEW_PAID_JOB = "userViewPaidJob";
        public static final String USER_VIEW_COMPLETED_JOB = "userViewCompletedJob";
        public static final String PROVIDER_VIEW_AVAILABILITY = "provViewAvailability";
        public static final String PROVIDER_VIEW_AVAILABILITY_CAL = "provViewAvailabilityCal";
        public static final String PROVIDER_VIEW_QUOTED_JOB = "provViewQuotedJob";
        public static final String PROVIDER_VIEW_CONFIRMED_JOB = "provViewConfirmedJob";
        public static final String PROVIDER_VIEW_PAID_JOB = "provViewPaidJob";
        public static final String PROVIDER_VIEW_COMPLETED_JOB = "provViewCompletedJob";
        public static final String CANCEL_JOB = "provCancelJob";
        public static final String QUOTE_JOB = "provQuoteJob";
        public static final String SEND_QUOTE = "provSendQuote";
        public static final String REQUOTE = "provReQuote";
        public static final String SUBMIT_TO_CLIENT = "provSubmitInvoice";
        public static final String JOB_COMPLETE = "provJobComplete";
        public static final String AVAILABILITY_SCROLL = "provAvailabilityScroll";
        public static final String TEST = "TestTag";
        /**
         * The name stays PROVIDER_VIEW_NEW_REQUET as spelled; its value is provViewNewRequest.
         */
        public static final String PROVIDER_VIEW_NEW_REQUET = "provViewNewRequest";
        public static final String DECLINE_JOB_REQ = "provDeclineJobRequest";
        public static final String SIGN_OUT = "tapSignOut";
        public static final String FIND = "tabFind";
        /**
         * The value is spelled tabCalender and must be matched in that spelling.
         */
        public static final String CALENDAR = "tabCalender";

    }
    /**
     * Values take an HC_ or Menu_ prefix joined by an underscore, unlike the camel-case keys
     * elsewhere.
     */
    public interface BKPushActionKeys
    {
         public static final String HC_HELP = "HC_Help";
         public static final String HC_TERMS = "HC_Terms";
         public static final String HC_PRIVACY = "HC_Privacy";
         public static final String HC_REWARDS = "HC_Rewards";
         public static final String HC_FEES = "HC_Fees";
         public static final String HC_REFERRAL = "HC_Referral";
         public static final String MENU_AVAILABILITY = "Menu_Availability";
         public static final String MENU_PROFILE_PROVIDER = "Menu_Profile_Provider";

    }

    /**
     * BKData holds accountNumber and bsb as int, so only whole numbers up to 2,147,483,647 fit,
     * and holds name as a String.
     */
    public interface EventGetPaid {
        public static final String ACCOUNT_NUMBER = "AccountNumber";
        public static final String BSB = "BSB";
        public static final String NAME = "Name";
    }

    /**
     * Both ids are Strings in BKData, receiverId and senderId.
     */
    public interface EventChatVoip {
        public static final String RECEIVER_ID = "ReceiverId";
        public static final String SENDER_ID = "SenderId";
    }

    /**
     * ResultCount pairs with BKData.resultCount, which is a String though named a count, and
     * SearchString pairs with searchString.
     */
    public interface EventSearchCategory {
        public static final String RESULT_COUNT = "ResultCount";
        public static final String SEARCH_STRING = "SearchString";
    }

    /**
     * The four rating keys pair with int fields in BKData, while IsAnonymousReview pairs with the
     * String isAnonymousReview rather than a boolean.
     */
    public interface EventRateReview {
        public static final String COMMUNICATION_RATING = "CommunicationRating";
        public static final String IS_ANONYMOUS_REVIEW = "IsAnonymousReview";
        public static final String OVERALL_RATING = "OverallRating";
        public static final String REVIEW_MESSAGE = "ReviewMessage";
        public static final String TIMELINESS_RATING = "TimelinessRating";
        public static final String USER_TYPE = "UserType";
        public static final String VALUE_RATING = "ValueRating";
    }

    public interface EventChooseProvider {
        /**
         * The value is SelectProviderbasedOn with a lower-case b and must be copied exactly.
         */
        public static final String SELECT_PROVIDER_BASED_ON = "SelectProviderbasedOn";
    }

    /**
     * Seven keys, one per weekday, listed alphabetically rather than in week order; each pairs
     * with a String day field in BKData.
     */
    public interface EventAvailability {
        public static final String FRIDAY = "Friday";
        public static final String MONDAY = "Monday";
        public static final String SATURDAY = "Saturday";
        public static final String SUNDAY = "Sunday";
        public static final String THURSDAY = "Thursday";
        public static final String TUESDAY = "Tuesday";
        public static final String WEDNESDAY = "Wednesday";
    }

    /**
     * CreditAdjustment pairs with BKData.creditAdjustment, a double, while FlatRate, SubTotal and
     * Total pair with int fields, so only the adjustment keeps fractions.
     */
    public interface EventInvoicePay {
        public static final String CREDIT_ADJUSTMENT = "CreditAdjustment";
        public static final String FLAT_RATE = "FlatRate";
        public static final String STATUS = "Status";
        public static final String SUB_TOTAL = "SubTotal";
        public static final String TOTAL = "Total";
    }

    /**
     * TotalAmount, WorkCost, WorkedMinutes and CanYaClientFee pair with int fields in BKData;
     * EmailTax, ExtraCharges and InvoiceType pair with Strings.
     */
    public interface EventSendJobInvoice {
        public static final String CANYA_CLIENT_FEE = "CanYaClientFee";
        public static final String EMAIL_TAX = "EmailTax";
        public static final String EXTRA_CHARGES = "ExtraCharges";
        public static final String INVOICE_TYPE = "InvoiceType";
        public static final String TOTAL_AMOUNT = "TotalAmount";
        public static final String WORKED_MIN = "WorkedMinutes";
        public static final String WORK_COST = "WorkCost";
    }

    /**
     * A single key; JobNotes pairs with the String BKData.jobNotes.
     */
    public interface EventConfirmJob {
        public static final String JOB_NOTES = "JobNotes";
    }

    /**
     * The expiry is carried twice, as one ExpiryDate string and as separate ExpiryMonth and
     * ExpiryYear strings; all three are String fields in BKData, as is Source.
     */
    public interface EventAddPayment {
        public static final String EXPIRY_DATE = "ExpiryDate";
        public static final String EXPIRY_MONTH = "ExpiryMonth";
        public static final String EXPIRY_YEAR = "ExpiryYear";
        public static final String SOURCE = "Source";
    }

    /**
     * Action and Status are the same strings used by EventQuotedJob, EventSignUpMobile and the
     * other sets that carry a status.
     */
    public interface EventCancelJob {
        public static final String ACTION = "Action";
        public static final String STATUS = "Status";
    }

    /**
     * The largest key set, covering job, category, location, provider, user, rate, schedule and
     * earnings. Callout pairs with BKData.calloutValue, an int, and CalloutEnabled with the String
     * calloutEnabled.
     */
    public interface EventQuotedJob {
        public static final String ACTION = "Action";
        public static final String CALL_OUT = "Callout";
        public static final String CALL_OUT_ENABLED = "CalloutEnabled";
        public static final String CATEGORY_ID = "CategoryId";
        public static final String CATEGORY_NAME = "CategoryName";
        public static final String CITY = "City";
        public static final String COUNTRY = "Country";
        public static final String DATE_CHANGED = "DateChanged";
        public static final String END_TIME = "EndTime";
        public static final String ESTIMATED_COST = "EstimatedCost";
        public static final String JOB_DATE = "JobDate";
        public static final String JOB_ID = "JobId";
        public static final String JOB_TYPE = "JobType";
        public static final String PROVIDER_ID = "ProviderId";
        /**
         * Providername keeps a lower-case n here and in EventQuoteRequest, EventUserStartBooking
         * and EventAddRemoveServiceCategory.
         */
        public static final String PROVIDER_NAME = "Providername";
        public static final String RATE = "Rate";
        public static final String RATE_TYPE = "RateType";
        public static final String START_TIME = "StartTime";
        public static final String STATE = "State";
        public static final String TIME_CHANGED = "TimeChanged";
        public static final String USER_ID = "UserId";
        public static final String USER_NAME = "Username";
        public static final String YOU_WILL_EARN = "YouWillEarn";
    }

    /**
     * PhotoCount pairs with the int BKData.photoCount, and CategoryChanged with the String
     * categoryChanged.
     */
    public interface EventQuoteRequest {
        public static final String CATEGORY_CHANGED = "CategoryChanged";
        public static final String CATEGORY_ID = "CategoryId";
        public static final String CATEGORY_NAME = "CategoryName";
        public static final String CITY = "City";
        public static final String COUNTRY = "Country";
        public static final String END_TIME = "EndTime";
        public static final String JOB_DATE = "JobDate";
        public static final String JOB_DESCRIPTION = "JobDescription";
        public static final String JOB_TYPE = "JobType";
        public static final String PHOTO_COUNT = "PhotoCount";
        public static final String PROVIDER_ID = "ProviderId";
        public static final String PROVIDER_NAME = "Providername";
        public static final String START_TIME = "StartTime";
        public static final String STATE = "State";
        public static final String USER_ID = "UserId";
        public static final String USER_TYPE = "UserType";
    }

    /**
     * Rank pairs with the int BKData.rank; the other ten keys also appear, with equal strings, in
     * EventQuoteRequest.
     */
    public interface EventUserStartBooking {
        public static final String CATEGORY_ID = "CategoryId";
        public static final String CATEGORY_NAME = "CategoryName";
        public static final String CITY = "City";
        public static final String COUNTRY = "Country";
        public static final String JOB_TYPE = "JobType";
        public static final String PROVIDER_ID = "ProviderId";
        public static final String PROVIDER_NAME = "Providername";
        public static final String RANK = "Rank";
        public static final String STATE = "State";
        public static final String USER_ID = "UserId";
        public static final String USER_TYPE = "UserType";
    }

    /**
     * Only a Status key, the same string as the Status key in many other sets.
     */
    public interface EventEmailHelp {
        public static final String STATUS = "Status";
    }

    /**
     * Carries the user's location under the bare City, State and Country strings and the
     * provider's under Provider-prefixed ones, so the two groups of keys never collide.
     */
    public interface EventReferFriend {
        public static final String INVITE_SCREEN = "InviteScreen";
        public static final String PROVIDER_CITY = "ProviderCity";
        public static final String PROVIDER_COUNTRY = "ProviderCountry";
        public static final String PROVIDER_STATE = "ProviderState";
        public static final String REFERRAL_CODE = "ReferralCode";
        public static final String REFERRAL_ID = "ReferralId";
        public static final String REFERRAL_NAME = "ReferralName";
        public static final String REFER_THROUGH = "ReferThrough";
        public static final String STATUS = "Status";
        public static final String USER_CITY = "City";
        public static final String USER_COUNTRY = "Country";
        public static final String USER_STATE = "State";
    }

    /**
     * LoginType pairs with BKData.loginType, a String.
     */
    public interface EventDidLogin {
        public static final String LOGIN_TYPE = "LoginType";
        public static final String STATUS = "Status";
    }

    /**
     * ProcessFlow appears in three sign-up key sets: this one, EventSignUpReferal and
     * EventSignUpMobile.
     */
    public interface EventSignUpIdentity {
        public static final String PROCESS_FLOW = "ProcessFlow";
        public static final String STATUS = "Status";
        public static final String USER_TYPE = "UserType";
    }

    /**
     * ReferralCode and ReferralCodeUsed are two separate keys, the second equal to
     * BKUserProfileKeys.REFERRAL_CODE_USED.
     */
    public interface EventSignUpReferal {
        public static final String PROCESS_FLOW = "ProcessFlow";
        public static final String REFERRAL_CODE = "ReferralCode";
        public static final String REFERRAL_CODE_USED = "ReferralCodeUsed";
    }

    /**
     * Action, ProcessFlow and Status all recur in other sets, so none of them is unique to
     * sign-up.
     */
    public interface EventSignUpMobile {
        public static final String ACTION = "Action";
        public static final String PROCESS_FLOW = "ProcessFlow";
        public static final String STATUS = "Status";
    }

    public interface EventSignUpDetails {
        public static final String REGISTRATION_TYPE = "RegistrationType";
        public static final String STATUS = "Status";
    }

    /**
     * CategoryName and Status are both strings that also appear in EventAddRemoveServiceCategory.
     */
    public interface EventSubmitCategory {
        public static final String CATEGORY_NAME = "CategoryName";
        public static final String STATUS = "Status";
    }

    /**
     * CancellationPeriod pairs with an int field, RegisteredForGST with the String
     * registeredForGst, and Abn with abn.
     */
    public interface EventAddRemoveServiceCategory {
        public static final String ABN = "Abn";
        public static final String CALL_OUT = "Callout";
        public static final String CALL_OUT_ENABLED = "CalloutEnabled";
        public static final String CANCELLATION_PERIOD = "CancellationPeriod";
        public static final String CATEGORY_ID = "CategoryId";
        public static final String CATEGORY_NAME = "CategoryName";
        public static final String CITY = "City";
        public static final String COUNTRY = "Country";
        public static final String PROVIDER_ID = "ProviderId";
        public static final String PROVIDER_NAME = "Providername";
        public static final String RATE = "Rate";
        public static final String RATE_TYPE = "RateType";
        public static final String REGISTERED_GST = "RegisteredForGST";
        public static final String STATE = "State";
        public static final String STATUS = "Status";
    }
}
