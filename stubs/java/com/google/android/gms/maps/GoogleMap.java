// Stand-in for Google Play services' com.google.android.gms.maps.GoogleMap (the served one drives
// the native map renderer, which can't run here). The map is a plain view: the camera, markers,
// info window and listeners are kept as state; markers are image views placed by a Web Mercator
// projection of the camera; taps on a marker, its info window or the map reach the listeners;
// camera moves are announced to the change and idle listeners on the main thread.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap implements Marker.Owner {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private static final double TILE_SIZE = 256;

    private final Context context;
    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<MarkerOptions> markerOptions = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private float minZoom = 2;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private boolean cameraEventPending;

    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnMapClickListener mapClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnCameraIdleListener cameraIdleListener;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoWindowMarker;
    private View infoWindow;

    GoogleMap(Context context) {
        this.context = context;
        this.view = new MapView(context);
    }

    View view() {
        return view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        markerOptions.add(options);
        final Marker tapped = marker;
        ImageView markerView = marker.view(context);
        markerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMarkerTapped(tapped);
            }
        });
        // Higher z-index draws on top: children are kept in z-index order.
        int index = 0;
        for (int i = 0; i < markers.size() - 1; i++) {
            if (markerOptions.get(i).getZIndex() <= options.getZIndex()) {
                index++;
            }
        }
        view.addView(markerView, index, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return marker;
    }

    public void clear() {
        hideInfoWindow();
        for (Marker marker : markers) {
            view.removeView(marker.view(context));
        }
        markers.clear();
        markerOptions.clear();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.applyTo(camera);
        if (camera.zoom < minZoom) {
            camera = new CameraPosition(camera.target, minZoom, camera.tilt, camera.bearing);
        }
        view.requestLayout();
        announceCameraMove();
    }

    /**
     * Moves at once: the stand-in has no animation.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int type) {
        // The type is only stored and nothing here reads it, while the Maps SDK redraws the map in
        // the chosen type.
        mapType = type;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Only stored: no location dot or button appears and no permission is checked here, while
        // the Maps SDK draws the location layer and throws SecurityException without location
        // permission.
        myLocationEnabled = enabled;
    }

    public void setMinZoomPreference(float zoom) {
        minZoom = zoom;
        if (camera.zoom < minZoom) {
            moveCamera(CameraUpdateFactory.newLatLngZoom(camera.target, minZoom));
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        if (callback != null) {
            // Here the callback runs on the next main-loop turn after it is set, as nothing is
            // rendered, while the Maps SDK calls it once the map has finished rendering.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onMapLoaded();
                }
            });
        }
    }

    @Override
    public void remove(Marker marker) {
        int index = markers.indexOf(marker);
        if (index < 0) {
            return;
        }
        if (marker == infoWindowMarker) {
            hideInfoWindow();
        }
        markers.remove(index);
        markerOptions.remove(index);
        view.removeView(marker.view(context));
    }

    /**
     * Shows the adapter's window (or its contents in a frame), else a default window with the
     * marker's title and snippet; a marker without a title and no adapter view shows none.
     */
    @Override
    public void showInfoWindow(final Marker marker) {
        if (!markers.contains(marker)) {
            return;
        }
        hideInfoWindow();
        View content = null;
        if (infoWindowAdapter != null) {
            content = infoWindowAdapter.getInfoWindow(marker);
            if (content == null) {
                content = infoWindowAdapter.getInfoContents(marker);
            }
        }
        if (content == null && marker.getTitle() != null && marker.getTitle().length() > 0) {
            TextView text = new TextView(context);
            text.setTextColor(Color.BLACK);
            text.setBackgroundColor(Color.WHITE);
            String snippet = marker.getSnippet();
            text.setText(snippet != null && snippet.length() > 0 ? marker.getTitle() + "\n" + snippet : marker.getTitle());
            content = text;
        }
        if (content == null) {
            return;
        }
        if (content.getParent() != null) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        // The window is one tap target, as on the real map where it is drawn as a picture.
        FrameLayout window = new FrameLayout(context);
        window.addView(content);
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoWindowClickListener != null) {
                    infoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        infoWindow = window;
        infoWindowMarker = marker;
        view.addView(window, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void hideInfoWindow() {
        if (infoWindow != null) {
            view.removeView(infoWindow);
            infoWindow = null;
            infoWindowMarker = null;
        }
    }

    /**
     * A tap the listener doesn't consume centres the camera on the marker and opens its window.
     */
    private void onMarkerTapped(Marker marker) {
        if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) {
            return;
        }
        moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), camera.zoom));
        showInfoWindow(marker);
    }

    private void onMapTapped(float x, float y) {
        hideInfoWindow();
        if (mapClickListener != null) {
            mapClickListener.onMapClick(fromScreen(x, y));
        }
    }

    /**
     * One change/idle announcement for the moves made before the main thread runs it.
     */
    private void announceCameraMove() {
        if (cameraEventPending) {
            return;
        }
        cameraEventPending = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                cameraEventPending = false;
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(camera);
                }
                if (cameraIdleListener != null) {
                    cameraIdleListener.onCameraIdle();
                }
            }
        });
    }

    int viewWidth() {
        return view.getWidth() > 0 ? view.getWidth() : context.getResources().getDisplayMetrics().widthPixels;
    }

    int viewHeight() {
        return view.getHeight() > 0 ? view.getHeight() : context.getResources().getDisplayMetrics().heightPixels;
    }

    private double worldSize() {
        return TILE_SIZE * context.getResources().getDisplayMetrics().density * Math.pow(2, camera.zoom);
    }

    private double[] toWorld(LatLng latLng) {
        double size = worldSize();
        double sin = Math.sin(Math.toRadians(latLng.latitude));
        sin = Math.min(Math.max(sin, -0.9999), 0.9999);
        double x = (latLng.longitude + 180) / 360 * size;
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
        return new double[]{x, y};
    }

    LatLng fromScreen(float x, float y) {
        double size = worldSize();
        double[] centre = toWorld(camera.target);
        double wx = centre[0] + x - viewWidth() / 2.0;
        double wy = centre[1] + y - viewHeight() / 2.0;
        double longitude = wx / size * 360 - 180;
        double n = Math.PI - 2 * Math.PI * wy / size;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(latitude, longitude);
    }

    private int[] toScreen(LatLng latLng) {
        double[] centre = toWorld(camera.target);
        double[] point = toWorld(latLng);
        return new int[]{(int) Math.round(point[0] - centre[0] + viewWidth() / 2.0),
                (int) Math.round(point[1] - centre[1] + viewHeight() / 2.0)};
    }

    /**
     * The map view: places each marker with its bottom centre on its position and the info window
     * above its marker; a tap on the map itself reaches the map click listener.
     */
    private final class MapView extends FrameLayout {

        MapView(Context context) {
            super(context);
            // Here the view draws only this flat colour, with no tiles or labels, so only markers
            // and the info window show; the Maps SDK renders the map itself.
            setBackgroundColor(0xFFE8E4D8);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            for (Marker marker : markers) {
                View child = marker.view(context);
                int[] at = toScreen(marker.getPosition());
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                child.layout(at[0] - w / 2, at[1] - h, at[0] - w / 2 + w, at[1]);
            }
            if (infoWindow != null && infoWindowMarker != null) {
                View marker = infoWindowMarker.view(context);
                int[] at = toScreen(infoWindowMarker.getPosition());
                int w = infoWindow.getMeasuredWidth();
                int h = infoWindow.getMeasuredHeight();
                int bottomEdge = at[1] - marker.getMeasuredHeight();
                infoWindow.layout(at[0] - w / 2, bottomEdge - h, at[0] - w / 2 + w, bottomEdge);
            }
        }

        /**
         * Here only taps are handled, and every ACTION_UP counts as a tap, even after a drag; no
         * gesture pans, zooms, tilts or rotates the camera as the Maps SDK's gestures do.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    return true;
                case MotionEvent.ACTION_UP:
                    onMapTapped(event.getX(), event.getY());
                    performClick();
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }

        @Override
        public boolean performClick() {
            return super.performClick();
        }
    }
}
