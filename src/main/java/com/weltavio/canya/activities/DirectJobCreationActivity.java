/*
 * Collects a job request and sends it either directly to one provider or, when the intent flags a
 * broadcast, as a broadcast request without a provider id. onCreate reads the intent, binds the
 * views, loads defaults and then attaches listeners. In direct mode the provider's default
 * availability picks the first open date, and that day's schedule then fills the time scale. The
 * user enters a description, up to five photos, a start and end time and, through MapActivity, a
 * location that is reverse geocoded into address parts. Submitting validates the form, uploads any
 * photos, then signs and posts a single request and closes with RESULT_OK on success; fields such
 * as mSelectedDate, the two time arrays and the photo slots carry state between these callbacks.
 */
package com.weltavio.canya.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.adapters.WorkImagesAdapter;
import com.weltavio.canya.api.APIError;
import com.weltavio.canya.api.ErrorUtils;
import com.weltavio.canya.bk.BKCustomEvents;
import com.weltavio.canya.bk.BKData;
import com.weltavio.canya.bk.BkActivities;
import com.weltavio.canya.bookingsui.DateObj;
import com.weltavio.canya.bookingsui.DateSelectedListener;
import com.weltavio.canya.bookingsui.MonthDatesAdapter;
import com.weltavio.canya.bookingsui.MonthDatesLayout;
import com.weltavio.canya.bookingsui.ScaleBookingAdapter;
import com.weltavio.canya.bookingsui.ScaleLayout;
import com.weltavio.canya.bookingsui.ScaleRecyclerView;
import com.weltavio.canya.bookingsui.ScheduleData;
import com.weltavio.canya.bookingsui.ScheduleSelectedListener;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.CanyaFontHelveticaNeue;
import com.weltavio.canya.custom.GetAvailabilityAPIHelper;
import com.weltavio.canya.custom.GetAvailabilityAPIHelperInterface;
import com.weltavio.canya.custom.MultipleImageUploader;
import com.weltavio.canya.custom.MultipleImageUploaderInterface;
import com.weltavio.canya.custom.OnWorkImageClickListener;
import com.weltavio.canya.custom.PickImageDialog;
import com.weltavio.canya.custom.PickImageDialogInterface;
import com.weltavio.canya.custom.RoundedCornersTransformWithRadius;
import com.weltavio.canya.custom.ShowTimePicker;
import com.weltavio.canya.maps.LocationHelper;
import com.weltavio.canya.maps.LocationResponseInterface;
import com.weltavio.canya.maps.MapActivity;
import com.weltavio.canya.models.CategoryListProvider;
import com.weltavio.canya.models.CustomLatLng;
import com.weltavio.canya.models.DefaultAvailabilityData;
import com.weltavio.canya.models.DefaultAvailabilityResponse;
import com.weltavio.canya.models.JobRequestResponse;
import com.weltavio.canya.models.ProviderAvailability;
import com.weltavio.canya.models.ProviderAvailabilityData;
import com.weltavio.canya.models.Service;
import com.weltavio.canya.models.mapLocation.AddressComponent;
import com.weltavio.canya.models.mapLocation.Result;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.CanyaApp;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.KeyboardHandler;
import com.weltavio.canya.utils.SharedPreferenceUtils;
import com.weltavio.canya.utils.TimePickerListener;
import com.squareup.picasso.Picasso;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @file This activity is used by user to place direct quote request for selected
 *       provider.
 * @brief This activity is used by user to place direct quote request for selected
 *        provider.
 */
