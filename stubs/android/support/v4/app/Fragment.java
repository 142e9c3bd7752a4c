package android.support.v4.app;

/**
 * Stand-in for the Android support library's Fragment (not served on Maven Central):
 * the framework's own Fragment does all the work.
 */
public class Fragment extends android.app.Fragment {
}
