/*
 * One service provider as Gson reads it: identity, verification flags, ratings and reviews,
 * skills, location, commission tiers, fees, availability, bookings, points and counters. It also
 * has client-side fields for list rows. It implements the Maps utility ClusterItem by turning its
 * string latitude and longitude into a LatLng, so providers can be clustered on a map. equals and
 * hashCode both use only userId, so collections treat two instances with the same userId as one
 * provider, whatever their other fields hold.
 */
package com.weltavio.canya.models;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.maps.android.clustering.ClusterItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a member makes earlier serialized instances unreadable.
 */
public class CategoryListProvider implements ClusterItem, Serializable {

    @SerializedName("provider_username")
    @Expose
    private String username;
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("first_name")
    @Expose
    private String firsName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    /**
     * Primitive numeric fields like this one read 0 when the JSON key is absent, so 0 cannot be
     * told apart from a missing value. The boxed Integer fields below stay null instead.
     */
    @SerializedName("service_id")
    @Expose
    private int serviceId;


    /**
     * Kept as the raw string the server sends; nothing in this class parses it.
     */
    @SerializedName("rate")
    @Expose
    private String rate;

    /**
     * The verification and GST flags are ints, not booleans, so Gson expects JSON numbers. This
     * class gives no meaning to particular values.
     */
    @SerializedName("phone_verified")
    @Expose
    private int phoneVerified;
    @SerializedName("registered_for_GST")
    @Expose
    private int registeredForGST;
    @SerializedName("email_verified")
    @Expose
    private int emailVerified;

    @SerializedName("social_id")
    @Expose
    private String socialId;

    /**
     * Stored as a double so fractional averages survive, although setOverallRating only accepts an
     * Integer.
     */
    @SerializedName("provider_overall_rating")
    @Expose
    private double overallRating;
    @SerializedName("provider_reviews_count")
    @Expose
    private int reviewsCount;


    @SerializedName("rate_type")
    @Expose
    private int rateType;

    /**
     * skillsSet and skillsAssigned share the SkillsSet type but come from separate keys; skills is
     * a separate plain string.
     */
    @SerializedName("skills_set")
    @Expose
    private ArrayList<SkillsSet> skillsSet;

    @SerializedName("skills_assigned")
    @Expose
    private ArrayList<SkillsSet> skillsAssigned;

    @SerializedName("skills")
    @Expose
    private String skills;
    /**
     * Public as well as having accessors, so code may read or replace it either way.
     */
    @SerializedName("recent_provider_review")
    @Expose
    public RecentProviderReview recentProviderReviewsObj;

    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("state")
    @Expose
    private String state;

    @SerializedName("abn")
    @Expose
    private String abn;

    @SerializedName("default_provider_commission_per")
    private String defaultProviderCommissionPer;


    /**
     * Tier1 and tier2 each pair a cutoff with a percentage beside the default percentage; this
     * class applies none of them.
     */
    @SerializedName("tier1_provider_commission_cutoff")
    private String tier1ProviderCommissionCutoff;
    @SerializedName("tier1_provider_commission_per")
    private String tier1ProviderCommissionPer;
    @SerializedName("tier2_provider_commission_cutoff")
    private String tier2ProviderCommissionCutoff;
    @SerializedName("tier2_provider_commission_per")
    private String tier2ProviderCommissionPer;

    @SerializedName("service_name")
    @Expose
    private String serviceCategoryName;
    @SerializedName("business_name")
    @Expose
    private String businessName;
    @SerializedName("business_logo_url")
    @Expose
    private String businessLogoUrl;

    @SerializedName("call_out")
    @Expose
    private String callOut;
    /**
     * Latitude and longitude arrive as strings, and getPosition parses them on every call.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;

    @SerializedName("qualifications")
    @Expose
    private ArrayList<Qualification> qualifications;

    @SerializedName("provider_profile_image_url")
    @Expose
    private String profileImageUrl;

    @SerializedName("no_cancellation_period")
    @Expose
    private int noCancellationPeriod;


    @SerializedName("availability")
    @Expose
    private DefaultAvailabilityData availability;

    /**
     * Bound to "availability_date" and reached through getAvailabilityDate and
     * setAvailabilityDate, despite the lower-case field name.
     */
    @SerializedName("availability_date")
    @Expose
    private String availabilitydate;

