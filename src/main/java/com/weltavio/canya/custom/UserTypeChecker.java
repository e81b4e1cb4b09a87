/*
 * Fetches another user's profile for the signed-in user and passes it to a
 * UserTypeCheckerInterface, and separately copies a profile into a JobDetailsClient.
 * checkUserOrProvider builds and signs the parameters, then getProfileData queues the request and
 * shows a progress dialog until a reply or a failure arrives. The context must be a BaseActivity,
 * since every dialog, toast and error call casts it to one.
 */
package com.weltavio.canya.custom;

import android.content.Context;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.models.ProfileData;
import com.weltavio.canya.models.ProfileResponse;
import com.weltavio.canya.models.bookings.JobDetailsClient;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

public class UserTypeChecker implements Serializable {
    private Context mContext;
    /**
     * Called only on success; errors and network failures never reach it.
     */
    private UserTypeCheckerInterface delegate;

    public UserTypeChecker(Context mContext, UserTypeCheckerInterface delegate) {
        this.mContext = mContext;
        this.delegate = delegate;
    }

    public void checkUserOrProvider(String otherUserId) {
        HashMap<String, String> params = new HashMap<>();
        // Both ids, the timestamp and the token feed the signature, and the same map is then
        // serialised as the JSON body, so the signed and the sent parameters match.
        params.put("user_id", SharedPreferenceUtils.getUserId(mContext));
        params.put("other_user_id", otherUserId);
        long timeStamp = System.currentTimeMillis();
        String accessToken = SharedPreferenceUtils.getAccessToken(mContext);
        String sha1Key = CanyaUtils.getSha1Key(timeStamp + "", accessToken, params);
        JSONObject eventObject = new JSONObject(params);
        getProfileData(timeStamp + "", sha1Key, accessToken, eventObject.toString());
    }

    private void getProfileData(String timeStamp, String sha1Key, String accessToken, String eventObject) {
        ((BaseActivity) mContext).showProgressDialog();
        // The call is queued asynchronously, so this method returns before either callback runs,
        // and the dialog stays up in the meantime.
        Call<ProfileResponse> getProfileResponse = BaseActivity.getCanyaServices(false).getUserProfileDetails(timeStamp, sha1Key, accessToken, eventObject);
        getProfileResponse.enqueue(new Callback<ProfileResponse>() {
            @Override
            public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                ((BaseActivity) mContext).dismissProgressDialog();

                // Success needs a 2xx reply and a body status of 200; a 2xx reply whose body
                // status is, say, 400 takes the else branch to BaseActivity.apiError instead of
                // reaching the delegate.
                if (response.isSuccessful() && response.body().getStatusCode() == 200) {
                    ProfileData profileData = response.body().getData();
                    delegate.showProfile(profileData);

                } else {
                    APIError error = ErrorUtils.parseError(response);
                    ((BaseActivity) mContext).apiError(mContext, error);

                }
            }

            // On a transport failure only the dialog and a no-connection toast are handled, so
            // callers waiting on showProfile get no signal.
            @Override
            public void onFailure(Call<ProfileResponse> call, Throwable t) {

                ((BaseActivity) mContext).dismissProgressDialog();
                ((BaseActivity) mContext).shortToast(mContext.getString(R.string.no_internet_connection));

            }
        });
    }

    public JobDetailsClient getJobDetailsClient(ProfileData profileData){
        JobDetailsClient jobDetailsClient = new JobDetailsClient();
        jobDetailsClient.setUserId(profileData.getUserId());
        // The rating is stored in its string form through concatenation.
        jobDetailsClient.setClientOverallRating(profileData.getClientOverallRating()+"");
        jobDetailsClient.setCanyaPoints(profileData.getCanyaPoints());
        jobDetailsClient.setClientProfileImageUrl(profileData.getClient_profile_image_url());
        jobDetailsClient.setClientReviewsCount(profileData.getClientReviewsCount());
        jobDetailsClient.setPhone(profileData.getPhone());
        jobDetailsClient.setClientUsername(profileData.getClient_username());
        jobDetailsClient.setFavouritesCount(profileData.getFavouritesCount());
        jobDetailsClient.setFollowersCount(profileData.getFollowersCount());
        // Address fields come only from type-1 contact entries; with a null or empty list, or no
        // type-1 entry, they keep JobDetailsClient's defaults.
        if (profileData.getContactDetails() != null && profileData.getContactDetails().size() > 0) {
            for (int i = 0 ; i < profileData.getContactDetails().size(); i++) {
                // Each type-1 entry overwrites the one before it, so for types [1 (A), 2, 1 (B)]
                // the client ends up with B's address.
                if (profileData.getContactDetails().get(i).getType() == 1) {
                    jobDetailsClient.setAddress1(profileData.getContactDetails().get(i).getAddress1());
                    jobDetailsClient.setAddress2(profileData.getContactDetails().get(i).getAddress2());
                    jobDetailsClient.setCity(profileData.getContactDetails().get(i).getCity());
                    jobDetailsClient.setState(profileData.getContactDetails().get(i).getState());
                    jobDetailsClient.setCountry(profileData.getContactDetails().get(i).getCountry());
                    jobDetailsClient.setZip(profileData.getContactDetails().get(i).getZip());
                    jobDetailsClient.setLatitude(profileData.getContactDetails().get(i).getLatitude());
                    jobDetailsClient.setLongitude(profileData.getContactDetails().get(i).getLongitude());
                }
            }
        }
        return jobDetailsClient;
    }

}
