/*
 * Holds the app's shared constants as fields of one interface and its nested interfaces, where
 * every field is implicitly public, static and final. Most groups are exact string keys:
 * SharedPreferences entries, Bundle extras, request parameter names, chat message type tags and
 * asset font paths. The rest are int codes for statuses, screen sources, request codes and
 * animation kinds. No code runs and no state is kept here; each value is a compile-time constant,
 * so javac copies it into every class that reads it, and a changed value only takes effect in
 * classes that are recompiled. A writer and a reader of the same entry must use the same constant,
 * because matching is on the exact value and not on the constant's name.
 */
package com.weltavio.canya.utils;

/**
 * Constants of the application
 *
 */

@SuppressWarnings("WeakerAccess")
public interface AppConstants {

    /**
     * Evaluated left to right: 7 * 24 * 60 * 60 is int arithmetic giving 604800, and only the last
     * multiply by 1000L widens to long, giving 604,800,000 milliseconds. Because the result is a
     * long, adding it to or comparing it with millisecond timestamps such as
     * System.currentTimeMillis() stays in long arithmetic.
     */
    long sevenDaysInMillis = 7 * 24 * 60 * 60 * 1000L;
    int SPLASH_SCREEN_DELAY = 1500;
    int ROUNDED_CORNERS_RADIUS = 20;
    /**
     * The app's FileProvider (see the manifest), through which the camera gets the file to write.
     */
    String FILE_PROVIDER_AUTHORITY = "com.weltavio.canya.fileprovider";

    /**
     * Tabs Constants
     */
    interface TabConstants {
        /**
         * Tab names are plain, case-sensitive strings. TAB_BOOKING holds the plural "Bookings"
         * while the other four texts are singular, so code that matches a tab by its text must use
         * these constants rather than typed literals.
         */
        String TAB_FIND  = "Find";
        String TAB_WORK  = "Work";
        String TAB_BOOKING = "Bookings";
        String TAB_CHAT = "Chat";
        String TAB_CALENDAR = "Calendar";
    }

    /**
     * Android API SharedPreferences Keys
     */
    interface ISharedPreferenceKeys {

        /**
         * Each value is the key under which a preference persists across app restarts. If a key's
         * text changes, anything already saved under the old text can no longer be reached through
         * the constant. Keys that repeat text used in IBundleKeys, such as "addr1" or "city", do
         * not clash, because preferences and bundles are separate stores.
         */
        String DEVICE_TOKEN = "deviceToken";
        String USER_ID = "userId";
        String ACCESS_TOKEN = "accessToken";
        String FULL_ADDRESS = "fullAddress";
        String ADDR1 = "addr1";
        String ADDR2 = "addr2";
        String CITY = "city";
        String STATE = "state";
        String COUNTRY = "country";
        String LATITUDE = "latitude";
        String LONGITUDE = "longitude";
        String EMAIL_VERIFIED = "emailVerified";
        String PHONE_VERIFIED = "phoneVerified";
        String ID_PROOF_VERIFIED = "idProofVerified";
        String FIRST_NAME = "firstName";
        String LAST_NAME = "lastName";
        String ABN = "abn";
        String REFERRAL_CODE = "referralCode";
        String USER_NAME = "userName";
	    String USER_PROFILE_IMG_URL="userProfileImgUrl";
        String PROVIDER_NAME = "providerName";
        String CLIENT_BUSINESSS_NAME = "clientBusinessName";
        String PROVIDER_PROFILE_IMG_URL="providerProfileImgUrl";
        String TAB_TO_SHOW = "tabToShow";
        String IS_CARD_ADDED = "isCardAdded";
        String IS_BANK_ACC_ADDED = "isBankAccAdded";
	    String REFERRAL_CODE_VERIFIED="referralCodeVerified" ;
        /**
         * The stored key is the string value, not the constant name: PROFILE_POINTS is stored as
         * "profile_points", WALLET_BALANCE as "balance" and COUNTRY_CODE as "country_code".
         * Searching saved preference data for the constant names therefore finds nothing.
         */
        String PROFILE_POINTS = "profile_points";
        String WALLET_BALANCE = "balance";
        String EMAIL = "email";
        String COUNTRY_CODE = "country_code";
        String JOB_FULL_ADDRESS="jobFullAddress";
        String JOB_CITY="jobCity";
        String JOB_COUNTRY="jobCountry";
        String PROVIDER_IMAGE_URL = "providerImageUrl";
        String USER_IMAGE_URL = "userImageUrl";
        String USER_TYPE = "userType";
        String PROVIDER_CITY = "providerCity";
        String PROVIDER_STATE = "providerState";
        String JOB_STATE = "jobState";
        String JOB_LATITUDE = "jobLatitude";
        String JOB_LONGITUDE = "jobLongitude";
        String AVAILABILITY_DISPLAYED = "availability_displayed";
        String BECOME_PROVIDER_ALERT = "becomeProvider";
        String SMS_BOOKING_ENABLED = "smsBookingEnabled";
        String SELECTED_SERVICE_ID = "selectedServiceId";
    }

    /**
     * Application Model Keys
     */
    interface IBundleKeys {
        /**
         * Keys for extras passed in a Bundle or Intent between screens. A Bundle maps each key
         * string to one value, so the writer and the reader must use the same constant and
         * matching put/get types. If the types differ, the typed getter returns its default, for
         * example null for getString or 0 for getInt. Names often differ from their text: USER_ID
         * is stored as "clientUserID", LONGITUDE as "long" and LATITUDE as "lat".
         */
        String USER_ID = "clientUserID";
        String USER_NAME = "clientUserName";
        String CLIENT_NAME = "client_name";
        String USER_IMAGE_URL = "clientProfileImage";
        String PROVIDER_ID = "providerUserId";
        String PROVIDER_BUSINESS_NAME = "providerBusinessName";
        String PROVIDER_NAME = "providerName";
        String PROVIDER_IMAGE_URL = "providerProfileImage";
        String PROVIDER_PROFILE_FRAGMENT_MAPACTIVITY = "isFromProviderProfileFragment";
        String USER_PROFILE_FRAGMENT_MAPACTIVITY = "isFromUserProfileFragment";
        String BITMAP_IMAGES = "BitmapImages";
        String IS_FROM_DIRECT_JOB_CREATION_ACTIVITY = "isFromDirectJobCreationActivity";
        String IS_FROM_DIRECT_JOB_CREATION_ACTIVITY_MAPACTIVITY = "isFromDirectJobCreationActivity";
        String SELECTED_BITMAP_POS = "SelectedBitmapPos";
        String LONGITUDE = "long";
        String LATITUDE = "lat";
        String IS_FROM_DRAFTED_ITEM = "isFromDraftedItem";
        String PARTICIPANTS = "participants";
        String PARTICIPANTS_SIZE = "";
        String CLIENT_COUNTRY = "clientCountry";
        String CLIENT_CITY = "clientCity";
        String CLIENT_STATE = "clientState";
        String PROV_JOB_ID = "prov_job_id";  // jobId for provider
        String CLIENT_JOB_ID = "client_job_id";  // jobId for client
        String JOB_OBJECT = "job_object";
        String LAYER_CONVERSATION_KEY = "layer-conversation-id";
        String LAYER_METADATA_KEY = "layer-metadata";
        String ADDR1 = "addr1";
        String ADDR2 = "addr2";
        String CITY = "city";
        String STATE = "state";
        String COUNTRY = "country";
        String MIME_TYPE = "mimeType";
        String DURATION_HOUR = "DurationHours";
        String DURATION_MINUTE = "DurationMinutes";
        String FREQUENCY_TYPE = "frequency_type";
        String SCHEDULE_TYPE = "ScheduleType";
        String ABN_VAL= "abn";
        String IS_PROFILE_BUILDER = "isProfileBuilder";
        String ISFROM_USER_IDENTITY = "isFromUserIdentityFragment";
        String ISFROM_WORK_TAB = "isFromWorkTab";
        String EMAIL_PHONE_VERIFICATION_OPTION = "VerificationOption";
        String IS_FROM_CALENDAR_FRAGMENT = "isFromCalendarFragment";
        String IS_FROM_UPCOMING_BOOKINGS = "isFromUpcomingBookings";
        String IS_FROM_HISTORY_BOOKINGS = "isFromHistoryBookings";
        String JOB_PROVIDER_IMAGE = "jobProviderImage";
        String JOB_PROVIDER_NAME = "jobProviderName";
        String JOB_PROVIDER_ID = "jobProviderID";
        String JOB_DATE = "jobDate";
        String JOB_DATE_VIEW = "jobDateView";
        String JOB_START_TIME = "jobStartTime";
        String JOB_END_TIME = "jobEndTime";
        String JOB_DESCRIPTION = "jobDescription";
        String JOB_ID = "jobId";
        String SERVICE_NAME = "serviceName";
        String OTHER_PROVIDER_SELECTED_DATE = "otherProviderSelectedDate";
        String PROFILE_BUILDER_DATA = "profileBuilderData";
        String PROFILE_DATA = "profileData";
        String PROFILE_OBJECT = "profileObject";
        String CLIENT_OBJECT = "clientObject";
        String FROM_NAVIGATION = "fromNavigation";
        String ID_PROOF_DATA = "setIdProofData";
        String BROADCAST_JOB_CITY = "broadcast_job_city";

