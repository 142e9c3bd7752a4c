package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for Google Maps' MapView (the maps renderer can't be had here): a plain list in which
 * each added marker stands as a button; a tap on the view itself is a tap on the map.
 */
public class MapView extends LinearLayout {

    private final GoogleMap map = new GoogleMap(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setOnClickListener(view -> map.click());
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    // without a renderer there is nothing to pause or release
    public void onPause() {
    }

    public void onDestroy() {
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        post(() -> callback.onMapReady(map));
    }
}
