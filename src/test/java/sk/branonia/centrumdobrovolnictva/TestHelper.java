package sk.branonia.centrumdobrovolnictva;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import sk.branonia.centrumdobrovolnictva.Activities.MainActivity;
import sk.branonia.centrumdobrovolnictva.Fragments.MainDBDealsFragment;
import sk.branonia.centrumdobrovolnictva.Fragments.OrganizationListFragment;
import sk.branonia.centrumdobrovolnictva.Fragments.ProfileFragment;

/** Starts the stand-in server, logs in through the app's own screens and waits for the server's answers. */
public final class TestHelper {

    public static BackendServer server;
    private static int port;

    /**
     * A fresh server with the data file's content, always on the same port, as ApiConnection.BASE_URL is read once.
     * The app's static state is cleared too, as a new app process has it: the tests share one class loader.
     */
    public static void startServer() throws Exception {
        // Each field holds views or lists from an earlier test's activity; a name that no longer
        // exists fails here with an AssertionError.
        clear(MainDBDealsFragment.class, "view", "dealsListAdapter", "workTypes1", "locationTypes1");
        clear(OrganizationListFragment.class, "organizationsListAdapter");
        clear(ProfileFragment.class, "userList", "workTypes", "locationTypes");
        // The old server stops first so that its port is free for the new one.
        if (server != null) {
            server.stop();
        }
        // On the first call port is 0, so the system picks a free port; every later server reuses
        // it.
        server = new BackendServer(port);
        port = server.port();
        System.setProperty("centrumdobrovolnictva.api", server.url());
    }

    private static void clear(Class<?> owner, String... names) throws Exception {
        for (String name : names) {
            // Only static, non-final fields work: set with a null target throws for an instance
            // field, and a static final field cannot be set.
            field(owner, name).set(null, null);
        }
    }

    /** Reads a static field of the app's. */
    public static Object read(Class<?> owner, String name) {
        try {
            return field(owner, name).get(null);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, while the server and the background threads answer. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline is ten seconds. The condition is checked before the deadline, so it is
        // always tested at least once.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Work posted to the main looper runs here, so results that background threads hand
            // back reach the views.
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
        // Peeking leaves the intent in place, so the next line can take it.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent main = shadowOf(login).getNextStartedActivity().putExtra("dealID", dealID);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // The list counts as loaded once it has as many rows as data.json has deals.
        waitUntil(() -> deals(activity) != null && deals(activity).getCount() == server.data.getAsJsonArray("deals").size());
        return activity;
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static ListView deals(Activity activity) {
        ListView list = activity.findViewById(R.id.mainDBDeals_ListView);
        // This stays null until an adapter is set, so callers wait for that as well.
        return list != null && list.getAdapter() != null ? list : null;
    }
}
