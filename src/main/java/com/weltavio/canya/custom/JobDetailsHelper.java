/*
 * Sends job requests for cancellation, details, favourite toggling and completion, and reports
 * each result to one JobDetailsInterface delegate. Every request follows the same steps: build a
 * string map, sign it with the current time in milliseconds and the stored access token, turn the
 * map into JSON, and queue the call with a callback. Error replies are shown through the delegate
 * cast to BaseFragment, and progress dialogs go through the context cast to BaseActivity. The
 * delegate must therefore be a BaseFragment and the context a BaseActivity. mCancellationCase is
 * the only state carried from a request to its callback.
 */
package com.weltavio.canya.custom;

import android.app.Activity;
import android.content.Context;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.fragments.BaseFragment;
import com.weltavio.canya.models.SimpleResponse;
import com.weltavio.canya.models.bookings.JobDetailsResponse;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JobDetailsHelper implements Serializable {

    /**
     * Stored as a Context but built from an Activity. cancelJob and setJobComplete cast it back to
     * BaseActivity to show and dismiss the progress dialog.
     */
    private Context mContext;
    /**
     * Public and assigned by the caller after construction. Most callback paths use it without a
     * null check, so set it before sending any request.
     */
    public JobDetailsInterface delegate;
    /**
     * Set in cancelJob just before the call is queued and read in mCancelJobCallback. Because it
     * is one field, a reply reports the case of the most recent cancelJob call, which is not
     * necessarily the call that sent it.
     */
    private int mCancellationCase;

    public JobDetailsHelper(Activity mContext) {
        this.mContext = mContext;
    }

    /**
     * Cancels a job through one of four endpoints chosen by caseType. Example:
     * CANCEL_BOOKING_BY_CLIENT with cancelFutureEvents 1 signs cancel_future_jobs as "1", sends it
     * as the number 1 and calls cancelBookingByClient. A caseType matching none of the five cases
     * builds and signs the request but sends nothing.
     */
    public void cancelJob(JobDetailsRequest jobDetailsRequest, int caseType) {
        HashMap<String, String> paramsMap = new HashMap<>();
        try {
            paramsMap.put("user_id", jobDetailsRequest.getUserId());
            paramsMap.put("job_id", String.valueOf(jobDetailsRequest.getJobId()));
            // A null providerId leaves provider_id out of both the hash and the body.
            if (jobDetailsRequest.getProviderId() != null)
                paramsMap.put("provider_id", jobDetailsRequest.getProviderId());
            // Only -1 drops status_type; any other value, including 0, is signed and sent.
            if (jobDetailsRequest.getStatusType() != -1)
                paramsMap.put("status_type", String.valueOf(jobDetailsRequest.getStatusType()));

            // Added for every case, whatever the value.
            paramsMap.put("cancellation_reason", jobDetailsRequest.getCancellationReason());
            // Only booking cancellations carry cancel_future_jobs.
            if (caseType == AppConstants.ICancellationCases.CANCEL_BOOKING_BY_CLIENT || caseType == AppConstants.ICancellationCases.CANCEL_BOOKING_BY_PROVIDER) {
                paramsMap.put("cancel_future_jobs", String.valueOf(jobDetailsRequest.getCancelFutureEvents()));
            }
            long millis = System.currentTimeMillis();
            // The hash is computed over paramsMap alone, before requestObject exists.
            String hashID = CanyaUtils.getSha1Key("" + millis, SharedPreferenceUtils.getAccessToken(mContext), paramsMap);
            JSONObject requestObject = new JSONObject(paramsMap);
            // the body carries the flag as a number, the signature was made over its string form
            if (caseType == AppConstants.ICancellationCases.CANCEL_BOOKING_BY_CLIENT || caseType == AppConstants.ICancellationCases.CANCEL_BOOKING_BY_PROVIDER) {
                requestObject.put("cancel_future_jobs", jobDetailsRequest.getCancelFutureEvents());
            }
            ((BaseActivity) mContext).showProgressDialog();
            // The progress dialog shown just above is dismissed in both mCancelJobCallback methods.
            switch (caseType) {
                case AppConstants.ICancellationCases.BEFORE_CONFIRMATION_BY_CLIENT:
                    mCancellationCase = AppConstants.ICancellationCases.BEFORE_CONFIRMATION_BY_CLIENT;
                    BaseActivity.getCanyaServices(false).cancelJobBeforeConfirmationByClient("" + millis, hashID, SharedPreferenceUtils.getAccessToken(mContext), requestObject)
                            .enqueue(mCancelJobCallback);
                    break;
                case AppConstants.ICancellationCases.BEFORE_CONFIRMATION_BY_PROVIDER:
                    mCancellationCase = AppConstants.ICancellationCases.BEFORE_CONFIRMATION_BY_PROVIDER;
                    BaseActivity.getCanyaServices(false).cancelJobBeforeConfirmationByProvider("" + millis, hashID, SharedPreferenceUtils.getAccessToken(mContext), requestObject)
                            .enqueue(mCancelJobCallback);
                    break;
                case AppConstants.ICancellationCases.CANCEL_BOOKING_BY_CLIENT:
                    mCancellationCase = AppConstants.ICancellationCases.CANCEL_BOOKING_BY_CLIENT;
                    BaseActivity.getCanyaServices(false).cancelBookingByClient("" + millis, hashID, SharedPreferenceUtils.getAccessToken(mContext), requestObject)
                            .enqueue(mCancelJobCallback);
                    break;
                case AppConstants.ICancellationCases.CANCEL_BOOKING_BY_PROVIDER:
                    mCancellationCase = AppConstants.ICancellationCases.CANCEL_BOOKING_BY_PROVIDER;
                    BaseActivity.getCanyaServices(false).cancelBookingByProvider("" + millis, hashID, SharedPreferenceUtils.getAccessToken(mContext), requestObject)
                            .enqueue(mCancelJobCallback);
                    break;
                // This case calls the same endpoint as BEFORE_CONFIRMATION_BY_CLIENT. Only the case number reported to the
                // delegate differs.
                case AppConstants.ICancellationCases.BEFORE_CONFIRMATION_BY_CLIENT_BROADCAST_JOB:
                    mCancellationCase = AppConstants.ICancellationCases.BEFORE_CONFIRMATION_BY_CLIENT_BROADCAST_JOB;
                    BaseActivity.getCanyaServices(false).cancelJobBeforeConfirmationByClient("" + millis, hashID, SharedPreferenceUtils.getAccessToken(mContext), requestObject)
                            .enqueue(mCancelJobCallback);
                    break;

            }
        } catch (Exception e) {
            // Exceptions while building or queueing are only logged, and no callback runs for that
            // request.
            e.printStackTrace();
        }
    }

    Callback<SimpleResponse> mCancelJobCallback = new Callback<SimpleResponse>() {
        @Override
        public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
            ((BaseActivity) mContext).dismissProgressDialog();
            // Anything other than a 2xx status with body statusCode 200 is parsed into an APIError
            // and shown by the delegate.
            if (response.isSuccessful() && response.body().getStatusCode() == 200) {
                // Passes the server's message together with the stored case number, so the
                // delegate can tell the five cancellation kinds apart.
                delegate.onJobCancelled(response.body().getMessage(), mCancellationCase);
            } else {
                APIError error = ErrorUtils.parseError(response);
                ((BaseFragment) delegate).apiError(mContext, error);
            }
        }

        @Override
        public void onFailure(Call<SimpleResponse> call, Throwable t) {
            ((BaseActivity) mContext).dismissProgressDialog();
            ((BaseFragment) delegate).shortToast(mContext.getString(R.string.no_internet_connection));
        }
    };

    /**
     * Fetches one job's details. Unlike cancelJob, status_type and job_type are always sent, so an
     * unset status of 0 goes out as "0".
     */
    public void getJobDetails(JobDetailsRequest jobRequest) {
        HashMap<String, String> paramsMap = new HashMap<>();
        try {
            paramsMap.put("user_id", jobRequest.getUserId());

            // A null provider id is left out of both the hash and the body.
            if (jobRequest.getProviderId() != null) {
                paramsMap.put("provider_id", jobRequest.getProviderId());

            }
            paramsMap.put("job_id", String.valueOf(jobRequest.getJobId()));
            paramsMap.put("job_type", String.valueOf(jobRequest.getJobType()));
            paramsMap.put("status_type", String.valueOf(jobRequest.getStatusType()));

            long millis = System.currentTimeMillis();
            String hashID = CanyaUtils.getSha1Key("" + millis, SharedPreferenceUtils.getAccessToken(mContext), paramsMap);
            JSONObject requestObject = new JSONObject(paramsMap);
            Call<JobDetailsResponse> responseCall = BaseActivity.getCanyaServices(false).getJobDetails("" + millis, hashID, SharedPreferenceUtils.getAccessToken(mContext), requestObject);
            // The reply is handled by jobDetailsResponseCallback. No progress dialog is involved.
            responseCall.enqueue(jobDetailsResponseCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    Callback<JobDetailsResponse> jobDetailsResponseCallback = new Callback<JobDetailsResponse>() {
        @Override
        public void onResponse(Call<JobDetailsResponse> call, Response<JobDetailsResponse> response) {
            if (response.isSuccessful() && response.body().getStatusCode() == 200) {
                // Only this success path checks the delegate for null.
                if (delegate != null) {
                    delegate.onJobDetailsResponse(response.body().getData());
                }
            } else {
                APIError error = ErrorUtils.parseError(response);
                ((BaseFragment) delegate).apiError(mContext, error);
                // Null tells the delegate that no details arrived, after the error has been shown.
                delegate.onJobDetailsResponse(null);
            }
        }

        @Override
        public void onFailure(Call<JobDetailsResponse> call, Throwable t) {
            // A network failure shows no toast here; the delegate gets null, as it does for an
            // error reply.
            delegate.onJobDetailsResponse(null);
        }
    };

    /**
     * Marks or unmarks favouriteuserId as a favourite for the job sent as service_id.
     * removeFavourite selects unFavouriteProvider over setProviderFavourite, and both replies go
     * to favouriteCallback.
     */
    public void setFavourite(String favouriteuserId, int jobId, boolean removeFavourite) {
        HashMap<String, String> addFavouriteParams = new HashMap<>();
        addFavouriteParams.put("user_id", SharedPreferenceUtils.getUserId(mContext));
        addFavouriteParams.put("favourite_user_id", favouriteuserId);
        // Signed as text here; the body value is replaced below.
        addFavouriteParams.put("service_id", String.valueOf(jobId));
        long millis = System.currentTimeMillis();
        String accessToken = SharedPreferenceUtils.getAccessToken(mContext);
        String hashID = CanyaUtils.getSha1Key("" + millis, accessToken, addFavouriteParams);
        JSONObject addFavouriteJson = new JSONObject(addFavouriteParams);
        // Only this put is guarded. The map building and signing above run outside any try.
        try {
            // Overwrites the signed text with a number. For example, jobId 42 is hashed as "42"
            // but sent as 42.
            addFavouriteJson.put("service_id", jobId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (removeFavourite) {
            BaseActivity.getCanyaServices(false).unFavouriteProvider("" + millis, hashID, accessToken, addFavouriteJson).enqueue(favouriteCallback);

        } else {
            BaseActivity.getCanyaServices(false).setProviderFavourite("" + millis, hashID, accessToken, addFavouriteJson).enqueue(favouriteCallback);
        }
    }


    /**
     * Shared by both favourite endpoints. The delegate gets only the server's message, so it
     * cannot tell from the callback which endpoint ran.
     */
    Callback favouriteCallback = new Callback<SimpleResponse>() {
        @Override
        public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
            if (response.isSuccessful() && response.body().getStatusCode() == 200) {
                delegate.onFavouriteSelected(response.body().getMessage());
            } else {
                APIError error = ErrorUtils.parseError(response);
                ((BaseFragment) delegate).apiError(mContext, error);
            }
        }

        @Override
        public void onFailure(Call<SimpleResponse> call, Throwable t) {
            ((BaseFragment) delegate).shortToast(mContext.getString(R.string.no_internet_connection));
        }
    };

    /**
     * Marks a job complete with the given notes. The progress dialog is shown before the request
     * is built and is dismissed on both callback paths.
     */
    public void setJobComplete(int jobId, String jobNotes) {
        ((BaseActivity) mContext).showProgressDialog();
        // Named like the favourite map, but it holds the completion fields user_id, job_id and
        // job_notes.
        HashMap<String, String> addFavouriteParams = new HashMap<>();
        addFavouriteParams.put("user_id", SharedPreferenceUtils.getUserId(mContext));
        addFavouriteParams.put("job_id", jobId + "");
        addFavouriteParams.put("job_notes", jobNotes);
        long millis = System.currentTimeMillis();
        String accessToken = SharedPreferenceUtils.getAccessToken(mContext);
        String hashID = CanyaUtils.getSha1Key("" + millis, accessToken, addFavouriteParams);
        JSONObject addFavouriteJson = new JSONObject(addFavouriteParams);
        BaseActivity.getCanyaServices(false).setJobCompletion("" + millis, hashID, accessToken, addFavouriteJson).enqueue(new Callback<SimpleResponse>() {
            @Override
            public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                ((BaseActivity) mContext).dismissProgressDialog();
                // Only a 2xx status with body statusCode 200 reaches onJobComplete. Any other
                // reply is shown as an APIError instead.
                if (response.isSuccessful() && response.body().getStatusCode() == 200) {
                    delegate.onJobComplete(response.body().getMessage());
                } else {
                    APIError error = ErrorUtils.parseError(response);
                    ((BaseFragment) delegate).apiError(mContext, error);
                }
            }

            @Override
            public void onFailure(Call<SimpleResponse> call, Throwable t) {
                ((BaseFragment) delegate).shortToast(mContext.getString(R.string.no_internet_connection));
                ((BaseActivity) mContext).dismissProgressDialog();
            }
        });
    }
}
