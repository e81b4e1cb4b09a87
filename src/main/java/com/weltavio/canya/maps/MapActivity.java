/*
 * Lets the user pick or view a location on a Google map and returns it to the calling screen.
 * Launch extras choose a mode: editable modes treat the map centre as the selection, while the
 * other-provider and work modes show a fixed marker and offer driving directions. A selection can
 * come from intent extras, a Places autocomplete pick, a GPS fix, a web-based lookup or camera
 * movement. Each new selection is reverse-geocoded, and the result fills the address fields and
 * the search box. The profile modes first save the address on the server through a signed request,
 * then return.
 */
package com.weltavio.canya.maps;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.bk.BKUserInfoUtils;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.models.CustomLatLng;
import com.weltavio.canya.models.EditLocationResponse;
import com.weltavio.canya.models.UpdatedContactDetails;
import com.weltavio.canya.models.mapLocation.AddressComponent;
import com.weltavio.canya.models.mapLocation.Result;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.GPSTracker;
import com.weltavio.canya.utils.NetworkUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Implements the location-listener and address-response interfaces so that GPS fixes and
 * reverse-geocode results feed the same selection fields that the map and autocomplete update.
 */
public class MapActivity extends BaseActivity implements CanyaLocationListener, LocationResponseInterface, OnMapReadyCallback {
    private static final String TAG = "MapActivity";
    /**
     * Passed to PlaceAutocompleteAdapter as the bounds for suggestions, together with the
     * Australia country filter built in onCreate.
     */
    private static final LatLngBounds BOUNDS_AUSTRALIA = new LatLngBounds(
            new LatLng(-34.889805, 138.585150), new LatLng(-34.889805, 138.585150));
    private GoogleMap googleMap;
    /**
     * The one current selection, overwritten by intent extras, autocomplete picks, GPS fixes,
     * camera moves and the my-location icon; marker placement, reverse geocoding and every result
     * path read it.
     */
    public LatLng selectedLocationLatLng = null;
    private Marker            selectedMarker;
    private AutoCompleteTextView mAutocompleteView;
    private PlaceAutocompleteAdapter mAdapter;
    protected GoogleApiClient mGoogleApiClient;
    private Geocoder geocoder;
    private CanyaActionbar  mCanyaActionbar;
    private ExecutorService executor;
    /**
     * The address fields start empty, except mCountry; onLocationDetailsResponse overwrites them,
     * or the fallback launch branch does from extras.
     */
    private String mCity           = "";
    private String mState          = "";
    private String mCountry;
    private String mFullAddress    = "";
    /**
     * Launch-mode flags, set only in initArguments; the work-fragment branch also sets the
     * other-provider flag.
     */
    private boolean isFromUserProfileFragment = false;
    private boolean isFromProviderProfileFragment = false;
    private boolean isFromOtherProviderProfileFragment = false;
    private boolean isFromWorkFragment = false;
    private boolean isFromFindFragment = false;
    /**
     * Set only in the fallback launch branch; when true, the cancel icon returns the selection
     * instead of just closing.
     */
    private boolean isFromAPI;
    private TextView mUseCurrentLocationTv;
    private ImageView mMarkerIv;
    private boolean isFromdirectJobCreationActivity = false;

    GPSTracker gpsTracker;
    Handler gpsDialogHandler;
    private String userName;
    /**
     * Makes the first tap anywhere in the field clear prefilled text; after that only the clear
     * icon empties it.
     */
    private boolean isTextcleared;
    /**
     * Filled only from reverse-geocode components, so they stay null until the first address
     * response arrives.
     */
    private String mAddr1, mAddr2, mZipCode;

    /**
     * Posted with a 3000 ms delay by the my-location icon while the location provider is off; it
     * ends the waiting dialog and prompts for settings.
     */
    Runnable gpshandlerRunnable = new Runnable() {

        @Override
        public void run() {
            dismissProgressDialog();
            showSettingsAlert();
        }
    };