        String LICENSE_REQUIRED = "required";
        String LICENSE_SUGGESTED = "suggested";
        String LICENSE_OTHER = "other";
        String CATEGORY_LIST = "category_list";
        String CATEGORY_SIZE = "category_size";
        String CATEGORYNAME = "categoryName";
        String CATEGORY_DESCRIPTION = "category_description";
        String RATE = "rate";
        String RATE_TYPE = "rateType";
        String OVERALL_RATING = "OverallRating";
        String IS_FROM_PROFILE_BUILDER = "isFromProfileBuilder";
        String IS_FROM_OTHER_PROVIDER_PROFILE_FRAGMENT = "isFromOtherProviderProfile";
        String CATEGORY_LIST_OBJECT = "categoryListObject";

        String IS_API_SUCCESSFULL = "isAPISuccessfull";
        String IS_FROM_WITHDRAW_FUNDS_FRAGMENT = "isFromWithdrawFundsFragment";
        String WITHDRAW_MAX_LIMIT = "withdraw_max_limit";
        String PROVIDER_EARNINGS = "providerEarnings";
        String IS_FROM_CHAT_FRAGMENT = "is_from_chat_fragment";
        String VIEW_TYPE = "view_type"; // 0 for provider mode, 1 for client mode
        String OTHER_PROVIDER_PROFILE_CATEGORIES = "other_provider_profile_categories";
        String OTHER_PROVIDER_PROFILE_OBJECT = "other_provider_profile_object";
        String OTHER_PROVIDER_AVAILABILITY_DATES = "other_provider_availability_object";
        String NAVIGATION_CODE = "navigation_code";
        String IS_REQUEST_OR_QUOTE = "isRequestOrQuote";
        String JOB_REQ_OBJECT = "job_req_object";
        String SERVICE_CLICKED_POSITION = "ServiceClickedPosition";
        String SERVICE_ID = "serviceID";
        String EXTRA_MATERIALS = "extraMaterials";
        String MATERIALS_LIST = "materialsList";
        String IS_ADDED = "isAdded";
        String CANCEL_JOB_OBJECT = "cancelJobObject";
        String TOTAL_COST = "totalCost";
        String YOU_WILL_EARN = "youWillEarn";
        String CANCELLATION_CASE = "cancellationCase";
        String CANCELLATION_HOURS = "cancellationHours";
        String PROVIDER_IDS_LIST = "providerIdsList";
        String IS_BROADCAST_JOB_REQUEST = "is_broadcast_job_request";
        String IS_CLIENT_REVIEW_COMPLETED = "isClientReviewCompleted";
        String PROV_STATUS_TYPE = "prov_status_type";
        String CLIENT_STATUS_TYPE = "client_status_type";
        String CLIENT_JOB_TYPE = "client_job_type";
        String PROV_JOB_TYPE = "prov_job_type";
        String IS_INSTANT_BOOKINGS_ALLOWED = "isInstantBookingAllowed";
        String IS_REPEAT_BOOKINGS_ALLOWED = "isRepeatBookingAllowed";
	    String CANCEL_FUTURE_EVENTS = "cancel_future_events";

        String IS_PROVIDER_REVIEW = "isProviderReview";
        String IS_FROM_CHAT_FRAG = "is_from_chat_frag";
        String IS_FROM_DECLINE_REQ_FRAGMENT = "is_from_decline_request";

	    String JOB_CODE = "job_code";
	    String END_CODE = "end_code";
        String FULL_ADDRESS = "fullAddress";
        String ZIP_CODE = "zipCode";

        String IS_FROM_ADD_LISTING = "isFromAddListing";

        String CLIENT_TYPE = "clientType";
        String PROVIDER_TYPE = "providerType";
        String CALL_OUT = "callOut";
        String CALL_OUT_ENABLED = "callOutEnabled";
        String GST_ENABLED = "gstEnabled";

        String IS_INVITE_USER = "isInviteUser";
        String IS_JOB_INVOICE = "isJobInvoice";
        String IS_EDIT_INVOICE = "isEditInvoice";
        String IS_EDIT_QUOTE = "isEditQuote";
        String EXISTINGCATEGORIES = "ExistedCategories";
        String IS_CATEGORY_CHANGED = "isCategoryChanged";
        String SOCIAL_ID = "socialId";
        String IS_FROM_FAVOURITES_FRAGMENT = "isFromFavouritesFragment";
        String DIRECT_JOB_REQUEST_MAP = "directJobRequestMap";
        String DIRECT_JOB_REQUEST_JSON = "directJobRequestJson";

	    String IS_SUSPEND_PAYMENT = "isSuspendPayment";

        String USER_LOCATION_LATITUDE = "user_location_latitude";
        String USER_LOCATION_LONGITUDE = "user_location_longitude";
        String WORK_COMPLETED_COUNT = "workCompletedCount";
        String WORK_REQUESTS_COUNT = "workRequestsCount";
        String BOKKING_WORK_COUNT = "bookingsWorkCount";
        String BOOKING_HISTORY_COUNT = "bookingsHistoryCount";
        String BOOKING_UPCOMING_COUNT = "bookingsUpcomingCount";

        String SHOW_BOOKING_TAB = "show_booking_tab";
        String IS_ADD_SOMETHING_CLICKED = "is_add_something_clicked";
        String IS_FORCE_UPDATE = "isForceUpdate";
        String IS_FROM_WORK_FRAGMENT = "isFromWorkFragment";
        String IS_FORCE_UPDATE_SETTINGS = "isSettings";

        String IS_FROM_MENU = "is_from_menu";
        String IS_FROM_FIND_FRAGMENT_OTHER_PROVIDER_PROFILE = "is_from_find_fragment_other_provider_profile";

