// Stand-in for the Baidu map SDK's BaiduMap: keeps markers and status on its MapView.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** The map of a {@link MapView}: its markers, status, info window and listeners. */
public class BaiduMap {
    private final MapView view;
    private final List<Marker> markers = new ArrayList<>();
    private OnMapClickListener clickListener;
    private OnMapLongClickListener longClickListener;
    private OnMarkerClickListener markerListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public Marker addOverlay(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /**
     * Returns a copy of every added marker, whether or not it lies in view, where the real SDK
     * gives only the markers on the current screen.
     */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public void clear() {
        markers.clear();
        view.hideInfo();
    }

    public void setMapStatus(MapStatusUpdate update) {
        MapStatus status = update.status;
        if (status.target != null) {
            view.lat = status.target.latitude;
            view.lng = status.target.longitude;
        }
        if (!Float.isNaN(status.zoom)) {
            view.zoom = status.zoom;
        }
    }

    /**
     * Applies the status at once, where the real map SDK moves the map there in an animation.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public Projection getProjection() {
        return new Projection(view);
    }

    public UiSettings getUiSettings() {
        return new UiSettings(view);
    }

    /** The stand-in draws no location layer. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void showInfoWindow(InfoWindow window) {
        view.showInfo(window.view, window.position.latitude, window.position.longitude, window.yOffset);
    }

    public void hideInfoWindow() {
        view.hideInfo();
    }

    public void snapshot(SnapshotReadyCallback callback) {
        snapshotScope(new Rect(0, 0, view.getWidth(), view.getHeight()), callback);
    }

    /** Draws the given part of the view and hands it to the callback on the main thread. */
    public void snapshotScope(Rect rect, final SnapshotReadyCallback callback) {
        final Bitmap bitmap = Bitmap.createBitmap(Math.max(1, rect.width()), Math.max(1, rect.height()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-rect.left, -rect.top);
        view.draw(canvas);
        new Handler(Looper.getMainLooper()).post(() -> callback.onSnapshotReady(bitmap));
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

    void tap(float x, float y) {
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker m = markers.get(i);
            if (view.hits(x, y, m.position.latitude, m.position.longitude,
                    m.icon == null ? null : m.icon.getBitmap(), m.anchorX, m.anchorY)) {
                if (markerListener != null) {
                    markerListener.onMarkerClick(m);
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

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }
}
