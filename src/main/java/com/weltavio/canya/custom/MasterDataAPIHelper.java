/*
 * Fetches master data from the server with a timestamp-signed request, stores its lists, URLs,
 * version info, withdrawal minimum and point values in preferences, and reads them back by key.
 * initMasterDataAPI and constructMasterDataApiHeaders both build the signature and start the
 * asynchronous call. When a listener is set, the raw response goes to it; otherwise a successful
 * response is stored here through saveMasterData. saveMasterData works on mMasterData, so
 * setMasterData or a successful response must set it first. The list readers rebuild their keys
 * with getKeys, so saving and reading use the same prefixes for each list type.
 */
package com.weltavio.canya.custom;

import android.content.Context;

import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.models.MasterData.MasterData;
import com.weltavio.canya.models.MasterData.MasterDataResponse;
import com.weltavio.canya.models.MasterData.NameValuePair;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.MasterDataResponseListener;
import com.weltavio.canya.utils.MasterDataSharedPreferenceUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class MasterDataAPIHelper implements Serializable{

    /**
     * Data the save methods read; it is null until setMasterData or a successful response with
     * data sets it.
     */
    private MasterData mMasterData;
    private Context mContext;
    private Integer TwentyFoursInMillis = 86400000;// one day in milliseconds
    /**
     * Set on each constructMasterDataApiHeaders call, possibly to null; when non-null it takes
     * over the response and is passed on to AppUpdateHelper.
     */
    private MasterDataResponseListener masterDataResponseListener;

    public MasterDataAPIHelper(Context context) {
        this.mContext = context;
    }

    private void callMasterDataApi(String accessToken, String timeStamp, String signature) {

        // The same timestamp string goes both into the request and into the signature, so both
        // must come from one clock reading, as constructMasterDataApiHeaders does.
        Call<MasterDataResponse> call = BaseActivity.getCanyaServices(false).getMasterData(timeStamp, signature, accessToken);
        call.enqueue(new Callback<MasterDataResponse>() {
            @Override
            public void onResponse(Call<MasterDataResponse> call, Response<MasterDataResponse> response) {
                // With a listener, the whole response is passed on unchecked and nothing is stored
                // here; storing happens only when no listener is set.
                if (masterDataResponseListener != null) {
                    masterDataResponseListener.onSuccess(response);
                }
                else {
                    // Both the HTTP status and the body's own status code must show success before
                    // anything is written.
                    if (response.isSuccessful() && response.body().getStatusCode() == 200) {
                        // The update time is written even when the body carries no data, so it
                        // marks the last successful call rather than the last save.
                        saveLatestUpdatedTime();
                        mMasterData = response.body().getData();
                        if (mMasterData != null) {
                            saveMasterData();
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<MasterDataResponse> call, Throwable t) {
                // Without a listener, a failed call is dropped silently and the stored data stays
                // as it was.
                if (masterDataResponseListener != null) {
                    masterDataResponseListener.onFailure();
                }
            }
        });
    }

    /**
     * Reads the access token, signs the current time in milliseconds with it, stores the listener
     * and then sends the call; the listener field must be set before the call starts, because the
     * callback reads it.
     */
    public void constructMasterDataApiHeaders(MasterDataResponseListener masterDataResponseListener) {

        long TimeStamp = System.currentTimeMillis();
        String signature = CanyaUtils.generateSignature(TimeStamp + "", SharedPreferenceUtils.getAccessToken(mContext), "");
        this.masterDataResponseListener = masterDataResponseListener;
        callMasterDataApi(SharedPreferenceUtils.getAccessToken(mContext), TimeStamp + "", signature);
    }

    /**
     * Each URL is written as a string under a fixed key and replaces the value from the previous
     * save.
     */
    private void saveUrls() {

        MasterDataSharedPreferenceUtils.writeString(mContext, "android_play_store_url", mMasterData.getAndroidPlayStoreUrl());
        MasterDataSharedPreferenceUtils.writeString(mContext, "ios_app_store_url", mMasterData.getIosAppStoreUrl());
        MasterDataSharedPreferenceUtils.writeString(mContext, "terms_of_service_url", mMasterData.getTermsOfServiceUrl());
        MasterDataSharedPreferenceUtils.writeString(mContext, "fees_and_charges_url", mMasterData.getFeesAndChargesUrl());
        MasterDataSharedPreferenceUtils.writeString(mContext, "privacy_policy_url", mMasterData.getPrivacyPolicyUrl());
        MasterDataSharedPreferenceUtils.writeString(mContext, "canya_rewards_url", mMasterData.getCanyaRewardsUrl());

    }

    /**
     * Version strings and messages are stored as text, while force_update is stored as an integer.
     */
    private void saveVersionInfo() {
        MasterDataSharedPreferenceUtils.writeString(mContext, "current_api_version", mMasterData.getCurrentAPIVersion());
        MasterDataSharedPreferenceUtils.writeString(mContext, "current_android_build_version", mMasterData.getCurrentAndroidBuildVersion());
        MasterDataSharedPreferenceUtils.writeString(mContext, "min_sdk_version_android", mMasterData.getMinSdkVersionAndroid());
        MasterDataSharedPreferenceUtils.writeString(mContext, "deprecated_android_build_version", mMasterData.getDeprecatedAndroidBuildVersion());
        MasterDataSharedPreferenceUtils.writeString(mContext, "mandatory_msg_android", mMasterData.getMandatoryMsgAndroid());
        MasterDataSharedPreferenceUtils.writeString(mContext, "optional_msg_android", mMasterData.getOptionalMsgAndroid());
        MasterDataSharedPreferenceUtils.writeInteger(mContext, "force_update", mMasterData.getForceUpdate());

    }

    /**
     * Every value comes from the same points object, so getCanyaPoints must be non-null;
     * getCanyaPoint reads these back by the same key strings.
     */
    private void saveCanyaPoints() {
        MasterDataSharedPreferenceUtils.writeInteger(mContext, "points_abn", mMasterData.getCanyaPoints().pointsAbn);
        MasterDataSharedPreferenceUtils.writeInteger(mContext, "points_work_image", mMasterData.getCanyaPoints().pointsWorkImage);
        MasterDataSharedPreferenceUtils.writeInteger(mContext, "points_verified_email", mMasterData.getCanyaPoints().pointsVerifiedEmail);
        MasterDataSharedPreferenceUtils.writeInteger(mContext, "points_verified_mobile", mMasterData.getCanyaPoints().pointsVerifiedMobile);
        MasterDataSharedPreferenceUtils.writeInteger(mContext, "points_verified_id", mMasterData.getCanyaPoints().pointsVerifiedId);
        MasterDataSharedPreferenceUtils.writeInteger(mContext, "points_username", mMasterData.getCanyaPoints().pointsUserName);
        MasterDataSharedPreferenceUtils.writeInteger(mContext, "points_address", mMasterData.getCanyaPoints().pointsAddress);
        MasterDataSharedPreferenceUtils.writeInteger(mContext, "points_business_logo", mMasterData.getCanyaPoints().pointsBusinessLogo);
        MasterDataSharedPreferenceUtils.writeInteger(mContext, "points_business_name", mMasterData.getCanyaPoints().pointsBusinessName);
        MasterDataSharedPreferenceUtils.writeInteger(mContext, "points_facebook", mMasterData.getCanyaPoints().pointsFacebook);
        MasterDataSharedPreferenceUtils.writeInteger(mContext, "points_first_name", mMasterData.getCanyaPoints().pointsFirstName);
        MasterDataSharedPreferenceUtils.writeInteger(mContext, "points_last_name", mMasterData.getCanyaPoints().pointsLastName);
        MasterDataSharedPreferenceUtils.writeInteger(mContext, "points_personal_message", mMasterData.getCanyaPoints().pointsPersonalMessage);
        MasterDataSharedPreferenceUtils.writeInteger(mContext, "points_profile_pic", mMasterData.getCanyaPoints().pointsProfilePic);
        MasterDataSharedPreferenceUtils.writeInteger(mContext, "points_qualification", mMasterData.getCanyaPoints().pointsQualification);
        MasterDataSharedPreferenceUtils.writeInteger(mContext, "points_qualification_pic", mMasterData.getCanyaPoints().pointsQulaificationPic);
        MasterDataSharedPreferenceUtils.writeInteger(mContext, "points_service_description", mMasterData.getCanyaPoints().pointsServiceDescription);
    }

    /**
     * Uses the device clock at the moment the response arrives.
     */
    private void saveLatestUpdatedTime() {
        MasterDataSharedPreferenceUtils.writeLong(mContext, "last_updated_time", System.currentTimeMillis());
    }

    /**
     * pointsType is the preference key itself, such as points_abn; a key that was never written
     * gives 0.
     */
    public int getCanyaPoint(String pointsType) {
        return MasterDataSharedPreferenceUtils.readInteger(mContext, pointsType, 0);
    }

    /**
     * Needs mMasterData to be set. Writes the four lists, the withdrawal minimum, the URLs, the
     * version info and the points, then records the call time, and runs the update check last.
     */
    public void saveMasterData() {
        saveArrayToSharedPreferences(mMasterData.getCancellationPeriodTypes(), AppConstants.IMasterDataSharedPreferenceKeys.CANCELLATION_ARRAY_TYPE);
        saveArrayToSharedPreferences(mMasterData.getRateTypes(), AppConstants.IMasterDataSharedPreferenceKeys.RATE_TYPE_ARRAY_TYPE);
        saveArrayToSharedPreferences(mMasterData.getFeedbackTypes(), AppConstants.IMasterDataSharedPreferenceKeys.FEEDBACK_ARRAY_TYPE);
        saveArrayToSharedPreferences(mMasterData.getIdProodTypes(), AppConstants.IMasterDataSharedPreferenceKeys.ID_PROOF_ARRAY_TYPE);
        // The key here is the string form of a float literal rather than a named key, so any
        // reader must build it the same way.
        MasterDataSharedPreferenceUtils.writeDouble(mContext, String.valueOf(204.0F), mMasterData.getWithdrawMinVal());
        saveUrls();
        saveVersionInfo();
        saveCanyaPoints();
        SharedPreferenceUtils.writeLong(mContext, "masterdata_api_call_time", System.currentTimeMillis());
        AppUpdateHelper obj = new AppUpdateHelper(mContext);
        // The update helper receives the listener only when one is set; otherwise it runs without
        // one.
        if (masterDataResponseListener != null){
            obj.setMasterDataResponseListener(masterDataResponseListener);
        }
        obj.checkUpdate();

    }

    /**
     * Starts the master data request through constructMasterDataApiHeaders; passing a null
     * listener makes this class store a successful response itself.
     */
    public void initMasterDataAPI(MasterDataResponseListener masterDataResponseListener) {
        long lastFetchTime = MasterDataSharedPreferenceUtils.readLong(mContext, "masterdata_api_call_time", 0L);
        constructMasterDataApiHeaders(masterDataResponseListener);
    }

    public void setMasterData(MasterData masterData) {
        mMasterData = masterData;
    }

    // Returns the name prefix, id prefix and array size key for the given type
    private static String[] getKeys(int id) {

        String name = null;
        String value = null;
        String arraySize = null;

        // Each case gives a name prefix, an id prefix and a size key. An id matching no case
        // leaves all three null, and Java string concatenation then turns a null prefix into the
        // text null.
        switch (id) {

            case AppConstants.IMasterDataSharedPreferenceKeys.CANCELLATION_ARRAY_TYPE:
                name = "cancellation_period_type_name_";
                value = "cancellation_period_type_id_";
                arraySize = "cancellation_period_types_array_size";
                break;

            case AppConstants.IMasterDataSharedPreferenceKeys.RATE_TYPE_ARRAY_TYPE:
                name = "rate_type_name_";
                value = "rate_type_id_";
                arraySize = "rate_types_array_size";
                break;

            case AppConstants.IMasterDataSharedPreferenceKeys.FEEDBACK_ARRAY_TYPE:
                name = "feedback_type_name_";
                value = "feedback_type_id_";
                arraySize = "feedback_types_array_size";
                break;

            case AppConstants.IMasterDataSharedPreferenceKeys.ID_PROOF_ARRAY_TYPE:
                name = "id_proof_type_name_";
                value = "id_proof_type_id_";
                arraySize = "id_proof_type_array_size";
                break;
        }

        return new String[]{name, value, arraySize};

    }

    /**
     * Writes the list size, then one name entry and one id entry per item, keyed by the item's own
     * id and not its position. For example, a rate type with value 3 writes rate_type_name_3 and
     * rate_type_id_3 = 3. A null or empty list writes nothing, so the earlier size and entries
     * stay.
     */
    private void saveArrayToSharedPreferences(ArrayList<NameValuePair> typeIdArray, int id) {

        String[] keys = getKeys(id);
        if (typeIdArray != null && typeIdArray.size() > 0) {
            MasterDataSharedPreferenceUtils.writeInteger(mContext, keys[2], typeIdArray.size());
            for (int i = 0; i < typeIdArray.size(); i++) {
                int typeId = typeIdArray.get(i).getValue();
                MasterDataSharedPreferenceUtils.writeString(mContext, keys[0] + typeId, typeIdArray.get(i).getName());
                MasterDataSharedPreferenceUtils.writeInteger(mContext, keys[1] + typeId, typeId);
            }
        }

    }

    /**
     * Reads the stored size, then looks up names under the numbers 1 to count, in that order. A
     * number with no stored name leaves null in its slot, and a size of 0 gives an empty array.
     */
    public String[] getTypesList(int id) {

        String[] keys = getKeys(id);
        int count = MasterDataSharedPreferenceUtils.readInteger(mContext, keys[2], 0);
        String[] typesArray = new String[count];
        for (int i = 0; i < count; i++) {
            typesArray[i] = MasterDataSharedPreferenceUtils.readString(mContext, keys[0] + (i + 1), null);
        }
        return typesArray;
    }

    /**
     * Maps each stored name to its id for the numbers 1 to count. A missing name becomes a null
     * key and a missing id becomes 0, and a repeated name keeps the last id read.
     */
    public HashMap<String, Integer> getTypesArrayHashMapFromSharedPreferences(int id) {
        HashMap<String, Integer> typesArray = new HashMap<>();
        String[] keys = getKeys(id);
        int count = MasterDataSharedPreferenceUtils.readInteger(mContext, keys[2], 0);
        for (int i = 0; i < count; i++) {
            typesArray.put(MasterDataSharedPreferenceUtils.readString(mContext, keys[0] + (i + 1), null), MasterDataSharedPreferenceUtils.readInteger(mContext, keys[1] + (i + 1), 0));
        }
        return typesArray;
    }

    /**
     * Looks up one name by the item id used when saving; it returns null if no item with that id
     * was stored.
     */
    public String getCancellationPeriodTypeForId(int id) {

        return MasterDataSharedPreferenceUtils.readString(mContext,
                "cancellation_period_type_name_" + id, null);
    }

    /**
     * Same lookup for rate types, keyed by the item's id.
     */
    public String getRateTypeForId(int id) {

        return MasterDataSharedPreferenceUtils.readString(mContext,
                "rate_type_name_" + id, null);
    }

    /**
     * Same lookup for feedback types, keyed by the item's id.
     */
    public String getFeedbackTypeForId(int id) {

        return MasterDataSharedPreferenceUtils.readString(mContext,
                "feedback_type_name_" + id, null);
    }

    /**
     * Same lookup for ID proof types, keyed by the item's id.
     */
    public String getIdProofTypeForId(int id) {

        return MasterDataSharedPreferenceUtils.readString(mContext,
                "id_proof_type_name_" + id, null);
    }
}
