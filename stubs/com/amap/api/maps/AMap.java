// Stand-in for the AMap SDK's AMap: keeps markers and camera on its MapView.
package com.amap.api.maps;

import android.location.Location;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/** The map of a {@link MapView}: markers, camera, one info window, listeners and the location source. */
public class AMap implements Marker.Host {
    private final MapView view;
    private final List<Marker> markers = new ArrayList<>();
    private Marker infoMarker;
    private Location myLocation;
    private LocationSource locationSource;
    private OnMapClickListener clickListener;
    private OnMapLongClickListener longClickListener;
    private OnMarkerClickListener markerListener;
    private OnInfoWindowClickListener infoWindowListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnCameraChangeListener cameraListener;

    AMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    /**
     * Unlike AMap, which lists only the markers inside the current screen, this returns every
     * added marker, whether on screen or not.
     */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public void clear() {
        markers.clear();
        view.hideInfo();
        infoMarker = null;
    }

    /** Moves at once; camera listeners hear of it on the main thread. */
    public void moveCamera(CameraUpdate update) {
        update.apply(view);
        cameraChanged();
    }

    /**
     * AMap animates this move over time; here the camera lands at once, exactly as moveCamera
     * does.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * The duration is ignored and onFinish runs straight away, where AMap calls it only after the
     * animation has ended.
     */
    public void animateCamera(CameraUpdate update, long duration, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(new LatLng(view.lat, view.lng), view.zoom);
    }

    /** Metres per pixel at the current zoom. */
    public float getScalePerPixel() {
        return (float) (Math.toRadians(view.degreesPerPixel()) * 6371000);
    }

    public Projection getProjection() {
        return new Projection(view);
    }

    public UiSettings getUiSettings() {
        return new UiSettings(view);
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    /** Activates the location source (which then reports to {@link #getMyLocation()}), or deactivates it. */
    public void setMyLocationEnabled(boolean enabled) {
        if (locationSource == null) {
            return;
        }
        if (enabled) {
            locationSource.activate(location -> myLocation = location);
        } else {
            locationSource.deactivate();
        }
    }

    public Location getMyLocation() {
        return myLocation;
    }

    /** The stand-in draws no location layer to turn. */
    public void setMyLocationRotateAngle(float angle) {
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        longClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    /** Shows the adapter's view for the marker; without an adapter view nothing is shown. */
    @Override
    public void showInfoWindow(final Marker marker) {
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = infoWindowAdapter.getInfoContents(marker);
            }
        }
        if (window == null) {
            return;
        }
        window.setOnClickListener(v -> {
            if (infoWindowListener != null) {
                infoWindowListener.onInfoWindowClick(marker);
            }
        });
        view.showInfo(window, marker.getPosition().latitude, marker.getPosition().longitude, 0);
        infoMarker = marker;
    }

    @Override
    public void hideInfoWindow(Marker marker) {
        if (infoMarker == marker) {
            view.hideInfo();
            infoMarker = null;
        }
    }

    @Override
    public void remove(Marker marker) {
        markers.remove(marker);
        hideInfoWindow(marker);
    }

    /** Heard once the map view is laid out, as the map's own rendering would report it. */
    void cameraChanged() {
        final OnCameraChangeListener listener = cameraListener;
        if (listener != null) {
            final CameraPosition position = getCameraPosition();
            view.post(() -> {
                listener.onCameraChange(position);
                listener.onCameraChangeFinish(position);
            });
        }
    }

    /** A tap on a marker goes to the marker listener (its info window opens unless the listener consumes it). */
    void tap(float x, float y) {
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker m = markers.get(i);
            if (m.hits(view, x, y)) {
                if (markerListener == null || !markerListener.onMarkerClick(m)) {
                    showInfoWindow(m);
                }
                return;
            }
        }
        if (clickListener != null) {
            clickListener.onMapClick(at(x, y));
        }
    }

    void longPress(float x, float y) {
        if (longClickListener != null) {
            longClickListener.onMapLongClick(at(x, y));
        }
    }

    private LatLng at(float x, float y) {
        double[] g = view.toGeo(x, y);
        return new LatLng(g[0], g[1]);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface CancelableCallback {
        void onFinish();
    }
}