        String CLIENT_BUSINESS_NAME = "clientBusinessName";
        String PROVIDER_CITY = "providerCity";
        String PROVIDER_STATE = "providerState";
        String PROVIDER_COUNTRY = "providerCountry";

        String IS_FROM_JOB_DETAILS_FRAGMENT = "isFromJobDetailsFragment";
        String IS_FROM_WORK_UPCOMING = "isFromWorkUpcoming";
        String IS_FROM_WORK_REQUESTS = "isFromWorkRequests";
        String IS_FROM_JOB_COMPLETION_ACTIVITY = "isFromJobCompletionActivity";
        String IS_FROM_REVIEWS_FRAGMENT = "isFromReviewsFragment";

        String IS_FROM_WORK_FRAG = "ISFROMWORKFRAG";
        /**
         * SETTINGS_WEB_ACTIVITY_OPTION and SETTINGS_WEB_ACTIVITY_URL hold the same text, "OPTION"
         * and "URL", as ISettingsBundleKeys.OPTION and ISettingsBundleKeys.URL. An extra put under
         * either constant of a pair is therefore read back under the other one.
         */
        String SETTINGS_WEB_ACTIVITY_OPTION = "OPTION";
        String SETTINGS_WEB_ACTIVITY_URL = "URL";
    }


    /**
     * Three extra keys for settings screens. SCREEN_NAME is snake_case, while OPTION and URL are
     * upper-case words; each must be used with exactly this spelling and case.
     */
    interface ISettingsBundleKeys {
        String SCREEN_NAME = "screen_name";
        String OPTION = "OPTION";
        String URL = "URL";
    }

    /**
     * Two int codes, 100 and 101. A switch over this group can tell them apart by value alone,
     * even though IS_EDIT_QUOTE is declared after IS_RE_QUOTE and holds the lower number.
     */
    interface QuoteJobActivityNavigationCodes {
        int IS_RE_QUOTE = 101;
        int IS_EDIT_QUOTE = 100;
    }

    /**
     * Lowercase state words for a listing. Each constant name repeats the interface name as a
     * prefix, so a call site reads ListingTypeConstants.ListingTypeConstants_LIST.
     */
    interface ListingTypeConstants {
        String ListingTypeConstants_LIST = "list";
        String ListingTypeConstants_DRAFTED = "drafted";
        String ListingTypeConstants_SNOOZED = "snoozed";
    }

    /**
     * Application pushes keys
     */
    interface IPushKeys {
        /**
         * Strings used around push messages. PUSH_TYPE_KEY ("type") and PUSH_TYPE_DATA_FILTER
         * ("pushType") are different texts, so a value written under one of them is not found
         * under the other.
         */
        String JOB_BROADCAST_INTENT_NAME = "receivedABroadcastJob";
        String GENERIC_JOB_TYPE_INTENT_NAME = "genericJobType";
        String PUSH_TYPE_KEY = "type";
        String PUSH_TYPE_DATA_FILTER = "pushType";
        String PUSH_TYPE_VALUE = "broadcast";
    }

    /**
     * Source codes are all distinct: 2, then 11 and 13 through 20, with 12 not used here. A switch
     * over them can therefore have exactly one case per source, and a new source needs a value
     * that is not already in this list.
     */
    interface IOtherProviderProfileCodes {
        int IS_FROM_FIND_FRGMENT = 11;
        int IS_FROM_JOB_DETAILS_FRGMENT = 2;
        int IS_FROM_FAVOURITES_FRGMENT = 13;
        int IS_FROM_CHAT_FRGMENT = 14;
        int IS_FROM_JOB_INVOICE_FRGMENT = 15;
        int IS_FROM_PROVIDERS_LIST_BY_CATEGORY = 16;
        int IS_FROM_REVIEWS_FRAGMENT = 17;
	    int IS_FROM_JOB_DETAILS_BOOKINGS_FRAGMENT = 18;
        int IS_FROM_SUPER_CATEGORY = 19;
        int IS_FROM_PROVIDER_PROFILE_FRAGMENT = 20;
    }

    /**
     * The codes run 0, 1 and 2. Zero is also the value of an uninitialised int field and what
     * Bundle.getInt(key) returns when the key is absent, so a missing code reads as IS_FROM_MENU.
     */
    interface IReviewsNavigationCodes {
        int IS_FROM_MENU = 0;
        int IS_FROM_OTHER_PROVIDER_PROFILE = 1;
	    int IS_FROM_OTHER_USER_PROFILE = 2;
    }

    /**
     * The int codes 301 to 305 are distinct, and none equals a value in RequestCodes or
     * IOtherProviderProfileCodes. ADD_PAYMENT_NAVIGATION_KEY is the only String in the group, so
     * it cannot be a case in an int switch alongside the others.
     */
    interface IAddPaymentNavigationCodes {
        int IS_FROM_DIRECT_JOB_CREATION_ACTIVITY = 301;
        String ADD_PAYMENT_NAVIGATION_KEY = "addPaymentNavigationKey";
	    int IS_FROM_JOB_INVOICE_FRAGMENT = 302;
        int IS_FROM_CONFIRM_BOOKING_ACTIVITY = 303;
	    int IS_FROM_JOB_COMPLETION_FRAGMENT = 304;
        int IS_FROM_EDIT_INVOICE_FRAGMENT = 305;
    }

    /**
     * The values are distinct only within each pair. The number 1 means BANK_ACC_ADDED, CARD_ADDED
     * and CASH, and 0 means both NO_ constants. An int read from one field can therefore only be
     * interpreted against its own pair, never against the whole group.
     */
    interface IPaymentTypes {
	    int BANK_ACC_ADDED = 1;
        int NO_BANK_ACC_ADDED = 0;

	    int CARD_ADDED = 1;
        int NO_CARD_ADDED = 0;

	    int CREDIT = 2;
        int CASH = 1;
    }

    /**
     * The values used are 0, 1, 2, 3 and 5, declared out of numeric order, and 4 does not appear.
     * BEFORE_CONFIRMATION_BY_CLIENT_BROADCAST_JOB is placed in the client group even though it
     * holds the largest value.
     */
    interface ICancellationCases {
        // For Client
        int BEFORE_CONFIRMATION_BY_CLIENT = 0; // cancellation charges=0
        int BEFORE_CONFIRMATION_BY_CLIENT_BROADCAST_JOB = 5; // cancellation charges=0

        // For Provider
        int BEFORE_CONFIRMATION_BY_PROVIDER = 1; // cancellation charges=0

        // For Both
        int CANCEL_BOOKING_BY_CLIENT = 2; // cancellation charges=0 if cancel more than cancellation hours
        int CANCEL_BOOKING_BY_PROVIDER = 3; // cancellation charges=0 if cancel more than cancellation hours
    }

    /**
     * IReferralCode verification status types
     */
    interface ReferralCodeVerificationStatus {
        /**
         * DEFAULT is 0, the value an int field has before anything is assigned and what
         * Bundle.getInt returns for an absent key. An unset status is therefore indistinguishable
         * from DEFAULT, while SKIPPED, VERIFIED and NOT_VERIFIED each need an explicit write.
         */
        int DEFAULT = 0;
        int SKIPPED = 1;
        int VERIFIED = 2;
        int NOT_VERIFIED = 3;
    }

