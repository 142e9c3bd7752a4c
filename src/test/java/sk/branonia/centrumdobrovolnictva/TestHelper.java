package sk.branonia.centrumdobrovolnictva;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import sk.branonia.centrumdobrovolnictva.Activities.MainActivity;
import sk.branonia.centrumdobrovolnictva.Fragments.MainDBDealsFragment;

/** Starts the stand-in server, logs in through the app's own screens and waits for the server's answers. */
public final class TestHelper {

    public static BackendServer server;
    private static int port;

    /**
     * A fresh server with the data file's content, always on the same port, as ApiConnection.BASE_URL is read once.
     * The deals list's static view is cleared too, as in a new app process: the tests share one class loader.
     */
    public static void startServer() throws Exception {
        Field view = MainDBDealsFragment.class.getDeclaredField("view");
        view.setAccessible(true);
        view.set(null, null);
        if (server != null) {
            server.stop();
        }
        server = new BackendServer(port);
        port = server.port();
        System.setProperty("centrumdobrovolnictva.api", server.url());
    }

    /** Runs the main looper until the condition holds, while the server and the background threads answer. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not get there in time");
            }
            Thread.sleep(10);
        }
    }

    /** Launches the app from its manifest's launcher. */
    public static Activity launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
    }

    /** Launches the app and sends the login form. */
    public static Activity sendLogin(String name, String password) throws Exception {
        Activity login = launch();
        ((EditText) login.findViewById(R.id.name_EditText_Login)).setText(name);
        ((EditText) login.findViewById(R.id.password_EditText_Login)).setText(password);
        login.findViewById(R.id.loginButton_Login).performClick();
        return login;
    }

    /** Logs in as Jana and opens the MainActivity that the login starts, with the extras given, once its deals have loaded. */
    public static MainActivity logIn(String dealID) throws Exception {
        Activity login = sendLogin("jana", "heslo123");
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent main = shadowOf(login).getNextStartedActivity().putExtra("dealID", dealID);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        waitUntil(() -> deals(activity) != null && deals(activity).getCount() == 4);
        return activity;
    }

    public static ListView deals(Activity activity) {
        ListView list = activity.findViewById(R.id.mainDBDeals_ListView);
        return list != null && list.getAdapter() != null ? list : null;
    }
}
