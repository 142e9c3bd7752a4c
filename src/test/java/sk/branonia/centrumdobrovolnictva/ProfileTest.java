/*
 * Tests the profile screen and the profile API against the test server. Opening the profile logs
 * in again, which replaces the saved API token, and loads the form together with the work-area and
 * location lists. Saving sends the edited fields, and the tests read the stored account back from
 * server.data. Some tests call ApiConnection directly through a Retrofit client built on its
 * BASE_URL. Others cover a password changed on the server, a stopped server, and a profile
 * fragment handed its user.
 */
package sk.branonia.centrumdobrovolnictva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sk.branonia.centrumdobrovolnictva.TestHelper.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import sk.branonia.centrumdobrovolnictva.Activities.LoginActivity;
import sk.branonia.centrumdobrovolnictva.Activities.MainActivity;
import sk.branonia.centrumdobrovolnictva.Adapters.SaveSharedPreferences;
import sk.branonia.centrumdobrovolnictva.Fragments.ProfileFragment;
import sk.branonia.centrumdobrovolnictva.Handlers.ApiConnection;
import sk.branonia.centrumdobrovolnictva.Handlers.User;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private String tokenOfTheLogin;

    @Before
    public void logInToTheApp() throws Exception {
        startServer();
        main = logIn(null);
        // Kept so tests can check that opening the profile replaced it.
        tokenOfTheLogin = SaveSharedPreferences.getPrefApitoken(context, null);
    }

    /**
     * Waits for a filled first name and for ProfileFragment's workTypes and locationTypes, so the
     * dialogs already have their lists when a test opens them.
     */
    private void openProfile() throws Exception {
        main.findViewById(R.id.profileButton_MainActivity).performClick();
        waitUntil(() -> main.findViewById(R.id.Meno_EditText_ProfileFragment) != null && text(R.id.Meno_EditText_ProfileFragment).length() > 0
                && read(ProfileFragment.class, "workTypes") != null && read(ProfileFragment.class, "locationTypes") != null);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private boolean checked(int id) {
        return ((CompoundButton) main.findViewById(id)).isChecked();
    }

    /**
     * A separate Gson-based Retrofit client calls the same server the app uses, without going
     * through the UI.
     */
    private ApiConnection api() {
        return new Retrofit.Builder().baseUrl(ApiConnection.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiConnection.class);
    }

    private void save() {
        main.findViewById(R.id.saveChangesButton_ProfileFragment).performClick();
    }

    /**
     * Account 0 is jana, the user logIn signs in as.
     */
    private JsonObject storedUser() {
        return server.data.getAsJsonArray("accounts").get(0).getAsJsonObject().getAsJsonObject("user");
    }

    @Test
    public void theProfileLogsInAgainAndShowsTheUser() throws Exception {
        openProfile();
        assertEquals("Jana", text(R.id.Meno_EditText_ProfileFragment));
        assertEquals("Nováková", text(R.id.Priezvisko_EditText_ProfileFragment));
        assertEquals("24", text(R.id.Vek_EditText_ProfileFragment));
        assertEquals("Bratislava", text(R.id.Bydlisko_EditText_ProfileFragment));
        assertEquals("Rada pomáham.", text(R.id.NiecoOMne_EditText_ProfileFragment));
        assertTrue(checked(R.id.Zena_CheckBox_ProfileFragment));
        assertFalse(checked(R.id.Muz_CheckBox_ProfileFragment));
        assertEquals("Sociálna oblasť", text(R.id.Oblasti_EditText_ProfileFragment));
        // Multiple choices are joined with ", " in the profile, unlike the "\n" used in the deal
        // views.
        assertEquals("Bratislava, Žilina", text(R.id.Lokality_EditText_ProfileFragment));
        assertEquals("Dlhodobá", ((Spinner) main.findViewById(R.id.DlzkaCinnosti_EditText_ProfileFragment)).getSelectedItem().toString());
        assertTrue(checked(R.id.newsletter_CheckBox_profileFragment));
        assertFalse(checked(R.id.notifications_CheckBox_ProfileFragment));
        assertNotEquals(tokenOfTheLogin, SaveSharedPreferences.getPrefApitoken(context, null));
        assertEquals(storedUser().get("api_token").getAsString(), SaveSharedPreferences.getPrefApitoken(context, null));
    }

    @Test
    public void theWorkAreasDialogShowsTheServersListWithTheUsersChoice() throws Exception {
        openProfile();
        main.findViewById(R.id.Oblasti_EditText_ProfileFragment).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        // The user's choice, index 1, is checked only after the list arrives. Checking index 0 as
        // well gives "Ochrana zvierat, Sociálna oblasť", in list order.
        waitUntil(() -> list.isItemChecked(1));
        assertEquals(4, list.getCount());
        assertEquals("Sociálna oblasť", list.getItemAtPosition(1).toString());
        assertFalse(list.isItemChecked(0));
        list.setItemChecked(0, true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> text(R.id.Oblasti_EditText_ProfileFragment).equals("Ochrana zvierat, Sociálna oblasť"));
    }

    @Test
    public void savingSendsTheEditedProfileToTheServer() throws Exception {
        openProfile();
        ((EditText) main.findViewById(R.id.Meno_EditText_ProfileFragment)).setText("Janka");
        ((EditText) main.findViewById(R.id.Vek_EditText_ProfileFragment)).setText("25");
        // Muž is clicked rather than set, so its click handling runs; gender is then stored as
        // "m".
        main.findViewById(R.id.Muz_CheckBox_ProfileFragment).performClick();
        ((CheckBox) main.findViewById(R.id.newsletter_CheckBox_profileFragment)).setChecked(false);
        ((CheckBox) main.findViewById(R.id.notifications_CheckBox_ProfileFragment)).setChecked(true);
        ((Spinner) main.findViewById(R.id.DlzkaCinnosti_EditText_ProfileFragment)).setSelection(2);
        // First and last name are sent joined as "Janka Nováková". additional_info index 0 holds
        // the age and index 2 the gender; the newsletter and notifications flags become "0" and
        // "1"; spinner position 2 is stored as "b".
        save();
        waitUntil(() -> "Profil aktualizovaný".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject user = storedUser();
        assertEquals("Janka Nováková", user.get("name").getAsString());
        assertEquals("25", user.getAsJsonArray("additional_info").get(0).getAsJsonObject().get("value").getAsString());
        assertEquals("m", user.getAsJsonArray("additional_info").get(2).getAsJsonObject().get("value").getAsString());
        assertEquals("Sociálna oblasť", user.getAsJsonArray("work_fields").get(0).getAsJsonObject().get("title").getAsString());
        JsonObject extra = user.getAsJsonArray("extra").get(0).getAsJsonObject();
        assertEquals("0", extra.get("newsletter").getAsString());
        assertEquals("1", extra.get("notifications").getAsString());
        assertEquals("b", extra.get("preferred_contract_type").getAsString());
    }

    @Test
    public void aPushIdIsStoredForAValidTokenOnly() throws Exception {
        ApiConnection api = api();
        // Account 1 is peter. His own token stores the push id and gets 200, while an unknown
        // token gets 401.
        List<User> users = api.loginWithCredentials("peter", "tajne").execute().body();
        Response<String> stored = api.updateFirebaseId(users.get(0).getApiToken(), "push-123").execute();
        assertEquals(200, stored.code());
        assertEquals("push-123", server.data.getAsJsonArray("accounts").get(1).getAsJsonObject().get("firebase_id").getAsString());
        assertEquals(401, api.updateFirebaseId("cudzi-token", "push-456").execute().code());
    }

    @Test
    public void aProfileWithGapsIsSavedWithWhatTheUserFillsIn() throws Exception {
        JsonObject jana = storedUser();
        // With three words, the first becomes the first name and "Nováková Malá" the surname. The
        // residence is emptied and "extra" has no entry, yet saving still returns the full name,
        // the new residence, and a newly created extra entry with newsletter "1".
        jana.addProperty("name", "Jana Nováková Malá");
        jana.getAsJsonArray("additional_info").get(1).getAsJsonObject().addProperty("value", "");
        jana.add("extra", new JsonArray());
        openProfile();
        assertEquals("Nováková Malá", text(R.id.Priezvisko_EditText_ProfileFragment));
        ((EditText) main.findViewById(R.id.Bydlisko_EditText_ProfileFragment)).setText("Trnava");
        ((CheckBox) main.findViewById(R.id.newsletter_CheckBox_profileFragment)).setChecked(true);
        save();
        waitUntil(() -> "Profil aktualizovaný".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject user = storedUser();
        assertEquals("Jana Nováková Malá", user.get("name").getAsString());
        assertEquals("Trnava", user.getAsJsonArray("additional_info").get(1).getAsJsonObject().get("value").getAsString());
        assertEquals("1", user.getAsJsonArray("extra").get(0).getAsJsonObject().get("newsletter").getAsString());
    }

    @Test
    public void aProfileHandedItsUserStillLoadsTheListsForItsDialogs() throws Exception {
        List<User> users = api().loginWithCredentials("jana", "heslo123").execute().body();
        // The fragment is created with newInstance(users) instead of through the profile button,
        // and must still load workTypes so the work-area dialog lists all four items.
        main.getFragmentManager().beginTransaction().replace(R.id.frameLayout_MainActivity, ProfileFragment.newInstance(users)).commit();
        waitUntil(() -> read(ProfileFragment.class, "workTypes") != null);
        main.findViewById(R.id.Oblasti_EditText_ProfileFragment).performClick();
        assertEquals(4, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
    }

    @Test
    public void aPasswordChangedElsewhereEndsTheSessionAndClosesTheProgress() throws Exception {
        // With the password changed on the server, the profile's new login fails. The progress
        // dialog shown right after the click must be dismissed while LoginActivity opens.
        server.data.getAsJsonArray("accounts").get(0).getAsJsonObject().addProperty("password", "nove-heslo");
        main.findViewById(R.id.profileButton_MainActivity).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(progress.isShowing());
    }

    @Test
    public void savingWithoutTheServerSaysSoAndKeepsTheProfile() throws Exception {
        openProfile();
        // A failed save keeps the fragment's user. Reopening the profile while offline must still
        // close its progress dialog, and saving there must leave the failure message as the latest
        // toast.
        server.stop();
        save();
        waitUntil(() -> "Profil nebol aktualizovaný".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(read(ProfileFragment.class, "user"));

        main.findViewById(R.id.dealsButton_MainActivity).performClick();
        main.findViewById(R.id.profileButton_MainActivity).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil(() -> !progress.isShowing());
        save();
        assertEquals("Profil nebol aktualizovaný", ShadowToast.getTextOfLatestToast());
    }
}