    /**
     * Profile points for users.
     */
    interface ProfilePointsIndex {
        /**
         * Every value is a multiple of 25. The eleven single entries, which are all except
         * EACH_QUALIFICATION, EACH_QUALIFICATION_PHOTO and WORK_IMAGE, add up to 500:
         * 50+25+25+25+50+25+50+50+50+50+100. A total that also counts two qualifications, each
         * with its photo, grows by 4 × 25 = 100 to 600.
         */
        int DISPLAY_NAME = 50;
        int FIRST_LAST_NAME = 25;
        int ABN = 25;
        int BUSINESS_NAME = 25;
        int BUSINESS_ADDRESS = 50;
        int ABOUT_ME = 25;
        int EACH_QUALIFICATION = 25;
        int EACH_QUALIFICATION_PHOTO = 25;
        int PROFILE_PHOTO = 50;
        int EMAIL_VERIFIED = 50;
        int PHONE_VERIFIED = 50;
        int PROFILE_DESCRIPTION = 50;
        int WORK_IMAGE = 25;
        int ID_PROOF_VERIFIED = 100;
    }

    /**
     * Application Frequency Keys
     */
    interface IFrequencyTypes {
        /**
         * The four frequency words are lowercase. Any comparison against text that arrives with
         * different casing fails unless it ignores case.
         */
        String SINGLE = "single";
        String WEEKLY = "weekly";
        String FORTNIGHTLY = "fortnightly";
        String MONTHLY = "monthly";
    }

	/**
	 * Schedule Types
	 */
	interface ScheduleTypes {
		/**
		 * Three lowercase schedule words. ANYTIME is one word, "anytime", with no separator.
		 */
		String TIME = "time";
		String DATE = "date";
		String ANYTIME = "anytime";
	}

	interface IBookingOptions {
        /**
         * The texts equal what Boolean.toString returns. Boolean.parseBoolean maps TRUE back to
         * true and FALSE to false, and it also maps any other text to false.
         */
        String TRUE="true";
        String FALSE="false";
    }

    /**
     * A single key whose text is the same as its upper-case name.
     */
    interface QuoteState {
        String SAVE_STATE = "SAVE_STATE";
    }

    /**
     * JobStatusKeys
     */
    interface IJobStatusKeys {
        /**
         * The values run 1 to 15 with no gaps, so a status is in range exactly when 1 <= s <= 15.
         * Zero is not a status, which keeps an unset int field or an absent Bundle int separate
         * from every real state.
         */
        int JOB_REQUEST = 1; // = request
        int QUOTED_JOB = 2; // = request -> quote to provider -- client can decline quote
        int JOB_REQUEST_CANCELLED_BY_PROVIDER = 3; // cancel_reason
        int JOB_CANCELLED_BY_CLIENT = 4; // after_confirmed_cancel_reason
        int CONFIRMED_JOB = 5; // = request->quote
        int REQUOTED_JOB = 6;
        int JOB_MARKED_COMPLETED_BY_PROVIDER = 7; // awaiting payment
        int AWAITING_PAYMENT = 8; // awaiting payment
        int AWAITING_REVIEW = 9; // awaiting review
        int SUSPEND_PAYMENT = 10; // suspend payment
	    int CLIENT_REVIEW_COMPLETED = 11; // only client review completed, but provider review pending
	    int PROVIDER_REVIEW_COMPLETED = 12; // only provider review completed, but client review not completed
        int JOB_COMPLETED = 13; // (= job completed) both client and provider review completed
        int JOB_BROADCAST_REQUEST = 14; // = request->quote
        int SUSPEND_PAYMENT_WORK = 15;
    }

	/**
	 * ErrorCodes..
	 */
	interface ErrorCodes {
		/**
		 * Three distinct int codes. Callers compare a received code against them by equality, so a
		 * code outside these three matches none of them.
		 */
		int ERROR = 400;
		int SOCIAL_ID_ERROR = 409;
		int USER_LOGGED_IN_ANOTHER_DEVICE = 412;
	}

    /**
     * RequestCodes..
     */
    interface RequestCodes {
        /**
         * All values are small positive ints, the largest being SHAREPDF at 1092, so each fits in
         * the low 16 bits that FragmentActivity allows for request codes started from a fragment.
         * Within one result callback, codes are told apart only by value.
         */
        int ADD_SERVICE_CATEGORY = 102;
	    int CHANGE_RATE = 103;
	    int VIEW_RATE = 104;
	    int SETTINGS_INTENT = 105;
	    int MAP_ACTIVITY_LOCATION_POINTS = 106;
        int USER_PROFILE_EDIT_LOCATION = 107;
        int LOCATION_SETTINGS = 108;
        int USER_PROFILE_EMAIL_VERIFICATION = 109;
        int USER_PROFILE_PHONE_VERIFICATION = 110;
        int USER_PROFILE_ID_PROOF_VERIFICATION = 111;
        int DIRECT_JOB_CREATION_EDIT_LOCATION = 112;
        int PROVIDER_PROFILE_EDIT_LOCATION = 112;

        int CHAT_VIEW = 113;
        int QUOTE_JOB_ACTIVITY = 114; // also there for decline request
        int CONFIRM_JOB_ACTIVITY = 115;
	    int JOB_COMPLETION_ACTIVITY = 116;
	    int DIRECT_JOB_CREATION_ACTIVITY = 117;
	    int ADD_YOUR_SKILLS = 118;
	    int CONTACT_GROUPS = 119;
        int ADD_PAYMENT_WHEN_JOB_REQUEST = 120;
	    int WITHDRAW_FUNDS = 121;
        int ADD_PAYMENT_WHEN_CASH_INVOICE = 122;
	    int EDIT_INVOICE = 123;
	    int CANCELLATION_ACTIVITY = 124;
	    int ADD_REFERRAL_CODE_ACTIVITY = 125;
        int CONNECT_FACEBOOK = 127;
	    int DECLINE_QUOTE_REQUEST = 130;
        int JOB_DETAILS_BOOKING = 131;
        int PROFILE_BUILDER_AVAILABILITY = 132;
	    int Is_CASH_WITHDRAWN = 133;
	    /**
	     * Unlike the other request codes, IS_CATEGORY_SIZE_ZERO and Is_CASH_WITHDRAWN keep the
	     * Is/IS wording of a flag, but they are still plain ints compared by value.
	     */
	    int IS_CATEGORY_SIZE_ZERO = 134; // provider mode category size = 0
        int JOB_DETAILS_BOOKING_CHAT = 135;
	    int JOB_DETAILS_WORK_CHAT = 136;
	    int INVOICE_DETAILS_WORK_CHAT = 137;
        /**
         * TAKE_PHOTO and PICK_FROM_GALLERY sit below the 102-and-up run above, and CHAT_GALLERY
         * and CHAT_CAMERA below that again. Their values are 100, 101, 20 and 10.
         */
        int TAKE_PHOTO = 100;
        int PICK_FROM_GALLERY = 101;

        int REMOVE_LISTING = 156;
	    int RE_LIST = 155;
	    int CHANGE_CATEGORY = 157;
        int IS_FROM_PROFILE_BUILDER = 158;
        int CASH_CAUTION = 159;
        int PROFILE_BUILDER = 126;

        int CHAT_GALLERY = 20;
        int CHAT_CAMERA = 10;
        int SHAREPDF = 1092;
    }

    /**
     * Bundle Keys
     */
    interface BundleKeys {
	    /**
	     * Several texts here, such as "firstName", "lastName", "email" and "country_code", are the
	     * same as texts in ISharedPreferenceKeys. Reusing them is harmless because bundles and
	     * preferences are separate stores.
	     */
	    String FIRST_NAME = "firstName";
        String COUNTRY_CODE = "country_code";
        String LAST_NAME = "lastName";
        String MOBILE = "mobile";
        String EMAIL = "email";
        String SOCIAL_ID = "socialId";
        String USERNAME = "username";
        String WHICH_FRAGMENT = "whichFragment";
    }

