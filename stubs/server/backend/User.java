package backend;

/**
 * A user account of the stand-in backend (what the app's backend stores about a user: the
 * account fields of models.LoginData). Groups may add fields their endpoints keep per user.
 */
public final class User {
    public String id;
    public String username = "";
    public String firstName = "";
    public String lastName = "";
    public String email = "";
    public String countryCode = "";
    public String phone = "";
    /** 1 = phone sign-up, otherwise the social network's net_type (Facebook). */
    public String netType = "1";
    public String socialId = "";
    /** 1 = client ("need something done"), 2 = provider ("provide a service"). */
    public int userType = 1;
    public int status = 1;
    public String referralCode;
    /** 0 = not asked yet, 1 = skipped, 2 = a friend's code added, 3 = the code given was invalid. */
    public int referralVerified;
    public String referredBy;
    public int followersCount;
    public int favouritesCount;
    public int emailVerified;
    public int phoneVerified;
    public int idProofVerified;
    public int canyaPoints;
    public int profilePoints;
    public int smsForBookings = 1;
    public String clientProfileImageUrl = "";
    public String providerProfileImageUrl = "";
    public String deviceToken = "";
    public String osType = "";
    public String timeZone = "";
    public String createdTime;
    /** The personal profile (money/profile part): message, ID proof and home address (type 1). */
    public String personalMessage = "";
    public Integer idProofType;
    public String idProofImageUrl = "";
    public String address1 = "", address2 = "", city = "", state = "", country = "", zip = "";
    public String latitude = "", longitude = "";
    /** Points earned from jobs (Canya points = profile points + job points). */
    public int jobPoints;
}
