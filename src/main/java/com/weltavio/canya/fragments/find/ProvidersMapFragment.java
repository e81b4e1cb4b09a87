/*
 * Shows the service providers of one category as pins on a Google map. It starts from the
 * providers passed in the fragment arguments and fetches more through a signed API call whenever
 * the camera settles outside the area last loaded. initViews reads the arguments and seeds
 * finalCategoryListProviders, onCreateView attaches a fresh SupportMapFragment, and onMapReady
 * sets up the map, draws the seeded pins and installs the click and camera-idle listeners. Each
 * pin is tagged with its provider's user id, and a marker click looks the provider up by that id
 * in finalCategoryListProviders to fill one shared info-window view.
 */
package com.weltavio.canya.fragments.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.weltavio.canya.R;
import com.weltavio.canya.activities.BaseActivity;
import com.weltavio.canya.activities.DirectJobCreationActivity1;
import com.weltavio.canya.custom.AutofitTextView;
import com.weltavio.canya.custom.CanyaActionbar;
import com.weltavio.canya.custom.CanyaFontHelveticaNeue;
import com.weltavio.canya.custom.MasterDataAPIHelper;
import com.weltavio.canya.custom.RoundedCornersTransform;
import com.weltavio.canya.fragments.BaseFragment;
import com.weltavio.canya.maps.InfoWindowRefresher;
import com.weltavio.canya.maps.MapActivity;
import com.weltavio.canya.models.CategoriesListService;
import com.weltavio.canya.models.CategoryListProvider;
import com.weltavio.canya.models.ProvidersListResponse;
import com.weltavio.canya.utils.AppConstants;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.CanyaUtils;
import com.weltavio.canya.utils.ImageUtils;
import com.weltavio.canya.utils.SharedPreferenceUtils;
import com.squareup.picasso.Picasso;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.SphericalUtil;
import com.google.maps.android.clustering.ClusterManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

@SuppressWarnings("CanBeFinal")
public class ProvidersMapFragment extends BaseFragment implements GoogleMap.OnMarkerClickListener, OnMapReadyCallback {

    /**
     * Assigned only in onMapReady and set back to null in onDetach, so getMap() returns null
     * before the map is ready and after detach.
     */
    private GoogleMap mMap;
    private View mRootView;
    /**
     * Centre and half-diagonal in metres of the last idle camera view; mLat and mLong are first
     * taken from the arguments, and all three feed both the API request and toBounds.
     */
    private double mLat, mLong, radius;
    private CategoriesListService category;
    /**
     * Every provider drawn on the current map; it doubles as the lookup table for marker clicks
     * and as the duplicate filter for API results.
     */
    private List<CategoryListProvider> finalCategoryListProviders;
    private SupportMapFragment supportMapFragment;
    private CanyaActionbar mCanyaActionbar;
    @SuppressWarnings("all")
    private int serviceId;
    @SuppressWarnings("all")
    private String city, state;
    private Snackbar snackbar;
    private ClusterManager<CategoryListProvider> mClusterManager;
    /**
     * Square area of the last answered request; null until the first response, so the first
     * camera-idle event always loads.
     */
    private LatLngBounds latLngBounds;
    /**
     * One info-window view, with the child views below, re-inflated by startMap for each new map
     * instance and refilled for whichever marker was clicked.
     */
    private View inflateMarkerInfoWindow;
    private CanyaFontHelveticaNeue name, price, timeUnit;
    private RatingBar rating;
    private MasterDataAPIHelper masterDataAPIHelper;
    private ImageView profileImg;
    /**
     * Starts at 10 in initViews, matching the minimum zoom, and is updated on camera idle so a
     * recreated map reopens at the last zoom.
     */
    private float currentZoom;
    private Marker detailMarker;

    @SuppressWarnings("all")
    public ProvidersMapFragment() {
    }

    /**
     * Given the clicked marker in onMarkerClick; its isCallbackComplete() decides whether it is
     * also passed to the Picasso load.
     */
    final InfoWindowRefresher callback = new InfoWindowRefresher();