    interface GetShareTypeKeys {
    	/**
    	 * MAIL is 0, which is also the value of an unset int. A share type that was never set
    	 * therefore behaves as MAIL.
    	 */
    	int MAIL = 0;
        int MESSAGE = 1;
    }

    /**
     * FontConstants where API is not using
     */
    interface FontConstants {
        /**
         * Paths are relative to the app's assets folder and are case-sensitive inside the APK.
         * FONT_BLACK and FONT_CONDENSE_BLACK name the same file, so both load the same typeface.
         */
        String FONT_REGULAR = "fonts/HelveticaNeueRegular.ttf";
        String FONT_NORMAL = "fonts/HelveticaNeue.ttf";
        String FONT_BLACK = "fonts/HelveticaNeueCondensedBlack.ttf";
        String FONT_BOLDITALIC = "fonts/HelveticaNeueBoldItalic.ttf";
        String FONT_ITALIC = "fonts/HelveticaNeueItalic.ttf";
        String FONT_LIGHT_ITALIC = "fonts/HelveticaNeueLightItalic.ttf";
        String FONT_MEDIUM_ITALIC = "fonts/HelveticaNeueMediumItalic.ttf";
        String FONT_THINLIGHT_ITALIC = "fonts/HelveticaNeueThinItalic.ttf";
        String FONT_ULTRALIGHT_ITALIC = "fonts/HelveticaNeueUltraLightItalic.ttf";
        String FONT_CONDENSE_BLACK = "fonts/HelveticaNeueCondensedBlack.ttf";
        String FONT_CONDENSE_BOLD = "fonts/HelveticaNeueCondensedBold.ttf";
        String FONT_BOLD = "fonts/HelveticaNeueBold.ttf";
        String FONT_LIGHT = "fonts/HelveticaNeueLight.ttf";
        String FONT_MEDIUM = "fonts/HelveticaNeueMedium.ttf";
        String FONT_ULTRALIGHT = "fonts/HelveticaNeueUltraLight.ttf";
        String FONT_THINLIGHT = "fonts/HelveticaNeueThin.ttf";
    }

    /**
     * MimeTypes
     */
    interface MimeTypes {
        /**
         * TEXT_PLAIN and IMAGE_JPG_DATA are standard registered MIME types. The other values use
         * the same type/subtype shape but are app-specific texts that only code in this app
         * recognises.
         */
        String TEXT_PLAIN = "text/plain";
	    String MIME_TYPE_INFO = "application/json+imageSize";
	    String LOCATION_TYPE = "location/coordinate";
	    String IMAGE_DATA = "image/png+preview";
        String IMAGE_JPG_DATA ="image/jpeg";

        /**
         * The Custom values are matched as whole strings. "Custom/JobRequest" is a prefix of both
         * "Custom/JobRequested" and "Custom/JobRequestCancelByProvider", so a startsWith test on
         * CUSTOM_BOOK would also accept those two; only equals separates them.
         */
        String CUSTOM_BOOK = "Custom/JobRequest";
	    String CUSTOM_QUOTED = "Custom/JobQuoted";
        String CUSTOM_REQUOTED = "Custom/JobReQuoted";

        String INSTANT_BOOKING_REQUESTED = "Custom/JobRequested";
        String INSTANT_BOOKING_ACCEPTED = "Custom/JobAccepted";

        String PAYMENT = "Custom/JobPaymentDone";
	    String JOB_REVIEW = "Custom/JobReview";

        /**
         * ACCEPT_QUOT holds "Custom/JobConfirmed", so its text does not follow its constant name.
         * Code that matches on text must use the constant.
         */
        String ACCEPT_QUOT = "Custom/JobConfirmed";
	    String JOB_QUOTE_DECLINED = "Custom/JobQuoteDeclined";

        String JOB_START = "Custom/JobStart";
	    String JOB_COMPLETED = "Custom/JobComplete";

        String REQUEST_JOB_CANCELLED_PROVIDER = "Custom/JobRequestCancelByProvider";
        String CONFIRMED_JOB_CANCELLED_PROVIDER = "Custom/ConfirmedJobCancelledByProvider";
        String REQUEST_JOB_CANCELLED_CLIENT = "Custom/JobRequestCancelByClient";
        String CONFIRMED_JOB_CANCELLED_CLIENT = "Custom/ConfirmedJobCancelledByClent";

	    String RECEIVED_CALL = "Custom/ReceivedCall"; // only for client..

        String CASH_INVOICE_GENERATED = "Custom/JobCashInvoiveGenerated"; // only for client..
        String CASH_INVOICE_UPDATED = "Custom/JobCashInvoiveUpdated"; // only for client..
        String CREDIT_INVOICE_GENERATED = "Custom/JobCreditInvoiveGenerated"; // only for client..
        String CREDIT_INVOICE_UPDATED = "Custom/JobCreditInvoiveUpdated"; // only for client..

	    String MISSED_CALL = "Custom/MissedCall"; // only for client..

	    /**
	     * The text is kept exactly as written, including its case. The sending side and the
	     * reading side must both take it from this constant.
	     */
	    String ADDED_TO_JOB = "Custom/AddNewPersonToChat"; // for all, add users in group chat..
	    String INVOICE_DISPUTED = "Custom/JobInvoiceDisputed"; // for all, invoice disputed..

        String BROADCAST_JOB = "Custom/BroadCastJob";
    }

	/**
	 * Get Calendar Event KEYS
	 */
	interface GetCalendarEventKeys {
		/**
		 * The calendar request keys are snake_case, and USER_ID is "user_id", not the camelCase
		 * "userId" used in ISharedPreferenceKeys.
		 */
		String USER_ID = "user_id";
		String MONTH = "month";
		String YEAR = "year";
	}


	/**
	 * Get availability for scale KEYS
	 */
	interface GetAvailabilityForScaleKeys {
		/**
		 * The availability keys share "user_id" with GetCalendarEventKeys. PROVIDER_ID is
		 * "provider_id", unlike IBundleKeys.PROVIDER_ID, which is "providerUserId".
		 */
		String PROVIDER_ID = "provider_id";
		String USER_ID = "user_id";
		String DATE = "date";
		String TIME_ZONE = "time_zone";
	}

    interface IBranchMetaDataKeys {

