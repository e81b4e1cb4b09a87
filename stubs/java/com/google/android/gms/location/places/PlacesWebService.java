// Part of the stand-in for Google Places (legacy GeoDataApi, not served): the GeoDataApi calls go
// to the Places web service (place/autocomplete and place/details, JSON) on the Google host, which
// the backend stand-in answers; the client the GoogleApiClient connects for Places.GEO_DATA_API.
package com.google.android.gms.location.places;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

final class PlacesWebService implements GeoDataApi {

    static final String BASE_URL = "https://maps.googleapis.com/maps/api/place/";

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "places");
            thread.setDaemon(true);
            return thread;
        }
    });

    @Override
    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, final String... placeIds) {
        // The client argument is not used here: the request starts on a worker thread at once,
        // whether or not the client is connected, while Play services runs the call through the
        // given GoogleApiClient.
        return new WebResult<PlaceBuffer>() {
            @Override
            PlaceBuffer fetch() throws Exception {
                List<Place> places = new ArrayList<>();
                for (String placeId : placeIds) {
                    JSONObject answer = get("details/json?placeid=" + URLEncoder.encode(placeId, "UTF-8"));
                    Status status = status(answer);
                    if (!status.isSuccess()) {
                        return new PlaceBuffer(status, new ArrayList<Place>());
                    }
                    JSONObject result = answer.getJSONObject("result");
                    JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
                    places.add(new Place(result.optString("name"),
                            new LatLng(location.getDouble("lat"), location.getDouble("lng"))));
                }
                return new PlaceBuffer(new Status(CommonStatusCodes.SUCCESS), places);
            }

            @Override
            PlaceBuffer failed(Status status) {
                return new PlaceBuffer(status, new ArrayList<Place>());
            }
        };
    }

    @Override
    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, final String query,
                                                                                  final LatLngBounds bounds, final AutocompleteFilter filter) {
        return new WebResult<AutocompletePredictionBuffer>() {
            @Override
            AutocompletePredictionBuffer fetch() throws Exception {
                StringBuilder path = new StringBuilder("autocomplete/json?input=").append(URLEncoder.encode(query, "UTF-8"));
                if (bounds != null) {
                    // Only the centre of the bounds is sent, as a location bias, so the size of
                    // the bounds has no effect; the Places API biases results to the whole bounds
                    // it is given.
                    LatLng centre = bounds.getCenter();
                    path.append("&location=").append(centre.latitude).append(',').append(centre.longitude);
                }
                if (filter != null && filter.country != null) {
                    path.append("&components=country:").append(URLEncoder.encode(filter.country, "UTF-8"));
                }
                // Of the type filters, only TYPE_FILTER_GEOCODE is passed on. Any other type
                // filter leaves the search unfiltered by type, while the Places API also applies
                // the address, establishment, region and city filters.
                if (filter != null && filter.typeFilter == AutocompleteFilter.TYPE_FILTER_GEOCODE) {
                    path.append("&types=geocode");
                }
                JSONObject answer = get(path.toString());
                Status status = status(answer);
                List<AutocompletePrediction> predictions = new ArrayList<>();
                JSONArray items = answer.optJSONArray("predictions");
                if (status.isSuccess() && items != null) {
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        JSONObject formatting = item.optJSONObject("structured_formatting");
                        String description = item.optString("description");
                        predictions.add(new AutocompletePrediction(item.optString("place_id"), description,
                                matches(item.optJSONArray("matched_substrings")),
                                formatting != null ? formatting.optString("main_text") : description,
                                matches(formatting != null ? formatting.optJSONArray("main_text_matched_substrings") : null),
                                formatting != null ? formatting.optString("secondary_text") : ""));
                    }
                }
                return new AutocompletePredictionBuffer(status, predictions);
            }

            @Override
            AutocompletePredictionBuffer failed(Status status) {
                return new AutocompletePredictionBuffer(status, new ArrayList<AutocompletePrediction>());
            }
        };
    }

    private static List<int[]> matches(JSONArray array) {
        List<int[]> matches = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject match = array.optJSONObject(i);
                matches.add(new int[]{match.optInt("offset"), match.optInt("length")});
            }
        }
        return matches;
    }

    /**
     * "OK" and "ZERO_RESULTS" are answers; any other status is an error.
     */
    private static Status status(JSONObject answer) {
        String status = answer.optString("status");
        if ("OK".equals(status) || "ZERO_RESULTS".equals(status)) {
            return new Status(CommonStatusCodes.SUCCESS);
        }
        return new Status(CommonStatusCodes.ERROR, status + " " + answer.optString("error_message"));
    }

    private static JSONObject get(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(BASE_URL + path).openConnection();
        connection.setConnectTimeout(40000);
        connection.setReadTimeout(40000);
        try {
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            if (code >= 400) {
                JSONObject error = new JSONObject();
                error.put("status", "HTTP_" + code);
                error.put("error_message", body.toString("UTF-8"));
                return error;
            }
            return new JSONObject(body.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }

    /**
     * A web call run on a worker thread: await blocks for it, a result callback gets it on the main
     * thread. A failed or timed-out call gives a result with an error status.
     */
    abstract static class WebResult<R extends Result> extends PendingResult<R> {

        private final FutureTask<R> task;
        private volatile boolean canceled;

        WebResult() {
            task = new FutureTask<>(new java.util.concurrent.Callable<R>() {
                @Override
                public R call() {
                    try {
                        return fetch();
                    } catch (Exception e) {
                        return failed(new Status(CommonStatusCodes.NETWORK_ERROR, String.valueOf(e)));
                    }
                }
            });
            EXECUTOR.execute(task);
        }

        abstract R fetch() throws Exception;

        abstract R failed(Status status);

        @Override
        public R await() {
            // Unlike Play services, which throws IllegalStateException when await is called on the
            // main thread, this blocks there too, for as long as the call takes.
            return await(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
        }

        @Override
        public R await(long time, TimeUnit unit) {
            try {
                return task.get(time, unit);
            } catch (TimeoutException e) {
                return failed(Status.RESULT_TIMEOUT);
            } catch (Exception e) {
                return failed(canceled ? Status.RESULT_CANCELED : Status.RESULT_INTERNAL_ERROR);
            }
        }

        @Override
        public void cancel() {
            canceled = true;
            task.cancel(true);
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public void setResultCallback(ResultCallback<? super R> callback) {
            setResultCallback(callback, Long.MAX_VALUE, TimeUnit.MILLISECONDS);
        }

        @Override
        public void setResultCallback(final ResultCallback<? super R> callback, final long time, final TimeUnit unit) {
            // Here the callback always runs on the main thread; Play services delivers it on the
            // looper of the GoogleApiClient, which is the main looper unless another was given.
            final Handler main = new Handler(Looper.getMainLooper());
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    final R result = await(time, unit);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!canceled) {
                                callback.onResult(result);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * The Places client of a GoogleApiClient: it has no service to bind, so on the client's
     * handler thread it reports the binding done and then itself connected, as a bound client
     * does once it has its remote service.
     */
    static final class Client implements Api.Client {

        private final Handler handler;
        private final GoogleApiClient.ConnectionCallbacks connectionCallbacks;
        private volatile boolean connected;

        Client(Looper looper, GoogleApiClient.ConnectionCallbacks connectionCallbacks) {
            this.handler = new Handler(looper);
            this.connectionCallbacks = connectionCallbacks;
        }

        @Override
        public void connect(final BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callbacks.onReportServiceBinding(ConnectionResult.RESULT_SUCCESS);
                    reportConnected();
                }
            });
        }

        private void reportConnected() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!connected) {
                        connected = true;
                        connectionCallbacks.onConnected(null);
                    }
                }
            });
        }

        @Override
        public void disconnect() {
            connected = false;
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public boolean isConnecting() {
            return false;
        }

        @Override
        public void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes) {
            reportConnected();
        }

        @Override
        public boolean requiresSignIn() {
            return false;
        }

        @Override
        public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) {
            callbacks.onSignOutComplete();
        }

        @Override
        public boolean requiresAccount() {
            return false;
        }

        @Override
        public boolean requiresGooglePlayServices() {
            return false;
        }

        @Override
        public boolean providesSignIn() {
            return false;
        }

        @Override
        public Intent getSignInIntent() {
            return null;
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }

        @Override
        public IBinder getServiceBrokerBinder() {
            return null;
        }

        @Override
        public Feature[] getRequiredFeatures() {
            return new Feature[0];
        }

        @Override
        public String getEndpointPackageName() {
            return "com.google.android.gms";
        }

        @Override
        public int getMinApkVersion() {
            return 0;
        }

        @Override
        public Feature[] getAvailableFeatures() {
            return new Feature[0];
        }
    }

    static final class ClientBuilder extends Api.AbstractClientBuilder<Client, Api.ApiOptions.NoOptions> {
        @Override
        public Client buildClient(Context context, Looper looper, ClientSettings settings, Api.ApiOptions.NoOptions options,
                                  GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                                  GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
            return new Client(looper, connectionCallbacks);
        }
    }
}
