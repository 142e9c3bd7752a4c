package android.support.v4.app;

import android.content.Context;

/**
 * Stand-in for the Android support library's ActivityCompat (not served on Maven Central):
 * the framework answers the permission check.
 */
public class ActivityCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
