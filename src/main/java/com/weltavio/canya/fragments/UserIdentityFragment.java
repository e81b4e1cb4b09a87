/*
 * Records whether the signed-in user wants to hire help or to offer a service, then routes them to
 * the matching next screen. A tap on either option sets the user type and posts it, with the user
 * id and time zone, as a signed JSON request through Retrofit. On success the type is stored,
 * location permission is checked or requested, any stored coordinates are reverse-geocoded into
 * city, state and country and saved, and the hosting activity is replaced by the client or
 * provider screen. A failed call only shows a toast and leaves the user here to choose again.
 */
package com.weltavio.canya.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.MainActivity;
import com.weltavio.canya.activities.ProfileActivity;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.bk.BKCustomEvents;
import com.weltavio.canya.bk.BKData;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.models.UserIdentityResponse;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * The host activity must be a BaseActivity; the action bar, the progress dialog and the service
 * client are all reached through that cast.
 */
public class UserIdentityFragment extends BaseFragment implements AppConstants, View.OnClickListener {

    private static final String TAG = UserIdentityFragment.class.getSimpleName();
    private String mWhichFragment, mCity, mState, mContry;
    private String mSignIn = "SignIn";
    private Context mContext;
    private CanyaActionbar mCanyaActionbar;
    private View mRootView;
    private TextView mNeedSomethingDone, mProvideService;
    private double latitude, longitude;
    private String mUserType;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When the framework passes no context, the attached activity is used instead, so later
        // casts and preference calls always have a context.
        if (context != null) {
            mContext = context;
        } else {
            mContext = getActivity();
        }
        mCanyaActionbar = ((BaseActivity) mContext).getCanyaActionBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built once and reused on later calls, so the arguments are read and the
        // listeners are set only the first time; a reused view is first detached from its old
        // parent so it can be added again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_user_selection, container, false);
            Bundle bundle = getArguments();
            if (bundle != null) {
                mWhichFragment = bundle.getString("whichFragment");
            }
            initViews();
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    protected void initViews() {
        mNeedSomethingDone = (TextView) mRootView.findViewById(R.id.need_something_done);
        mProvideService = (TextView) mRootView.findViewById(R.id.provide_a_service);
        initListeners();
    }

    @Override
    protected void initListeners() {
        mNeedSomethingDone.setOnClickListener(this);
        mProvideService.setOnClickListener(this);
    }

