/*
 * Second step of the job request: it shows the job location on a map that cannot be scrolled or
 * zoomed, turns the location into an address and passes that address on. The starting coordinates
 * come from the lat and long arguments set by the first step. onMapReady places a marker and asks
 * LocationHelper for the address, which arrives in onLocationDetailsResponse and fills the address
 * slots. Tapping the map overlay opens MapActivity, and a successful result clears the slots, then
 * repeats the marker and the lookup for the new point. onNext goes ahead only once a formatted
 * address has arrived, turning null slots into empty strings before calling replaceFragment(2,
 * ...).
 */
package com.weltavio.canya.fragments.RequestBuilder;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.DirectJobCreationActivity1;
import com.weltavio.canya.databinding.DirectJobCreationFragment2Binding;
import com.weltavio.canya.fragments.JobRequestBaseFragment;
import com.weltavio.canya.maps.LocationHelper;
import com.weltavio.canya.maps.LocationResponseInterface;
import com.weltavio.canya.maps.MapActivity;
import com.weltavio.canya.models.CustomLatLng;
import com.weltavio.canya.models.mapLocation.Result;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.NetworkUtils;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class DirectJobCreationFragment2 extends JobRequestBaseFragment implements View.OnClickListener, LocationResponseInterface, OnMapReadyCallback {
    private View mRootView;
    private GoogleMap mGoogleMap;
    private LatLng mLatlng;
    /**
     * Eight address slots filled by onLocationDetailsResponse. Index 6 holds the formatted address
     * and is what onNext checks before going on. Index 7 is never written, so it is sent as an
     * empty string.
     */
    private String[] address;
    DirectJobCreationFragment2Binding binding;

    @Override
    public void initViews() {
        Bundle bundle = getArguments();
        address = new String[8];

        // Missing arguments default to the point 0, 0.
        mLatlng = new LatLng(bundle.getDouble("lat", 0), bundle.getDouble("long", 0));

        binding.mapOverlayIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMapActivity();
            }
        });
    }

    @Override
    public void initObjects() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the view is cached. initMap sits outside this check and runs on every call, so each
        // view creation adds a fresh SupportMapFragment and leads to a new onMapReady.
        if (mRootView == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.direct_job_creation_fragment_2, container, false);
            mRootView = binding.getRoot();

            initViews();
        } else {
            if (mRootView.getParent() != null) {
                ViewGroup parent = (ViewGroup) mRootView.getParent();
                parent.removeView(mRootView);
            }
        }

        initMap();
        return mRootView;
    }

    @Override
    protected void initActionbar() {

    }


    @Override
    public void updateView(ViewDataBinding viewDataBinding) {
        View view = viewDataBinding.getRoot();
        view.findViewById(R.id.left_iv).setOnClickListener(this);
        view.findViewById(R.id.left_tv).setOnClickListener(this);

        ((TextView) view.findViewById(R.id.title_tv)).setText(getString(R.string.job_enquiry));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_iv:
            case R.id.left_tv: {
                onBack();
                break;
            }
        }
    }

    @Override
    public void onLocationDetailsResponse(Result placesResult) {
        // Skips the update when the fragment is no longer attached to its activity, since the
        // reply can arrive after the user has left this step.
        if (isAdded()) {
            // Slots: 0 premise, 1 route/political, 2 locality, 3 state, 4 country, 5 postal code, 6 formatted address
            for (int i = 0; i < placesResult.getAddressComponents().size(); i++) {

                String componentName = placesResult.getAddressComponents().get(i).getLongName();
                // Only the first type of each component selects its slot. A later match for the
                // same slot overwrites it, so a political component that comes after a route
                // replaces slot 1.
                String type = placesResult.getAddressComponents().get(i).getTypes().get(0);

                if (!TextUtils.isEmpty(componentName) || !componentName.equals(null) || componentName.length() > 0 || !componentName.equals("")) {
                    if (type.equalsIgnoreCase("premise")) {
                        address[0] = componentName + " ";
                    } else if (type.equalsIgnoreCase("route")) {
                        address[1] = "" + componentName;
                    } else if (type.equalsIgnoreCase("political")) {
                        address[1] = componentName;
                    } else if (type.equalsIgnoreCase("locality")) {
                        address[2] = componentName;
                    } else if (type.equalsIgnoreCase("administrative_area_level_1")) {
                        address[3] = componentName;
                    } else if (type.equalsIgnoreCase("country")) {
                        address[4] = componentName;
                    } else if (type.equalsIgnoreCase("postal_code")) {
                        address[5] = componentName;
                    }
                }

                // The formatted address is rewritten on every pass of the loop. When the result
                // has no components, slot 6 stays null and onNext does nothing.
                address[6] = placesResult.getFormattedAddress();
                binding.directJobCreationAddressTv.setText(address[6]);
            }
        }
    }

    @Override
    public void onLocationReceived(CustomLatLng latLng) {

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;

        // Scroll and zoom gestures are off, so the map works as a static preview. Location edits
        // go through the overlay and MapActivity instead.
        googleMap.getUiSettings().setScrollGesturesEnabled(false);
        googleMap.getUiSettings().setZoomGesturesEnabled(false);

        MarkerOptions markerOptions = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin))
                .position(mLatlng)
                .title("")
                .snippet("");

        googleMap.addMarker(markerOptions);

        // Centres the map on the job location at zoom level 10.
        CameraUpdate dummy = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(mLatlng).zoom(10).build());
        googleMap.moveCamera(dummy);
        googleMap.animateCamera(dummy);

        // The address lookup starts only once the map is ready, so the address text stays empty
        // until then.
        LocationHelper locationHelper = new LocationHelper(getContext());
        locationHelper.delegate = this;
        locationHelper.getLocationAddress(mLatlng);
    }

    @Override
    public void onBack() {
        ((DirectJobCreationActivity1) getActivity()).replaceFragment(0, null, false);
    }

    @Override
    public void onNext() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            shortToast(getResources().getString(R.string.no_internet_connection));
        } else {
            // Without a formatted address the tap does nothing and shows no message.
            if (address[6] != null) {
                Bundle bundle = new Bundle();
                bundle.putAll(getArguments());

                // Null slots become empty strings, so the next step always receives eight non-null
                // strings.
                for (int i = 0; i < address.length; i++) {
                    if (address[i] == null) {
                        address[i] = "";
                    }
                }

                bundle.putStringArray("fullAddress", address);
                bundle.putDouble("lat", mLatlng.latitude);
                bundle.putDouble("long", mLatlng.longitude);
                ((DirectJobCreationActivity1) getActivity()).replaceFragment(2, bundle, true);
            }
        }
    }

    private void getGeoLocation(double latitude, double longitude) {
        LocationHelper locationHelper = new LocationHelper(getContext());
        locationHelper.delegate = this;
        locationHelper.getLocationAddress(new LatLng(latitude, longitude));
    }

    private void initMap() {
        SupportMapFragment supportMapFragment = SupportMapFragment.newInstance();
        // Hosting the map through the child fragment manager ties it to this fragment's lifecycle,
        // and getMapAsync calls onMapReady once the map is available.
        getChildFragmentManager().beginTransaction().replace(R.id.direct_job_creation_map, supportMapFragment).commit();
        supportMapFragment.getMapAsync(this);
    }

    private void openMapActivity() {
        Intent intent = new Intent(getContext(), MapActivity.class);
        intent.putExtra("user_location_latitude", mLatlng.latitude);
        intent.putExtra("user_location_longitude", mLatlng.longitude);
        intent.putExtra("isFromDirectJobCreationActivity", true);
        // DIRECT_JOB_CREATION_EDIT_LOCATION is the request code matched in onActivityResult.
        startActivityForResult(intent, AppConstants.RequestCodes.DIRECT_JOB_CREATION_EDIT_LOCATION);
        getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }


    private void placeMarkerOnMap(LatLng location) {
        // Clears earlier markers so only the edited location is shown. It then moves the camera
        // and starts a new address lookup for that point.
        mGoogleMap.clear();
        MarkerOptions markerOptions = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin))
                .position(location)
                .title("")
                .snippet("");

        mGoogleMap.addMarker(markerOptions);

        CameraUpdate dummy = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(location).zoom(10).build());
        mGoogleMap.moveCamera(dummy);
        mGoogleMap.animateCamera(dummy);
        getGeoLocation(location.latitude, location.longitude);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case AppConstants.RequestCodes.DIRECT_JOB_CREATION_EDIT_LOCATION: {
                    setWorkLocationAfterEdit(data);
                    break;
                }
            }
        }
    }

    private void setWorkLocationAfterEdit(Intent data) {
        // Resetting every slot first stops parts of the old address, such as a premise the new
        // place lacks, from mixing into the new one. It also makes onNext wait until the new
        // lookup returns.
        for (int i = 0; i < address.length; i++) {
            address[i] = null;
        }

        // MapActivity returns the edited point in the lat and long extras, each defaulting to 0.
        mLatlng = new LatLng(data.getDoubleExtra("lat", 0), data.getDoubleExtra("long", 0));
        placeMarkerOnMap(mLatlng);
    }
}
