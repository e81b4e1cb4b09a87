/*
 * Builds, finds and changes Branch links whose alias is a referral code or a job code. Creation
 * goes through BranchUniversalObject metadata and generate(). Lookup and update build the link URL
 * as LINK_BASE plus alias and call the link service with the app's Branch key from the manifest.
 * The same fields appear in the SDK metadata and in the InviteData body of an update, so a created
 * link and an updated one carry the same data. All results arrive asynchronously on the public
 * delegate.
 */
package com.weltavio.canya.custom;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.weltavio.canya.api.BranchWebServices;
import com.weltavio.canya.models.BranchUpdate;
import com.weltavio.canya.models.BranchUrlInfo;
import com.weltavio.canya.models.InviteData;
import com.weltavio.canya.models.LoginData;
import com.weltavio.canya.models.bookings.JobDetailsData;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Branch links of the app: a profile link per referral code and an invite link per job code (the
 * alias of each link). Links are made with the Branch SDK; looking one up and changing its data
 * go through Branch's HTTP link service (BranchWebServices). Every answer reaches delegate:
 * a lookup or an update gives onBranchApiResponse (null when no link exists; an updated link
 * comes back marked updated), a new link gives onLinkCreatedOrUpdated with its URL.
 */
public class BranchIoHelper implements AppConstants.IBranchMetaDataKeys {

    /** The link domain; a link is this plus its alias. */
    private static final String LINK_BASE = "https://links.example/";
    /**
     * Base URL of the Retrofit service that services() builds for lookups and updates.
     */
    private static final String BRANCH_API = "https://api.branch.io/";
    private static final String DEFAULT_IMAGE = "https://images.example/branch_default.jpg";

    private Context mContext;
    /**
     * Assign before calling anything here; each callback skips reporting when it is null, so no
     * answer is seen.
     */
    public BranchIoHelperInterface delegate;

    public BranchIoHelper(Context context) {
        this.mContext = context;
    }

    /**
     * Looks up the profile link whose alias is the referral code.
     */
    public void isBranchUrlExists(String referralCode) {
        findLink(referralCode);
    }

    /**
     * Same lookup, keyed by job code; the answer also arrives on onBranchApiResponse.
     */
    public void isJobUrlExists(String jobCode) {
        findLink(jobCode);
    }

    public void isInviteJobLinkExists(String jobCode) {
        findLink(jobCode);
    }

    /**
     * Without service fields; put() leaves their keys out of the metadata.
     */
    public void createBranchLink(LoginData loginData) {
        createBranchLink(loginData, null, null);
    }