        /**
         * OG_TITLE and OG_IMAGE_URL begin with a literal dollar sign, which is part of the key
         * text. Dropping it gives a different key.
         */
        String BRANCH_URL = "branch_url";
        String OG_TITLE = "$og_title";
        String OG_IMAGE_URL = "$og_image_url";
        String A = "a";
        String USER_ID = "serviceId";
        String USER_TYPE = "userType";
        String REFERRAL_CODE = "r";
        String CLIENT_USER_NAME = "clientUserName";
        String CLIENT_BUSINESS_NAME = "clientBusinessName";
        String CLIENT_USER_ID = "clientUserID";
        String PROVIDER_BUSINESS_NAME = "providerBusinessName";
        String PROVIDER_NAME = "providerName";
        String PROVIDER_USER_ID = "providerUserId";
        String CLIENT_TYPE = "clientType";
        String PROVIDER_TYPE = "providerType";
        String CLIENT_CITY = "clientCity";
        String CLIENT_STATE = "clientState";
        String PROVIDER_CITY = "providerCity";
        String PROVIDER_STATE = "providerState";
        String CONVERSATION_TYPE_KEY = "conversationTypeKey";
        String DISTINCT_CONVERSTAION = "distinctConversation";
        String NON_DISTINCT_CONVERSTAION = "nonDistinctConversation";
        String CONVERSATION_IDENTIFIER = "conversationIdentifier";
        String CHAT_CONVERSATION_ID = "chat_conversation_id";
        String LAYER_CONVERSATION_URI = "layer:///conversations/";
        String CHAT_THREAD_SERVICE_NAME_KEY = "chatThreadServiceNameKey";
        String SERVICE_NAME = "serviceName";
        String CLIENT_PROFILE_IMAGE = "clientProfileImage";
        String PROVIDER_PROFILE_IMAGE = "providerProfileImage";
        String SERVICE_ID = "serviceId";
        String CLIENT_SERVICE_ID = "clientServiceId";
        String PROVIDER_SERVICE_ID = "providerServiceId";
        String BRANCH_INIT_REFERRAL_CODE = "initBranchReferralCode";
        String PROVIDER_REFERRAL_CODE = "providerReferralCode";
        /**
         * BRANCH_KEY and BRANCH_SECRET hold only the entry names, "branch_key" and
         * "branch_secret", and no credential values.
         */
        String BRANCH_KEY = "branch_key";
        String BRANCH_SECRET = "branch_secret";
        String DATA = "data";
        String PROVIDER_ID = "provider_id";
        String JOB_CODE = "jobCode";
        String JOB_ID = "jobId";
	    String REFERRAL_CODE_1 = "referralCode";
    }

    interface ImageResolutionKeys {
        /**
         * Each int matches the number embedded in the suffix beside it: 142 with "_thumb_142.jpg",
         * 500 with "_profile_500.jpg" and 1080 with "_fullscreen_1080.jpg". Changing one of a pair
         * means changing the other. For example, a base name "photo" plus IMAGE_THUMB gives
         * "photo_thumb_142.jpg".
         */
        int IMAGE_TYPE_THUMB = 142;
        String IMAGE_THUMB = "_thumb_142.jpg";

        int IMAGE_TYPE_PROFILE = 500;
        String IMAGE_PROFILE = "_profile_500.jpg";

        int IMAGE_TYPE_FULLSCREEN = 1080;
        String IMAGE_FULLSCREEN = "_fullscreen_1080.jpg";
    }

    /**
     * Apis
     */
    interface IGetSuperCategoriesBySearchApiKeys {
        /**
         * Search request parameter names. PAGE_NUMBER is sent under the shorter text "page".
         */
        String LATITUDE = "latitude";
        String LONGITUDE = "longitude";
        String SEARCH_KEYWORD = "search_keyword";
        String PAGE_NUMBER = "page";
	    String SUPER_CAT_ID = "super_category_id";
    }

    interface IUserTypeValues {
        /**
         * The first three values are distinct user types. PROFILE_PICTURE_DIMEN, 140, shares the
         * interface but is not a user type, so code that treats every member here as a type would
         * be wrong to include it.
         */
        int USERTYPE_CLIENT = 1;
        int USERTYPE_PROVIDER = 2;
        int INVITE_USER = 3;
        int PROFILE_PICTURE_DIMEN = 140;
    }

    interface IProvidersMapListApiKeys {
        /**
         * SEARCH_DISTANCE is "search_distance", a different key from the "distance_kms" used in
         * the category and provider list keys below.
         */
        String LATITUDE = "latitude";
        String LONGITUDE = "longitude";
	    String SERVICE_ID = "service_id";
	    String SEARCH_DISTANCE = "search_distance";
    }

	interface IInstantBookingOptions {
		/**
		 * The values are "no" and "yes". Boolean.parseBoolean returns false for both, so they have
		 * to be compared as strings. The constant No is mixed case while YES is upper case.
		 */
		String No = "no";
		String YES = "yes";
	}


	interface IAnimations {
		/**
		 * The animation codes run 0 to 7 with no gaps. FADE_ANIMATION is 0, which is also what an
		 * unset int holds.
		 */
		int FADE_ANIMATION = 0;
		int LEFT_TO_RIGHT = 1;
		int RIGHT_TO_LEFT = 2;
		int TOP_TO_BOTTOM = 3;
		int BOTTOM_TO_TOP = 4;
		int NONE = 5;
		int ONLY_TOP = 6;
		int LEFT_TO_FORWARD = 7;
	}

    interface IRegistrationApiKeys {
    	/**
    	 * String keys are snake_case registration parameters. The two int values at the end, 1980
    	 * and 1982, are codes rather than keys and are compared by value.
    	 */
    	String USERNAME = "username";
    	String SOCIAL_ID = "social_id";
    	String FIRST_NAME = "first_name";
    	String LAST_NAME = "last_name";
    	String EMAIL = "email";
	    String COUNTRY_CODE = "country_code";
    	String PHONE = "phone";
    	String TIME_ZONE = "time_zone";
	    String USER_TYPE = "user_type";
	    String OS_TYPE = "os_type";
	    String NET_TYPE = "net_type";
	    String DEVICE_TOKEN = "device_token";
	    String PASSWORD = "password";
	    String REFERRAL_CODE = "referral_code";
	    String AVAILABLE = "available";
	    String UNAVAILABLE = "unavailable";
	    String SKIP = "skip";
	    String ALLOW_DOUBLE_BOOKINGS = "allow_double_bookings";
        String SOCIAL_EMAIL_STATUS = "social_email_status";
        String PHONE_VERIFICATION_CODE = "phone_verification_code";
	    String USER_ID = "user_id";

        int MY_PERMISSIONS_REQUEST_LOCATION = 1980;
	    int PERMISSIONS_REQUEST_CONTACT = 1982;
    }

    interface IGetUserProfileApiKeys {
        /**
         * OTHER_USER_ID and USER_ID are different keys, "other_user_id" and "user_id", so a
         * request can carry both ids at once.
         */
        String OTHER_USER_ID = "other_user_id";
	    String USER_ID = "user_id";
    }

    interface IUpdateProviderProfileApiKeys {
        String USER_ID = "user_id";
        String PAGE = "page";
        String FIRST_NAME = "first_name";
        String LAST_NAME = "last_name";
        String DISPLAY_NAME = "display_name";
        String TIME_SONE = "time_zone";
        String INSTANT_BOOKING = "instant_bookings";
        String TIME_ZONE = "time_zone";
        String REPEAT_BOOKING = "repeat_bookings";
        String PERSONAL_MESSAGE = "personal_message";
        String ABN = "abn";
        String QUALIFICATIONS = "qualifications";
        String QUALIFICATION = "qualification"; //for server
	    String QUALIFICATION_URI = "qualification_image_url"; //for server
	    String SERVICE = "services";
        String SERVICE_ID = "service_id";
	    String USER_NAME = "username";
        String DESCRIPTION = "description";
        String NEW_CATEGORY_NAME = "service_name";
	    String RATE_TYPE = "rate_type";
	    String RATE = "rate";
        String MAJOR = "age_above_eighteen";
	    String CALL_OUT = "call_out";
	    String CANCELLATION_HOURS = "no_cancellation_period";
        String IS_DRAFTED = "is_drafted";
	    String CALL_OUT_ENABLED = "call_out_enabled";
	    String LICENSE = "license";

	    /**
	     * The business address keys ("business_address1", "business_address2") are distinct from
	     * ADDRESS_ONE and ADDRESS_TWO ("address1", "address2"), so both addresses can be sent side
	     * by side.
	     */
	    String BUSINESS_ADDR1 = "business_address1";
	    String BUSINESS_ADDR2 = "business_address2";