    /**
     * Wiring order matters: views are looked up before initArguments, whose fallback branch writes
     * into the search box, and the clear icon and action bar are configured after it because both
     * depend on the launch flags.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        gpsTracker = new GPSTracker(this, this);
        mCanyaActionbar = getCanyaActionBar();
        geocoder = new Geocoder(this, Locale.getDefault());
        executor = Executors.newFixedThreadPool(2);
        // Get the SupportMapFragment and request notification when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives asynchronously in onMapReady, after the launch flags and initial
        // selection are set.
        mapFragment.getMapAsync(this);


        // enableAutoManage ties the Places client's connection to this activity's lifecycle, using
        // client id 0.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Places.GEO_DATA_API)
                .enableAutoManage(this, 0 /* clientId */, null)
                .build();
        mUseCurrentLocationTv = (TextView) findViewById(R.id.use_current_location_tv);
        mMarkerIv = (ImageView) findViewById(R.id.marker_iv);

        mAutocompleteView = (AutoCompleteTextView)
                findViewById(R.id.autocomplete_places);
        // Suggestions start after the first typed character.
        mAutocompleteView.setThreshold(1);

        mAutocompleteView.setBackground(getResources().getDrawable(R.drawable.map_edit_text));

        mAutocompleteView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger-up event is checked, so a press-and-drag is judged by where it
                // ends.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    {
                        if (mAutocompleteView.getCompoundDrawables() != null) {
                            // Index 2 of getCompoundDrawables is the right-hand drawable, set only
                            // in editable modes.
                            if (mAutocompleteView.getCompoundDrawables()[2] != null) {
                                // A tap on the right-hand clear icon empties the field
                                if (event.getRawX() >= (mAutocompleteView.getRight() - mAutocompleteView.getCompoundDrawables()[2].getBounds().width())) {
                                    clearAutocompleteTextOnTouch();
                                    return true;
                                } else if (!isTextcleared) {
                                    isTextcleared = true;
                                    clearAutocompleteTextOnTouch();
                                }

                            }
                        }
                    }
                }


                // Returning false lets the view do its normal focus and cursor handling.
                return false;
            }

        });

        mAutocompleteView.setOnItemClickListener(mAutocompleteClickListener);
        mAutocompleteView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // For key code 6 the soft keyboard is hidden; returning false still lets the view
                // process the key.
                if (keyCode == 6) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                return false;
            }
        });
        // Limits suggestions to Australian geocode results.
        AutocompleteFilter typeFilter = new AutocompleteFilter.Builder()
                .setCountry("AU")
                .setTypeFilter(AutocompleteFilter.TYPE_FILTER_GEOCODE)
                .build();

        mAdapter = new PlaceAutocompleteAdapter(this, mGoogleApiClient, BOUNDS_AUSTRALIA, typeFilter);
        mAutocompleteView.setAdapter(mAdapter);
        initArguments();

        // The clear icon appears only where the field stays editable; setUpMap disables it in the
        // other-provider modes, so those get padding instead.
        if (!isFromOtherProviderProfileFragment) {
            mAutocompleteView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.ic_clear_text_white, 0);
        } else {
            mAutocompleteView.setPadding(5, 5, 10, 5);
        }
        initCanyaActionBar();
        mUseCurrentLocationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's own text decides its role. setUpMap sets it to the
                // driving-directions string only in the other-provider view; every other case
                // returns the selection, a profile address after saving it.
                if (isFromOtherProviderProfileFragment && mUseCurrentLocationTv.getText().toString().
                        equals(getString(R.string.driving_directions))) {
                    // Puts the selection into the daddr query; for example, a selection of -34.9,
                    // 138.6 gives daddr=-34.9,138.6. setClassName sends the intent straight to the
                    // Maps app's activity.
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.com/maps?daddr=" + selectedLocationLatLng.latitude + "," + selectedLocationLatLng.longitude));
                    intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                    startActivity(intent);
                } else if (isFromUserProfileFragment || isFromProviderProfileFragment) {
                    // A profile address is saved on the server before the screen returns it.
                    constructRequestUpdateUserAddressAPI();
                } else {
                    setLocationAndFinish();
                }
            }
        });
    }

    /**
     * Reads the place ID of the tapped suggestion and asks the Places Geo Data API for its
     * details; the answer arrives asynchronously in mUpdatePlaceDetailsCallback.
     */
    private AdapterView.OnItemClickListener mAutocompleteClickListener
            = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            /*
             Retrieve the place ID of the selected item from the Adapter.
              */
            final String placeId = mAdapter.getItem(position).getPlaceId();

            /*
             Issue a request to the Places Geo Data API to retrieve a Place object with additional
              details about the place.
              */
            PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi
                    .getPlaceById(mGoogleApiClient, placeId);
            placeResult.setResultCallback(mUpdatePlaceDetailsCallback);

            Log.i("", "Called getPlaceById to get Place details for " + placeId);
            InputMethodManager imm = (InputMethodManager) getSystemService(MapActivity.this.INPUT_METHOD_SERVICE);
            // Toggles the soft keyboard after a suggestion is picked.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    };

    /**
     * On success takes the first place, stores its coordinates as the selection and recentres the
     * map. The buffer is released on both the failure and success paths, as the Places API
     * requires.
     */
    private ResultCallback<PlaceBuffer> mUpdatePlaceDetailsCallback
            = new ResultCallback<PlaceBuffer>() {
        @Override
        public void onResult(PlaceBuffer places) {
            if (!places.getStatus().isSuccess()) {
                // Request did not complete successfully
                Log.e("", "Place query did not complete. Error: " +
                        places.getStatus().toString());
                places.release();
                return;
            }
            // Get the Place object from the buffer.
            final Place place = places.get(0);
            // In editable modes the camera animation that follows fires the camera listener, which
            // takes the selection from the new centre and reverse-geocodes it.
            selectedLocationLatLng = place.getLatLng();
            // Before the map is ready only the selection is stored; setUpMap centres on it later.
            if (googleMap != null) {
                placeMarkerOnMap();
            }
            Log.i("", "Place details received: " + place.getName());
            places.release();
        }
    };

    /**
     * Sends the signed payload to the edit-location service. Success needs both an HTTP success
     * and a body status of 200. It then returns lat and long, pushes city, state and country to
     * BKUserInfoUtils and closes. A network failure shows the no-internet toast, and any other
     * reply shows the parsed error message. Every path dismisses the progress dialog.
     */
    private void callUpdateUserAddressApi(String timestamp, String sha1Key, String data) {
        showProgressDialog();
        getCanyaServices(false).editLocation(timestamp, sha1Key, SharedPreferenceUtils.getAccessToken(this), data)
                .enqueue(new Callback<EditLocationResponse>() {
            @Override
            public void onFailure(Call<EditLocationResponse> call, Throwable t) {
                dismissProgressDialog();
                shortToast(getString(R.string.no_internet_connection));
            }

            @Override
            public void onResponse(Call<EditLocationResponse> call, Response<EditLocationResponse> response) {
                // An HTTP success alone is not enough; the body's status code must also be 200.
                if (response.isSuccessful() && response.body().getStatus_code() == 200) {
                    dismissProgressDialog();
                    UpdatedContactDetails updatedContactDetails = response.body().getData().getUpdatedContactDetails();
                    Intent intent = new Intent();
                    // These keys match the ones the profile screens read from the result.
                    intent.putExtra("lat", selectedLocationLatLng.latitude);
                    intent.putExtra("long", selectedLocationLatLng.longitude);
                    // The result is set before finish so the caller receives it.
                    setResult(RESULT_OK, intent);
                    setBKUserInfo(updatedContactDetails);
                    finish();
                } else {
                    dismissProgressDialog();
                    APIError error = ErrorUtils.parseError(response);
                    shortToast(error.message());
                }
            }
        });
    }

    /**
     * Reached only from the two profile modes: user_type is 1 for the user profile and 2 for the
     * provider profile. Null address parts are left out of the map; zip is sent untrimmed.
     */
    private void constructRequestUpdateUserAddressAPI() {
        HashMap params = new HashMap<>();
        params.put("user_id", SharedPreferenceUtils.getUserId(this));
        if (isFromUserProfileFragment) {
            params.put("user_type", String.valueOf(1));
        } else {
            params.put("user_type", String.valueOf(2));
        }
        params.put("latitude", String.valueOf(selectedLocationLatLng.latitude));
        params.put("longitude", String.valueOf(selectedLocationLatLng.longitude));
        if (mAddr1 != null) {
            params.put("address1", mAddr1.trim());
        }
        if (mAddr2 != null) {
            params.put("address2", mAddr2.trim());
        }
        if (mCity != null) {
            params.put("city", mCity.trim());
        }
        if (mState != null) {
            params.put("state", mState.trim());
        }
        if (mZipCode != null) {
            params.put("zip", mZipCode);
        }
        // The same timestamp string goes into the SHA-1 key and into the request, and the key is
        // computed from the same params map that becomes the JSON body.
        long timestamp = System.currentTimeMillis();
        String sha1Key = CanyaUtils.getSha1Key("" + timestamp, SharedPreferenceUtils.getAccessToken(this), params);
        JSONObject jsonObject = new JSONObject(params);
        CanYaLog.e(TAG, jsonObject.toString());
        callUpdateUserAddressApi("" + timestamp, sha1Key, jsonObject.toString());
    }

    /**
     * User-profile saves write City, State and Country; provider-profile saves use
     * Provider-prefixed keys. Null details, or any other mode, pass an empty map.
     */
    private void setBKUserInfo(UpdatedContactDetails details) {
        HashMap userInfo = new HashMap<>();
        if (details != null) {
            if (isFromUserProfileFragment) {
                userInfo.put("City", details.getCity());
                userInfo.put("State", details.getState());
                userInfo.put("Country", details.getCountry());
            } else if (isFromProviderProfileFragment) {
                userInfo.put("ProviderCity", details.getCity());
                userInfo.put("ProviderState", details.getState());
                userInfo.put("ProviderCountry", details.getCountry());
            }
        }
        BKUserInfoUtils.setOtherUserInfo(userInfo);
    }

    /**
     * The first true flag wins, checked in order. Every branch except the last reads
     * user_location_latitude and user_location_longitude; the last reads lat, long and address
     * extras. Missing doubles default to 0.0. With no extras bundle, nothing is set.
     */
    private void initArguments() {
        Bundle bundle = getIntent().getExtras();

        double lat = 0;
        double lng = 0;
        if (bundle != null) {
            if (bundle.getBoolean("isFromUserProfileFragment")) {
                lat = getIntent().getDoubleExtra("user_location_latitude", 0.0);
                lng = getIntent().getDoubleExtra("user_location_longitude", 0.0);
                isFromUserProfileFragment = true;
            } else if (bundle.getBoolean("isFromProviderProfileFragment")) {
                lat = getIntent().getDoubleExtra("user_location_latitude", 0.0);
                lng = getIntent().getDoubleExtra("user_location_longitude", 0.0);
                isFromProviderProfileFragment = true;
            } else if (bundle.getBoolean("isFromOtherProviderProfile")) {
                lat = getIntent().getDoubleExtra("user_location_latitude", 0.0);
                lng = getIntent().getDoubleExtra("user_location_longitude", 0.0);
                userName = getIntent().getStringExtra("username");
                customScreenName = "MapActivity_driving_directions";
                isFromOtherProviderProfileFragment = true;
            } else if (bundle.getBoolean("isFromWorkFragment")) {
                lat = getIntent().getDoubleExtra("user_location_latitude", 0.0);
                lng = getIntent().getDoubleExtra("user_location_longitude", 0.0);
                userName = getIntent().getStringExtra("username");
                customScreenName = "MapActivity_driving_directions";
                // The work mode reuses the read-only other-provider behaviour; only the title set
                // in setUpMap tells it apart.
                isFromOtherProviderProfileFragment = true;
                isFromWorkFragment = true;
            } else if (bundle.getBoolean("isFromDirectJobCreationActivity")) {
                lat = getIntent().getDoubleExtra("user_location_latitude", 0.0);
                lng = getIntent().getDoubleExtra("user_location_longitude", 0.0);
                isFromdirectJobCreationActivity = true;
            } else {
                lat = getIntent().getDoubleExtra("lat", 0.0);
                lng = getIntent().getDoubleExtra("long", 0.0);
                isFromAPI = getIntent().getBooleanExtra("isLocationFromAPI", false);
                mCity = getIntent().getStringExtra("city");
                mState = getIntent().getStringExtra("state");
                mCountry = getIntent().getStringExtra("country");
                mFullAddress = getIntent().getStringExtra("fullAddress");
                // Shows the address passed in from the caller until a reverse-geocode result
                // replaces it.
                mAutocompleteView.setText(mFullAddress);
            }

            // Either coordinate being 0 counts as having no stored location; for example, lat
            // -34.9 with lng 0 still prompts when the location provider is off.
            if ((lat == 0 || lng == 0) && !gpsTracker.isLocationProviderOn()) {
                showSettingsAlert();
            }
            // Zero coordinates are kept here; setUpMap swaps them for the device location.
            selectedLocationLatLng = new LatLng(lat, lng);

        }

    }

    /**
     * Address lines and zip default to an empty string, while city, state, country and the full
     * address are passed as they stand and can be null.
     */
    private void setLocationAndFinish() {
        Intent intent = new Intent();
        intent.putExtra("lat", selectedLocationLatLng.latitude);
        intent.putExtra("long", selectedLocationLatLng.longitude);
        intent.putExtra("addr1", mAddr1 != null ? mAddr1.trim() : "");
        intent.putExtra("addr2", mAddr2 != null ? mAddr2.trim() : "");
        intent.putExtra("city", mCity);
        intent.putExtra("state", mState);
        intent.putExtra("country", mCountry);
        intent.putExtra("fullAddress", mFullAddress);
        intent.putExtra("zipCode", mZipCode != null ? mZipCode : "");
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * Runs once from onMapReady. The other-provider modes turn the button into driving directions,
     * which the click handler tests for, lock the search box, and hide the centre pin because a
     * real marker is added. The title set here replaces the one from initCanyaActionBar.
     */
    private void setUpMap() {
        googleMap.setMyLocationEnabled(false);
        //Setting the type of the google map.
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        if (isFromOtherProviderProfileFragment) {
            mUseCurrentLocationTv.setText(getString(R.string.driving_directions));
            mAutocompleteView.setEnabled(false);
            mMarkerIv.setVisibility(View.GONE);

        }
        if (isFromOtherProviderProfileFragment && isFromWorkFragment) {
            mCanyaActionbar.setScreenTitle(getString(R.string.job_location));

        } else if (isFromOtherProviderProfileFragment && isFromWorkFragment == false) {
            mCanyaActionbar.setScreenTitle(userName);
        }
        // A zero in either coordinate means no selection was passed; if no current location is
        // available, the toast shows and a later onLocationChanged or onLocationReceived places
        // the marker.
        if ((selectedLocationLatLng.latitude == 0.0 || selectedLocationLatLng.longitude == 0.0)) {
            selectedLocationLatLng = getCurrentLocation();
        }

        if (selectedLocationLatLng != null) {
            placeMarkerOnMap();
        } else {
            shortToast(getString(R.string.searching_location));
        }
    }

    /**
     * Uses the last known location only while the tracker is not connected; if none is known, it
     * starts a connection and returns null. A connected tracker also gives null, so callers treat
     * null as waiting for an update.
     */
    public LatLng getCurrentLocation() {
        LatLng currentlatlng = null;
        if (!gpsTracker.isConnected()) {
            Location location = gpsTracker.getLastKnownLocation();
            if (location != null) {
                currentlatlng = new LatLng(location.getLatitude(), location.getLongitude());
            } else {
                gpsTracker.connect();
            }
        }
        return currentlatlng;

    }

    /**
     * Places a marker on the map.
     */
    private void placeMarkerOnMap() {
        googleMap.setMyLocationEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        final CameraUpdate center =
                CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                        .target(selectedLocationLatLng).zoom(14f).build());
        googleMap.animateCamera(center);

        if (isFromOtherProviderProfileFragment) {
            selectedMarker = googleMap.addMarker(new MarkerOptions()
                    .position(selectedLocationLatLng)
                    .title("")
                    .snippet(""));
        } else {

            googleMap.setMyLocationEnabled(false);
            googleMap.getUiSettings().setMyLocationButtonEnabled(false);

        }
        getLocationAddress();
    }

    /**
     * Each lookup uses a new helper with this activity as its delegate, set before the request is
     * made.
     */
    public void getLocationAddress() {
        LocationHelper locationHelper = new LocationHelper(this);
        locationHelper.delegate = this;
        locationHelper.getLocationAddress(selectedLocationLatLng);
    }

    /**
     * Used when the user declines to open location settings: the helper looks up the current
     * location instead of GPS.
     */
    private void getCurrentLocationUsiongWebAPI() {
        LocationHelper locationHelper = new LocationHelper(this);
        locationHelper.delegate = this;
        locationHelper.getCurrentLocation();
    }

    /**
     * Builds a Retrofit instance against the Google Maps web host with a new OkHttp client and a
     * Gson converter.
     */
    public static Retrofit getRetrofitUrl() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        ArrayList<HttpLoggingInterceptor> interceptors = new ArrayList<>();
        interceptors.add(interceptor);
        OkHttpClient okClient = new OkHttpClient.Builder().build();
        Retrofit.Builder builder1 = new Retrofit.Builder();
        builder1.baseUrl("http://maps.googleapis.com/");
        builder1.client(okClient);
        builder1.addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder1.build();
        return retrofit;
    }

    /**
     * A null result is ignored and the current selection is kept.
     */
    @Override
    public void onLocationReceived(CustomLatLng latLng) {
        if (latLng != null) {
            selectedLocationLatLng = new LatLng(latLng.getLat(), latLng.getLng());
            // The map may not be ready yet; setUpMap places the stored selection once it arrives.
            if (googleMap != null) {
                placeMarkerOnMap();
            }
        }

    }

    /**
     * Copies each component into a field by its first type, skipping empty names; a later
     * component of the same type overwrites an earlier one. Premise and route both write mAddr1,
     * and premise adds a trailing space. For example, components route King St, locality Newtown,
     * postal_code 2042 give mAddr1 King St, mCity Newtown, mZipCode 2042. Types that are absent
     * keep their values from the previous selection.
     */
    @Override
    public void onLocationDetailsResponse(Result locationObj) {
        for (int i = 0; i < locationObj.getAddressComponents().size(); i++) {

            AddressComponent addressComponent = locationObj.getAddressComponents().get(i);

            String longName = addressComponent.getLongName();
            String type1 = addressComponent.getTypes().get(0);

            if (!TextUtils.isEmpty(longName)) {
                if (type1.equalsIgnoreCase("premise")) {
                    mAddr1 = longName+" ";

                } else if (type1.equalsIgnoreCase("route")) {
                    mAddr1 = "" + longName;

                } else if (type1.equalsIgnoreCase("sublocality")) {
                    mAddr2 = longName;
                } else if (type1.equalsIgnoreCase("locality")) {
                    mCity = longName;

                } else if (type1.equalsIgnoreCase("administrative_area_level_1")) {
                    mState = longName;

                } else if (type1.equalsIgnoreCase("country")) {
                    mCountry = longName;
                } else if (type1.equalsIgnoreCase("postal_code")) {
                    mZipCode = longName;
                }

            }


        }
        mFullAddress = locationObj.getFormattedAddress();
        mAutocompleteView.setText(mFullAddress);
        // setText can start filtering and open the suggestion list, so the list is closed straight
        // after.
        mAutocompleteView.dismissDropDown();
        // This dismissal also ends the searching dialog the my-location icon opens while waiting
        // for a fix.
        dismissProgressDialog();
    }

    /**
     * The left icon returns the selection when the location came from the API flag, or else just
     * closes with a slide-down animation. The right icon recentres on the device location.
     */
    @Override
    public void initCanyaActionBar() {
        mCanyaActionbar.setScreenTitle(getString(R.string.choose_location));
        mCanyaActionbar.setLeftIcon(R.drawable.cancel);

        if (isFromOtherProviderProfileFragment) {
            mCanyaActionbar.enableRightLayout(false);
        } else {
            mCanyaActionbar.setRightText(getString(R.string.save));
        }
        mCanyaActionbar.setOnLeftIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CanyaUtils.hideSoftKeyboard(MapActivity.this, view);
                if (isFromAPI) {
                    setLocationAndFinish();
                } else {
                    finish();
                    overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
                }
            }

        });

        mCanyaActionbar.setRightIcon(R.drawable.ic_my_location);
        mCanyaActionbar.setOnRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is overwritten even when no location is available, leaving it null
                // until a fix arrives.
                selectedLocationLatLng = getCurrentLocation();
                if (selectedLocationLatLng != null) {
                    placeMarkerOnMap();
                } else {

                    if (NetworkUtils.isNetworkAvailable(MapActivity.this)) {
                        // A new Handler is made on each click, and onStop removes the pending
                        // runnable only from the latest one.
                        gpsDialogHandler = new Handler();

                        showProgressDialog(getString(R.string.searching_location));
                        if (!gpsTracker.isLocationProviderOn()) {
                            if (gpshandlerRunnable != null) {
                                gpsDialogHandler.postDelayed(gpshandlerRunnable, 3000);
                            }
                        }
                    } else {
                        shortToast(getString(R.string.no_internet_connection));
                    }
                }
            }
        });
    }


    /**
     * Exceptions from connecting are printed and otherwise ignored.
     */
    @Override
    protected void onStart() {
        super.onStart();
        try {
            mGoogleApiClient.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels a pending settings prompt so it cannot fire while stopped, then disconnects the
     * Places client if it is connected.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (gpsDialogHandler != null) {
                gpsDialogHandler.removeCallbacks(gpshandlerRunnable);
                // Only the pending callback is removed; the runnable is kept so the right-icon
                // handler can post the delayed settings alert again after a restart.
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Disconnects the GPS tracker before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        if (gpsTracker.isConnected()) {
            gpsTracker.disconnect();
        }
        super.onDestroy();
    }

    /**
     * setUpMap runs first so the initial selection is centred. In editable modes, each camera
     * change then makes the camera target the selection, clears the map and reverse-geocodes it,
     * so dragging the map updates the address. The other-provider modes skip this so their marker
     * stays.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        setUpMap();

        /*The map centre becomes the selected location whenever the camera moves */
        if (!isFromOtherProviderProfileFragment) {
            this.googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                    Log.d("Camera postion change" + "", cameraPosition + "");
                    selectedLocationLatLng = cameraPosition.target;

                    googleMap.getUiSettings().setMyLocationButtonEnabled(false);
                    googleMap.getUiSettings().setZoomControlsEnabled(false);

                    // Clearing removes drawn markers; editable modes show the selection with the
                    // fixed centre pin.
                    googleMap.clear();
                    try {
                        getLocationAddress();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    private void onSaveClicked() {

    }


    /**
     * One fix is enough: the tracker is disconnected after the first non-null location, and the
     * marker is then placed.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            selectedLocationLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            gpsTracker.disconnect();
            placeMarkerOnMap();
        }

    }

    /**
     * Shows the keyboard, then empties both the text and the hint and drops focus.
     */
    private void clearAutocompleteTextOnTouch() {
        InputMethodManager imm = (InputMethodManager) getSystemService(MapActivity.this.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mAutocompleteView, 0);
        mAutocompleteView.setText("");
        mAutocompleteView.setHint("");
        mAutocompleteView.clearFocus();
    }

    /**
     * Shown from initArguments and from the delayed runnable. The positive button opens system
     * location settings using the LOCATION_SETTINGS request code; cancel falls back to the
     * web-based lookup.
     */
    public void showSettingsAlert() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);


        alertDialog.setTitle(getString(R.string.gps_settings));
        alertDialog.setMessage(getString(R.string.gps_confirm));
        alertDialog.setPositiveButton(getString(R.string.action_settings), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, AppConstants.RequestCodes.LOCATION_SETTINGS);

            }
        });

        // Setting Negative "Cancel" Button
        alertDialog.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        getCurrentLocationUsiongWebAPI();
                        dialog.cancel();
                    }
                });

        // Showing Alert Message
        alertDialog.show();
    }
}