    /**
     * Each click sets mUserType to "1" or "2" before the request is built; any other view id keeps
     * the previous value but still sends the request.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.need_something_done:
                mUserType = "1";
                break;
            case R.id.provide_a_service:
                mUserType = "2";
                break;
        }

        setUserIdentity();
    }

    /**
     * The same map feeds both the signature and the JSON body, so the key and the body are built
     * from identical fields. The timestamp is in milliseconds and is passed as a string both to
     * the signing call and as the request's time stamp. Any exception here is printed and no
     * request is sent, so the progress dialog is never shown.
     */
    private void setUserIdentity() {

        HashMap<String, String> params = new HashMap<>();

        try {
            params.put("user_id", SharedPreferenceUtils.getUserId(mContext));
            params.put("user_type", mUserType);
            params.put("time_zone", TimeZone.getDefault().getID());

            long unixTime = System.currentTimeMillis();
            String accessToken = SharedPreferenceUtils.getAccessToken(mContext);

            String sha1Key = CanyaUtils.getSha1Key(unixTime + "", accessToken, params);
            JSONObject jsonObject = new JSONObject(params);

            setUserIdentityApi(unixTime + "", sha1Key, accessToken, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the progress dialog before enqueuing; both callbacks dismiss it first, so it is closed
     * on every outcome of the call.
     */
    private void setUserIdentityApi(String timeStamp, String sha1Key, String accessToken, String requestData) {

        ((BaseActivity) mContext).showProgressDialog();

        BaseActivity.getCanyaServices(false)
                .setUserIdentity(timeStamp, sha1Key, accessToken, requestData)
                .enqueue(new Callback<UserIdentityResponse>() {
                    @Override
                    public void onResponse(Call<UserIdentityResponse> call, Response<UserIdentityResponse> response) {
                        ((BaseActivity) mContext).dismissProgressDialog();
                        // Only this branch stores the chosen type and, while the screen is shown,
                        // moves on; the other branch shows the parsed error and leaves the user on
                        // this screen.
                        if (response.isSuccessful()) {
                            setBkEvent("Success");
                            UserIdentityResponse allResponse = response.body();
                            shortToast(allResponse.getMessage());
                            // The stored tab is the numeric form of mUserType, so a tap on
                            // need_something_done stores 1 and provide_a_service stores 2.
                            SharedPreferenceUtils.writeInteger(mContext, "tabToShow", Integer.parseInt(mUserType));
                            // A screen already left has no activity to ask for location or to move
                            // on from, so the flow stops there with the choice stored.
                            if (!isAdded()) {
                                return;
                            }

                            // Location is only read when both fine and coarse permissions are
                            // already granted; otherwise the flow continues in
                            // onRequestPermissionsResult.
                            if (android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                                    == PackageManager.PERMISSION_GRANTED && android.support.v4.content.ContextCompat
                                    .checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION)
                                    == PackageManager.PERMISSION_GRANTED) {
                                checkLocationServices();
                            } else {
                                // Request code MY_PERMISSIONS_REQUEST_LOCATION is matched in onRequestPermissionsResult.
                                android.support.v4.app.ActivityCompat.requestPermissions(getActivity(),
                                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                                                android.Manifest.permission.ACCESS_COARSE_LOCATION},
                                        AppConstants.IRegistrationApiKeys.MY_PERMISSIONS_REQUEST_LOCATION);
                            }
                        } else {
                            setBkEvent("Fail");
                            APIError error = ErrorUtils.parseError(response);
                            shortToast(error.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<UserIdentityResponse> call, Throwable t) {
                        ((BaseActivity) mContext).dismissProgressDialog();
                        // Every transport failure shows the same no-internet message, whatever the
                        // throwable.
                        shortToast(mContext.getString(R.string.no_internet_connection));
                    }
                });
    }

    // Reads the stored coordinates, resolves and saves the address, then opens the next screen.
    private void checkLocationServices() {

        // With nothing stored, both coordinates read as 0, so the geocoder is asked about the
        // point 0,0. Saving and moving on happen whether or not geocoding found an address.
        latitude = SharedPreferenceUtils.readDouble(getActivity(), "latitude", 0f);
        longitude = SharedPreferenceUtils.readDouble(getActivity(), "longitude", 0f);
        getGeoLocation(latitude, longitude);
        saveLatLongInSharedPref();
        startMainActivity();
    }

    /**
     * Asks for at most one address and copies its locality, admin area and country name into the
     * fields. An empty result makes get(0) throw, and the catch absorbs it, as it does any
     * geocoder error, so the three fields keep their earlier values, null on a first run.
     */
    private void getGeoLocation(double lat, double lon) {
        Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(lat, lon, 1);
            if (addresses != null) {
                mCity = addresses.get(0).getLocality();
                mState = addresses.get(0).getAdminArea();
                mContry = addresses.get(0).getCountryName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Coordinates are cast to float before they are written, and the city, state and country
     * strings are written as they stand, including null.
     */
    private void saveLatLongInSharedPref() {
        SharedPreferenceUtils.writeDouble(mContext, "latitude", (float) latitude);
        SharedPreferenceUtils.writeDouble(mContext, "longitude", (float) longitude);
        SharedPreferenceUtils.writeString(mContext, "city", mCity);
        SharedPreferenceUtils.writeString(mContext, "state", mState);
        SharedPreferenceUtils.writeString(mContext, "country", mContry);
    }

    /**
     * Builds the analytics record for this step: user type "1" reports as User and anything else
     * as Provider, and the flow reports as Login only when the whichFragment argument equals
     * "SignIn", ignoring case.
     */
    private void setBkEvent(String status) {
        BKData bkData = new BKData();
        bkData.userType = (mUserType.equalsIgnoreCase("1")) ? "User" : "Provider";
        bkData.status = status;
        bkData.processFlow = (mWhichFragment.equalsIgnoreCase(mSignIn)) ? "Login" : "Registration";
        BKCustomEvents.bkEventSignUpIdentity(bkData);
    }

    @Override
    public void initObjects() {
    }

    /**
     * Both action bar sections are disabled here, but the left text still gets a listener that
     * pops this fragment off the back stack.
     */
    @Override
    protected void initActionbar() {
        mCanyaActionbar.enableLeftLayout(false);
        mCanyaActionbar.enableRightLayout(false);
        mCanyaActionbar.setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        hideKeyboard(mRootView);

        // The action bar reference is fetched again from the host on each resume before it is
        // configured.
        if (mContext != null) {
            mCanyaActionbar = ((BaseActivity) mContext).getCanyaActionBar();
        }

        initActionbar();
    }

    /**
     * Its allow button reruns checkLocationServices, so the stored coordinates are read, geocoded
     * and saved, and the next screen opens; the other button only dismisses.
     */
    private void showAllowServicesDialog() {
        final Dialog mDialog = CanyaUtils.createDialog(R.layout.dialog_gps_access, getString(R.string.app_name),
                mContext);

        TextView titleTv = (TextView) mDialog.findViewById(R.id.title_tv);
        TextView messageTv = (TextView) mDialog.findViewById(R.id.message_tv);
        TextView dontAllowTv = (TextView) mDialog.findViewById(R.id.yes_tv);
        TextView allowTv = (TextView) mDialog.findViewById(R.id.no_tv);

        titleTv.setText(getString(R.string.allow_canya_to_access));
        messageTv.setText(getResources().getString(R.string.canya_finds_services));
        dontAllowTv.setText(getResources().getString(R.string.dont_allow));
        allowTv.setText(getResources().getString(R.string.allow));

        dontAllowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        allowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                checkLocationServices();
            }
        });

        mDialog.setCancelable(true);
    }

    /**
     * Not now goes straight to the next screen without location data, while give access chains
     * into the allow-services dialog.
     */
    private void showGiveLocationAccessDialog() {
        final Dialog mDialog = CanyaUtils.createDialog(R.layout.dialog_gps_access, getString(R.string.app_name),
                mContext);

        TextView titleTv = (TextView) mDialog.findViewById(R.id.title_tv);
        TextView messageTv = (TextView) mDialog.findViewById(R.id.message_tv);
        TextView notNowTv = (TextView) mDialog.findViewById(R.id.yes_tv);
        TextView giveAccessTv = (TextView) mDialog.findViewById(R.id.no_tv);

        titleTv.setText(getString(R.string.want_to_find_best_services));
        messageTv.setText(getResources().getString(R.string.canya_user_location));
        notNowTv.setText(getResources().getString(R.string.not_now));
        giveAccessTv.setText(getResources().getString(R.string.give_access));

        notNowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                startMainActivity();
            }
        });

        giveAccessTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                showAllowServicesDialog();
            }
        });

        mDialog.setCancelable(true);
    }

    private void startMainActivity() {
        // USERTYPE_CLIENT opens MainActivity on that tab; USERTYPE_PROVIDER opens ProfileActivity. Any other value
        // starts nothing and leaves this activity open.
        switch (Integer.parseInt(mUserType)) {
            case AppConstants.IUserTypeValues.USERTYPE_CLIENT:
                Intent intent = new Intent((Activity) mContext, MainActivity.class);
                intent.putExtra("openingTab", mUserType);
                startActivity(intent);
                // Each started screen is followed by finishing the host activity, so back does not
                // return to this choice.
                getActivity().finish();
                break;
            case AppConstants.IUserTypeValues.USERTYPE_PROVIDER:
                Intent intent1 = new Intent((Activity) mContext, ProfileActivity.class);
                intent1.putExtra("isFromUserIdentityFragment", true);
                startActivity(intent1);
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // SETTINGS_INTENT is the request code used by showSettingsAlert. resultCode is not checked; the
            // location is read again whatever the settings screen returns.
            case AppConstants.RequestCodes.SETTINGS_INTENT:
                checkLocationServices();
                break;
        }
    }

    /**
     * The settings button opens the system location settings with SETTINGS_INTENT, so returning
     * lands in onActivityResult and the location is read again; cancel only closes the alert.
     */
    public void showSettingsAlert() {
        android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(mContext);
        alertDialog.setTitle(getString(R.string.gps_settings));
        alertDialog.setMessage(getString(R.string.gps_not_enabled));
        alertDialog.setPositiveButton(getString(R.string.settings_cap),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(
                                android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        dialog.dismiss();
                        startActivityForResult(intent, AppConstants.RequestCodes.SETTINGS_INTENT);
                    }
                });

        alertDialog.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case AppConstants.IRegistrationApiKeys.MY_PERMISSIONS_REQUEST_LOCATION:
                // Only the first result, the fine location permission, decides the path. An empty
                // result array, as when the request is interrupted, or a denial moves on without
                // reading location.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkLocationServices();
                } else {
                    startMainActivity();
                }
                break;
        }
    }
}
