/*
 * Keeps the application context in a static field when the app starts, so code without a Context
 * can reach it through getAppContext.
 */
package sk.branonia.centrumdobrovolnictva;

import android.app.Application;
import android.content.Context;

public class CentrumDobrovolnictva extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getAppContext() {
        return context;
    }
}
