package com.google.android.gms.maps;

import android.view.View;
import android.widget.Button;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Stand-in for Google Maps' GoogleMap (the maps renderer can't be had here): markers become
 * buttons in the MapView that call the marker listener; the camera only keeps its target.
 */
public class GoogleMap {

    private final MapView view;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private LatLng target;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        Button button = new Button(view.getContext());
        button.setText(marker.getTitle());
        button.setOnClickListener(v -> {
            // The listener's return value is ignored here. In Google Maps, returning false also
            // centres the marker and opens its info window.
            if (markerClickListener != null) {
                markerClickListener.onMarkerClick(marker);
            }
        });
        view.addView(button);
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    /** No location layer is drawn without a renderer. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    /**
     * Reports the last camera target, which is null before any move, whereas Google Maps reports
     * the point that was tapped.
     */
    void click() {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(target);
        }
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
