package com.google.android.gms.maps;

import android.content.Context;

/** Stand-in for Google Maps' MapsInitializer: the stand-in maps need no initialization. */
public final class MapsInitializer {

    public static void initialize(Context context) {
    }
}
