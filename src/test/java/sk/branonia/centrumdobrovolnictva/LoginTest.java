package sk.branonia.centrumdobrovolnictva;

import static org.junit.Assert.assertTrue;
import static sk.branonia.centrumdobrovolnictva.TestHelper.*;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sk.branonia.centrumdobrovolnictva.Activities.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void theLauncherShowsTheLoginForm() throws Exception {
        Activity launched = launch();
        assertTrue(launched instanceof LoginActivity);
        assertTrue(launched.findViewById(R.id.name_EditText_Login).isShown());
        assertTrue(launched.findViewById(R.id.password_EditText_Login).isShown());
    }
}