    /**
     * The profile link: title is the first name (else the user name) and "-" business name, as
     * BaseFragment.createBranchLink makes it; serviceId/serviceName are added when given.
     */
    public void createBranchLink(LoginData loginData, String serviceId, String serviceName) {
        // The referral code is the canonical id, the alias and the REFERRAL_CODE_1 metadata value,
        // so all three stay equal.
        String referralCode = loginData.getReferralCode();
        BranchUniversalObject buo = new BranchUniversalObject()
                .setCanonicalIdentifier(referralCode)
                .setTitle(profileTitle(loginData))
                .setContentImageUrl(profileImage(loginData))
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC);
        // put() drops null values, so a missing login field leaves its key out instead of storing
        // null.
        put(buo, REFERRAL_CODE_1, referralCode);
        put(buo, PROVIDER_ID, loginData.getUserId());
        put(buo, PROVIDER_NAME, loginData.getUserName());
        put(buo, USER_TYPE, String.valueOf(loginData.getUserType()));
        put(buo, SERVICE_ID, serviceId);
        put(buo, SERVICE_NAME, serviceName);
        // true lets generate() save the URL as this user's own link when the alias matches the
        // stored referral code.
        generate(buo, referralCode, true);
    }

    public void updateBranchUrl(LoginData loginData) {
        updateBranchUrl(loginData, null, null);
    }

    /**
     * Changes the data of the existing link with this referral code instead of making one; the
     * reply reaches onBranchApiResponse marked updated.
     */
    public void updateBranchUrl(LoginData loginData, String serviceId, String serviceName) {
        InviteData data = new InviteData();
        data.setReferralCode(loginData.getReferralCode());
        data.setProviderId(loginData.getUserId());
        data.setProviderName(loginData.getUserName());
        data.setUserType(loginData.getUserType());
        data.setServiceId(serviceId);
        data.setServiceName(serviceName);
        // The og title and image are sent as well so that a refreshed link previews like the one
        // createBranchLink makes.
        data.set$ogTitle(profileTitle(loginData));
        data.set$ogImageUrl(profileImage(loginData));
        updateLink(loginData.getReferralCode(), data);
    }

    /**
     * The invite link of a job (user type 3): the job, both parties and, when given, the job's
     * chat conversation and its kind ("distinctConversation" / "nonDistinctConversation").
     */
    public void createInviteJobDeepLink(JobDetailsData job, String conversationId, String conversationType) {
        // Built first so the SDK metadata below and an update through updateInviteBranchUrl take
        // their values from one place.
        InviteData data = inviteData(job, conversationId, conversationType);
        BranchUniversalObject buo = new BranchUniversalObject()
                .setCanonicalIdentifier(job.getJobCode())
                .setTitle(data.get$ogTitle())
                .setContentImageUrl(data.get$ogImageUrl())
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC);
        // User type is written here as the literal "3"; inviteData sets it from INVITE_USER.
        put(buo, USER_TYPE, "3");
        put(buo, JOB_ID, String.valueOf(job.getJobId()));
        put(buo, JOB_CODE, job.getJobCode());
        // The service name goes under two keys.
        put(buo, CHAT_THREAD_SERVICE_NAME_KEY, data.getServiceName());
        put(buo, SERVICE_NAME, data.getServiceName());
        put(buo, PROVIDER_SERVICE_ID, data.getProviderServiceId());
        put(buo, CLIENT_USER_ID, data.getClientUserID());
        put(buo, CLIENT_USER_NAME, data.getClientUserName());
        put(buo, CLIENT_BUSINESS_NAME, data.getClientBusinessName());
        put(buo, CLIENT_PROFILE_IMAGE, data.getClientProfileImage());
        put(buo, CLIENT_CITY, data.getClientCity());
        put(buo, CLIENT_STATE, data.getClientState());
        put(buo, PROVIDER_USER_ID, data.getProviderUserId());
        put(buo, PROVIDER_NAME, data.getProviderName());
        put(buo, PROVIDER_BUSINESS_NAME, data.getProviderBusinessName());
        put(buo, PROVIDER_PROFILE_IMAGE, data.getProviderProfileImage());
        put(buo, PROVIDER_CITY, data.getProviderCity());
        put(buo, PROVIDER_STATE, data.getProviderState());
        put(buo, CONVERSATION_IDENTIFIER, data.getConversationIdentifier());
        put(buo, CONVERSATION_TYPE_KEY, data.getConversationTypeKey());
        // false: an invite link is never stored as the user's BRANCH_URL.
        generate(buo, job.getJobCode(), false);
    }

    public void updateInviteBranchUrl(JobDetailsData job, String conversationId, String conversationType) {
        updateLink(job.getJobCode(), inviteData(job, conversationId, conversationType));
    }

    private InviteData inviteData(JobDetailsData job, String conversationId, String conversationType) {
        InviteData data = new InviteData();
        data.setUserType(AppConstants.IUserTypeValues.INVITE_USER);
        data.setJobId(job.getJobId());
        data.setJobCode(job.getJobCode());
        data.setServiceName(job.getServiceName());
        data.setChatThreadServiceNameKey(job.getServiceName());
        // The job's service id is stored as a string both as service id and as provider service
        // id.
        data.setServiceId(String.valueOf(job.getServiceId()));
        data.setProviderServiceId(String.valueOf(job.getServiceId()));
        // Client and provider may be absent; their fields then stay unset and put() leaves them
        // out of the metadata.
        if (job.getClient() != null) {
            data.setClientUserID(job.getClient().getUserId());
            data.setClientUserName(job.getClient().getClientUsername());
            data.setClientBusinessName(job.getClient().getBusinessName());
            data.setClientProfileImage(job.getClient().getClientProfileImageUrl());
            data.setClientCity(job.getClient().getCity());
            data.setClientState(job.getClient().getState());
        }
        String image = null;
        if (job.getProvider() != null) {
            data.setProviderUserId(job.getProvider().getUserId());
            data.setProviderName(job.getProvider().getProviderUsername());
            data.setProviderBusinessName(job.getProvider().getBusinessName());
            data.setProviderProfileImage(job.getProvider().getProviderProfileImageUrl());
            data.setProviderCity(job.getProvider().getCity());
            data.setProviderState(job.getProvider().getState());
            image = job.getProvider().getProviderProfileImageUrl();
        }
        // The id is prefixed with LAYER_CONVERSATION_URI unless it already starts with it: "abc"
        // becomes the prefix plus "abc", while an id that already has the prefix is kept. The type
        // is only set together with an id.
        if (!TextUtils.isEmpty(conversationId)) {
            data.setConversationIdentifier(conversationId.startsWith(LAYER_CONVERSATION_URI)
                    ? conversationId : LAYER_CONVERSATION_URI + conversationId);
            data.setConversationTypeKey(conversationType);
        }
        data.set$ogTitle(job.getServiceName());
        // Falls back to DEFAULT_IMAGE when there is no provider or no provider image; otherwise
        // the profile-resolution URL of that image.
        data.set$ogImageUrl(TextUtils.isEmpty(image) ? DEFAULT_IMAGE : CanyaUtils.getImageUrlForType(image, AppConstants.ImageResolutionKeys.IMAGE_TYPE_PROFILE));
        return data;
    }

    /**
     * Examples: first name A and business B give "A-B"; no first name, user name U and no business
     * give "U"; no names but business B give "-B".
     */
    private String profileTitle(LoginData loginData) {
        StringBuilder name = new StringBuilder();
        if (!TextUtils.isEmpty(loginData.getFirstName()))
            name.append(loginData.getFirstName());
        else if (!TextUtils.isEmpty(loginData.getUserName()))
            name.append(loginData.getUserName());
        if (!TextUtils.isEmpty(loginData.getBusinessName()))
            name.append("-").append(loginData.getBusinessName());
        return name.toString();
    }

    private String profileImage(LoginData loginData) {
        String url = loginData.getProviderProfileImageUrl();
        return TextUtils.isEmpty(url) ? DEFAULT_IMAGE : CanyaUtils.getImageUrlForType(url, AppConstants.ImageResolutionKeys.IMAGE_TYPE_PROFILE);
    }

    /**
     * Only null is skipped; an empty string is still written as metadata.
     */
    private static void put(BranchUniversalObject buo, String key, String value) {
        if (value != null)
            buo.addContentMetadata(key, value);
    }

    /**
     * Makes the short link with the alias. When the alias is taken the existing link is looked up
     * instead, so the delegate can update it.
     */
    private void generate(BranchUniversalObject buo, final String alias, final boolean keepAsOwnLink) {
        LinkProperties linkProperties = new LinkProperties();
        // The alias fixes the link's path, which lets findLink and updateLink rebuild the URL from
        // LINK_BASE and the alias.
        linkProperties.setAlias(alias);
        buo.generateShortUrl(mContext, linkProperties, new Branch.BranchLinkCreateListener() {
            @Override
            public void onLinkCreate(String url, BranchError error) {
                // The URL is saved only for the signed-in user's own profile link, so making a
                // link for another code does not overwrite BRANCH_URL.
                if (error == null) {
                    if (keepAsOwnLink && alias != null
                            && alias.equals(SharedPreferenceUtils.readString(mContext, "referralCode", "")))
                        SharedPreferenceUtils.writeString(mContext, BRANCH_URL, url);
                    if (delegate != null)
                        delegate.onLinkCreatedOrUpdated(url);
                } else if (error.getErrorCode() == BranchError.ERR_BRANCH_DUPLICATE_URL) {
                    findLink(alias);
                } else if (delegate != null) {
                    // Any other error reports a null URL.
                    delegate.onLinkCreatedOrUpdated(null);
                }
            }
        });
    }

    private void findLink(String alias) {
        // The link service takes the full link URL and the app's Branch key.
        services().checkIfBranchUrlExists(LINK_BASE + alias, metaData("io.branch.sdk.BranchKey"))
                .enqueue(new Callback<BranchUrlInfo>() {
                    @Override
                    public void onResponse(Call<BranchUrlInfo> call, Response<BranchUrlInfo> response) {
                        if (delegate != null)
                            delegate.onBranchApiResponse(response.isSuccessful() ? response.body() : null);
                    }

                    @Override
                    public void onFailure(Call<BranchUrlInfo> call, Throwable t) {
                        if (delegate != null)
                            delegate.onBranchApiResponse(null);
                    }
                });
    }

    private void updateLink(String alias, InviteData data) {
        BranchUpdate update = new BranchUpdate();
        // An update needs both the key and the secret; either is null when the manifest lacks it.
        update.setBranchKey(metaData("io.branch.sdk.BranchKey"));
        update.setBranchSecret(metaData("io.branch.sdk.BranchSecret"));
        update.setData(data);
        services().updateExistingBranchUrl(LINK_BASE + alias, update)
                .enqueue(new Callback<BranchUrlInfo>() {
                    @Override
                    public void onResponse(Call<BranchUrlInfo> call, Response<BranchUrlInfo> response) {
                        BranchUrlInfo info = response.isSuccessful() ? response.body() : null;
                        // Marking the reply lets the delegate tell an update's answer from a
                        // lookup's, since both use onBranchApiResponse.
                        if (info != null)
                            info.setUpdated(true);
                        if (delegate != null)
                            delegate.onBranchApiResponse(info);
                    }

                    @Override
                    public void onFailure(Call<BranchUrlInfo> call, Throwable t) {
                        if (delegate != null)
                            delegate.onBranchApiResponse(null);
                    }
                });
    }

    private BranchWebServices services() {
        // A new service instance is built for every lookup or update.
        return CanyaUtils.getRetrofitUrl(BRANCH_API).create(BranchWebServices.class);
    }

    /** The Branch key and secret of the app, from its manifest. */
    private String metaData(String name) {
        try {
            ApplicationInfo info = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            // Null when the manifest has no meta-data block or no entry with this name.
            return bundle == null ? null : bundle.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