public class DirectJobCreationActivity extends BaseActivity
        implements View.OnClickListener, View.OnFocusChangeListener, NumberPicker.OnValueChangeListener, DateSelectedListener
        , ScheduleSelectedListener, GetAvailabilityAPIHelperInterface, MultipleImageUploaderInterface,
        PickImageDialogInterface, LocationResponseInterface, TimePickerListener, OnMapReadyCallback {

    /**
     * Set only in onMapReady; placeMarkerOnMap dereferences it, so a pin can be placed only after
     * the map has loaded.
     */
    private GoogleMap mGoogleMap;
    private RelativeLayout mRootLyt;
    private TextView mUserNameCityTv;
    private EditText mDescriptionEt;
    private TextView mJobTimeNoteTv;
    private TextView mAddressEt;
    private RecyclerView mWorkImagesRv;
    /**
     * URLs returned by the photo uploads, appended by onSingleImageUpload and cleared at the start
     * of every upload run so a retried submit does not send them twice.
     */
    private ArrayList<String> mWorkImageUrls;
    /**
     * Five photo slots built by updateWorkImages: slot 0 is the standalone first image, slots 1 to
     * 4 match adapter positions 0 to 3, and null marks an empty slot. Removing a photo sets its
     * slot back to null instead of deleting it, so indexes never shift.
     */
    private ArrayList<File> mWorkImageFiles;
    private ImageView mWorkImage1;
    private ImageView mWorkImage1CloseIv;
    private TextView mSubmitTv;
    /**
     * Slot that the next picked photo goes into, set by onImageClick before the pick dialog opens
     * and read again in displayPickedImage.
     */
    private int mSelectedImageIndex;
    /**
     * Views of the tapped cell, kept so displayPickedImage can load the picked file into them once
     * the pick activity returns.
     */
    private ImageView mSelectedWorkImageIv;
    private ImageView mSelectedWorkImageCloseIv;
    /**
     * Job location sent as latitude and longitude. Set in initArguments, replaced by the
     * MapActivity result and shown as the map pin.
     */
    private LatLng mLatlng;
    private String mUserNameCityStr;
    /**
     * Job date, joined with the start and end time text to build every date and time field of the
     * request and of the analytics event.
     */
    private String mSelectedDate;
    private ArrayList<Service> mServicesList;
    private String[] mServiceNames;
    private CategoryListProvider mOtherProviderData;
    private PickImageDialog pickImageDialog;
    /**
     * Address parts from the last reverse geocode. They start empty and are reset on each geocode
     * response, so a part the result lacks is sent as an empty string.
     */
    private String mAddr2Str = "";
    private String mAddr1Str = "";
    private String mCityStr = "";
    private String mStateStr = "";
    private String mCountryStr = "";
    private String mZipCodeStr = "";
    private CanyaApp mApp;
    private String mFullAddress;
    private ScrollView mScrollView;
    private RelativeLayout mScaleLyt;
    private TextView mAnyTimeTv, mSelectDayTv, mSelectTimeTv;
    private ShowTimePicker mShowTimePicker;
    /**
     * 1 when the start time field opened the picker, 2 for the end time; setSelectedTimingsToView
     * uses it to decide which end of the range the pick changes.
     */
    private int mWhichViewClicked;
    private LinearLayout mSelectTimingsLayout;
    private CanyaFontHelveticaNeue mSelectedStartTime, mSelectedEndTime;
    private MonthDatesAdapter horizontalRecyclerAdapter;
    /**
     * Times as three ints: hour on the 12-hour clock, minute, and 0 for am or 1 for pm, so {8, 0,
     * 1} is 8:00 pm. In direct mode both stay null until the scale reports a selection.
     */
    int[] mStartTime, mEndTime;
    private ScaleLayout mBookSchedule;
    private ScaleBookingAdapter scaleBookingAdapter;
    private DefaultAvailabilityData defaultAvailabilityData;
    private CanyaFontHelveticaNeue mProviderNotAvailableToday;
    /**
     * Provider's working window for the chosen date in minutes, set in onAvailabilityReceived; the
     * end bound refuses later end times in direct mode.
     */
    private int mProviderAvailabilityStartTime, mProviderAvailabilityEndTime;
    private String mBroadSastCategoryName;
    /**
     * True when the intent requests a broadcast job. It picks the request endpoint, skips provider
     * availability and overlap checks, and hides the service choice.
     */
    private boolean isBroadcastJob;
    private ArrayList<String> mProviderUserIds;
    /**
     * The intent's coordinates, kept before mLatlng is replaced by stored values; sent as
     * loc_latitude and loc_longitude for broadcast jobs only.
     */
    private double loc_lat, loc_lng;
    private String mSelectedType;
    /**
     * Service id sent as service_id: from the intent for broadcast jobs, otherwise from the single
     * service or the picker.
     */
    private int mSelectedServiceId;
    /**
     * Whether the picked service differs from the stored selectedServiceId; reported as YES or NO
     * in the analytics event.
     */
    private boolean isCategoryChanged;
    /**
     * Taken from the day's availability; when false, a time that falls on a blocked scale slot is
     * refused.
     */
    private boolean mAllowDoubleBookings;
    /**
     * User id of the provider being booked, set only in direct mode; used for both availability
     * calls and sent as provider_id.
     */
    private String mProviderId;

    /**
     * Order matters here: initArguments must run before initViews, which hands
     * defaultAvailabilityData to the date adapter and starts the map whose callback reads mLatlng;
     * initObjects needs both the views and the provider data, and listeners are attached last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direct_job_creation);
        initCanyaActionBar();
        initArguments();
        initViews();
        initObjects();
        initListeners();
    }

    /**
     * Shows the cursor once the description field is touched
     **/
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        // Returning false leaves the event unconsumed, so the EditText still handles the touch
        // itself; the cursor stays hidden after setup until this first touch.
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (v.getId()) {
                case R.id.direct_job_creation_description_et:
                    mDescriptionEt.setCursorVisible(true);
                    break;
            }
            return false;
        }
    };

    /**
     * OnWorkImageClickListener interface definition for a callback to be invoked
     * when a view is clicked.
     */
    OnWorkImageClickListener onWorkImageClickListener = new OnWorkImageClickListener() {
        // Position -1 stands for the standalone first image and maps to slot 0; any other adapter
        // position p maps to slot p + 1, so position 2 fills slot 3.
        @Override
        public void onImageClick(View rootView, int position, boolean clickedClose) {

            ImageView imageView = rootView.findViewById(R.id.canya_iv);
            ImageView closeImageView = rootView.findViewById(R.id.canya_image_close_iv);

            // A tap on the image remembers the slot and its views, then opens the pick dialog; the
            // file is stored in the slot only after it loads.
            if (!clickedClose) {
                if (position == -1) {
                    mSelectedImageIndex = 0;
                } else {
                    mSelectedImageIndex = position + 1;
                }
                mSelectedWorkImageIv = imageView;
                mSelectedWorkImageCloseIv = closeImageView;
                showOptionsDialog();
            } else {
                // A tap on the close icon empties the slot, restores the camera placeholder and
                // hides the icon; the list keeps its five entries.
                if (mWorkImageFiles != null && mWorkImageFiles.size() > 0) {
                    if (position == -1) {
                        mWorkImageFiles.set(0, null);
                    } else {
                        mWorkImageFiles.set(position + 1, null);
                    }
                    imageView.setImageResource(R.drawable.cam);
                    closeImageView.setVisibility(View.GONE);

                    CanYaLog.e("mworkImageListSize", getworkImagesCount() + "");
                }
            }
        }
    };

    /**
     * onClickListeners for Date and Time wheel
     */
    View.OnClickListener mTimeSelectorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Three tabs choose how the job time is given: any time hides the scale and the time
            // row, select date hides the day schedule and the time row, and select time only moves
            // the highlight.
            switch (v.getId()) {
                case R.id.any_time_tv:

                    // The last argument tells highlightSelectedView which two other tabs to reset:
                    // 0 for any time, 1 for select date, 2 for select time.
                    highlightSelectedView(mAnyTimeTv, getResources().getDrawable(
                            R.drawable.sort_rating_selected_background), 0);
                    mScaleLyt.setVisibility(View.GONE);
                    mSelectTimingsLayout.setVisibility(View.GONE);

                    break;
                case R.id.select_date_tv:

                    highlightSelectedView(mSelectDayTv, getResources().getDrawable(
                            R.drawable.sort_rating_selected_background), 1);
                    mBookSchedule.setVisibility(View.GONE);
                    mSelectTimingsLayout.setVisibility(View.GONE);

                    break;
                case R.id.select_time_tv:

                    highlightSelectedView(mSelectTimeTv, getResources().getDrawable(
                            R.drawable.sort_rating_selected_background), 2);
                    break;
            }
        }
    };

    /**
     * Finds all the Views by Id
     */
    private void initViews() {
        mRootLyt = findViewById(R.id.direct_job_creation_root_rl);
        mUserNameCityTv = findViewById(R.id.direct_job_creation_username_tv);
        mDescriptionEt = findViewById(R.id.direct_job_creation_description_et);
        mJobTimeNoteTv = findViewById(R.id.direct_job_creation_job_time_note_tv);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().
                findFragmentById(R.id.direct_job_creation_map);

        // The map loads asynchronously; onMapReady places the pin at mLatlng, which initArguments
        // has already set.
        mapFragment.getMapAsync(this);
        mAddressEt = findViewById(R.id.direct_job_creation_address_tv);
        mWorkImagesRv = findViewById(R.id.direct_job_creation_work_images_rv);
        mWorkImage1 = findViewById(R.id.canya_iv);
        mWorkImage1CloseIv = findViewById(R.id.canya_image_close_iv);
        mSubmitTv = findViewById(R.id.direct_job_creation_submit_tv);
        mScrollView = findViewById(R.id.direct_job_creation_sv);

        mScaleLyt = findViewById(R.id.scale_layout);
        mAnyTimeTv = findViewById(R.id.any_time_tv);
        mSelectDayTv = findViewById(R.id.select_date_tv);
        mSelectTimeTv = findViewById(R.id.select_time_tv);
        // Times chosen in this picker come back through selectedTimeListener.
        mShowTimePicker = new ShowTimePicker(this, false);
        mShowTimePicker.setTimePickerListener(this);
        mSelectTimingsLayout = findViewById(R.id.select_timings_layout);

        MonthDatesLayout mMonthsCollection = findViewById(R.id.horizontal_list);
        // Taps on dates call onDateSelected. In direct mode defaultAvailabilityData comes from the
        // intent here and is replaced when the default availability response arrives; in broadcast
        // mode it is still null.
        horizontalRecyclerAdapter = new MonthDatesAdapter(this);
        horizontalRecyclerAdapter.setOnItemClickListener(this);
        horizontalRecyclerAdapter.setAvailability(defaultAvailabilityData);
        mMonthsCollection.getCustomRecyclerView().setAdapter(horizontalRecyclerAdapter);

        mBookSchedule = findViewById(R.id.book_schedule);
        // The day schedule stays hidden until onAvailabilityReceived reports an available day.
        mBookSchedule.setVisibility(View.GONE);
        ScaleRecyclerView scaleRecyclerView = mBookSchedule.getCustomRecyclerView();
        scaleBookingAdapter = new ScaleBookingAdapter(this);
        // A selectable scale reports drag selections back to selectedTimings in this activity.
        scaleBookingAdapter.isScaleSelectable(true);
        scaleBookingAdapter.onSelectedTimeListener(this);
        scaleRecyclerView.setAdapter(scaleBookingAdapter);

        mProviderNotAvailableToday = findViewById(R.id.provider_not_available_text);
        mSelectedStartTime = findViewById(R.id.start_time);
        mSelectedEndTime = findViewById(R.id.end_time);
    }

    /**
     * Initialise data to be sent to this activity
     */
    private void initArguments() {
        // Two modes come from the intent. A broadcast request carries its own location, city
        // label, category and service id; a direct request carries the provider profile and its
        // default availability.
        if (getIntent() != null) {
            if (getIntent().getBooleanExtra("is_broadcast_job_request", false)) {

                // Missing coordinates default to 0. The pair is saved in loc_lat and loc_lng
                // before mLatlng is overwritten below.
                mLatlng = new LatLng(getIntent().getDoubleExtra("user_location_latitude", 0), getIntent().getDoubleExtra("user_location_longitude", 0));

                loc_lat = mLatlng.latitude;
                loc_lng = mLatlng.longitude;

                // mLatlng is replaced by the doubles read under the latitude and longitude keys,
                // with the intent values, narrowed to float, passed as the defaults.
                mLatlng = new LatLng(SharedPreferenceUtils.readDouble(this, "latitude", (float) loc_lat)
                        , SharedPreferenceUtils.readDouble(this, "longitude", (float) loc_lng));

                mUserNameCityStr = getIntent().getStringExtra("broadcast_job_city");
                mBroadSastCategoryName = getIntent().getStringExtra("categoryName");
                mSelectedServiceId = getIntent().getIntExtra("serviceID", 0);
                mProviderUserIds = getIntent().getStringArrayListExtra("providerIdsList");
                isBroadcastJob = true;
                customScreenName = "DirectJobCreationActivity_broadcast";
                BkActivities.showActivity(this, "userJobBroadcast");
            } else {
                mOtherProviderData = (CategoryListProvider) getIntent().getSerializableExtra(
                        "other_provider_profile_object");
                defaultAvailabilityData = (DefaultAvailabilityData) getIntent().getSerializableExtra(
                        "other_provider_availability_object");

                // The provider object must be present in direct mode; its user id drives both
                // availability calls and provider_id in the request.
                mProviderId = mOtherProviderData.getUserId();

                mServicesList = mOtherProviderData.getServicesList();
                // The names array mirrors mServicesList index by index, so a picker index can be
                // turned back into a service id.
                if (mServicesList != null && mServicesList.size() > 0) {
                    mServiceNames = new String[mServicesList.size()];
                    for (int i = 0; i < mServicesList.size(); i++) {
                        mServiceNames[i] = mServicesList.get(i).getName();
                    }

                }

                // The label joins username, city and, when non-empty, state with ", "; a null city
                // leaves the city part empty.
                mUserNameCityStr = mOtherProviderData.getUsername() + ", " + (mOtherProviderData.getCity() != null ?
                        mOtherProviderData.getCity() : "");
                if (!TextUtils.isEmpty(mOtherProviderData.getState()))
                    mUserNameCityStr = mUserNameCityStr + ", " + mOtherProviderData.getState();
                // The provider's coordinates arrive as strings and are parsed here; they then
                // serve only as the fallback for the stored location below.
                mLatlng = new LatLng(Double.parseDouble(mOtherProviderData.getLatitude())
                        , Double.parseDouble(mOtherProviderData.getLongitude()));

                mLatlng = new LatLng(SharedPreferenceUtils.readDouble(this, "latitude", (float) mLatlng
                        .latitude)
                        , SharedPreferenceUtils.readDouble(this, "longitude", (float) mLatlng.longitude));

                BkActivities.showActivity(this, "userDirectBook");

            }
        }
    }

    /**
     * Initialise the serviceName picker field
     */
    private void setCategoriesPicker() {
        NumberPicker serviceNamePicker = findViewById(R.id.direct_job_creation_service_picker);
        TextView singleCategoryTv = findViewById(R.id.direct_job_creation_category_single_tv);

        // Only direct requests show a service choice: one service is shown as plain text and
        // selected, several go into the picker, none hides both. Broadcast requests hide both and
        // keep the intent's service id.
        if (!isBroadcastJob) {
            if (mServiceNames != null && mServiceNames.length > 0) {

                if (mServiceNames.length == 1) {
                    serviceNamePicker.setVisibility(View.GONE);
                    singleCategoryTv.setVisibility(View.VISIBLE);
                    singleCategoryTv.setText(mServiceNames[0]);
                    mSelectedServiceId = mServicesList.get(0).getServiceId();
                } else {
                    serviceNamePicker.setOnValueChangedListener(this);
                    // The picker spans indexes 0 to n-1 over mServiceNames, so three services give
                    // 0 to 2. setValue does not call onValueChange, which is why
                    // getDefaultServiceNameIndex sets mSelectedServiceId itself.
                    serviceNamePicker.setMinValue(0);
                    serviceNamePicker.setMaxValue(mServiceNames.length - 1);
                    serviceNamePicker.setDisplayedValues(mServiceNames);
                    serviceNamePicker.setValue(getDefaultServiceNameIndex());
                }
            } else {
                serviceNamePicker.setVisibility(View.GONE);
                singleCategoryTv.setVisibility(View.GONE);
            }
        } else {
            serviceNamePicker.setVisibility(View.GONE);
            singleCategoryTv.setVisibility(View.GONE);
        }
    }

    /**
     * Initialise the default data to be set to the fields
     */
    private void initObjects() {
        // Broadcast jobs skip availability: today's date is preselected in the date strip, and
        // onDateSelected(null) keeps that date while filling the default 8:00 am to 8:00 pm range.
        // Direct jobs fetch the provider's availability, which later picks the date and fills the
        // scale.
        if (isBroadcastJob) {
            mSelectedDate = CanyaUtils.getTodayDate();
            mBookSchedule.setVisibility(View.GONE);
            mJobTimeNoteTv.setVisibility(View.GONE);
            mSelectTimingsLayout.setVisibility(View.VISIBLE);

            horizontalRecyclerAdapter.selectDate(0);
            onDateSelected(null);

        } else {

            mJobTimeNoteTv.setText("Book " + mOtherProviderData.getUsername() + " when they are available");
            getDefaultAvailability();
        }


        // Runs in both modes; for broadcast jobs it only hides the picker views.
        setCategoriesPicker();

        // Creates the five empty photo slots; image taps and getworkImagesCount rely on them.
        updateWorkImages();
        mUserNameCityTv.setText(mUserNameCityStr);

        // The description cursor stays hidden until the field is first touched, see
        // onTouchListener.
        mDescriptionEt.setCursorVisible(false);
    }

    /**
     * Setting the onClickListeners for views
     */
    private void initListeners() {
        KeyboardHandler.setKeyboardHandler(this, mRootLyt);
        findViewById(R.id.map_overlay_iv).setOnClickListener(this);
        mWorkImage1.setOnClickListener(this);
        mWorkImage1CloseIv.setOnClickListener(this);
        mSubmitTv.setOnClickListener(this);
        mAnyTimeTv.setOnClickListener(mTimeSelectorClickListener);
        mSelectDayTv.setOnClickListener(mTimeSelectorClickListener);
        mSelectTimeTv.setOnClickListener(mTimeSelectorClickListener);
        mSelectedStartTime.setOnClickListener(this);
        mSelectedEndTime.setOnClickListener(this);
        // The time fields answer both clicks and focus; onFocusChange turns gained focus into a
        // click so a single tap opens the picker.
        mSelectedStartTime.setOnFocusChangeListener(this);
        mSelectedEndTime.setOnFocusChangeListener(this);
        mDescriptionEt.setOnTouchListener(onTouchListener);
        mDescriptionEt.setCursorVisible(false);
        mDescriptionEt.clearFocus();
    }

    /**
     * Gets the days availability of provider and displays on the timewheel scale
     */
    private void getAvailabilityByDate() {
        // Needs mSelectedDate and mProviderId, so it is used only for direct requests; the helper
        // delivers its result to onAvailabilityReceived.
        showProgressDialog();
        GetAvailabilityAPIHelper getAvailabilityAPIHelper = new GetAvailabilityAPIHelper(this);
        getAvailabilityAPIHelper.mDelegate = this;
        getAvailabilityAPIHelper.callGetAvailabilityApi(mSelectedDate, mProviderId, SharedPreferenceUtils.getUserId(DirectJobCreationActivity.this));
    }

    /**
     * Gets the default availability of provider and displays the dates on monthdates view
     */
    private void getDefaultAvailability() {

        // Signed the same way as the job request: the nonce is the current time in milliseconds as
        // text, and the SHA-1 key is built from that nonce, the access token and the same map that
        // becomes the JSON body. Any exception is only printed, leaving the date strip without
        // availability.
        JSONObject defaultAvailableJson;
        HashMap<String, Object> map = new HashMap<>();
        try {
            map.put("user_id", mProviderId);

            long currentTime = System.currentTimeMillis();
            String accessToken = SharedPreferenceUtils.getAccessToken(DirectJobCreationActivity.this);
            String sha1 = CanyaUtils.getSha1Key(currentTime + "", accessToken, map);

            defaultAvailableJson = new JSONObject(map);
            getDefaultAvailabilityApi(currentTime + "", sha1, accessToken, defaultAvailableJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls getDefaultAvailability API
     * @param nonce         Timestamp generated by client
     * @param sha1Key       Encrypted encoded using “SHA-1” algorithm with Request Body , Access token and Nonce
     * @param authorization access token you obtained upon successful login
     * @param jsonObject    A JSON Object consist of Provider UserId
     */
    private void getDefaultAvailabilityApi(String nonce, String sha1Key, String authorization, String jsonObject) {
        showProgressDialog();
        Callback<DefaultAvailabilityResponse> availabilityResponseCallback = new Callback<DefaultAvailabilityResponse>() {
            @Override
            public void onResponse(retrofit2.Call<DefaultAvailabilityResponse> call,
                                   Response<DefaultAvailabilityResponse> response) {
                dismissProgressDialog();
                // On success the first available date is selected both in the strip and in
                // mSelectedDate, and then that day's detailed availability is requested; an error
                // response goes to the shared apiError handler, while a network failure only hides
                // the progress.
                if (response.isSuccessful()) {
                    defaultAvailabilityData = response.body().getData();
                    horizontalRecyclerAdapter.setAvailability(defaultAvailabilityData);
                    horizontalRecyclerAdapter.selectDate(horizontalRecyclerAdapter.getFirstAvailabeDatePos());
                    DateObj dateObj = horizontalRecyclerAdapter.getFirstAvailabeDate();
                    mSelectedDate = CanyaUtils.convertDateFormat(dateObj);
                    getAvailabilityByDate();
                } else {
                    APIError error = ErrorUtils.parseError(response);
                    apiError(DirectJobCreationActivity.this, error);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<DefaultAvailabilityResponse> call, Throwable t) {
                dismissProgressDialog();
            }
        };

        // The call is enqueued, so both callbacks run later on Retrofit's callback thread, which
        // on Android is the main thread.
        getCanyaServices(false).getDefaultAvailability(nonce, sha1Key, authorization, jsonObject).enqueue
                (availabilityResponseCallback);
    }

    /**
     * Get serviceName's id from its serviceName
     */
    private int getDefaultServiceNameIndex() {
        // Returns the index of the first service whose id equals the stored selectedServiceId, or
        // 0 when none matches, and stores that service's id. With ids [4, 7, 9], a stored 7 gives
        // index 1 and id 7, and a stored 3 gives index 0 and id 4. mServicesList must be
        // non-empty.
        int defaultPos = 0;
        for (int i = 0; i < mServicesList.size(); i++) {
            if (SharedPreferenceUtils.readInteger(this, "selectedServiceId", 0) == mServicesList.get(i).getServiceId()) {
                defaultPos = i;
                break;
            }
        }

        mSelectedServiceId = mServicesList.get(defaultPos).getServiceId();

        return defaultPos;
    }

    /**
     * Creates quote request according to the selected details
     */
    private void submitJob() {

        // Both time fields show the time_empty text until a time is chosen, and
        // onAvailabilityReceived resets them to it. The request goes ahead only with a non-blank
        // description and both times set; a description with an unset end time shows the
        // time_validation toast.
        String startTime = mSelectedStartTime.getText().toString().trim();
        String endTime = mSelectedEndTime.getText().toString().trim();

        if (mStartTime != null) {
            CanyaUtils.convertTimeToMinutes(mStartTime[0], mStartTime[1], mStartTime[2]);
        }
        if (TextUtils.isEmpty(mDescriptionEt.getText().toString().trim())) {
            shortToast(getResources().getString(R.string.please_enter_description));
        } else if (!(startTime.equals(getString(R.string.time_empty))) && !(endTime.equals(getString(R.string.time_empty)))) {
            proceedWithImageUploadAndsubmitJob();
        } else {
            shortToast(getString(R.string.time_validation));
        }
    }

    /**
     * Submits the job if a card has been added, otherwise asks the user to add one
     */
    private boolean isCardAdded() {
        // A stored flag of 1 means a card exists. Otherwise the alert offers PaymentActivity,
        // whose OK result, request code ADD_PAYMENT_WHEN_JOB_REQUEST, resumes submission in onActivityResult. Always
        // returns false.
        if (SharedPreferenceUtils.readInteger(this, "isCardAdded", 0) == 1) {
            proceedWithImageUploadAndsubmitJob();
        } else {
            showAddCardAlert();
        }
        return false;
    }

    /**
     * proceed with Job Creation
     * uploads the picked images first if there are any, then sends the job request
     */
    private void proceedWithImageUploadAndsubmitJob() {
        // With at least one filled slot the slot list goes to the uploader and submission
        // continues in onImageUploadComplete; with none the request is built at once. Submit stays
        // disabled while uploading and is enabled again only when the request fails.
        if (getworkImagesCount() > 0) {
            showProgressDialog(getString(R.string.uploading_job_photos));
            MultipleImageUploader multipleImageUploader = new MultipleImageUploader(this, mWorkImageFiles);
            multipleImageUploader.mDelegate = this;
            mWorkImageUrls.clear();
            mSubmitTv.setEnabled(false);
            multipleImageUploader.startS3ImageUpload();

        } else {
            constructJobRequestObject();
        }
    }

    /**
     * Constructs Json object to pass in APIs
     */
    private void constructJobRequestObject() {
        showProgressDialogNotCancellable();

        // dataMap feeds both the SHA-1 key and the JSON body. Values are mostly strings, so
        // service_id 7 is sent as "7"; provider_id is added only for direct jobs.
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("user_id", SharedPreferenceUtils.getUserId(this));
        if(!isBroadcastJob){
            dataMap.put("provider_id", mProviderId);
        }
        dataMap.put("service_id", String.valueOf(mSelectedServiceId));
        dataMap.put("job_description", mDescriptionEt.getText().toString().trim());
        // The map holds the image list as JSON text, "[]" when there are no photos; the key is
        // computed over this text, while the body later replaces it with a real array.
        dataMap.put("job_image_urls", getJobImageUrlsJSONArrayString());
        dataMap.put("latitude", String.valueOf(mLatlng.latitude));
        dataMap.put("longitude", String.valueOf(mLatlng.longitude));

        // Broadcast jobs also send the location that came with the intent, next to the stored
        // location in latitude and longitude.
        if (isBroadcastJob) {

            dataMap.put("loc_latitude", String.valueOf(loc_lat));
            dataMap.put("loc_longitude", String.valueOf(loc_lng));

        }

        // Each date and time field joins mSelectedDate with the 24-hour form of the shown time and
        // converts local time to UTC; start_date and end_date use the date-only converter,
        // start_time and end_time the date-and-time one.
        dataMap.put("start_date", CanyaUtils.convertDateFromLocalToUTC(mSelectedDate + " " + CanyaUtils
                .convert12To24Hour(mSelectedStartTime.getText().toString())));
        dataMap.put("end_date", CanyaUtils.convertDateFromLocalToUTC(mSelectedDate + " " + CanyaUtils
                .convert12To24Hour(mSelectedEndTime.getText().toString())));
        dataMap.put("start_time", CanyaUtils.convertDateAndTimeFromLocalToUTC(mSelectedDate + " " + CanyaUtils
                .convert12To24Hour(mSelectedStartTime.getText().toString())));
        dataMap.put("end_time", CanyaUtils.convertDateAndTimeFromLocalToUTC(mSelectedDate + " " + CanyaUtils
                .convert12To24Hour(mSelectedEndTime.getText().toString())));

        // checkAddress turns any null part into an empty string before the trim calls below.
        checkAddress();
        dataMap.put("address1", mAddr1Str.trim());
        dataMap.put("address2", mAddr2Str.trim());
        dataMap.put("city", mCityStr.trim());
        dataMap.put("state", mStateStr.trim());
        dataMap.put("zip", mZipCodeStr.trim());

        Callback<JobRequestResponse> jobRequestResponseCallback = new Callback<JobRequestResponse>() {
            @Override
            public void onResponse(retrofit2.Call<JobRequestResponse> call, Response<JobRequestResponse> response) {


                dismissProgressDialog();

                // Success needs both an HTTP success and a body status code of 200; anything else
                // is parsed as an API error and submit is enabled again so the user can retry.
                if (response.isSuccessful() && response.body().getStatusCode() == 200) {
                    String profileImageUrl = "";
                    if (!TextUtils.isEmpty(SharedPreferenceUtils.readString(DirectJobCreationActivity.this, "userProfileImgUrl", ""))) {
                        profileImageUrl = SharedPreferenceUtils.readString(DirectJobCreationActivity.this, "userProfileImgUrl", "");
                    } else if (!TextUtils.isEmpty(SharedPreferenceUtils.readString(DirectJobCreationActivity.this, "providerProfileImgUrl", ""))) {
                        profileImageUrl = SharedPreferenceUtils.readString(DirectJobCreationActivity.this, "providerProfileImgUrl", "");
                    }

                    if(!isBroadcastJob) {

                        if (!TextUtils.isEmpty(mOtherProviderData.getProfileImageUrl())) {
                            String fileURL = mOtherProviderData.getProfileImageUrl();
                        }
                        mApp = (CanyaApp) getApplication();

                        String userName = SharedPreferenceUtils.readString(DirectJobCreationActivity.this, "userName", "");
                    }

                    // The analytics events are sent while the form still holds the submitted
                    // values; RESULT_OK tells the caller that a job was created.
                    BkActivities.showActivity(DirectJobCreationActivity.this, "userRequestQuote");
                    setBkEvent();

                    shortToast(response.body().getMessage());
                    setResult(RESULT_OK);
                    finish();

                } else {
                    APIError error = ErrorUtils.parseError(response);
                    apiError(DirectJobCreationActivity.this, error);
                    mSubmitTv.setEnabled(true);
                }

            }

            @Override
            public void onFailure(retrofit2.Call<JobRequestResponse> call, Throwable t) {
                // Every transport failure is reported as a missing internet connection, and submit
                // is enabled again.
                dismissProgressDialog();
                shortToast(getString(R.string.no_internet_connection));
                mSubmitTv.setEnabled(true);
            }
        };

        // The nonce and key are made right before sending, from the same dataMap that the body is
        // built from.
        long currentTime = System.currentTimeMillis();
        String accessToken = SharedPreferenceUtils.getAccessToken(DirectJobCreationActivity.this);
        String sha1 = CanyaUtils.getSha1Key(currentTime + "", accessToken, dataMap);

        // new JSONObject copies the map's entries, so replacing job_image_urls in the body leaves
        // dataMap, and the key made from it, unchanged.
        JSONObject jobRequestObject = new JSONObject(dataMap);
        try {
            jobRequestObject.put("job_image_urls", getJobImageUrlsJSONArray());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CanYaLog.e("mDirectJobRequestJson", jobRequestObject.toString());

        // Direct and broadcast jobs share the body and the callback and differ only in the
        // endpoint.
        if(!isBroadcastJob) {
            getCanyaServices(false).directJobRequest(currentTime + "", sha1, accessToken, jobRequestObject).enqueue
                    (jobRequestResponseCallback);
        }else {
            getCanyaServices(false).broadcastJobRequest(currentTime + "", sha1, accessToken, jobRequestObject).enqueue
                    (jobRequestResponseCallback);
        }


    }

    /**
     * Returns a JSON array built from the image urls list
     * @return selected job images
     */
    private JSONArray getJobImageUrlsJSONArray() {
        // Keeps the upload order; a null or empty list gives an empty array.
        JSONArray workImageUrlsJsonArray = new JSONArray();
        if (mWorkImageUrls != null && mWorkImageUrls.size() > 0) {
            for (int i = 0; i < mWorkImageUrls.size(); i++)
                workImageUrlsJsonArray.put(mWorkImageUrls.get(i));
        }
        return workImageUrlsJsonArray;
    }

    /**
     * Returns the image urls list as a JSON array string
     * @return selected job images
     */
    private String getJobImageUrlsJSONArrayString() {
        // Text form of the same list, used in the signed map; a null or empty list gives "[]", and
        // one URL gives a one-element JSON array text.
        JSONArray workImageUrlsJsonArray = new JSONArray();

        String jobImages;
        if (mWorkImageUrls != null && mWorkImageUrls.size() > 0) {
            for (int i = 0; i < mWorkImageUrls.size(); i++)
                workImageUrlsJsonArray.put(mWorkImageUrls.get(i));
            jobImages = workImageUrlsJsonArray.toString();
        } else {
            jobImages = "[]";
        }
        return jobImages;
    }

    /**
     * Updates the work images layout
     */
    private void updateWorkImages() {
        // Builds five null slots and a fresh URL list, then shows the photo grid in two columns,
        // with taps reported through onWorkImageClickListener. Calling it again discards any
        // picked photos.
        mWorkImageFiles = new ArrayList<>(5);
        for (int i = 0; i < 5; i++) {
            mWorkImageFiles.add(null);
        }
        mWorkImageUrls = new ArrayList<>();
        WorkImagesAdapter workImagesAdapter = new WorkImagesAdapter(this, onWorkImageClickListener);
        mWorkImagesRv.setLayoutManager(new GridLayoutManager(this, 2));
        mWorkImagesRv.setAdapter(workImagesAdapter);
    }

    /**
     * Stores the id of the selected service and whether it differs from the saved one
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // picker.getValue() indexes mServicesList directly, since the displayed names were built
        // in the same order.
        mSelectedServiceId = mServicesList.get(picker.getValue()).getServiceId();

        if (SharedPreferenceUtils.readInteger(DirectJobCreationActivity.this, "selectedServiceId", 0) == mSelectedServiceId) {
            isCategoryChanged = false;
        } else {
            isCategoryChanged = true;
        }

    }


    /**
     * Setup the Options dialog box
     */
    private void showOptionsDialog() {

        // A new dialog each time; keeping it in pickImageDialog lets onActivityResult pass the
        // camera or gallery result back to the instance that started it, which then calls
        // displayPickedImage.
        pickImageDialog = new PickImageDialog(this);

        pickImageDialog.mImageHandlingDelegate = this;
        pickImageDialog.initDialogLayout();
    }

    @Override
    public void handleIntent(Intent intent, int requestCode) {
        // The dialog starts its pick activities through this activity, so their results arrive in
        // onActivityResult here.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent imageReturnedIntent) {

        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // Cancelled results are ignored for every request code, so closing the payment screen
        // without an OK result leaves the job unsent.
        if (resultCode != RESULT_OK) {
            return;
        }

        // DIRECT_JOB_CREATION_EDIT_LOCATION is the MapActivity location edit, ADD_PAYMENT_WHEN_JOB_REQUEST is the return from PaymentActivity, and every
        // other code belongs to image picking.
        if (requestCode == AppConstants.RequestCodes.DIRECT_JOB_CREATION_EDIT_LOCATION) {
            setWorkLocationAfterEdit(imageReturnedIntent);
        } else if (requestCode == AppConstants.RequestCodes.ADD_PAYMENT_WHEN_JOB_REQUEST) {
            proceedWithImageUploadAndsubmitJob();
        } else {
            // A missing dialog, for example after the activity was recreated while the picker was
            // open, is rebuilt so the result still reaches displayPickedImage.
            if (pickImageDialog != null) {
                pickImageDialog.onActivityResult(requestCode, resultCode, imageReturnedIntent);
            } else {
                pickImageDialog = new PickImageDialog(this);
                pickImageDialog.mImageHandlingDelegate = this;
                pickImageDialog.onActivityResult(requestCode, resultCode, imageReturnedIntent);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus is turned into a click so the time picker opens even when a tap only moves
        // focus onto a time field.
        if (v.hasFocus())
            v.performClick();
    }

    /**
     * set the address shown on the view and place a markar on the map
     */
    private void setWorkLocationAfterEdit(Intent imageReturnedIntent) {

        // MapActivity returns the new point under lat and long, each 0 if absent; placing the
        // marker also starts the reverse geocode that refreshes the address parts and label.
        dismissProgressDialog();
        mLatlng = new LatLng(imageReturnedIntent.getDoubleExtra("lat", 0), imageReturnedIntent.getDoubleExtra
                ("long", 0));
        placeMarkerOnMap(mLatlng);

    }

    /**
     * Requests the address for the given coordinates
     * @param lat latitude
     * @param lng longitude
     */
    private void getGeoLocation(final double lat, final double lng) {
        // The answer comes back through onLocationDetailsResponse, which fills the address parts
        // sent with the request.
        LocationHelper locationRequest = new LocationHelper(this);
        locationRequest.delegate = this;
        locationRequest.getLocationAddress(new LatLng(lat, lng));

    }

    /**
     * Place a marker on the google maps according to the lat lngs received
     */
    private void placeMarkerOnMap(LatLng latLng) {

        // Clearing first keeps a single pin on the map. mGoogleMap must already be set, so this
        // runs only after onMapReady.
        mGoogleMap.clear();


        mGoogleMap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin)).position(latLng)
                .title("").snippet(""));


        // The camera centres on the pin at zoom level 10.
        CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(10).build();
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
        mGoogleMap.moveCamera(cameraUpdate);
        mGoogleMap.animateCamera(cameraUpdate);

        getGeoLocation(latLng.latitude, latLng.longitude);
    }

    /**
     * This method has been added to ensure that all the parameters passed in API should not be left null
     */
    private void checkAddress() {
        // TextUtils.isEmpty is true for null as well as "", so each part ends up non-null;
        // non-empty values are left unchanged.
        if (TextUtils.isEmpty(mAddr1Str))
            mAddr1Str = "";
        if (TextUtils.isEmpty(mAddr2Str))
            mAddr2Str = "";
        if (TextUtils.isEmpty(mCityStr))
            mCityStr = "";
        if (TextUtils.isEmpty(mStateStr))
            mStateStr = "";
        if (TextUtils.isEmpty(mZipCodeStr))
            mZipCodeStr = "";
    }


    /**
     * Shows an alert asking the user to add payment info, with options to add it or cancel the job
     */
    private void showAddCardAlert() {
        // Reuses the dialog_gps_access layout, replacing its title and message with the payment
        // prompt.
        final Dialog mDialog = CanyaUtils.createDialog(R.layout.dialog_gps_access, getString(R.string.app_name),
                this);
        TextView titleTv = (TextView) mDialog.findViewById(R.id.title_tv);
        TextView messageTv = (TextView) mDialog.findViewById(R.id.message_tv);
        TextView yesTv = (TextView) mDialog.findViewById(R.id.yes_tv);
        TextView noTv = (TextView) mDialog.findViewById(R.id.no_tv);
        titleTv.setText(getString(R.string.add_payment_info));
        messageTv.setText(getResources().getString(R.string.canya_add_card_message));
        // yes_tv carries the cancel action and only dismisses. no_tv opens PaymentActivity for
        // request code ADD_PAYMENT_WHEN_JOB_REQUEST.
        yesTv.setText(getResources().getString(R.string.cancel_job));
        yesTv.setTextColor(getResources().getColor(R.color.canya_orange));
        noTv.setText(getResources().getString(R.string.add_payment_caption));
        noTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                Intent intent = new Intent(DirectJobCreationActivity.this, PaymentActivity.class);
                intent.putExtra("addPaymentNavigationKey", AppConstants.IAddPaymentNavigationCodes.IS_FROM_DIRECT_JOB_CREATION_ACTIVITY);
                startActivityForResult(intent, AppConstants.RequestCodes.ADD_PAYMENT_WHEN_JOB_REQUEST);

            }
        });
        yesTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mDialog.dismiss();
            }
        });
        // Cancelable, so the back key dismisses it like the cancel button, without sending the
        // job.
        mDialog.setCancelable(true);
    }

    /**
     * Counts the picked work images
     * @return number of picked images
     */
    public int getworkImagesCount() {
        // Counts non-null slots, so [file, null, file, null, null] gives 2. updateWorkImages must
        // have run first.
        int mWorkImagesCount = 0;
        for (int i = 0; i < mWorkImageFiles.size(); i++) {

            if (mWorkImageFiles.get(i) != null)
                mWorkImagesCount++;
        }

        return mWorkImagesCount;
    }

    /**
     * hides the progress and sends the job request
     */
    @Override
    public void onImageUploadComplete() {
        // The upload progress gives way to the request's own non-cancellable progress; the URLs
        // gathered by onSingleImageUpload are sent as job_image_urls.
        dismissProgressDialog();
        constructJobRequestObject();
    }

    /**
     * adds imageurl in the images list
     */
    @Override
    public void onSingleImageUpload(String fileUrl, int imageIndex) {
        // URLs are appended in the order the upload callbacks arrive.
        mWorkImageUrls.add(fileUrl);
    }

    @Override
    public void onSingleImageUploadFailed() {
    }

    /**
     * called when after clicking/picking image to display in the view
     */
    @Override
    public void displayPickedImage(String imageUrl) {
        // imageUrl is a local file path. Slot 0, the larger first image, is loaded at 200 by 200
        // pixels and grid slots at 144 by 144, centre-cropped with rounded corners, with the
        // camera icon shown while loading and on error.
        final File file = new File(imageUrl);
        int width = 144;
        if (mSelectedImageIndex == 0) {
            width = 200;
        }

        Picasso.with(this).load(file).error(R.drawable.cam).placeholder(R.drawable.cam).transform(new RoundedCornersTransformWithRadius(AppConstants.ROUNDED_CORNERS_RADIUS, 0)).resize
                (width, width).centerCrop().into(mSelectedWorkImageIv, new com.squareup.picasso.Callback() {

            @Override
            public void onSuccess() {

                // The slot is filled only after a successful load, so a file that fails to decode
                // is never counted as a photo.
                mSelectedWorkImageCloseIv.setVisibility(View.VISIBLE);
                mWorkImageFiles.set(mSelectedImageIndex, file);
                CanYaLog.e("mWorkImageListSize", getworkImagesCount() + "");

            }

            @Override
            public void onError() {
                shortToast(getString(R.string.image_might_be_corrupted));
                mSelectedWorkImageCloseIv.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sets up the action bar; clicking it closes the screen
     */
    @Override
    public void initCanyaActionBar() {
        // The listener sits on the whole action bar, so a tap anywhere on it logs the close event
        // and leaves without setting a result.
        CanyaActionbar actionbar = getCanyaActionBar();
        actionbar.setLeftIcon(R.drawable.cancel);
        actionbar.setScreenTitle(getString(R.string.job_request));

        actionbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BkActivities.showActivity(DirectJobCreationActivity.this, "userJobRequestClose");
                finish();
                overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_in_bottom);
            }
        });
    }

    @Override
    public void onLocationReceived(CustomLatLng locationDetails) {
    }

    @Override
    public void onLocationDetailsResponse(Result result) {

        // All parts are reset first, so nothing from an earlier location survives when the new
        // result lacks that component.
        mAddr1Str = "";
        mAddr2Str = "";
        mCityStr = "";
        mStateStr = "";
        mCountryStr = "";
        mZipCodeStr = "";
        for (int i = 0; i < result.getAddressComponents().size(); i++) {
            final AddressComponent addressComponents = result.getAddressComponents().get(i);
            final String longName = addressComponents.getLongName();
            // Each component is classified by its first type only, and route and political both
            // write mAddr2Str, so the later one in the list wins. For premise "12", route "Main
            // St", locality "Town" and postal_code "6000" the parts become "12 ", "Main St",
            // "Town" and "6000"; the trailing space is trimmed when sending.
            final String type = addressComponents.getTypes().get(0);

            if (!TextUtils.isEmpty(longName) || !longName.equals(null) || longName.length() > 0 || !longName.equals
                    ("")) {
                if (type.equalsIgnoreCase("premise")) {
                    mAddr1Str = longName + " ";
                } else if ((type.equalsIgnoreCase("route"))) {
                    mAddr2Str = "" + longName;
                } else if ((type.equalsIgnoreCase("political"))) {
                    mAddr2Str = longName;
                } else if (type.equalsIgnoreCase("locality")) {
                    mCityStr = longName;
                } else if (type.equalsIgnoreCase("administrative_area_level_1")) {
                    mStateStr = longName;
                } else if (type.equalsIgnoreCase("country")) {
                    mCountryStr = longName;
                } else if (type.equalsIgnoreCase("postal_code")) {
                    mZipCodeStr = longName;
                }
            }
        }

        // The label shows the result's formatted address rather than the parts.
        mFullAddress = result.getFormattedAddress();
        mAddressEt.setText(mFullAddress);
    }

    @Override
    public void onClick(final View view) {
        // canya_iv and canya_image_close_iv here are the standalone first image and its close
        // icon, passed on as position -1 so they map to slot 0.
        switch (view.getId()) {

            case R.id.direct_job_creation_submit_tv:
                submitJob();
                break;
            case R.id.canya_iv:
                onWorkImageClickListener.onImageClick(view.getRootView(), -1, false);
                break;
            case R.id.canya_image_close_iv:
                onWorkImageClickListener.onImageClick(view.getRootView(), -1, true);
                break;
            case R.id.map_overlay_iv:
                openMapActivity();
                break;
            case R.id.start_time:
                // mWhichViewClicked records which field the picker result belongs to.
                // setSelectedTime receives the current array, which is null before any time is
                // chosen in direct mode.
                mWhichViewClicked = 1;
                mShowTimePicker.show();
                mShowTimePicker.setSelectedTime(mStartTime);

                break;
            case R.id.end_time:
                mWhichViewClicked = 2;
                mShowTimePicker.show();
                mShowTimePicker.setSelectedTime(mEndTime);
                break;
        }
    }

    /**
     * This method open map activity and asks user's to select the new address for work location also
     */
    private void openMapActivity() {


        Intent i = new Intent(DirectJobCreationActivity.this, MapActivity.class);
        // Sends the current location so the map opens there. The edited location comes back under
        // request code DIRECT_JOB_CREATION_EDIT_LOCATION.
        i.putExtra("user_location_latitude", mLatlng.latitude);
        i.putExtra("user_location_longitude", mLatlng.longitude);
        i.putExtra("isFromDirectJobCreationActivity", true);
        startActivityForResult(i, AppConstants.RequestCodes.DIRECT_JOB_CREATION_EDIT_LOCATION);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);

    }

    @Override
    public void onAvailabilityReceived(ProviderAvailabilityData availability) {

        // allowDoubleBookings is an int flag; any non-zero value turns the overlap check off.
        mAllowDoubleBookings = availability.allowDoubleBookings != 0;

        // An unavailable day hides the scale and time row and resets both times to the
        // placeholder, so submitJob refuses the request until times are chosen again.
        if (availability.unavailable == 1) {
            mBookSchedule.setVisibility(View.GONE);
            mProviderNotAvailableToday.setVisibility(View.VISIBLE);
            mSelectTimingsLayout.setVisibility(View.GONE);
            mSelectedStartTime.setText(getString(R.string.time_empty));
            mSelectedEndTime.setText(getString(R.string.time_empty));
        } else {

            mProviderNotAvailableToday.setVisibility(View.GONE);
            mBookSchedule.setVisibility(View.VISIBLE);

            // The scroll runs on the next draw, after fillScaleData below has replaced the data.
            scaleDrawListener();
            mSelectTimingsLayout.setVisibility(View.VISIBLE);
            mSelectedStartTime.setText(getString(R.string.time_empty));
            mSelectedEndTime.setText(getString(R.string.time_empty));

            scaleBookingAdapter.fillScaleData(availability, mSelectedDate);

            // The scale starts with its first available slot selected.
            int pos = scaleBookingAdapter.getFirstAvailabilityTime();
            scaleBookingAdapter.setSelection(pos);

            ProviderAvailability pa = new ProviderAvailability();
            for (ProviderAvailability p : availability.available) {
                if (!availability.equals(p)) {
                    pa.startTime = p.startTime;
                }
                pa.endTime = p.endTime;

            }

            // The provider's local window, in minutes, bounds later end time picks in
            // setSelectedTimingsToView.
            mProviderAvailabilityStartTime = CanyaUtils.convertStringTimeToIntMinutes(pa.getLocalStartTime());
            mProviderAvailabilityEndTime = CanyaUtils.convertStringTimeToIntMinutes(pa.getLocalEndTime());
        }

    }

    /**
     * Scrolls the scale near the first available time once it is drawn
     */
    private void scaleDrawListener() {
        // A one-shot pre-draw listener: it removes itself on its first call, through the view's
        // current observer if the saved one is no longer alive, then scrolls two slots before the
        // first available one. With the half-hour slots used in setSelectedTimingsToView, a first
        // free slot 18 (9:00) scrolls to slot 16 (8:00).
        final ViewTreeObserver vto = mBookSchedule.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                if (vto.isAlive()) {
                    vto.removeOnPreDrawListener(this);
                } else {
                    mBookSchedule.getViewTreeObserver().removeOnPreDrawListener(this);
                }

                mBookSchedule.scrollToPosition(scaleBookingAdapter.getFirstAvailabilityTime() - 2);

                // Returning false cancels this draw pass, so the schedule is first drawn already
                // scrolled.
                return false;
            }
        });
    }

    /**
     * Highlights the selected View according to the selection
     */
    private void highlightSelectedView(TextView targetTv, Drawable targetDrawable, int state) {
        // Each tab has its own unselected drawable, so the state picks which pair to reset: state
        // 1 (select date) resets any time with the rating drawable and select time with the
        // availability drawable.
        targetTv.setBackgroundDrawable(targetDrawable);
        targetTv.setTextColor(getResources().getColor(R.color.white));
        if (state == 0) {
            Drawable otherSelectedDrawable = getResources().getDrawable(R.drawable
                    .sort_price_unselected_background);
            Drawable availabilityDrawable = getResources().getDrawable(R.drawable
                    .sort_availability_unselcted_background);
            deselectView(mSelectDayTv, otherSelectedDrawable, mSelectTimeTv, availabilityDrawable);
        } else if (state == 1) {
            Drawable otherSelectedDrawable = getResources().getDrawable(R.drawable
                    .sort_rating_button_unselected_background);
            Drawable availabilityDrawable = getResources().getDrawable(R.drawable
                    .sort_availability_unselcted_background);
            deselectView(mAnyTimeTv, otherSelectedDrawable, mSelectTimeTv, availabilityDrawable);
        } else if (state == 2) {
            Drawable otherSelectedDrawable = getResources().getDrawable(R.drawable
                    .sort_rating_button_unselected_background);
            Drawable priceDrawable = getResources().getDrawable(R.drawable
                    .sort_price_unselected_background);
            deselectView(mAnyTimeTv, otherSelectedDrawable, mSelectDayTv, priceDrawable);
        }
    }

    /**
     * Deselects the Views according to selection state.
     */
    private void deselectView(TextView unselectedTv1, Drawable unselectedDrawable1, TextView unselectedTv2, Drawable unselectedDrawable2) {
        unselectedTv1.setBackgroundDrawable(unselectedDrawable1);
        unselectedTv1.setTextColor(getResources().getColor(R.color.canya_blue));
        unselectedTv2.setBackgroundDrawable(unselectedDrawable2);
        unselectedTv2.setTextColor(getResources().getColor(R.color.canya_blue));
    }

    @Override
    public void onDateSelected(DateObj dateObj) {

        // A null date keeps mSelectedDate, which lets initObjects reuse this method for today's
        // date in broadcast mode.
        if (dateObj != null) {
            mSelectedDate = CanyaUtils.convertDateFormat(dateObj);
        }

        if (isBroadcastJob) {
            // Broadcast jobs get 8:00 am to 8:00 pm on every date change, replacing any earlier
            // picks; the third value 0 means am and 1 means pm.
            mStartTime = new int[]{8, 0, 0};
            mEndTime = new int[]{8, 0, 1};
            selectedTimings(mStartTime, mEndTime);
        } else {
            if (dateObj != null) {
                // Direct jobs load the picked day's schedule, which resets both shown times to the
                // placeholder.
                getAvailabilityByDate();
            }
        }


    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        // The map is a fixed preview; the location is changed through map_overlay_iv, which opens
        // MapActivity.
        mGoogleMap.getUiSettings().setScrollGesturesEnabled(false);
        mGoogleMap.getUiSettings().setZoomGesturesEnabled(false);
        placeMarkerOnMap(mLatlng);
    }

    @Override
    public void selectedTimeListener(int hour, int min, int format) {

        // Called by the ShowTimePicker with the hour on the 12-hour clock, the minute and 0 for am
        // or 1 for pm.
        setSelectedTimingsToView(hour, min, format);

    }


    @Override
    public void selectedTimings(int[] startTime, int[] endTime) {
        // The arrays are kept by reference, so later edits in setSelectedTimingsToView also change
        // the caller's arrays.
        mStartTime = startTime;
        mEndTime = endTime;

        if (!mSelectTimingsLayout.isShown()) {
            mSelectTimingsLayout.setVisibility(View.VISIBLE);
            final ViewTreeObserver vto = mSelectTimingsLayout.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {

                    if (vto.isAlive()) {
                        vto.removeOnPreDrawListener(this);
                    } else {
                        mSelectTimingsLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                    }

                    return false;
                }
            });
        }

        // Hours and minutes are padded to two digits, so {9, 5, 1} shows as "09:05 pm"; these
        // texts are parsed again by convert12To24Hour when the request is built.
        String hour, minute;
        hour = "" + startTime[0];
        minute = "" + startTime[1];
        if (hour.length() <= 1) {
            hour = "0" + hour;
        }
        if (minute.length() <= 1) {
            minute = "0" + minute;
        }

        String eHour, eMinute;
        eHour = "" + endTime[0];
        eMinute = "" + endTime[1];
        if (eHour.length() <= 1) {
            eHour = "0" + eHour;
        }
        if (eMinute.length() <= 1) {
            eMinute = "0" + eMinute;
        }

        String startMeridiem = startTime[2] == 0 ? "am" : "pm";
        String endMeridiem = endTime[2] == 0 ? "am" : "pm";
        mSelectedStartTime.setText(hour + ":" + minute + " " + startMeridiem);
        mSelectedEndTime.setText(eHour + ":" + eMinute + " " + endMeridiem);

    }

    /**
     * Applies one picked time to the start or the end while keeping start before end: an
     * overlapping or out-of-window pick is refused with a toast, and a pick that crosses the other
     * end moves that end 30 minutes away when there is room.
     */
    private void setSelectedTimingsToView(int hour, int min, int meridiem) {

        int startMin, endMin;
        String hrStr = hour + "";
        String minStr = min + "";
        String meridiemStr = (meridiem == 0) ? "am" : "pm";

        if (hrStr.length() <= 1) {
            hrStr = "0" + hrStr;
        }
        if (minStr.length() <= 1) {
            minStr = "0" + minStr;
        }

        if (!isBroadcastJob) {
            if (!mAllowDoubleBookings) {
                // Direct bookings without double booking check the scale slot first. A slot index
                // is twice the 24-hour hour plus 1 for a :30 minute, so 2:30 pm gives 29; a start
                // checks the next slot, 30, and an end checks its own slot. A state of -1 there
                // refuses the pick.
                Pair<Integer, Integer> selectedTime = CanyaUtils.convert12To24Hour(hour, min, meridiem);
                int position12Slots = (selectedTime.first * 2 + (selectedTime.second == 30 ? 1 : 0));
                ArrayList<ScheduleData> users = scaleBookingAdapter.testData;
                if (users.get(mWhichViewClicked == 1 ? position12Slots + 1 : position12Slots).getSector1State() == -1) {
                    shortToast(getString(R.string.bookings_overlapped));
                    return;
                }
            }
        }

        if (mWhichViewClicked == 1 && mEndTime != null) {
            startMin = CanyaUtils.convertTimeToMinutes(hour, min, meridiem);
            endMin = CanyaUtils.convertTimeToMinutes(mEndTime[0], mEndTime[1], mEndTime[2]);

            // A start at or after the end pushes the end to start + 30 minutes. Direct jobs need
            // at least 30 minutes between the new start and the provider's local end time,
            // otherwise the pick is dropped without a message; broadcast jobs always have room.
            if (startMin >= endMin) {
                int diff;
                if (!isBroadcastJob) {
                    ProviderAvailability pa = scaleBookingAdapter.getProviderAvailability();

                    // The provider's local end time is text split on the colon into hour and
                    // minute.
                    String[] endTimeSplit = pa.getLocalEndTime().split(":");

                    endMin = CanyaUtils.convertTimeToMinutes(Integer.parseInt(endTimeSplit[0]), Integer.parseInt
                            (endTimeSplit[1]));

                    diff = endMin - startMin;

                } else {
                    diff = 30;
                }

                if (diff < 30) {
                    return;
                }
                // The new end is formatted as 12-hour text, split on the space and the colon back
                // into hour, minute and am or pm, and shown as formatted.
                int startTime = startMin + 30;
                String timeString = CanyaUtils.convertMinutesTo12HourFormat(startTime);
                String[] timeSplit = timeString.split(" ");
                String[] timeSplit1 = timeSplit[0].split(":");
                mEndTime[0] = Integer.parseInt(timeSplit1[0]);
                mEndTime[1] = Integer.parseInt(timeSplit1[1]);
                mEndTime[2] = timeSplit[1].equals("am") ? 0 : 1;
                mSelectedEndTime.setText(timeString);

            }

            mStartTime[0] = hour;
            mStartTime[1] = min;
            mStartTime[2] = (meridiem == 0) ? 0 : 1;
            mSelectedStartTime.setText(hrStr + ":" + minStr + " " + meridiemStr);


        } else if (hour == 12 && min == 0 && meridiem == 0) {
            // 12:00 am cannot be an end time; the toast explains this and nothing changes.
            shortToast(getString(R.string.end_time_12_scale));
            return;
        } else if (mStartTime != null) {

            // End picks need an existing start, and in direct mode an end later than the
            // provider's window end is refused.
            endMin = CanyaUtils.convertTimeToMinutes(hour, min, meridiem);
            startMin = CanyaUtils.convertTimeToMinutes(mStartTime[0], mStartTime[1], mStartTime[2]);

            if (!isBroadcastJob && (endMin > mProviderAvailabilityEndTime)) {
                shortToast(getString(R.string.after_available_hours));
                return;
            }

            // An end at or before the start pulls the start to end - 30 minutes when the
            // provider's local start leaves 30 minutes before the new end; otherwise the pick is
            // dropped silently. Broadcast jobs always have room.
            if (startMin >= endMin) {

                int diff;
                if (!isBroadcastJob) {
                    ProviderAvailability pa = scaleBookingAdapter.getProviderAvailability();

                    String[] startTimeSplit = pa.getLocalStartTime().split(":");

                    startMin = CanyaUtils.convertTimeToMinutes(Integer.parseInt(startTimeSplit[0]), Integer.parseInt
                            (startTimeSplit[1]));

                    diff = endMin - startMin;
                } else {
                    diff = 30;
                }

                if (diff < 30) {
                    return;
                }

                int endTime = endMin - 30;
                String timeString = CanyaUtils.convertMinutesTo12HourFormat(endTime);
                String[] timeSplit = timeString.split(" ");
                String[] timeSplit1 = timeSplit[0].split(":");
                mStartTime[0] = Integer.parseInt(timeSplit1[0]);
                mStartTime[1] = Integer.parseInt(timeSplit1[1]);
                mStartTime[2] = timeSplit[1].equals("am") ? 0 : 1;
                mSelectedStartTime.setText(timeString);

            }

            mEndTime[0] = hour;
            mEndTime[1] = min;
            mEndTime[2] = (meridiem == 0) ? 0 : 1;
            mSelectedEndTime.setText(hrStr + ":" + minStr + " " + meridiemStr);

        } else {
            // Without a start time, an end pick is ignored.
            return;
        }


        // The scale scrolls to the full hour of the start, so 2:30 pm scrolls to slot 28, and then
        // shows the new range.
        if (mStartTime != null) {
            Pair<Integer, Integer> times = CanyaUtils.convert12To24Hour(mStartTime[0], mStartTime[1], mStartTime[2]);

            int position12Slots = times.first * 2;
            mBookSchedule.scrollToPosition(position12Slots);
        }

        scaleBookingAdapter.setSelectedTimings(mStartTime, mEndTime);

    }


    /**
     * Sets the BK event
     */
    private void setBkEvent() {
        // Builds the analytics record for a sent request from the form state and the stored user
        // details.
        String serviceName = "";
        if (mServicesList != null) {
            for (int i = 0; i < mServicesList.size(); i++) {
                // The service name is looked up by mSelectedServiceId. It stays empty
                // when there is no match or no service list.
                if (mServicesList.get(i).getServiceId() == mSelectedServiceId) {
                    serviceName = mServicesList.get(i).getName();
                    break;
                }
            }
        }
        int photoCount = 0;
        BKData data = new BKData();

        // userType is User when the stored tab is the client tab, otherwise Provider.
        data.userType = SharedPreferenceUtils.getTabToShow(this) == AppConstants.IUserTypeValues.USERTYPE_CLIENT ? "User" : "Provider";

        data.userId = SharedPreferenceUtils.getUserId(this);
        data.city = SharedPreferenceUtils.readString(this, "city", "");
        data.state = SharedPreferenceUtils.readString(this, "state", "");
        data.country = SharedPreferenceUtils.readString(this, "country", "");
        data.categoryId = mSelectedServiceId;
        data.jobType = isBroadcastJob ? "BroadCast" : "Direct";
        // Broadcast jobs report the category name from the intent; direct jobs report the name
        // looked up above.
        data.categoryName = isBroadcastJob ? mBroadSastCategoryName : serviceName;
        data.categoryChanged = isCategoryChanged ? "YES" : "NO";
        data.jobDescription = mDescriptionEt.getText().toString().trim();
        // Times are converted exactly as in the request body, so the event matches what was sent.
        data.startTime = CanyaUtils.convertDateAndTimeFromLocalToUTC(mSelectedDate + " " + CanyaUtils
                .convert12To24Hour(mSelectedStartTime.getText().toString()));
        data.endTime = CanyaUtils.convertDateAndTimeFromLocalToUTC(mSelectedDate + " " + CanyaUtils
                .convert12To24Hour(mSelectedEndTime.getText().toString()));
        data.jobDate = CanyaUtils.convertDateFromLocalToUTC(mSelectedDate + " " + CanyaUtils
                .convert12To24Hour(mSelectedStartTime.getText().toString()));
        // photoCount is the number of uploaded URLs, not of filled slots.
        data.photoCount = mWorkImageUrls!=null ? mWorkImageUrls.size() : photoCount;

        // Provider fields exist only for direct jobs.
        if(!isBroadcastJob) {
            data.providerId = mOtherProviderData.getUserId();
            data.providerName = mOtherProviderData.getUsername();
        }

        BKCustomEvents.bkEventUserDidRequest(data);
    }

}