    /**
     * None of the list fields in this class is pre-filled. Each stays null when its key is absent,
     * so callers must null-check before iterating.
     */
    @SerializedName("bookings")
    @Expose
    private ArrayList<Datewise> bookings;

    @SerializedName("services")
    @Expose
    private ArrayList<Service> servicesList;

    /**
     * The field name starts with a capital letter; its accessors are getIdVerified and
     * setIdVerified.
     */
    @SerializedName("id_proof_verified")
    @Expose
    private int IdVerified;
    @SerializedName("profile_points")
    @Expose
    private int profilePoints;
    @SerializedName("job_points")
    @Expose
    private int jobPoints;
    /**
     * canyaPoints is a boxed Integer, so an absent key leaves null rather than 0, unlike the int
     * point fields beside it.
     */
    @SerializedName("canya_points")
    @Expose
    private Integer canyaPoints;
    @SerializedName("completion_rate")
    @Expose
    private int completionRate;
    /**
     * Held as a long, while its setter takes an int, which widens without loss.
     */
    @SerializedName("provider_quote_response_time")
    @Expose
    private long providerQuoteResponseTime;

    @SerializedName("confirmed_for_provider_jobs_count")
    @Expose
    private int confirmedProviderJobsCount;

    @SerializedName("personal_message")
    @Expose
    private String personalMessage;
    @SerializedName("referral_code")
    @Expose
    private String referralCode;

    @SerializedName("last_seen_date")
    @Expose
    private String lastSeenDate;

    /**
     * Bound to "updated_to_provider_date" but reached as sinceDate.
     */
    @SerializedName("updated_to_provider_date")
    @Expose
    private String sinceDate;

    @SerializedName("profile_views_count")
    @Expose
    private int profileViewsCount;

    private String categoryName;
    private String phone;
    private Integer rank;

    /**
     * Row-display flags that mirror those in CategoriesListService.
     */
    private boolean isSectionHeader;
    private boolean isFooter;
    private int footerType;

    /**
     * The key "workImageUrls" is camelCase, unlike the snake_case keys elsewhere, so the server
     * must send it in exactly that form.
     */
    @SerializedName("workImageUrls")
    @Expose
    private ArrayList<String> workImageUrls;

    /**
     * favouritesCount and followersCount are boxed, so they stay null when absent.
     */
    @SerializedName("favourites_count")
    @Expose
    private Integer favouritesCount;

    @SerializedName("followers_count")
    @Expose
    private Integer followersCount;

    @SerializedName("country_code")
    @Expose
    public String countryCode;

    /**
     * An int read through getIsFavourited; this class gives no meaning to its values.
     */
    @SerializedName("is_favourited")
    @Expose
    private int isFavourited;

    /**
     * The fee fields are public strings that also have accessors, left unparsed like the rates.
     */
    @SerializedName("client_fee_per")
    @Expose
    public String clientFeePer;

    @SerializedName("capped_client_fee")
    @Expose
    public String cappedClientFee;

    @SerializedName("cancellation_fee_per")
    @Expose
    public String cancellationFeePer;

