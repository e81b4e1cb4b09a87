package com.weltavio.canya.maps;

import android.content.Context;

import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.api.CanyaApi;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.fragments.BaseFragment;
import com.weltavio.canya.models.HomeLocation;
import com.weltavio.canya.models.LocationError;
import com.weltavio.canya.models.mapLocation.LocationResponse;
import com.weltavio.canya.utils.CanyaUtils;
import com.google.android.gms.maps.model.LatLng;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.Serializable;

/**
 * Utility for getting CanYa specific location details for different locations
 *
 */
public class LocationHelper implements Serializable {

    /**
     * The context of calling the utility
     */
    private Context mContext;

    /**
     * The delegate interface for location response callback
     */
    public LocationResponseInterface delegate;

    /**
     * Initializes a new instance of the {@link LocationHelper} class.
     *
     * @param mContext the current context for the utility
     */
    public LocationHelper(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Fetches the current location from the google service and passes it to the delegate
     */
    public void getCurrentLocation() {
        // Set delegate before calling. The error path casts delegate to BaseFragment, so any other
        // delegate type throws there.
        CanyaUtils.getRetrofitUrl("https://www.googleapis.com/")
                .create(CanyaApi.class)
                .getCurrentLocation("YOUR_GOOGLE_API_KEY")
                .enqueue(new Callback<HomeLocation>() {
                    @Override
                    public void onResponse(Call<HomeLocation> call, Response<HomeLocation> response) {
                        // Needs both a successful response and a non-null location. Otherwise the
                        // parsed error message is shown as a short toast.
                        if(response.isSuccessful() && response.body().getLocation() != null){
                            delegate.onLocationReceived(response.body().getLocation());
                        } else {
                            LocationError homeError = ErrorUtils.parseLocationError(response);
                            ((BaseFragment)delegate).shortToast(homeError.getMessage());
                        }
                    }

                    // A failed call is reported as a short toast, like the error path above.
                    @Override
                    public void onFailure(Call<HomeLocation> call, Throwable t) {
                        if (delegate instanceof BaseFragment) {
                            ((BaseFragment)delegate).shortToast(t.getMessage());
                        } else if (delegate instanceof BaseActivity) {
                            ((BaseActivity)delegate).shortToast(t.getMessage());
                        }
                    }
                });
    }

    /**
     * Gets the exact response from google for the location the user has selected
     *
     * @param target the center of map
     */
    public void getLocationAddress(LatLng target) {
        CanyaUtils.getRetrofitUrl("http://maps.googleapis.com/")
                .create(CanyaApi.class)
                .getLocationData(String.valueOf(target.latitude) + "," + String.valueOf(target.longitude))
                .enqueue(new Callback<LocationResponse>() {
                    @Override
                    public void onResponse(Call<LocationResponse> call, Response<LocationResponse> response) {
                        // Only the first result is passed on. A null body or an empty result list
                        // produces no callback at all.
                        if( response != null && response.body() != null && response.body().getResults() != null
                                && response.body().getResults().size() != 0){
                            delegate.onLocationDetailsResponse(response.body().getResults().get(0));
                        }
                    }

                    @Override
                    public void onFailure(Call<LocationResponse> call, Throwable t) {
                        if (delegate instanceof BaseFragment) {
                            ((BaseFragment)delegate).shortToast(t.getMessage());
                        } else if (delegate instanceof BaseActivity) {
                            ((BaseActivity)delegate).shortToast(t.getMessage());
                        }
                    }
                });
    }
}