    /**
     *
     * @param categoryListProviders - Shows Providers as Marker labels.
     */
    private void addToMap(List<CategoryListProvider> categoryListProviders) {
        // Picks the pin icon: favourited providers get the favourite pin, ranks 1 to 20 get a
        // layout showing the number rendered to a bitmap, and anything else gets the default pin.
        // For example, rank 7 shows "7", while rank 21 or a null rank gives the default pin.
        for (int i = 0; i < categoryListProviders.size(); i++) {
            CategoryListProvider categoryListProvider = categoryListProviders.get(i);
            BitmapDescriptor iconTobeSet = null;
            if (categoryListProvider.getIsFavourited() == 1) {
                iconTobeSet = BitmapDescriptorFactory.fromResource(R.drawable.map_pin_favorite);
            } else {
                Integer rank = categoryListProvider.getRank();
                if (rank != null && rank <= 20) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.map_pin_ranked_layout, null, false);
                    TextView rankTv = (TextView) view.findViewById(R.id.rank_tv);
                    rankTv.setText(String.format(Locale.getDefault(), rank.toString()));
                    iconTobeSet = BitmapDescriptorFactory.fromBitmap(ImageUtils.createDrawableFromView(view));

                } else {
                    iconTobeSet = BitmapDescriptorFactory.fromResource(R.drawable.map_pin_default);
                }
            }