    public String getReferralCode() {
        return referralCode;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public int getProfileViewsCount() {
        return profileViewsCount;
    }

    public void setProfileViewsCount(int profileViewsCount) {
        this.profileViewsCount = profileViewsCount;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFirsName() {
        return firsName;
    }

    public void setFirsName(String firsName) {
        this.firsName = firsName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }


    public int getPhoneVerified() {
        return phoneVerified;
    }

    public void setPhoneVerified(int phoneVerified) {
        this.phoneVerified = phoneVerified;
    }

    public int getRegisteredForGST() {
        return registeredForGST;
    }

    public void setRegisteredForGST(int registeredForGST) {
        this.registeredForGST = registeredForGST;
    }

    public int getEmailVerified() {
        return emailVerified;
    }

    public void setEmailVerified(int emailVerified) {
        this.emailVerified = emailVerified;
    }

    public String getSocialId() {
        return socialId;
    }

    public void setSocialId(String socialId) {
        this.socialId = socialId;
    }

    public double getOverallRating() {
        return overallRating;
    }

    /**
     * Takes an Integer and widens it to a double, so a fractional rating cannot be set through
     * this method. A null argument throws NullPointerException on unboxing.
     */
    public void setOverallRating(Integer overallRating) {
        this.overallRating = overallRating;
    }

    /**
     * Boxes the int field, so the result is never null; an absent JSON key gives 0.
     */
    public Integer getReviewsCount() {
        return reviewsCount;
    }

    /**
     * Unboxes into the int field, so passing null throws NullPointerException.
     */
    public void setReviewsCount(Integer reviewsCount) {
        this.reviewsCount = reviewsCount;
    }

    public int getRateType() {
        return rateType;
    }

    public void setRateType(int rate_type) {
        this.rateType = rate_type;
    }

    public ArrayList<SkillsSet> getSkillsSet() {
        return skillsSet;
    }

    public void setSkillsSet(ArrayList<SkillsSet> skillsSet) {
        this.skillsSet = skillsSet;
    }

    public ArrayList<SkillsSet> getSkillsAssigned() {
        return skillsAssigned;
    }

    public void setSkillsAssigned(ArrayList<SkillsSet> skillsAssigned) {
        this.skillsAssigned = skillsAssigned;
    }

    public String getSkills() {
        return skills;
    }

    public void setSkills(String skills) {
        this.skills = skills;
    }

    public RecentProviderReview getRecentProviderReviewsObj() {
        return recentProviderReviewsObj;
    }

    public void setRecentProviderReviewsObj(RecentProviderReview recentProviderReviewsObj) {
        this.recentProviderReviewsObj = recentProviderReviewsObj;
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

    public String getServiceCategoryName() {
        return serviceCategoryName;
    }

    public void setServiceCategoryName(String serviceCategoryName) {
        this.serviceCategoryName = serviceCategoryName;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getBusinessLogoUrl() {
        return businessLogoUrl;
    }

    public String getCallOut() {
        return callOut;
    }

    public void setCallOut(String callOut) {
        this.callOut = callOut;
    }

    public void setBusinessLogoUrl(String businessLogoUrl) {
        this.businessLogoUrl = businessLogoUrl;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public ArrayList<Qualification> getQualifications() {
        return qualifications;
    }

    public void setQualifications(ArrayList<Qualification> qualifications) {
        this.qualifications = qualifications;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public int getNoCancellationPeriod() {
        return noCancellationPeriod;
    }

    public void setNoCancellationPeriod(int noCancellationPeriod) {
        this.noCancellationPeriod = noCancellationPeriod;
    }

    public DefaultAvailabilityData getAvailability() {
        return availability;
    }

    public void setAvailability(DefaultAvailabilityData availability) {
        this.availability = availability;
    }

    public String getAvailabilityDate() {
        return availabilitydate;
    }

    public void setAvailabilityDate(String date) {
        this.availabilitydate = date;
    }

    public ArrayList<Datewise> getBookings() {
        return bookings;
    }

    public void setBookings(ArrayList<Datewise> bookings) {
        this.bookings = bookings;
    }

    public ArrayList<Service> getServicesList() {
        return servicesList;
    }

    public void setServicesList(ArrayList<Service> servicesList) {
        this.servicesList = servicesList;
    }

    public String getAbn() {
        return abn;
    }

    public void setAbn(String abn) {
        this.abn = abn;
    }

    public int getIdVerified() {
        return IdVerified;
    }

    public void setIdVerified(int idVerified) {
        IdVerified = idVerified;
    }

    public int getProfilePoints() {
        return profilePoints;
    }

    public void setProfilePoints(int profilePoints) {
        this.profilePoints = profilePoints;
    }

    public int getJobPoints() {
        return jobPoints;
    }

    public void setJobPoints(int jobPoints) {
        this.jobPoints = jobPoints;
    }

    public Integer getCanyaPoints() {
        return canyaPoints;
    }

    public void setCanyaPoints(Integer canyaPoints) {
        this.canyaPoints = canyaPoints;
    }

    public int getCompletionRate() {
        return completionRate;
    }

    public void setCompletionRate(int completionRate) {
        this.completionRate = completionRate;
    }

    public long getProviderQuoteResponseTime() {
        return providerQuoteResponseTime;
    }

    /**
     * Accepts only values in the int range, although the field is a long.
     */
    public void setProviderQuoteResponseTime(int providerQuoteResponseTime) {
        this.providerQuoteResponseTime = providerQuoteResponseTime;
    }

    public int getConfirmedProviderJobsCount() {
        return confirmedProviderJobsCount;
    }

    public void setConfirmedProviderJobsCount(int confirmedProviderJobsCount) {
        this.confirmedProviderJobsCount = confirmedProviderJobsCount;
    }

    public String getPersonalMessage() {
        return personalMessage;
    }

    public void setPersonalMessage(String personalMessage) {
        this.personalMessage = personalMessage;
    }


    public String getLastSeenDate() {
        return lastSeenDate;
    }

    public void setLastSeenDate(String lastSeenDate) {
        this.lastSeenDate = lastSeenDate;
    }

    public String getSinceDate() {
        return sinceDate;
    }

    public void setSinceDate(String sinceDate) {
        this.sinceDate = sinceDate;
    }

    public boolean isSectionHeader() {
        return isSectionHeader;
    }

    public void setSectionHeader(boolean sectionHeader) {
        isSectionHeader = sectionHeader;
    }

    public boolean isFooter() {
        return isFooter;
    }

    public void setFooter(boolean footer) {
        isFooter = footer;
    }

    public int getFooterType() {
        return footerType;
    }

    public void setFooterType(int footerType) {
        this.footerType = footerType;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    /**
     * Accessors for the client-side categoryName; note the lower-case c in their names when
     * calling them.
     */
    public String getcategoryName() {
        return categoryName;
    }

    public void setcategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public ArrayList<String> getWorkImageUrls() {
        return workImageUrls;
    }

    public void setWorkImageUrls(ArrayList<String> workImageUrls) {
        this.workImageUrls = workImageUrls;
    }

    public Integer getFavouritesCount() {
        return favouritesCount;
    }

    public void setFavouritesCount(Integer favouritesCount) {
        this.favouritesCount = favouritesCount;
    }

    public Integer getFollowersCount() {
        return followersCount;
    }

    public void setFollowersCount(Integer followersCount) {
        this.followersCount = followersCount;
    }

    public int getIsFavourited() {
        return isFavourited;
    }

    public void setIsFavourited(int isFavourited) {
        this.isFavourited = isFavourited;
    }

    public String getClientFeePer() {
        return clientFeePer;
    }

    public void setClientFeePer(String clientFeePer) {
        this.clientFeePer = clientFeePer;
    }

    public String getCappedClientFee() {
        return cappedClientFee;
    }

    public void setCappedClientFee(String cappedClientFee) {
        this.cappedClientFee = cappedClientFee;
    }

    public String getCancellationFeePer() {
        return cancellationFeePer;
    }

    public void setCancellationFeePer(String cancellationFeePer) {
        this.cancellationFeePer = cancellationFeePer;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Meets ClusterItem by parsing the two strings into a LatLng on every call. For example,
     * "-33.87" and "151.21" give LatLng(-33.87, 151.21). If either string is null the provider is
     * placed at (0, 0). A non-numeric string makes Double.parseDouble throw NumberFormatException,
     * which reaches the caller.
     */
    @Override
    public LatLng getPosition() {
        if (latitude != null && longitude != null)
            return new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        else
            return new LatLng(0, 0);
    }

    /**
     * Two providers are equal when the argument's userId is non-null and equals this one's; every
     * other field is ignored. For example, two instances with userId "57" but different ratings
     * are equal, so contains on a list or add on a set sees them as the same provider. A null
     * argument gives false. An argument whose userId is null gives false after its username is
     * logged under the tag "equals". If only this instance's userId is null, String.equals(null)
     * also gives false.
     */
    @Override
    public boolean equals(Object o) {

        if (o != null) {
            CategoryListProvider provider = (CategoryListProvider) o;
            if (provider.getUserId() != null) {
                return (((CategoryListProvider) o).getUserId().equals(userId));
            } else
                Log.e("equals", "obj1=" + ((CategoryListProvider) o).getUsername());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes only userId, with 0 for null. Equal providers must share a userId, so they always
        // share a hash code.
        return userId != null ? userId.hashCode() : 0;
    }

}
