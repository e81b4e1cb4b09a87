/*
 * Builds signed JSON requests for provider-profile work (profile update, two forms of
 * profile-builder save, service-category removal, profile removal, relisting and profile fetch)
 * and sends them through the shared service client. Each public entry gathers its fields into a
 * string map, signs that map together with the current millisecond timestamp and the stored access
 * token, and then turns the same map into the JSON body, swapping string-encoded arrays for real
 * JSON arrays after signing. A private or inline call shows the progress dialog, enqueues the
 * Retrofit call and dismisses the dialog in the callback, and reports the outcome to `delegate` or
 * `providerProfileInterface`. The activity is cast to BaseActivity throughout, and `delegate` is
 * cast to BaseFragment on server errors, so both types are preconditions. The listener a method
 * reports to must be set before its callback runs.
 */
package com.weltavio.canya.custom;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.bk.BKUserInfoUtils;
import com.weltavio.canya.fragments.BaseFragment;
import com.weltavio.canya.models.ContactDetail;
import com.weltavio.canya.models.ProfileBuilderData;
import com.weltavio.canya.models.ProfileData;
import com.weltavio.canya.models.ProfileResponse;
import com.weltavio.canya.models.ProviderProfileMapData;
import com.weltavio.canya.models.Qualification;
import com.weltavio.canya.models.RemoveServiceCategoryResponse;
import com.weltavio.canya.models.Service;
import com.weltavio.canya.models.SimpleResponse;
import com.weltavio.canya.models.SkillsSet;
import com.weltavio.canya.models.UpdateProviderProfileResponse;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateProfileApiHelper implements Serializable {
    /**
     * Receives the results of profile update, builder save and profile fetch. Those callbacks call
     * it with no null check, so it must be set before any of those requests is started, and it
     * must also be a BaseFragment because error paths cast it to report the error.
     */
    public UpdateProfileInterface delegate;
    /**
     * Receives results keyed by request code for profile removal and relisting. Every use is
     * null-checked, so leaving it unset just drops those results.
     */
    public ProviderProfileInterface providerProfileInterface;
    /**
     * Used to read the stored user id and access token, to resolve string resources, and, cast to
     * BaseActivity, to show and dismiss the progress dialog and show toasts.
     */
    private Activity mContext;

    /**
     * Only stores the activity; no request is built or sent until one of the public methods is
     * called.
     */
    public UpdateProfileApiHelper(Activity context) {
        this.mContext = context;
    }

    /**
     * Signs user_id and service_id and sends a body holding those same two pairs. Any exception
     * while signing or building the JSON is printed and the request is not sent, so no dialog
     * appears and no listener is called.
     */
    public void removeServiceCategoryHeaders(String service_id) {
        HashMap<String, String> headerPrams = new HashMap<>();

        try {
            headerPrams.put("user_id", SharedPreferenceUtils.getUserId(mContext));
            headerPrams.put("service_id", service_id);

            // The one timestamp value goes both into the signature and, as text, into the request,
            // so the two always carry the same number.
            long timeStamp = System.currentTimeMillis();
            String accessToken = SharedPreferenceUtils.getAccessToken(mContext);

            // The map signed here holds exactly the two pairs the body receives below, so the
            // signature and body describe the same data.
            String sha1Key = CanyaUtils.getSha1Key(timeStamp + "", accessToken, headerPrams);

            JSONObject jsonData = new JSONObject();
            jsonData.put("user_id", SharedPreferenceUtils.getUserId(mContext));
            jsonData.put("service_id", service_id);

            callRemoveServiceCategoryApi(timeStamp + "", sha1Key, accessToken, jsonData.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the removal and handles the reply; the dialog shown here is dismissed in both
     * callbacks.
     */
    private void callRemoveServiceCategoryApi(String requestTimestamp, String sha1, String accessToken, String textRequbody) {
        ((BaseActivity) mContext).showProgressDialog();
        BaseActivity.getCanyaServices(false).removeProviderServiceCategory(requestTimestamp, sha1, accessToken, textRequbody).enqueue(new Callback<RemoveServiceCategoryResponse>() {
            @Override
            public void onResponse(Call<RemoveServiceCategoryResponse> call, Response<RemoveServiceCategoryResponse> response) {
                ((BaseActivity) mContext).dismissProgressDialog();
                // Success needs both a 2xx HTTP status and a status code of 200 inside the body; a
                // 2xx reply with any other body code takes the error branch.
                if (response.isSuccessful() && response.body().getStatusCode() == 200) {
                    if (providerProfileInterface != null) {
                    }

                } else {
                    // On the error path the parsed error goes to the fragment's apiError for
                    // display; no other listener is called.
                    APIError error = ErrorUtils.parseError(response);
                    ((BaseFragment) delegate).apiError(mContext, error);
                }
            }

            @Override
            public void onFailure(Call<RemoveServiceCategoryResponse> call, Throwable t) {
                if (providerProfileInterface != null) {
                }
                // On a network failure the dialog is dismissed and a short no-network toast is
                // shown; no listener receives an error object.
                BaseActivity baseActivity = ((BaseActivity) mContext);
                baseActivity.dismissProgressDialog();
                baseActivity.shortToast(baseActivity.getString(R.string.no_network_message));
            }
        });
    }

    /**
     * Turns each service into a JSON object with nine keys, in list order. An exception on one
     * entry is printed and only that entry is skipped, so the result can be shorter than the list.
     * The list itself must not be null, since its size is read directly.
     */
    private JSONArray getServices(List<Service> servicesList) {
        JSONArray serviceurlArray = new JSONArray();
        for (int index = 0; index < servicesList.size(); index++) {

            try {
                JSONObject obj = new JSONObject();
                obj.put("service_id", servicesList.get(index).getServiceId());
                obj.put("name", servicesList.get(index).getName());
                // JSONObject.put with a null value removes the key instead of storing it, so a
                // null call_out is written as "" to keep the key present in every service object.
                if (servicesList.get(index).getCallOut() == null) {
                    obj.put("call_out", "");
                } else {
                    obj.put("call_out", servicesList.get(index).getCallOut());
                }
                obj.put("call_out_enabled", servicesList.get(index).getCallOutEnabled());
                obj.put("rate", servicesList.get(index).getRate());
                obj.put("rate_type", servicesList.get(index).getRateType());
                obj.put("registered_for_GST", servicesList.get(index).getRegisteredForGST());
                obj.put("no_cancellation_period", servicesList.get(index).getNoCancellationPeriod());
                serviceurlArray.put(obj);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return serviceurlArray;
    }

    /**
     * Returns an empty array for a null list and skips any skill whose name is null or empty. For
     * example, skills ("1","Plumbing") and ("2","") give
     * [{"skill_id":"1","skill_name":"Plumbing"}].
     */
    private JSONArray getSkillsAssigned(ArrayList<SkillsSet> skillArr) {
        JSONArray skillssurlArray = new JSONArray();
        if (skillArr != null) {
            for (int index = 0; index < skillArr.size(); index++) {
                String skill_id = skillArr.get(index).getSkillId();
                String skill_name = skillArr.get(index).getSkillName();
                if (!TextUtils.isEmpty(skill_name)) {
                    JSONObject imageJsonobj = new JSONObject();
                    try {
                        imageJsonobj.put("skill_id", skill_id);
                        imageJsonobj.put("skill_name", skill_name);
                        skillssurlArray.put(imageJsonobj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return skillssurlArray;
    }

    /**
     * Returns an empty array for a null list and keeps only entries whose qualification text is
     * non-empty. A null license or image URL leaves that key out of the entry, since put with null
     * removes the key.
     */
    private JSONArray getQualifications(ArrayList<Qualification> savedQualificationArr) {
        JSONArray qualificationurlArray = new JSONArray();
        if (savedQualificationArr != null) {
            for (int index = 0; index < savedQualificationArr.size(); index++) {
                String qualification = savedQualificationArr.get(index).getQualification();
                String license = savedQualificationArr.get(index).getLicense();
                String imageUrl = savedQualificationArr.get(index).getQualificationImageUrl();
                if (!TextUtils.isEmpty(qualification)) {
                    JSONObject imageJsonobj = new JSONObject();
                    try {
                        imageJsonobj.put("qualification", qualification);
                        imageJsonobj.put("license", license);
                        imageJsonobj.put("qualification_image_url", imageUrl);
                        qualificationurlArray.put(imageJsonobj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return qualificationurlArray;
    }

    /**
     * Collects the tag of each image view as a URL, skipping views whose tag is null. Every
     * non-null tag must be a String or the cast throws; the array itself must not be null.
     */
    private JSONArray getWorkImageUrls(ImageView imageView[]) {
        JSONArray urlArray = new JSONArray();
        for (int index = 0; index < imageView.length; index++) {
            Object imageUrl = imageView[index].getTag();
            if (imageUrl != null) {
                urlArray.put((String) imageUrl);
            }
        }
        return urlArray;
    }

    /**
     * Sends the full provider profile. The data object must not be null, and its category list
     * must not be null because getServices reads its size directly.
     */
    public void updateProviderProfile(ProviderProfileMapData providerProfileData) {
        JSONArray qualificationArr = getQualifications(providerProfileData.getmSavedQualificationLicenseArr());
        JSONArray servicesArr = getServices(providerProfileData.getmCategoryList());

        // Nothing is added to this array, so workImageUrls is signed as "[]" and sent as an empty
        // JSON array.
        JSONArray workImageArr = new JSONArray();
        HashMap<String, String> headerPrams = new HashMap<>();
        headerPrams.put("user_id", SharedPreferenceUtils.getUserId(mContext));
        headerPrams.put("username", providerProfileData.getDisplayName());
        // Null or empty text becomes "" so the key is still present, with the same value, in both
        // the signed map and the body.
        headerPrams.put("business_name", TextUtils.isEmpty(providerProfileData.getBusinessName()) ? "" : providerProfileData.getBusinessName());
        headerPrams.put("abn", TextUtils.isEmpty(providerProfileData.getAbn()) ? "" : providerProfileData.getAbn());
        // The device's default time-zone ID, such as "Europe/London", is signed and sent along
        // with the profile.
        headerPrams.put("time_zone", TimeZone.getDefault().getID());
        headerPrams.put("profile_builder_points", String.valueOf(providerProfileData.getProfilePoints()));
        ContactDetail contactDetail = providerProfileData.getContactDetails();

        // The six address keys are added only when contact details exist; when they are null those
        // keys are absent from both the signature and the body.
        if (contactDetail != null) {
            headerPrams.put("address1", TextUtils.isEmpty(contactDetail.getAddress1()) ? "" : contactDetail.getAddress1());
            headerPrams.put("address2", TextUtils.isEmpty(contactDetail.getAddress2()) ? "" : contactDetail.getAddress2());
            headerPrams.put("country", TextUtils.isEmpty(contactDetail.getCountry()) ? "" : contactDetail.getCountry());
            headerPrams.put("state", TextUtils.isEmpty(contactDetail.getState()) ? "" : contactDetail.getState());
            headerPrams.put("city", TextUtils.isEmpty(contactDetail.getCity()) ? "" : contactDetail.getCity());
            headerPrams.put("zip", TextUtils.isEmpty(contactDetail.getZip()) ? "" : contactDetail.getZip());
        }

        headerPrams.put("personal_message", TextUtils.isEmpty(providerProfileData.getPersonalInfo()) ? "" : providerProfileData.getPersonalInfo());
        // Arrays are signed in their compact string form, such as
        // [{"qualification":"Electrician","license":"L1"}]; the body later carries them as real
        // arrays.
        headerPrams.put("qualifications", qualificationArr.toString());
        headerPrams.put("skills", "");
        if (providerProfileData.getProfileImageUrl() != null &&
                providerProfileData.getProfileImageUrl().length() > 0) {
            headerPrams.put("profile_image_url", providerProfileData.getProfileImageUrl());
        } else {
            headerPrams.put("profile_image_url", "");
        }
        headerPrams.put("workImageUrls", workImageArr.toString());
        // Without contact details latitude and longitude are sent as ""; otherwise the getter's
        // values are used as they are.
        headerPrams.put("latitude", contactDetail != null ? contactDetail.getLatitude() : "");
        headerPrams.put("longitude", contactDetail != null ? contactDetail.getLongitude() : "");
        // This flag is written as "1" on every profile update.
        headerPrams.put("age_above_eighteen", String.valueOf(1));
        headerPrams.put("services", servicesArr.toString());
        long timeStamp = System.currentTimeMillis();
        String accessToken = SharedPreferenceUtils.getAccessToken(mContext);
        // The signature is taken over the all-string map before any array is swapped into the
        // body.
        String sha1Key = CanyaUtils.getSha1Key(timeStamp + "", accessToken, headerPrams);
        CanYaLog.v("UpdateProviderProfile:", "Sha1::::" + sha1Key);
        // The body starts as a copy of every signed pair, so it has the same keys as the signature
        // input.
        JSONObject jsonData = new JSONObject(headerPrams);
        try {
            // The body carries the arrays as JSON, the signature uses their string form
            jsonData.put("qualifications", qualificationArr);
            jsonData.put("workImageUrls", workImageArr);
            jsonData.put("services", servicesArr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Logs the full request body, including address and personal message, at verbose level.
        CanYaLog.v("UpdateProviderProfile::", jsonData.toString());

        // The access token is not passed on; callUpdateProfileApi reads it again from preferences
        // when it sends the request.
        callUpdateProfileApi(timeStamp + "", sha1Key, jsonData.toString());
    }

    public void updateUserProfile(UserProfileMapData userProfileData) {
    }

    /**
     * Unlike the other calls, success here depends only on the HTTP status, not on a status code
     * inside the body.
     */
    private void callUpdateProfileApi(String timeStamp, String sha1Key, String textRequbody) {
        ((BaseActivity) mContext).showProgressDialog();
        BaseActivity.getCanyaServices(false)
                .updateProviderProfile(timeStamp, sha1Key, SharedPreferenceUtils.getAccessToken(mContext), textRequbody)
                .enqueue(new Callback<UpdateProviderProfileResponse>() {
                    @Override
                    public void onResponse(Call<UpdateProviderProfileResponse> call, Response<UpdateProviderProfileResponse> response) {
                        ((BaseActivity) mContext).dismissProgressDialog();

                        if (response.isSuccessful()) {

                            // On success the delegate receives the returned profile data and a
                            // null error.
                            delegate.onProfileUpdated(response.body().getData(), null);

                            CanYaLog.v("UpdateProviderProfileAPi::", "Profile Update Success");
                        } else {
                            APIError error = ErrorUtils.parseError(response);
                            ((BaseFragment) delegate).apiError(mContext, error);
                            // On a server error the delegate hears twice: apiError shows the
                            // error, and onProfileUpdated gets null data with the error so the
                            // caller can tell the failure by its null first argument.
                            delegate.onProfileUpdated(null, error);
                        }
                    }

                    @Override
                    public void onFailure(Call<UpdateProviderProfileResponse> call, Throwable t) {
                        ((BaseActivity) mContext).dismissProgressDialog();
                        // A network failure is reported as a new APIError holding the no-internet
                        // message; no toast is shown on this path.
                        APIError error = new APIError();
                        error.setMessage(mContext.getString(R.string.no_internet_connection));
                        delegate.onProfileUpdated(null, error);

                    }
                });
    }

    /**
     * Sends profile-builder data from the builder model. The skills and qualifications getters
     * must return ArrayList instances, or the raw casts throw.
     */
    public void saveProviderProfileBuilderData(ProfileBuilderData profileBuilderData) {
        JSONArray skillssurlArray = getSkillsAssigned((ArrayList) profileBuilderData.getSkillsAssigned());

        JSONArray qualificationurlArray = getQualifications((ArrayList) profileBuilderData.getQualifications());

        JSONArray workurlArray = new JSONArray();
        List<String> workImageUrls = profileBuilderData.getWorkImageUrls();

        // A null URL list leaves the loop at once, so workImageUrls is sent as an empty array.
        for (int index = 0; workImageUrls != null && index < workImageUrls.size(); index++) {

            String imageUrl = profileBuilderData.getWorkImageUrls().get(index).toString();
            if (imageUrl != null) {
                workurlArray.put(imageUrl);
            } else {
                workurlArray.put("");
            }
        }

        HashMap<String, String> headerPrams = new HashMap<>();
        // String.valueOf turns the id into text whatever its type, so a null object id is signed
        // and sent as "null".
        headerPrams.put("service_id", String.valueOf(profileBuilderData.getServiceId()));

        headerPrams.put("first_name", TextUtils.isEmpty(profileBuilderData.getFirstName()) ? "" : profileBuilderData.getFirstName());
        headerPrams.put("last_name", TextUtils.isEmpty(profileBuilderData.getLastName()) ? "" : profileBuilderData.getLastName());
        headerPrams.put("display_name", TextUtils.isEmpty(profileBuilderData.getDisplayName()) ? "" : profileBuilderData.getDisplayName());
        headerPrams.put("display_image_url", TextUtils.isEmpty(profileBuilderData.getDisplayImageUrl()) ? "" : profileBuilderData.getDisplayImageUrl());
        headerPrams.put("about_me", TextUtils.isEmpty(profileBuilderData.getAboutMe()) ? "" : profileBuilderData.getAboutMe());
        headerPrams.put("business_name", TextUtils.isEmpty(profileBuilderData.getBusinessName()) ? "" : profileBuilderData.getBusinessName());
        headerPrams.put("business_logo_url", TextUtils.isEmpty(profileBuilderData.getBusinessLogoUrl()) ? "" : profileBuilderData.getBusinessLogoUrl());
        headerPrams.put("business_address1", TextUtils.isEmpty(profileBuilderData.getBusinessAddr1()) ? "" : profileBuilderData.getBusinessAddr1());
        headerPrams.put("business_address2", TextUtils.isEmpty(profileBuilderData.getBusinessAddr2()) ? "" : profileBuilderData.getBusinessAddr2());
        headerPrams.put("city", TextUtils.isEmpty(profileBuilderData.getCity()) ? "" : profileBuilderData.getCity());
        headerPrams.put("state", TextUtils.isEmpty(profileBuilderData.getState()) ? "" : profileBuilderData.getState());
        headerPrams.put("country", TextUtils.isEmpty(profileBuilderData.getCountry()) ? "" : profileBuilderData.getCountry());
        headerPrams.put("zip", TextUtils.isEmpty(profileBuilderData.getZip()) ? "" : profileBuilderData.getZip());
        headerPrams.put("latitude", profileBuilderData.getLatitude());
        headerPrams.put("longitude", profileBuilderData.getLongitude());
        headerPrams.put("abn", TextUtils.isEmpty(profileBuilderData.getAbn()) ? "" : profileBuilderData.getAbn());
        headerPrams.put("description", TextUtils.isEmpty(profileBuilderData.getDescription()) ? "" : profileBuilderData.getDescription());
        // String.valueOf gives "null" for a null object, so the "" fallback applies only when the
        // value's own text is empty; a null call-out value is signed and sent as "null". The next
        // five keys follow the same rule.
        headerPrams.put("call_out", TextUtils.isEmpty(String.valueOf(profileBuilderData.getCallOut())) ? "" : String.valueOf(profileBuilderData.getCallOut()));
        headerPrams.put("call_out_enabled", TextUtils.isEmpty(String.valueOf(profileBuilderData.getCallOutEnabled())) ? "" : String.valueOf(profileBuilderData.getCallOutEnabled()));
        headerPrams.put("rate", TextUtils.isEmpty(String.valueOf(profileBuilderData.getRate())) ? "" : String.valueOf(profileBuilderData.getRate()));
        headerPrams.put("rate_type", TextUtils.isEmpty(String.valueOf(profileBuilderData.getRateType())) ? "" : String.valueOf(profileBuilderData.getRateType()));
        headerPrams.put("registered_for_GST", TextUtils.isEmpty(String.valueOf(profileBuilderData.getRegisteredForGST())) ? "" : String.valueOf(profileBuilderData.getRegisteredForGST()));
        headerPrams.put("no_cancellation_period", TextUtils.isEmpty(String.valueOf(profileBuilderData.getNoCancellationPeriod())) ? "" : String.valueOf(profileBuilderData.getNoCancellationPeriod()));
        // The two booking flags are written as "yes" or "no".
        headerPrams.put("instant_bookings", profileBuilderData.getInstantBookings() ? "yes" : "no");
        headerPrams.put("repeat_bookings", profileBuilderData.getRepeatBookings() ? "yes" : "no");
        headerPrams.put("time_zone", TimeZone.getDefault().getID());
        headerPrams.put("qualifications", qualificationurlArray.toString());
        headerPrams.put("workImageUrls", workurlArray.toString());
        headerPrams.put("is_drafted", String.valueOf(profileBuilderData.getIsDrafted()));
        headerPrams.put("skills_assigned", skillssurlArray.toString());

        // The signature covers every key above; the arrays go into the body as arrays.
        long timeStamp = System.currentTimeMillis();
        String accessToken = SharedPreferenceUtils.getAccessToken(mContext);
        String sha1Key = CanyaUtils.getSha1Key(timeStamp + "", accessToken, headerPrams);
        CanYaLog.v("saveProviderProfileBuilderData:", "Sha1::::" + sha1Key);
        // The arrays signed above as text replace their string entries here, so the body holds
        // real JSON arrays under the same keys.
        JSONObject jsonData = new JSONObject(headerPrams);
        try {
            jsonData.put("qualifications", qualificationurlArray);
            jsonData.put("workImageUrls", workurlArray);
            jsonData.put("skills_assigned", skillssurlArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CanYaLog.v("saveProviderProfileBuilderData JSON::", jsonData.toString());
        callSaveProfileBuilderApi(timeStamp + "", sha1Key, jsonData.toString());
    }

    /**
     * Same request as the other overload, built from the profile-map model. Here the work-image
     * list must not be null, null URLs are dropped instead of sent as "", the booking flags are
     * sent as stored text, and profile_builder_points is added.
     */
    public void saveProviderProfileBuilderData(ProviderProfileMapData profileBuilderData) {
        JSONArray skillssurlArray = getSkillsAssigned((ArrayList) profileBuilderData.getSkillsAssigned());

        JSONArray qualificationurlArray = getQualifications(profileBuilderData.getmSavedQualificationLicenseArr());

        JSONArray workurlArray = new JSONArray();
        // The URL list is read directly, so a null list throws here before any request is built.
        for (int index = 0; index < profileBuilderData.getWorkImageUrls().size(); index++) {
            String imageUrl = profileBuilderData.getWorkImageUrls().get(index).toString();
            if (imageUrl != null) {
                workurlArray.put(imageUrl);
            }
        }
        HashMap<String, String> headerPrams = new HashMap<>();
        headerPrams.put("service_id", String.valueOf(profileBuilderData.getService_id()));
        headerPrams.put("first_name", TextUtils.isEmpty(profileBuilderData.getFirstName()) ? "" : profileBuilderData.getFirstName());
        headerPrams.put("last_name", TextUtils.isEmpty(profileBuilderData.getLastName()) ? "" : profileBuilderData.getLastName());
        headerPrams.put("display_name", TextUtils.isEmpty(profileBuilderData.getDisplayName()) ? "" : profileBuilderData.getDisplayName());
        headerPrams.put("display_image_url", TextUtils.isEmpty(profileBuilderData.getDisplayUrl()) ? "" : profileBuilderData.getDisplayUrl());
        headerPrams.put("about_me", TextUtils.isEmpty(profileBuilderData.getAboutMe()) ? "" : profileBuilderData.getAboutMe());
        headerPrams.put("business_name", TextUtils.isEmpty(profileBuilderData.getBusinessName()) ? "" : profileBuilderData.getBusinessName());
        headerPrams.put("business_logo_url", TextUtils.isEmpty(profileBuilderData.getBusinessLogoUrl()) ? "" : profileBuilderData.getBusinessLogoUrl());
        headerPrams.put("business_address1", TextUtils.isEmpty(profileBuilderData.getBusinessAddress()) ? "" : profileBuilderData.getBusinessAddress());
        headerPrams.put("business_address2", TextUtils.isEmpty(profileBuilderData.getBusinessAddress2()) ? "" : profileBuilderData.getBusinessAddress2());
        headerPrams.put("city", TextUtils.isEmpty(profileBuilderData.getCity()) ? "" : profileBuilderData.getCity());
        headerPrams.put("state", TextUtils.isEmpty(profileBuilderData.getState()) ? "" : profileBuilderData.getState());
        headerPrams.put("country", TextUtils.isEmpty(profileBuilderData.getCountry()) ? "" : profileBuilderData.getCountry());
        headerPrams.put("zip", TextUtils.isEmpty(profileBuilderData.getZip()) ? "" : profileBuilderData.getZip());
        headerPrams.put("latitude", profileBuilderData.getLatitude());
        headerPrams.put("longitude", profileBuilderData.getLongitude());
        headerPrams.put("abn", TextUtils.isEmpty(profileBuilderData.getAbn()) ? "" : profileBuilderData.getAbn());
        headerPrams.put("description", TextUtils.isEmpty(profileBuilderData.getProfileDescription()) ? "" : profileBuilderData.getProfileDescription());
        headerPrams.put("call_out", TextUtils.isEmpty(String.valueOf(profileBuilderData.getCall_out())) ? "" : String.valueOf(profileBuilderData.getCall_out()));
        headerPrams.put("call_out_enabled", TextUtils.isEmpty(String.valueOf(profileBuilderData.getCall_out_enabled())) ? "" : String.valueOf(profileBuilderData.getCall_out_enabled()));
        headerPrams.put("rate", TextUtils.isEmpty(String.valueOf(profileBuilderData.getRate())) ? "" : String.valueOf(profileBuilderData.getRate()));
        headerPrams.put("rate_type", TextUtils.isEmpty(String.valueOf(profileBuilderData.getRate_type())) ? "" : String.valueOf(profileBuilderData.getRate_type()));
        headerPrams.put("registered_for_GST", TextUtils.isEmpty(String.valueOf(profileBuilderData.getRegisteredForGst())) ? "" : String.valueOf(profileBuilderData.getRegisteredForGst()));
        headerPrams.put("no_cancellation_period", TextUtils.isEmpty(String.valueOf(profileBuilderData.getNo_cancellation_period())) ? "" : String.valueOf(profileBuilderData.getNo_cancellation_period()));
        // The booking flags are already text in this model, so they pass through unchanged, or as
        // "" when empty.
        headerPrams.put("instant_bookings", TextUtils.isEmpty(profileBuilderData.getInstantBookings()) ? "" : profileBuilderData.getInstantBookings());
        headerPrams.put("repeat_bookings", TextUtils.isEmpty(profileBuilderData.getRepeatBookings()) ? "" : profileBuilderData.getRepeatBookings());
        headerPrams.put("time_zone", TimeZone.getDefault().getID());
        // This key is sent only by this overload; the other one leaves it out of both the
        // signature and the body.
        headerPrams.put("profile_builder_points", String.valueOf(profileBuilderData.getProfilePoints()));
        headerPrams.put("qualifications", qualificationurlArray.toString());
        headerPrams.put("workImageUrls", workurlArray.toString());
        headerPrams.put("is_drafted", String.valueOf(profileBuilderData.getIsDrafted()));
        headerPrams.put("skills_assigned", skillssurlArray.toString());

        long timeStamp = System.currentTimeMillis();
        String accessToken = SharedPreferenceUtils.getAccessToken(mContext);
        String sha1Key = CanyaUtils.getSha1Key(timeStamp + "", accessToken, headerPrams);
        CanYaLog.v("UpdateProviderProfile:", "Sha1::::" + sha1Key);
        JSONObject jsonData = new JSONObject(headerPrams);
        try {
            jsonData.put("qualifications", qualificationurlArray);
            jsonData.put("workImageUrls", workurlArray);
            jsonData.put("skills_assigned", skillssurlArray);
        } catch (Exception e) {
            e.printStackTrace();
        }

        CanYaLog.v("UpdateProviderProfile::", jsonData.toString());

        // Both overloads finish through the same call, so the delegate handles their results in
        // the same way.
        callSaveProfileBuilderApi(timeStamp + "", sha1Key, jsonData.toString());
    }

    /**
     * Sends a builder save and reports it. Success needs a non-null response, a 2xx HTTP status
     * and a body status code of 200.
     */
    private void callSaveProfileBuilderApi(String timeStamp, String sha1Key, String textRequbody) {
        ((BaseActivity) mContext).showProgressDialog();
        BaseActivity.getCanyaServices(false)
                .saveProfileBuilder(timeStamp, sha1Key, SharedPreferenceUtils.getAccessToken(mContext), textRequbody)
                .enqueue(new Callback<SimpleResponse>() {
                    @Override
                    public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                        ((BaseActivity) mContext).dismissProgressDialog();
                        if (response != null && response.isSuccessful() && response.body().getStatusCode() == 200) {
                            // Success is reported through onProfileBuilderUpdated, while failures
                            // below go through onProfileUpdated with null data, the same callback
                            // a profile update uses.
                            delegate.onProfileBuilderUpdated();
                            CanYaLog.v("UpdateProviderProfileAPi::", "Profile Update Success");
                        } else {
                            APIError error = ErrorUtils.parseError(response);
                            ((BaseFragment) delegate).apiError(mContext, error);
                            // The delegate is told twice on a server error: once through apiError
                            // for display and once with null data and the parsed error.
                            delegate.onProfileUpdated(null, error);
                        }
                    }

                    @Override
                    public void onFailure(Call<SimpleResponse> call, Throwable t) {
                        ((BaseActivity) mContext).dismissProgressDialog();
                        // A network failure becomes an APIError holding the no-internet message
                        // and goes only to onProfileUpdated; no toast is shown.
                        APIError error = new APIError();
                        error.setMessage(mContext.getString(R.string.no_internet_connection));
                        delegate.onProfileUpdated(null, error);

                    }
                });
    }

    public void setBKUserInfo(ProfileData mProfileData) {
    }

    /**
     * Resets the provider attributes kept by BKUserInfoUtils to plain-user values: the type
     * becomes "User", yes/no fields become "No", text fields become "", and every count becomes 0.
     * The map holds Objects because it mixes String and Integer values. No network request is
     * made.
     */
    public void setBKUserInfoRemoveProvider() {
        HashMap<String, Object> userInfo = new HashMap<>();
        userInfo.put("UserType", "User");
        userInfo.put("About", "No");
        userInfo.put("BusinessName", "");
        userInfo.put("Qualification", "No");
        userInfo.put("ListOfCategories", "");
        userInfo.put("CategoryCount", 0);
        userInfo.put("ProviderCity", "");
        userInfo.put("ProviderState", "");
        userInfo.put("ProviderCountry", "");
        userInfo.put("ProviderReviewsCount", 0);
        userInfo.put("ProviderAwaitingInvoiceCount", 0);
        userInfo.put("ProviderAwaitingPaymentCount", 0);
        userInfo.put("ProviderAwaitingReviewCount", 0);
        userInfo.put("ProviderCancelledCount", 0);
        userInfo.put("ProviderCompletedCount", 0);
        userInfo.put("ProviderConfirmedCount", 0);
        userInfo.put("ProviderQuotedCount", 0);

        BKUserInfoUtils.setOtherUserInfo(userInfo);
    }

    /**
     * Fetches the user's profile. On success the delegate gets the data through onProfileUpdated,
     * the same callback a profile update uses. On a server error only apiError is called, and a
     * network failure only dismisses the dialog, so the delegate is not told of either through
     * onProfileUpdated.
     */
    private void getProfileData(String requestTimestamp, String sha1, String accessToken, String textRequbody) {
        ((BaseActivity) mContext).showProgressDialog();
        BaseActivity.getCanyaServices(false)
                .getUserProfileDetails(requestTimestamp, sha1, accessToken, textRequbody)
                .enqueue(new Callback<ProfileResponse>() {
                    @Override
                    public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                        ((BaseActivity) mContext).dismissProgressDialog();
                        if (response.isSuccessful() && response.body().getStatusCode() == 200) {
                            delegate.onProfileUpdated(response.body().getData(), null);
                        } else {
                            APIError error = ErrorUtils.parseError(response);
                            ((BaseFragment) delegate).apiError(mContext, error);
                        }
                    }

                    @Override
                    public void onFailure(Call<ProfileResponse> call, Throwable t) {
                        ((BaseActivity) mContext).dismissProgressDialog();
                    }
                });
    }

    /**
     * Starts the profile fetch. Only user_id is signed, and the body is the same single pair, for
     * example {"user_id":"17"}.
     */
    public void constructRequestObject() {
        HashMap<String, String> headerPrams = new HashMap<>();
        headerPrams.put("user_id", SharedPreferenceUtils.getUserId(mContext));

        long timeStamp = System.currentTimeMillis();
        String accessToken = SharedPreferenceUtils.getAccessToken(mContext);

        String sha1Key = CanyaUtils.getSha1Key(timeStamp + "", accessToken, headerPrams);

        JSONObject jsonData = new JSONObject(headerPrams);
        getProfileData(timeStamp + "", sha1Key, accessToken, jsonData.toString());

    }

    /**
     * requestCode is passed back unchanged so the listener can tell which request finished. The
     * signature covers user_id and service_id, and the body carries the same pair.
     */
    public void callRemoveProviderProfile(String service_id, final int requestCode) {
        // If signing or building the body throws, the exception is printed and no dialog, request
        // or listener call follows.
        HashMap<String, String> headerPrams = new HashMap<>();
        try {
            headerPrams.put("user_id", SharedPreferenceUtils.getUserId(mContext));
            headerPrams.put("service_id", service_id);

            long timeStamp = System.currentTimeMillis();
            String accessToken = SharedPreferenceUtils.getAccessToken(mContext);

            String sha1Key = CanyaUtils.getSha1Key(timeStamp + "", accessToken, headerPrams);
            JSONObject jsonData = new JSONObject();
            jsonData.put("user_id", SharedPreferenceUtils.getUserId(mContext));
            jsonData.put("service_id", service_id);
            ((BaseActivity) mContext).showProgressDialog();
            // Unlike the category removal, this result is passed to providerProfileInterface with
            // the caller's request code, not to the delegate.
            BaseActivity.getCanyaServices(false).removeProviderProfile(timeStamp + "", sha1Key, accessToken, jsonData.toString())
                    .enqueue(new Callback<SimpleResponse>() {
                        @Override
                        public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                            ((BaseActivity) mContext).dismissProgressDialog();
                            if (response.isSuccessful() && response.body().getStatusCode() == 200) {
                                if (providerProfileInterface != null) {
                                    providerProfileInterface.onSuccess(requestCode);
                                }
                            } else {
                                // The parsed server error is handed to the listener, which shows
                                // nothing itself; no apiError call is made on this path.
                                APIError error = ErrorUtils.parseError(response);
                                if (providerProfileInterface != null) {
                                    providerProfileInterface.onFailure(requestCode, error);
                                }

                            }
                        }

                        @Override
                        public void onFailure(Call<SimpleResponse> call, Throwable t) {
                            // On a network failure the listener gets a null error, which separates
                            // it from a server error, and only then is the dialog dismissed and
                            // the no-network toast shown.
                            if (providerProfileInterface != null) {
                                providerProfileInterface.onFailure(requestCode, null);
                            }

                            BaseActivity baseActivity = ((BaseActivity) mContext);
                            baseActivity.dismissProgressDialog();
                            baseActivity.shortToast(baseActivity.getString(R.string.no_network_message));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Relists a provider profile. Only service_id is signed and no user_id is sent. The signature
     * uses the id as text, while the body sends it as a number: "42" is signed as "42" and sent as
     * {"service_id":42}. A non-numeric id makes parseInt throw, which is caught and printed, so no
     * request is sent and no listener is called.
     */
    public void callReList(String service_id, final int requestCode) {
        HashMap<String, String> headerPrams = new HashMap<>();
        try {
            headerPrams.put("service_id", service_id);

            long timeStamp = System.currentTimeMillis();
            String accessToken = SharedPreferenceUtils.getAccessToken(mContext);

            String sha1Key = CanyaUtils.getSha1Key(timeStamp + "", accessToken, headerPrams);
            JSONObject jsonData = new JSONObject();
            jsonData.put("service_id", Integer.parseInt(service_id));
            ((BaseActivity) mContext).showProgressDialog();
            BaseActivity.getCanyaServices(false).reListProviderProfile(timeStamp + "", sha1Key, accessToken, jsonData.toString())
                    .enqueue(new Callback<SimpleResponse>() {
                        @Override
                        public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                            ((BaseActivity) mContext).dismissProgressDialog();
                            // Success needs a 2xx HTTP status and a body status code of 200; the
                            // listener then gets the caller's request code back.
                            if (response.isSuccessful() && response.body().getStatusCode() == 200) {
                                if (providerProfileInterface != null) {
                                    providerProfileInterface.onSuccess(requestCode);
                                }
                            } else {
                                APIError error = ErrorUtils.parseError(response);
                                if (providerProfileInterface != null) {
                                    providerProfileInterface.onFailure(requestCode, error);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<SimpleResponse> call, Throwable t) {
                            // As with removal, the listener gets a null error first, then the
                            // dialog is dismissed and the no-network toast is shown.
                            if (providerProfileInterface != null) {
                                providerProfileInterface.onFailure(requestCode, null);
                            }

                            BaseActivity baseActivity = ((BaseActivity) mContext);
                            baseActivity.dismissProgressDialog();
                            baseActivity.shortToast(baseActivity.getString(R.string.no_network_message));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
