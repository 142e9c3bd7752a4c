package android.support.v4.app;

/**
 * Stand-in for the Android support library's FragmentManager (not served on Maven Central):
 * it hands on to the framework's fragment manager.
 */
public class FragmentManager {

    private final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    /**
     * Only beginTransaction exists here, unlike the library's full FragmentManager.
     */
    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }
}
