/*
 * Shows one job's details inside JobDetailsActivity: the description, up to four work photos, a
 * static map with a pin at the job location, the street address looked up for that pin, and the
 * schedule text. onAttach takes the action bar and the host activity. onCreateView inflates the
 * layout once, reads the request and data objects from the activity and fills the views. onResume
 * applies the action bar settings and adds or reuses a child map fragment, and its onMapReady
 * places the pin, which starts a reverse address lookup through LocationHelper. Taps on a photo
 * open PhotoViewerActivity, and taps on the map overlay open MapActivity.
 */
package com.weltavio.canya.fragments.JobDetails;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.JobDetailsActivity;
import com.weltavio.canya.activities.PhotoViewerActivity;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.JobDetailsRequest;
import com.weltavio.canya.custom.RoundedCornersTransform;
import com.weltavio.canya.databinding.FragmentJobDetailsBookingsDetailsBinding;
import com.weltavio.canya.fragments.BaseFragment;
import com.weltavio.canya.maps.LocationHelper;
import com.weltavio.canya.maps.LocationResponseInterface;
import com.weltavio.canya.maps.MapActivity;
import com.weltavio.canya.models.CustomLatLng;
import com.weltavio.canya.models.bookings.JobDetailsData;
import com.weltavio.canya.models.mapLocation.Result;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.CanyaUtils;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class JobDetailsBookingsDetailsFragment extends BaseFragment implements View.OnClickListener, LocationResponseInterface, OnMapReadyCallback {

    private FragmentJobDetailsBookingsDetailsBinding binding;
    private View mRootView;
    /**
     * Taken from the host activity the first time the view is created. Every fill method reads it,
     * so it must be set on the activity before this fragment builds its view.
     */
    private JobDetailsData mJobDetailsData;
    private JobDetailsRequest mJobDetailsRequest;
    SupportMapFragment mMapFrag;
    /**
     * Stays null until onMapReady runs. Until then placeMarkerOnMap does nothing.
     */
    private GoogleMap mGoogleMap;
    /**
     * Set only by setJobLocation, once the job's coordinate strings parse. While it is null, a tap
     * on the map overlay is ignored.
     */
    private LatLng mJobLocationLatLng;
    private CanyaActionbar mCanyaActionbar;
    /**
     * The host cast to JobDetailsActivity in onAttach. Attaching this fragment to any other
     * activity throws ClassCastException.
     */
    private JobDetailsActivity activityContext;

    public JobDetailsBookingsDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onLocationReceived(CustomLatLng customLntLng) {

    }

    @Override
    public void onLocationDetailsResponse(Result result) {
        // Runs when the LocationHelper request started in getGeoLocation returns. It writes the
        // resolved formatted address into the address field under the map.
        binding.mapLayout.userProfileAddressEt.setText(result.getFormattedAddress());
    }

    /**
     * Builds a new helper for each lookup. The delegate is set before the request is sent, so the
     * result reaches onLocationDetailsResponse on this fragment.
     */
    private void getGeoLocation(double latitude, double longitude) {
        LocationHelper mSuburbLocationHelper = new LocationHelper(mContext);
        mSuburbLocationHelper.delegate = this;
        LatLng mLatLng = new LatLng(latitude, longitude);

        mSuburbLocationHelper.getLocationAddress(mLatLng);
    }


    /**
     * Passes the coordinates and a work-fragment flag to MapActivity. The username extra is added
     * only when the job has a provider.
     */
    private void openMapActivity(LatLng jobLocationLatLng) {
        Intent intent = new Intent(activityContext, MapActivity.class);
        intent.putExtra("isFromWorkFragment", true);
        intent.putExtra("user_location_latitude", jobLocationLatLng.latitude);
        intent.putExtra("user_location_longitude", jobLocationLatLng.longitude);
        if (mJobDetailsData.getProvider() != null) {
            intent.putExtra("username", mJobDetailsData.getProvider().getProviderUsername());
        }
        startActivity(intent);
        activityContext.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    /**
     * Copies the job's image URLs into a new list and opens the viewer at the tapped index, but
     * only when that index exists. With 2 URLs, a tap on the third view gives selectedPos 2, and 2
     * + 1 <= 2 is false, so nothing opens. The capacity of 5 only sizes the list at the start.
     */
    private void openPhotoViewer(int selectedPos) {
        int bitmapCount = 5;
        ArrayList<String> workImageUrlsList = new ArrayList<>(bitmapCount);

        if (mJobDetailsData.getJobImageUrls() != null && mJobDetailsData.getJobImageUrls().size() > 0 && selectedPos + 1 <= mJobDetailsData.getJobImageUrls().size()) {
            workImageUrlsList.addAll(mJobDetailsData.getJobImageUrls());
            startPhotoViewerActivity(workImageUrlsList,selectedPos);
        }
    }

    private void placeMarkerOnMap(LatLng latLng) {

        if (latLng != null && mGoogleMap != null) {

            // setJobLocation can run more than once (from initObjects and from onMapReady).
            // Clearing first leaves a single pin on the map.
            mGoogleMap.clear();

            //move marker to specified location(latlng)..
            mGoogleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin))
                    .position(latLng)
                    .title("")
                    .snippet(""));


            //move camera to specified location..
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(latLng)
                    .zoom(10)
                    .build();

            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
            mGoogleMap.moveCamera(cameraUpdate);
            mGoogleMap.animateCamera(cameraUpdate);

            // Each placed pin also starts a reverse address lookup for the same point.
            getGeoLocation(latLng.latitude, latLng.longitude);
        }
    }

    /**
     * Called from initObjects, where the map is usually not ready yet, so it only stores the
     * coordinate. It is called again from onMapReady, which draws the pin. Double.parseDouble
     * throws NumberFormatException if a coordinate string is not numeric.
     */
    private void setJobLocation() {
        if (mJobDetailsData != null && !TextUtils.isEmpty(mJobDetailsData.getLatitude()) && !TextUtils.isEmpty(mJobDetailsData.getLongitude())) {
            mJobLocationLatLng = new LatLng(Double.parseDouble(mJobDetailsData.getLatitude()), Double.parseDouble(mJobDetailsData.getLongitude()));
            placeMarkerOnMap(mJobLocationLatLng);
        }
    }
    private void setJobtime() {

        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yy");

        if (mJobDetailsRequest != null) {
            // The date comes from the start date alone. The time range uses the start and end
            // times, each converted to 12-hour text.
            String date = format.format(CanyaUtils.convertStringToDate(mJobDetailsData.getLocalStartDate()));

            String time = CanyaUtils.convert24To12Format(mJobDetailsData.getLocalStartTime()) + " - " + CanyaUtils.convert24To12Format(mJobDetailsData.getLocalEndTime());

            // The duration is the end value minus the start value from
            // convertStringTimeToIntMinutes. An end time earlier than the start gives a negative
            // number.
            int duration = (CanyaUtils.convertStringTimeToIntMinutes(mJobDetailsData.getLocalEndTime()) - CanyaUtils.convertStringTimeToIntMinutes(mJobDetailsData.getLocalStartTime()));

            binding.jobDetailsTimeTv.setText(CanyaUtils.getDurationString(duration));

            // The schedule type is compared without regard to case. "time" shows the date and the
            // time range. "date" shows only the date and hides the time range and the duration.
            // "anytime" shows the any_time_1 string and hides both. Any other value leaves those
            // views as the layout defines them.
            if (mJobDetailsData.getScheduleType().equalsIgnoreCase("time")) {
                binding.jobDetailsRequestedTimesDateTv.setText(date);
                binding.jobDetailsRequestedTimeTv.setText(time);
            } else {
                if (mJobDetailsData.getScheduleType().equalsIgnoreCase("date")) {
                    binding.jobDetailsRequestedTimesDateTv.setText(date);
                    binding.jobDetailsRequestedTimeTv.setVisibility(View.GONE);
                    binding.jobDetailsTimeTv.setVisibility(View.GONE);
                } else if (mJobDetailsData.getScheduleType().equalsIgnoreCase("anytime")) {
                    binding.jobDetailsRequestedTimesDateTv.setText(R.string.any_time_1);
                    binding.jobDetailsRequestedTimeTv.setVisibility(View.GONE);
                    binding.jobDetailsTimeTv.setVisibility(View.GONE);
                }
            }

            // Any frequency other than "single" shows the repeat label, filled with the raw
            // frequency text.
            if (!mJobDetailsData.getFrequency().equalsIgnoreCase("single")) {
                binding.jobDetailsRepeatTv.setVisibility(View.VISIBLE);
                binding.jobDetailsRepeatTv.setText(mJobDetailsData.getFrequency());
            }
        }
    }

    /**
     * Appends a width query parameter, taken from convertPxToDp(80), to the URL. Picasso shows the
     * cam drawable while loading and on failure, resizes the image to the qualification_img_size
     * square and rounds its corners.
     */
    private void setWorkImage(String imageUrl, ImageView imageView) {
        int size = (int) CanyaUtils.convertPxToDp(80);
        String url = imageUrl + "?width=" + size;

        Transformation transformation = new RoundedCornersTransform();

        Picasso.with(mContext).load(url).placeholder(R.drawable.cam).error(R.drawable.cam).resizeDimen(R.dimen.qualification_img_size, R.dimen.qualification_img_size).transform(transformation).into(imageView);

    }

    /**
     * Puts URL i into image view i. One to four URLs fill that many views, starting with the
     * first. With five URLs, itemCount drops to 4, so the fifth image gets no view.
     */
    private void setWorkImages() {
        int itemCount = 4;
        if (mJobDetailsData.getJobImageUrls() != null && mJobDetailsData.getJobImageUrls().size() > 0) {
            ImageView[] workImages = {binding.jobDetailsWorkImage1, binding.jobDetailsWorkImage2, binding.jobDetailsWorkImage3, binding.jobDetailsWorkImage4};
            int imageCount = mJobDetailsData.getJobImageUrls().size();

            // only four image views are available, so a fifth image is not shown
            if (imageCount == 5) {
                itemCount = imageCount - 1;
            } else {
                itemCount = imageCount;
            }

            for (int i = itemCount - 1; i >= 0; i--) {
                // The URL is trimmed before the width parameter is appended to it.
                setWorkImage(mJobDetailsData.getJobImageUrls().get(i).trim(), workImages[i]);
            }
        }
    }

    private void startPhotoViewerActivity(ArrayList<String> imageUrls, int selectedPosition) {
        Intent photoViewerActivityIntent = new Intent(activityContext, PhotoViewerActivity.class);
        // These extra keys are what PhotoViewerActivity reads for the image list and the starting
        // position.
        photoViewerActivityIntent.putStringArrayListExtra("workImageUrls", imageUrls);
        photoViewerActivityIntent.putExtra("SelectedBitmapPos", selectedPosition);
        startActivity(photoViewerActivityIntent);
        activityContext.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

        // All four views get the listener, even ones that have no image. The index check in
        // openPhotoViewer ignores taps on those.
        binding.jobDetailsWorkImage1.setOnClickListener(this);
        binding.jobDetailsWorkImage2.setOnClickListener(this);
        binding.jobDetailsWorkImage3.setOnClickListener(this);
        binding.jobDetailsWorkImage4.setOnClickListener(this);
        binding.mapLayout.mapOverlayIv.setOnClickListener(this);

    }

    @Override
    protected void initActionbar() {

        // Runs on every onResume and reapplies this screen's back button, title and job-code
        // subtitle to the action bar taken in onAttach. It needs mJobDetailsRequest, which is set
        // in onCreateView.
        mCanyaActionbar.setLeftText(getString(R.string.back));
        mCanyaActionbar.setDrawableForLeftText(R.drawable.back_arrrow);
        mCanyaActionbar.enableRightLayout(false);
        mCanyaActionbar.setScreenTitle(getString(R.string.job_details));
        mCanyaActionbar.setSubTitle(mJobDetailsRequest.getJobCode());
        mCanyaActionbar.setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityContext.onBackPressed();
            }
        });
    }

    @Override
    public void initObjects() {

        // The label and the text are hidden only when the description is null. An empty string is
        // still shown with its label.
        if (mJobDetailsData.getJobDescription() != null) {
            binding.jobDetailsJobDescriptionTv.setText(mJobDetailsData.getJobDescription());

        } else {
            binding.jobDetailsJobDescriptionLabelTv.setVisibility(View.GONE);
            binding.jobDetailsJobDescriptionTv.setVisibility(View.GONE);
        }


        //set work image.....................................
        setWorkImages();

        //set map...........................................................................................................................
        setJobLocation();

        //set job time....................................................................................................................
        setJobtime();


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The action bar and the activity cast are taken from mContext right after super.onAttach.
        mCanyaActionbar = mContext.getCanyaActionBar();
        activityContext = (JobDetailsActivity) mContext;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mMapFrag = null;


    }

    @Override
    public void onResume() {
        super.onResume();
        initActionbar();

        FragmentManager fragmentManager = getChildFragmentManager();
        // The map fragment is created only when none is found in the container. Later resumes
        // reuse the existing one and ask for the map only while none is held.
        SupportMapFragment supportMapFragment = (SupportMapFragment) fragmentManager.findFragmentById(R.id.map);

        // This layout is used only to log its child count.
        RelativeLayout mapLayout = (RelativeLayout) mRootView.findViewById(R.id.map);

        CanYaLog.e("childCount", "childCount==" + mapLayout.getChildCount());
        // The first time, a new map fragment replaces the container's contents, and the map is
        // requested from that new instance.
        if (supportMapFragment == null) {
            mMapFrag = SupportMapFragment.newInstance();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.map, mMapFrag).commit();
            mMapFrag.getMapAsync(this);


        } else if (mGoogleMap == null) {
            supportMapFragment.getMapAsync(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        if (mRootView == null) {
            // Views are built and filled only on the first creation. Later calls return the same
            // root after detaching it from its old parent.
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_job_details_bookings_details, container, false);
            mRootView = binding.getRoot();
            mJobDetailsRequest = activityContext.jobDetailsRequest;
            mJobDetailsData = activityContext.jobDetailsData;
            initListeners();
            initObjects();
        }
        else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }


        return mRootView;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        mGoogleMap = googleMap;
        // Scroll and zoom gestures are turned off, so this map is a fixed preview. The full map
        // opens through the overlay tap.
        mGoogleMap.getUiSettings().setScrollGesturesEnabled(false);
        mGoogleMap.getUiSettings().setZoomGesturesEnabled(false);
        // This second call now finds mGoogleMap set, so it draws the pin and starts the address
        // lookup.
        setJobLocation();

    }

    @Override
    public void onClick(View view) {
        // The map overlay opens the map only once a location is known. Each work image view passes
        // its own index to the photo viewer.
        switch (view.getId()) {
            case R.id.map_overlay_iv:
                if (mJobLocationLatLng != null) {
                    openMapActivity(mJobLocationLatLng);
                }
                break;
            case R.id.job_details_work_image_1:
                openPhotoViewer(0);
                break;
            case R.id.job_details_work_image_2:
                openPhotoViewer(1);
                break;
            case R.id.job_details_work_image_3:
                openPhotoViewer(2);
                break;
            case R.id.job_details_work_image_4:
                openPhotoViewer(3);
                break;
        }
    }

}