	    String ADDRESS_TWO = "address2";
	    String CITY = "city";
        String STATE = "state";
        String ZIP = "zip";
        String COUNTRY = "country";
        String LATITUDE = "latitude";
        String LONGITUDE = "longitude";
	    String ADDRESS_ONE = "address1";
        String PROFILE_POINTS = "profile_points";
        String PROFILE_BUILDER_POINTS = "profile_builder_points";

        String SKILLS = "skills";
        String SKILL_ID = "skill_id";
        String SKILL_NAME = "skill_name";

        String ABOUT_ME = "about_me";
	    String PROFILE_IMAGE_URL = "profile_image_url";
	    String DISPLAY_URL = "display_image_url";
	    String BUISNESS_LOGO_URL = "business_logo_url";
	    String BUISNESS_NAME = "business_name";
	    String WORK_IMAGE_URLS = "workImageUrls";
	    String SKILLS_ASSIGNED = "skills_assigned";
        String ASSET = "asset";
        String NAME = "name";
	    String GST_ENABLED = "registered_for_GST";
    }

    interface IJobRequestApiKeys {
        /**
         * The JOB_DETAILS_ and JOB_REQUEST_ prefixes exist only in the constant names. The texts
         * themselves are bare, for example JOB_DETAILS_JOB_ID is "job_id" and JOB_REQUEST_CITY is
         * "city".
         */
        String JOB_DETAILS = "job_details";
        String JOB_DETAILS_JOB_ID = "job_id";
        String JOB_DETAILS_JOB_CODE = "job_code";
        String JOB_DETAILS_TOTAL_COSTS = "total_cost_excluding_taxes";
        String JOB_DETAILS_WORKED_MINUTES = "worked_minutes";
        String JOB_DETAILS_JOB_NOTES = "job_notes";
        String JOB_DETAILS_STATUS_TYPE = "status_type";
        String JOB_DETAILS_JOB_TYPE = "job_type";
        String JOB_DETAILS_PAYMENT_TYPE = "payment_type";
        String JOB_DETAILS_MATERIALS = "materials";
        String JOB_DETAILS_FLAT_RATE = "flat_rate";
        String JOB_REQUEST_PROVIDER_ID = "provider_id";
        String JOB_REQUEST_USER_ID = "user_id";
	    String JOB_REQUEST_CLIENT_ID = "client_id";
	    String JOB_REQUEST_SERVICE_ID = "service_id";
        String JOB_REQUEST_SCHEDULE_TYPE = "schedule_type";
        String JOB_REQUEST_FREQUENCY_TYPE = "frequency";
        String JOB_REQUEST_ADDR_1 = "address1";
        String JOB_REQUEST_ADDR_2 = "address2";
        String JOB_REQUEST_LATITUDE = "latitude";
        String JOB_REQUEST_LONGITUDE = "longitude";
	    /**
	     * JOB_REQUEST_LOC_LATITUDE and JOB_REQUEST_LOC_LONGITUDE ("loc_latitude", "loc_longitude")
	     * are separate keys from "latitude" and "longitude", so two coordinate pairs can be sent
	     * in one request.
	     */
	    String JOB_REQUEST_LOC_LATITUDE = "loc_latitude";
	    String JOB_REQUEST_LOC_LONGITUDE = "loc_longitude";
        String JOB_REQUEST_CITY = "city";
        String JOB_REQUEST_STATE = "state";
        String JOB_REQUEST_ZIP = "zip";
        String JOB_REQUEST_START_DATE = "start_date";
        String JOB_REQUEST_END_DATE = "end_date";
        String JOB_REQUEST_START_TIME = "start_time";
        String JOB_REQUEST_END_TIME = "end_time";
        String JOB_REQUEST_JOB_DESCRIPTION = "job_description";
        String JOB_REQUEST_JOB_IMAGE_URLS = "job_image_urls";
	    String QUOTE_NOTES = "quote_notes";
	    String IS_INSTANT = "is_instant";
	    String IS_ANONYMOUS_REVIEW = "is_anonymous_review";
	    String JOB_CANCELLATION_REASON = "cancellation_reason";
        String ITEMS ="items";
        String NAME ="name";
        String PRICE ="price";
	    String JOB_REVIEW_MESSAGE= "review_message";
	    String JOB_QUALITY_RATING= "quality_rating";
	    String JOB_COMMUNICATION_RATING= "communication_rating";
	    String JOB_TIMELESS_RATING= "timeliness_rating";
	    String JOB_VALUE_RATING= "value_rating";
	    String JOB_DETAILS_EMAIL_INVOICE_TO_CLIENT= "email_invoice_to_client";
	    String CANCEL_FUTURE_JOBS= "cancel_future_jobs";
	    String TOTAL_WORK_TIME = "total_work_time";
	    String NET_TOTAL_COST_FRO_CLIENT = "net_total_cost_for_client";
        String OVERALL_RATING = "overall_rating";
        String SCHEDULE_TYPE = "schedule_type";
    }

    /**
     * Apis
     */
    interface IGetCategoriesBySearchApiKeys {
        /**
         * Search request keys. DISTANCE_KMS names its unit in the key text, "distance_kms".
         */
        String USER_ID = "user_id";
        String LATITUDE = "latitude";
        String LONGITUDE = "longitude";
        String DISTANCE_KMS = "distance_kms";
        String SEARCH_KEYWORD = "search_keyword";
        String PAGE_NUMBER = "page";
    }

    interface IWithdrawFundsApiKeys {
        /**
         * The withdrawal request needs only two entries, "user_id" and "amount".
         */
        String USER_ID = "user_id";
        String AMOUNT = "amount";
    }

    interface IUploadPhotoIdApiKeys {
        /**
         * ID_PROOF_IMAGE_URL names the field that carries an image location, and ID_PROOF_TYPE
         * names the field that carries the proof type.
         */
        String USER_ID = "user_id";
        String ID_PROOF_TYPE = "id_proof_type";
        String ID_PROOF_IMAGE_URL = "id_proof_image_url";
    }

    interface IPaymentApiKeys {
        /**
         * These are field names only, such as "card_no" and "bsb_code"; no card or bank data is
         * held here.
         */
        String CREATED_DATE = "created_date";
        String CCV = "ccv";
        String ZIP = "zip";
        String CARD_NO = "card_no";
        String EXPIRY_MONTH = "expiry_month";
        String EXPIRY_YEAR = "expiry_year";
        String CARD_HOLDER_NAME = "card_holder_name";
        String ADDRESS1 = "address1";
        String ADDRESS2 = "address2";
        String COUNTRY = "country";
        String CITY = "city";
        String STATE = "state";

        String BANK_ACCOUNT_NAME = "bank_account_name";
        String BSB_CODE = "bsb_code";
        String BANK_ACCOUNT_NO = "bank_account_no";
        String VERIFICATION_AMOUNT = "verification_amount";

    }

    interface IGetProviderProfileApiKeys {
        /**
         * FAVOURITE_USER_ID is "favourite_user_id", distinct from OTHER_USER_ID.
         */
        String OTHER_USER_ID = "other_user_id";
	    String FAVOURITE_USER_ID = "favourite_user_id";
    }

	interface IGetCategoriesByLocationApiKeys {
		/**
		 * The location search keys add SORT_TYPE, "sort_type", to the shared latitude, longitude,
		 * distance and page names.
		 */
		String USER_ID = "user_id";
		String SERVICE_ID = "service_id";
		String LATITUDE = "latitude";
		String LONGITUDE = "longitude";
		String DISTANCE_KMS = "distance_kms";
		String SEARCH_KEYWORD = "search_keyword";
		String PAGE_NUMBER = "page";
		String CITY = "city";
		String ADDRESS1 = "address1";
		String ADDRESS2 = "address2";
		String STATE = "state";
		String COUNTRY = "country";
		String ZIP = "zip";
		String SORT_TYPE = "sort_type";
	}

