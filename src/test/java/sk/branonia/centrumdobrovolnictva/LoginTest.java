/*
 * Checks the login flow and the stored session against the test server. The tests cover the
 * launcher screen, a login that saves the name, password, user id and API token in
 * SaveSharedPreferences, a wrong password, a token the server no longer accepts, a missing token,
 * and no server at all. A server is started before every test, and session values are read back
 * through the application context.
 */
package sk.branonia.centrumdobrovolnictva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sk.branonia.centrumdobrovolnictva.TestHelper.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sk.branonia.centrumdobrovolnictva.Activities.LoginActivity;
import sk.branonia.centrumdobrovolnictva.Activities.MainActivity;
import sk.branonia.centrumdobrovolnictva.Adapters.SaveSharedPreferences;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * This is the context SaveSharedPreferences is read and written through in every assertion
     * here.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        startServer();
    }

    @Test
    public void theLauncherShowsTheLoginForm() throws Exception {
        Activity launched = launch();
        assertTrue(launched instanceof LoginActivity);
        assertTrue(launched.findViewById(R.id.name_EditText_Login).isShown());
        assertTrue(launched.findViewById(R.id.password_EditText_Login).isShown());
    }

    @Test
    public void loggingInStoresTheSessionAndOpensTheDeals() throws Exception {
        MainActivity main = logIn(null);
        assertEquals(4, deals(main).getCount());
        assertEquals("jana", SaveSharedPreferences.getUserName(context));
        assertEquals("heslo123", SaveSharedPreferences.getPassword(context));
        assertEquals("1", SaveSharedPreferences.getPrefUserid(context));
        // The saved token must equal the one the server holds for account 0, which it issued at
        // this login.
        assertEquals(server.data.getAsJsonArray("accounts").get(0).getAsJsonObject().getAsJsonObject("user").get("api_token").getAsString(),
                SaveSharedPreferences.getPrefApitoken(context, null));
    }

    @Test
    public void aWrongPasswordKeepsTheLoginScreen() throws Exception {
        Activity login = sendLogin("jana", "zle");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Nesprávne meno alebo heslo", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        // A failed login leaves the token as an empty string, not null.
        assertEquals("", SaveSharedPreferences.getPrefApitoken(context, null));
    }

    @Test
    public void aTokenThatTheServerNoLongerKnowsEndsTheSession() throws Exception {
        SaveSharedPreferences.setUserName(context, "jana");
        // "stary-token" is unknown to the server. MainActivity must open LoginActivity, finish
        // itself, and clear the saved user name.
        SaveSharedPreferences.setPrefApitoken(context, "stary-token");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals("", SaveSharedPreferences.getUserName(context));
    }

    @Test
    public void askingForAMissingTokenOutsideTheLoginOpensTheLogin() throws Exception {
        SaveSharedPreferences.setUserName(context, "jana");
        // The activity is only built, not set up. Passing it rather than null to getPrefApitoken
        // is what makes a missing token open the login; the start is recorded on the application,
        // and the user name is cleared.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        assertEquals("", SaveSharedPreferences.getPrefApitoken(context, main));
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SaveSharedPreferences.getUserName(context));
    }

    @Test
    public void withoutTheServerTheScreenSaysThereIsNoConnection() throws Exception {
        // A token is set so MainActivity tries the server instead of going to login; with the
        // server stopped, that request fails and shows the no-connection toast.
        SaveSharedPreferences.setPrefApitoken(context, "token");
        server.stop();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Žiadne pripojenie", ShadowToast.getTextOfLatestToast());
    }
}