            LatLng latLng = categoryListProvider.getPosition();

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            markerOptions.icon(iconTobeSet);
            // Earlier list entries are drawn above later ones (i=0 gives 1000, i=5 gives 995), so
            // after sortResult the favourites and the higher-points providers sit on top.
            markerOptions.zIndex(1000 - i);
            Marker marker = getMap().addMarker(markerOptions);
            // onMarkerClick depends on this tag to find the provider again.
            marker.setTag(categoryListProvider.getUserId());
        }
    }

    /**
     *
     * @param mLat - latitude value passed to get the nearby service providers list.
     * @param mLong - longitude value passed to get the nearby service providers list.
     */
    private void getProvidersList(double mLat, double mLong) {
        HashMap<String, Object> mCategoryListObject = new HashMap<>();

        try {
            mCategoryListObject.put("latitude", String.valueOf(mLat));
            mCategoryListObject.put("longitude", String.valueOf(mLong));
            // The radius is in metres and the API takes whole kilometres, so 7400 m is sent as 7.
            mCategoryListObject.put("search_distance", (int) Math.round((radius / 1000.0)));
            mCategoryListObject.put("service_id", serviceId);
            Long timeStamp = System.currentTimeMillis();

            String accessToken = SharedPreferenceUtils.getAccessToken(mContext);

            // The signature covers the timestamp, the token and this same map, so the map must not
            // change before it is serialized below, and the same timestamp string goes with the
            // request.
            String sha1Key = CanyaUtils.getSha1KeyForProviderProfile("" + timeStamp, accessToken, mCategoryListObject);

            String params = (new JSONObject(mCategoryListObject)).toString();

            CanYaLog.e("mCategoryListObject", params);

            getProvidersListApi("" + timeStamp, sha1Key, accessToken, params);

        } catch (Exception e) {
            // Any failure while building the request is only printed, and no call is made.
            e.printStackTrace();
        }
    }

    /**
     *
     * @param timeStamp - Time Stamp
     * @param sha1Key - Sha1Key
     * @param accessToken - AccessToken for the authentication of the user
     * @param params - Params to be passed to Api
     */
    private void getProvidersListApi(String timeStamp, String sha1Key, String accessToken, String params) {
        Call<ProvidersListResponse> call = BaseActivity.getCanyaServices(false).getMapProvidersList(timeStamp, sha1Key, accessToken, params);
        call.enqueue(new Callback<ProvidersListResponse>() {
            @Override
            public void onResponse(Call<ProvidersListResponse> call, Response<ProvidersListResponse> response) {
                // The response can arrive after the fragment was removed, when mMap is already
                // null, so nothing is drawn then.
                if (isAdded()) {
                    // The loaded area is recorded from the centre and radius at response time, and
                    // before the body is checked, so an empty body still counts as loaded.
                    // onFailure changes nothing, so the next idle event retries.
                    latLngBounds = toBounds(new LatLng(mLat, mLong), radius);
                    List<CategoryListProvider> categoryListProviders = new ArrayList<>();
                    ProvidersListResponse providersListResponse = response.body();
                    if (providersListResponse != null) {

                        List<CategoryListProvider> data = providersListResponse.getProviderListData().getData();
                        for (CategoryListProvider categoryListProvider : data) {
                            // Uses CategoryListProvider equality, the same equality the marker
                            // lookup's indexOf depends on, so a provider is never drawn twice.
                            if (!finalCategoryListProviders.contains(categoryListProvider)) {
                                categoryListProviders.add(categoryListProvider);
                            }
                        }

                        if (categoryListProviders.size() > 0) {
                            addClusterData(categoryListProviders);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ProvidersListResponse> call, Throwable t) {
            }
        });
    }

    /**
     * initiates the Map part in the fragment.
     */
    private void initMap() {
        // A new map fragment is created on every onCreateView and replaces whatever sits in
        // R.id.mapwhere; getMapAsync later calls onMapReady.
        supportMapFragment = SupportMapFragment.newInstance();
        getChildFragmentManager().beginTransaction().replace(R.id.mapwhere, supportMapFragment).commit();
        supportMapFragment.getMapAsync(this);
    }

    /**
     *
     * @param categoryListProviders - providers to add to the map.
     */
    private void addClusterData(List<CategoryListProvider> categoryListProviders) {
        // Sorting, which also assigns ranks, happens only when nothing is held yet. Otherwise new
        // providers are drawn in response order with whatever rank they already carry.
        if (finalCategoryListProviders.size() == 0) {
            categoryListProviders = sortResult(categoryListProviders);
        }
        // Drawn before being appended, so the zIndex count restarts at 1000 for each batch.
        addToMap(categoryListProviders);
        finalCategoryListProviders.addAll(categoryListProviders);
    }

    private void initSnackBar() {
        // Built once; its CLOSE action dismisses it.
        if (snackbar == null) {
            snackbar = Snackbar
                    .make(mRootView, "", Snackbar.LENGTH_LONG)
                    .setAction("CLOSE", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    });
        }
    }

    @Override
    protected void initActionbar() {
        // Runs on every onResume, so the bar is reconfigured each time this screen returns to the
        // front.
        mCanyaActionbar.makeSearchLayoutHide();
        mCanyaActionbar.setScreenTitle(category.getService());
        mCanyaActionbar.enableSubTitle(true);
        mCanyaActionbar.setSubTitle(city + ", " + state);
        mCanyaActionbar.setCanyaGreenBackround();
        mCanyaActionbar.enableLeftLayout(true);
        // The right "list" text leaves the map view, and the left back text pops the "Find" stack.
        mCanyaActionbar.setRightText(getString(R.string.list));
        mCanyaActionbar.setOnRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.popMapFragment("Find");
            }
        });
        mCanyaActionbar.setLeftText(getString(R.string.back));
        mCanyaActionbar.setDrawableForLeftText(R.drawable.back_arrrow);
        mCanyaActionbar.setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.popFragments("Find");
            }
        });
        mCanyaActionbar.setOnScreenTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        mCanyaActionbar.setOnScreenSubTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void initObjects() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached so initActionbar can reach the shared action bar later.
        mCanyaActionbar = mContext.getCanyaActionBar();
    }

    @Override
    protected void initViews() {
        final Bundle bundle = this.getArguments();

        // The arguments bundle must be present; latitude and longitude are stored as floats and
        // default to 0.
        serviceId = bundle.getInt("service_id");
        category = (CategoriesListService) bundle.getSerializable("category");

        city = bundle.getString("city");
        state = bundle.getString("state");

        mLat = bundle.getFloat("latitude", 0);

        mLong = bundle.getFloat("longitude", 0);

        AutofitTextView getQuote = (AutofitTextView) mRootView.findViewById(R.id.get_quote);
        getQuote.setText(getString(R.string.i_need));
        getQuote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openJobCreationAtivity();
            }
        });

        finalCategoryListProviders = new ArrayList<>();
        List<CategoryListProvider> categoryListProviders = category.getProviders();
        int size = categoryListProviders.size();

        // The category must carry at least one provider. A trailing footer entry is dropped so it
        // is neither sorted nor drawn as a pin.
        if (categoryListProviders.get(size - 1).isFooter()) {
            categoryListProviders.remove(size - 1);
        }

        // Sorted and ranked up front so the first pins already show rank numbers.
        finalCategoryListProviders.addAll(sortResult(categoryListProviders));
        masterDataAPIHelper = new MasterDataAPIHelper(mContext);

        currentZoom = 10;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view and its state outlive view recreation, so initViews runs only once. On
        // reuse the view is detached from its old parent, because a view can have only one parent.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.providers_map_fragment, container, false);
            initViews();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null)
                parent.removeView(mRootView);
        }

        // Runs on every view creation, so each recreated view gets a new map instance that
        // onMapReady sets up.
        initMap();

        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (profileImg != null) {
            // Stops any pending image load into the shared info-window image.
            Picasso.with(mContext).cancelRequest(profileImg);
        }

        GoogleMap map = getMap();
        if (map != null) {
            // Removes all markers from the map, if it still exists.
            map.clear();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        GoogleMap map = getMap();
        if (map != null) {
            // Listeners are removed and the references dropped, so late callbacks find getMap()
            // returning null.
            map.setOnCameraIdleListener(null);
            map.setOnMapClickListener(null);
        }
        mMap = null;
        supportMapFragment = null;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is set up once for each new map instance, so a map fragment created when the
        // view is recreated is set up again.
        if (mMap != googleMap && isAdded()) {
            this.mMap = googleMap;
            // startMap clears the map before the held providers are redrawn, so pins from an
            // earlier map are not doubled.
            mMap.setMinZoomPreference(10);
            startMap();
            addToMap(finalCategoryListProviders);

            getMap().setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    // A tap on empty map removes detailMarker, if one is set.
                    if (detailMarker != null) {
                        detailMarker.remove();
                        detailMarker = null;
                    }
                }
            });

            getMap().setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                @Override
                public void onCameraIdle() {
                    currentZoom = getMap().getCameraPosition().zoom;
                    LatLngBounds bounds = getMap().getProjection().getVisibleRegion().latLngBounds;
                    // Radius is half the visible diagonal, rounded. A 20,000 m diagonal gives
                    // 10,000 m, which is sent as 10 km.
                    radius = Math.round(SphericalUtil.computeDistanceBetween(bounds.northeast, bounds.southwest) / 2);
                    mLat = bounds.getCenter().latitude;
                    mLong = bounds.getCenter().longitude;

                    // Reload only when the visible area leaves the last loaded area
                    if (latLngBounds == null || !latLngBounds.contains(bounds.northeast) || !latLngBounds.contains(bounds.southwest)) {
                        getProvidersList(mLat, mLong);
                    }
                }
            });
        }
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {
        // Markers not created by addToMap have no tag and are ignored. Returning false lets the
        // map run its default marker handling: it centres on the marker and shows the info window.
        Object tag = marker.getTag();
        if (tag != null) {
            CategoryListProvider searchProvider = new CategoryListProvider();
            searchProvider.setUserId((String)tag);
            // The probe carries only the user id. Every tagged marker's provider must be in the
            // list, or indexOf returns -1 and get throws.
            final CategoryListProvider categoryListProvider = finalCategoryListProviders.get(finalCategoryListProviders.indexOf(searchProvider));

            // The same image view serves every provider, so a load still pending for the previous
            // marker is cancelled first.
            Picasso.with(mContext).cancelRequest(profileImg);
            callback.setMarker(marker);
            // A new adapter is installed on each click, capturing this provider. Because
            // getInfoWindow returns the whole shared view, getInfoContents is not used.
            getMap().setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    String imgUrl = categoryListProvider.getProfileImageUrl();

                    if (!TextUtils.isEmpty(imgUrl)) {
                        CanYaLog.e("getInfoWindow", ""+callback.isCallbackComplete());
                        // When a load has already completed, the image is loaded without the
                        // callback; otherwise the callback, which holds this marker, is passed to
                        // Picasso.
                        if (callback.isCallbackComplete()) {
                            Picasso.with(mContext).load(imgUrl).resizeDimen(R.dimen.qualification_img_size, R.dimen.qualification_img_size).transform(new RoundedCornersTransform()).placeholder(R.drawable.cam).into(profileImg);
                        }
                        else {
                            Picasso.with(mContext).load(imgUrl).resizeDimen(R.dimen.qualification_img_size, R.dimen.qualification_img_size).transform(new RoundedCornersTransform()).placeholder(R.drawable.cam).into(profileImg, callback);
                        }
                    }

                    name.setText(categoryListProvider.getUsername());
                    // The rate is shown as "$ " plus the raw value, and the rate type id is turned
                    // into text by masterDataAPIHelper.
                    price.setText("$ " + categoryListProvider.getRate());
                    timeUnit.setText(masterDataAPIHelper.getRateTypeForId(categoryListProvider.getRateType()));
                    rating.setRating((float) categoryListProvider.getOverallRating());

                    return inflateMarkerInfoWindow;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    return null;
                }
            });

            getMap().setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    // The work is posted back to the UI thread. It saves the selected service id,
                    // then pushes the provider profile on the "Find" stack, sending rank 0 when
                    // the rank is null.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SharedPreferenceUtils.writeInteger(mContext, "selectedServiceId", categoryListProvider.getServiceId());
                                    OtherProviderProfileFragment otherProviderProfileFragment = OtherProviderProfileFragment.newInstance(categoryListProvider.getUserId(), categoryListProvider.getRank() != null ? categoryListProvider.getRank() : 0, null, AppConstants.IOtherProviderProfileCodes.IS_FROM_PROVIDERS_LIST_BY_CATEGORY);
                                    mContext.addFragment("Find", otherProviderProfileFragment, true, true);
                                }
                            });
                        }
                    }).start();
                }
            });
        }

        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The action bar is shared with other screens, so it is set up again whenever this
        // fragment resumes.
        initActionbar();
    }

    protected GoogleMap getMap() {
        return mMap;
    }

    protected void startMap() {
        // The info-window view is inflated first so marker clicks always find it. The map is
        // cleared and the camera is put back on the last centre and zoom before any pins are
        // added.
        markerInfoWindow();
        getMap().clear();
        getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLat, mLong), currentZoom));
        getMap().setOnMarkerClickListener(this);

        mClusterManager = new ClusterManager<>(getContext(), getMap());

        getMap().setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
            }
        });
    }

    public LatLngBounds toBounds(LatLng center, double radiusInMeters) {
        // Builds a square whose corners lie r times the square root of 2 away at bearings 225 and
        // 45 degrees, so it reaches about r north, south, east and west. For r = 5000 the corners
        // are 7071 m away and the box is about 10 km wide.
        double distanceFromCenterToCorner = radiusInMeters * Math.sqrt(2.0);
        LatLng southwestCorner =
                SphericalUtil.computeOffset(center, distanceFromCenterToCorner, 225.0);
        LatLng northeastCorner =
                SphericalUtil.computeOffset(center, distanceFromCenterToCorner, 45.0);
        return new LatLngBounds(southwestCorner, northeastCorner);
    }

    private void markerInfoWindow() {
        // Inflated without a parent because the map renders it as an info-window snapshot; the
        // fields below point into this one view.
        inflateMarkerInfoWindow = LayoutInflater.from(mContext).inflate(R.layout.marker_detail_layout, null, false);
        name = (CanyaFontHelveticaNeue) inflateMarkerInfoWindow.findViewById(R.id.profile_name_tv);
        price = (CanyaFontHelveticaNeue) inflateMarkerInfoWindow.findViewById(R.id.price_tv);
        timeUnit = (CanyaFontHelveticaNeue) inflateMarkerInfoWindow.findViewById(R.id.time_unit_tv);
        profileImg = (ImageView) inflateMarkerInfoWindow.findViewById(R.id.profile_img_iv);
        rating = (RatingBar) inflateMarkerInfoWindow.findViewById(R.id.provider_rating);
    }

    private void openJobCreationAtivity() {
        Intent intent = new Intent(getActivity(), DirectJobCreationActivity1.class);
        // The service name is sent as both the city and the category extras, together with the
        // current map centre.
        intent.putExtra("broadcast_job_city", category.getService());
        intent.putExtra("categoryName", category.getService());
        intent.putExtra("serviceID", category.getServiceId());
        intent.putExtra("is_broadcast_job_request", true);
        intent.putExtra("user_location_latitude", mLat);
        intent.putExtra("user_location_longitude", mLong);
        startActivityForResult(intent, AppConstants.RequestCodes.DIRECT_JOB_CREATION_ACTIVITY);
    }

    private void showMapScreen(boolean isLocationFromAPI) {
        // Opens the location picker with the current centre and the city and state from the
        // arguments; the result comes back under MAP_ACTIVITY_LOCATION_POINTS.
        Intent intent = new Intent(getActivity(), MapActivity.class);
        intent.putExtra("lat", mLat);
        intent.putExtra("long", mLong);
        intent.putExtra("isLocationFromAPI", isLocationFromAPI);
        intent.putExtra("city", city);
        intent.putExtra("state", state);
        startActivityForResult(intent, AppConstants.RequestCodes.MAP_ACTIVITY_LOCATION_POINTS);
    }

    private List<CategoryListProvider> sortResult(List<CategoryListProvider> categoryListProviders) {
        Comparator<CategoryListProvider> canyaPointComparator = new Comparator<CategoryListProvider>() {
            @Override
            public int compare(CategoryListProvider o1, CategoryListProvider o2) {
                Integer points1 = o1.getCanyaPoints();
                Integer points2 = o2.getCanyaPoints();
                CanYaLog.e("sortResult", "sortResult="+ o1.isFooter()+"="+o2.isFooter());
                return points2 - points1;
            }
        };

        Comparator<CategoryListProvider> favouratedComparator = new Comparator<CategoryListProvider>() {
            @Override
            public int compare(CategoryListProvider o1, CategoryListProvider o2) {
                if (o1.getIsFavourited() == o2.getIsFavourited()) {
                    return 0;
                } else if (o1.getIsFavourited() > o2.getIsFavourited()) {
                    return -1;
                } else {
                    return 1;
                }
            }
        };

        if (categoryListProviders != null && categoryListProviders.size() > 0) {
            // Collections.sort is stable, so sorting by points and then by favourite status puts
            // favourites first, each group ordered by points descending. Non-favourites are then
            // ranked 1, 2, 3 in that order. For example, A (fav, 50), B (30), C (fav, 10) and D
            // (80) become A, C, D, B, with D ranked 1 and B ranked 2.
            Collections.sort(categoryListProviders, canyaPointComparator);
            Collections.sort(categoryListProviders, favouratedComparator);
            Integer rankCounter = 0;
            for (int i = 0; i < categoryListProviders.size(); i++) {
                CategoryListProvider categoryListProvider = categoryListProviders.get(i);
                if (categoryListProvider.getIsFavourited() == 0) {
                    categoryListProvider.setRank(++rankCounter);
                }
            }
        }

        // The list passed in is sorted in place and returned.
        return categoryListProviders;
    }
}