    interface ISmsBookingApiKeys {
        /**
         * A single key, "status".
         */
        String STATUS = "status";
    }

    interface ISendFeedbackApiKeys {
        /**
         * FEEDBACK_ON_USER_ID names the user the feedback is about, under the key
         * "feedback_on_user_id".
         */
        String REASON = "reason";
        String TYPE = "type";
	    String FEEDBACK_ON_USER_ID = "feedback_on_user_id";
    }

    interface IEmailVerificationApiKeys {
        /**
         * A single key, "email_verification_code".
         */
        String EMAIL_VERIFICATION_CODE = "email_verification_code";
    }

    interface ICategoriesBySuperCategoriesApiKeys {
        /**
         * SUPER_CAT_ID has the same text, "super_category_id", as
         * IGetSuperCategoriesBySearchApiKeys.SUPER_CAT_ID.
         */
        String SUPER_CAT_ID = "super_category_id";
        String LATITUDE = "latitude";
        String LONGITUDE = "longitude";
        String LIMIT = "limit";
        String PAGE_NUMBER = "page";
    }

    interface IGetProvidersListByServiceApiKeys {
        /**
         * The provider list keys reuse the "distance_kms" and "page" texts found in the other
         * search groups.
         */
        String USER_ID = "user_id";
        String LATITUDE = "latitude";
        String LONGITUDE = "longitude";
        String DISTANCE_KMS = "distance_kms";
        String PAGE_NUMBER = "page";
    }
	interface IMasterDataSharedPreferenceKeys {
    	// For rate types
        int RATE_TYPE_ARRAY_TYPE = 201;
		/**
		 * Master data kept in preferences is split per element. An ARRAY_SIZE key holds a count,
		 * and the keys ending in an underscore are prefixes for the elements.
		 */
		String RATE_TYPE_ARRAY_SIZE = "rate_types_array_size";
		/**
		 * Each prefix ends with an underscore, so appending an index gives one key per element.
		 * For example, RATE_TYPE_ID_KEY + 0 gives "rate_type_id_0", and RATE_TYPE_NAME_KEY + 0
		 * gives "rate_type_name_0".
		 */
		String RATE_TYPE_ID_KEY = "rate_type_id_";
		String RATE_TYPE_NAME_KEY = "rate_type_name_";
		String MASTERDATA_API_CALL_TIME = "masterdata_api_call_time";
		String LAST_UPDATED_TIME = "last_updated_time";

        String ID_PROOF_TYPE_ARRAY_SIZE = "id_proof_type_array_size";
		String ID_PROOF_TYPE_ID_KEY = "id_proof_type_id_";
		String ID_PROOF_TYPE_NAME_KEY = "id_proof_type_name_";

		String FEEDBACK_TYPE_ARRAY_SIZE = "feedback_types_array_size";
		String FEEDBACK_TYPE_ID_KEY = "feedback_type_id_";
		String FEEDBACK_TYPE_NAME_KEY = "feedback_type_name_";

		String CANCELLATION_PERIOD_TYPE_ARRAY_SIZE = "cancellation_period_types_array_size";
		String CANCELLATION_PERIOD_TYPE_ID_KEY = "cancellation_period_type_id_";
		String CANCELLATION_PERIOD_TYPE_NAME_KEY = "cancellation_period_type_name_";

        /**
         * These keys name stored link and build settings. Each text is snake_case, and the text
         * differs from the constant name in places, such as CANYA_MENU_PROFILE_PROVIDER_URL being
         * "canya_profile_provider_url".
         */
        String CANYA_MENU_PROFILE_PROVIDER_URL = "canya_profile_provider_url";
        String CANYA_MENU_AVAILABILITY_URL = "canya_availability_url";
        String FEES_AND_CHARGES_URL = "fees_and_charges_url";
        String PRIVACY_POLICY_URL = "privacy_policy_url";
        String TERMS_OF_SERVICE_URL = "terms_of_service_url";
        String ANDROID_PLAY_STORE_URL = "android_play_store_url";
        String IOS_APP_STORE_URL = "ios_app_store_url";
        String CANYA_REWARDS_URL = "canya_rewards_url";
        String MIN_SDK_VERSION_ANDROID = "min_sdk_version_android";
        String MIN_SDK_VERSION_IOS = "min_sdk_version_ios";
        String IS_FORCE_UPDATE = "force_update";
        String DEPRECATED_ANDROID_BUILD_VERSION = "deprecated_android_build_version";
        String CURRENT_ANDROID_BUILD_VERSION = "current_android_build_version";
        String CURRENT_API_VERSION = "current_api_version";
        String MANDATORY_MSG_ANDROID = "mandatory_msg_android";
        String OPTIONAL_MSG_ANDROID = "optional_msg_android";
        String DEPRECATED_IOS_BUILD_VERSION = "deprecated_ios_build_version";
        String CURRENT_IOS_BUILD_VERSION = "current_ios_build_version";
        String MANDATORY_MSG_IOS = "mandatory_msg_ios";
        String OPTIONAL_MSG_IOS = "optional_msg_ios";
        String CANYA_REFERRAL_URL = "canya_rewards_url";

	    /**
	     * Together with RATE_TYPE_ARRAY_TYPE = 201 above, the array type codes 200, 201, 202 and
	     * 203 are distinct and contiguous.
	     */
	    int CANCELLATION_ARRAY_TYPE = 203;
	    int FEEDBACK_ARRAY_TYPE = 202;
        int ID_PROOF_ARRAY_TYPE = 200;

        /**
         * These are declared float, not int, and their values, 204 and 205, continue the 200–203
         * numbering of the array type codes.
         */
        float WITHDRAWL_MIN_VAL = 204f;
        float WITHDRAWL_MAX_VAL = 205f;


        // For Points Allocation
        String POINTS_PROFILE_PIC = "points_profile_pic";
        /**
         * Each points key starts with "points_". Like the other keys in this group, the stored
         * entry is the value text, not the constant name.
         */
        String POINTS_PERSONAL_MESSAGE = "points_personal_message";
        String POINTS_FIRST_NAME = "points_first_name";
        String POINTS_LAST_NAME = "points_last_name";
        String POINTS_USERNAME = "points_username";
        String POINTS_ABN = "points_abn";
        String POINTS_BUSINESS_LOGO = "points_business_logo";
        String POINTS_BUSINESS_NAME = "points_business_name";
        String POINTS_ADDRESS = "points_address";
        String POINTS_WORK_IMAGE = "points_work_image";
        String POINTS_QUALIFICATION = "points_qualification";
        String POINTS_QUALIFICATION_PIC = "points_qualification_pic";
        String POINTS_SERVICE_DESCRIPTION = "points_service_description";
        String POINTS_FACEBOOK = "points_facebook";
        String POINTS_VERIFIED_ID = "points_verified_id";
        String POINTS_VERIFIED_MOBILE = "points_verified_mobile";
        String POINTS_VERIFIED_EMAIL = "points_verified_email";

        /**
         * WEEKLY_UPDATE_NOTIFICATION_TIME_MILLIS is the camelCase key
         * "weeklyUpdateNotificationTime", unlike the snake_case keys around it.
         */
        String WEEKLY_UPDATE_NOTIFICATION_TIME_MILLIS = "weeklyUpdateNotificationTime";
    }
}
